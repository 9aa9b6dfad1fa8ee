/*
 * Paints a look-and-feel UI for a two-state sliding toggle button and animates its knob between an
 * off position at the left and an on position at half the width. The state field moves through
 * OFF, SLIDING_RIGHT, ON and SLIDING_LEFT: ToggleButtonListener.toggleState starts a slide from a
 * mouse release or a space key release, and the Swing timer's AnimationListener moves position by
 * step on each tick until animateLeft or animateRight settles the state and stops the timer.
 * update paints a background style chosen from the toggled and enabled flags, then the knob style
 * at position. The static alternate flag is shared by all instances and changes how painting,
 * toggling and animation behave.
 */
package com.nokia.widgets.toggle;

import com.nokia.laf.CustomMetalTheme;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.PaintUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.LookAndFeel;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

public class ToggleButtonUI extends MetalButtonUI
{

    private static final String unusedString;
    public static final int STATE_ON = 0;    
    public static final int STATE_SLIDING_LEFT = 1;    
    public static final int STATE_OFF = 2;    
    public static final int STATE_SLIDING_RIGHT = 3;
    /**
     * Holds one of the STATE_ constants; it starts as STATE_OFF and only toggleState and the
     * animate methods change it.
     */
    private int state;
    private static final double ANIMATION_LENGTH = 150D;
    private static final int TIMER_DELAY = 10;
    /**
     * Left edge of the knob in pixels, kept between 2 (off) and half the component width (on).
     */
    private int position;
    /**
     * Pixels moved per timer tick; stays 0 until the first toggle computes it, and is then kept
     * even if the width changes.
     */
    private int step;
    private javax.swing.Timer animationTimer;
    private ToggleButtonListener buttonListener;
    /**
     * Static, so one value is shared by every toggle; update flips it when
     * LafSettings.alternateMode is set.
     */
    public static boolean alternate;
    private static final String strings[];

    public static ComponentUI createUI(JComponent c)
    {
        return new ToggleButtonUI();
    }

    /**
     * Starts in STATE_OFF with the knob at the left.
     */
    public ToggleButtonUI()
    {
        state = 2;
    }

    public void installDefaults(AbstractButton b)
    {
        super.installDefaults(b);
        LafSettings.initButton(b);
        b.setRolloverEnabled(true);
        b.setOpaque(false);
        LookAndFeel.installBorder(b, strings[4]);
        LafSettings.applyStyle(b, strings[3]);
        // Each UI owns one timer that fires every 10 ms; turning coalescing off keeps queued ticks
        // from being merged, so every tick moves the knob.
        animationTimer = new javax.swing.Timer(TIMER_DELAY, new AnimationListener(b));
        animationTimer.setCoalesce(false);
    }

    public void installListeners(AbstractButton b)
    {
        super.installListeners(b);
        // buttonListener is non-null here because BasicButtonUI.installListeners calls
        // createButtonListener before this line runs.
        b.addKeyListener(buttonListener);
    }

    public void uninstallListeners(AbstractButton b)
    {
        super.uninstallListeners(b);
        b.removeKeyListener(buttonListener);
    }

    public void setState(int state2)
    {
        if(state != state2)
            state = state2;
    }

    public int getState()
    {
        return state;
    }

    /**
     * Left empty, so no focus rectangle is drawn over the toggle.
     */
    protected void paintFocus(Graphics g2, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect)
    {
    }

    /**
     * Left empty, so Metal's pressed fill is not drawn; update shows a pressed knob style instead.
     */
    protected void paintButtonPressed(Graphics g2, AbstractButton b)
    {
    }

    protected void paintText(Graphics g2, JComponent c, Rectangle textRect, String text)
    {
        AbstractButton b = (AbstractButton)c;
        ButtonModel model = b.getModel();
        FontMetrics fm = g2.getFontMetrics();
        int mnemIndex = b.getDisplayedMnemonicIndex();
        ColorUIResource disabledText = CustomMetalTheme.getTextColor();
        Color disabledShadow = UIManager.getColor(strings[1]);
        if(model.isEnabled())
        {
            g2.setColor(b.getForeground());
            // Enabled text is drawn with the foreground colour plus the theme text colour and
            // shadow; it returns here unless alternate is set.
            LafSettings.drawString(g2, text, mnemIndex, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset(), disabledText, disabledShadow, -1);
            if(!alternate)
                return;
        }
        Color origFont = UIManager.getColor(strings[2]);
        // Reached when the button is disabled, or when alternate is set after the enabled text was
        // already drawn; it draws the text again in a colour taken from UIManager.
        LafSettings.drawString(g2, text, mnemIndex, textRect.x + getTextShiftOffset(), textRect.y + fm.getAscent() + getTextShiftOffset(), origFont, null, -1);
    }

    protected BasicButtonListener createButtonListener(AbstractButton b)
    {
        buttonListener = new ToggleButtonListener(b, strings[0]);
        return buttonListener;
    }

    public void update(Graphics g2, JComponent c)
    {
        boolean initCond = alternate;
        NokiaLookAndFeel.applyRenderingHints(g2);
        AbstractButton b = (AbstractButton)c;
        ButtonModel model = b.getModel();
        ToggleButton toggle = (ToggleButton)c;
        boolean enabled = model.isEnabled();
        boolean off = state == 2;
        boolean slidingRight = state == 3;
        Shape clip = g2.getClip();
        if(!animationTimer.isRunning())
        {
            // While at rest, the clip leaves out 10 pixels on the side away from the knob: the
            // left side when off, the right side when on.
            g2.clipRect(off ? 10 : 0, 0, c.getWidth() - 10, c.getHeight());
            // At rest the knob snaps to its end position, so a resize takes effect on the next
            // paint; during a slide the animation owns position.
            position = off ? 2 : c.getWidth() / 2;
        }
        String stylename;
        // Untoggled buttons, and any button while alternate is set, use the base style with an
        // enabled or disabled suffix; toggled buttons get a suffix that also depends on whether
        // the slide is toward on.
        if(!toggle.isToggled() || initCond)
        {
            stylename = strings[10] + (enabled ? strings[11] : strings[14]);
        } else
        if(enabled)
        {
            stylename = new StringBuilder(strings[12]).append(!off && !slidingRight ? strings[7] : strings[8]).toString();
        } else
        {
            stylename = new StringBuilder(strings[15]).append(!off ? strings[5] : strings[13]).toString();
        }
        PaintUtil.paintStyle(c, g2, stylename, LafSettings.getComponentArea(c));
        // The background style is painted before super.paint draws the text and icon, with the
        // rest clip still in force.
        paint(g2, c);
        g2.setClip(clip);
        // The knob is painted after the clip is restored, 1 pixel from the top, half the width
        // minus 2 wide and 4 pixels shorter than the component; its style suffix follows the
        // pressed state.
        PaintUtil.paintStyle(c, g2, new StringBuilder(strings[9]).append(!model.isPressed() ? strings[6] : strings[16]).toString(), LafSettings.createArea((Component)b, position, 1, c.getWidth() / 2 - 2, c.getHeight() - 4));
        if(LafSettings.alternateMode)
            alternate = !initCond;
    }

    protected int getPosition()
    {
        return position;
    }

    protected void setPosition(int position)
    {
        this.position = position;
    }

    private int getStep()
    {
        return step;
    }

    private void setStep(int step)
    {
        this.step = step;
    }

    public javax.swing.Timer getAnimationTimer()
    {
        return animationTimer;
    }

    private void animateLeft()
    {
        // The stop happens on the tick after position reaches 2, so the final frame is painted
        // before the state becomes OFF.
        if(position <= 2)
        {
            setState(2);
            animationTimer.stop();
        } else
        {
            position -= step;
            if(position < 2)
                position = 2;
        }
    }

    private void animateRight(ToggleButton toggle)
    {
        // The end point is read from the current width on each tick, so a resize during the slide
        // changes where it stops.
        int max = toggle.getWidth() / 2;
        if(position >= max)
        {
            setState(0);
            animationTimer.stop();
        } else
        {
            position += step;
            if(position > max)
                position = max;
        }
    }

    // XORs each character with the key, cycling through its five values
    private static String decode(String encoded, int key[])
    {
        char chars[] = encoded.toCharArray();
        for(int index = 0; index < chars.length; index++)
            chars[index] = (char)(chars[index] ^ key[index % 5]);

        // The key must have at least five entries; intern returns the shared canonical instance of
        // the result.
        return (new String(chars)).intern();
    }

    static 
    {
        int key[] = {52, 5, 92, 18, 52};
        unusedString = decode("", key);
        // Fills the 17-entry table whose entries serve above as UIManager keys, style names and
        // the border key.
        String decoded[] = new String[17];
        decoded[0] = decode("", key);
        decoded[1] = decode("", key);
        decoded[2] = decode("", key);
        decoded[3] = decode("", key);
        decoded[4] = decode("", key);
        decoded[5] = decode("", key);
        decoded[6] = decode("", key);
        decoded[7] = decode("", key);
        decoded[8] = decode("", key);
        decoded[9] = decode("", key);
        decoded[10] = decode("", key);
        decoded[11] = decode("", key);
        decoded[12] = decode("", key);
        decoded[13] = decode("", key);
        decoded[14] = decode("", key);
        decoded[15] = decode("", key);
        decoded[16] = decode("", key);
        strings = decoded;
    }

    protected static class ToggleButtonListener extends BasicButtonListener implements KeyListener
    {

        private String styleKey;
        private ToggleButton toggle;
        private static final String WATCHED_PROPERTY;

        public ToggleButtonListener(AbstractButton button, String styleKey)
        {
            super(button);
            toggle = (ToggleButton)button;
            this.styleKey = styleKey;
        }

        public void propertyChange(PropertyChangeEvent event)
        {
            JComponent source = (JComponent)event.getSource();
            String propertyName = event.getPropertyName();
            // A change to the watched property reapplies the listener's style; any property change
            // revalidates and repaints the source.
            if(WATCHED_PROPERTY.equals(propertyName) && (source instanceof AbstractButton))
                LafSettings.applyStyle((AbstractButton)source, styleKey);
            source.revalidate();
            source.repaint();
        }

        public void keyTyped(KeyEvent event)
        {
        }

        public void keyPressed(KeyEvent event)
        {
        }

        public void keyReleased(KeyEvent event)
        {
            // Key code 32 is KeyEvent.VK_SPACE, so releasing space toggles like a click.
            if(event.getKeyCode() == 32)
                toggleState();
        }

        public void mouseReleased(MouseEvent event)
        {
            ButtonModel model = ((AbstractButton)event.getSource()).getModel();
            // Armed means the press started on the button and the pointer is still over it, so
            // only such a release toggles.
            if(model.isArmed())
            {
                toggleState();
                model.setPressed(false);
                model.setArmed(false);
                if(!ToggleButtonUI.alternate)
                    return;
            }
            model.setPressed(false);
        }

        public void toggleState()
        {
            boolean initCond = ToggleButtonUI.alternate;
            ToggleButtonUI ui = (ToggleButtonUI)toggle.getUI();
            Timer timer = ui.getAnimationTimer();
            // Toggles are ignored while a slide is running or the button is disabled, so a slide
            // cannot be restarted halfway.
            if(timer.isRunning() || !toggle.isEnabled())
                return;
            switch(ui.getState())
            {
            case 0:
                ui.setPosition(toggle.getWidth() / 2);
                ui.setState(1);
                if(initCond)
                    return;
                break;

            // From OFF the knob starts at the left and slides right; with alternate set, the state
            // is made SLIDING_LEFT instead and the method returns without starting the timer.
            case 2:
                ui.setPosition(2);
                ui.setState(3);
                // with the alternate flag set, the slide-left setup is applied instead
                if(initCond)
                {
                    ui.setPosition(toggle.getWidth() / 2);
                    ui.setState(1);
                    return;
                }
                break;

            default:
                return;
            }
            // For a width of 80, 150 / (40 - 2) is about 3.95, which rounds up to 4 pixels per
            // tick, so the knob reaches 40 from 2 in 10 ticks, about 100 ms.
            if(ui.getStep() == 0)
                ui.setStep((int)Math.ceil(150D / ((double)toggle.getWidth() / 2D - 2D)));
            timer.start();
            // Toggled becomes true as soon as a slide toward on begins and false as soon as a
            // slide toward off begins, before the animation ends.
            toggle.setToggled(ui.getState() == STATE_SLIDING_RIGHT);
        }

        static 
        {
            WATCHED_PROPERTY = decode("", new int[] {37, 126, 77, 6, 13});
        }
    }

    protected static class AnimationListener implements ActionListener
    {

        private ToggleButton toggle;

        public AnimationListener(AbstractButton button)
        {
            toggle = (ToggleButton)button;
        }

        /**
         * Each tick moves the knob one step for the current slide direction and returns for states
         * at rest.
         */
        public void actionPerformed(ActionEvent event)
        {
            boolean initCond = ToggleButtonUI.alternate;
            ToggleButtonUI ui = (ToggleButtonUI)toggle.getUI();
            switch(ui.getState())
            {
            case 1:
                ui.animateLeft();
                if(!initCond)
                    toggle.repaint();
                break;

            case 3:
                ui.animateRight(toggle);
                // With alternate set, a rightward tick is followed by a leftward one and no
                // repaint is requested.
                if(initCond)
                    ui.animateLeft();
                else
                    toggle.repaint();
                break;

            default:
                return;
            }
        }
    }
}
