package com.nokia.laf.rootpane;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.laf.WindowContext;
import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.icons.BlankIcon;
import com.nokia.widgets.icons.CloseButtonIcon;
import com.nokia.widgets.icons.IconFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.LinearGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;

/**
 * Presents the title in a server-decorated window.
 */
public class TitleBarPane extends JComponent {
    /** UI keys and values used by the title bar. */
    private static final String[] strings = new String[] {
        "".intern(), "".intern(), "".intern(), "".intern(), "".intern(),
        "".intern(), "".intern(), "".intern(), "".intern(), "".intern(),
        "".intern(), "".intern(), "".intern(), "".intern(), "".intern(),
        "".intern(), "".intern(), "".intern(), "".intern(), "".intern(),
        "".intern(), "".intern(), "".intern(), "".intern(), "".intern(),
        "".intern(), "".intern(), "".intern(), "".intern(), "".intern(),
        "".intern(), "".intern(), "".intern(), "".intern(), "".intern(),
        "".intern(), "".intern()
    };

    /** Minimum size of this component. */
    private static final DimensionUIResource MIN_SIZE = new DimensionUIResource(150, 55);

    /** Preferred size of the title-bar buttons and menu. */
    private static final int ICON_SIZE = 18;

    /** Minimum size of the title-bar buttons and menu. */
    private static final int MIN_ICON_SIZE = 18;

    /** The parent root pane. */
    private JRootPane rootPane;

    /** The parent window. */
    private Window window;

    /** Listens for window activation to update the buttons and repaint. */
    private WindowListener windowListener;

    /** Listens for window state changes to enable/disable maximize button. */
    private PropertyChangeListener propertyListener;

    /** The system menu bar. */
    private JMenuBar menuBar;

    /** Maximize button. */
    private JButton maximizeButton;

    /** Iconify button. */
    private JButton iconifyButton;

    /**Action for the close button. */
    private Action closeAction;

    /** Action for the iconify button.*/
    private Action iconifyAction;

    /** Action for the maximize button.*/
    private Action maximizeAction;

    /** Action for the restore button. */
    private Action restoreAction;

    /** Icon for the maximize button when the window is maximizable. */
    private Icon maximizeIcon;

    /** Icon for the maximize button window is restorable. */
    private Icon restoreIcon;

    /** Close button. */
    private IconButton closeButton;

    /** Title text color while the window is active. */
    private Color activeColor = null;

    /** Title text color while the window is inactive. */
    private Color inactiveColor = UIManager.getColor(strings[11]);

    /** Nonzero switches several code paths of this class. */
    public static int debugFlag;

    /** Current state of the window (maximized, iconified, etc).  */
    private int windowState;

    /** The UI border dropped while the frame is maximized. */
    private Border maximizedBorder;

    /**
     * Creates a new <code>TitleBarPane</code>.
     *
     * @param root the <code>JRootPane</code> in whose title to be created
     * @param context <code>WindowContext</code> of the title bar's frame (not used)
     */
    public TitleBarPane(JRootPane root, WindowContext context) {
        this.rootPane = root;
        this.windowState = -1;

        installComponents();
        installColors();
        installFonts();
        setLayout(createLayout());
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    private void installListeners() {
        if (this.window != null) {
            this.windowListener = createWindowListener();
            this.window.addWindowListener(windowListener);
            this.propertyListener = createPropertyListener();
            this.window.addPropertyChangeListener(propertyListener);
        }
    }

    private void uninstallListeners() {
        if (this.window != null) {
            this.window.removeWindowListener(windowListener);
            this.window.removePropertyChangeListener(propertyListener);
        }
    }

    private WindowListener createWindowListener() {
        return new WindowActivationListener();
    }

    private PropertyChangeListener createPropertyListener() {
        return new WindowPropertyListener();
    }

    /**
     * Retrieve the <code>JRootPane</code> that this Pane is used in.
     *
     * @return The <code>JRootPane</code>.
     */
    public JRootPane getRootPane() {
        return rootPane;
    }

    /**
     * Retrieve the decoration style as specified in in <code>JRootPane</code>.
     * @return <code>JRootPane</code>'s decoration style.
     */
    private int getDecorationStyle() {
        return getRootPane().getWindowDecorationStyle();
    }

    /**
     * Adds notification listeners to parent frame.
     * {@inheritDoc}
     */
    @Override
    public void addNotify() {
        super.addNotify();

        uninstallListeners();
        window = SwingUtilities.getWindowAncestor(this);

        if (window != null) {
            if (window instanceof Frame) {
                setWindowState(((Frame)window).getExtendedState());
                if(debugFlag != 0) {
                    setWindowState(Frame.NORMAL);
                }
            } else {
                setWindowState(Frame.NORMAL);
            }

            if (!window.isMinimumSizeSet()) {
                window.setMinimumSize(MIN_SIZE);
            }

            setActive(window.isActive());

            installListeners();
        }
    }

    /**
     * Removes the notification listeners from parent frame.
     * {@inheritDoc}
     */
    @Override
    public void removeNotify() {
        super.removeNotify();

        uninstallListeners();
        window = null;
    }

    /**
     * Adds title-bar buttons.
     */
    private void installComponents() {
        int dStyle = getDecorationStyle();
        if (dStyle == JRootPane.FRAME) {
            createActions();
            menuBar = createMenuBar();
            add(menuBar);
            createButtons();
            add(iconifyButton);
            add(maximizeButton);
            add(closeButton);
        } else if (dStyle == JRootPane.INFORMATION_DIALOG ||
                dStyle == JRootPane.ERROR_DIALOG ||
                dStyle == JRootPane.COLOR_CHOOSER_DIALOG ||
                dStyle == JRootPane.FILE_CHOOSER_DIALOG ||
                dStyle == JRootPane.QUESTION_DIALOG ||
                dStyle == JRootPane.WARNING_DIALOG ||
                dStyle == JRootPane.PLAIN_DIALOG) {
            createActions();
            createButtons();
            add(closeButton);
        }
    }

    private void installColors() {
        int dStyle = getDecorationStyle();
        switch (dStyle) {
            case JRootPane.ERROR_DIALOG:
                activeColor = UIManager.getColor(strings[15]);
                break;

            case JRootPane.QUESTION_DIALOG:
            case JRootPane.COLOR_CHOOSER_DIALOG:
            case JRootPane.FILE_CHOOSER_DIALOG:
                activeColor = UIManager.getColor(strings[16]);
                break;

            case JRootPane.WARNING_DIALOG:
                activeColor = UIManager.getColor(strings[18]);
                break;

            case JRootPane.PLAIN_DIALOG:
                activeColor = UIManager.getColor(strings[17]);
                break;

            case JRootPane.FRAME:
                activeColor = UIManager.getColor(strings[19]);
                break;

            default:
                activeColor = UIManager.getColor(strings[17]);
        }
    }

    private void installFonts() {
        setFont(UIManager.getFont(strings[8], getLocale()));
    }

    /**
     * Creates the customized system menu, see doc for
     * {@link #createMenu()}.
     * @return SystemMenu to be included in the root-pane's title.
     */
    protected JMenuBar createMenuBar() {
        menuBar = new SystemMenuBar();
        menuBar.setFocusable(false);
        menuBar.setBorderPainted(true);
        menuBar.add(createMenu());
        return menuBar;
    }

    /**
     * Closes the parent frame.
     */
    private void closeWindow() {
        Window wnd = getWindow();

        if (wnd != null) {
            wnd.dispatchEvent(new WindowEvent(wnd, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * Iconifies the parent frame.
     */
    private void iconifyWindow() {
        Frame frame = getFrame();

        if (frame != null) {
            frame.setExtendedState(windowState | Frame.ICONIFIED);
        }
    }

    /**
     * Maximizes the parent frame.
     */
    private void maximizeWindow() {
        Frame frame = getFrame();

        if (frame != null) {
            frame.setExtendedState(windowState | Frame.MAXIMIZED_BOTH);
        }
    }

    /**
     * Restores the parent frame from maximized or iconified state.
     */
    private void restoreWindow() {
        Frame frame = getFrame();

        if (frame == null) {
            return;
        }

        if((windowState & Frame.ICONIFIED) != 0) {
            frame.setExtendedState(windowState & ~Frame.ICONIFIED);
            if(debugFlag == 0) {
                return;
            }
        }
        frame.setExtendedState(windowState & ~Frame.MAXIMIZED_BOTH);
    }

    /**
     * Creates the actions of the title-bar buttons.
     */
    private void createActions() {
        closeAction = new CloseAction();
        int dStyle = getDecorationStyle();
        if (dStyle == JRootPane.FRAME) {
            iconifyAction = new IconifyAction();
            restoreAction = new RestoreAction();
            maximizeAction = new MaximizeAction();
        }
    }

    /**
     * Creates the (empty) system menu.
     * @return The JMenu instance, for further modifications
     */
    private JMenu createMenu() {

        JMenu menu = new JMenu("");
        int dStyle = getDecorationStyle();
        if (dStyle == JRootPane.FRAME) {
            installMenuItems();
        }
        return menu;
    }

    /**
     * Place for adding items to the menu. */
    private void installMenuItems() {
        /* Left empty */
    }

    /**
     * Creates a title-bar button with focus painting turned off.
     *
     * @return Customized instance of JButton
     */
    private JButton createTitleButton() {
        JButton button = new JButton();
        button.setFocusPainted(false);
        button.setFocusable(false);
        button.setOpaque(false);
        return button;
    }

    /**
     * Creates, adds and sets the proper handlers for the close-, maximize- and
     * iconify-buttons of the title-bar.
     */
    private void createButtons() {
        closeButton = new IconButton(16, closeAction);
        CloseButtonIcon cbi = closeButton.getIcon();
        closeButton.putClientProperty(strings[20], Boolean.TRUE);
        closeButton.setText(null);
        closeButton.putClientProperty(strings[31], strings[26]);
        cbi.setBackgroundColor(((Color[])UIManager.get(getActiveBackgroundKey()))[0]);
        if (getDecorationStyle() == JRootPane.WARNING_DIALOG) {
            cbi.setForegroundColor(Color.WHITE);
        }
        else if (getDecorationStyle() == JRootPane.ERROR_DIALOG) {
            cbi.setForegroundColor(Color.WHITE);
        }

        if (getDecorationStyle() == JRootPane.FRAME) {
            maximizeIcon = UIManager.getIcon(strings[27]);
            restoreIcon = UIManager.getIcon(strings[23]);

            iconifyButton = createTitleButton();
            iconifyButton.setAction(iconifyAction);
            iconifyButton.setText(null);
            iconifyButton.putClientProperty(strings[30], Boolean.TRUE);
            iconifyButton.setBorder(BorderFactory.createEmptyBorder());
            iconifyButton.putClientProperty(strings[22], strings[29]);
            iconifyButton.setIcon(UIManager.getIcon(strings[21]));

            maximizeButton = createTitleButton();
            maximizeButton.setAction(restoreAction);
            maximizeButton.putClientProperty(strings[25], Boolean.TRUE);
            maximizeButton.setBorder(BorderFactory.createEmptyBorder());
            maximizeButton.putClientProperty(strings[28], strings[24]);
            maximizeButton.setIcon(maximizeIcon);
        }
    }

    /**
     * Creates the layout of the title pane.
     *
     * @return a <code>LayoutManager</code> of title pane
     */
    private LayoutManager createLayout() {
        return new TitleBarLayout();
    }

    /**
     * Set's the relevant property of the buttons and
     * repaints root pane.
     */
    private void setActive(boolean isActive) {
        Boolean active = isActive ? Boolean.TRUE : Boolean.FALSE;

        closeButton.putClientProperty(strings[3], active);
        if (getDecorationStyle() == JRootPane.FRAME) {
            iconifyButton.putClientProperty(strings[4], active);
            maximizeButton.putClientProperty(strings[2], active);
        }

        // Repaint the whole pane to update the Active state:
        getRootPane().repaint();
    }

    /**
     * Updates the current window state (maximized, iconified, etc.)
     * @param newWindowState
     */
    private void setWindowState(int newWindowState) {
        updateState(newWindowState, false);
    }

    /**
     * Updates the enabled states for the title bar buttons.
     *
     * @param newWindowState the new window state (maximized, iconified)
     * @param updateRegardless indicates if enable states should be updated regardless
     */
    private void updateState(int newWindowState, boolean updateRegardless) {
        Window wnd = getWindow();

        if (wnd != null) {
            if (getDecorationStyle() == JRootPane.FRAME) {
                if (windowState != newWindowState || updateRegardless) {
                    Frame frame = getFrame();

                    if (frame != null) {
                        JRootPane rootPane = getRootPane();
                        /* Drop a UI border of a showing frame once it is maximized, and put it back when restored. */
                        if (((newWindowState & Frame.MAXIMIZED_BOTH) != 0) &&
                                (rootPane.getBorder() == null ||
                                rootPane.getBorder() instanceof UIResource) &&
                                frame.isShowing()) {
                            maximizedBorder = rootPane.getBorder();
                            rootPane.setBorder(null);
                        } else if ((newWindowState & Frame.MAXIMIZED_BOTH) == 0 && maximizedBorder != null) {
                            rootPane.setBorder(maximizedBorder);
                            maximizedBorder = null;
                        }

                        /* Ungrey the buttons only if resizable */
                        if (frame.isResizable()) {
                            if((newWindowState & Frame.MAXIMIZED_BOTH) != 0) {
                                setButtonState(restoreAction, restoreIcon);
                                maximizeAction.setEnabled(false);
                                restoreAction.setEnabled(true);
                                if(debugFlag != 0) {
                                    setButtonState(maximizeAction, maximizeIcon);
                                    maximizeAction.setEnabled(true);
                                    restoreAction.setEnabled(false);
                                }
                            } else {
                                setButtonState(maximizeAction, maximizeIcon);
                                maximizeAction.setEnabled(true);
                                restoreAction.setEnabled(false);
                            }

                            /* Add or remove the buttons depending on whether
                             * the frame was just turned from resizable to
                             * non resizable or vice versa;
                             */
                            if (maximizeButton.getParent() == null ||
                                    iconifyButton.getParent() == null) {
                                add(maximizeButton);
                                add(iconifyButton);
                                revalidate();
                                repaint();
                            }
                            maximizeButton.setText(null);

                        } else {
                            maximizeAction.setEnabled(false);
                            restoreAction.setEnabled(false);
                            if (maximizeButton.getParent() != null) {
                                remove(maximizeButton);
                                revalidate();
                                repaint();
                            }
                        }
                    } else {

                        // Not contained in a Frame, so disable Maximize and shrink
                        maximizeAction.setEnabled(false);
                        restoreAction.setEnabled(false);
                        iconifyAction.setEnabled(false);
                        remove(maximizeButton);
                        remove(iconifyButton);
                        revalidate();
                        repaint();
                    }
                    closeAction.setEnabled(true);

                    this.windowState = newWindowState;
                }
            }
        }
    }

    /**
     * Utility to switch between maximize and restore button.
     * @param action the maximize or restore action
     * @param icon the maximize or restore icon
     */
    private void setButtonState(Action action, Icon icon) {
        maximizeButton.setAction(action);
        maximizeButton.setIcon(icon);
        maximizeButton.setText(null);
    }

    /**
     * Returns the <code>Frame</code> of the title, if any.
     * @return parent <code>Frame</code>
     */
    private Frame getFrame() {
        Window wnd = getWindow();
        if (wnd instanceof Frame) {
            return (Frame)wnd;
        }
        return null;
    }

    /**
     * Returns the <code>Window</code> of the title.
     * @return parent <code>Window</code>
     */
    private Window getWindow() {
        return window;
    }

    private String getTitle2() {
        Window wnd = getWindow();

        if (wnd instanceof Frame) {
            return ((Frame) wnd).getTitle();
        } else if (wnd instanceof Dialog) {
            return ((Dialog) wnd).getTitle();
        }
        return null;
    }

    /**
     * Paints the custom title bar and title of the frame.
     * {@inheritDoc}
     */
    @Override
    public void paintComponent(Graphics g) {
        int dbgEn = debugFlag;

        PaintUtil.paintBackground(this, g);

        if (getFrame() != null) {
            setWindowState(getFrame().getExtendedState());
        }

        String title = getDisplayedTitle();
        JRootPane rootPane = getRootPane();
        Icon icon = new BlankIcon(0, 0);
        Window wnd = getWindow();

        if (isDialogPane()) {
            JOptionPane option = getOptionPane();
            icon = createIcon((option != null) ? option : wnd);
        }

        /* Fill the upper part of the title bar. */
        PaintUtil.fillGradientRect(this, g, new Color[] {Color.white, Color.white}, 0, 7, this.getWidth(), 12);

        /* Fill the lower part of the title bar. */
        PaintUtil.fillGradientRect(this, g, new Color[] {Color.white, Color.decode(strings[9])}, 0, 13, this.getWidth(), this.getHeight()-12);

        int titleX = 13;
        int width = getWidth();
        int height = getHeight();
        if (getDecorationStyle() == JRootPane.FRAME) {
            titleX += ICON_SIZE + 3 + 3;
        }

        //to allow us to create sub shadow effect of the text.
        if (title != null) {
            boolean isMyWindowActive = (wnd == null) ? true : wnd.isActive();

            g.setFont(rootPane.getFont().deriveFont(14f).deriveFont(Font.BOLD));
            FontMetrics fm = g.getFontMetrics(rootPane.getFont().deriveFont(16F));

            int y = (height - fm.getHeight()) / 2 + fm.getAscent() + 3;

            Rectangle r = new Rectangle(0, 0, 0, 0);

            if (iconifyButton != null && iconifyButton.getParent() != null) {
                r = iconifyButton.getBounds();
            }

            if (r.x == 0) {
                r.x = (wnd.getWidth() - wnd.getInsets().right) - 30;
            }

            title = LafSettings.clipText(title, fm, r.x - titleX);

            ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            NokiaLookAndFeel.applyRenderingHints(g);

            if (icon != null) {
                icon.paintIcon(this, g, titleX, y-icon.getIconHeight()+2);
                if(icon.getIconWidth() > 0) {
                	titleX += icon.getIconWidth()+6;
                }
            }

            //create shadow
            if (isMyWindowActive && !isDialogPane()) {
                g.setColor(ColorPalette.getTitleShadowColor());
                g.drawString(title, titleX, y + 1);
            }

            // Paint text
            if (!LafSettings.usesCustomBorder(rootPane)) {
                closeButton.getIcon().setForegroundColor(isMyWindowActive ? null : Color.decode(strings[10]));
            }
            g.setColor(isMyWindowActive ? activeColor : inactiveColor);
            g.drawString(title, titleX, y);

            paintTitle(g, width, titleX, title, fm);
        }

        if(dbgEn != 0) {
            LafSettings.layoutFlag = !LafSettings.layoutFlag;
        }
    }

    /**
     * Provides message title displayed on the title bar.
     */
    protected String getDisplayedTitle() {
        if (isDialogPane() ) {
            JOptionPane option = getOptionPane();
            if ( (option !=null) && (option.getMessage() instanceof Object[]) ) {
                Object[]messages = (Object[])option.getMessage();
                if (messages.length > 0) {
                    if (messages[0] instanceof String) {
                        return messages[0].toString();
                    }
                }
            }
        }

        return getTitle2();
    }


    /**
     * Method to retrieve WindowHeader's <code>JOptionPane</code>.
     * Note it must be first in RootPane's layout.
     *
     * @return <code>JOptionPane</code> shown in the root pane, or null
     */
    private JOptionPane getOptionPane() {
        Container contentPane = getRootPane().getContentPane();
        if (contentPane.getComponentCount()>0 && contentPane.getComponent(0) instanceof JOptionPane) {
            return ((JOptionPane)contentPane.getComponent(0));
        }
        return null;
    }

    /**
     * Check if title is a dialog pane (i.e. is associated with JOptionPane).
     *
     * @return true if <code>JRootPane</code> is a JOptionPane wrapper
     */
    private boolean isDialogPane() {
        return LafSettings.isOptionPaneRoot(getRootPane());
    }

    private boolean hasCustomBorder() {
        return LafSettings.usesCustomBorder(getRootPane());
    }

    /**
     * Returns the icon shown in the title for the given container.
     * @param comp is the component used to determine an icon.
     * @return icon for the title, or null.
     */
    protected Icon createIcon(Container comp) {
        if (comp == null) {
            return null;
        } else if (comp instanceof JOptionPane) {
            JOptionPane option = (JOptionPane)comp;
            Icon optionIcon = option.getIcon();
            if (optionIcon == null) {
                optionIcon = createMessageIcon(option.getMessageType(), option);
            }
            return optionIcon;

        } else if (comp instanceof JDialog) {
            return createDialogIcon(getDecorationStyle(), (JDialog) comp);
        }

        return null;
    }

    /**
     * Creates a JOptionPane associated message icon
     * based on the message type.
     *
     * @param messageType is the type of the Option Pane message.
     * @param pane is the JOptionPane from which the message icon is extracted.
     * @return the option pane's message icon.
     */
    protected Icon createMessageIcon(int messageType, JOptionPane pane) {
        if (messageType < 0 || messageType > 3) {
            return null;
        } else {
            String iconKey = null;
            switch (messageType) {
                case JOptionPane.ERROR_MESSAGE:
                    iconKey = strings[35];
                    break;
                case JOptionPane.INFORMATION_MESSAGE:
                    iconKey = strings[34];
                    break;
                case JOptionPane.WARNING_MESSAGE:
                    iconKey = strings[33];
                    break;
                case JOptionPane.QUESTION_MESSAGE:
                    iconKey = strings[32];
                    break;
                default:
                    break;
            }
            if (iconKey != null) {
                return (Icon)UIManager.get(iconKey);
            } else {
                return null;
            }
        }
    }

    /**
     * Based on the decoration style the proper dialog icon is
     * returned.
     *
     * @param decorationStyle  is the style of the decoration.
     * @param dialog is the dialog title associated with the icon.
     * @return the dialog decorationStyle's icon (null if no proper style prescribed.)
     */
    protected Icon createDialogIcon(int decorationStyle, JDialog dialog) {
        Icon icon = null;

        switch (decorationStyle) {
            case JRootPane.INFORMATION_DIALOG:
                icon = IconFactory.getInfoIcon();
                break;

            case JRootPane.ERROR_DIALOG:
                icon = IconFactory.getErrorIcon();
                break;

            case JRootPane.WARNING_DIALOG:
                icon = IconFactory.getWarningIcon();
                break;

            case JRootPane.QUESTION_DIALOG:
                icon = (Icon)UIManager.get(strings[36]);
                break;

            case JRootPane.PLAIN_DIALOG:
            default:
                break;
        }

        return icon;
    }

    /**
     * Computes the preferred size of the custom title-bar; the width is derived
     * from the displayed title.
     *
     * @return preferred size of this custom title-bar
     * @see javax.swing.JComponent#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        String title = getDisplayedTitle();
        int titleWidth = SwingUtilities.computeStringWidth(getFontMetrics(getRootPane().getFont().deriveFont(14f).deriveFont(Font.BOLD)), title);
        Dimension prefDim = super.getPreferredSize();
        return new Dimension(titleWidth+13+3+3+ICON_SIZE*2+9+24, prefDim.height);
    }

    /**
     * Paints the title-bar shape with its background and border.
     */
    private void paintTitle(Graphics g, int width, int iconLeft, String title, FontMetrics fm) {
        int titleRight = Math.min(Math.max(iconLeft + fm.stringWidth(title) + 16, 50), window.getWidth() - 66);

        Shape titleShape = createTitleShape(width, titleRight);

        g.setColor(UIManager.getColor(strings[1]));
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        PaintUtil.paintStyle(this, g, getActiveBackgroundKey(), titleShape);

        Shape clip = g.getClip();
        Rectangle bnds = clip.getBounds();
        g.clipRect(0,8, getWidth(), getHeight());
        g.translate(0,1);
        PaintUtil.paintGradient(this, g, new Color[] {NokiaLookAndFeel.getWhite(), NokiaLookAndFeel.getWhite()}, titleShape);
        g.translate(0,-1);
        g.setClip(clip);

        g.clipRect(0,1, bnds.width+1, bnds.height+1); // restore the border from eventual overwriting
        PaintUtil.paintGradient(this, g, (Color[])UIManager.get(getActiveBorderKey()), titleShape);

        g.setClip(clip);

        Window w = getWindow();
        boolean active = (w == null) ? true : w.isActive();
        if(active && !hasCustomBorder()) {
            paintTitleBorder(g,titleRight);
        }

        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    }

    /**
     * Paints 3-px title-bar border that "floats" on top of the main window border.
     */
    private void paintTitleBorder(Graphics g, int titleRight) {
        Graphics2D g2d = (Graphics2D) g;

        int BOTTOM_EDGE_3 = 14;
        Shape clip = g.getClip();
        g.clipRect(0,0, titleRight+14, 100);

        int CURVE_WIDTH = 38;
        GeneralPath border = new GeneralPath();
        border.moveTo(0.0F,          6.0F);
        border.lineTo(titleRight+2, 6.0F);
        border.quadTo(titleRight+CURVE_WIDTH/2-6,          6.0F,             titleRight+CURVE_WIDTH/2,                 13+BOTTOM_EDGE_3/2);

        Color[] cc = (Color[])UIManager.get(strings[0]);

        LinearGradientPaint lgg;
        lgg = new LinearGradientPaint(new Point2D.Float(0,0), new Point2D.Float(titleRight+24, 0),
                new float[] {0f, 0.34f, 1f}, cc);

        g2d.setPaint(lgg);
        g2d.draw(border);

        g2d.translate(-1,-1);
        g2d.setColor(NokiaLookAndFeel.getWhite());
        g2d.draw(border);

        int colorComp = isDialogPane() ? 90 : 130;

        cc = new Color[] {LafSettings.withAlpha(cc[0], colorComp), LafSettings.withAlpha(cc[1], colorComp), LafSettings.withAlpha(cc[2], colorComp)};

        lgg = new LinearGradientPaint(new Point2D.Float(0,0), new Point2D.Float(titleRight+24, 0),
                new float[] {0f, 0.34f, 1f}, cc);

        g2d.setPaint(lgg);
        g2d.draw(border);

        g2d.translate(0,-1);
        g2d.setColor(NokiaLookAndFeel.getWhite());
        g2d.draw(border);

        int lightnessChange = isDialogPane() ? 9 : 14;

        cc = new Color[] {LafSettings.withAlpha(cc[0],lightnessChange), LafSettings.withAlpha(cc[1],lightnessChange), LafSettings.withAlpha(cc[2],lightnessChange)};

        lgg = new LinearGradientPaint(new Point2D.Float(0,0), new Point2D.Float(titleRight+24, 0),
                new float[] {0f, 0.34f, 1f}, cc);

        g2d.setPaint(lgg);
        g2d.draw(border);
        g2d.translate(1,2);
        g2d.setClip(clip);
    }

    private String getActiveBackgroundKey() {
        int ds = getDecorationStyle();
        if(ds == JRootPane.WARNING_DIALOG) {
            return strings[12];
        } else if(ds == JRootPane.ERROR_DIALOG) {
            return strings[14];
        } else {
            return strings[13];
        }
    }

    private String getActiveBorderKey() {
        int ds = getDecorationStyle();
        if(ds == JRootPane.WARNING_DIALOG) {
            return strings[6];
        } else if(ds == JRootPane.ERROR_DIALOG) {
            return strings[7];
        } else {
            return strings[5];
        }
    }

    /** Builds the shape of the title-bar background. */
    private Shape createTitleShape(int leftX, int rightX) {
        GeneralPath title = new GeneralPath();
        int TOP_EDGE_3 = 6;
        title.moveTo(-2.0F,          0.0F);          // LEFT-TOP
        title.lineTo(-2.0F,          TOP_EDGE_3); // LEFT-BOTTOM
        title.lineTo(rightX,      TOP_EDGE_3); // RIGHT-BOTTOM
        int BOTTOM_EDGE_3 = 14;
        int CURVE_WIDTH = 38;
        title.quadTo(rightX+CURVE_WIDTH/2-6,          TOP_EDGE_3,             rightX+CURVE_WIDTH/2,                 13+BOTTOM_EDGE_3/2);
        title.quadTo(rightX+CURVE_WIDTH/2+7,          13+BOTTOM_EDGE_3+2,             rightX+CURVE_WIDTH,                 13+BOTTOM_EDGE_3);
        title.lineTo(leftX,       13+BOTTOM_EDGE_3);
        title.lineTo(leftX,       0.0F);
        title.closePath();
        return title;
    }

    /**
     * Class used to move the title-bar buttons and menu around.
     */
    private class TitleBarLayout implements LayoutManager {
        /**
         * Not used by this class.
         */
        public void addLayoutComponent(String name, Component c) {
        }

        /**
         * Not used by this class.
         */
        public void removeLayoutComponent(Component c) {
        }

        /**
         * Computes preferred size of this layout: a square whose side is
         * the minimum title-bar height.
         * @param c the parent container
         * @return the preferred size of the layout
         */
        public Dimension preferredLayoutSize(Container c) {
            int h = computeMinimumHeight();
            return new Dimension(h, h);
        }

        /**
         * Computes minimum size of this layout, which equals the preferred size.
         * @param c the parent container
         *
         * @return the minimum size of the layout
         */
        public Dimension minimumLayoutSize(Container c) {
            return preferredLayoutSize(c);
        }

        /**
         * Determines the required size of the title bar.
         * @return minimum height
         */
        private int computeMinimumHeight() {
            int fontHeight = rootPane.getFontMetrics(rootPane.getFont()).getHeight()+14;
            int iconHeight = (getDecorationStyle() == JRootPane.FRAME) ? MIN_ICON_SIZE : 0;

            return Math.max(fontHeight, iconHeight);
        }

        /**
         * Lays out this title-bar.
         * @param c the parent container
         */
        public void layoutContainer(Container c) {
            int dbg = debugFlag;
            boolean leftToRight = (window == null) ?
                    getRootPane().getComponentOrientation().isLeftToRight() :
                        window.getComponentOrientation().isLeftToRight();
                    int w = TitleBarPane.this.getWidth();
                    int h = 5;
                    int buttonHeight;
                    int buttonWidth;

                    if (closeButton != null && closeButton.getIcon() != null) {
                        buttonHeight = closeButton.getIcon().getIconHeight();
                        buttonWidth = closeButton.getIcon().getIconWidth();

                        if (dbg != 0) {
                            buttonHeight = ICON_SIZE;
                            buttonWidth = ICON_SIZE;
                        }
                    }
                    else {
                        buttonHeight = ICON_SIZE;
                        buttonWidth = ICON_SIZE;
                    }

                    // Set the Icon and Maximize, Close and Iconify buttons
                    int xOffset = leftToRight ? 0 : w;
                    int offsetBaseLine = 6;
                    xOffset += leftToRight ? offsetBaseLine : -offsetBaseLine - buttonWidth;
                    if (menuBar != null) {
                        menuBar.setBounds(xOffset, h, buttonWidth, buttonHeight);
                    }
                    xOffset = leftToRight ? w : 0;
                    xOffset += leftToRight ? -5 - buttonWidth : 5;
                    if (closeButton != null) {
                        closeButton.setBounds(xOffset, h, buttonWidth, buttonHeight);
                    }
                    // Only place the Maximize and Restore buttons if the host
                    // frame is resizable

                    if (getDecorationStyle() == JRootPane.FRAME) {
                        if (Toolkit.getDefaultToolkit().isFrameStateSupported(Frame.MAXIMIZED_BOTH)
                                && (maximizeButton.getParent() != null)) {
                            xOffset += leftToRight ? -10 - buttonWidth : 10 + buttonWidth;
                            maximizeButton.setBounds(xOffset, h, buttonWidth, buttonHeight);
                        }
                        if (iconifyButton != null && iconifyButton.getParent() != null) {
                            xOffset += leftToRight ? -2 - buttonWidth : 2 + buttonWidth;
                            iconifyButton.setBounds(xOffset, h, buttonWidth, buttonHeight);
                            if (!leftToRight) {
                                xOffset += buttonWidth;
                            }
                        }
                    }

                    if (LafSettings.layoutFlag) {
                        dbg++;
                        debugFlag = dbg;
                    }
        }
    }

    /**
     * The system menu bar of the title.
     */
    private class SystemMenuBar  extends JMenuBar {
        private static final String strings = ""
            .intern();

        /**
         * {@inheritDoc}
         */
        public void paint(Graphics g) {
            if (isOpaque()) {
                g.setColor(getBackground());
                g.fillRect(0, 0, getWidth(), getHeight());
            }
            Icon icon = UIManager.getIcon(SystemMenuBar.strings);
            if (icon != null) {
                // Don't center icon.
                icon.paintIcon(this, g, 0, 0);
            }
        }

        /**
         * {@inheritDoc}
         */
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        /**
         * {@inheritDoc}
         */
        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            return new Dimension(Math.max(MIN_ICON_SIZE, size.width),
                    Math.max(size.height, MIN_ICON_SIZE));
        }
    }

    /**
     * Close action.
     */
    private class CloseAction extends AbstractAction {
        private static final String strings = ""
            .intern();

        /** Looks up the name of the action.*/
        public CloseAction() {
            super(UIManager.getString(CloseAction.strings, getLocale()));
        }

        /** Close the root-pane. */
        public void actionPerformed(ActionEvent e) {
            closeWindow();
        }
    }

    /**
     * Iconify action.
     */
    private class IconifyAction extends AbstractAction {
        private static final String strings = ""
            .intern();

        /** Looks up the name of the action.*/
        public IconifyAction() {
            super(UIManager.getString(IconifyAction.strings, getLocale()));
        }

        /** Iconify the root-pane. */
        public void actionPerformed(ActionEvent e) {
            iconifyWindow();
        }
    }

    /**
     * Maximize action.
     */
    private class MaximizeAction extends AbstractAction {
        private static final String strings = ""
            .intern();

        /** Looks up the name of the action. */
        public MaximizeAction() {
            super(UIManager.getString(MaximizeAction.strings, getLocale()));
        }

        /** Maximize the root-pane. */
        public void actionPerformed(ActionEvent e) {
            maximizeWindow();
        }
    }

    /**
     * Restore action.
     */
    private class RestoreAction extends AbstractAction {
        private static final String strings = ""
            .intern();

        /** Looks up the name of the action. */
        public RestoreAction() {
            super(UIManager.getString(RestoreAction.strings, getLocale()));
        }

        /** Restore the root-pane. */
        public void actionPerformed(ActionEvent e) {
            restoreWindow();
        }
    }

    /**
     * Toggles active state.
     */
    private class WindowActivationListener extends WindowAdapter {
        /** When window gains focus, paints in full colour. */
        public void windowActivated(WindowEvent ev) {
            setActive(true);
        }
        /** When losing focus, paints without full colour. */
        public void windowDeactivated(WindowEvent ev) {
            setActive(false);
        }
    }

    /**
     * Changes state of menu items and buttons for resizable frames
     * appropriately whenever window property changes.
     */
    private class WindowPropertyListener implements PropertyChangeListener {
        private static final String[] strings = new String[] {""
            .intern(), ""
            .intern(), ""
            .intern(), ""
            .intern(), ""
            .intern()
        };

        /** When a window property changes, react to this. */
        public void propertyChange(PropertyChangeEvent ev) {
            int dbg = debugFlag;
            String propName = ev.getPropertyName();

            if (WindowPropertyListener.strings[3].equals(propName) ||
                    WindowPropertyListener.strings[0].equals(propName)) {
                Frame frame = getFrame();

                if (frame != null) {
                    updateState(frame.getExtendedState(), true);
                }
                if (!WindowPropertyListener.strings[4].equals(propName)) {
                    return;
                }
                getRootPane().repaint();
                if(dbg == 0) {
                    return;
                }
            }

            if (WindowPropertyListener.strings[2].equals(propName)) {
                repaint();
                if(dbg == 0) {
                    return;
                }
            }
            if (WindowPropertyListener.strings[1].equals(propName)) {
                revalidate();
                repaint();
            }
        }
    }
}
