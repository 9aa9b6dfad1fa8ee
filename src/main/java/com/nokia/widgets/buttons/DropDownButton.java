package com.nokia.widgets.buttons;

import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.CustomMetalTheme;
import com.nokia.laf.RolloverMetalButtonUI;
import com.nokia.laf.borders.PopupMenuBorder;
import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.layout.DelegatingLayout;
import com.nokia.widgets.util.ComponentStates;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.UIResource;

/**
 * {@code DropDownButton} is a button with a down arrow which opens up a popup menu.
 * In split button mode only the arrow area of the button opens the popup menu.
 */
public class DropDownButton extends StyledButton implements PopupMenuListener {
    private static final String labelText;

    /**
     * Arrow area width.
     */
    private static final int ARROW_AREA_WIDTH = 24;

    private static final Insets DEFAULT_MARGIN;
    private static final Insets ARROW_MARGIN;
    private static final Insets SMALL_MARGIN;
    private static final Insets SMALL_SPLIT_MARGIN;
    private static final Insets TOOLBAR_MARGIN;

    protected JPopupMenu popupMenu;

    private static ArrowIcon arrowIcon;

    private static ArrowIcon rolloverArrowIcon;
    private static ArrowIcon disabledArrowIcon;
    private static ArrowIcon focusArrowIcon;

    //flags if true then drop down buttons is in the split button mode.
    
    public boolean splitButton = false;
    private int mouseX = -1;
    private ChangeListener menuSelectionListener;

    private static String popupAlignKey;
    private static String popupFlagKey;

    private boolean arrowIconVisible = true;

    /**
     * Default constructor.
     */
    public DropDownButton() {
        init();
    }

    /**
     * Constructs a new drop down button.
     *
     * @param text Text of the button.
     */
    public DropDownButton(String text) {
        super(text);
        init();
    }

    /**
     * Constructs a new drop down button.
     *
     * @param text Text of the button.
     * @param icon Icon of the button.
     */
    public DropDownButton(String text, Icon icon) {
        super(text, icon);
        init();
    }

    /**
     * Constructs a new drop down button.
     *
     * @param icon Icon of the button.
     */
    public DropDownButton(Icon icon) {
        super(icon);
        init();
    }

    /**
     * common initialization code.
     */
    protected void init() {
        int flowCounter = StyledButton.flowCounter;
        this.setUI(DropDownButtonUI.createUI(this));

        popupMenu = new JPopupMenu();
        setupPopupMenu();

        JComboBox cb = new JComboBox();
        this.putClientProperty(strings[16], cb.getClientProperty(strings[17]));

         this.setMargin(DEFAULT_MARGIN);
        
         setToolButton(false);

        setHorizontalTextPosition(SwingConstants.LEADING);

        MouseHandler mouseHandler = new MouseHandler();
        //remove any mouse handler of this type added before.
        removeMouseHandlers();
        this.addMouseListener(mouseHandler);
        this.addMouseMotionListener(mouseHandler);

         this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(strings[12]), strings[14]);
        this.getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(strings[11]), strings[13]);
        this.getActionMap().put(strings[15], new ShowPopupAction());

        menuSelectionListener = new MenuSelectionListener();

        if (LafSettings.flowToggle) {
            flowCounter++;
            StyledButton.flowCounter = flowCounter;
        }     
    }

    public void setArrowIconVisible(boolean isVisible) {
        boolean oldValue = this.arrowIconVisible;
        this.arrowIconVisible = isVisible;
        if (this.arrowIconVisible != oldValue) {
            updateMargin();
        }
    }

    public boolean isArrowIconVisible() {
        return arrowIconVisible;
    }

    private void removeMouseHandlers() {
        for (MouseListener mouseListener : getListeners(MouseListener.class)) {
            if (mouseListener instanceof DropDownButton.MouseHandler) {
                this.removeMouseListener(mouseListener);
            }
        }
    }

    protected void setupPopupMenu() {
        //popup menu layout.
        LayoutManager layout = popupMenu.getLayout();
        if (layout instanceof LayoutManager2) {
            popupMenu.setLayout(new PopupMenuLayout((LayoutManager2) layout));
        }

        //popup menu's border
        popupMenu.setBorder(new PopupMenuBorder());

        //align the popup menu.
        popupMenu.putClientProperty(popupAlignKey, Boolean.TRUE);
        popupMenu.putClientProperty(popupFlagKey, Boolean.FALSE);

        //register as a listener of the popup menu.
        popupMenu.setInvoker(this);
        popupMenu.addPopupMenuListener(this);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void updateUI() {
        this.setUI(DropDownButtonUI.createUI(this));        
    }

    /**
     * {@inheritDoc}.
     *
     */
    @Override
    public void setSizeVariant(String variant) {
        this.putClientProperty(strings[4], variant);
        updateMargin();
    }

    
    private void updateMargin() {
        int flowCounter = StyledButton.flowCounter;
        //if arrow icon not shown then use small margin
        if (!arrowIconVisible) {
            setMargin(new Insets(3, 3, 3, 3));
            if (flowCounter == 0) {
                return;
            }
        }
        //based on size use right margin for arrow icon
        if (ComponentStates.isCompact(this)) {
            this.setMargin(splitButton ? SMALL_SPLIT_MARGIN : SMALL_MARGIN);
            if (flowCounter == 0) {
                return;
            }
        }
        this.setMargin(splitButton ? ARROW_MARGIN : DEFAULT_MARGIN);
    }

    public void setReadOnly(boolean isLightTile) {
        this.putClientProperty(strings[19], isLightTile);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void addNotify() {

        super.addNotify();        

        if (DEFAULT_MARGIN.equals(getMargin()) || TOOLBAR_MARGIN.equals(getMargin())) {
            //If the button has been added to a tool bar then change margin
            if (getParent() instanceof JToolBar) {
                setMargin(TOOLBAR_MARGIN);
                if (StyledButton.flowCounter == 0) {
                    return;
                }
            }
            //might have been removed from a toolbar or size variant has been changed
            this.setMargin(ComponentStates.isCompact(this) ? SMALL_MARGIN : DEFAULT_MARGIN);
        } else {
            //means user has set his own margin
        }

    }

    /**
     * Add a menu item to the popup menu.
     *
     * @param item menu item.
     * @return JMenuItem of the added child.
     */
    public JMenuItem addMenuItem(JMenuItem item) {
        return this.popupMenu.add(item);
    }

    /**
     * Add a separator in the popup menu.
     */
    public void addSeparator() {
        this.popupMenu.addSeparator();
    }

    /**
     * Add a custom component to the pop up menu.
     *
     * @param component is the component to be added in the popup menu.
     * @return adds and returns a custom component.
     */
    @Override
    public Component add(Component component) {
        this.popupMenu.add(component);
        return component;
    }

    /**
     * Sets the popup menu to be used for this button.
     *
     * @param popupMenu User specified popup menu.
     * @return JPopupMenu the specified pop up menu.
     */
    public JPopupMenu setPopupMenu(JPopupMenu popupMenu) {

        //remove the listener from the old popup menu
        if (this.popupMenu != null) {
            this.popupMenu.removePopupMenuListener(this);
        }

        this.popupMenu = popupMenu;

        this.popupMenu.putClientProperty(popupAlignKey, Boolean.TRUE);

        // a default UI border is replaced by our border.
        if (this.popupMenu.getBorder() instanceof UIResource) {
            this.popupMenu.setBorder(new PopupMenuBorder());
        }

        //allowed layout custom or our default rendering.
        LayoutManager layout = popupMenu.getLayout();
        if (layout instanceof LayoutManager2 && layout instanceof UIResource) {
            this.popupMenu.setLayout(new PopupMenuLayout((LayoutManager2) layout));
        }

        this.popupMenu.setInvoker(this);
        this.popupMenu.addPopupMenuListener(this);

        return popupMenu;
    }

    /**
     * Sets the drop down button in the split button mode or not.
     *
     * @param isSplitButton if true the drop down button has 2 areas else 1.
     */
    public void setSplitButton(boolean isSplitButton) {


        boolean oldValue = this.splitButton;
        this.splitButton = isSplitButton;

        if (this.splitButton) {
            updateMargin();
            if (StyledButton.flowCounter != 0) {
                setMargin(SMALL_MARGIN);
            }
        } else {
            updateMargin();
        }

        if (oldValue != isSplitButton) {
            revalidate();
            this.repaint();
        }

        this.firePropertyChange(strings[18], oldValue, this.splitButton);
    }

    public boolean isSplitButton() {
        return this.splitButton;
    }

    /**
     * Sets the popup menu visible or invisible depending upon the value.
     *
     * @param isVisible if true the shows the popup menu else hides it.
     */
    public void setPopupMenuVisible(boolean isVisible) {

        if (isVisible == isPopupMenuVisible()) {
            return;
        }

        getPopupMenu().putClientProperty(strings[10], Boolean.TRUE);

        if ((isEnabled() && !ComponentStates.isReadOnly(this)) || !isVisible) {
            
            if ((isVisible) && (isShowing())) {
                
                Point p = computePopupLocation();

                getPopupMenu().putClientProperty(strings[9], getPopupMenu().getPreferredSize().height);

                this.getPopupMenu().show(this, p.x, p.y);
                if (StyledButton.flowCounter != 0) {
                    getPopupMenu().setVisible(false);
                }
            } else {
                getPopupMenu().setVisible(false);
            }
        }

        //dettach the listener
        MenuSelectionManager.defaultManager().removeChangeListener(menuSelectionListener);

        //now register it only if the pop up is visible
        if (isVisible) {
            JRootPane rootPane  = this.getPopupMenu().getRootPane();
            if (rootPane != null) {
                rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(strings[8]), strings[7]);
                rootPane.getActionMap().put(strings[6], new HidePopupAction());
                MenuSelectionManager.defaultManager().addChangeListener(menuSelectionListener);
            }
        }
    }

    /**
     * Returns true if the popup menu is visible else false.
     *
     * @return boolean true if pop up menu visible else false.
     */
    public boolean isPopupMenuVisible() {
        return this.popupMenu.isVisible();
    }

    /**
     * Returns the popup menu to be used with this button.
     *
     * @return JPopupMenu the popup menu.
     */
    public JPopupMenu getPopupMenu() {
        return this.popupMenu;
    }

    public void showPopupMenu() {
            setPopupMenuVisible(true);
        }

    public void hidePopupMenu() {
            setPopupMenuVisible(false);
        }

    
    /**
     * Programmatically fires an action event on this button.
     */
    @Override
    public void doClick() {
        int oldValue = mouseX;
        mouseX = -1;

        super.doClick();

        mouseX = oldValue;
    }

    private boolean isOverArrow() {
        if (this.isSplitButton()) {
            if (mouseX > 0) {
                int arrowX = this.getWidth() - ARROW_AREA_WIDTH;
                if (mouseX > arrowX) {
                    //mouse is on the arrow part
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}.
     *
     * Overrides the paint component to paint arrow and divide line.
     */
    @Override
    protected void paintComponent(Graphics graphics) {

        super.paintComponent(graphics);

        //optionally paint arrow icon.
        if (arrowIconVisible) {
            paintArrowIcon(graphics);
        }

        //paint the splitter/divider line.
        if (isSplitButton()) {
            paintDivider(graphics);
        }
    }

    /**
     * rendered the arrow icon.
     *
     * @param graphics the graphics context.
     */
    private void paintArrowIcon(Graphics graphics) {

        ArrowIcon icon = getArrowIcon();
        //little zoomed image with default size.
        icon.setArrowSize(ComponentStates.isCompact(this) ? 4 : 5);

        if (icon == arrowIcon) {
            focusArrowIcon.setArrowSize(ComponentStates.isCompact(this) ? 4 : 5);
            focusArrowIcon.paintIcon(this, graphics, (getWidth() - arrowIcon.getIconWidth() - 12), getHeight() / 2 - arrowIcon.getIconHeight() / 2);
        }

        icon.paintIcon(this, graphics, (getWidth() - arrowIcon.getIconWidth() - 12), getHeight() / 2 - arrowIcon.getIconHeight() / 2 - 1);
    }

    /**
     * Returns the icon to paint for the arrow icon.
     *
     * @return ArrowIcon icon for the arrow.
     */
    protected ArrowIcon getArrowIcon() {
        int flowCounter = StyledButton.flowCounter;
        ArrowIcon icon = arrowIcon;
        if (isEnabled()) {
            if (isFocusOwner()) {
                icon = focusArrowIcon;
                if (flowCounter == 0) {
                    return icon;
                }
            }
            if (this.isSplitButton()) {
                if (this.isOverArrow()) {
                    icon = rolloverArrowIcon;
                    if (flowCounter == 0) {
                        return icon;
                    }
                } else {
                    return icon;
                }
            }
            if (model.isRollover()) {
                icon = rolloverArrowIcon;
                if (flowCounter == 0) {
                    return icon;
                }
            } else {
                return icon;
            }

        }

        return disabledArrowIcon;
    }

    /**
     * Paints the divide line on the middle.
     *
     * @param graphics the graphics context.
     */
    private void paintDivider(Graphics graphics) {

        if (isToolButton()) {
            // a tool button shows the split line only on rollover or while armed
            if (!(model.isRollover() && !model.isPressed())) {
                if (!(model.isArmed() && isEnabled())) {
                    return;
                }
            }
        }

        int xs = 0;
        int ys = 0;
        if (getModel().isPressed() && model.isArmed()) {
            xs = 0;
            ys = 0;
        }

        int xOffset = this.getWidth() - ARROW_AREA_WIDTH;
        if (getParent() instanceof JToolBar) {
            xOffset += 1;
        }

        if (model.isRollover() && !model.isPressed()) { // paint the rollover splitline
            graphics.setColor(CustomMetalTheme.getRolloverColor());
            if (StyledButton.flowCounter != 0) {
                graphics.setColor(CustomMetalTheme.getSeparatorColor());
            }
        } else {
            graphics.setColor(CustomMetalTheme.getSeparatorColor());
        }

        graphics.drawLine(xOffset + xs, 1 + ys, xOffset + xs, this.getHeight() - 5 + ys);
    }

    /**
     * Calculates the pop up menu location based on resolution and component location.
     *
     * @return the location of the pop up in the button's coordinate system.
     */
    protected Point computePopupLocation() {

        int flowCounter = StyledButton.flowCounter;
        int x = -1;
        int y = 0;
        Dimension invokerSize;
        JPopupMenu popup;

        popup = getPopupMenu();
        invokerSize = this.getSize();

        //this also acts as our popup displayed flag
        Dimension popupSize = popup.getSize();
        if (popupSize.width == 0) {
            // we have to compute default size
            popupSize = popup.getPreferredSize();
        }

        //align the popup menu if it is right aline from right.
        Border border = popup.getBorder();
        boolean alignRight = (border instanceof PopupMenuBorder) && ((PopupMenuBorder) border).isRightAligned();
        if (alignRight) {
            x -= (popupSize.width - this.getWidth() - 2);
        }

        Point popupScreenLoc = this.getLocationOnScreen();

        //check the sizes now.
        Toolkit tk = Toolkit.getDefaultToolkit();

        // default to window bounds
        GraphicsConfiguration conf = getGraphicsConfiguration();
        Rectangle bounds = new Rectangle(tk.getScreenSize());
        GraphicsEnvironment grEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] grDev = grEnv.getScreenDevices();

        if (flowCounter != 0) {
            LafSettings.flowToggle = !LafSettings.flowToggle;
        }
        for (int i = 0; i < grDev.length; i++) {
            if (grDev[i].getType() == GraphicsDevice.TYPE_RASTER_SCREEN) {
                GraphicsConfiguration tempConf = grDev[i].getDefaultConfiguration();
                if (tempConf.getBounds().contains(popupScreenLoc)) {
                    conf = tempConf;
                    if (flowCounter == 0) {
                        break;
                    }
                }
            }
        }

        if (conf != null) {
            bounds = conf.getBounds();
            Insets ins = tk.getScreenInsets(conf);
            bounds.width -= Math.abs(ins.left + ins.right);
            bounds.height -= Math.abs(ins.top + ins.bottom);
            popupScreenLoc.x -= Math.abs(ins.left);
            popupScreenLoc.y -= Math.abs(ins.top);
        }

        //check whether popup can be accommodated properly i.e.
        //if we need to display this on left side then give it full use of available space
        boolean alignFromRight = true;
        if (ComponentStates.isLeftToRight(this)) {
            alignFromRight = false;
            if ((popupScreenLoc.x + x + popupSize.width) >= (bounds.width + bounds.x) && (bounds.width - invokerSize.width) < (2 * (popupScreenLoc.x - bounds.x))) {
                x = invokerSize.width - popupSize.width - 1;
                alignFromRight = flowCounter != 0;
            }
        }
        if (alignFromRight) {
            x = invokerSize.width - popupSize.width;
            if ((popupScreenLoc.x + x) < bounds.x && (bounds.width - invokerSize.width) > (2 * (popupScreenLoc.x - bounds.x))) {
                x = 0;
            }
        }

        //if drop down button is too low then display popup above else below
        y += (invokerSize.height - 4);
        if (((popupScreenLoc.y + y + popupSize.height) >= bounds.height) && (bounds.height - invokerSize.height) < (2 * (popupScreenLoc.y - bounds.y))) {
            y = -popupSize.height + 1;
        }

        return new Point(x, y);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void processKeyEvent(KeyEvent e) {
        mouseX = -1;
        super.processKeyEvent(e);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    protected void processMouseEvent(MouseEvent e) {
        mouseX = e.getX();
        super.processMouseEvent(e);
    }

    /**
     * {@inheritDoc}.
     *
     * @param e the PopupMenuEvent
     */
    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        this.putClientProperty(strings[5], Boolean.TRUE);
        repaint();
    }

    /**
     * {@inheritDoc}.
     *
     * @param e the PopupMenuEvent
     */
    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        this.putClientProperty(strings[0], Boolean.FALSE);
        this.putClientProperty(strings[1], Boolean.FALSE);
       repaint();
    }

    /**
     * {@inheritDoc}.
     *
     * @param e the PopupMenuEvent
     */
    @Override
    public void popupMenuCanceled(PopupMenuEvent e) {
        this.putClientProperty(strings[3], Boolean.FALSE);
        this.putClientProperty(strings[2], Boolean.FALSE);
        repaint();
    }

    /**
     * Show popup menu action.
     */
    protected class ShowPopupAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            showPopupMenu();
        }
    }

    /**
     * Hide popup menu action.
     */
    protected class HidePopupAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            hidePopupMenu();
        }
    }

    /**
     * A change event handler which removes the key binding of the root pane when the
     * popup menu is the first element of the selected path.
     */
    protected class MenuSelectionListener implements ChangeListener {
        private static final String[] strings;

        static {
            strings = new String[] {
                decode(""),
                decode("")
            };
        }

        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 111;
                        break;
                    case 1:
                        key = 49;
                        break;
                    case 2:
                        key = 117;
                        break;
                    case 3:
                        key = 8;
                        break;
                    default:
                        key = 93;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            } while (index < chars.length);
            return new String(chars).intern();
        }
        
        @Override
        public void stateChanged(ChangeEvent event) {
            MenuSelectionManager msm = (MenuSelectionManager) event.getSource();

            MenuElement[] menuSelection = msm.getSelectedPath();
            if (menuSelection.length != 0 && menuSelection[0].getComponent().equals(getPopupMenu())) {
                JRootPane rootPane  = DropDownButton.this.popupMenu.getRootPane();
                if (rootPane != null) {
                    rootPane.getInputMap().remove(KeyStroke.getKeyStroke(strings[0]));
                    rootPane.getActionMap().remove(strings[1]);
                }
            }
        }
    }

    /**
     * Custom mouse handler.
     */
    protected class MouseHandler extends MouseInputAdapter {
        boolean dragged = false;

        @Override
        public void mouseDragged(MouseEvent event) {
            dragged = true;
        }

        @Override
        public void mouseClicked(MouseEvent event) {
            if (!isSplitButton() || (isOverArrow())) {
                if (!dragged) {
                    setPopupMenuVisible(!isPopupMenuVisible());
                }
            }
        }

        @Override
        public void mouseReleased(MouseEvent event) {
            if (!isSplitButton() || (isOverArrow())) {
                if (dragged) {
                    setPopupMenuVisible(!isPopupMenuVisible());
                }
            }
            dragged = false;

            Rectangle componentRect = SwingUtilities.getLocalBounds(event.getComponent());
            if (!componentRect.contains(event.getPoint())) {
                setPopupMenuVisible(false);
            }
        }

        @Override
        public void mouseExited(MouseEvent event) {
            mouseX = -1;
            DropDownButton.this.repaint();
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            mouseX = e.getX();
            DropDownButton.this.repaint();
        }
    }

    /**
     * Drop down button UI.
     */
    private static class DropDownButtonUI extends RolloverMetalButtonUI {
        static DropDownButtonUI INSTANCE = new DropDownButtonUI();

        /**
         * Creates a UI for the drop down button.
         *
         * @param component the drop down button.
         * @return ComponentUI button ui.
         */
        public static ComponentUI createUI(JComponent component) {
            return INSTANCE;
        }

        /**
         * {@inheritDoc}.
         *
         * @param button Button to be painted
         * @return boolean true if pressed else false.
         */
        @Override
        protected boolean isPressedAndArmed(AbstractButton button) {
            return super.isPressedAndArmed(button) || (((DropDownButton) button).getPopupMenu().isVisible());
        }
    }

    /**
     * Custom layout for the pop up menu.
     */
    private static class PopupMenuLayout extends DelegatingLayout {

        /**
         * Costructs a new layout manager for the pop up.
         *
         * @param layoutManager the base layout manager.
         */
        public PopupMenuLayout(LayoutManager2 layoutManager) {
            super(layoutManager);
        }

        /**
         * {@inheritDoc}.
         *
         * @param parent parent of the pop up menu
         * @return {@code java.awt.Dimension} prefers size of the pop up menu
         */
        @Override
        public Dimension preferredLayoutSize(Container parent) {
            Dimension dim = super.preferredLayoutSize(parent);
            JPopupMenu popup = (JPopupMenu) parent;
            Component invoker = popup.getInvoker();

            // at least as wide as the invoking button
            dim.width = Math.max(dim.width, invoker.getWidth() + 3);
            return dim;
        }
    }
    private static final String[] strings;

    static {
        labelText = decode("");
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("")
        };
        DEFAULT_MARGIN = new Insets(6, 18, 8, 30);
        ARROW_MARGIN = new Insets(6, 18, 8, 42);
        SMALL_MARGIN = new Insets(4, 10, 4, 22);
        SMALL_SPLIT_MARGIN = new Insets(4, 10, 4, 34);
        TOOLBAR_MARGIN = new Insets(0, 4, 0, 15);
        arrowIcon = new ArrowIcon(4, 5, Color.decode(strings[20]));
        rolloverArrowIcon = new ArrowIcon(4, 5, CustomMetalTheme.getRolloverColor());
        disabledArrowIcon = new ArrowIcon(4, 5, UIManager.getColor(strings[21]));
        focusArrowIcon = new ArrowIcon(4, 5, NokiaLookAndFeel.getWhite());
        popupAlignKey = decode("");
        popupFlagKey = decode("");
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
