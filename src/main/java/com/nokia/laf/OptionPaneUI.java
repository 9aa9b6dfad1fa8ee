/*
 * Builds the Swing look of a JOptionPane: a message area with an optional side icon, above a
 * centered bar of buttons. installDefaults stores two colors from UIManager, and the message and
 * button areas paint their backgrounds with them when built. getButtons turns the pane's options,
 * or its option type and locale, into entries that addButtonComponents makes into buttons, each
 * with an action listener tied to its index and placed by addButtonComponent. The static
 * NokiaLookAndFeel.enabled flag switches several branches. UIManager keys and layout constraints
 * come from a static table filled by decode.
 */
package com.nokia.laf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.Locale;

import com.nokia.widgets.layout.ButtonBarLayout;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;

/**
 * Look-and-feel delegate for JOptionPane.
 */
public class OptionPaneUI extends BasicOptionPaneUI
{
    /**
     * Background for the button bar; it is null until installDefaults runs and again after
     * uninstallDefaults.
     */
    private Color buttonBackground;
    private Color messageBackground;
    protected static final Dimension zeroSize = new Dimension(0,0);

    /**
     * A new delegate is returned on every call, so each option pane keeps its own colors.
     */
    public static ComponentUI createUI(JComponent c)
    {
        return new OptionPaneUI();
    }

    public void installDefaults()
    {
        super.installDefaults();
        // UIManager.getColor returns null when the key is missing or not a Color, and
        // setBackground then gets null.
        messageBackground= UIManager.getColor(strings[37]);
        buttonBackground = UIManager.getColor(strings[36]);
    }

    public void uninstallDefaults()
    {
        super.uninstallDefaults();
        // Dropping both colors lets areas built after uninstall fall back to null backgrounds.
        messageBackground = buttonBackground = null;
    }

    protected Container createMessageArea()
    {
        JPanel top = new JPanel();
        top.setBorder(UIManager.getBorder(strings[33]));
        top.setLayout(new BorderLayout());

        JPanel wrapper = new JPanel();
        JPanel body = new JPanel();
        body.setLayout(new BorderLayout());
        // The GridBag wrapper holds the message lines, and body nests it under a BorderLayout
        // constraint from the table.
        body.add(wrapper, strings[35]);
        wrapper.setLayout(new GridBagLayout());
        GridBagConstraints cons = new GridBagConstraints();
        cons.gridy = 0;
        cons.gridx = 0;
        cons.gridwidth = GridBagConstraints.REMAINDER;
        cons.gridheight = 1;
        cons.anchor = GridBagConstraints.LINE_START;
        cons.insets = new Insets(0, 4, 0, 0);

        // drop a leading string entry from a multi-part message
        Object msg = getMessage();
        // Only an array of more than one element whose first element is a String is trimmed. For
        // example, {"Title", panel} becomes {panel}, while {"Only"} or {panel, "x"} is passed on
        // unchanged.
        if (msg instanceof Object[])
        {
            Object[] objs = (Object[])msg;
            if (objs.length > 1 && (objs[0] instanceof String))
            {
                Object[] dest = new Object[objs.length-1];
                // The copy leaves out index 0, so dest.length is objs.length - 1.
                System.arraycopy(objs, 1, dest, 0, dest.length);
                msg = dest;
            }
        }
        // The false argument and the shared cons let the base class lay the message parts out in
        // rows, starting at gridy 0.
        addMessageComponents(wrapper, cons, msg,
                             getMaxCharactersPerLineCount(), false);
        top.add(body, strings[34]);
        addIcon(top);
        top.setBackground(messageBackground);
        // This empty border of 18, 14, 24 and 20 pixels replaces the UIManager border set earlier,
        // so it is the one shown.
        top.setBorder(BorderFactory.createEmptyBorder(18,14,24,20));

        return top;
    }

    protected Container createButtonArea()
    {
        Object[] buttons = getButtons();
        final JPanel bottom = new JPanel();
        bottom.setBorder(UIManager.getBorder(strings[4]));

        // With no buttons, the panel asks for no space. The panel is returned at once unless the
        // enabled flag is set.
        if (buttons == null || buttons.length == 0)
        {
            bottom.setPreferredSize(new Dimension(0, 0));

            if(!NokiaLookAndFeel.enabled) return bottom;
        }

        // The bar lays its buttons out centered. Its background comes from buttonBackground, which
        // installDefaults stored.
        ButtonBarLayout bbl = new ButtonBarLayout( new Dimension( 24, 24 ), null, true );
        bbl.setAlignment(SwingConstants.CENTER);
        bottom.setLayout(bbl);
        addButtonComponents(bottom, buttons, getInitialValueIndex());
        bottom.setBackground(buttonBackground);
        return bottom;
    }

    protected void addButtonComponents(Container container, Object[] buttons, int initialIndex)
    {
        boolean enabled = NokiaLookAndFeel.enabled;
        // when enabled, the first entry is taken without checking the array length
        for(int i = 0; (enabled && i == 0) || i < buttons.length; i++)
        {
            Object obj = buttons[i];
            JComponent component = null;
            if (obj instanceof JComponent)
            {
                component = (JComponent)obj;
                // This tells the base class that the options hold caller components, not only
                // values it created.
                hasCustomComponents = true;
            }
            // when enabled, every entry gets a plain text button
            if (component == null || enabled)
            {
                JButton b;
                // ButtonSpec entries come from getButtons for the built-in option types, and they
                // bring their own text, icon and mnemonic.
                if (obj instanceof ButtonSpec && !enabled)
                {
                    b = ((ButtonSpec)obj).createButton();
                }
                else if (obj instanceof Icon && !enabled)
                {
                    b = new JButton((Icon)obj);
                }
                else if (obj instanceof Action && !enabled)
                {
                    Action action = (Action) obj;
                    b = new JButton((Action)obj);
                    // The Action's value under one table key is copied onto the button as a client
                    // property under another.
                    b.putClientProperty(strings[32],
                      action.getValue(strings[30]));
                }
                else
                {
                    b = new JButton(obj.toString());
                }

                // The button's name is set to its text, so it can be found by label. For an
                // icon-only button this name is an empty string.
                b.setName(b.getText());
                // The multi-click threshold stops one quick double click from firing the same
                // option twice.
                b.setMultiClickThreshhold(UIManager.getInt(strings[31]));

                ActionListener buttonListener = createButtonActionListener(i);
                if (buttonListener != null)
                {
                    b.addActionListener(buttonListener);
                }
                component = b;
            }
            addButtonComponent(container, component);
            if (i == initialIndex)
            {
                // Only the entry at initialIndex becomes the initial focus component. If no index
                // matches, the base class's value stays.
                initialFocusComponent = component;
                if (initialFocusComponent instanceof JButton)
                {
                    ((JComponent)initialFocusComponent).addAncestorListener(new AncestorListener()
                        {
                            public void ancestorAdded(AncestorEvent e)
                            {
                                JButton b = (JButton)e.getComponent();
                                JRootPane root = SwingUtilities.getRootPane(b);
                                if (root != null)
                                {
                                    root.setDefaultButton(b);
                                }
                            }

                            public void ancestorRemoved(AncestorEvent e)
                            {
                            }

                            public void ancestorMoved(AncestorEvent e)
                            {
                            }
                        });
                }
            }
        }
    }

    /** Adds the passed in button component to the container. */
    protected void addButtonComponent(Container container, JComponent comp)
    {
        // Components marked with either of two client properties go under a separate layout
        // constraint from the others.
        if(Boolean.TRUE.equals(comp.getClientProperty(strings[3]))
          ||Boolean.TRUE.equals(comp.getClientProperty(strings[0])))
        {
          container.add(comp, strings[1]);
          if(!NokiaLookAndFeel.enabled) return;
        }
        container.add(comp, strings[2]);
    }

    protected void addIcon(final Container top)
    {
        // With no icon, nothing is added and the message body takes the full width.
        final Icon sideIcon = getIcon();
        if (sideIcon != null)
        {
            final JLabel iconLabel = new JLabel(sideIcon);
            // The 4-pixel top and 14-pixel right padding lines the icon up with the first text
            // line and keeps it apart from the text.
            iconLabel.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 14));
            iconLabel.setVerticalAlignment(SwingConstants.TOP);
            top.add(iconLabel, strings[5]);
        }
    }

    protected Object[] getButtons()
    {
        boolean enabled = NokiaLookAndFeel.enabled;
        // Null means there is no pane yet, which is the same case createButtonArea checks for.
        if(optionPane == null) return null;

        // Options set by the caller win over the option type and are returned unchanged.
        Object[] opOptions = optionPane.getOptions();

        if (opOptions == null)
        {
            int type = optionPane.getOptionType();
            // The pane's locale picks the localized label and mnemonic for each default button.
            Locale loc = optionPane.getLocale();
            // when enabled, every option type ends with the single-button set
            if (type == JOptionPane.YES_NO_OPTION)
            {
                ButtonSpec[] specs = new ButtonSpec[] {
                    new ButtonSpec(UIManager.getString(strings[27], loc), getIntProperty(strings[24], loc), UIManager.getIcon(strings[15])),
                    new ButtonSpec(UIManager.getString(strings[21], loc), getIntProperty(strings[13], loc), UIManager.getIcon(strings[28]))
                };
                if (!enabled) return specs;
            }
            if (type == JOptionPane.YES_NO_CANCEL_OPTION)
            {
                ButtonSpec[] specs = new ButtonSpec[] {
                    new ButtonSpec(UIManager.getString(strings[9], loc), getIntProperty(strings[6], loc), UIManager.getIcon(strings[17])),
                    new ButtonSpec(UIManager.getString(strings[22], loc), getIntProperty(strings[7], loc), UIManager.getIcon(strings[25])),
                    new ButtonSpec(UIManager.getString(strings[20], loc), getIntProperty(strings[26], loc), UIManager.getIcon(strings[12]))
                };
                if (!enabled) return specs;
            }
            if (type == JOptionPane.OK_CANCEL_OPTION)
            {
                ButtonSpec[] specs = new ButtonSpec[] {
                    new ButtonSpec(UIManager.getString(strings[16], loc), getIntProperty(strings[23], loc), UIManager.getIcon(strings[8])),
                    new ButtonSpec(UIManager.getString(strings[14], loc), getIntProperty(strings[19], loc), UIManager.getIcon(strings[10]))
                };
                if (!enabled) return specs;
            }
            // DEFAULT_OPTION and any other type get this single button. When the flag is not set,
            // the three types above return their own sets first.
            return new ButtonSpec[]
            {
                new ButtonSpec(UIManager.getString(strings[18], loc), getIntProperty(strings[11], loc), UIManager.getIcon(strings[29]))
            };
        } else {
            return opOptions;
        }
    }

    /** Returns an integer property from the resource bundle. */
    private int getIntProperty(String key, Locale locale)
    {
        // Reads the value for the given locale. A missing value gives 0, which ButtonSpec treats
        // as no mnemonic.
        String value = (String)UIManager.get(key, locale);
        if (value == null)
        {
            return 0;
        }
        try
        {
            return Integer.parseInt(value);
        }
        catch (NumberFormatException e)
        {
            // A value that is not a number, such as "A", also gives 0 and so no mnemonic.
            return 0;
        }
    }

    /**
     * The internal class used to describe each button in the optionpane.
     */
    private static class ButtonSpec
    {
        private String text;
        private int mnemonic;
        private Icon icon;

        ButtonSpec(String text, int mnemonic, Icon icon)
        {
            this.text = text;
            this.mnemonic = mnemonic;
            this.icon = icon;
        }

        JButton createButton()
        {
            JButton b = new JButton(text);
            if (icon != null)
            {
                b.setIcon(icon);
            }
            // A mnemonic of 0 means none is set, so getIntProperty's fallback leaves the button
            // without one.
            if (mnemonic != 0)
            {
                b.setMnemonic(mnemonic);
            }
            return b;
        }
    }

    /** Reverses the XOR encoding of the stored strings. */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 125;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 14;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * A table of 38 keys, indexed 0 to 37. It supplies the UIManager names, client property names
     * and layout constraints for every method above, so its order must match the index each method
     * uses.
     */
    private static final String[]strings=new String[]{
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode("")
    };

}
