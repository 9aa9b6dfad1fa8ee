/*
 * Installs one shared delegate on panels that picks each panel's background from three UI-default
 * colors according to a client property, and repaints it with theme shapes, rounded borders and an
 * overlay. installUI loads the colors through installDefaults, registers the delegate as a
 * property listener and applies the initial background. propertyChange then reacts to later
 * client-property changes by recomputing the background, adjusting opacity or replacing the
 * border. update paints the background, border and overlay before the standard panel paint. All
 * string keys come from a table filled once when the class loads.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.tree.TreeCellRenderer;

import com.nokia.laf.borders.DefaultBorder;
import com.nokia.laf.borders.RoundedBorder;
import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.ColorConstants;
import com.nokia.widgets.util.PropertyUtil;

/**
 * Themed panel UI delegate.
 */
public class ThemedPanelUI extends BasicPanelUI implements PropertyChangeListener
{
  /**
   * One delegate is returned for every panel, so the color fields below are shared by all panels
   * using it.
   */
  private static ThemedPanelUI instance = new ThemedPanelUI();
  /**
   * Lookup keys indexed by fixed positions; filled once by the static block and never changed
   * afterwards.
   */
  private static final String[] strings;
  static
  {
    // Decodes the string table.
    String[] decoded = new String[11];
    // step starts at -1 so the first pass takes the default branch and fills slot 0; each later
    // pass fills the next slot until slot 10 sets done, giving exactly 11 passes.
    int step = -1;
    boolean done = false;
    while (!done)
    {
      String encoded = "";
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        char key;
        // The XOR key cycles with the character position modulo 5, so position 7 uses the same key
        // as position 2.
        switch (pos % 5)
        {
          case 0:
            key = 78;
            break;
          case 1:
            key = 61;
            break;
          case 2:
            key = 95;
            break;
          case 3:
            key = 110;
            break;
          default:
            key = 32;
        }
        chars[pos] = ((char)(chars[pos] ^ key));
      }
      String value = new String(chars).intern();
      // step records which slot the decoded value goes into next, advancing 0, 1, 2 and so on up
      // to 10.
      switch (step)
      {
        case 0:
          decoded[1] = value;
          step = 1;
          break;
        case 1:
          decoded[2] = value;
          step = 2;
          break;
        case 2:
          decoded[3] = value;
          step = 3;
          break;
        case 3:
          decoded[4] = value;
          step = 4;
          break;
        case 4:
          decoded[5] = value;
          step = 5;
          break;
        case 5:
          decoded[6] = value;
          step = 6;
          break;
        case 6:
          decoded[7] = value;
          step = 7;
          break;
        case 7:
          decoded[8] = value;
          step = 8;
          break;
        case 8:
          decoded[9] = value;
          step = 9;
          break;
        case 9:
          decoded[10] = value;
          done = true;
          break;
        default:
          decoded[0] = value;
          step = 0;
      }
    }
    strings = decoded;
  }

  /**
   * Protected so only the shared instance and subclasses are created.
   */
  protected ThemedPanelUI()
  {
  }

  /** Returns the shared instance. */
  public static ComponentUI createUI(final JComponent c)
  {
    return instance;
  }
  @Override
  public void installUI(JComponent c)
  {
    super.installUI(c);
    // Registering here lets later client-property changes reach propertyChange for this panel.
    c.addPropertyChangeListener(this);
    // Runs after super.installUI because BasicPanelUI.installUI calls installDefaults, which loads
    // the colors updateBackground reads.
    updateBackground(c);
  }

  @Override
  public void uninstallUI(final JComponent c)
  {
    super.uninstallUI(c);
    // Removes the listener added in installUI so the shared delegate stops reacting to a panel it
    // no longer paints.
    c.removePropertyChangeListener(this);
  }

  @Override
  public void installDefaults(final JPanel p)
  {
    super.installDefaults(p);
    // Each install overwrites these shared fields with the current UI defaults.
    bgColor = UIManager.getColor(strings[8]);
    primaryColor = UIManager.getColor(strings[6]);
    secondaryColor = UIManager.getColor(strings[7]);
    if (p instanceof TreeCellRenderer)
    {
      p.setOpaque(true);
    }
    // Checked after the renderer case, so a renderer panel with a rounded border ends up
    // non-opaque.
    if (p.getBorder() instanceof RoundedBorder)
    {
      p.setOpaque(false);
    }
  }

  @Override
  public void uninstallDefaults(final JPanel p)
  {
    super.uninstallDefaults(p);
    // Clearing these affects every panel sharing the delegate until another panel installs
    // defaults again.
    bgColor = null;
    primaryColor = null;
    secondaryColor = null;
  }

  public void propertyChange(final PropertyChangeEvent e)
  {
    String n = e.getPropertyName();
    // Either of these two properties triggers a recomputation of the background from the stored
    // colors.
    if (n.equals(strings[5]) || n.equals(strings[4]))
    {
      updateBackground((JComponent) e.getSource());
    }
    // A non-null value on this property makes a rounded-bordered panel non-opaque; a panel without
    // a rounded border returns here and skips the border check below.
    if (strings[2].equals(e.getPropertyName()) && e.getNewValue() != null)
    {
      JComponent source = (JComponent) e.getSource();
      if (source.getBorder() instanceof RoundedBorder)
      {
        source.setOpaque(false);
        if (!NokiaLookAndFeel.enabled)
        {
          return;
        }
      }
      else
      {
        return;
      }
    }
    if (strings[3].equals(e.getPropertyName()))
    {
      JComponent source = (JComponent) e.getSource();
      // Any change to this property replaces the current border with a new DefaultBorder.
      source.setBorder(new DefaultBorder());
    }
  }

  /**
   * Paints component's background and border and then paints the
   * component.
   */
  @Override
  public void update(Graphics g, JComponent c)
  {
    // Non-opaque panels skip all background filling and only get the border, overlay and content.
    if (c.isOpaque())
    {
      int type = PropertyUtil.getInteger(c, strings[9]);
      painting:
      {
        // When this property is set, a shape inset from the edges is painted; with the flag off
        // the break skips the plain fill below.
        if (PropertyUtil.isPropertySet(c, strings[10]))
        {
          PaintUtil.paintBackground(c, g, 1);
          // The inset shape starts at (2, 1) and is 4 smaller each way, so a 100x40 panel gets a
          // 96x36 shape.
          PaintUtil.paintInShape(c, g, LafSettings.createShape(c, 2, 1,
                  c.getWidth() - 4, c.getHeight() - 4));
          if (!NokiaLookAndFeel.enabled)
          {
            break painting;
          }
        }
        // Theme painting applies only to default (UIResource) backgrounds outside cell renderers
        // and not marked as the plain background type; anything else gets a flat fill.
        if (c.getBackground() instanceof UIResource
                 && !(c.getParent() instanceof CellRendererPane)
                 && type != ColorConstants.BACKGROUND.intValue())
        {
          PaintUtil.paintBackground(c, g);
          if (NokiaLookAndFeel.enabled)
          {
            g.setColor(c.getBackground());
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
          }
        }
        else
        {
          g.setColor(c.getBackground());
          g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
      }
    }
    // Rounded borders paint their own background after the fill so their corners sit over it.
    if (c.getBorder() instanceof RoundedBorder)
    {
      RoundedBorder b = (RoundedBorder) c.getBorder();
      b.paintBackground(g, c);
    }
    LafSettings.paintOverlay(g, c);
    paint(g, c);
  }

  /** {@inheritDoc} */
  @Override
  public void paint(final Graphics g, final JComponent c)
  {
    // Hints are set before the standard paint so content drawn by super.paint uses them.
    NokiaLookAndFeel.applyRenderingHints(g);
    super.paint(g, c);
  }

  /** Updates component's background. */
  private void updateBackground(final JComponent c)
  {
    // The integer client property chooses which of the three stored colors applies.
    Integer colorType = PropertyUtil.getInteger(c, strings[1]);
    Color background = c.getBackground();

    // Only null or UIResource backgrounds are replaced, so a color the application set explicitly
    // is kept.
    if (background == null || background instanceof UIResource)
    {
      selection:
      {
        // With the flag off, the first matching type ends the selection through the labeled break.
        if (colorType.equals(ColorConstants.SECONDARY))
        {
          background = secondaryColor;
          if (!NokiaLookAndFeel.enabled)
          {
            break selection;
          }
        }
        if (colorType.equals(ColorConstants.PRIMARY))
        {
          background = primaryColor;
          if (!NokiaLookAndFeel.enabled)
          {
            break selection;
          }
        }
        if (colorType.equals(ColorConstants.BACKGROUND))
        {
          background = bgColor;
          if (!NokiaLookAndFeel.enabled)
          {
            break selection;
          }
        }
        if (colorType.equals(ColorConstants.CONDITIONAL))
        {
          Object condition = c.getClientProperty(strings[0]);
          // A Boolean property picks primary for true and secondary for false; when it is absent
          // or not a Boolean, primary is used.
          if (condition != null && condition instanceof Boolean)
          {
            background = (Boolean) condition ? primaryColor : secondaryColor;
            if (NokiaLookAndFeel.enabled)
            {
              background = primaryColor;
            }
          }
          else
          {
            background = primaryColor;
          }
        }
      }

      // If no type matched, the original null or UIResource background is set back unchanged.
      c.setBackground(background);
    }
  }

  /**
   * Colors loaded from UI defaults in installDefaults and cleared in uninstallDefaults.
   */
  private Color bgColor;
  private Color primaryColor;
  private Color secondaryColor;
}
