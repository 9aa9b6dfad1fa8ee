/*
 * A gauge component whose value, minimum and maximum live in a NumberRangeModel, while its drawing
 * is done by the SpeedometerUI that updateUI installs. Each setter stores a display setting and
 * fires a bound property change named by an entry of the static strings table, so the UI and other
 * listeners can react; setValue fires only when the value changes. Two formatters turn numbers
 * into text, one for the current value and one for tick labels, and both fall back to
 * String.valueOf. The constructors lead to the one that takes a model.
 */
package com.nokia.widgets.speedometer;

import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.NumberFormatter;

public class Speedometer<T extends java.lang.Number>  extends JComponent
{
    private boolean                          paintLabels      = true;
    private com.nokia.widgets.numberrangemodel.NumberRangeModel<T> model            = null;
    private T                                tickSpacing;
    private int                              radius           = 160;
    private Color                            pointerColor     = Color.RED;
    private boolean                          paintMajorTicks  = true;
    private int                              majorTickCount   = 20;
    private boolean                          paintMinorTicks  = true;
    private T                                minorTickSpacing;
    private int                              minorTickCount   = 10;
    private String                           text             = "";
    private boolean                          valueIsDisplayed = true;
    /**
     * The value formatter always shows one fraction digit, so 12 gives "12.0". The tick formatter
     * shows at most one, so 12 gives "12" and 12.5 gives "12.5".
     */
    private InternationalFormatter           valueFormatter   = createFormatter(1, 1);
    private InternationalFormatter           tickLabelFormatter = createFormatter(1, 0);
    private int                              innerMargin      = 20;
    /**
     * The defaults equal -6π/5 and π/5, a span of 7π/5.
     */
    private double                           minAngle         = -3.7699111843077517;
    private double                           maxAngle         = 0.6283185307179586;
    private boolean                          showOuterGlow    = true;
    /**
     * These initializers read strings, which the static block fills when the class is initialized,
     * before any instance exists.
     */
    private Font                             currentValueFont = UIManager.getFont(strings[7]).deriveFont(
                                                                      Font.BOLD, 38f);
    private Font                             textFont         = UIManager.getFont(strings[6]).deriveFont(
                                                                      Font.BOLD, 17f);
    
    /**
     * Holds the font keys passed to UIManager.getFont and the property names the setters fire,
     * each looked up by index.
     */
    private static final String strings[];
    static{
    	// the strings are stored XOR-encoded
    	String encoded[] = {
    		"", "", "", "", "",
    		"", "", "", "", "",
    		"", "", "", "", "",
    		"", "", "", "", "",
    		"", "", "", "", ""
    	};
    	String strs[] = new String[25];
    	// Each character is XORed with a key chosen by x % 5 from five values; the result is
    	// interned and stored at the same index.
    	for (int i = 0; i < strs.length; i++)
    	{
    		char key[] = encoded[i].toCharArray();
    		for (int x=0 ;x<key.length ;x++)
    		{
    			int k=0;
    			switch(x%5){
    			case 0: k = 18;break;
    			case 1: k = 29;break;
    			case 2: k = 7;break;
    			case 3: k = 63;break;
    			default: k = 48;break;
    			}
    			key[x]^=k;
    		}
    		strs[i] = new String(key).intern();
    	}
    	strings = strs;
    }
    
    
    public Speedometer(final T minimum, final T maximum)
    {
        // The minimum is also used as the starting value.
        this(new DefaultNumberRangeModel<T>(minimum, minimum, maximum));
    }
    
    public Speedometer(final T value, final T minimum, final T maximum)
    {
        this(new DefaultNumberRangeModel<T>(value, minimum, maximum));
    }
    
    public Speedometer(final com.nokia.widgets.numberrangemodel.NumberRangeModel<T> model)
    {
        // updateUI runs before the model is assigned, so the model field is still null while the
        // UI is installed.
        updateUI();
        setForeground(Color.WHITE);
        setBackground(Color.BLACK);
        setBorder(BorderFactory.createEmptyBorder(24, 24, 24, 24));
        setFont(UIManager.getFont(strings[8]).deriveFont(Font.BOLD).deriveFont(18f));
        this.model = model;
        // The formatter is chosen once here, from the type of the first value: an Integer value
        // gets a formatter with no fraction digits, so 37.6 shows as "38".
        if (this.model.getValue() instanceof Integer)
        {
            valueFormatter = createIntegerFormatter();
        }
    }
    
    public Speedometer()
    {
        // Unchecked casts build a gauge from 0 to 100 that starts at 0 with Double values.
        this((T) Double.valueOf(0), (T) Double.valueOf(0), (T) Double.valueOf(100));
    }
    
    @Override
    public void updateUI()
    {
        // Each look-and-feel update replaces the delegate with a new SpeedometerUI.
        setUI(new SpeedometerUI<T>());
    }
    
    public SpeedometerUI getSpeedometerUI()
    {
        // The cast relies on updateUI having installed a SpeedometerUI.
        return (SpeedometerUI) ui;
    }
    
    public void setShowOuterGlow(boolean showOuterGlow)
    {
        boolean lastShowOuterGlow = this.showOuterGlow;
        this.showOuterGlow = showOuterGlow;
        firePropertyChange(strings[17], lastShowOuterGlow, this.showOuterGlow);
    }
    
    public boolean isShowOuterGlow()
    {
        return this.showOuterGlow;
    }
    
    public void setRadius(int radius)
    {
        int lastRadius = this.radius;
        this.radius = radius;
        firePropertyChange(strings[21], lastRadius, this.radius);
    }
    
    public int getRadius()
    {
        return this.radius;
    }
    
    public boolean isPaintLabels()
    {
        return this.paintLabels;
    }
    
    public com.nokia.widgets.numberrangemodel.NumberRangeModel<T> getModel()
    {
        return this.model;
    }
    
    /**
     * Falls back to String.valueOf when no formatter is set or the formatter throws a
     * ParseException. With the default formatter in a locale that uses a '.' separator, 12.34
     * gives "12.3".
     */
    public String formatValue(double value)
    {
        String valueStr;
        
        if (valueFormatter == null)
        {
            valueStr = String.valueOf(value);
        }
        else
        {
            try
            {
                valueStr = valueFormatter.valueToString(value);
            }
            catch (ParseException pe)
            {
                valueStr = String.valueOf(value);
            }
        }
        return valueStr;
    }
    
    /**
     * Without a tick formatter, labels use formatValue and so take on the value formatter's
     * digits; a ParseException falls back to String.valueOf.
     */
    public String formatTickLabel(double value)
    {
        String valueStr;
        
        if (tickLabelFormatter == null)
        {
            valueStr = formatValue(value);
        }
        else
        {
            try
            {
                valueStr = tickLabelFormatter.valueToString(value);
            }
            catch (ParseException pe)
            {
                valueStr = String.valueOf(value);
            }
        }
        return valueStr;
    }
    
    public void setModel(final com.nokia.widgets.numberrangemodel.NumberRangeModel<T> model)
    {
        com.nokia.widgets.numberrangemodel.NumberRangeModel<T> oldModel = this.model;
        this.model = model;
        // Only the reference changes; valueFormatter keeps the choice made in the constructor.
        firePropertyChange(strings[19], oldModel, this.model);
    }
    
    public T getValue()
    {
        return getModel().getValue();
    }
    
    public void setValue(final T value)
    {
        final com.nokia.widgets.numberrangemodel.NumberRangeModel<T> m = getModel();
        
        Number oldValue = m.getValue();
        // equals compares the class too, so an Integer 5 and a Double 5.0 count as different and
        // the update goes ahead.
        if (value.equals(oldValue))
        {
            // Value has not changed, so get out.
            return;
        }
        m.setValue(value);
        
        if (accessibleContext != null)
        {
            // The accessible event reports the value read back from the model after the set, while
            // the bound property event below reports the argument.
            accessibleContext.firePropertyChange(strings[12], oldValue, m.getValue());
        }
        firePropertyChange(strings[11], oldValue, value);
    }
    
    public Number getMinimum()
    {
        return getModel().getMinimum();
    }
    
    public void setMinimum(final T minimum)
    {
        // The bounds go straight to the model and an event always fires; the property change
        // support drops it when the old and new values are equal and non-null.
        Number oldMinimum = getModel().getMinimum();
        getModel().setMinimum(minimum);
        firePropertyChange(strings[13], oldMinimum, minimum);
    }
    
    public Number getMaximum()
    {
        return getModel().getMaximum();
    }
    
    public void setMaximum(final T maximum)
    {
        Number oldMaximum = getModel().getMaximum();
        getModel().setMaximum(maximum);
        firePropertyChange(strings[23], oldMaximum, maximum);
    }
    
    public void setPaintLabels(boolean paintLabels)
    {
        boolean oldPaintLabels = this.paintLabels;
        this.paintLabels = paintLabels;
        firePropertyChange(strings[2], oldPaintLabels, this.paintLabels);
    }
    
    public T getTickSpacing()
    {
        return this.tickSpacing;
    }
    
    public void setTickSpacing(final T tickSpacing)
    {
        Number oldTickSpacing = this.tickSpacing;
        this.tickSpacing = tickSpacing;
        firePropertyChange(strings[10], oldTickSpacing, this.tickSpacing);
    }
    
    public void setTickLabelFormatter(final InternationalFormatter tickLabelFormatter)
    {
        InternationalFormatter oldTickLabelFormatter = this.tickLabelFormatter;
        this.tickLabelFormatter = tickLabelFormatter;
        firePropertyChange(strings[9], oldTickLabelFormatter, this.tickLabelFormatter);
    }
    
    public void setPointerColor(final Color pointerColor)
    {
        Color oldColor = this.pointerColor;
        this.pointerColor = pointerColor;
        firePropertyChange(strings[24], oldColor, this.pointerColor);
    }
    
    public Color getPointerColor()
    {
        return this.pointerColor;
    }
    
    public boolean isPaintMajorTicks()
    {
        return this.paintMajorTicks;
    }
    
    public void setPaintMinorTicks(final boolean paintMinorTicks)
    {
        boolean oldPaintMinorTicks = this.paintMinorTicks;
        this.paintMinorTicks = paintMinorTicks;
        firePropertyChange(strings[14], oldPaintMinorTicks, this.paintMinorTicks);
    }
    
    public void setPaintMajorTicks(final boolean paintMajorTicks)
    {
        boolean oldPaintMajorTicks = this.paintMajorTicks;
        this.paintMajorTicks = paintMajorTicks;
        firePropertyChange(strings[4], oldPaintMajorTicks, this.paintMajorTicks);
    }
    
    public boolean isPaintMinorTicks()
    {
        return this.paintMinorTicks;
    }
    
    public int getMinorTickCount()
    {
        return this.minorTickCount;
    }
    
    public int getMajorTickCount()
    {
        return this.majorTickCount;
    }
    
    public T getMinorTickSpacing()
    {
        return this.minorTickSpacing;
    }
    
    public void setMinorTickSpacing(final T minorTickSpacing)
    {
        Number oldMinorTickSpacing = this.minorTickSpacing;
        this.minorTickSpacing = minorTickSpacing;
        firePropertyChange(strings[22], oldMinorTickSpacing, this.minorTickSpacing);
    }
    
    public void setText(final String text)
    {
        String oldText = this.text;
        this.text = text;
        firePropertyChange(strings[3], oldText, this.text);
    }
    
    public String getText()
    {
        return this.text;
    }
    
    public boolean isValueDisplayed()
    {
        return this.valueIsDisplayed;
    }
    
    public void setValueIsDisplayed(final boolean valueIsDisplayed)
    {
        boolean oldvalueIsDisplayed = this.valueIsDisplayed;
        this.valueIsDisplayed = valueIsDisplayed;
        firePropertyChange(strings[1], oldvalueIsDisplayed, this.valueIsDisplayed);
    }
    
    public void setValueFormatter(final InternationalFormatter valueFormatter)
    {
        InternationalFormatter oldValueFormatter = this.valueFormatter;
        this.valueFormatter = valueFormatter;
        firePropertyChange(strings[0], oldValueFormatter, this.valueFormatter);
    }
    
    public int getInnerMargin()
    {
        return this.innerMargin;
    }
    
    public void setInnerMargin(final int margin)
    {
        int oldInnerMargin = this.innerMargin;
        this.innerMargin = margin;
        firePropertyChange(strings[16], oldInnerMargin, this.innerMargin);
    }
    
    private static NumberFormatter createFormatter(final int maxDecimalDigits,
                                                   final int minDecimalDigits)
    {
        // Uses the default locale, so the decimal separator follows it. The first argument is the
        // maximum number of digits and the second the minimum. Grouping is off, so 1234.5 prints
        // without a thousands separator.
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(minDecimalDigits);
        numberFormat.setMaximumFractionDigits(maxDecimalDigits);
        numberFormat.setGroupingUsed(false);
        
        NumberFormatter result = new NumberFormatter(numberFormat);
        return result;
    }
    
    private static NumberFormatter createIntegerFormatter()
    {
        // Zero fraction digits on both bounds rounds to whole numbers, half-even by NumberFormat's
        // default, so 2.5 gives "2" and 3.5 gives "4".
        NumberFormatter result = createFormatter(0, 0);
        return result;
    }
    
    // setters/getters for the arcs' parameters
    
    public double getMinAngle()
    {
        return minAngle;
    }
    
    public void setMinAngle(double minAngle)
    {
        double oldMinAngle = this.minAngle;
        this.minAngle = minAngle;
        // Neither angle setter compares the two angles; each stores its value and fires the
        // change.
        firePropertyChange(strings[18], oldMinAngle, this.minAngle);
    }
    
    public double getMaxAngle()
    {
        return maxAngle;
    }
    
    public void setMaxAngle(double maxAngle)
    {
        double oldMaxAngle = this.maxAngle;
        this.maxAngle = maxAngle;
        firePropertyChange(strings[15], oldMaxAngle, this.maxAngle);
    }
    
    public Font getCurrentValueFont()
    {
        return currentValueFont;
    }
    
    public void setCurrentValueFont(Font currentValueFont)
    {
        Font oldCurrentValueFont = this.currentValueFont;
        this.currentValueFont = currentValueFont;
        firePropertyChange(strings[20], oldCurrentValueFont, this.currentValueFont);
    }
    
    public Font getTextFont()
    {
        return textFont;
    }
    
    public void setTextFont(Font textFont)
    {
        Font oldTextFont = this.textFont;
        // Like the other setters it only stores the value and fires the change; it does not call
        // repaint itself.
        this.textFont = textFont;
        firePropertyChange(strings[5], oldTextFont, this.textFont);
    }
}
