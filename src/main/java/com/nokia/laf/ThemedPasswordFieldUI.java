/*
 * Gives password fields a themed look: a non-opaque field whose background, overlay, caret, key
 * bindings and listeners come from shared helper classes. installDefaults seeds a client property
 * from the UI defaults and turns opacity off. installListeners then creates the handlers that
 * uninstallListeners later removes. paintSafely draws the themed background itself, then the text,
 * then an overlay on top.
 */
package com.nokia.laf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.text.Caret;
import javax.swing.text.Keymap;

import com.nokia.laf.text.FilteredKeymap;
import com.nokia.laf.text.PropertyListener;
import com.nokia.laf.text.caret.CustomCaret;
import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.widgets.util.ComponentStates;

/**
 * Themed password field UI.
 */
public class ThemedPasswordFieldUI extends BasicPasswordFieldUI
{
  /**
   * Created in installListeners and removed in uninstallListeners, so it is null before the first
   * install.
   */
  protected MousePositionTracker inputHandler;
  protected PropertyListener textHandler = null;
  private static final String[] strings;
  static
  {
    // Decodes the string table.
    String[] decoded = new String[3];
    int step = -1;
    boolean done = false;
    while (!done)
    {
      String encoded = "";
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        char key;
        switch (pos % 5)
        {
          case 0:
            key = 18;
            break;
          case 1:
            key = 11;
            break;
          case 2:
            key = 14;
            break;
          case 3:
            key = 75;
            break;
          default:
            key = 4;
        }
        chars[pos] = ((char)(chars[pos] ^ key));
      }
      String value = new String(chars).intern();
      switch (step)
      {
        case 0:
          decoded[1] = value;
          step = 1;
          break;
        case 1:
          decoded[2] = value;
          done = true;
          break;
        default:
          decoded[0] = value;
          step = 0;
      }
    }
    strings = decoded;
  }

  /** Creates a new instance of this delegate. */
  public static ComponentUI createUI(final JComponent c)
  {
    // Each field gets its own delegate, so the handler fields are never shared between fields.
    return new ThemedPasswordFieldUI();
  }

  /**
   * Initializes a client property from the UI defaults if needed and makes
   * the field non-opaque.
   */
  @Override
  protected void installDefaults()
  {
    super.installDefaults();
    // The client property is seeded from the UI defaults only when it is absent, so a value set
    // beforehand is kept.
    if (getComponent().getClientProperty(strings[2]) == null)
    {
      getComponent().putClientProperty(strings[1],
                                       UIManager.get(strings[0]));
    }
    // Non-opaque so the standard text painting does not fill the background; paintSafely paints it
    // instead.
    getComponent().setOpaque(false);
  }

  /** Adds listeners to the component. */
  @Override
  protected void installListeners()
  {
    super.installListeners();
    // The handler is tied to this field and the property prefix of the password field UI.
    textHandler = new PropertyListener(getPropertyPrefix(),
                                       getComponent());
    ListenerRegistry.getInstance().register(getComponent());
    inputHandler = new MousePositionTracker();
    inputHandler.install(getComponent());
  }

  /** Sets keystrokes. */
  @Override
  protected void installKeyboardActions()
  {
    super.installKeyboardActions();
    LafSettings.installKeyBindings(getComponent());
  }

  /** Creates key map. */
  @Override
  protected Keymap createKeymap()
  {
    Keymap keymap = super.createKeymap();
    // Fields flagged by ComponentStates get their keymap wrapped in a FilteredKeymap; others keep
    // the standard one.
    if (ComponentStates.usesFilteredKeymap(getComponent()))
    {
      keymap = new FilteredKeymap(keymap);
    }
    return keymap;
  }

  /** Removes listeners from the component. */
  @Override
  protected void uninstallListeners()
  {
    super.uninstallListeners();
    // Needs installListeners to have run first, since textHandler and inputHandler are only
    // created there.
    textHandler.uninstall(getComponent());
    inputHandler.uninstall(getComponent());
    ListenerRegistry.getInstance().unregister(getComponent());
  }

  /** Creates the caret. */
  @Override
  protected Caret createCaret()
  {
    // A new caret is created for each field.
    return new CustomCaret();
  }

  /** Paints the text field. */
  @Override
  protected void paintSafely(final Graphics g)
  {
    NokiaLookAndFeel.applyRenderingHints(g);
    // Called explicitly because the field is non-opaque, so the standard paintSafely would skip
    // background painting.
    paintBackground(g);
    super.paintSafely(g);

    // Painted after the text so the overlay lies on top of it.
    LafSettings.paintOverlay(g, getComponent());
  }

  @Override
  protected void paintBackground(final Graphics g)
  {
    // Replaces the standard background fill with the themed one from LafSettings.
    LafSettings.paintBackground(g, getComponent());
  }
}
