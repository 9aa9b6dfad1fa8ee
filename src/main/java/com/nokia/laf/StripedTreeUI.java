/*
 * A Swing tree UI built on the Metal tree UI that paints alternating row stripes, full-width
 * selection bands and focus rectangles, a hover rollover, a dashed separator under the last child
 * of a collapsed group, and search-text highlights inside renderer labels. Tree client properties
 * switch each feature on or off, and UIManager entries supply colors and row heights; both are
 * looked up by index in key tables. update paints the background first, then the stripes and the
 * selection bands, and then the inherited paint, which calls paintRow for each visible row. Inner
 * listeners keep the hovered row in a Point client property and repaint rows on hover, focus and
 * selection changes. A delegating mouse listener raises the pressed flag while a press is handled,
 * so getPathBounds returns widened bounds to the inherited press logic.
 */
package com.nokia.laf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.LookAndFeel;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.labels.highlight.HighlightPainter;
import com.nokia.widgets.tree.SearchMatch;
import com.nokia.widgets.tree.TreeCellTooltipRenderer;
import com.nokia.widgets.util.ComponentStates;
import com.nokia.widgets.util.HighlightColors;
import com.nokia.widgets.util.PropertyUtil;
import com.nokia.widgets.util.ScaleUtil;

public class StripedTreeUI
  extends MetalTreeUI
{
  /**
   * Registered as both mouse listener and motion listener, so enter, exit and move events all
   * update the hover point.
   */
  protected MouseInputAdapter mouseHandler = new MouseHoverHandler();
  protected FocusListener focusHandler = new FocusRepaintHandler();
  protected PropertyChangeListener propertyHandler = new TreePropertyHandler();
  /**
   * One-pixel stroke drawn as 1 pixel on and 2 pixels off, with butt caps and dash phase 1;
   * paintDashedConnector uses it for the group separator.
   */
  private Stroke dashedStroke = new BasicStroke(1.0F, 0, 1, 0.0F, new float[] { 1.0F, 2.0F }, 1.0F);
  /**
   * True only while the wrapped listener's mousePressed runs; getPathBounds reads it.
   */
  private boolean pressed = false;
  /**
   * Added to the tree in installListeners, and also moved from the old selection model to the new
   * one by TreePropertyHandler.
   */
  public TreeSelectionListener selectionListener = new SelectionRepaintListener();
  /**
   * Client-property and UIManager keys, used by index throughout this class; the hover and
   * property handlers declare their own tables of the same name, which shadow this one inside
   * them.
   */
  private static final String[] keys = decode(new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" }, new int[] { 82, 81, 108, 65, 11 });
  
  /**
   * Restores the stored key strings by XOR-ing every character with a
   * repeating mask.
   */
  private static String[] decode(String[] encoded, int[] mask)
  {
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      int index = 0;
      do
      {
        chars[index] = (char)(chars[index] ^ mask[index % mask.length]);
        index++;
      } while (index < chars.length);
      decoded[n] = new String(chars).intern();
    }
    return decoded;
  }
  
  /**
   * Each tree gets its own instance, so the pressed flag and the listeners belong to one tree.
   */
  public static ComponentUI createUI(JComponent c)
  {
    return new StripedTreeUI();
  }
  
protected TreeCellRenderer createDefaultCellRenderer()
  {
    return new TreeCellTooltipRenderer();
  }
  
  /**
   * Wraps the inherited mouse listener so that presses pass through DelegatingMouseListener, which
   * sets the pressed flag.
   */
  protected MouseListener createMouseListener()
  {
    return new DelegatingMouseListener(super.createMouseListener());
  }
  
  protected void installDefaults()
  {
    super.installDefaults();
    int defRowHeight;
    // Registration lets the tooltip renderer's per-cell tooltips appear.
    ToolTipManager.sharedInstance().registerComponent(this.tree);
    LookAndFeel.installBorder(this.tree, keys[19]);
    // The alternate size uses a different UIManager height; either value is scaled before it is
    // set as the row height.
    if (ComponentStates.isAlternateSize((Component)this.tree)) {
      defRowHeight = ScaleUtil.scale(UIManager.getInt(keys[16]));
    } else {
      defRowHeight = ScaleUtil.scale(UIManager.getInt(keys[18]));
    }
    this.tree.setRowHeight(defRowHeight);
    // The hover handlers read this Point and move it in place, with the hovered row in x, so it
    // must exist before the first mouse event; (-1, -1) means no row is hovered.
    this.tree.putClientProperty(keys[17], new Point(-1, -1));
    this.tree.setShowsRootHandles(true);
    this.tree.setExpandsSelectedPaths(true);
  }
  
  /**
   * The same listener instances are removed in uninstallListeners, so a later install does not
   * stack duplicates.
   */
  protected void installListeners()
  {
    super.installListeners();
    this.tree.addMouseListener(this.mouseHandler);
    this.tree.addMouseMotionListener(this.mouseHandler);
    this.tree.addFocusListener(this.focusHandler);
    this.tree.addPropertyChangeListener(this.propertyHandler);
    this.tree.addTreeSelectionListener(this.selectionListener);
  }
  
  protected void uninstallListeners()
  {
    super.uninstallListeners();
    this.tree.removeMouseListener(this.mouseHandler);
    this.tree.removeMouseMotionListener(this.mouseHandler);
    this.tree.removeFocusListener(this.focusHandler);
    this.tree.removePropertyChangeListener(this.propertyHandler);
    this.tree.removeTreeSelectionListener(this.selectionListener);
  }
  
  /**
   * Order matters: stripes and selection bands go down first, and the rows painted by paint(g, c)
   * draw over them.
   */
  public void update(Graphics g, JComponent c)
  {
    if (c.isOpaque())
    {
      g.setColor(c.getBackground());
      g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }
    paintRowStripes(g);
    // Setting this client property to TRUE leaves out the full-width selection bands.
    if (!Boolean.TRUE.equals(this.tree.getClientProperty(keys[0]))) {
      paintSelectionBackground(g);
    }
    paint(g, c);
  }
  
  /**
   * With striping on (it defaults to true) and a press in progress, the bounds stretch to the
   * tree's right edge, and leaves also start at x 0. For example, a leaf at x 40 with width 60 in
   * a 300-pixel tree becomes x 0, width 300, and a parent at x 20 becomes width 280.
   */
  public Rectangle getPathBounds(JTree tree, TreePath path)
  {
    Rectangle rect = super.getPathBounds(tree, path);
    boolean stripedRow = PropertyUtil.getBoolean(tree, keys[21], true);
    // while a mouse press is handled, the bounds reach to the right edge of the tree
    if ((this.pressed) && (stripedRow))
    {
      if (rect != null)
      {
        if (this.treeModel.isLeaf(path.getLastPathComponent())) {
          rect.x = 0;
        }
        rect.width = (tree.getWidth() - rect.x);
      }
      return rect;
    }
    return rect;
  }
  
  /**
   * Stripes only the rows that overlap the clip. Even rows get one UIManager color and odd rows
   * the other, each across the full tree width.
   */
  private void paintRowStripes(Graphics g)
  {
    if (PropertyUtil.isPropertySet(this.tree, keys[26]))
    {
      Rectangle graphicsRect = g.getClipBounds();
      // Closest paths at x 0 for the clip's top and bottom edges give the first and last rows.
      // With 20-pixel rows and a clip at y 50 and height 40, y 50 gives row 2 and y 89 gives row
      // 4.
      int startRow = getRowForPath(this.tree, getClosestPathForLocation(this.tree, 0, graphicsRect.y));
      int endRow = getRowForPath(this.tree, getClosestPathForLocation(this.tree, 0, graphicsRect.y + graphicsRect.height - 1));
      // A negative row means no path was found, for example in an empty tree, so nothing is
      // striped.
      if ((startRow > -1) && (endRow > -1))
      {
        for (int row = startRow; row <= endRow; row++)
        {
          if (getPathForRow(this.tree, row) != null)
          {
            Rectangle rowRect = this.tree.getRowBounds(row);
            if (rowRect != null)
            {
              g.setColor(row % 2 == 0 ? UIManager.getColor(keys[25]) : UIManager.getColor(keys[27]));
              
              g.fillRect(0, rowRect.y, this.tree.getWidth(), rowRect.height);
            }
          }
        }
      }
    }
  }
  
  /**
   * With this client property TRUE, cached node sizes are thrown away on every paint, so row
   * widths are measured again.
   */
  public void paint(Graphics g, JComponent c)
  {
    if ((this.treeState != null) && (Boolean.TRUE.equals(c.getClientProperty(keys[22])))) {
      this.treeState.invalidateSizes();
    }
    // An empty tree gets the empty-state text before the inherited paint runs.
    if ((this.tree != null) && (this.tree.getRowCount() <= 0)) {
      LafSettings.paintEmptyText(g, this.tree, getEmptyMessage());
    }
    super.paint(g, c);
  }
  
  /**
   * A tree's own client property takes precedence over the UIManager default; the result is null
   * when neither is set.
   */
  protected String getEmptyMessage()
  {
    Object result = this.tree.getClientProperty(keys[13]);
    if (result == null) {
      result = UIManager.get(keys[12]);
    }
    return result == null ? null : result.toString();
  }
  
  /**
   * Fills each selected row across the full tree width with the background the renderer reports
   * for that row, so the band matches the renderer's own selection color.
   */
  protected void paintSelectionBackground(Graphics g)
  {
    int[] selectionRows = this.tree.getSelectionRows();
    // With no focused row, row 0 is treated as focused for the renderer's hasFocus argument.
    int focusedRow = getFocusedRow();
    if (focusedRow < 0) {
      focusedRow = 0;
    }
    if (selectionRows != null)
    {
      for (int selectedRow : selectionRows)
      {
        Rectangle selectionBounds = this.tree.getRowBounds(selectedRow);
        if (selectionBounds != null)
        {
          // Expanded and leaf are passed as false because only the renderer's background is read
          // here.
          Component renderer = this.currentCellRenderer.getTreeCellRendererComponent(this.tree, this.tree.getPathForRow(selectedRow).getLastPathComponent(), this.tree.isRowSelected(selectedRow), false, false, selectedRow, focusedRow == selectedRow);
          
          Color bgColor = renderer.getBackground();
          if (bgColor == null)
          {
            // Falls back to the palette's selection color when the renderer has no background.
            g.setColor(ColorPalette.getSelectionBackground());
          }
          else
          {
            g.setColor(bgColor);
          }
          g.fillRect(0, selectionBounds.y, this.tree.getWidth(), selectionBounds.height);
        }
      }
    }
    // The focus rectangle outlines the whole row width and is drawn only while the tree owns
    // focus.
    if ((focusedRow >= 0) && (this.tree.isFocusOwner()))
    {
      Rectangle focusRect = this.tree.getRowBounds(focusedRow);
      if (focusRect != null)
      {
        g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
        g.drawRect(0, focusRect.y, this.tree.getWidth() - 1, focusRect.height - 1);
      }
    }
  }
  
  protected void paintRow(Graphics g, Rectangle clipBounds, Insets insets, Rectangle bounds, TreePath path, int row, boolean isExpanded, boolean hasBeenExpanded, boolean isLeaf)
  {
    // The row being edited is skipped because its editor component is shown there.
    if ((this.editingComponent != null) && (this.editingRow == row))
    {
      return;
    }
    // While the tree has focus but no lead row, row 0 takes the focus look, as in
    // paintSelectionBackground.
    int focusedRow = getFocusedRow();
    if ((this.tree.isFocusOwner()) && (focusedRow < 0)) {
      focusedRow = 0;
    }
    String highlightText = (String)this.tree.getClientProperty(keys[10]);
    boolean isSelected = this.tree.isRowSelected(row);
    
    Component rendererComponent = this.currentCellRenderer.getTreeCellRendererComponent(this.tree, path.getLastPathComponent(), isSelected, isExpanded, isLeaf, row, focusedRow == row);
    
    // Stripe colors are applied to the renderer after it is configured, so they override its
    // unselected background.
    applyStripeBackground(rendererComponent, row, isSelected);
    
    int startInset = 0;
    // The renderer receives the selected state under a client property and may give its own start
    // inset; the inset defaults to 4.
    if (rendererComponent instanceof JComponent)
    {
      ((JComponent)rendererComponent).putClientProperty(keys[8], Boolean.valueOf(isSelected));
      startInset = PropertyUtil.getInt((JComponent)rendererComponent, keys[9], Integer.valueOf(4));
    }
    // The label returned here carries this row's highlights, which are reset after painting.
    JLabel obsoleteParentLabel = highlightLabels(path, null, highlightText, rendererComponent);
    
    boolean mouseOverRow = false;
    // The hover point keeps the row in x; a disabled tree never shows hover.
    Point mouseOverCell = (Point)this.tree.getClientProperty(keys[6]);
    if (mouseOverCell != null) {
      mouseOverRow = (row == (int)mouseOverCell.getX()) && (this.tree.isEnabled());
    }
    this.rendererPane.paintComponent(g, rendererComponent, this.tree, bounds.x, bounds.y, bounds.width, bounds.height, true);
    // Rollover is drawn only on unselected hovered rows and only while its client property
    // (default true) allows it.
    if ((mouseOverRow) && (!isSelected) && (PropertyUtil.getBoolean(this.tree, keys[4], true)))
    {
      // The inner cell rectangle runs from the start inset to the renderer's preferred width; for
      // bounds x 40, inset 4 and preferred width 100, it is x 44 with width 95 and is two pixels
      // shorter than the row.
      Rectangle cellRect = new Rectangle(bounds.x + startInset, bounds.y, rendererComponent.getPreferredSize().width - startInset - 1, bounds.height - 2);
      
      LafSettings.paintRollover(g, rendererComponent, 1, bounds.y, this.tree.getWidth() - 3, bounds.height - 1, cellRect);
    }
    // Focus lines are left out when the corresponding client property is TRUE.
    if ((focusedRow == row) && (this.tree.isFocusOwner()) && (!Boolean.TRUE.equals(this.tree.getClientProperty(keys[5]))))
    {
      paintFocusLines(g, bounds);
    }
    if (!Boolean.TRUE.equals(this.tree.getClientProperty(keys[7]))) {
      paintDashedConnector((Graphics2D)g, bounds, path, row);
    }
    // Clears highlight ranges only after the label has been painted, so the next row configured
    // with it starts without them.
    if (obsoleteParentLabel != null) {
      clearHighlight(obsoleteParentLabel);
    }
  }
  
  /**
   * Does nothing unless striping is set; selected rows keep the renderer's selection background.
   */
  protected void applyStripeBackground(Component renderer, int row, boolean isSelected)
  {
    if (PropertyUtil.isPropertySet(this.tree, keys[2]))
    {
      if (!isSelected) {
        renderer.setBackground(row % 2 == 0 ? UIManager.getColor(keys[3]) : UIManager.getColor(keys[1]));
      }
    }
  }
  
  /**
   * Returns the label that received highlights, or the passed label when none was highlighted. A
   * null or empty highlight text does nothing. A label renderer is searched directly, and any
   * other renderer has its child labels searched.
   */
  protected JLabel highlightLabels(TreePath path, JLabel obsoleteParentLabel, String highlightText, Component renderer)
  {
    if ((highlightText != null) && (!highlightText.isEmpty()))
    {
      JLabel parentLabel = obsoleteParentLabel;
      if ((renderer instanceof JLabel))
      {
        parentLabel = (JLabel)renderer;
        String labelText = parentLabel.getText();
        if (labelText != null)
        {
          // split treats the separator key as a regular expression; each resulting term is
          // highlighted on its own.
          String[] searchValues = highlightText.split(keys[24]);
          for (String v : searchValues)
          {
            highlightTextMatches(parentLabel, v, false);
            // The current search match gets the stronger color only when it belongs to this row's
            // path and the label contains the term, ignoring case.
            SearchMatch match = (SearchMatch)this.tree.getClientProperty(keys[23]);
            if ((match != null) && (path.equals(match.getPath())) && (labelText.toLowerCase().contains(v.toLowerCase()))) {
              applyMatchHighlight(parentLabel, match);
            }
          }
          return parentLabel;
        }
        return parentLabel;
      }
      // The return value of the child search is not used; the passed label is returned.
      highlightChildLabels(path, parentLabel, highlightText, renderer);
      return parentLabel;
    }
    return obsoleteParentLabel;
  }
  
  /**
   * Depth-first walk over the renderer's children: labels go to highlightLabels, other containers
   * are walked again, and the passed label comes back unchanged.
   */
  protected JLabel highlightChildLabels(TreePath path, JLabel returnLabel, String highlightText, Component renderer)
  {
    if ((renderer instanceof Container))
    {
      for (Component component : ((Container)renderer).getComponents()) {
        if ((component instanceof JLabel))
        {
          highlightLabels(path, returnLabel, highlightText, component);
        }
        else if ((component instanceof Container))
        {
          highlightChildLabels(path, returnLabel, highlightText, component);
        }
      }
      return returnLabel;
    }
    return returnLabel;
  }
  
  private void paintFocusLines(Graphics g, Rectangle bounds)
  {
    g.setColor(NokiaLookAndFeel.getCurrentTheme().getFocusColor());
    g.drawLine(bounds.x, bounds.y, bounds.x + bounds.width, bounds.y);
    // The bottom line sits at height minus 1 so it stays inside the row's bounds.
    g.drawLine(bounds.x, bounds.y + bounds.height - 1, bounds.x + bounds.width, bounds.y + bounds.height - 1);
  }
  
  /**
   * Returns the lead selection row only while the tree owns focus, and -1 otherwise.
   */
  protected int getFocusedRow()
  {
    if (this.tree.isFocusOwner()) {
      return getRowForPath(this.tree, this.tree.getLeadSelectionPath());
    }
    return -1;
  }
  
  /**
   * Root-level paths have no parent and never get the separator.
   */
  private void paintDashedConnector(Graphics2D g, Rectangle bounds, TreePath path, int row)
  {
    TreePath parent = path.getParentPath();
    if (parent != null)
    {
      // The closest path to the tree's bottom edge gives the last row, which never gets a
      // separator.
      int lastRowForFocusedParent = getRowForPath(this.tree, getClosestPathForLocation(this.tree, 0, this.tree.getHeight()));
      
      TreePath lastChild = getLastChildPath(parent);
      // a dashed line below the last child of a collapsed group, except on the last row
      if ((row != lastRowForFocusedParent) && (!this.tree.isExpanded(row)) && (lastChild != null) && (lastChild.equals(path)))
      {
        // The Graphics is reused for later rows, so the color and stroke are restored after the
        // dashed line.
        Color gc = g.getColor();
        Stroke gs = g.getStroke();
        g.setColor(UIManager.getColor(keys[20]));
        g.setStroke(this.dashedStroke);
        g.drawLine(0, bounds.y + bounds.height - 1, this.tree.getWidth() - 1, bounds.y + bounds.height - 1);
        g.setColor(gc);
        g.setStroke(gs);
      }
    }
  }
  
  /**
   * The range starts at the match offset and runs for the length of its text; for offset 3 and
   * text "abc" it covers 3 to 6.
   */
  protected void applyMatchHighlight(JLabel label, SearchMatch match)
  {
    paintHighlight(label, match.getOffset(), match.getOffset() + match.getText().length(), HighlightColors.getCurrentMatchColor());
  }
  
  /**
   * The public entry point clears earlier highlights when the text does not occur.
   */
  public void highlightText(JLabel rendererLabel, String highlightText)
  {
    highlightTextMatches(rendererLabel, highlightText, true);
  }
  
  /**
   * Compares ignoring case. Highlights come from a regular expression built from the term, and
   * each found span is painted. highlightLabels passes false so that a later term that does not
   * match keeps earlier terms' highlights.
   */
  private void highlightTextMatches(JLabel rendererLabel, String highlightText, boolean clearWhenNoMatch)
  {
    String label = rendererLabel.getText().toLowerCase();
    // A plain substring test gates the regex search, so a term that is not contained literally
    // never reaches the pattern.
    if ((highlightText != null) && (label.indexOf(highlightText.toLowerCase()) >= 0))
    {
      Pattern pattern = Pattern.compile(highlightText.toLowerCase().replaceAll(keys[15], keys[14]));
      
      Matcher matcher = pattern.matcher(label);
      while (matcher.find()) {
        paintHighlight(rendererLabel, matcher.start(), matcher.end(), HighlightColors.getMatchColor());
      }
    }
    else if (clearWhenNoMatch)
    {
      clearHighlight(rendererLabel);
    }
  }
  
  public void paintHighlight(JLabel label, int start, int end, Color color)
  {
    LafSettings.highlightRange(label, start, end, color);
  }
  
  /**
   * Labels with no highlight painter stored under the client property are left as they are.
   */
  public void clearHighlight(JLabel label)
  {
    HighlightPainter painter = (HighlightPainter)label.getClientProperty(keys[11]);
    if (painter != null) {
      painter.reset();
    }
  }
  
  /**
   * On any selection change, repaints the area of row 0; nothing happens when the tree is null or
   * row 0 has no bounds.
   */
  private class SelectionRepaintListener
    implements TreeSelectionListener
  {
    private SelectionRepaintListener() {}
    
    public void valueChanged(TreeSelectionEvent e)
    {
      Rectangle rect = null;
      if (StripedTreeUI.this.tree != null) {
        rect = StripedTreeUI.this.tree.getRowBounds(0);
      }
      if (rect != null) {
        StripedTreeUI.this.tree.repaint(rect);
      }
    }
  }
  
  /**
   * Reacts to three properties: a sizing change, a change to null of the property named by key 4,
   * and a new selection model.
   */
  private class TreePropertyHandler
    implements PropertyChangeListener
  {
    private static final String[] keys = decode(new String[] { "", "", "", "", "", "" }, new int[] { 34, 56, 26, 7, 85 });
    
    private TreePropertyHandler() {}
    
    public void propertyChange(PropertyChangeEvent evt)
    {
      String property = evt.getPropertyName();
      // Recomputes the row height as installDefaults does, then revalidates and repaints because
      // every row's height changed.
      if (keys[3].equals(property))
      {
        int defRowHeight;
        if (ComponentStates.isAlternateSize((Component)StripedTreeUI.this.tree)) {
          defRowHeight = ScaleUtil.scale(UIManager.getInt(keys[5]));
        } else {
          defRowHeight = ScaleUtil.scale(UIManager.getInt(keys[0]));
        }
        StripedTreeUI.this.tree.setRowHeight(defRowHeight);
        StripedTreeUI.this.tree.revalidate();
        StripedTreeUI.this.tree.repaint();
        return;
      }
      if ((keys[4].equals(evt.getPropertyName())) && (evt.getNewValue() == null) && (StripedTreeUI.this.tree != null))
      {
        Point lastMousePosition = (Point)StripedTreeUI.this.tree.getClientProperty(keys[2]);
        if (lastMousePosition == null) {
          return;
        }
        // Point.move sets the hover point in place to (-1, -1), so no row keeps its rollover.
        lastMousePosition.move(-1, -1);
        return;
      }
      // The repaint listener follows the tree to its new selection model.
      if (keys[1].equals(evt.getPropertyName()))
      {
        Object oldValue = evt.getOldValue();
        if ((oldValue instanceof TreeSelectionModel)) {
          ((TreeSelectionModel)oldValue).removeTreeSelectionListener(StripedTreeUI.this.selectionListener);
        }
        Object newValue = evt.getNewValue();
        if ((newValue instanceof TreeSelectionModel)) {
          ((TreeSelectionModel)newValue).addTreeSelectionListener(StripedTreeUI.this.selectionListener);
        }
      }
    }
  }
  
  /**
   * Focus gain and loss both repaint the lead row, so its focus rectangle and lines appear or
   * disappear.
   */
  private class FocusRepaintHandler
    extends FocusAdapter
  {
    private FocusRepaintHandler() {}
    
    public void focusLost(FocusEvent e)
    {
      if (StripedTreeUI.this.tree == null) {
        return;
      }
      int leadRow = StripedTreeUI.this.tree.getLeadSelectionRow();
      // A lead row of -1 is mapped to row 0, the row that takes the focus look when there is no
      // lead; without bounds the whole tree repaints.
      Rectangle lead = StripedTreeUI.this.tree.getRowBounds(Math.max(leadRow, 0));
      if (lead == null)
      {
        StripedTreeUI.this.tree.repaint();
        return;
      }
      // Widened to the full tree width because the focus decoration spans the whole row.
      lead = new Rectangle(lead);
      lead.x = 0;
      lead.width = StripedTreeUI.this.tree.getWidth();
      StripedTreeUI.this.tree.repaint(lead);
    }
    
    public void focusGained(FocusEvent e)
    {
      focusLost(e);
    }
  }
  
  /**
   * The hovered row lives in x of the shared Point; y is carried along unchanged.
   */
  private class MouseHoverHandler
    extends MouseInputAdapter
  {
    private static final String[] keys = decode(new String[] { "", "" }, new int[] { 12, 1, 89, 20, 32 });
    private MouseHoverHandler() {}
    
    public void mouseEntered(MouseEvent e)
    {
      mouseMoved(e);
    }
    
    /**
     * Resets the hover to -1 and repaints the previously hovered row across its full width.
     */
    public void mouseExited(MouseEvent e)
    {
      Point currentOver = (Point)StripedTreeUI.this.tree.getClientProperty(keys[0]);
      
      // Cloned first because the stored Point is reset in place on the next line.
      Point lastOver = (Point)currentOver.clone();
      currentOver.move(-1, -1);
      int lastRow = (int)lastOver.getX();
      Rectangle rowBounds = StripedTreeUI.this.tree.getRowBounds(lastRow);
      if (rowBounds != null)
      {
        rowBounds.x = 0;
        rowBounds.width = StripedTreeUI.this.tree.getWidth();
        StripedTreeUI.this.tree.repaint(rowBounds);
      }
    }
    
    /**
     * The closest row is used only when the pointer lies inside that row's full-width band. With
     * 20-pixel rows, three rows and y 70, the closest row is 2 (y 40 to 59), so the hover becomes
     * -1.
     */
    public void mouseMoved(MouseEvent e)
    {
      Point currentOver = (Point)StripedTreeUI.this.tree.getClientProperty(keys[1]);
      int lastRowOver = (int)currentOver.getX();
      int newRowOver = StripedTreeUI.this.tree.getClosestRowForLocation(e.getX(), e.getY());
      Rectangle newBounds = StripedTreeUI.this.tree.getRowBounds(newRowOver);
      if (newBounds == null)
      {
        newBounds = new Rectangle(0, 0);
      }
      else
      {
        newBounds.x = 0;
        newBounds.width = StripedTreeUI.this.tree.getWidth();
      }
      // An empty rectangle contains no point, so when there are no rows the hover is -1 as well.
      if (!newBounds.contains(e.getPoint())) {
        newRowOver = -1;
      }
      // Updated in place with no putClientProperty call, so the tree sees no property change.
      currentOver.move(newRowOver, (int)currentOver.getY());
      
      // Both the old and the new hovered rows are repainted across the full width, so the rollover
      // moves cleanly.
      Rectangle lastRowBounds = StripedTreeUI.this.tree.getRowBounds(lastRowOver);
      if (lastRowBounds != null)
      {
        lastRowBounds.x = 0;
        lastRowBounds.width = StripedTreeUI.this.tree.getWidth();
        StripedTreeUI.this.tree.repaint(lastRowBounds);
      }
      if (newBounds != null)
      {
        newBounds.x = 0;
        newBounds.width = StripedTreeUI.this.tree.getWidth();
        StripedTreeUI.this.tree.repaint(newBounds);
      }
    }
  }
  
  /**
   * Forwards every event to the wrapped listener; only mousePressed adds behavior.
   */
  private class DelegatingMouseListener
    implements MouseListener
  {
    MouseListener delegate;
    
    public DelegatingMouseListener(MouseListener del)
    {
      this.delegate = del;
    }
    
    public void mouseClicked(MouseEvent e)
    {
      this.delegate.mouseClicked(e);
    }
    
    /**
     * The flag is set just around the delegate's press handling, so only the path lookups it makes
     * see the widened bounds.
     */
    public void mousePressed(MouseEvent e)
    {
      StripedTreeUI.this.pressed = true;
      this.delegate.mousePressed(e);
      StripedTreeUI.this.pressed = false;
    }
    
    public void mouseReleased(MouseEvent e)
    {
      this.delegate.mouseReleased(e);
    }
    
    public void mouseEntered(MouseEvent e)
    {
      this.delegate.mouseEntered(e);
    }
    
    public void mouseExited(MouseEvent e)
    {
      this.delegate.mouseExited(e);
    }
  }
}
