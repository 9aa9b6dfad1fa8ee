package com.nokia.widgets.navigation;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.buttons.BaseButton;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A button built from an action that can show an animation icon.
 */
public class ActionButton extends BaseButton
{
    protected boolean animationEnabled = true;
    private JLabel animationLabel = new JLabel();
    private boolean animationShown = false;
    private boolean showText = true;
    private static String uiClassId;
    private final static String[] strings;

    /**
     * Creates the component and configures it for this application.
     */
    public ActionButton(Action action)
    {
        super((String) action.getValue(strings[0]),
                (Icon) action.getValue(strings[5]), false);

        setLayout(null);
        setIconTextGap(5);
        setName((String) action.getValue(strings[2]));
        setAction(new ActionProxy(action));
        if (((Integer) action.getValue(strings[4])) != null)
        {
            setMnemonic(((Integer) action.getValue(strings[3])).intValue());
        }
        if (((Integer) action.getValue(strings[6])) != null)
        {
            setDisplayedMnemonicIndex(((Integer) action
                    .getValue(strings[1])));
        }
        configureButton();
    }

    /**
     * Allows enabling and disabling animation for this component.
     */
    public void setAnimationEnabled(boolean value)
    {
        animationEnabled = value;
        if (animationShown)
        {
            if (!animationEnabled)
            {
                remove(animationLabel);
                animationShown = false;
                repaint();
                if (com.nokia.widgets.navigation.NavigationSettings.MODE == 0)
                {
                    return;
                }
            }
        }
        else
        {
            if (animationEnabled)
            {
                add(animationLabel);
                animationShown = true;
            }
        }
    }

    /**
     * Gets the value of the <code>animationEnabled</code> property.
     * @see #setAnimationEnabled
     */
    public boolean isAnimationEnabled()
    {
        return animationEnabled;
    }

    /**
     * Sets the animation Icon for this button.
     */
    public void setAnimationIcon(Icon icon)
    {
        animationLabel.setIcon(icon);
        if (icon == null || animationShown)
        {
            remove(animationLabel);
            animationShown = false;
        }
        if (icon != null)
        {
            animationLabel.setSize(icon.getIconWidth(), icon.getIconHeight());
            add(animationLabel);
            animationShown = true;
        }
    }

    /**
     * Gets the animation icon for this ActionButton.
     */
    public Icon getAnimationIcon()
    {
        return animationLabel.getIcon();
    }

    /**
     * Sets the showText property.  If false, the button does
     * not render the text.  The default value is true.
     */
    public void setShowText(boolean b)
    {
        showText = b;
        repaint();
    }

    /**
     * Returns the showText property.  If false, the button does
     * not render the text.  The default value is true.
     */
    public boolean isShowText()
    {
        return showText;
    }

    /* gets the text for this component. */
    public String getText()
    {
        if (showText)
        {
            return super.getText();
        }
        else
        {
            return "";
        }
    }

    /**
     * Returns the name of the L&F class 
     * that renders this component.
     *
     * @see JComponent#getUIClassID
     * @see UIDefaults#getUI
     */
    public String getUIClassID()
    {
        return uiClassId;
    }

    public void updateUI()
    {
        setUI(ButtonUI.createUI(this));
        setBackground(NokiaLookAndFeel.getWhite());
    }

    /**
     * Sets the location of the animation icon.
     */
    protected void setAnimationLocation(int width, int height)
    {
        animationLabel.setLocation(width, height);
    }

    /**
     * A clean way to configure the button, which just
     * calls the various setters.
     */
    protected void configureButton()
    {
        setOpaque(false);
        setRolloverEnabled(true);
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setFocusable(false);
        setBackground(NokiaLookAndFeel.getWhite());
        setBorderPainted(false);
    }

    /**
     * Wraps an action, taking over the button's text and icon
     * and delegating the action event to the wrapped action.
     */
    class ActionProxy extends AbstractAction
    {
        private Action wrapped;
        private final static String[] strings;

        static
        {
            strings = new String[2];
            strings[0] = decode("");
            strings[1] = decode("");
        }

        ActionProxy(Action wrapped)
        {
            this.wrapped = wrapped;
            putValue(strings[1], ActionButton.this.getText());
            putValue(strings[0], ActionButton.this.getIcon());
        }

        public void actionPerformed(ActionEvent e)
        {
            wrapped.actionPerformed(e);
        }

        /**
         * Decodes an encoded string constant of this class.
         */
        private static String decode(String s)
        {
            char[] chars = s.toCharArray();
            int i = 0;
            do
            {
                int key;
                switch (i % 5)
                {
                    case 0:
                        key = 23;
                        break;
                    case 1:
                        key = 70;
                        break;
                    case 2:
                        key = 75;
                        break;
                    case 3:
                        key = 41;
                        break;
                    default:
                        key = 30;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            }
            while (i < chars.length);
            return new String(chars).intern();
        }
    }

    static
    {
        strings = new String[7];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        uiClassId = decode("");
    }

    /**
     * Decodes an encoded string constant of this class.
     */
    private static String decode(String s)
    {
        char[] chars = s.toCharArray();
        int i = 0;
        do
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 43;
                    break;
                case 2:
                    key = 98;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        while (i < chars.length);
        return new String(chars).intern();
    }

}
