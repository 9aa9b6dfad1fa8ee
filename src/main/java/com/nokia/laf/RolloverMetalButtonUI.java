/*
 * Provides a Metal-based button UI that paints a style-keyed background for each button state,
 * then hands off to the normal Metal painting. createUI gives out one shared instance unless a
 * client property picks AlternativeButtonUI, so the fields and the lazily created listeners of
 * that instance serve every button it is installed on. installListeners wires a rollover button
 * listener, a default-button listener, a toolbar-margin listener and a registry entry, and
 * uninstallListeners removes them. update picks a style key through getStyleKey and a clip shape
 * through getFocusShape, then calls paint. The static look-and-feel enabled flag turns several
 * early returns into fall-throughs, so later branches also paint. The static key table must be
 * complete before the shared instance is built.
 */
package com.nokia.laf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.metal.MetalButtonUI;

/**
    A rollover-sensitive button UI.
 */
public class RolloverMetalButtonUI extends MetalButtonUI {

    /**
        The shared instance of the class.
     */
    private static final RolloverMetalButtonUI sharedInstance;

    /** The style key for plain button painting. */
    protected String plainStyleKey = strings[3];

    /** The style key for pressed button painting. */
    protected String pressedStyleKey = strings[5];

    /** The style key for rolled-over button painting. */
    protected String rolloverStyleKey = strings[1];

    /** The style key for selected button painting. */
    protected String selectedStyleKey = strings[4];

    /** The style key for focused button painting. */
    protected String focusedStyleKey = strings[2];

    /** The style key for disabled button painting. */
    protected String disabledStyleKey = strings[6];

    /** The style key for button painting in the pressed and selected states. */
    protected String selectedPressedKey = strings[0];

    /** The style key for button painting in the disabled and selected states. */
    protected String disabledSelectedKey = strings[7];

    /**
        The listener for a default button.
     */
    protected DefaultButtonListener defaultButtonListener;

    /**
        The listener for the toolbar margins.
     */
    protected ToolBarMarginListener marginListener;

    /**
     * Returns AlternativeButtonUI's UI only when the client property under strings[22] equals
     * Boolean.TRUE. Any other value, including null or a String, gives the single shared instance,
     * so all those buttons share this object's listener fields. AlternativeButtonUI.createUI
     * receives the same component.
     */
    public static ComponentUI createUI(JComponent button) {
        boolean platformHintPresent = Boolean.TRUE.equals(button
                .getClientProperty(strings[22]));

        if (platformHintPresent) {
            return AlternativeButtonUI.createUI(button);
        } else {
            // The shared instance is built at the end of the class's static block, only after the
            // key table that its field initializers read has been filled.
            return sharedInstance;
        }
    }

    /**
        {@inheritDoc}

        Sets the look and feel defaults for the button. Calls
        {@link #getPropertyPrefix()} to generate the appropriate key strings.

        @param button the button to install the defaults to
     */
    @Override
    public void installDefaults(AbstractButton button) {
        // The superclass installs first, so the properties and settings applied below are layered
        // on top of the Metal defaults rather than being overwritten by them.
        super.installDefaults(button);
        com.nokia.laf.util.LafSettings.initButton(button);

        // LookAndFeel.installProperty leaves a value that the application has already set
        // explicitly in place, so 7 under strings[26] acts only as a default.
        LookAndFeel.installProperty(button, strings[26], 7);
        // Rollover must be enabled for model.isRollover() to become true, and paint, update and
        // getStyleKey all branch on it.
        button.setRolloverEnabled(true);
        // Clearing opacity means update skips its own background fill for these buttons unless
        // something later sets them opaque again.
        button.setOpaque(false);

        // Buttons with this flag get their own border and colors and take no focus.
        if (Boolean.TRUE.equals(button.getClientProperty(strings[27]))) {
            // installBorder and installColors replace only values that are null or UIResource, so
            // a border or color the application set on the button survives. Both keys are built
            // from getPropertyPrefix() so subclasses with another prefix read their own defaults.
            LookAndFeel.installBorder(button, getPropertyPrefix()
                    + strings[25]);
            LookAndFeel.installColors(button, strings[28],
                    getPropertyPrefix() + strings[29]);
            button.setFocusable(false);
        }
        // Runs for every button after the optional flagged branch above, so it sees whatever
        // border and colors that branch installed.
        com.nokia.laf.util.LafSettings.applyStyle(button, getPropertyPrefix());
    }

    /**
        {@inheritDoc}

        Calls {@link #createButtonListener(AbstractButton)} to create
        an appropriate listener to hook up.
     */
    @Override
    protected void installListeners(AbstractButton abstractButton) {
        // createButtonListener returns a RolloverButtonListener here. If a subclass returns null,
        // no button listener is hooked up, but the default-button and margin listeners below are
        // still added.
        BasicButtonListener listener = createButtonListener(abstractButton);
        if (listener != null) {
            // The mouse, motion and focus hooks are skipped only when the button is inactive and
            // isRolloverStyled is true. With the default true, an inactive button gets no hover or
            // press tracking but still receives property and change events.
            if (!com.nokia.widgets.util.ComponentStates.isInactive(abstractButton) ||
                    !isRolloverStyled(abstractButton)) {
                abstractButton.addMouseListener(listener);
                abstractButton.addMouseMotionListener(listener);
                abstractButton.addFocusListener(listener);
            }
            abstractButton.addPropertyChangeListener(listener);
            abstractButton.addChangeListener(listener);
        }

        // create default button listener
        if (defaultButtonListener == null) {
            // Created once per UI object and then reused. Because createUI hands out a shared
            // instance, one listener object ends up attached to every button that uses it.
            defaultButtonListener = createDefaultButtonListener();
        }
        // The default-button listener is attached only for the property named strings[9], so it
        // ignores the button's other property changes.
        abstractButton.addPropertyChangeListener(strings[9], defaultButtonListener);

        // create toolbar margin property listener
        if (marginListener == null) {
            // Created lazily like the default-button listener and then shared across buttons in
            // the same way.
            marginListener = createMarginListener();
        }
        // Registered only for the property named strings[8]. The listener itself then checks its
        // own property name and button flag before changing margins.
        abstractButton.addPropertyChangeListener(strings[8], marginListener);

        // register the button with the ListenerRegistry
        com.nokia.laf.util.ListenerRegistry.getInstance().register(
                abstractButton);
    }

    /**
        {@inheritDoc}
     */
    @Override
    protected void installKeyboardActions(final AbstractButton button) {
        // inactive buttons get no keyboard actions
        if (!com.nokia.widgets.util.ComponentStates.isInactive(button)) {
            // Inactive buttons get no key bindings, so they cannot be activated from the keyboard.
            // Other buttons get the Metal bindings.
            super.installKeyboardActions(button);
        }
    }

    /**
        {@inheritDoc}

        Removes the listeners added in the installListeners() method.
     */
    @Override
    protected void uninstallListeners(AbstractButton button) {
        // The superclass removes the button listener it tracks. The named property listeners and
        // the registry entry added by installListeners are removed after it.
        super.uninstallListeners(button);
        // remove default button listener
        button.removePropertyChangeListener(strings[24], defaultButtonListener);

        // remove toolbar margin listener
        button.removePropertyChangeListener(strings[23], marginListener);

        // deregister the button
        com.nokia.laf.util.ListenerRegistry.getInstance().unregister(button);
    }

    /**
        Creates a new DefaultButtonListener.

        @return a new DefaultButtonListener instance
     */
    protected DefaultButtonListener createDefaultButtonListener() {
        // Subclasses override this hook to supply a different listener. installListeners calls it
        // only while the field is still null.
        return new DefaultButtonListener();
    }

    /**
        Creates a ToolBarMarginListener.

        @return a margin listener instance
     */
    protected ToolBarMarginListener createMarginListener() {
        // An override hook like createDefaultButtonListener. installListeners calls it only once
        // per UI object.
        return new ToolBarMarginListener();
    }

    /**
     * Draws the Metal content first, then adds rollover feedback on top. The feedback is drawn
     * only while the button is hovered, not pressed, and the client property strings[18] is
     * absent. paintRollover is empty here, so by default nothing is added.
     */
    @Override
    public void paint(Graphics g, JComponent component) {
        super.paint(g, component);
        AbstractButton button = (AbstractButton) component;
        ButtonModel model = button.getModel();

        if (model.isRollover() && !model.isPressed() &&
                button.getClientProperty(strings[18]) == null) {
            paintRollover(button, g);
        }
    }

    /**
     * Draws a highlighted variant of the default icon in place of the Metal icon logic when
     * isIconPainted allows it and the platform allows icon highlighting. In every other case it
     * defers to the superclass, which picks the pressed, disabled or rollover icons itself.
     */
    @Override
    protected void paintIcon(Graphics g, JComponent c, Rectangle iconRect) {
        AbstractButton button = (AbstractButton) c;
        Icon icon = button.getIcon();
        ButtonModel model = button.getModel();
        // Writes LafSettings.isEnabled(button) into the model before painting. Painting can
        // therefore change the model's enabled state, which the text painting later reads through
        // model.isEnabled().
        model.setEnabled(com.nokia.laf.util.LafSettings.isEnabled(button));

        if (isIconPainted(button, icon) && com.nokia.widgets.util.PlatformUtil.isIconHighlightEnabled()) {
                Icon highlightedIcon = com.nokia.widgets.util.IconUtil.getHighlightedIcon(c, icon);
                // The highlighted icon is placed at iconRect's top-left corner. Only the default
                // icon from getIcon() is used, never the pressed or selected icon.
                highlightedIcon.paintIcon(button, g, iconRect.x, iconRect.y);
        } else {
            super.paintIcon(g, button, iconRect);
        }
    }

    /**
        Checks if the highlighted icon should be painted.

        @param button the button to check
        @param icon the icon to paint

        @return <code>true</code> if the icon is available
            and the button owns and paints the focus, or the button is selected;
            <code>false</code> otherwise
     */
    protected boolean isIconPainted(AbstractButton button, Icon icon) {
        // With no icon there is nothing to highlight, so paintIcon falls back to the superclass.
        if (icon == null) {
            return false;
        }

        // True when the button owns focus and paints focus, or when isSelectedState says it is
        // selected. For example, a focused button with focus painting turned off and not selected
        // gets false.
        return (button.isFocusOwner() && button.isFocusPainted()) || isSelectedState(button);
    }

    /**
        {@inheritDoc}

        Computes the size from the button's icon-text gap.
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
        // The size comes wholly from LafSettings, which is given the icon-text gap. The Metal size
        // calculation is not consulted.
        AbstractButton button = (AbstractButton) c;
        return com.nokia.laf.util.LafSettings.getPreferredSize(button,
                button.getIconTextGap());
    }

    /**
        Keeps the maximum height of toolbar buttons with a UI border at least
        16 pixels plus the vertical insets.
     */
    @Override
    public Dimension getMaximumSize(JComponent c) {
        // Takes the superclass maximum and raises its height in place when needed. For example,
        // with insets top 3 and bottom 3 the floor is 16+3+3 = 22, so a maximum height of 20
        // becomes 22 while 30 stays 30. The floor applies only to buttons with strings[17] set or
        // a JToolBar parent, and only while the border is a UIResource.
        Dimension maxSize = super.getMaximumSize(c);
        AbstractButton button = (AbstractButton) c;

        if ((com.nokia.widgets.util.PropertyUtil.isPropertySet(c, strings[17]) ||
                c.getParent() instanceof JToolBar) && button.getBorder() instanceof UIResource) {
            Insets di = button.getInsets();
            int prefHeight = 16 + di.top + di.bottom;
            if (maxSize.height < prefHeight) {
                maxSize.height = prefHeight;
            }
        }
        return maxSize;
    }

    /**
        Paints rollover feedback. Does nothing by default.

        @param button the button to paint rollover for
        @param g the graphics
     */
    protected void paintRollover(AbstractButton button, Graphics g) {}

    /**
     * Left empty so that Metal's focus rectangle is never drawn. Focus shows through the focused
     * style keys chosen in update and getStyleKey and through the highlighted icon.
     */
    @Override
    protected void paintFocus(Graphics g, AbstractButton b,
        Rectangle viewRect, Rectangle textRect, Rectangle iconRect) {}

    /**
        Paints the button when pressed.

        @param g the graphics
        @param b the button
     */
    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        // A filled button paints a style inside the focus shape, using the pressed key or, for a
        // selected button, the selected-pressed key. An unfilled button gets only the Metal
        // pressed painting.
        if (b.isContentAreaFilled()) {
            String key = pressedStyleKey;

            if (isSelectedState(b)) {
                key = selectedPressedKey;
            }

            com.nokia.laf.util.PaintUtil.paintStyle(b, g, key,
                getFocusShape(b));
            // Only when the look-and-feel enabled flag is set does the Metal pressed fill also
            // paint over the style. Otherwise the style alone shows.
            if(NokiaLookAndFeel.enabled) {
                super.paintButtonPressed(g, b);
            }
        } else {
            super.paintButtonPressed(g, b);
        }
        // Sets the text shift for pressed painting. paintText adds getTextShiftOffset() to both x
        // and y, so the text of a pressed button is drawn offset.
        setTextShiftOffset();
    }

    /**
        Paints text. If the button is selected, the text and shadow colors
        are adjusted for the selected state of the button.

        @param g         the graphics to paint the text
        @param c         the component whose button text should be painted
        @param textRect  the rectangle to paint the text in
        @param text      the string to paint
     */
    @Override
    protected void paintText(Graphics g, JComponent c, Rectangle textRect,
            String text) {
        // Drawing happens in up to two passes. The first uses normal colors for enabled text that
        // is not running. The second uses disabled colors without a mnemonic. When the
        // look-and-feel enabled flag is set, an enabled button goes through both passes.
        boolean requiresRepainting = NokiaLookAndFeel.enabled;
        AbstractButton button = (AbstractButton) c;
        ButtonModel model = button.getModel();
        FontMetrics fm = g.getFontMetrics();
        int mnemonicIndex = button.getDisplayedMnemonicIndex();
        Color fontColor = button.getForeground();
        // Unselected text starts with the palette's shadow color and a drawing direction of 1.
        // These three values change only for a selected button.
        Color fontShadowColor = ColorPalette.getTextShadowColor();
        int textDrawingDirection = 1;

        boolean isRunningString = com.nokia.widgets.util.PropertyUtil.isPropertySet(
            button, strings[19]);
        boolean isSelected = isSelectedState(button);

        // A selected button with a UIResource foreground switches to white text, while a
        // foreground the application set explicitly is kept. The shadow color comes from UIManager
        // key strings[20] and the direction becomes -1.
        if (isSelected) {
            fontColor = button.getForeground() instanceof UIResource
                ? NokiaLookAndFeel.getWhite()
                : button.getForeground();
            fontShadowColor = UIManager.getColor(strings[20]);
            textDrawingDirection = -1;
        }

        // The enabled pass draws the mnemonic underline with fontColor and fontShadowColor at the
        // shifted baseline. A button with strings[19] set never takes this pass, even when
        // enabled, and draws only in the disabled style below.
        if (model.isEnabled() && !isRunningString) {
            g.setColor(button.getForeground());

            com.nokia.laf.util.LafSettings.drawString(g, text,
            	mnemonicIndex, 
            	textRect.x + getTextShiftOffset(),
            	textRect.y + fm.getAscent() + getTextShiftOffset(),
            	fontColor, fontShadowColor, textDrawingDirection);
            
            // Without the look-and-feel enabled flag, enabled text is finished here. With the
            // flag, execution falls through and the disabled-style pass draws the same text again
            // at the same position.
            if(!requiresRepainting) return;
        }

        Color color;

        // A selected button takes its color from UIManager key strings[21], but with the enabled
        // flag set it uses the disabled text color instead. An unselected button always uses
        // Metal's disabled text color.
        if (isSelected) {
            color = UIManager.getColor(strings[21]);

            if (requiresRepainting) {
                color = getDisabledTextColor();
            }
        } else {
            color = getDisabledTextColor();
        }
        // The second pass passes -1 as the mnemonic index so no underline is drawn, and null as
        // the shadow color. It keeps the same shift offset and direction as the first pass.
        com.nokia.laf.util.LafSettings.drawString(g, text, -1,
            textRect.x + getTextShiftOffset(),
            textRect.y + fm.getAscent() + getTextShiftOffset(),
            color, null, textDrawingDirection);
    }

    /**
        Returns <code>true</code> by default. When this returns <code>true</code>,
        inactive buttons get no mouse and focus listeners.

        @param button the button to check the flag for

        @return <code>true</code>
     */
    protected boolean isRolloverStyled(AbstractButton button) {
        return true;
    }

    /**
        {@inheritDoc}

        A RolloverButtonListener is installed as the button's listener.
     */
    @Override
    protected BasicButtonListener createButtonListener(AbstractButton b) {
        // The listener gets the same property prefix that installDefaults uses to build its border
        // and color keys.
        return new RolloverButtonListener(b, getPropertyPrefix());
    }

    /**
     * Paints the state background, then calls paint. There are three branches: a hovered toolbar
     * button, a button allowed to show state styles, and a disabled-background fill. The first and
     * third always return. The middle one returns early unless the look-and-feel enabled flag is
     * set. Otherwise execution reaches super.update, which fills an opaque background again and
     * calls paint, so with the flag set a button can be painted more than once.
     */
    @Override
    public void update(Graphics g, JComponent component) {
        boolean requiresRepainting = NokiaLookAndFeel.enabled;

        if (component.isOpaque()) {
            // A UIResource background is painted through PaintUtil. With the enabled flag set, a
            // plain fill of the background color then covers it. A background the application set
            // is always filled as a plain rectangle.
            if (component.getBackground() instanceof UIResource) {
                com.nokia.laf.util.PaintUtil.paintBackground(component, g);
                if(requiresRepainting) {
                    g.setColor(component.getBackground());
                    g.fillRect(0, 0, component.getWidth(), component.getHeight());
                }
            } else {
                g.setColor(component.getBackground());
                g.fillRect(0, 0, component.getWidth(), component.getHeight());
            }
        }

        // Rendering hints are set after the opaque fill but before any style shapes, focus fills
        // or content painting below.
        NokiaLookAndFeel.applyRenderingHints(g);
        AbstractButton button = (AbstractButton) component;
        ButtonModel model = button.getModel();
        Color savedColor;
        Shape focusShape;
        Color componentBackground = button.getBackground();
        // A button counts as a toolbar button when the client property strings[14] equals
        // Boolean.TRUE or its parent is a JToolBar. Buttons wrapped in another container inside a
        // toolbar need the property.
        boolean isToolbarButton =
                Boolean.TRUE.equals(button.getClientProperty(strings[14])) ||
                button.getParent() instanceof JToolBar;
        // A hovered toolbar button uses the focused style if it owns focus and the rollover style
        // otherwise. The style is painted in the default shape rather than the focus shape, and is
        // skipped when the content area is not filled. The method returns right after paint, so
        // super.update never runs for this case.
        if (isToolbarButton && model.isRollover()) {
            if (button.isContentAreaFilled()) {
                String rollovedStyle = (button.isFocusOwner() ? focusedStyleKey : rolloverStyleKey);

                com.nokia.laf.util.PaintUtil.paintStyle(component, g, rollovedStyle,
                    com.nokia.laf.util.LafSettings.getDefaultShape(component));
            }

            paint(g, component);
            return;
        } else {
             // Computed once and shared by the rollover style, the state style and the disabled
             // fill below.
             focusShape = getFocusShape(component);

             // Enters for toolbar buttons, for buttons that are enabled and not inactive, or when
             // LafSettings reports that no disabled background is painted. Only a disabled or
             // inactive non-toolbar button with a painted disabled background reaches the else
             // branch.
             if (isToolbarButton ||
                    ((button.isEnabled() && !com.nokia.widgets.util.ComponentStates.isInactive(button)) ||
                     !com.nokia.laf.util.LafSettings.isDisabledBackgroundPainted(button))) {
                // Handles a hovered, unselected, filled button. A UIResource background gets the
                // rollover style, with white painted over it when the enabled flag is set. A
                // background the application set is replaced by a white fill of the whole bounds.
                if (model.isRollover() && !isSelectedState(button) &&
                        button.isContentAreaFilled()) {
                    // The graphics color is saved here and restored after paint, because the fills
                    // and paint change it.
                    savedColor = g.getColor();

                    if (componentBackground instanceof UIResource) {
                        com.nokia.laf.util.PaintUtil.paintStyle(component, g,
                            rolloverStyleKey, focusShape);
                        if(requiresRepainting) {
                            g.setColor(NokiaLookAndFeel.getWhite());
                            g.fillRect(0, 0, component.getWidth(), component.getHeight());
                        }
                    } else {
                        g.setColor(NokiaLookAndFeel.getWhite());
                        g.fillRect(0, 0, component.getWidth(), component.getHeight());
                    }
                    
                    paint(g, component);
                    g.setColor(savedColor);
                    // Without the enabled flag the rollover case ends here. With it, execution
                    // continues into the state-style painting below and paint runs again.
                    if(!requiresRepainting) return;
                }

                // For a UIResource background, getStyleKey picks the key. A toolbar button whose
                // key comes out as the plain style paints no fill, so idle toolbar buttons stay
                // transparent while pressed, selected or focused ones get a style.
                if (componentBackground instanceof UIResource) {
                    savedColor = g.getColor();

                    String styleKey = getStyleKey(button, isToolbarButton);
                    if (!isToolbarButton || !styleKey.equals(plainStyleKey)) {
                        if (button.isContentAreaFilled()) {
                            com.nokia.laf.util.PaintUtil.paintStyle(component, g,
                                styleKey, focusShape);
                        }
                    }

                    paint(g, component);
                    g.setColor(savedColor);
                    if(!requiresRepainting) return;
                }
            } else {
                // The disabled branch paints the background, fills the focus shape with UIManager
                // color strings[13], then paints the content and returns. It does not restore the
                // graphics color.
                com.nokia.laf.util.PaintUtil.paintBackground(component, g);
                g.setColor(UIManager.getColor(strings[13]));
                ((Graphics2D)g).fill(focusShape);
                paint(g, component);
                return;
            }
        }

        // Reached when the background is not a UIResource and no rollover fill returned, or when
        // the enabled flag let the branches above fall through. super.update fills opaque
        // components and then calls paint.
        super.update(g, button);
    }

    /**
        Gets a style key according to the button state.

        @param button The button for which the style is being checked.
        @param isToolbarButton <code>true</code> if the provided button is a toolbar button;
               <code>false</code> otherwise
     */
    private String getStyleKey(AbstractButton button, boolean isToolbarButton) {
        // The flag decides whether the first matching rule in the labeled block wins or whether
        // later rules may overwrite earlier ones.
        boolean requiresRepainting = NokiaLookAndFeel.enabled;

        ButtonModel buttonModel = button.getModel();
        String key = plainStyleKey;
        boolean pressedAndArmed = isPressedAndArmed(button);
        boolean isSelected = isSelectedState(button);

        // Without the flag, each rule breaks out once it matches, so the order of precedence is
        // disabled, then pressed, then selected. With the flag, every matching rule runs and the
        // last one wins. For example, a selected, pressed, disabled non-toolbar button gets
        // disabledSelectedKey without the flag. With the flag it gets strings[16] when hovered and
        // selectedStyleKey otherwise.
        states: {
            // apply the enable state
            if (((!button.isEnabled()) || (com.nokia.widgets.util.ComponentStates.isInactive(button))) &&
                    !isToolbarButton) {
                key = isSelected ? disabledSelectedKey : disabledStyleKey;
                if(!requiresRepainting) break states;
            }

            // The pressed key applies only to unselected buttons. A selected button that is
            // pressed is handled in the selected rule below.
            if (pressedAndArmed && !isSelected) {
                key = pressedStyleKey;
                if(!requiresRepainting) break states;
            }

            // Without the flag, a selected button that is pressed and armed gets
            // selectedPressedKey. Every other selected case gets strings[16] when hovered and
            // selectedStyleKey otherwise.
            if (isSelected) {
                if (pressedAndArmed) {
                    key = selectedPressedKey;
                    if(requiresRepainting) {
                        key = buttonModel.isRollover() 
                            ? strings[16]
                            : selectedStyleKey;
                    }
                } else {
                    key = buttonModel.isRollover() 
                        ? strings[16]
                        : selectedStyleKey;
                }
            }
        }
        
        // Applied after the block and so overrides every key chosen above. A focused enabled
        // button gets strings[15] when hovered and selectedStyleKey otherwise. A focused disabled
        // button gets disabledSelectedKey.
        if (button.isFocusOwner()) {
            if (button.isEnabled()) {
                key = buttonModel.isRollover() 
                    ? strings[15]
                    : selectedStyleKey;
            } else {
                key = disabledSelectedKey;
            }
        }
        
        return key;
    }

    /**
        Returns <code>true</code> if the button is currently pressed and armed.

        @param button the button for which the check is made
        @return <code>true</code> if the button is pressed and armed; <code>false</code> otherwise
     */
    protected boolean isPressedAndArmed(AbstractButton button) {
        // Both flags must hold. A press dragged off the button is still pressed but no longer
        // armed, so it returns false and the pressed style is dropped.
        final ButtonModel model = button.getModel();
        return model.isPressed() && model.isArmed();
    }

    /**
        Returns a shape for the focus of the button.

        @param button the button
        @return the shape for the focus
     */
    protected java.awt.Shape getFocusShape(JComponent button) {
        // The three flags are checked in order and the first one set wins. For a 100x30 button,
        // strings[10] gives createRoundRect(button, 2, 1, 97, 27, 14, 5) and strings[11] gives the
        // same with a last argument of 1. strings[12] gives (0, 0, 99, 29, 26, 7), where the fifth
        // argument is height-4.
        if (com.nokia.widgets.util.PropertyUtil.isPropertySet(button, strings[10])) {
            return com.nokia.laf.util.LafSettings.createRoundRect(button, 2,
                1, button.getWidth() - 3, button.getHeight() - 3, 14, 5);
        } else if (com.nokia.widgets.util.PropertyUtil.isPropertySet(button, strings[11])) {
            return com.nokia.laf.util.LafSettings.createRoundRect(button, 2,
                1, button.getWidth() - 3, button.getHeight() - 3, 14, 1);
        } else if (com.nokia.widgets.util.PropertyUtil.isPropertySet(button, strings[12])) {
            return com.nokia.laf.util.LafSettings.createRoundRect(button, 0,
                0, button.getWidth() - 1, button.getHeight() - 1,
                button.getHeight() - 4, 7);
        }

        // With none of the three flags set, the shape matches the one used for hovered toolbar
        // buttons.
        return com.nokia.laf.util.LafSettings.getDefaultShape(button);
    }

    /**
     * Delegates to LafSettings rather than reading model.isSelected() directly. Every selected
     * check in this class goes through here, so a subclass can redefine selection in one place.
     */
    protected boolean isSelectedState(AbstractButton button) {
        return com.nokia.laf.util.LafSettings.isSelected(button);
    }

    /**
        The default button listener.
     */
    protected static class DefaultButtonListener implements PropertyChangeListener, HierarchyListener {

        /**
         * The listener's own key table, separate from the outer class's table and filled by the
         * static block below.
         */
        private static final String[] strings;
        static {
            // Fills all six slots in order from 0 to 5, one pass per slot. The step counter picks
            // the slot that receives the finished, interned value and the slot that comes next.
            // The last pass publishes the array to strings.
            String[] decoded = new String[6];
            String[] target = decoded;
            int index = 0;
            String encoded = "";
            int step = -1;
            decode: while (true) {
                int current = step;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int position = 0;
                int limit = length;
                char[] buffer = chars;
                int mode;
                if (length <= 1) {
                    mode = 0;
                } else {
                    mode = 1;
                }
                while (true) {
                    if (mode == 0) {
                        char[] work = buffer;
                        int at = position;
                        while (true) {
                            char ch = work[at];
                            int key;
                            switch (position % 5) {
                                case 0:
                                    key = 117;
                                    break;
                                case 1:
                                    key = 85;
                                    break;
                                case 2:
                                    key = 91;
                                    break;
                                case 3:
                                    key = 114;
                                    break;
                                default:
                                    key = 84;
                                    break;
                            }
                            work[at] = (char) (ch ^ key);
                            position++;
                            if ((limit = limit) != 0) {
                                break;
                            }
                            work = buffer;
                            at = limit;
                        }
                        mode = 1;
                        continue;
                    }
                    if ((limit = limit) <= position) {
                        String value = new String(buffer).intern();
                        int remaining = limit;
                        switch (current) {
                            case 0:
                                target[index] = value;
                                target = decoded;
                                index = 2;
                                encoded = "";
                                step = 1;
                                continue decode;
                            case 1:
                                target[index] = value;
                                target = decoded;
                                index = 3;
                                encoded = "";
                                step = 2;
                                continue decode;
                            case 2:
                                target[index] = value;
                                target = decoded;
                                index = 4;
                                encoded = "";
                                step = 3;
                                continue decode;
                            case 3:
                                target[index] = value;
                                target = decoded;
                                index = 5;
                                encoded = "";
                                step = 4;
                                continue decode;
                            case 4:
                                target[index] = value;
                                strings = decoded;
                                break decode;
                            default:
                                target[index] = value;
                                target = decoded;
                                index = 1;
                                encoded = "";
                                step = 0;
                                continue decode;
                        }
                    }
                    mode = 0;
                }
            }
        }

        /**
            Updates the root pane's default button when the watched property
            of the button changes.

            @param event the event
         */
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            // Read once so that every early return below checks the same value of the enabled
            // flag.
            boolean requiresRepainting = NokiaLookAndFeel.enabled;

            JComponent component = (JComponent) event.getSource();

            // Events for any property name other than strings[3] are ignored.
            if (strings[3].equals(
                    event.getPropertyName())) {
                // Only a value equal to Boolean.TRUE counts as set. null or any other object takes
                // the clearing path.
                boolean newFlag = Boolean.TRUE.equals(event.getNewValue());
                JRootPane rp = SwingUtilities.getRootPane(component);
                if (newFlag) {
                    if (rp != null) {
                        // A different component remembered on the root pane under strings[0] has
                        // its strings[2] property cleared before this button takes over.
                        JComponent savedMainFocusableComponent = (JComponent) rp.getClientProperty(strings[0]);
                        if (savedMainFocusableComponent != null &&
                            savedMainFocusableComponent != component) {
                            savedMainFocusableComponent.putClientProperty(strings[2], null);
                        }
                        // If another button is already the default and owns focus, this button is
                        // only recorded on the root pane under strings[1]. It does not take over
                        // unless the enabled flag is set, so focus is not pulled away from the
                        // current default. Otherwise it becomes the default. Both setDefaultButton
                        // calls require the source to be a JButton for the cast.
                        if (rp.getDefaultButton() != null &&
                            rp.getDefaultButton() != component &&
                            rp.getDefaultButton().isFocusOwner()) {
                            rp.putClientProperty(strings[1], component);
                            if(requiresRepainting) {
                                rp.setDefaultButton((JButton)component);
                            }
                        } else {
                            rp.setDefaultButton((JButton)component);
                        }
                    }
                    // The hierarchy listener is added at most once per button. If it is already
                    // present, the method returns right away, even with the flag set.
                    if (com.nokia.widgets.util.ComponentStates.hasListener(component, HierarchyListener.class, this)) {
                        return;
                    }
                    component.addHierarchyListener(this);
                    // Without the flag, setting ends here. With it, execution continues into the
                    // clearing code below, which can unset the default that was just assigned.
                    if(!requiresRepainting) return;
                }
                // When the value is cleared, the root pane's default is reset only if it is this
                // button. A button that is not the default returns without any change.
                if (rp != null) {
                    if (rp.getDefaultButton() != component) {
                        return;
                    }
                    rp.setDefaultButton(null);
                    if(!requiresRepainting) return;
                }
                // Reached when no root pane exists yet, or through the flag fall-through. Adding
                // the hierarchy listener lets hierarchyChanged apply the setting once the button
                // is parented.
                if (!com.nokia.widgets.util.ComponentStates.hasListener(component, HierarchyListener.class, this)) {
                    component.addHierarchyListener(this);
                }
            }
        }

        /**
            Updates the root pane's default button when the parent of the
            button changes.

            @param event the event
         */
        @Override
        public void hierarchyChanged(HierarchyEvent event) {
            // Only parent changes matter. Showing, displayability and other hierarchy bits are
            // ignored.
            if ((event.getChangeFlags() & HierarchyEvent.PARENT_CHANGED) != 0) {
                JButton component = (JButton) event.getComponent();
                JRootPane rp = SwingUtilities.getRootPane(component);
                // A button without a root pane, such as one just removed from its window, changes
                // nothing.
                if (rp != null) {
                    // A button flagged with strings[4] becomes the default. A different previous
                    // default first has its strings[5] property cleared. Without the enabled flag
                    // the method stops after that.
                    if (com.nokia.widgets.util.PropertyUtil.isPropertySet(component, strings[4])) {
                        JButton prevDefaultButton = rp.getDefaultButton();

                        if (prevDefaultButton != null &&
                                prevDefaultButton != component) {
                            prevDefaultButton.putClientProperty(strings[5],
                                null);
                        }
                        rp.setDefaultButton(component);
                        if(!NokiaLookAndFeel.enabled) return;
                    }

                    // An unflagged button, or a flagged one under the flag fall-through, is
                    // removed as the default if it currently holds that role.
                    if (rp.getDefaultButton() == component) {
                        rp.setDefaultButton(null);
                    }
                }
            }
        }
    }

    /**
        The listener for the margin property of the toolbar button.
     */
    protected static class ToolBarMarginListener implements PropertyChangeListener {

        /**
         * The two-entry key table for this listener, filled by the static block below.
         */
        private static final String[] strings;
        static {
            // Fills slot 0 and then slot 1. The second pass publishes the array to strings.
            String[] decoded = new String[2];
            String[] target = decoded;
            int index = 0;
            String encoded = "";
            int step = -1;
            decode: while (true) {
                int current = step;
                char[] chars = encoded.toCharArray();
                int length = chars.length;
                int position = 0;
                int limit = length;
                char[] buffer = chars;
                int mode;
                if (length <= 1) {
                    mode = 0;
                } else {
                    mode = 1;
                }
                while (true) {
                    if (mode == 0) {
                        char[] work = buffer;
                        int at = position;
                        while (true) {
                            char ch = work[at];
                            int key;
                            switch (position % 5) {
                                case 0:
                                    key = 96;
                                    break;
                                case 1:
                                    key = 18;
                                    break;
                                case 2:
                                    key = 70;
                                    break;
                                case 3:
                                    key = 107;
                                    break;
                                default:
                                    key = 125;
                                    break;
                            }
                            work[at] = (char) (ch ^ key);
                            position++;
                            if ((limit = limit) != 0) {
                                break;
                            }
                            work = buffer;
                            at = limit;
                        }
                        mode = 1;
                        continue;
                    }
                    if ((limit = limit) <= position) {
                        String value = new String(buffer).intern();
                        int remaining = limit;
                        switch (current) {
                            case 0:
                                target[index] = value;
                                strings = decoded;
                                break decode;
                            default:
                                target[index] = value;
                                target = decoded;
                                index = 1;
                                encoded = "";
                                step = 0;
                                continue decode;
                        }
                    }
                    mode = 0;
                }
            }
        }

        /**
            Notifies this object that a property change has occurred. If the
            watched property changes on a flagged button, the top margin is set
            to 0 and the bottom margin to 1, keeping the left and right margins.

            @param   evt    the property change event
         */
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The cast requires the event source to be an AbstractButton, which holds for the
            // buttons that installListeners attaches this listener to.
            AbstractButton source = (AbstractButton) evt.getSource();

            // Acts only on the property named strings[1], and only for buttons that have
            // strings[0] set. Other buttons keep whatever margin they were given.
            if (strings[1].equals(
                    evt.getPropertyName()) &&
                    com.nokia.widgets.util.PropertyUtil.isPropertySet(source, strings[0])) {
                Insets insets = source.getMargin();

                // Only the vertical margins change. For example, a margin of (2, 14, 2, 14)
                // becomes (0, 14, 1, 14).
                source.setMargin(new Insets(0, insets.left, 1, insets.right));
                // The new margin changes the preferred size, so layout is redone and the button is
                // redrawn.
                source.revalidate();
                source.repaint();
            }
        }
    }

    /**
     * The outer class's 30-entry key table. The instance field initializers and the painting code
     * index into it.
     */
    private static final String[] strings;
    static {
        // Fills slots 0 to 29 in order, one pass per slot. The step counter selects the
        // destination slot and the next one.
        String[] decoded = new String[30];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int mode;
            if (length <= 1) {
                mode = 0;
            } else {
                mode = 1;
            }
            while (true) {
                if (mode == 0) {
                    char[] work = buffer;
                    int at = position;
                    while (true) {
                        char ch = work[at];
                        int key;
                        switch (position % 5) {
                            case 0:
                                key = 33;
                                break;
                            case 1:
                                key = 18;
                                break;
                            case 2:
                                key = 60;
                                break;
                            case 3:
                                key = 114;
                                break;
                            default:
                                key = 122;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        position++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    mode = 1;
                    continue;
                }
                if ((limit = limit) <= position) {
                    String value = new String(buffer).intern();
                    int remaining = limit;
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            target[index] = value;
                            target = decoded;
                            index = 5;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            target[index] = value;
                            target = decoded;
                            index = 6;
                            encoded = "";
                            step = 5;
                            continue decode;
                        case 5:
                            target[index] = value;
                            target = decoded;
                            index = 7;
                            encoded = "";
                            step = 6;
                            continue decode;
                        case 6:
                            target[index] = value;
                            target = decoded;
                            index = 8;
                            encoded = "";
                            step = 7;
                            continue decode;
                        case 7:
                            target[index] = value;
                            target = decoded;
                            index = 9;
                            encoded = "";
                            step = 8;
                            continue decode;
                        case 8:
                            target[index] = value;
                            target = decoded;
                            index = 10;
                            encoded = "";
                            step = 9;
                            continue decode;
                        case 9:
                            target[index] = value;
                            target = decoded;
                            index = 11;
                            encoded = "";
                            step = 10;
                            continue decode;
                        case 10:
                            target[index] = value;
                            target = decoded;
                            index = 12;
                            encoded = "";
                            step = 11;
                            continue decode;
                        case 11:
                            target[index] = value;
                            target = decoded;
                            index = 13;
                            encoded = "";
                            step = 12;
                            continue decode;
                        case 12:
                            target[index] = value;
                            target = decoded;
                            index = 14;
                            encoded = "";
                            step = 13;
                            continue decode;
                        case 13:
                            target[index] = value;
                            target = decoded;
                            index = 15;
                            encoded = "";
                            step = 14;
                            continue decode;
                        case 14:
                            target[index] = value;
                            target = decoded;
                            index = 16;
                            encoded = "";
                            step = 15;
                            continue decode;
                        case 15:
                            target[index] = value;
                            target = decoded;
                            index = 17;
                            encoded = "";
                            step = 16;
                            continue decode;
                        case 16:
                            target[index] = value;
                            target = decoded;
                            index = 18;
                            encoded = "";
                            step = 17;
                            continue decode;
                        case 17:
                            target[index] = value;
                            target = decoded;
                            index = 19;
                            encoded = "";
                            step = 18;
                            continue decode;
                        case 18:
                            target[index] = value;
                            target = decoded;
                            index = 20;
                            encoded = "";
                            step = 19;
                            continue decode;
                        case 19:
                            target[index] = value;
                            target = decoded;
                            index = 21;
                            encoded = "";
                            step = 20;
                            continue decode;
                        case 20:
                            target[index] = value;
                            target = decoded;
                            index = 22;
                            encoded = "";
                            step = 21;
                            continue decode;
                        case 21:
                            target[index] = value;
                            target = decoded;
                            index = 23;
                            encoded = "";
                            step = 22;
                            continue decode;
                        case 22:
                            target[index] = value;
                            target = decoded;
                            index = 24;
                            encoded = "";
                            step = 23;
                            continue decode;
                        case 23:
                            target[index] = value;
                            target = decoded;
                            index = 25;
                            encoded = "";
                            step = 24;
                            continue decode;
                        case 24:
                            target[index] = value;
                            target = decoded;
                            index = 26;
                            encoded = "";
                            step = 25;
                            continue decode;
                        case 25:
                            target[index] = value;
                            target = decoded;
                            index = 27;
                            encoded = "";
                            step = 26;
                            continue decode;
                        case 26:
                            target[index] = value;
                            target = decoded;
                            index = 28;
                            encoded = "";
                            step = 27;
                            continue decode;
                        case 27:
                            target[index] = value;
                            target = decoded;
                            index = 29;
                            encoded = "";
                            step = 28;
                            continue decode;
                        case 28:
                            target[index] = value;
                            strings = decoded;
                            // The shared instance is created only after the last slot is stored,
                            // because its field initializers read strings[0] to strings[7].
                            // Creating it earlier would find the table still unassigned.
                            sharedInstance = new RolloverMetalButtonUI();
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                mode = 0;
            }
        }
    }

}
