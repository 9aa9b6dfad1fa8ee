/*
 * Builds a Swing chart component whose GridBagLayout holds a title, a legend of LegendItem rows,
 * left, right and bottom axis labels, an optional label-range key and zoom buttons around a
 * GraphPanel, all styled from a property map that the constructor fills with defaults and then
 * with caller values before the first layout. Graph models arrive through setGraphModels,
 * setDataSet or addGraphModel. replaceGraphModels binds each renderer to this panel, rebuilds the
 * legend and repaints. A listened DataSet keeps models and axes in step through seriesAdded,
 * seriesRemoved, seriesChanged, updateAxes and setAxis. Nearly every structural change ends in
 * repaintChart, which discards all children and rebuilds the layout, so graphPanel, the legend
 * panels and the axis labels are new objects after each rebuild; a left-button drag and release on
 * the graph panel filters every series to the chosen x range, saving the prior data set and axis
 * ranges on zoomHistory for the undo and reset buttons.
 */
package com.nokia.widgets.chart.impl;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.AxisFactory;
import com.nokia.widgets.chart.AxisListener;
import com.nokia.widgets.chart.ChartDefaults;
import com.nokia.widgets.chart.ChartRenderer;
import com.nokia.widgets.chart.IChartPanel;
import com.nokia.widgets.chart.data.DataEntry;
import com.nokia.widgets.chart.data.DataSeries;
import com.nokia.widgets.chart.data.DataSet;
import com.nokia.widgets.chart.data.DataSetListener;
import com.nokia.widgets.chart.data.TimeSeries;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.util.IconUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.accessibility.AccessibleContext;
import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

public class ChartPanel extends JPanel implements IChartPanel, AxisListener,
PropertyChangeListener, DataSetListener, ClipboardOwner, MouseListener, MouseMotionListener
{

    /**
     * Shared by every instance and starts at 0 like any int field. Many branches end early only
     * while it is 0, so a nonzero value lets control fall through to later cases; for example in
     * updateAxes a Double Y entry would first get a decimal axis and then be replaced by a default
     * axis.
     */
    public static int zeroFlag;
    /**
     * Filled once by the static initializer and read only by index, as property keys, default
     * values and menu or button texts, so the order of the encoded entries must stay fixed.
     */
    private static final String[] STRINGS;
    
	/**
	 * Holds either a String or a Component; addTitle swaps a String for a JLabel it creates, so
	 * after the first layout a String title is kept as that label and reused on each rebuild.
	 */
	private Object title;
	private AxisModel xAxisModel;
	private AxisModel yLeftAxisModel;
	private AxisModel yRightAxisModel;
    /**
     * Current graph models in legend order; getGraphModels hands out this same list, so edits made
     * through it skip the legend update and repaint.
     */
    private List<GraphModel> graphModels = new ArrayList<GraphModel>();
    
	/**
	 * Outer legend container placed in the chart grid; updateLegend toggles its border and
	 * visibility, and buildLayout recreates it together with legendPanel on every rebuild.
	 */
	private JPanel legendWrapper;
	private JPanel legendPanel;
	private Border emptyBorder = BorderFactory.createEmptyBorder();
    
	private GraphPanel graphPanel;
	private JLabel xAxisLabel;
	private AxisLabel yLeftAxisLabel;
	private AxisLabel yRightAxisLabel;
	  
    /**
     * Raw map keyed by STRINGS entries; many readers cast values to Boolean, Color, Font or Insets
     * and unbox them, so those keys must hold values of that type.
     */
    private Map properties = new HashMap();	
    /**
     * While false, repaintChart does nothing; setAutomaticRepaintEnabled runs the skipped rebuild
     * once it is switched back on.
     */
    private boolean automaticRepaint = true;
    
    
    private ChartRenderer customRenderer;
    
    /**
     * The LegendItems built by the last layoutLegend, kept so propertyChange can restyle them
     * without walking the legend panel.
     */
    private List legendItems = new ArrayList();
    
    /**
     * Data set behind the graph models. replaceGraphModels assigns a fresh DataSet with no
     * listener, the setDataSet methods then overwrite it with the caller's set, and zooming swaps
     * it for a filtered one.
     */
    private DataSet dataSet;
    /**
     * Renderer given to models built from plain DataSeries in setDataSet, seriesAdded and
     * seriesChanged; it also receives mouse-move events when it implements MouseMotionListener.
     */
    private ChartRenderer dataRenderer;
    
    /**
     * Distinct renderers of the models placed by replaceGraphModels; a renderer shared by several
     * series is held once, so mouse forwarding through this set reaches it once.
     */
    private Set<ChartRenderer> renderers;
    
    /**
     * Passed to every GraphModel built here and kept so zoom and undo rebuild models the same way.
     */
    private boolean ordered = true;
    
    private ChartPanel.ColorSwatch colorSwatch;
    /**
     * Created on the first qualifying right-click and reused afterwards.
     */
    private JPopupMenu contextMenu;
    
    // zooming
    private boolean selecting;
    /**
     * Pixel point of the first drag event of a gesture; mouseDragged sets it only while selecting
     * is false, and findSelection compares x positions against its x.
     */
    private Point dragStart;
    /**
     * Saved states with the oldest at the bottom; zoomToSelection pushes before each zoom and
     * undoZoom pops or empties it. While it is non-empty, buildLayout adds the zoom buttons and
     * anchors one legend placement differently.
     */
    private Stack<ZoomState> zoomHistory = new Stack<ZoomState>();
    /**
     * Created by buildLayout only while at least one zoom is saved.
     */
    private JPanel zoomButtons;
	
    // Decodes the string table used for property keys and labels.
    static
    {
        // Each entry is encoded text that becomes the STRINGS slot with the same index.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", ""
        };
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++)
        {
            // Works on a char copy, so the literal itself is left as it is.
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++)
            {
                int key;
                // Each character is XORed with one of five keys picked by its position modulo 5,
                // so positions 0, 5 and 10 share a key; applying the same key twice returns the
                // original character.
                switch (pos % 5)
                {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 27;
                    break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // intern makes equal decoded strings share one pooled instance.
            STRINGS[index] = new String(chars).intern();
        }
    }

	public ChartPanel(Object title, AxisModel xAxisModel, 
			          AxisModel yLeftAxisModel, AxisModel yRightAxisModel,
			          Map properties)
	{
		// Starts with an empty GridBagLayout and double buffering; buildLayout fills the grid.
		super(new GridBagLayout(), true);
	
		this.title = title;
		this.xAxisModel = xAxisModel;
		this.yLeftAxisModel = yLeftAxisModel;
		this.yRightAxisModel = yRightAxisModel;
        
        // The renderer set must exist before any model replacement or mouse forwarding touches it.
        this.renderers = new HashSet<ChartRenderer>();
		
		// Defaults go in first so putAll of the caller's map overrides them, and both happen
		// before buildLayout, which reads colors, insets, fonts and flags from the map.
		initDefaults();
		
		if (properties != null)
		    this.setChartProperties(properties);
		
		// Axis listeners are added only once the layout exists, because axisChanged calls
		// repaintChart, which removes and rebuilds these children.
		buildLayout();
        if(this.xAxisModel != null)
            this.xAxisModel.addAxisListener(this);
        if(this.yLeftAxisModel != null)
            this.yLeftAxisModel.addAxisListener(this);
        if(this.yRightAxisModel != null)
            this.yRightAxisModel.addAxisListener(this);
        
        // Clicks on the panel itself drive the context menu and its own bound property changes
        // drive propertyChange; buildLayout separately registers click and motion listeners on the
        // graph panel.
        addMouseListener(this);
        addPropertyChangeListener(this);
	}	
	
	public ChartPanel(Object title, AxisModel xAxisModel, 
            AxisModel yLeftAxisModel, AxisModel yRightAxisModel)
	{
		// A null map skips setChartProperties, leaving only the defaults.
		this(title, xAxisModel, yLeftAxisModel, yRightAxisModel, null);
	}

    public void reset()
    {
        // clearAll drops models and listeners first, then the graph panel resets its own state.
        clearAll();
        graphPanel.reset();
    }
        
    /**
     * Chooses axis types from the first entry of the first series only: its Y value picks the left
     * axis (position 0) and its X value the x axis (position 2), each titled from the matching
     * label's current text and built over all Y or X values of the set. With no series or an empty
     * first series nothing changes. Each setAxis triggers repaintChart, so one call rebuilds the
     * layout at least twice; a Double Y with a Date X, for example, yields a decimal left axis and
     * a date x axis.
     */
    public void updateAxes(DataSet dataSet)
    {
        if(dataSet.getSeries().size() > 0)
            if(((DataSeries)dataSet.getSeries().get(0)).getEntryCount() > 0)
            {
                DataEntry entry = ((DataEntry)((DataSeries)dataSet.getSeries().get(0)).getEntries().get(0));
                if(entry != null)
                {
                    // With zeroFlag at 0 the first matching type ends the block: Double or Float
                    // gives a decimal axis, Date a date axis, Long a long axis, and any other type
                    // a default axis.
                    yAxis:
                    {
                        if(entry.getY() instanceof Double || entry.getY() instanceof Float)
                        {
                            setAxis(AxisFactory.createDecimalAxis(0, yLeftAxisLabel.getText(), dataSet.getYValues()));
                            if (zeroFlag == 0) {
                                break yAxis;
                            }
                        }
                        if(entry.getY() instanceof Date)
                        {
                            setAxis(AxisFactory.createDateAxis(0, yLeftAxisLabel.getText(), dataSet.getYValues()));
                            if (zeroFlag == 0) {
                                break yAxis;
                            }
                        }
                        if(entry.getY() instanceof Long) {
                            setAxis(AxisFactory.createLongAxis(0, yLeftAxisLabel.getText(), dataSet.getYValues()));
                            if (zeroFlag != 0) {
                                setAxis(AxisFactory.createDefaultAxis(0, yLeftAxisLabel.getText(), dataSet.getYValues()));
                            }
                        } else {
                            setAxis(AxisFactory.createDefaultAxis(0, yLeftAxisLabel.getText(), dataSet.getYValues()));
                        }
                    }
                    // Same choice for the x axis, where return ends the method once a match is
                    // installed; an X of another type, such as a String, reaches the default axis.
                    if(entry.getX() instanceof Double || entry.getX() instanceof Float)
                    {
                        setAxis(AxisFactory.createDecimalAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
                        if (zeroFlag == 0) {
                            return;
                        }
                    }
                    if(entry.getX() instanceof Date){
                        setAxis(AxisFactory.createDateAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
                        if (zeroFlag == 0) {
                            return;
                        }
                    }
                    if(entry.getX() instanceof Long){
                        setAxis(AxisFactory.createLongAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
                        if (zeroFlag == 0) {
                            return;
                        }
                    }
                    setAxis(AxisFactory.createDefaultAxis(2, xAxisLabel.getText(), dataSet.getXValues()));
                }
            }
    }    

    /*************************************************************/
	/*      public API                                           */
    /*************************************************************/
    /**
     * Takes the given graph models and replaces any existing graph models.
     * @param newGraphModels  a <code>List</code> of <code>GraphModel</code>
     *            instances.
     */
    public void setGraphModels(List<GraphModel> newGraphModels)
    {
        // Detaching the old set first stops its events from rebuilding models after the caller's
        // list is in place, and clearing the fields keeps later series events and zooms from using
        // the old renderer.
        if (dataSet != null) {
            dataSet.removeDataSetListener(this);
            dataSet = null;
            dataRenderer = null;
        }
        replaceGraphModels(newGraphModels);
    }
    
    /**
     * Builds one GraphModel per series, all sharing dataRenderer, and needs a non-null dataSet.
     * The field assignments must follow replaceGraphModels, because that call sets this.dataSet to
     * its own new DataSet and would overwrite an earlier assignment. The listener is added only
     * when autoUpdate is true; without it later series changes are not reflected.
     */
    public void setDataSet(DataSet dataSet, boolean ordered, ChartRenderer dataRenderer, boolean autoUpdate)
    {
        if (this.dataSet != null) {
            this.dataSet.removeDataSetListener(this);
        }
        Iterator iter = dataSet.getSeries().iterator();
        List<GraphModel> graphModels = new ArrayList<GraphModel>();
        while (iter.hasNext()) {
            DataSeries series = (DataSeries)iter.next();
            GraphModel graphModel = new GraphModel(series, ordered, dataRenderer);
            graphModels.add(graphModel);
        }
        replaceGraphModels(graphModels);
        this.dataSet = dataSet;
        this.dataRenderer = dataRenderer;
        this.ordered = ordered;
        if (autoUpdate) {
            this.dataSet.addDataSetListener(this);
        }
    }
    
    /**
     * Time-series variant: only series that are TimeSeries become graph models, each with the
     * renderer it carries, while other series stay in the set with no model. dataRenderer keeps
     * its previous value.
     */
    public void setDataSet(DataSet dataSet, boolean ordered, boolean autoUpdate)
    {
        if (this.dataSet != null) {
            this.dataSet.removeDataSetListener(this);
        }
        Iterator iter = dataSet.getSeries().iterator();
        List<GraphModel> graphModels = new ArrayList<GraphModel>();
        while (iter.hasNext()) {
            Object obj = iter.next();
            if (obj instanceof TimeSeries) {
                TimeSeries timeSeries = (TimeSeries)obj;
                GraphModel graphModel = new GraphModel(timeSeries, ordered, timeSeries.getRenderer());
                graphModels.add(graphModel);
            }
        }
        replaceGraphModels(graphModels);
        this.dataSet = dataSet;
        this.ordered = ordered;
        if (autoUpdate) {
            this.dataSet.addDataSetListener(this);
        }
    }
    
    /**
     * Adds the graph to the chart panel.
     * @param graphModel  the graph model to add.
     */
    public void addGraphModel(GraphModel graphModel)
    {  
        // The renderer is bound to this panel before the model is listed, and the model is listed
        // before its series enters the data set; if the set reports the addition to seriesAdded,
        // hasGraphModel then finds the model and no duplicate is made.
        graphModel.getRenderer().setChartPanel(this);
        graphModels.add(graphModel);
        updateLegend();
        graphPanel.repaint();
        if (dataSet != null) {
            dataSet.addSeries(graphModel.getSeries());
        }
    }
    
    /**
     * Removes the graph from the chart panel.
     * @param title  the title of the graph as specified in the graph model.
     */
    public void removeGraphModel(String title)
    {  
        // Removes only the first model whose title equals the given one, and a null title matches
        // nothing. The break is required because removing from the list inside a for-each would
        // make the next iteration throw ConcurrentModificationException.
        for( GraphModel graphModel : graphModels )  {
            // check if graph model title matches
            if( graphModel.getTitle().equals(title) ) {
                // remove graph model from collection
                graphModels.remove(graphModel);
                if (dataSet != null)
                    dataSet.removeSeries(graphModel.getSeries());
                break;
            }
        }
        updateLegend();
        graphPanel.repaint();
    }
	
    /**
     * Sets the X axis model for the chart panel.
     * @param xAxisModel
     */
	public void setXAxisModel(AxisModel xAxisModel)
	{
		// Updates the label and graph panel in place without a rebuild; a null model leaves the
		// label empty, and a nonzero zeroFlag empties it as well.
		this.xAxisModel = xAxisModel;
		if (this.xAxisModel != null) {
			xAxisLabel.setText(this.xAxisModel.getTitle());
			if (zeroFlag != 0) {
				xAxisLabel.setText("");
			}
		} else {
			xAxisLabel.setText("");
		}
		graphPanel.setXAxisModel(this.xAxisModel);
	}
		
    /**
     * Sets the left Y axis model for the chart panel.
     * @param yLeftAxisModel
     */
	public void setYLeftAxisModel(AxisModel yLeftAxisModel)
	{
		// Same steps as setXAxisModel, applied to the left axis label and the graph panel.
		this.yLeftAxisModel = yLeftAxisModel;
		if (this.yLeftAxisModel != null) {
			yLeftAxisLabel.setText(this.yLeftAxisModel.getTitle());
			if (zeroFlag != 0) {
				yLeftAxisLabel.setText("");
			}
		} else {
			yLeftAxisLabel.setText("");
		}
		graphPanel.setYLeftAxisModel(this.yLeftAxisModel);
	}

    /**
     * Sets the right Y axis model for the chart panel.
     * @param yRightAxisModel
     */
	public void setYRightAxisModel(AxisModel yRightAxisModel)
	{
		// Same steps as setXAxisModel, applied to the right axis label and the graph panel.
		this.yRightAxisModel = yRightAxisModel;
		if (this.yRightAxisModel != null) {
			yRightAxisLabel.setText(this.yRightAxisModel.getTitle());
			if (zeroFlag != 0) {
				yRightAxisLabel.setText("");
			}
		} else {
			yRightAxisLabel.setText("");
		}
		graphPanel.setYRightAxisModel(this.yRightAxisModel);
	}

    
	/**
     * Sets a custom renderer for the chart panel.
     * @param customRenderer  the renderer to use.
     */
    public void setCustomRenderer(ChartRenderer customRenderer)
    {
        this.customRenderer = customRenderer;
    }

    public ChartRenderer getCustomRenderer()
    {
        return customRenderer;
    }
    
    public List<GraphModel> getGraphModels()
    {
        return graphModels;
    }

	
    /**
     * Adds all given properties to the chart properties.
     * @param properties
     */
	public void setChartProperties(Map properties)
	{
	    // Merges without repainting, so callers after construction must trigger repaintChart
	    // themselves, whereas setProperty compares and rebuilds.
	    this.properties.putAll(properties);
	}
		

    /**
     * Retrieves a chart property.
     * @param key the property key.
     * @return the value stored for the key, or null.
     */
	public Object getProperty(Object key)
	{
		// Returns null for an absent key; callers that cast and unbox the result throw
		// NullPointerException when the key is missing.
		return this.properties.get(key);
	}
		
    
	public void setGraphPaintingEnabled(boolean enabled)
	{
        // Repaints only when painting is turned on.
        graphPanel.setGraphPaintingEnabled(enabled);
        if(enabled)
        	graphPanel.repaint();
	}
    
    
    public AccessibleContext getGraphAccessibleContext()
    {
        // Returns null while no graph panel exists, otherwise the context of the current panel,
        // which each rebuild replaces.
        return graphPanel == null ? null : graphPanel.getAccessibleContext();
    }
    
    
    public void setEditingEnabled(boolean enabled)
    {
    	// Only LegendItem children are affected, and the flag is not stored here, so items rebuilt
    	// by a later updateLegend do not receive it.
    	for (int i=0; i < legendPanel.getComponents().length; i++) {
    		Component comp = legendPanel.getComponents()[i];
    		if (comp instanceof LegendItem) {
    			LegendItem item = (LegendItem) comp;
        		item.setEditingEnabled(enabled); 
    		}
    	}
    } 
    
		
	public void refreshGraph()
	{  
		graphPanel.repaint();
	}
		
	/**
	 * Full rebuild: removeAll drops every child, buildLayout creates new legend panels, graph
	 * panel and labels, and updateLegend must follow because it fills the new legendPanel.
	 * References held to the previous graphPanel are stale afterwards.
	 */
	public void repaintChart()
    {
		if(automaticRepaint)
		{
			removeAll();
			buildLayout();
			updateLegend();
			graphPanel.repaint();
			this.repaint();
		}
	}
	
    /**
     * Hides the legend when there are no models or the flag under STRINGS[90] is false, and with
     * zeroFlag at 0 stops there; the flag must be present because it is cast and unboxed.
     */
    protected void updateLegend() 
    {
        if (graphModels.isEmpty() || !((Boolean)properties.get(STRINGS[90])).booleanValue()) {
            legendWrapper.setBorder(null);
            legendPanel.setVisible(false);
            legendWrapper.setVisible(false);
            if (zeroFlag == 0) {
            	return;
            }
        }
        
        // release the current legend items
        for(int itemCount = 0; itemCount < legendPanel.getComponentCount(); itemCount++) {
        	((LegendItem) legendPanel.getComponent(itemCount)).dispose();
        }

        // clear all and regenerate the legend
        legendPanel.removeAll();
        // Old items are disposed and removed before layoutLegend adds new ones; the dispose loop
        // casts every child, so legendPanel must hold only LegendItems. The border cleared when
        // hiding comes back only while the flag under STRINGS[91] is true.
        layoutLegend();
        if(((Boolean)properties.get(STRINGS[91])).booleanValue())
            legendWrapper.setBorder(emptyBorder);
        legendPanel.setVisible(true);
        legendWrapper.setVisible(true);
        // revalidate is needed because the children changed after the container was laid out.
        legendWrapper.revalidate();
        legendWrapper.repaint();
    }
    
    /**
     * Replaces the model list and renderer set, binds each renderer to this panel, and collects
     * every series into a fresh DataSet used for axis updates; that set has no listener. Models
     * sharing one renderer object leave a single entry in renderers.
     */
    protected void replaceGraphModels(List<GraphModel> newGraphModels)
    {
    	graphModels.clear();
        renderers.clear();
    	graphModels.addAll(newGraphModels);
        dataSet = new DataSet();
		for(int i = 0; i < graphModels.size(); i++) {
			// set this component on the renderer of all graph models
			graphModels.get(i).getRenderer().setChartPanel(this);
			// put the renderer in the renderer list
            renderers.add(graphModels.get(i).getRenderer());
            // add the data models to the data set for axis updating
            dataSet.addSeries(graphModels.get(i).getSeries());
		}
		
		updateLegend();
		graphPanel.repaint();
    }	  
    
	/**
	 * Initializes the default chart properties.
	 */
	private void initDefaults()
	{
		// Most values come from ChartDefaults; a few keys get literal values here: booleans, the
		// Integer 1, 12-pixel insets on every side, white, and values that are themselves other
		// STRINGS entries.
		properties.put(STRINGS[67], ChartDefaults.DEFAULT_FOR_KEY_67);
		properties.put(STRINGS[50], ChartDefaults.DEFAULT_FOR_KEY_50);
		properties.put(STRINGS[72], ChartDefaults.DEFAULT_FOR_KEY_72);
		properties.put(STRINGS[39], ChartDefaults.DEFAULT_FOR_KEY_39);
		properties.put(STRINGS[54], ChartDefaults.DEFAULT_FOR_KEY_54);
		properties.put(STRINGS[69], ChartDefaults.DEFAULT_FOR_KEY_69);
		properties.put(STRINGS[45], ChartDefaults.DEFAULT_FOR_KEY_45);
		properties.put(STRINGS[84], ChartDefaults.DEFAULT_FOR_KEY_84);
		properties.put(STRINGS[44], ChartDefaults.DEFAULT_FOR_KEY_44);
		properties.put(STRINGS[85], Boolean.TRUE);
		properties.put(STRINGS[66], ChartDefaults.DEFAULT_FOR_KEY_66);
		properties.put(STRINGS[58], ChartDefaults.DEFAULT_FOR_KEY_58);
		properties.put(STRINGS[40], ChartDefaults.DEFAULT_FOR_KEY_40);
		properties.put(STRINGS[55], ChartDefaults.DEFAULT_FOR_KEY_55);
		properties.put(STRINGS[73], ChartDefaults.DEFAULT_FOR_KEY_73);
		properties.put(STRINGS[78], Boolean.FALSE);
		properties.put(STRINGS[64], Boolean.FALSE);
		properties.put(STRINGS[65], ChartDefaults.DEFAULT_FOR_KEY_65);
		properties.put(STRINGS[77], ChartDefaults.DEFAULT_FOR_KEY_77);
        properties.put(STRINGS[75], ChartDefaults.DEFAULT_FOR_KEY_75);
		properties.put(STRINGS[41], ChartDefaults.DEFAULT_FOR_KEY_41);
		properties.put(STRINGS[81], ChartDefaults.DEFAULT_FOR_KEY_81);
		properties.put(STRINGS[61], ChartDefaults.DEFAULT_FOR_KEY_61);
        properties.put(STRINGS[76], ChartDefaults.DEFAULT_FOR_KEY_76);
        properties.put(STRINGS[83], ChartDefaults.DEFAULT_FOR_KEY_83);
		properties.put(STRINGS[71], ChartDefaults.DEFAULT_FOR_KEY_71);
		properties.put(STRINGS[49], ChartDefaults.DEFAULT_FOR_KEY_49);
		properties.put(STRINGS[63], 1);
		properties.put(STRINGS[70], ChartDefaults.DEFAULT_FOR_KEY_70);
		properties.put(STRINGS[87],  ChartDefaults.DEFAULT_FOR_KEY_87);
		properties.put(STRINGS[80], ChartDefaults.DEFAULT_FOR_KEY_80);
		properties.put(STRINGS[74], ChartDefaults.DEFAULT_FOR_KEY_74);
		properties.put(STRINGS[56], ChartDefaults.DEFAULT_FOR_KEY_56);
		properties.put(STRINGS[60], ChartDefaults.DEFAULT_FOR_KEY_60);
		properties.put(STRINGS[48], ChartDefaults.DEFAULT_FOR_KEY_48);
		properties.put(STRINGS[51],  ChartDefaults.DEFAULT_FOR_KEY_51);
		properties.put(STRINGS[42], STRINGS[52]);        
        properties.put(STRINGS[79], ChartDefaults.DEFAULT_FOR_KEY_79);
        properties.put(STRINGS[57], ChartDefaults.DEFAULT_FOR_KEY_57);
        properties.put(STRINGS[68], STRINGS[43]);
        properties.put(STRINGS[59], true);
        properties.put(STRINGS[62], true);
        properties.put(STRINGS[47], ChartDefaults.DEFAULT_FOR_KEY_47);
        properties.put(STRINGS[38], ChartDefaults.DEFAULT_FOR_KEY_38);
        properties.put(STRINGS[46], new Insets(12, 12, 12, 12));
        properties.put(STRINGS[82], Color.WHITE);
        properties.put(STRINGS[86], STRINGS[89]);        
        properties.put(STRINGS[53], true);
        properties.put(STRINGS[88], false);        
	}
	
	/**
	 * Builds the grid. With no shift, column 0 holds the left axis label, column 1 the graph,
	 * column 2 the right label and column 3 a right-side legend, while row 0 holds the title, row
	 * 1 the label-range key and zoom buttons, row 2 the graph, row 3 the x label and row 4 a
	 * bottom legend. A legend in column 0 or row 1 sets xshift or yshift to 1 and moves the other
	 * parts one cell right or down; a left legend, for example, puts the graph in column 2.
	 */
	private void buildLayout()
	{
        Color legendColor = (Color) getProperty(STRINGS[37]);
		Insets borderInsets = (Insets)getProperty(STRINGS[27]);
		
		// Row for the label-range key: a color swatch beside a text label that stretches, added to
		// the grid only when both key flags are true and the x axis has label ranges.
		JPanel x = new JPanel();
        x.setOpaque(false);
        x.setLayout(new GridBagLayout());
        GridBagConstraints z = new GridBagConstraints();
        z.gridx = 0;
        z.gridy = 0;
        z.insets = new Insets(0,10,0,10);
        z.anchor = GridBagConstraints.WEST;

        // Preferred size 25 by 25 with a 20 by 20 minimum, so the swatch can shrink a little when
        // the row is tight.
        colorSwatch = new ChartPanel.ColorSwatch(25, 25, (Color)getProperty((Object)STRINGS[34]));
        TextLabel ytitle = new TextLabel((String)getProperty((Object)STRINGS[29]));
        
        colorSwatch.setMinimumSize(new Dimension(20, 20));
        
    	x.setBackground(Color.WHITE);
        x.add(colorSwatch, z);
        z.gridx++;
        z.weightx = .9;
        z.fill = GridBagConstraints.HORIZONTAL;
        x.add(ytitle, z);
        
        legendWrapper = new JPanel(new GridBagLayout());
        legendWrapper.setBackground(legendColor);
        legendPanel = new LegendPanel(this, new GridBagLayout());
        legendPanel.setBackground(legendColor);
        
        // Boolean.TRUE.equals tolerates a missing value, which counts as false and gives the
        // narrow 2-pixel padding; a nonzero zeroFlag also ends with the narrow padding.
        if(Boolean.TRUE.equals(getPropertyByName(STRINGS[26])))
        {
            legendPanel.setBorder(BorderFactory.createEmptyBorder(6,12,4,12));
            if (zeroFlag != 0) {
            	legendPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
            }
        }
        else
            legendPanel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
        legendWrapper.add(legendPanel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, 0, 
                new Insets(2, 2, 2, 2), 0, 0));
        
		// This value picks the legend position; String.compareTo throws NullPointerException on a
		// null argument, so the property must be set.
		String titleAlignment = (String) getProperty(STRINGS[30]);
        
		int xshift = 0;
		int yshift = 0;
        
        legendPlacement:
        {
            // With zeroFlag at 0 the first matching value places the legend and leaves the block:
            // STRINGS[24] right of the right axis label, STRINGS[31] left of the left label,
            // STRINGS[28] in row 1 above the shifted key row, and STRINGS[36] in column 1 of row
            // 2, anchored east with no zoom history and south once a zoom is saved. Any other
            // value puts it in row 4 below the x label.
            if( STRINGS[24].compareTo(titleAlignment) == 0 ) { 
                this.add(legendWrapper, new GridBagConstraints(3, 2, 1, 1, 0.0, 
                		0.0, GridBagConstraints.WEST,	0, new Insets(0, 0, 0, 
                		borderInsets.right), 0, 0));
                if (zeroFlag == 0) {
                	break legendPlacement;
                }
            }
            
            if( STRINGS[31].compareTo(titleAlignment) == 0 ) {
                this.add(legendWrapper, new GridBagConstraints(0, 2, 1, 1, 0.0, 
                		0.0, GridBagConstraints.EAST, 0, new Insets(0, 
                		borderInsets.left, 0, 0), 0, 0));        
                xshift = 1;
                if (zeroFlag == 0) {
                	break legendPlacement;
                }
            }
            
            if( STRINGS[28].compareTo(titleAlignment) == 0 ) {
                this.add(legendWrapper, new GridBagConstraints(1, 1, 1, 1, 0.0, 
                		0.0, GridBagConstraints.SOUTH, 0, new Insets(0, 0, 0, 0), 
                		0, 0));
                yshift = 1;
                if (zeroFlag == 0) {
                	break legendPlacement;
                }
            }
            
            if( STRINGS[36].compareTo(titleAlignment) ==0 ) {
            	int verticalAlignment;
            	if (zoomHistory.isEmpty() ) {
            		verticalAlignment = GridBagConstraints.EAST;
            	} else {
            		verticalAlignment = GridBagConstraints.SOUTH;
            	}
                this.add(legendWrapper, new GridBagConstraints(1, 2, 1, 1, 0.0, 
                		0.0, verticalAlignment, 0, new Insets(0, 0, 0, 
                		borderInsets.right), 0, 0));
                yshift = 1;
                if (zeroFlag == 0) {
                	break legendPlacement;
                }
            }
            
            this.add(legendWrapper, new GridBagConstraints(1, 4, 1, 1, 0.0, 
            		0.0, GridBagConstraints.NORTH, 0, new Insets(0, 0, 
            		borderInsets.bottom, 0), 0, 0));
        }
        
        // addTitle must run after legend placement because it reads legendWrapper visibility; a
        // newly created JPanel is visible, so here the title always gets a zero gap below it, and
        // updateLegend hides the wrapper only afterwards.
        setBackground(legendColor);
        
        // add title
        addTitle(borderInsets, xshift, yshift);
            
		// add the label range key if needed
        if(Boolean.valueOf(((Boolean)getProperty(STRINGS[33])).booleanValue()) && Boolean.valueOf(((Boolean)getProperty(STRINGS[35])).booleanValue()) && xAxisModel.getLabelRanges() != null && xAxisModel.getLabelRanges().size() > 0) {
        	// The color from this property replaces the one the swatch was created with.
        	Color paintColor = (Color) getProperty(STRINGS[32]);
        	colorSwatch.paintColor = paintColor;
            this.add(x, new GridBagConstraints(0 + xshift, 1 + yshift, 0, 1, 0.0, 0.0, 
                                                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                                                new Insets(0, 0, 0, 0), 0, 0));
        }
        
        // Zoom buttons appear only after at least one zoom and while this flag is true; they share
        // the key's row, aligned to the line end of the graph column.
        if( ((Boolean)getProperty(STRINGS[25])) && !zoomHistory.isEmpty() ) {
        	zoomButtons = createZoomButtons();
        	this.add(zoomButtons, new GridBagConstraints(1 + xshift, 1 + yshift, 1, 1, 0.0, 0.0,
                    					GridBagConstraints.LINE_END, 0, new Insets(0, 0, 0, 0), 0, 0));
        }
        
        // A new graph panel on each rebuild; the listeners feed its drags and releases to the zoom
        // code, and mouseReleased compares the event source with this field, so only the current
        // panel counts.
        graphPanel = new GraphPanel(this, xAxisModel, yLeftAxisModel, 
					                yRightAxisModel);
        this.add(graphPanel, new GridBagConstraints(1 + xshift, 2 + yshift, 1, 1, 1, 1,
        		                                    GridBagConstraints.NORTHWEST, 
        		                                    GridBagConstraints.BOTH, 
        		                                    new Insets(0, 0, 0, 0), 0, 0));
        
        // add mouse listeners to graph panel
        graphPanel.addMouseListener(this);
        graphPanel.addMouseMotionListener(this);
        
        // The labels are recreated here; applyFonts must come last because it styles the title and
        // all three labels just made.
        addYLeftAxisLabel(borderInsets, xshift, yshift);
        addYRightAxisLabel(borderInsets, xshift, yshift);
        addXAxisLabel(borderInsets, xshift, yshift);
        
        applyFonts();
	}

	/**
	 * Adds the title across the top row from column xshift to the end of the row.
	 * titleBorderTopSize is passed as the bottom inset: 12 pixels when the legend wrapper is
	 * hidden, 0 when it is visible. A String title becomes a dark blue JLabel that replaces the
	 * field, so later rebuilds take the Component branch and re-add that same label; with zeroFlag
	 * at 0 the return keeps it from being added twice.
	 */
	protected void addTitle(Insets borderInsets,
            	            int xshift, int yshift)
	{
		int titleBorderTopSize = 12;
		
		if( legendWrapper.isVisible() == true )
		    titleBorderTopSize = 0;
	
		if( title instanceof String )
		{
		    title = new JLabel( (String) title );
		    ((JLabel) title).setForeground(new Color(0, 0, 102));
		    add((JLabel)title, new GridBagConstraints(0 + xshift, 0, 0, 1, 0.0, 0.0, 
		                                     GridBagConstraints.NORTHWEST, 
		                                     GridBagConstraints.HORIZONTAL, 
		                                     new Insets(borderInsets.top, 
		                                          borderInsets.left, titleBorderTopSize, 0),
		                                          0, 0));
		    if (zeroFlag == 0)
		    	return;
		}
	
		if( title instanceof Component )
	    add((Component)title, new GridBagConstraints(0 + xshift, 0, 0, 1, 0.0, 0.0, 
	                                     GridBagConstraints.NORTHWEST, 
	                                     GridBagConstraints.HORIZONTAL, 
	                                     new Insets(borderInsets.top, 
	                                          borderInsets.left, titleBorderTopSize, 0),
	                                          0, 0));    
	}

	protected void addXAxisLabel(Insets borderInsets, int xshift, int yshift)
	{
		// Shows the model title unless there is no model or the flag under STRINGS[3] is true;
		// when a model exists that flag is cast and unboxed, so it must be present. The label sits
		// in the graph's column one row below it, with the bottom border inset.
		if((xAxisModel != null) && !((Boolean)(getProperty(STRINGS[3]))))
		{
			xAxisLabel = new JLabel(xAxisModel.getTitle());
			if (zeroFlag != 0)
				xAxisLabel = new JLabel("");
		}
		else
		xAxisLabel = new JLabel("");
		
		this.add(xAxisLabel, new GridBagConstraints(1 + xshift, 3 + yshift, 1, 1, 0.0, 0.0, 
		                                            GridBagConstraints.CENTER,
		                                            GridBagConstraints.NONE, 
		                                            new Insets(0, 0, 
		                                                 	   borderInsets.bottom, 0),
		                                            0, 0));
	}
		
	protected void addYRightAxisLabel(Insets borderInsets, int xshift, int yshift)
	{
		if(yRightAxisModel != null)
		{
			// Always builds an AxisLabel, empty without a model; it takes the column right of the
			// graph with weighty 1, so its cell grows with the graph row, and the right border
			// inset.
			yRightAxisLabel = new AxisLabel(yRightAxisModel.getTitle(), false, this);
			if (zeroFlag != 0)
				yRightAxisLabel = new AxisLabel("", false, this);
		}
		else
		yRightAxisLabel = new AxisLabel("", false, this);
		this.add(yRightAxisLabel, new GridBagConstraints(2 + xshift, 2 + yshift, 1, 1, 
		                                                     0.0, 1.0,
		                                                     GridBagConstraints.CENTER, 
		                                                     GridBagConstraints.NONE, 
		                                                     new Insets(0, 0, 0, 
		                                                     		    borderInsets.right), 0, 0));
	}
		
	protected void addYLeftAxisLabel(Insets borderInsets, int xshift, int yshift)
	{
		// Like the right label, but also emptied when the flag under STRINGS[19] is true, which
		// must be present whenever a model exists, and padded by the left border inset.
		if((yLeftAxisModel != null) && !((Boolean)getProperty(STRINGS[19])))
		{
			yLeftAxisLabel = new AxisLabel(yLeftAxisModel.getTitle(), false, this);
			if (zeroFlag != 0)
				yLeftAxisLabel = new AxisLabel("", false, this);
		}
		else
		yLeftAxisLabel = new AxisLabel("", false, this);
		this.add(yLeftAxisLabel, new GridBagConstraints(0 + xshift, 2 + yshift, 1, 1, 0.0, 1.0,
		                                                                    GridBagConstraints.CENTER, 
		                                                                   GridBagConstraints.NONE, 
		                                                                   new Insets(0, borderInsets.left, 0, 0),
		                                                                   0, 0));

	}

	/**
	 * Scales fonts by adding the look-and-feel font size to the configured size; a 12-point axis
	 * font with a look-and-feel size of 2 is derived at 14. The title is styled only when it is a
	 * Component, which a String title becomes in addTitle. The font and color properties must be
	 * present and the three axis labels must already exist.
	 */
	private void applyFonts()
	{
            if( title instanceof Component )
            {
                final Font titleFont = (Font)getProperty(STRINGS[11]);
                Font scaledTitleFont = titleFont.deriveFont((float)(titleFont.getSize() + NokiaLookAndFeel.getFontSize()));
                ((Component)title).setForeground((Color)getProperty(STRINGS[10]));
                ((Component)title).setFont(scaledTitleFont);
            }
            
            final Font axisFont = (Font)getProperty(STRINGS[9]);
            final Font scaledAxisFont = axisFont.deriveFont((float)(axisFont.getSize() + NokiaLookAndFeel.getFontSize()) );
            
            final Color axisTextColor = (Color)getProperty(STRINGS[8]);
            
            xAxisLabel.setForeground(axisTextColor);
            yLeftAxisLabel.setForeground(axisTextColor);
            yRightAxisLabel.setForeground(axisTextColor);
            
            xAxisLabel.setFont(scaledAxisFont);
            yLeftAxisLabel.setFont(scaledAxisFont);
            yRightAxisLabel.setFont(scaledAxisFont);
	}

    
	private void layoutLegend()
	{
        // Items are placed column by column into a grid of width columns and height rows.
        GridBagConstraints gridBagConstraints = new GridBagConstraints(0,0, 1, 1, 0,0,GridBagConstraints.NORTHWEST, 0,
                new Insets(0,0,0,8),0,0);
        // Column count: when the property under STRINGS[22] is set, the Integer under STRINGS[21]
        // is used; otherwise LEGEND_COLUMNS, which for more than 8 models is replaced by the model
        // count divided by 4 plus 1 if that is at most 4. For example 9 models give 3 columns, 12
        // give 4, and 16 give 5, which exceeds 4, so the default stays.
        int width = ChartDefaults.LEGEND_COLUMNS;
        
        legendWidth:
        {
            // check if we were given a width
            if (properties.get(STRINGS[22]) != null) {
        		width = ((Integer) properties.get(STRINGS[21])).intValue();
        		if (zeroFlag == 0) {
        			break legendWidth;
        		}
        	}
    		// if we weren't given a width for the legend, make a determination
    		// from the number of legend items
    		if(graphModels.size() > 8) {
    			int columns = graphModels.size() / 4 + 1;
    			width = columns <= 4 ? columns : width;
    		}
        }
        // Rows are the ceiling of items over columns, so 10 items in 3 columns need 4 rows; a
        // column count of 0 throws ArithmeticException here.
        int height;
        List graphs = new ArrayList(graphModels);
        final int size = graphs.size();
        if(size % width == 0)  
            height = size / width;
        else
            height = size / width + 1;
        // Only the copy is reversed, never graphModels, and only when the flag under STRINGS[23]
        // is false; that flag must be present.
        if(!((Boolean)properties.get(STRINGS[23])).booleanValue())
            Collections.reverse(graphs);
            
        // clear all legend items
        legendItems.clear();            
        
        // add new legend items
        for(int i = 0; i < graphs.size(); i++)
        {
            GraphModel graphModel = (GraphModel)graphs.get(i);
            LegendItem legendItem = new LegendItem(this, graphModel);
            legendItem.setToolTipText(graphModel.getToolTipText());
            legendItems.add(legendItem);
            
            // Each item goes into the current cell and the row index advances; reaching height
            // moves to row 0 of the next column. Insets chosen after placing an item apply to the
            // next item: an 8-pixel right gap unless the item just placed sat in the last column,
            // so with 2 columns and 4 items the first three get the gap and the fourth gets none.
            legendPanel.add(legendItem, gridBagConstraints);
            gridBagConstraints.gridy++;
            
            if(gridBagConstraints.gridx == width - 1) {
                gridBagConstraints.insets = new Insets(0, 0, 0, 0);
                if (zeroFlag != 0) {
                	gridBagConstraints.insets = new Insets(0, 0, 0, 8);
                }
            } else {
                gridBagConstraints.insets = new Insets(0, 0, 0, 8);
            }
            if(gridBagConstraints.gridy == height)
            {
                gridBagConstraints.gridy = 0;
                gridBagConstraints.gridx++;
            }
        }
        
	}			
	
	
	/*************************************************************/
	/*            IChartPanel Interface Methods                  */
    /*************************************************************/
    @Override
    public void setProperty(String name, Object value)
    {
    	// Stores and rebuilds only when there was no previous value or it differs by equals, so
    	// setting the same value twice costs one rebuild. While automaticRepaint is false the
    	// value is still stored but no rebuild happens.
    	Object oldValue = properties.get(name);
    	if(oldValue == null || !oldValue.equals(value)) {
	        properties.put(name, value); 
	        repaintChart();
    	}
    }
    
	@Override
	public JPanel asPanel()
	{
		return this;
	}
	
	@Override
	public Map getProperties()
	{
		// The live map: writes made through it skip the equality check and the rebuild.
		return properties;
	}
	
	@Override
	public void setAxis(Axis axis){
			// Installs the axis by its position: 2 replaces the x axis, 0 the left axis and 1 the
			// right axis, while any other value changes nothing but still rebuilds. The axis must
			// be an AxisModel, and the panel does not register itself as its listener here. With
			// zeroFlag at 0 each call rebuilds exactly once.
			int axisType = axis.getPosition();
			if(axisType == 2){
				this.xAxisModel = (AxisModel)axis;
				if (zeroFlag == 0) {
					repaintChart();
					return;
				}
			}
		
			if(axisType == 0){
				this.yLeftAxisModel = (AxisModel)axis;
				if (zeroFlag == 0) {
					repaintChart();
					return;
				}
			}
		
			if(axisType == 1){
				this.yRightAxisModel = (AxisModel)axis;
			}
			repaintChart();
	
	}
	

	@Override
	public Object getPropertyByName(String name) {
		return getProperties().get(name);
	}

	/**
	 * Turns automatic refresh (live data updates) on or off.
	 * @param enabled False to turn live data updates off.
	 */
	@Override
	public void setAutomaticRepaintEnabled( boolean enabled ) {
		boolean originalEnabled = this.automaticRepaint;
		this.automaticRepaint = enabled;
		
		if(enabled && !originalEnabled ) {
			repaintChart();
		}
		
	}
	
	@Override
	public Axis getAxis(int position){
		
		// Uses the same position numbers as setAxis; any other value returns null.
		if(position == 2){
			return this.xAxisModel;
		}
	
		if(position == 0){
			return this.yLeftAxisModel;
		}
	
		if(position == 1){
			return this.yRightAxisModel;
		}
		return null;
	}

	@Override
	public void exportImage(String fileName) {
		// Off the event dispatch thread the method reruns itself through ExportImageRunnable with
		// invokeAndWait, blocking until that run finishes; if invokeAndWait throws, for example on
		// interruption, the method returns quietly while zeroFlag is 0.
		if (!SwingUtilities.isEventDispatchThread()) {
            try {
				SwingUtilities.invokeAndWait(new ChartPanel.ExportImageRunnable(this, fileName));
				return;
			} catch (Exception e) {
				if (zeroFlag == 0) {
					return;
				}
			}
		}
        
        try
        {
            // On the event dispatch thread the rendered image is written in the format named by
            // STRINGS[4]; the cast holds because createImage builds a BufferedImage, and an
            // IOException is swallowed, so a failed write is silent.
            File imageFile = new File(fileName);
            ImageIO.write((BufferedImage)createImage(), STRINGS[4], imageFile);
        }
        catch(IOException ioe) {}
		
	}

	@Override
	public Image createImage() {
		// A panel that was never shown has width 0, so it is sized to its preferred size and laid
		// out before painting. Opacity is forced on during painting so the background fills the
		// image, then restored.
		Dimension size = this.getSize();
        if(size.width == 0) {
            size = getPreferredSize();
            setSize(size);
            doLayout();
        }

        boolean opq = isOpaque();
        setOpaque(true);
        BufferedImage image = IconUtil.createCompatibleImage(size.width, size.height);
        Graphics2D g = image.createGraphics();
        g.setClip(new Rectangle(0, 0, size.width, size.height));
        paint(g);
        g.dispose();
        setOpaque(opq);
        return image;
	}


	@Override
	public Color getBackground() {
       // Falls back to a look-and-feel color when no background has been set.
       return super.getBackground() != null ? super.getBackground() : 
        		LafSettings.getColor(STRINGS[2]);	
    }
	

    @Override
    public void clearAll()
    {
        // Empties models and legend and unregisters from all three axes and the data set; nothing
        // here registers again, so after a clear axis changes no longer trigger rebuilds. The
        // renderer set is emptied only when a data set is present, and legendPanel and graphPanel
        // must already exist, so this needs a completed layout.
        graphModels.clear();
        // clear legend
        for(int itemCount = 0; itemCount < legendPanel.getComponentCount(); itemCount++) {
        	((LegendItem) legendPanel.getComponent(itemCount)).dispose();
        }
        legendPanel.removeAll();
        
        // remove axis listeners
        if(xAxisModel != null)
        	xAxisModel.removeAxisListener(this);
       
        if(yLeftAxisModel != null)
           	yLeftAxisModel.removeAxisListener(this);
        
        if(yRightAxisModel != null)
           	yRightAxisModel.removeAxisListener(this);
        
        // remove listener for data set
        if (dataSet != null) {
            dataSet.removeDataSetListener(this);
            dataSet = null;
            dataRenderer = null;
            renderers.clear();
        }

        graphPanel.clear();
    }
	

	@Override
	public void setTitle(Object title) {
		// A String title is wrapped into a JLabel during the rebuild.
		this.title = title;
		repaintChart();
	}

	@Override
	public void propertyChange(PropertyChangeEvent arg0) {
		// Reacts only to the bound property named by STRINGS[12], restyling each legend item, the
		// title and axis labels, and the graph panel without a full rebuild; other property names
		// are ignored.
		if(STRINGS[12].equals(arg0.getPropertyName()))
        {
            for(int i = 0; i < legendItems.size(); i++) {
            	((LegendItem) legendItems.get(i)).updateStyle();
            }
            applyFonts();
            graphPanel.updateStyle();
            graphPanel.repaint();
        }
	}

	@Override
	public void axisChanged(Axis axis) {
		// Any change on a registered axis triggers a full rebuild.
		repaintChart();
		
	}

	@Override
	public void seriesAdded(DataSet dataSet, DataSeries series) {
		// A series already wrapped by a model, as when addGraphModel put it into the set, is not
		// wrapped again; a new one gets dataRenderer. Axes are then recomputed from the set that
		// reported the change.
		if (!hasGraphModel(series))
			addGraphModel(new GraphModel(series, ordered, dataRenderer));
        updateAxes(dataSet);
	}

	private boolean hasGraphModel(DataSeries series) {
		// Compares by identity, so an equal but distinct series object counts as new.
		for (GraphModel graphModel : graphModels)
			if (graphModel.getSeries() == series)
				return true;
		return false;
	}

	@Override
	public void seriesRemoved(DataSet dataSet, DataSeries series) {
		// Removal goes by name, matching the series name against model titles, so only the first
		// model with that title goes.
		removeGraphModel(series.getName());
        updateAxes(dataSet);
	}

	@Override
	public void seriesChanged(DataSet dataSet, DataSeries series) {
		// Replaces the first model titled like the series at the same index, keeping legend order,
		// with a model that uses the series' own renderer for a TimeSeries and dataRenderer
		// otherwise. With no match only the legend, axes and graph are refreshed.
		GraphModel model = null;
		for (int i = 0; i < graphModels.size(); i++) {
			if (graphModels.get(i).getTitle().equals(series.getName())) {
				graphModels.remove(i);
				if (series instanceof TimeSeries) {
					model = new GraphModel(series, ordered, ((TimeSeries) series).getRenderer());
				} else {
					model = new GraphModel(series, ordered, dataRenderer);
				}
				graphModels.add(i, model);
				break;
			}
		}
        // The renderer is bound after the loop, once a replacement is known.
        if (model != null)
            model.getRenderer().setChartPanel(this);
        updateLegend();
        updateAxes(dataSet);
	    graphPanel.repaint();
	}

	/**********************************************************************************
	* ChartPanel export support
	**********************************************************************************/


	@Override
	public void copyDataToClipboard() {
		// Builds a tab-separated table: a header of the left axis title and each series name, then
		// one row per entry of the first series with that entry's x and the y at the same index of
		// every series. For series A with points (1,5) and (2,6) and series B with y values 7 and
		// 8, the rows after the header are 1 5 7 and 2 6 8. It needs a data set with at least one
		// series, a left axis, and series at least as long as the first.
		String newLine = System.getProperty(STRINGS[5]);
		
		List series = dataSet.getSeries();
		StringBuffer clipboardString = new StringBuffer();
		clipboardString.append(yLeftAxisModel.getTitle() + '\t');
		for (int k = 0; k < series.size(); k++) {
			clipboardString.append(((DataSeries)series.get(k)).getName());
			if (k < series.size() - 1){
				clipboardString.append('\t');
			}
		}
		
		clipboardString.append(newLine);
		// The clipboard is set inside the row loop, so it receives the partial table after each
		// row and ends with the full one; with no entries it is left unchanged.
		for(int i = 0; i < ((DataSeries)series.get(0)).getEntryCount(); i++){
			for (int j = 0; j < series.size() + 1 ; j++) {
				if (j == 0) {
					clipboardString.append(((DataEntry)((DataSeries)dataSet.getSeries().get(0)).getEntries().get(i)).getX().toString());	
				} else {
					clipboardString.append(((DataEntry)((DataSeries)dataSet.getSeries().get(j - 1)).getEntries().get(i)).getY().toString());
				}
				if (j == series.size()) {
					clipboardString.append(newLine);
				} else {
					clipboardString.append('\t');
				}
			}
			StringSelection test = new StringSelection(clipboardString.toString());
			try {
			   Toolkit.getDefaultToolkit().getSystemClipboard().setContents(test, this);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Exports the data sets of the current chart to a CSV file chosen in a
	 * save dialog.
	 * 
	 * @param csvFileName the path the dialog starts in, or null.
	 */
	@Override
	public void exportCsv(String csvFileName) {
		// Opens a save dialog at the given path, or at the chooser's default directory for null,
		// with the CSV filter; nothing is written unless the user approves.
		String comma = ",";
		String newLine = System.getProperty(STRINGS[6]);
		
		JFileChooser fileSelection;
		
		if (csvFileName == null) {
			fileSelection = new JFileChooser();
		}
		else {
			fileSelection = new JFileChooser(csvFileName);
		}
		
		CsvFileFilter fileTypeFilter = new CsvFileFilter(this);
		fileSelection.setFileFilter(fileTypeFilter);
		
		int returnVal = fileSelection.showSaveDialog(this);
		if( returnVal == JFileChooser.APPROVE_OPTION ) {
		    File csvFile = fileSelection.getSelectedFile();
	        // The STRINGS[7] ending is added only while the CSV filter is still selected and the
	        // name has no dot, so a name such as data.old is kept as typed.
	        if(fileSelection.getFileFilter() == fileTypeFilter && fileSelection.getSelectedFile().getName().lastIndexOf('.') == -1)
	        {
	        	// Append the file ending if not supplied
	        	csvFile = new File(fileSelection.getSelectedFile().getPath() + STRINGS[7]);
	        }
	    
            // Get a list of the available point labels
            Vector<Object> labels = new Vector<Object>();
    		// Column labels are the union of all series' x values in first-seen order, compared
    		// with equals: x values [1,2] and [2,3] give [1,2,3]. Vector.contains makes this
    		// quadratic in the number of values.
    		for(int j = 0; j < dataSet.getSeriesCount(); j++){
                List xValues = ((DataSeries)dataSet.getSeries().get(j)).getXValues();
                for( int i = 0; i < xValues.size(); i++ )
                {
    				if( !(labels.contains( xValues.get( i ) ) ) )
                    {
    					labels.add( xValues.get( i ) );
    				}		
    			}
    		}
    		
    		int seriesCount = dataSet.getSeriesCount();
    		int labelCount = labels.size();
    		// allData[series][label] holds the y of the entry whose x equals the label; a series
    		// without that x leaves null, and when a series repeats an x the last matching entry
    		// wins.
    		Object [][] allData = new Object[seriesCount][labelCount];
    		
    		for( int columnCount = 0; columnCount < labels.size(); columnCount++ ) {
    			for( int rowCount = 0; rowCount < dataSet.getSeriesCount(); rowCount++ ) {
    				List dataSetEntries = ((DataSeries)dataSet.getSeries().get(rowCount)).getEntries();
    				for( int dataSetEntriesCount = 0; dataSetEntriesCount <  dataSetEntries.size(); dataSetEntriesCount++ ) {
    					if( ((DataEntry)dataSetEntries.get(dataSetEntriesCount)).getX().equals(labels.get(columnCount))) {
    						allData[rowCount][columnCount] = ((DataEntry)dataSetEntries.get(dataSetEntriesCount)).getY();
    					}
    				}			
    			}
    		}
    		
		    try {
	            // Writes the header of the left axis title and series names, then one line per
	            // label with an empty cell for each null value while keeping every comma, so
	            // columns stay aligned: if series A lacks x 3 and B holds 9 there, the line is
	            // 3,,9. An IOException is printed and the file may be left partly written.
	            FileWriter csvFileWriter = new FileWriter(csvFile);
                List dataSeries = dataSet.getSeries();
                csvFileWriter.write(yLeftAxisModel.getTitle() + comma);
                for (int k = 0; k < dataSeries.size(); k++) {
                    csvFileWriter.write(((DataSeries)dataSeries.get(k)).getName());
                    if (k < dataSeries.size() - 1)
                        csvFileWriter.write(comma);
                }
                csvFileWriter.write(newLine);
                // one line per label: the label followed by the value of each series
                for( int labelIndex = 0; labelIndex < labelCount; labelIndex++ ) {
                	for( int columnCount = 0; columnCount < seriesCount + 1; columnCount++ ) {
                        if (columnCount == 0) {
                            csvFileWriter.write(labels.get(labelIndex).toString());
                        } else if (allData[columnCount - 1][labelIndex] != null) {
                            // Only write out valid values (i.e. not null)
                            csvFileWriter.write(allData[columnCount - 1][labelIndex].toString());
                        }
                        if(columnCount == seriesCount) {
                        	csvFileWriter.write(newLine);
                        } else {
                        	csvFileWriter.write(comma);
                        }
                	}			
                }	 
                csvFileWriter.close();
		    } 
            catch(IOException ex)
            {
            	ex.printStackTrace();
            }
		}
	}
	
	@Override
	public void showExportDialog() {
        // A null start path opens the chooser at its default directory.
        exportCsv(null);
	}
	
	/**
	 * Defined here to support the ClipboardOwner interface.
	 */
	@Override
	public void lostOwnership(Clipboard clip, Transferable trans) {
		
	}
	
	/*
	 * Shows the export context menu on a right click if the context menu
	 * property is enabled.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		
		// Acts only when the property under STRINGS[15] is set and the one under STRINGS[14] is
		// true. The handler is registered on this panel and on the graph panel, so the menu
		// position starts from the event's own component on screen plus the click offset, which
		// places it at the pointer in both cases.
		if (this.getPropertyByName(STRINGS[15]) != null
				&& ((Boolean)this.getPropertyByName(STRINGS[14]))) {
			if (e.getButton() == MouseEvent.BUTTON3) {
		    	// The menu and its three items are built on the first right-click and reused; each
		    	// action hides the menu before doing its work.
		    	if (contextMenu == null) {
		            contextMenu = new JPopupMenu();
		            final JMenuItem exportDialogItem = new JMenuItem(STRINGS[13]);
		            final JMenuItem copyToClipboardItem = new JMenuItem(STRINGS[16]);
		            exportDialogItem.addActionListener(new ActionListener() {
		                @Override
		                public void actionPerformed(ActionEvent event) {
		                    contextMenu.setVisible(false);
		                    showExportDialog();
		                }
		            });
		            copyToClipboardItem.addActionListener(new ActionListener() {
		                @Override
		                public void actionPerformed(ActionEvent event) {
		                    contextMenu.setVisible(false);
		                    copyDataToClipboard();
		                }
		            });
		            contextMenu.add(exportDialogItem);
		            contextMenu.add(copyToClipboardItem);
		            
		            // Add item for exporting an image
		            final JMenuItem exportImageItem = new JMenuItem(STRINGS[17]);
		            exportImageItem.addActionListener(new ActionListener() {
		                @Override
		                public void actionPerformed(ActionEvent event)
		                {
		                    contextMenu.setVisible(false);
		                    JFileChooser fileSelection = new JFileChooser();

		        			// Only replace a file if specified by the user.
		        			if( fileSelection.showSaveDialog( null ) == JFileChooser.APPROVE_OPTION ) {
		        		        // The chosen path goes to exportImage unchanged, with no ending
		        		        // added, and the dialog has no parent component.
		        		        String fileName = fileSelection.getSelectedFile().getPath();
		        				ChartPanel.this.exportImage(fileName);
		        			}
		                }
		            });
		            contextMenu.add(exportImageItem);
		        }
		    	Point contextMenuLocation = e.getComponent().getLocationOnScreen();
		        contextMenuLocation.x += e.getX();
		        contextMenuLocation.y += e.getY();
		        contextMenu.setLocation(contextMenuLocation);
		        contextMenu.setVisible(true);
		        if (zeroFlag == 0)
		        	return;
		    }
		    // Any other button hides a shown menu; with zeroFlag at 0 a right-click returns before
		    // reaching this.
		    if (contextMenu != null) {
		        // the user clicked anywhere else, so hide any context menus
		        contextMenu.setVisible(false);
		    }
		}
    }
	
	@Override
	public void mouseEntered(MouseEvent e) {
    }
	
	/*
	 * Forwards the exit as a mouse move so the renderers can update their state.
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		// Leaving the component is forwarded as a mouse move to dataRenderer and to each renderer
		// in the set that implements MouseMotionListener, so a dataRenderer that is also in the
		// set receives it twice; the graph is then repainted.
		if (dataRenderer instanceof MouseMotionListener)
			((MouseMotionListener)dataRenderer).mouseMoved(e);
		
		for (Iterator<ChartRenderer> itr = renderers.iterator(); itr.hasNext(); ) {
			ChartRenderer renderer = itr.next();
			if (renderer instanceof MouseMotionListener) {
				((MouseMotionListener)renderer).mouseMoved(e);
			}
		}
        graphPanel.repaint();
    }
	
	@Override
	public void mousePressed(MouseEvent e) {
		
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {
		// Zooms only when the flag under STRINGS[18] is true, the release happens on the current
		// graph panel with the left button, and a drag has begun; the flag must be present.
		if ((Boolean)getPropertyByName(STRINGS[18])) {
			if (e.getComponent() == graphPanel && e.getButton() == MouseEvent.BUTTON1 && selecting) {
				zoomToSelection(e);
			}
		}
	}

	/**
	 * Scans the data set's x values in order with their pixel positions. The first value at or
	 * right of the release point becomes startObject, and the value just before the first one at
	 * or right of the drag start becomes endObject, so the range widens to the bracketing points.
	 * With values 10, 20, 30, 40 at pixels 100, 200, 300, 400, a drag from 150 to 320 gives end 10
	 * and start 40, returned as Selection(10, 40).
	 */
	private Selection findSelection(Object minX, Object maxX, final MouseEvent e) {
		Object endObject = null;
		Object startObject = null;
		
		Object previousArrayValue = null;
		for ( Object arrayValue : dataSet.getXValues() ) {
			double x = graphPanel.getXPosition(arrayValue);
			
			if (x >= e.getX()) {
				if (startObject == null) {
					startObject = arrayValue;
				}
			}
			
			// If the very first value already lies at or right of the drag start,
			// previousArrayValue is still null, so endObject stays null and the next such value
			// sets it to the first value instead.
			if (x >= dragStart.x) {
				if (endObject == null) {
					endObject = previousArrayValue;
				}
			}
			previousArrayValue = arrayValue;
		}
		
		// When a bound is never settled by the scan, the axis extremes maxX and minX passed in
		// stand for it.
		if (startObject == null) {
			// reached the end of array without finding a maxObject
			startObject = maxX;
		}
		
		if (endObject == null) {
			// reached the end of array without finding a minObject
			endObject = minX;
		}
		
		// The returned start must sort below the end: a right-to-left drag gives a start not below
		// the end and yields an invalid selection, so only left-to-right drags zoom; values that
		// are not Comparable skip this test.
		if (endObject instanceof Comparable && startObject instanceof Comparable) {
			if (((Comparable)startObject).compareTo(endObject) <= 0) {
				// invalid range
				return new Selection(null, null);
			}
		}
		
		Selection selection = new Selection(endObject, startObject);
		return selection;
	}
	
	private void zoomToSelection(final MouseEvent e) {
		// selecting is reset first so the next drag records a new start even when this call
		// returns early.
		selecting = false;
		
		// The first and last x axis values serve as fallbacks in findSelection and as the
		// whole-range test below.
		Object minX = xAxisModel.getValues().get(0);
		Object maxX = xAxisModel.getValues().get(xAxisModel.getValues().size() - 1);

		Selection selection = findSelection(minX, maxX, e);
		
		// if start and end selection are outside the range of the axis (e.g. dragging in the legend area)
		// and/or no valid object found
		if (selection.isValid() == false) {
			return;
		}
		
		// do we really want to zoom?
		if (selection.getStart() == minX && selection.getEnd() == maxX) {
			// The whole-range test uses ==, so only the very objects at the axis ends count as no
			// zoom.
			return;
		}

		// remove any points (entries) outside the selection range
		List seriesList = dataSet.getSeries();
		List<DataSeries> oldDataSetsList = new ArrayList<DataSeries>();
		List<DataSeries> filteredDataSetsList = new ArrayList<DataSeries>();
		// Each series is cut by where its values fall along the x axis, not by equality with the
		// selection ends.
		double startPosition = xAxisModel.getRelativePosition(selection.getStart());
		double endPosition = xAxisModel.getRelativePosition(selection.getEnd());
		for ( Object object : seriesList ) {
			DataSeries oldPointSeries = (DataSeries)object;
			List dataList = oldPointSeries.getXValues();
			
			// a series may lack the selected values: count its points placed before and up to them
			int startIndex = 0;
			// startIndex counts points before the start and endIndexPlus points at or before the
			// end, so subList(startIndex, endIndexPlus) keeps the points inside the range of a
			// series sorted by x; x values 10 to 50 in steps of 10 with a selection of 20 to 40
			// give 1 and 4, keeping 20, 30 and 40.
			int endIndexPlus = 0;
			for ( Object x : dataList ) {
				double position = xAxisModel.getRelativePosition(x);
				if (position < startPosition) {
					startIndex++;
				}
				if (position <= endPosition) {
					endIndexPlus++;
				}
			}

			DataSeries newPointSeries = null;
			DataSeries oldPointSeriesClone = null;
            // A TimeSeries is rebuilt as a TimeSeries with its own renderer and label; any other
            // series goes through DataSeries.create with its name and label.
            if((oldPointSeries instanceof TimeSeries))
            {
            	TimeSeries oldTimeSeries = (TimeSeries)oldPointSeries;
                newPointSeries = new TimeSeries(oldTimeSeries, oldTimeSeries.getRenderer());
                newPointSeries.setLabel(oldTimeSeries.getLabel());
                newPointSeries.setValues(oldTimeSeries.getXValues().subList(startIndex, endIndexPlus), oldTimeSeries.getYValues().subList(startIndex, endIndexPlus));
                oldPointSeriesClone =  new TimeSeries(oldTimeSeries, oldTimeSeries.getRenderer());
                oldPointSeriesClone.setLabel(oldTimeSeries.getLabel());
                oldPointSeriesClone.setValues(oldTimeSeries.getXValues(), oldTimeSeries.getYValues());
            } else {
            	newPointSeries = DataSeries.create(oldPointSeries.getName(), oldPointSeries.getLabel(), oldPointSeries.getXValues().subList(startIndex, endIndexPlus), oldPointSeries.getYValues().subList(startIndex, endIndexPlus));
            	oldPointSeriesClone = DataSeries.create(oldPointSeries.getName(), oldPointSeries.getLabel(), oldPointSeries.getXValues(), oldPointSeries.getYValues());                
            }
            
			newPointSeries.setAttributes(oldPointSeries.getAttributes());
			filteredDataSetsList.add(newPointSeries);
			oldDataSetsList.add(oldPointSeriesClone);			
		}
		
		// assume all x-axis ranges need to be collected
		List<AxisModel.AxisRange> labelRangesToBeAdded = collectRanges(selection.getStart(), selection.getEnd(), xAxisModel.getLabelRanges());
		List<AxisModel.AxisRange> spanRangesToBeAdded = collectRanges(selection.getStart(), selection.getEnd(), xAxisModel.getSpanRanges());
		
		// The current data set and range lists are pushed before applyFilteredDataSets replaces
		// dataSet, since afterwards the unzoomed set is no longer held by this panel.
		ZoomState zoomState = new ZoomState(dataSet, xAxisModel.getLabelRanges(), xAxisModel.getSpanRanges());
		zoomHistory.push(zoomState);
		
		// apply the filtered (zoomed) data sets back into the data set
		applyFilteredDataSets(filteredDataSetsList);

		// Range changes follow the data change because updateAxes can install a new x axis from
		// AxisFactory, and the cropped ranges must land on the axis that is current by then.
		applyRangeChanges(labelRangesToBeAdded, spanRangesToBeAdded);
		
		repaintChart();
	}
	
	private void applyFilteredDataSets(List<DataSeries> filteredDataSetsList) {
		DataSeries[] filteredDataSetsArray = new DataSeries[filteredDataSetsList.size()];
		// The first series decides the overload: TimeSeries take the variant that gives each
		// series its own renderer, others share dataRenderer, and listening follows
		// automaticRepaint. An empty list makes get(0) throw.
		DataSet filteredDataSet = new DataSet(filteredDataSetsList.toArray(filteredDataSetsArray));
		if(filteredDataSetsList.get(0) instanceof TimeSeries) {
			// setDataSet will translate the time data to raw data
			setDataSet(filteredDataSet, ordered, automaticRepaint);
			updateAxes(filteredDataSet);
		} else {
			setDataSet(filteredDataSet, ordered, dataRenderer, automaticRepaint);
			updateAxes(filteredDataSet);			
		}
	}
	
	private void applyRangeChanges(List<AxisModel.AxisRange> labelRanges, List<AxisModel.AxisRange> spanRanges) {
		// Span ranges are added before label ranges, and entries of the other range type are
		// skipped.
		if (!spanRanges.isEmpty()) {
			for (AxisModel.AxisRange axisRange : spanRanges) {
				if (axisRange instanceof AxisModel.SpanRange) {
					AxisModel.SpanRange spanRangeToAdd = (AxisModel.SpanRange)axisRange;
					xAxisModel.addSpanRange(spanRangeToAdd.getStart(), spanRangeToAdd.getEnd(), spanRangeToAdd.getDetail());
				}
			}
		}
		
		if (!labelRanges.isEmpty()) {
			for (AxisModel.AxisRange axisRange : labelRanges) {
				if (axisRange instanceof AxisModel.LabelRange) {
					AxisModel.LabelRange labelRangeToAdd = (AxisModel.LabelRange)axisRange;
					xAxisModel.addLabelRange(labelRangeToAdd.getLabelStart(), labelRangeToAdd.getLabelEnd());
				}
			}
		}
	}
	
	/**
	 * undoAll restores the oldest saved state, the one before the first zoom, and empties the
	 * history; otherwise the latest state is popped. With an empty history nothing happens.
	 */
	private void undoZoom(boolean undoAll) {
		if (!zoomHistory.isEmpty()) {
			ZoomState zoomState;
			if (undoAll) {
				zoomState = zoomHistory.firstElement();
				zoomHistory.clear();
				if (zeroFlag != 0) {
					zoomState = zoomHistory.pop();
				}
			} else {
				zoomState = zoomHistory.pop();
			}
			// The current, zoomed set is cleared, then the saved one is restored through the
			// overload that matches its first series, axes are recomputed, and the saved ranges
			// are re-added to whichever x axis is current.
			DataSet oldDataSet = zoomState.getDataSet();
			
			// clear the current data set before the previous one is restored
			dataSet.clear();
			
			if(oldDataSet.getSeries().get(0) instanceof TimeSeries) {
				// setDataSet will translate the time data to raw data
				setDataSet(oldDataSet, ordered, automaticRepaint);
				if (zeroFlag != 0) {
					setDataSet(oldDataSet, ordered, dataRenderer, automaticRepaint);
				}
			} else {
				setDataSet(oldDataSet, ordered, dataRenderer, automaticRepaint);
			}
			
			updateAxes(oldDataSet);
			
			if (zoomState.getSpanRanges() != null) {
				for (AxisModel.SpanRange spanRangeToAdd : zoomState.getSpanRanges()) {
					xAxisModel.addSpanRange(spanRangeToAdd.getStart(), spanRangeToAdd.getEnd(), spanRangeToAdd.getDetail());
				}
			}

			if (zoomState.getLabelRanges() != null) {
				for (AxisModel.LabelRange labelRangeToAdd : zoomState.getLabelRanges()) {
					xAxisModel.addLabelRange(labelRangeToAdd.getLabelStart(), labelRangeToAdd.getLabelEnd());
				}
			}
			
			// The rebuild drops the zoom buttons once the history is empty.
			repaintChart();
		}
	}
	
	/**
	 * Keeps ranges that overlap minX..maxX, cropped to it, and skips those that shrink to one
	 * point: with a selection of 10..40, a range 5..25 becomes 10..25, 45..60 is dropped, and
	 * 40..50 crops to 40..40 and is dropped. The first element's type decides whether new
	 * LabelRange or SpanRange objects are made. A null list gives an empty result, and range ends
	 * must be Comparable with the selection values.
	 */
	private List<AxisModel.AxisRange> collectRanges(Object minX, Object maxX, List<? extends AxisModel.AxisRange> axisRanges) {
		List<AxisModel.AxisRange> timeAxisRanges = new ArrayList<AxisModel.AxisRange>();
		
		if (axisRanges != null) {
			for (Object object : axisRanges) {
				AxisModel.AxisRange axisRange = (AxisModel.AxisRange)object;
				Object startRangeObj = axisRange.getStart();
				Object endRangeObj = axisRange.getEnd();
			
				if (((Comparable)endRangeObj).compareTo(minX) < 0) {
					// no overlap
					continue;
				}
				if (((Comparable)startRangeObj).compareTo(maxX) > 0) {
					// no overlap
					continue;
				}
				
				Object startCropObj = startRangeObj;
				if (((Comparable)startRangeObj).compareTo(minX) < 0) {
					// start of existing span occurred before crop
					startCropObj = minX;
				}

				Object endCropObj = endRangeObj;
				if (((Comparable)endRangeObj).compareTo(maxX) > 0) {
					// end of existing span occurred after crop
					endCropObj = maxX;
				}
				
				if (startCropObj.equals(endCropObj)) {
					// range selected is only one point and not a range (span)
					// let's ignore
					continue;
				}

				// either label range or span range
				if ( (axisRanges.get(0) instanceof AxisModel.LabelRange) ) {
					axisRange = new AxisModel.LabelRange(startCropObj, endCropObj);
				} else {
					axisRange = new AxisModel.SpanRange(startCropObj, endCropObj);
				}				

				timeAxisRanges.add(axisRange);
			}
		}
		
		return timeAxisRanges;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// Only the first drag event of a gesture records the start; later events are ignored until
		// zoomToSelection resets selecting. The flag under STRINGS[20] must be present.
		if ((Boolean)getProperty(STRINGS[20]) && !selecting) {
			dragStart = e.getPoint();
			selecting = true;
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// Each move is forwarded to motion-listening renderers the same way as in mouseExited,
		// then the graph is repainted.
		if (dataRenderer instanceof MouseMotionListener)
			((MouseMotionListener)dataRenderer).mouseMoved(e);
		
		for (Iterator<ChartRenderer> itr = renderers.iterator(); itr.hasNext(); ) {
			ChartRenderer renderer = itr.next();
			if (renderer instanceof MouseMotionListener) {
				((MouseMotionListener)renderer).mouseMoved(e);
			}
		}
        graphPanel.repaint();
	}
	
	private JPanel createZoomButtons() {
		// One button undoes the last zoom and the other restores the state before the first zoom,
		// side by side in a horizontal row.
		JPanel zoomButtons = new JPanel();
		BoxLayout buttonLayout = new BoxLayout(zoomButtons, BoxLayout.X_AXIS);
		zoomButtons.setLayout(buttonLayout);

		JButton undoButton = new JButton(STRINGS[1]);
		undoButton.addActionListener( new UndoZoomAction(this));
		zoomButtons.add(undoButton);
		
		JButton resetButton = new JButton(STRINGS[0]);
		resetButton.addActionListener( new ResetZoomAction(this));
		zoomButtons.add(resetButton);
		
		return zoomButtons;
	}
	
	
	/**
     * Label which paints a swatch of color.
     */
    static class ColorSwatch extends JLabel
    {

        /**
         * Written directly by buildLayout as well as through setPaintColor.
         */
        private Color paintColor;
        private int width;
        private int height;

        /**
         * Creates a <code>ColorSwatch</code> instance.
         * @param wide  set to the width, in pixels, of the swatch.
         * @param tall  set to the height, in pixels, of the swatch.
         * @param c determines the color that is painted in the swatch.
         */
        ColorSwatch(int wide, int tall, Color c)
        {
            width = wide;
            height = tall;
            paintColor = c;
            setPreferredSize(new Dimension(width, height));
        }
        
        /**
         * Sets the color which is painted on this swatch.
         * @param c
         */
        public void setPaintColor(Color c)
        {
            paintColor = c;
        }
        
        /**
         * Renders the swatch component.
         */
        @Override
        public void paint(Graphics g)
        {
            // Paints from the stored width and height, not the current size: a 25 by 25 swatch
            // fills a 21 by 21 square starting 2 pixels in and outlines pixels 0 to 24 in light
            // gray, then the label's own painting draws any text or icon on top.
            g.setColor( paintColor );
            g.fillRect(2, 2, width - 4, height - 4);
            g.setColor( Color.LIGHT_GRAY );
            g.drawRect(0, 0, width - 1, height - 1);
            super.paint( g );
        }
    }
	
    /**
     * Exports the chart panel image on the event dispatch thread.
     */
    private class ExportImageRunnable implements Runnable {

        private ChartPanel chartPanel;
        private String fileName;

        public ExportImageRunnable(ChartPanel chartPanel, String fileName)
        {
        	this.chartPanel =  chartPanel;
        	this.fileName = fileName;
        }

        public void run()
        {
            // Runs on the event dispatch thread, where exportImage passes its thread check and
            // writes the file.
            chartPanel.exportImage(fileName);
        }
        
    }

    /**
     * Restores the previous zoom state.
     */
    private static class UndoZoomAction implements ActionListener {

        private ChartPanel chartPanel;

        UndoZoomAction(ChartPanel chartPanel)
        {
            this.chartPanel = chartPanel;
        }

        public void actionPerformed(ActionEvent event)
        {
            chartPanel.undoZoom(false);
        }
    }

    /**
     * Restores the state before the first zoom.
     */
    private static class ResetZoomAction implements ActionListener {

        private ChartPanel chartPanel;

        ResetZoomAction(ChartPanel chartPanel)
        {
            this.chartPanel = chartPanel;
        }

        public void actionPerformed(ActionEvent event)
        {
            chartPanel.undoZoom(true);
        }
    }
	
	/**
	 * Bounds of a zoom range; findSelection returns one with both ends null for a reversed drag,
	 * which isValid rejects.
	 */
	private static class Selection {
		Object start;
		Object end;
		
		public Selection(Object start, Object end) {
			this.start = start;
			this.end = end;
		}

		public Object getStart() {
			return start;
		}

		public Object getEnd() {
			return end;
		}
		
		public boolean isValid() {
			if (start == null || end == null) {
				return false;
			} else {
				return true;
			}
		}
	}
	
	/**
	 * Snapshot taken before a zoom, holding the data set then shown and the x axis range lists as
	 * the references given; undoZoom restores from it.
	 */
	private class ZoomState {
		private DataSet dataSet;
		private List<AxisModel.LabelRange> labelRanges;
		private List<AxisModel.SpanRange> spanRanges;

		public ZoomState(DataSet dataSet, List<AxisModel.LabelRange> labelRanges, List<AxisModel.SpanRange> spanRanges) {
			this.dataSet = dataSet;
			this.labelRanges = labelRanges;
			this.spanRanges = spanRanges;
		}
		
		public DataSet getDataSet() {
			return dataSet;
		}
		
		public List<AxisModel.LabelRange> getLabelRanges() {
			return labelRanges;
		}
		
		public List<AxisModel.SpanRange> getSpanRanges() {
			return spanRanges;
		}
	}

}
