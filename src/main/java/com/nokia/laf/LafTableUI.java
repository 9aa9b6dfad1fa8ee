/*
 * Supplies a Swing table UI delegate that installs its own renderers, editors, borders, row height
 * and key binding, then paints the table itself. Painting draws grid lines first, then each
 * visible cell through prepareCellRenderer, which stores state client properties and picks
 * colours, then adds sort icons, edit markers and a match highlight. Before calling paint, update
 * refreshes the model references, and paint resets anchorColumn and stripeMode before any cell
 * reads them. Property, mouse, container, focus and selection handlers keep borders, spacing, row
 * height, the hover point and focus repaints in step with the table. View rows are mapped to model
 * rows reflectively when a conversion method is available.
 */
package com.nokia.laf;

import com.nokia.laf.borders.TableBorder;
import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.table.CellEnablementModel;
import com.nokia.widgets.table.ColumnStateModel;
import com.nokia.widgets.table.ExtendedTable;
import com.nokia.widgets.table.ExtendedTableModel;
import com.nokia.widgets.table.SortableModel;
import com.nokia.widgets.table.TableRenderer;
import com.nokia.widgets.table.TextCellEditor;
import com.nokia.widgets.table.TextMatch;
import com.nokia.widgets.table.VariantCell;
import com.nokia.widgets.table.VariantCellRenderer;
import com.nokia.widgets.text.NumericDocument;
import com.nokia.widgets.text.DecimalDocument;
import com.nokia.widgets.text.IntegerDocument;
import com.nokia.widgets.util.ComponentStates;
import com.nokia.widgets.util.HighlightColors;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.DimensionUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.Document;

public class LafTableUI extends BasicTableUI {

    /**
     * Looked up once in the static block and shared by every instance; a key missing from
     * UIManager leaves the colour null.
     */
    private static Color stripeBackground;
    private static Color disabledBackground;
    private static Color evenRowGridColor;
    private static Color oddRowGridColor;
    private static Color verticalGridColor;
    private static Color textForeground;
    private static Color selectionBackgroundAlt;
    private static Color focusForeground;
    private static Color emptyBackground;
    /**
     * paintCellIcons reserves room using sortIconUp's width alone, also when it places the down
     * arrow.
     */
    private static Icon sortIconUp;
    private static Icon sortIconDown;

    /**
     * Listeners are created once in the constructor, so uninstallListeners removes the same
     * objects that installListeners added.
     */
    private PropertyChangeListener propertyListener;
    private MouseInputAdapter mouseListener;
    private ContainerListener containerListener;
    private FocusListener focusListener;
    
    /**
     * Reused by paintCells to read the table insets without allocating an Insets on every paint.
     */
    private Insets tempInsets;
    
    /**
     * Refreshed from ComponentStates at the start of each non-empty paint; applyBackground reads
     * it to choose between striped and plain backgrounds.
     */
    private boolean stripeMode;
    
    /**
     * Non-null once a conversion target is known, either the Method found in installDefaults or
     * the new value of a property change. convertRowIndex only attempts reflection while this is
     * set.
     */
    private Object reflectiveTarget;
    /**
     * Cached lookup for convertRowIndex, cleared whenever the target changes so that the next call
     * looks the method up again.
     */
    private Method convertRowMethod;

    /**
     * View index of the first painted cell that starts within 4 pixels of the left edge. paint
     * resets it to -1, paintCell sets it, and prepareCellRenderer uses it to mark the left edge of
     * a selection run.
     */
    private int anchorColumn = -1;
    /**
     * Set by updateModelReferences from the current table model on each update, or null when the
     * model lacks that interface; edit markers and invalid-cell styling are skipped while null.
     */
    private ColumnStateModel extendedModel;
    /**
     * Same as extendedModel for the per-cell disabled state; when null, only the table's own
     * enabled state decides whether a cell is disabled.
     */
    private CellEnablementModel stateModel;
    private ListSelectionListener selectionListener;

    /**
     * Client property and UIManager keys built at class load by decodeAll with one shared
     * five-value key; the rest of the class reads them by fixed index.
     */
    private static final String[] STRINGS = decodeAll(88, 22, 45, 40, 26,
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "");

    static {
        // Read once when the class loads, so later changes to these UIManager defaults don't reach
        // the cached colours.
        stripeBackground = UIManager.getColor(decode("", 88, 22, 45, 40, 26));
        disabledBackground = UIManager.getColor(decode("", 88, 22, 45, 40, 26));
        evenRowGridColor = UIManager.getColor(decode("", 88, 22, 45, 40, 26));
        oddRowGridColor = UIManager.getColor(decode("", 88, 22, 45, 40, 26));
        verticalGridColor = UIManager.getColor(decode("", 88, 22, 45, 40, 26));
        textForeground = UIManager.getColor(decode("", 88, 22, 45, 40, 26));
        focusForeground = UIManager.getColor(decode("", 88, 22, 45, 40, 26));
        selectionBackgroundAlt = UIManager.getColor(decode("", 88, 22, 45, 40, 26));
        emptyBackground = UIManager.getColor(decode("", 88, 22, 45, 40, 26));
        sortIconUp = IconFactory.getSortUpIcon();
        sortIconDown = IconFactory.getSortDownIcon();
    }

    /**
     * Reverses the string obfuscation: each character is XOR-ed with a five-value repeating key.
     */
    private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4) {
        // toCharArray returns a copy, so the argument string itself is not changed.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key is chosen by position: index 7 gives 7 % 5 = 2, so k2 is used, and the
            // pattern repeats every five characters.
            switch (index % 5) {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            // XOR is its own inverse, so applying the same five keys a second time gives back the
            // input.
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interned, so equal keys share one String instance.
        return new String(chars).intern();
    }

    /**
     * Keeps argument order, so STRINGS[n] always comes from the n-th encoded argument.
     */
    private static String[] decodeAll(int k0, int k1, int k2, int k3, int k4, String... encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index], k0, k1, k2, k3, k4);
        }
        return decoded;
    }

    /**
     * Each table gets its own delegate because the delegate holds per-table state such as
     * anchorColumn, the model references and the reflective target.
     */
    public static ComponentUI createUI(JComponent c) {
        return new LafTableUI();
    }

    //
    // Installation
    //   
    public LafTableUI() {
        // Only listeners and scratch objects are built here; the table is touched only once
        // BasicTableUI assigns it during installUI.
        propertyListener = new PropertyHandler();
        mouseListener = new MouseHandler();
        containerListener = new ContainerHandler();
        focusListener = new FocusHandler();
        selectionListener = new SelectionHandler();
        
        tempInsets = new Insets(0, 0, 0, 0);
        
        stripeMode = false;
    }

    protected void installDefaults() {
        super.installDefaults();
        // Sets a flag client property on the table for other code to read.
        table.putClientProperty(STRINGS[22], Boolean.TRUE);
        // A typed key that starts editing also moves keyboard focus into the editor component.
        table.setSurrendersFocusOnKeystroke(true);

        Object defaultValue = UIManager.get(STRINGS[24]);
        // A missing UIManager default counts as true, so the second property is set unless the
        // default is present and not TRUE.
        if (defaultValue == null || Boolean.TRUE.equals(defaultValue))
        table.putClientProperty(STRINGS[18], Boolean.TRUE);

        // Renderers and editors go in before the row height and spacing are computed.
        installRenderers();
        installEditors();
        updateRowHeight();

        // Hover point for MouseHandler, starting at (-1,-1), which lies outside every cell.
        // Handlers move this same Point in place and never replace it.
        table.putClientProperty(STRINGS[21], new Point(-1, -1));
        // Also recomputes the row height, so the row height is computed once more here.
        updateIntercellSpacing();

        // Inside a scroll pane the table and header borders are removed, and they are reinstalled
        // only when the look and feel's enabled flag is on. Outside one, the table border is
        // always installed. PropertyHandler makes the same choice again when the ancestor changes.
        if ((table.getParent() instanceof JViewport) 
        && (table.getParent().getParent() instanceof JScrollPane)) {
            LookAndFeel.uninstallBorder(table);
            if (table.getTableHeader() != null) {
                LookAndFeel.uninstallBorder(table.getTableHeader());
                if (NokiaLookAndFeel.enabled) {
                    LookAndFeel.installBorder(table, STRINGS[23]);
                    if (table.getTableHeader() != null) {
                        LookAndFeel.installBorder(table.getTableHeader(), STRINGS[20]);
                    }
                }
            }
        } else {
            LookAndFeel.installBorder(table, STRINGS[23]);
            if (table.getTableHeader() != null) {
                LookAndFeel.installBorder(table.getTableHeader(), STRINGS[20]);
            }
        }

        if (PlatformUtil.isModernRuntime()) {
            try {
                // On newer runtimes a no-argument method named by a key is looked up on the table
                // class. If it is found, the Method becomes reflectiveTarget and turns on
                // convertRowIndex; any lookup failure is ignored and leaves conversion off.
                reflectiveTarget = table.getClass().getMethod(STRINGS[19]);
            } catch (Exception noMethod) {
            }
        }
    }

    private void updateIntercellSpacing() {
        // Because isGridSuppressed is true when its property is absent, horizontal spacing needs
        // that property set to a non-TRUE value.
        boolean showHorizontal = !isGridSuppressed() && table.getShowHorizontalLines();        
        
        if (showHorizontal) {
            // With the enabled flag on, execution falls through and the 1x0 assignment below
            // replaces this 1x1 spacing.
            table.setIntercellSpacing(new DimensionUIResource(1, 1));
            if (!NokiaLookAndFeel.enabled) {
                updateRowHeight();
                return;
            }
        }
        
        table.setIntercellSpacing(new DimensionUIResource(1, 0));
        updateRowHeight();        
    }

    private void updateRowHeight() {
        // Row height scales a base value by font size over 14. A normal base of 26 at size 14
        // gives 26 + 26/14*14 = 52. A compact base of 20 at size 12 gives 20 + 17.14 = 37.14,
        // truncated to 37. A font size of 0 leaves just the base.
        final float maxFontSize = (float) NokiaLookAndFeel.getFontSize();
        final int normalRowHeight;

        if (ComponentStates.isCompact(table)) {
            normalRowHeight = 20;
        } else {
            normalRowHeight = 26;
        }

        table.setRowHeight((int) ((float) normalRowHeight + (float) normalRowHeight / (float) 14.0 * maxFontSize));
    }

    private void installEditors() {
        // Object columns get ValueCellEditor, which builds values through a String constructor of
        // the column class; Number columns use its right-aligned subclass.
        table.setDefaultEditor(Boolean.class, new CheckBoxEditor());
        table.setDefaultEditor(Object.class, new ValueCellEditor());
        table.setDefaultEditor(Number.class, new RightAlignedEditor());
    }

    private void installRenderers() {
        // JTable resolves renderers by walking up the column class's superclass chain. Integer,
        // Double and Float therefore use their own entries, while other Number subclasses fall
        // back to the Number entry.
        table.setDefaultRenderer(Number.class, new RightAlignedRenderer());
        table.setDefaultRenderer(Integer.class, new RightAlignedRenderer());
        table.setDefaultRenderer(Double.class, new NumberRenderer());
        table.setDefaultRenderer(Float.class, new NumberRenderer());
        table.setDefaultRenderer(Object.class, new TableRenderer());
        table.setDefaultRenderer(Icon.class, new IconRenderer());
        table.setDefaultRenderer(ImageIcon.class, new IconRenderer());
        table.setDefaultRenderer(Date.class, new DateRenderer());
        table.setDefaultRenderer(Boolean.class, new BooleanRenderer());

        final VariantCellRenderer sizeRenderer = new VariantCellRenderer();
        // VariantCell columns get a single shared renderer with a fixed size variant.
        sizeRenderer.setSizeVariant(STRINGS[42]);
        table.setDefaultRenderer(VariantCell.class, sizeRenderer);
    }

    protected void installKeyboardActions() {
        super.installKeyboardActions();
        // Condition 1 is the input map used when the table is an ancestor of the focused
        // component.
        InputMap inputMap = table.getInputMap(1);
        final KeyStroke enter = KeyStroke.getKeyStroke(STRINGS[31]);
        // The action stored under the key that this keystroke is bound to becomes
        // DefaultButtonAction, so the keystroke reaches the root pane's default action.
        table.getActionMap().put(inputMap.get(enter), new DefaultButtonAction());
    }

    protected void uninstallKeyboardActions() {
        final InputMap inputMap = table.getInputMap(1);
        final KeyStroke enter = KeyStroke.getKeyStroke(STRINGS[14]);
        // Runs before super.uninstallKeyboardActions, so the table's maps are still in place for
        // the lookup.
        table.getActionMap().remove(inputMap.get(enter));
        super.uninstallKeyboardActions();
    }

    protected void installListeners() {
        super.installListeners();
        table.addPropertyChangeListener(propertyListener);
        table.addMouseMotionListener(mouseListener);
        table.addMouseListener(mouseListener);
        table.addContainerListener(containerListener);
        table.addFocusListener(focusListener);
        
        if (table.getSelectionModel() != null) {
            // Only the current selection model is listened to; PropertyHandler moves the listener
            // when the table gets a new selection model.
            table.getSelectionModel().addListSelectionListener(selectionListener);
        }
        
        // Registers the table with the shared ListenerRegistry; uninstallListeners unregisters it.
        ListenerRegistry.getInstance().register(table);
    }

    /**
     * Uninstalls the known listeners.
     *
     * @see #installListeners
     */
    protected void uninstallListeners() {
        super.uninstallListeners();
        table.removePropertyChangeListener(propertyListener);
        table.removeMouseMotionListener(mouseListener);
        table.removeMouseListener(mouseListener);
        table.removeContainerListener(containerListener);
        table.removeFocusListener(focusListener);

        if (table.getSelectionModel() != null) {
            // Removes the listener from whichever selection model the table now holds, which is
            // the model PropertyHandler last attached it to.
            table.getSelectionModel().removeListSelectionListener(selectionListener);
        }

        ListenerRegistry.getInstance().unregister(table);
    }

    public void update(Graphics g, final JComponent c) {
        // Runs first so that cell styling during this paint sees the current table model.
        updateModelReferences();

        if (c.isOpaque()) {
            Color oldColor = g.getColor();
            // For opaque tables the background is painted here and paint is called directly, so
            // super.update doesn't fill the background a second time.
            PaintUtil.paintBackground(c, g, c.getParent() instanceof JViewport ? 1 : 0);
            
            // Uses the default row height, so per-row heights are not considered: 10 rows of 26
            // pixels give 260, and a 400-pixel viewport leaves 140 pixels for the empty area.
            int tableHeight = table.getRowCount() * table.getRowHeight();

            if (c.getParent() instanceof JViewport && tableHeight < c.getParent().getHeight()) {
                Shape tempClip = g.getClip();
                // The clip is narrowed to the strip below the rows and restored afterwards, so
                // painting the empty area cannot cover the rows.
                g.clipRect(0, tableHeight, table.getWidth(), table.getHeight());
                LafSettings.paintEmptyArea(g, table, SwingUtilities.getLocalBounds(c));
                g.setClip(tempClip);
            }

            // A background set by the application paints over the look-and-feel background.
            if (!(c.getBackground() instanceof UIResource)) {
                g.setColor(c.getBackground());
                g.fillRect(0, 0, table.getWidth(), table.getHeight());
            }

            g.setColor(oldColor);
            paint(g, c);
        } else {
            super.update(g, c);
        }
    }

    protected void updateModelReferences() {
        // A model may implement both interfaces, one of them, or neither; each reference is null
        // unless the model implements that interface.
        TableModel model = table.getModel();
        extendedModel = model instanceof ColumnStateModel ? (ColumnStateModel) model : null;
        stateModel = model instanceof CellEnablementModel ? (CellEnablementModel) model : null;
    }

    //
    // Painting
    //    
    public void paint(Graphics g, JComponent c) {
        NokiaLookAndFeel.applyRenderingHints(g);
        // With no rows or no columns there are no cells, so only the empty message is drawn.
        if ((table.getRowCount() > 0) && (table.getColumnCount() > 0)) {
            Rectangle clip = g.getClipBounds();
            // Reset so that paintCell records this pass's anchor column afresh.
            anchorColumn = -1;
            stripeMode = ComponentStates.isStripeMode(table);
            Point upperLeft = clip.getLocation();
            // The lower-right corner is inclusive, hence the -1. A clip at (0,0) sized 100x52 with
            // 26-pixel rows ends at y 51, which is row 1, not row 2.
            Point lowerRight = new Point(clip.x + clip.width - 1, clip.y + clip.height - 1);
            int rMin = table.rowAtPoint(upperLeft);
            int rMax = table.rowAtPoint(lowerRight);
            // Clip corners outside the rows: fall back to the first and last row.
            if (rMin == -1) {
                // A clip that starts or ends outside the rows widens the range to the table's
                // first or last row.
                rMin = 0;
            }
            if (rMax == -1) {
                rMax = table.getRowCount() - 1;
            }

            boolean leftToRight = table.getComponentOrientation().isLeftToRight();
            // In right-to-left tables the leftmost point belongs to the highest column index, so
            // the two corners swap roles.
            int cMin = table.columnAtPoint(leftToRight ? upperLeft : lowerRight);
            int cMax = table.columnAtPoint(leftToRight ? lowerRight : upperLeft);
            // Clip corners outside the columns: fall back to the first and last column.
            if (cMin == -1) {
                cMin = 0;
            }
            if (cMax == -1) {
                cMax = table.getColumnCount() - 1;
            }

            // Grid lines go down before the cells, so renderers paint over any line they overlap.
            paintGridLines(g, rMin, rMax, cMin, cMax);
            paintCells(g, rMin, rMax, cMin, cMax);

        } else {
            paintEmptyMessage(g);
        }
    }

    protected void paintEmptyMessage(Graphics g) {
        // With no message nothing is drawn at all, not even the white fill or the focus border.
        String emptyMessage = getEmptyMessage();
        if (emptyMessage == null)
            return;

        FontMetrics fm = g.getFontMetrics();
        Insets i = table.getInsets();

        // The white fill is used only for an enabled table whose border is a TableBorder.
        if ((table.getBorder() instanceof TableBorder) && table.isEnabled()) {
            g.setColor(NokiaLookAndFeel.getWhite());
            g.fillRect(i.left, 0, table.getWidth() - 1 - (i.left + i.right), table.getHeight() - 1 - i.bottom);
        }

        if (table.isFocusOwner()) {
            // The focus border surrounds just the first text line, whose height is the font height
            // plus 1.
            UIManager.getBorder(STRINGS[17]).paintBorder(table, g, i.left, i.top, table.getWidth() - (i.left + i.right), fm.getHeight() + 1);
        }

        g.setColor(table.isEnabled() ? UIManager.getColor(STRINGS[16]) : UIManager.getColor(STRINGS[15]));
        // The text starts at x 10, with its baseline one pixel below the font's maximum ascent.
        g.drawString(emptyMessage, 10, fm.getMaxAscent() + 1);
    }

    public Dimension getPreferredSize(final JComponent c) {
        Dimension preferredSize = super.getPreferredSize(c);
        // Adds one line of text height (font height + 1) when there are no rows and a message
        // exists, matching the line that paintEmptyMessage draws.
        if (table.getRowCount() <= 0 && getEmptyMessage() != null) {
            FontMetrics fm = table.getFontMetrics(table.getFont());
            preferredSize.height += fm.getHeight() + 1;
        }

        Insets i = table.getInsets();
        if (table.getParent() instanceof JViewport)
            preferredSize.height++;

        preferredSize.height += (i.top + i.bottom);

        // Height always includes the insets; width includes them only while the named client
        // property is not set.
        if (!PropertyUtil.isPropertySet(table, STRINGS[40])) {
            preferredSize.width += i.left + i.right;
        }

        return preferredSize;
    }

    public Dimension getMinimumSize(final JComponent c) {
        // Applies the same viewport pixel and vertical insets as getPreferredSize, but always adds
        // the horizontal insets.
        Dimension minimumSize = super.getMinimumSize(c);
        final Insets i = table.getInsets();
        if (table.getParent() instanceof JViewport)
            minimumSize.height++;
        minimumSize.height += (i.top + i.bottom);
        minimumSize.width += (i.left + i.right);
        return minimumSize;
    }

    protected String getEmptyMessage() {
        // A table client property wins over the UIManager default, and a non-String value is
        // turned into text with toString.
        Object message = table.getClientProperty(STRINGS[36]);

        if (message == null)
            message = UIManager.get(STRINGS[35]);

        return message == null ? null : message.toString();
    }

    //
    // Painting utilities
    //    
    private void paintGridLines(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        boolean laf = NokiaLookAndFeel.enabled;
        
        // Bounds of all painted cells, with spacing included: the union of the top-left and
        // bottom-right cell rectangles.
        Rectangle horizontalLine = table.getCellRect(rMin, cMin, true).union(table.getCellRect(rMax, cMax, true));
        
        // A grid colour that is not a UIResource was set by the application. Horizontal lines use
        // it only while the enabled flag is off.
        final boolean customGrid = !(table.getGridColor() instanceof UIResource);
        final boolean gridSuppressed = isGridSuppressed();
        
        // Horizontal lines.
        if (table.getShowHorizontalLines() && !gridSuppressed) {
            
            final int tableWidth = horizontalLine.x + horizontalLine.width;
            int y = horizontalLine.y;
            
            // y adds up each row's own height, so variable row heights are respected: starting at
            // y 0 with rows of 26 and 30, lines go at 25 and 55.
            for (int row = rMin; row <= rMax || (laf && row == rMin); row++) {
                Color color = null;
                
                if (customGrid && !laf) {
                    color = table.getGridColor();
                } else if ((row % 2 == 0 || (table.getColumnCount() > 1 && table.isCellEditable(row, 1))) && table.isEnabled()) {
                    color = laf ? oddRowGridColor : evenRowGridColor;
                } else {
                    color = oddRowGridColor;
                }

                y += table.getRowHeight(row);
                g.setColor(color);
                g.drawLine(horizontalLine.x, y - 1, tableWidth - 1, y - 1);
            }
        }

        // Vertical lines.
        if (table.getShowVerticalLines()) {
            if (customGrid) {
                g.setColor(table.getGridColor());
                if (laf) {
                    // With the enabled flag on, this call replaces the custom colour; a disabled
                    // table uses a UIManager colour.
                    g.setColor(table.isEnabled() ? verticalGridColor : UIManager.getColor(STRINGS[28]));
                }
            } else {
                g.setColor(table.isEnabled() ? verticalGridColor : UIManager.getColor(STRINGS[28]));
            }

            final boolean ltr = table.getComponentOrientation().isLeftToRight();
            TableColumnModel cm = table.getColumnModel();
            
            final int tableHeight = horizontalLine.y + horizontalLine.height;

            if (ltr) {
                int x = horizontalLine.x;
                // Walks columns left to right, adding each width and drawing at the right edge.
                // With the flag off the last column gets no line; with it on, the last line stops
                // 3 pixels short.
                for (int column = cMin; column <= cMax || (laf && column == cMin); column++) {
                    if (column == table.getColumnCount() - 1 && !laf)
                        continue;
                    
                    x += cm.getColumn(column).getWidth();
                    g.drawLine(x - 1, 0, x - 1, column < table.getColumnCount() - 1 ? tableHeight - 1 : tableHeight - 4);
                }
                // With the enabled flag off, a left-to-right table ends here; with it on, the
                // right-to-left pass below also runs.
                if (!laf) {
                    return;
                }
            }

            // This is the mirror image of the above code.
            int x = horizontalLine.x + horizontalLine.width;
            // Starts from the right edge of the painted area and subtracts widths, drawing at each
            // column's left edge for every column except cMax.
            for (int column = cMin; column < cMax || (laf && column == cMin); column++) {
                x -= cm.getColumn(column).getWidth();
                g.drawLine(x - 1, 0, x - 1, tableHeight - 1);
            }
            // This is required, as the above loop stops one column too early.
            x = x - cm.getColumn(cMax).getWidth();
            // Drawn at x instead of x - 1, one pixel to the right of the lines drawn in the loop.
            g.drawLine(x, 0, x, tableHeight - 1);
        }
    }

    private void paintCells(Graphics g, int rMin, int rMax, int cMin, int cMax) {
        boolean laf = NokiaLookAndFeel.enabled;
        
        final JTableHeader header = table.getTableHeader();
        // The dragged column is left out of the main pass and painted at its offset position
        // afterwards.
        final TableColumn draggedColumn = header == null ? null : header.getDraggedColumn();

        final TableColumnModel cm = table.getColumnModel();
        final int columnMargin = cm.getColumnMargin();

        Rectangle cellRect = null;

        // Tables other than ExtendedTable shift the first column right by the left inset so that
        // cell content clears the left border.
        int leftExtraWidth = 0;
        if (!(table instanceof ExtendedTable)) {
            table.getInsets(tempInsets);
            leftExtraWidth = tempInsets.left;
        }

        TableColumn column;
        // The label mode is read once per paint and applied to JLabel renderers in paintCell.
        final String labelMode = (String) table.getClientProperty(STRINGS[44]);

        if (table.getComponentOrientation().isLeftToRight()) {
            for (int row = rMin; row <= rMax; row++) {
                cellRect = table.getCellRect(row, cMin, false);

                for (int col = cMin; col <= cMax || (laf && col == cMin); col++) {
                    column = cm.getColumn(col);
                    int columnWidth = column.getWidth();
                    // Width leaves out the column margin while x advances by the full width, so
                    // the margin remains as a gap. A 100-pixel column with margin 1 paints 99
                    // pixels.
                    cellRect.width = columnWidth - columnMargin;
                    
                    boolean firstColumn = false;
                    if (col == table.getColumnCount() - 1 && table instanceof ExtendedTable && table.getParent() instanceof JViewport) {
                        // The last column of an ExtendedTable inside a viewport gets one extra
                        // pixel of width.
                        cellRect.width++;
                    }

                    if (col == 0) {
                        firstColumn = true;
                        // Column 0 is shrunk by the left inset, and the change is undone after
                        // painting so the running x stays aligned with the next column.
                        cellRect.x += leftExtraWidth;
                        cellRect.width -= leftExtraWidth;
                    }

                    if (column != draggedColumn) {
                        paintCell(g, cellRect, labelMode, row, col);
                    }

                    if (firstColumn) {
                        cellRect.x -= leftExtraWidth;
                        cellRect.width += leftExtraWidth;
                    }

                    // Advancing by the full column width, not cellRect.width, keeps x correct
                    // whatever adjustments were made for this column.
                    cellRect.x += columnWidth;
                }
            }
        } else {
            for (int row = rMin; row <= rMax; row++) {
                // Right-to-left: cMin is the rightmost visible column, and each later column is
                // moved left by its own width.
                cellRect = table.getCellRect(row, cMin, false);
                column = cm.getColumn(cMin);

                if (column != draggedColumn) {
                    int columnWidth = column.getWidth();
                    cellRect.width = columnWidth - columnMargin;
                    paintCell(g, cellRect, labelMode, row, cMin);
                }

                for (int col = cMin + 1; col <= cMax || (laf && col == cMin + 1); col++) {
                    column = cm.getColumn(col);
                    int columnWidth = column.getWidth();
                    cellRect.width = columnWidth - columnMargin;
                    // Moves left before painting: with cMin at x 300 and a next column 100 wide,
                    // that cell starts at 200.
                    cellRect.x -= columnWidth;

                    if (column != draggedColumn) {
                        paintCell(g, cellRect, labelMode, row, col);
                    }
                }
            }
        }

        // Paint the line below the last row.
        if (table.getShowHorizontalLines()) {
            // cellRect still holds the last row's rectangle, and paintBottomLine draws only if
            // that row is the table's last.
            paintBottomLine(g, rMax, cellRect);
        }
        // Side lines at both edges are drawn only when the table sits in a scroll pane whose
        // vertical bar is hidden, horizontal lines are shown, and side lines aren't hidden.
        if (!ComponentStates.hidesSideLines(table) && table.getParent() instanceof JViewport
        && table.getParent().getParent() instanceof JScrollPane
        && !((JScrollPane) table.getParent().getParent()).getVerticalScrollBar().isVisible()
        && table.getShowHorizontalLines()) {
            g.setColor(UIManager.getColor(STRINGS[43]));
            g.drawLine(0, 0, 0, table.getHeight() - 2);
            g.drawLine(table.getWidth() - 1, 0, table.getWidth() - 1, table.getHeight() - 2);
        }

        // Paint the dragged column if we are dragging.
        if (draggedColumn != null) {
            // Painted last so that the dragged column sits above the other cells at its dragged
            // position.
            paintColumn(g, rMin, rMax, draggedColumn, header.getDraggedDistance());
        }

        /* Remove any renderers that may be left in the rendererPane. 
         */
        rendererPane.removeAll();
    }

    /**
     * Paints a line below the last row of the table.
     *
     * @param g        the Graphics we are drawing with.
     * @param y        the last painted row.
     * @param cellRect the bounds of the last painted cell.
     */
    private void paintBottomLine(Graphics g, int y, Rectangle cellRect) {
        // With no rows nothing is drawn. A null cellRect, or a painted range that ends before the
        // last row, also skips the line.
        if (table.getRowCount() == 0) {
            return;
        }

        if (cellRect != null && y == table.getRowCount() - 1) {
            Insets insets = table.getInsets();
            g.setColor(UIManager.getColor(STRINGS[13]));
            // The line runs just below the last cell, at y = cellRect.y + cellRect.height, between
            // the left and right insets.
            g.drawLine(insets.left, cellRect.y + cellRect.height, table.getWidth() - 1 - insets.right, cellRect.y + cellRect.height);
        }
    }

    private void paintCell(Graphics g, Rectangle cellRect, String labelMode,
            int row, int column) {

        // The first cell of this pass that starts with x under 4 becomes the anchor, and it stays
        // the anchor until paint resets it.
        if (anchorColumn < 0) {
            if (cellRect.x < 4) {
                anchorColumn = column;
            }
        }

        ListSelectionModel rsm = table.getSelectionModel();
        TableColumnModel csm = table.getColumnModel();

        boolean selectedRow = rsm.getLeadSelectionIndex() == row;
        boolean selectedColumn = csm.getSelectionModel().getLeadSelectionIndex() == column;

        // Focus follows the lead indexes, not the selection. When either selection model has no
        // lead, a focused table shows focus on cell (0,0), which is why FocusHandler and
        // SelectionHandler repaint that cell.
        boolean focused = selectedRow && selectedColumn && table.isFocusOwner();
        if (table.isFocusOwner()) {
            if (rsm.getLeadSelectionIndex() < 0 || csm.getSelectionModel().getLeadSelectionIndex() < 0) {
                focused = row == 0 && column == 0;
            }
        }

        // If the cell is being edited, lay out the editor instead of painting
        // the renderer.
        if (table.isEditing() && table.getEditingRow() == row && table.getEditingColumn() == column) {
            Component componentEditor = table.getEditorComponent();
            componentEditor.setBounds(cellRect);
            componentEditor.validate();
            if (!NokiaLookAndFeel.enabled)
                return;
        }

        Component component = null;
        boolean tableDisabled = false;


        component = prepareCellRenderer(table.getCellRenderer(row, column), row, column, focused);
        // True when the table is disabled or prepareCellRenderer disabled the renderer for this
        // cell.
        tableDisabled = table != null && !table.isEnabled() || component != null && !component.isEnabled();
        applyCellStyle(g, cellRect, row, column, component);

        JLabel label = null;
        // Label mode and match highlight apply only to JLabel renderers and are undone by
        // restoreLabel after painting, because one renderer instance is reused for many cells.
        if (labelMode != null) {
            if (component instanceof JLabel) {
                label = (JLabel) component;
                LafSettings.applyLabelMode(label, labelMode);
                decorateLabel(label, row, column);
            }
        }
        // The final true makes rendererPane validate the renderer at the cell size before it
        // paints.
        rendererPane.paintComponent(g, component, table, cellRect.x, cellRect.y, cellRect.width, cellRect.height, true);

        // In an enabled table, odd disabled rows that are not focused or selected get a line along
        // the top and, except on the last row, along the bottom.
        if (table.isEnabled() && tableDisabled && (row > 0 && !focused && !table.isCellSelected(row, column) && row % 2 == 1)) {
            g.setColor(UIManager.getColor(STRINGS[29]));
            g.drawLine(cellRect.x, cellRect.y, cellRect.x + cellRect.width - 1, cellRect.y);
            if (row < table.getRowCount() - 1) {
                g.drawLine(cellRect.x, cellRect.y + cellRect.height - 1, cellRect.x + cellRect.width - 1, cellRect.y + cellRect.height - 1);
            }
        }
        
        if (component != null) {
            // Decorations are painted after the renderer so they sit above its content.
            paintEditMarker(g, cellRect, row, column, component, focused);
            paintCellIcons(g, cellRect, row, column, component, focused);

            if (label != null) {
                LafSettings.restoreLabel(label);
            }
        }
    }

    protected void decorateLabel(JLabel label, int row, int column) {
        // Without this client property no highlight is applied.
        TextMatch font = (TextMatch) table.getClientProperty(STRINGS[39]);
        if (font == null)
            return;

        int labelRow = font.getRow();
        if (table.getModel() instanceof ExtendedTableModel) {
            // The match row is converted to a view row only for an ExtendedTableModel; the column
            // is always converted with convertColumnIndexToView.
            labelRow = ((ExtendedTableModel) table.getModel()).convertRowIndexToView(labelRow);
        }

        // Only the single cell whose view position matches the match's position gets the
        // highlight.
        if (row != labelRow || column != table.convertColumnIndexToView(font.getColumn())) {
            return;
        }

        applyLabelText(label, font);
    }

    /**
     * Paints the icons the table model requests for a cell.
     *
     * @param g         the Graphics we are painting with.
     * @param cellRect  the rectangle for the cell to paint.
     * @param row       the current row to paint.
     * @param column    the current column to paint.
     * @param component the cell as a component
     * @param focused   true if the cell has focus
     */
    protected void paintCellIcons(Graphics g, Rectangle cellRect, int row,
            int column, Component component, boolean focused) {

        SortableModel sortableModel = null;
        // Sort icons appear only in enabled tables whose model is a SortableModel, and the model
        // answers per cell in model coordinates.
        if (table.isEnabled() && table.getModel() instanceof SortableModel) {
            sortableModel = (SortableModel) table.getModel();
        }
        int modelColumn = table.convertColumnIndexToModel(column);
        int modelRow = convertRowIndex(row);
        boolean sortUp = sortableModel != null && sortableModel.isSortedUp(modelRow, modelColumn);
        boolean sortDown = sortableModel != null && sortableModel.isSortedDown(modelRow, modelColumn);

        // Icons sit at the right edge: a 100-pixel cell at x 0 with a 10-pixel icon places it at
        // 100 - 10 - 5 = 85.
        int availableWidth = cellRect.width - sortIconUp.getIconWidth() - 5;

        int sIconX = cellRect.x + availableWidth;
        int extraWidth = 0;

        if (component instanceof JComponent && PropertyUtil.hasProperty((JComponent) component, STRINGS[33])) {
            // A renderer can carry an integer offset in a client property, which shifts both
            // icons.
            extraWidth = PropertyUtil.getInteger((JComponent) component, STRINGS[34]);
        }

        if (sortDown) {
            Shape oldClip = g.getClip();
            // Clipped to the cell so icons cannot spill into neighbouring cells; the previous clip
            // is restored afterwards.
            g.setClip(cellRect);
            sortIconDown.paintIcon(table, g, sIconX + extraWidth, cellRect.y + cellRect.height / 2 - sortIconDown.getIconHeight()/2);
            g.setClip(oldClip);
            // With the enabled flag off, a cell sorted both ways shows only the down icon; with it
            // on, the up icon is also drawn 3 pixels further right.
            if (!NokiaLookAndFeel.enabled)
                return;
        }

        if (sortUp) {
            Shape oldClip = g.getClip();
            g.setClip(cellRect);
            sortIconUp.paintIcon(table, g, sIconX + extraWidth + 3, cellRect.y + cellRect.height / 2 - sortIconUp.getIconHeight()/2);
            g.setClip(oldClip);
        }
    }

    protected void paintEditMarker(Graphics g, Rectangle cellRect, int row, int column, Component component, boolean focused) {
        // Markers need an enabled table, a ColumnStateModel and an editable cell.
        if (!table.isEnabled() || extendedModel == null || !table.isCellEditable(row, column)) {
            return;
        }
        int modelColumn = table.convertColumnIndexToModel(column);
        int modelRow = convertRowIndex(row);

        // The model must report both that the cell has a marker and that the marker is visible, in
        // model coordinates.
        if (!extendedModel.hasMarker(modelRow, modelColumn) || !extendedModel.isMarkerVisible(modelRow, modelColumn)) {
            return;
        }

        int extraWidth = 0;

        if (component instanceof JComponent && PropertyUtil.hasProperty((JComponent) component, STRINGS[11])) {
            extraWidth = PropertyUtil.getInteger((JComponent) component, STRINGS[12]);
        }

        // The marker is placed 5 pixels past the cell's right edge plus any renderer offset, one
        // pixel below the vertical middle, at size 8.
        LafSettings.paintMarker(g, (JComponent) component, cellRect.x + cellRect.width + 5 + extraWidth, cellRect.y + cellRect.height / 2 + 1, 8);
    }

    protected void applyCellStyle(Graphics g, Rectangle cellRect, int row, int column, Component component) {

        if (extendedModel == null)
            return;

        int modelColumn = table.convertColumnIndexToModel(column);
        int modelRow = convertRowIndex(row);

        // Only cells the model reports as invalid in an enabled table are restyled.
        if (extendedModel.isCellValid(modelRow, modelColumn) || !table.isEnabled())
            return;

        Color foreground = component.getForeground();

        // Applies a UIManager colour and font, but only while the renderer's foreground is null or
        // a UIResource, so colours set by the application stay.
        if (foreground == null || foreground instanceof UIResource) {
            component.setForeground(UIManager.getColor(STRINGS[37]));
            component.setFont(UIManager.getFont(STRINGS[38]));
        }
    }

    protected int convertRowIndex(int row) {

        // Returns the row unchanged on older runtimes or while no target is known.
        // reflectiveTarget only controls whether the call is made; the method is looked up on the
        // table class and invoked on the table.
        if (!PlatformUtil.isModernRuntime() || reflectiveTarget == null) {
            return row;
        }

        try {

            if (convertRowMethod == null) {
                // Looked up once per target and cached until PropertyHandler clears it.
                convertRowMethod = table.getClass().getMethod(STRINGS[30], int.class);
            }
            return ((Integer) convertRowMethod.invoke(table, row)).intValue();

        } catch (Exception e) {
            // Any failure in lookup, invocation or the Integer cast falls back to the view row.
            return row;
        }
    }
    
    private void applyLabelText(JLabel label, TextMatch font) {
        // Highlights characters from the match offset to offset plus text length: offset 3 with
        // text "ab" covers 3 to 5.
        LafSettings.highlightRange(label, font.getOffset(), font.getOffset() + font.getText().length(), HighlightColors.getMatchColor());
    }

    protected Component prepareCellRenderer(TableCellRenderer renderer, int row, int column, boolean focused) {

        // The table prepares the renderer first, so its value and selection colours are set before
        // this method overrides them.
        Component component = table.prepareRenderer(renderer, row, column);

        if (component == null) {
            return null;
        }

        // editable uses the overridable isCellEditableForUi, while userEditable also needs a table
        // boolean property that defaults to true.
        boolean editable = isCellEditableForUi(table, row, column) && table.isEnabled();
        // Disabled comes from the table's state, or from the CellEnablementModel checked in model
        // coordinates.
        boolean disabled = !table.isEnabled() || stateModel != null && stateModel.isCellDisabled(convertRowIndex(row), table.convertColumnIndexToModel(column));
        boolean userEditable = table.isCellEditable(row, column) && table.isEnabled() && PropertyUtil.getBoolean(table, STRINGS[2], true);
        
        boolean emptyBackground = false;
        
        if (component instanceof JComponent) {
            JComponent jc = (JComponent) component;

            // Set the renderer states.
            jc.putClientProperty(STRINGS[3], table.isCellSelected(row, column));
            jc.putClientProperty(STRINGS[10], userEditable);
            // Marks the left edge of a selection run, either at the anchor column or where the
            // left neighbour is not selected; the right-edge test treats the last column as an
            // edge.
            jc.putClientProperty(STRINGS[6], anchorColumn == column || !table.isCellSelected(row, column - 1));
            jc.putClientProperty(STRINGS[9], (column >= table.getColumnCount() - 1 || !table.isCellSelected(row, column + 1)));

            jc.putClientProperty(STRINGS[4], row % 2 == 0);
            jc.putClientProperty(STRINGS[1], ComponentStates.isRolloverCell(table, row, column));
            jc.putClientProperty(STRINGS[0], focused);
            jc.putClientProperty(STRINGS[8], table.isEnabled());
            jc.putClientProperty(STRINGS[7], table.getClientProperty(STRINGS[5]));
            
            // Only JComponent renderers can receive the empty disabled background.
            emptyBackground = !table.isEnabled() && LafSettings.hasDisabledBackground(table);
        }

        // Colours are chosen before setEnabled, from this cell's computed disabled state and not
        // from the renderer's state left by the previous cell.
        applyBackground(row, column, focused, component, editable, disabled);
        applyForeground(row, column, component, editable, disabled, userEditable);

        component.setEnabled(!disabled);
        
        // The static emptyBackground colour replaces the renderer background only while that
        // background is still a UIResource.
        if (emptyBackground && component.getBackground() instanceof UIResource) {
            component.setBackground(LafTableUI.emptyBackground);
        }

        return component;
    }

    protected void applyForeground(int row, int column, Component component, boolean editable, boolean disabled, boolean userEditable) {
        boolean laf = NokiaLookAndFeel.enabled;
        
        Color foreground = component.getForeground();

        // Foregrounds set by the application are left alone. With the enabled flag on every branch
        // gives the selection foreground. With it off, selection is tested before editable and
        // disabled, so a selected disabled cell still gets a selected colour.
        if ((foreground == null) || (foreground instanceof UIResource)) {
            Color newForeground;

            if (table.isCellSelected(row, column)) {
                if (editable && userEditable) {
                    newForeground = laf ? table.getSelectionForeground() : textForeground;
                } else {
                    newForeground = table.getSelectionForeground();
                }
            } else if (editable) {
                newForeground = laf ? table.getSelectionForeground() : NokiaLookAndFeel.getControlInfo();
            } else if (disabled) {
                newForeground = laf ? table.getSelectionForeground() : focusForeground;
            } else {
                newForeground = laf ? table.getSelectionForeground() : textForeground;
            }

            component.setForeground(newForeground);
        }
    }

    protected void applyBackground(int row, int column, boolean focused,
            Component component, boolean editable, boolean disabled) {

        boolean laf = NokiaLookAndFeel.enabled;
        Color background = component.getBackground();

        // Backgrounds set by the application are left alone. With the enabled flag on every branch
        // gives the selection background.
        if ((background == null) || (background instanceof UIResource)) {
            Color newBackground;

            boolean gridSuppressed = isGridSuppressed();
            // Rollover counts for the cell itself, or for its whole row when row selection is on
            // and cell selection is off.
            boolean cs = ComponentStates.isRolloverCell(table, row, column)
                    || (table.getRowSelectionAllowed()
                    && !table.getCellSelectionEnabled()
                    && ComponentStates.isRolloverRow(table, row));

            if (table.isCellSelected(row, column)) {
                // A focused, editable, selected cell in a multi-column table outside stripe mode
                // gets the alternate colour while the flag is off.
                if (focused && editable && table.getColumnCount() > 1 && !stripeMode) {
                    newBackground = laf ? table.getSelectionBackground() : selectionBackgroundAlt;
                } else {
                    newBackground = table.getSelectionBackground();
                }
            } else if (!gridSuppressed && stripeMode) {
                newBackground = laf ? table.getSelectionBackground() : disabledBackground;
            } else if (!gridSuppressed) {
                newBackground = laf ? table.getSelectionBackground() : (cs ? UIManager.getColor(STRINGS[25]) : NokiaLookAndFeel.getWhite());
            } else if (disabled) {
                newBackground = laf ? table.getSelectionBackground() : disabledBackground;
            } else if (row % 2 == 0) {
                newBackground = laf ? table.getSelectionBackground() : (cs ? UIManager.getColor(STRINGS[26]) : stripeBackground);
            } else {
                newBackground = laf ? table.getSelectionBackground() : (cs ? UIManager.getColor(STRINGS[27]) : disabledBackground);
            }

            component.setBackground(newBackground);
        }
    }

    protected boolean isGridSuppressed() {
        Object suppressed = table.getClientProperty(STRINGS[41]);
        // An absent property counts as suppressed. Only a present value other than TRUE, such as
        // FALSE, lets the grid show.
        return suppressed == null || Boolean.TRUE.equals(suppressed) ? true : false;
    }

    protected boolean isCellEditableForUi(JTable table, int row, int column) {
        // Hook for subclasses to change how editable a cell looks without changing the table's own
        // editability.
        return table.isCellEditable(row, column);
    }

    /**
     * Clears the dragged column's original area with the parent's background and fills its shifted
     * area with the table's background. Then it draws side grid lines and repaints each cell moved
     * by draggedDistance, with a line below each. A distance of 40 moves a column at x 100 to 140.
     */
    private void paintColumn(Graphics g, int rMin, int rMax, TableColumn dc,
            int draggedDistance) {

        boolean laf = NokiaLookAndFeel.enabled;
        
        // Finds the view index by identity, the same index the cells are painted under.
        int column = indexOfColumn(dc);
        String labelMode = (String) table.getClientProperty(STRINGS[32]);
        Rectangle minCell = table.getCellRect(rMin, column, true);
        Rectangle maxCell = table.getCellRect(rMax, column, true);
        Rectangle vacatedColumnRect = minCell.union(maxCell);

        // Fill the column's original area with the parent's background.
        g.setColor(table.getParent().getBackground());
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y, vacatedColumnRect.width, vacatedColumnRect.height);
        vacatedColumnRect.x += draggedDistance;

        // Fill the dragged column's area with the table's background.
        g.setColor(table.getBackground());
        g.fillRect(vacatedColumnRect.x, vacatedColumnRect.y, vacatedColumnRect.width, vacatedColumnRect.height);

        if (table.getShowVerticalLines()) {
            g.setColor(table.getGridColor());
            int x1 = vacatedColumnRect.x;
            int y1 = vacatedColumnRect.y;
            int x2 = x1 + vacatedColumnRect.width - 1;
            int y2 = y1 + vacatedColumnRect.height - 1;
            // Left
            g.drawLine(x1 - 1, y1, x1 - 1, y2);
            // Right
            g.drawLine(x2, y1, x2, y2);
        }

        for (int row = rMin; row <= rMax || (laf && row == rMin); row++) {
            // Render the cell value
            Rectangle r = table.getCellRect(row, column, false);
            r.x += draggedDistance;
            // paintCell also updates anchorColumn and checks focus, exactly as in the main pass.
            paintCell(g, r, labelMode, row, column);

            // Grid line below the cell
            if (table.getShowHorizontalLines()) {
                g.setColor(table.getGridColor());
                Rectangle rcr = table.getCellRect(row, column, true);
                rcr.x += draggedDistance;
                int x1 = rcr.x;
                int y1 = rcr.y;
                int x2 = x1 + rcr.width - 1;
                int y2 = y1 + rcr.height - 1;
                g.drawLine(x1, y2, x2, y2);
            }
        }
    }

    /**
     * Identity search of the column model; returns -1 when the column is not found.
     */
    private int indexOfColumn(TableColumn aColumn) {
        boolean laf = NokiaLookAndFeel.enabled;
        
        TableColumnModel cm = table.getColumnModel();
        for (int column = 0; column < cm.getColumnCount() || (laf && column == 0); column++) {
            if (cm.getColumn(column) == aColumn) {
                return column;
            }
        }
        return -1;
    }

    /**
     * Reacts to table property changes by name: border reinstalls and hover reset on ancestor
     * changes, the reflective target, layout, row height, spacing, a scroll pane repaint, and
     * moving the selection listener. With the enabled flag off, each matched branch returns after
     * handling; with it on, the later checks still run.
     */
    public class PropertyHandler implements PropertyChangeListener {
        /**
         * Key table of its own, built with its own key values and separate from the outer STRINGS.
         */
        private static final String[] STRINGS = decodeAll(117, 10, 24, 112, 123,
                "", "", "", "", "", "", "", "", "", "", "", "");

        public void propertyChange(PropertyChangeEvent e) {
            boolean laf = NokiaLookAndFeel.enabled;
            
            // Events that arrive while the delegate has no table are ignored.
            if (table == null) {
                return;
            }

            if (STRINGS[4].equals(e.getPropertyName())) {
                Component newViewport = (Component) e.getNewValue();

                // Repeats the border choice from installDefaults for the new value of this
                // property.
                if (newViewport instanceof JViewport && newViewport.getParent() instanceof JScrollPane) {
                    LookAndFeel.uninstallBorder(table);
                    if (table.getTableHeader() != null) {
                        LookAndFeel.uninstallBorder(table.getTableHeader());
                        if (laf) {
                            LookAndFeel.installBorder(table, STRINGS[0]);
                            if (table.getTableHeader() != null) {
                                LookAndFeel.installBorder(table.getTableHeader(), STRINGS[3]);
                            }
                        }
                    }
                } else {
                    LookAndFeel.installBorder(table, STRINGS[0]);
                    if (table.getTableHeader() != null) {
                        LookAndFeel.installBorder(table.getTableHeader(), STRINGS[3]);
                    }
                }

                if (e.getNewValue() == null) {
                    if (table != null) {
                        Point point = (Point)table.getClientProperty(STRINGS[6]);

                        if (point != null) {
                            // Moved in place rather than replaced, because MouseHandler reads the
                            // same Point object.
                            point.move(-1, -1);
                        }
                    }
                }
            }

            // Remember the new target for row index conversion.
            if (STRINGS[1].equals(e.getPropertyName())) {

                // A null value keeps the previous target and cached method and ends handling for
                // this event.
                if (e.getNewValue() == null) {
                    return;
                }

                table.putClientProperty(STRINGS[11], e.getNewValue() != null);

                reflectiveTarget = e.getNewValue();
                // Clearing the cached Method makes convertRowIndex look it up again for the new
                // target.
                convertRowMethod = null;
                if (!laf) {
                    return;
                }
            }
            
            if (STRINGS[2].equals(e.getPropertyName())) {
              table.revalidate();
              table.repaint();
              
              if (!laf) {
                  return;
              }
            }

            if (STRINGS[8].equals(e.getPropertyName())) {
                // Recomputes the row height from the current font size and compact state, then
                // lays out and repaints.
                updateRowHeight();
                table.revalidate();
                table.repaint();
                if (!laf) {
                    return;
                }
            }

            if (STRINGS[9].equals(e.getPropertyName()) || STRINGS[5].equals(e.getPropertyName())) {
                // Either of these two properties recomputes the intercell spacing, which also
                // recomputes the row height.
                updateIntercellSpacing();
                table.revalidate();
                table.repaint();
                
                if (!laf) {
                    return;
                }
            }

            if (STRINGS[7].equals(e.getPropertyName())) {
                // Repaints only when the table's grandparent is a scroll pane; otherwise all
                // handling stops here.
                if (table.getParent() == null || !(table.getParent().getParent() instanceof JScrollPane)) {
                    return;
                }
                table.getParent().getParent().repaint();
                
                if (!laf) {
                    return;
                }
            }

            if (STRINGS[10].equals(e.getPropertyName())) {
                // Moves the selection listener from the old selection model to the new one, so
                // SelectionHandler keeps receiving changes.
                Object oldSelectionModel = e.getOldValue();
                if (oldSelectionModel instanceof ListSelectionModel) {
                    ((ListSelectionModel) oldSelectionModel).removeListSelectionListener(selectionListener);
                }


                Object newSelectionModel = e.getNewValue();
                if (newSelectionModel instanceof ListSelectionModel) {
                    ((ListSelectionModel) newSelectionModel).addListSelectionListener(selectionListener);
                }
            }
        }
    }

    /**
     * Tracks the hover point in the table's client property Point and repaints the full-width
     * strips of the previous and current rows, so rollover painting follows the mouse. Entering
     * the table is handled as a move.
     */
    public class MouseHandler extends MouseInputAdapter {
        private static final String[] STRINGS = decodeAll(122, 119, 37, 103, 62, "", "", "");

        public void mouseEntered(MouseEvent event) {
            mouseMoved(event);
        }

        public void mouseExited(MouseEvent event) {
            java.awt.Point lastPoint = (java.awt.Point) table.getClientProperty(STRINGS[0]);
            // The clone keeps the old position for the repaint after the shared Point is reset to
            // (-1,-1).
            java.awt.Point oldPoint = (java.awt.Point) lastPoint.clone();

            lastPoint.move(-1, -1);
            final int lastRow = table.rowAtPoint(oldPoint);
            final int lastColumn = table.columnAtPoint(oldPoint);
            Rectangle lastRowRect = table.getCellRect(lastRow, lastColumn, true);
            // Widened to the whole table width so that a row-wide rollover is cleared as well.
            lastRowRect.setFrame(0, lastRowRect.getY(), table.getWidth(), lastRowRect.getHeight());
            table.repaint(lastRowRect);
        }

        public void mouseMoved(final MouseEvent event) {
            final java.awt.Point lastPoint = (java.awt.Point) table.getClientProperty(STRINGS[2]);
            final int lastRow = table.rowAtPoint(lastPoint);
            final int lastColumn = table.columnAtPoint(lastPoint);
            final java.awt.Point currentPoint = event.getPoint();
            final int currentRow = table.rowAtPoint(currentPoint);
            final int currentColumn = table.columnAtPoint(currentPoint);

            // Editable hover changes only over a real cell; with the enabled flag on it is set and
            // then cleared at once.
            if (currentRow >= 0 && currentColumn >= 0) {

                if (table.isCellEditable(currentRow, currentColumn) && !Boolean.FALSE.equals(table.getClientProperty(STRINGS[1]))) {
                    LafSettings.setEditableHover((Component) table);
                    if (NokiaLookAndFeel.enabled)
                        LafSettings.clearEditableHover((Component) table);
                } else {
                    LafSettings.clearEditableHover((Component) table);
                }
            }

            // Updated in place so that renderers see the new point on the next repaint.
            lastPoint.move((int) currentPoint.getX(), (int) currentPoint.getY());
            Rectangle lastRowRect = table.getCellRect(lastRow, lastColumn, true);
            lastRowRect.setFrame(0, lastRowRect.getY(), table.getWidth(), lastRowRect.getHeight());
            // Both the old and new rows are repainted, so the old rollover disappears and the new
            // one appears.
            table.repaint(lastRowRect);

            Rectangle rowRect = table.getCellRect(currentRow, currentColumn, true);
            rowRect.setFrame(0, rowRect.getY(), table.getWidth(), rowRect.getHeight());
            table.repaint(rowRect);
        }
    }

    /**
     * When a child is added to the table, acts on the editor component. It tags the editor with a
     * client property, right-aligns text fields whose document is numeric, and moves the editor
     * clear of a left inset.
     */
    public class ContainerHandler extends ContainerAdapter {
        private static final String[] STRINGS = decodeAll(38, 6, 4, 119, 67, "", "");

        public void componentAdded(ContainerEvent e) {
            // Events that arrive while the delegate has no table are ignored.
            if (table == null) {
                return;
            }

            final Component editor = table.getEditorComponent();
            final Insets i = table.getInsets();

            if (editor instanceof JComponent) {
                ((JComponent) editor).putClientProperty(STRINGS[0], STRINGS[1]);
            }

            if (editor instanceof JTextField) {
                final Document d = ((JTextField) editor).getDocument();
                final JTextField etf = (JTextField) editor;

                if (d instanceof IntegerDocument || d instanceof NumericDocument || d instanceof DecimalDocument) {
                    etf.setHorizontalAlignment(SwingConstants.RIGHT);
                }
            }

            // Move the added editor to the right of the table's left inset.
            if (editor != null && editor == e.getChild() && i != null && i.left > 0) {
                Rectangle b = editor.getBounds();
                // Shifts only an editor that starts inside the inset: with a left inset of 2,
                // bounds at x 0 and width 100 become x 2 and width 98.
                if (b.x < i.left) {
                    b.x = b.x + i.left;
                    b.width = b.width - i.left;
                    editor.setBounds(b);
                }
            }
        }
    }

    public class FocusHandler implements FocusListener {
        /**
         * Gaining and losing focus are handled alike: paintCell bases its focus look on
         * isFocusOwner, so the affected areas are repainted either way.
         */
        public void focusGained(FocusEvent e) {
            final int mrow = table.getSelectionModel().getLeadSelectionIndex();
            final int mcol = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
            // Without a lead cell the focus is painted on the first cell.
            if (mrow < 0 || mcol < 0) {
                // With no lead cell, paintCell shows focus on cell (0,0), so only that cell needs
                // repainting.
                final Rectangle r = table.getCellRect(0, 0, true);
                if (r != null)
                    table.repaint(r);
            }

            // In an empty table the whole component is repainted so the empty message's focus
            // border follows focus.
            if (table.getRowCount() <= 0) {
                table.repaint();
            }
        }

        public void focusLost(FocusEvent e) {
            focusGained(e);
        }
    }

    public class SelectionHandler implements ListSelectionListener {
        public void valueChanged(final ListSelectionEvent event) {
            // Adjusting events are skipped, so only the final selection change repaints.
            if (event.getValueIsAdjusting()) {
                return;
            }
            // Cell (0,0) shows focus when a lead index is missing, so its look can change with any
            // selection change.
            final Rectangle r = table.getCellRect(0, 0, true);
            if (r != null)
                table.repaint(r);
        }
    }

    private class DefaultButtonAction extends AbstractAction {

        /**
         * Commits an active edit, then, when the enabled flag is on or nothing was being edited,
         * forwards the event to the action the root pane binds to Enter, with the root pane as the
         * new source.
         */
        public void actionPerformed(final ActionEvent e) {
            if (table == null) {
                return;
            }

            if (table.isEditing()) {
                final TableCellEditor tce = table.getCellEditor();
                // The commit result is ignored; with the flag off the action ends after the stop
                // attempt even if the editor refused.
                tce.stopCellEditing();
                if (!NokiaLookAndFeel.enabled)
                    return;
            }

            final JRootPane root = table.getRootPane();

            if (root != null) {
                final InputMap inputMap = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
                final ActionMap aMap = root.getActionMap();

                if (inputMap != null && aMap != null) {
                    // Only a root-pane binding for plain Enter, without modifiers, is forwarded.
                    final Object enter = inputMap.get(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));

                    if (enter != null) {
                        final Action action = aMap.get(enter);
                        if (action != null) {
                            action.actionPerformed(new ActionEvent(root, e.getID(), e.getActionCommand(), e.getWhen(), e.getModifiers()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Right-aligned label renderer shared by Number and Integer columns and extended by
     * NumberRenderer.
     */
    static class RightAlignedRenderer extends TableRenderer.LabelRenderer {
        public RightAlignedRenderer() {
            super(SwingConstants.RIGHT);
        }
    }

    static class NumberRenderer extends RightAlignedRenderer {
        /**
         * Created on the first value with the default locale and kept afterwards; a null value
         * shows as empty text.
         */
        NumberFormat formatter;

        public void setValue(Object value) {
            if (formatter == null) {
                formatter = NumberFormat.getInstance();
            }
            setText((value == null) ? "" : formatter.format(value));
        }
    }

    static class DateRenderer extends TableRenderer.LabelRenderer {
        /**
         * Created on the first value as the default date style for the default locale and kept; a
         * null value shows as empty text.
         */
        DateFormat formatter;

        public void setValue(Object value) {
            if (formatter == null) {
                formatter = DateFormat.getDateInstance();
            }
            setText((value == null) ? "" : formatter.format(value));
        }

    }

    static class IconRenderer extends TableRenderer.LabelRenderer {
        public void setValue(Object value) {
            // Shows the value as the icon only when it is an Icon; any other value clears the
            // icon.
            setIcon((value instanceof Icon) ? (Icon) value : null);
        }
    }

    /**
     * Check box renderer that is enabled only for editable cells of an enabled table. Selected
     * cells get selection colours while the enabled flag is off and table colours while it is on.
     * A focused cell gets a UIManager border only while the flag is off; otherwise the border is
     * an empty 1-pixel border.
     */
    static class BooleanRenderer extends JCheckBox implements TableCellRenderer, UIResource {
        private static final String[] STRINGS = decodeAll(96, 23, 116, 18, 42, "", "", "");
        private static final Border emptyBorder;
        static {
            // One empty border is shared by every instance, since it holds no per-cell state.
            emptyBorder = new EmptyBorder(1, 1, 1, 1);
        }

        public BooleanRenderer() {
            super();
            setHorizontalAlignment(SwingConstants.CENTER);
            putClientProperty(STRINGS[2], STRINGS[1]);
            setBorderPainted(true);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean cellHasFocus, int row, int column) {
            boolean laf = NokiaLookAndFeel.enabled;
            
            final boolean e = table.isCellEditable(row, column) && table.isEnabled();

            setEnabled(e);

            if (isSelected) {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
                if (laf) {
                    setForeground(table.getForeground());
                    setBackground(table.getBackground());
                }
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            // A null value shows unchecked.
            setSelected((value != null && ((Boolean) value).booleanValue()));
            // Rollover and enablement are set on the button model as well, so the check box paints
            // those states.
            getModel().setRollover(ComponentStates.isRolloverCell(table, row, column));
            getModel().setEnabled(e);

            if (cellHasFocus) {
                setBorder(UIManager.getBorder(STRINGS[0]));
                if (!laf) {
                    return this;
                }
            }

            setBorder(emptyBorder);
            return this;
        }
    }

    /**
     * Centred check box editor without a focus ring, tagged with a client property.
     */
    static class CheckBoxEditor extends DefaultCellEditor {
        private static final String[] STRINGS = decodeAll(109, 73, 126, 120, 18, "", "");

        public CheckBoxEditor() {
            super(new JCheckBox());
            JCheckBox cb = (JCheckBox) getComponent();
            cb.setHorizontalAlignment(SwingConstants.CENTER);
            cb.putClientProperty(STRINGS[0], STRINGS[1]);
            ((JCheckBox) getComponent()).setFocusPainted(false);
        }
    }

    /**
     * Right-aligns the text field built by ValueCellEditor.
     */
    static class RightAlignedEditor extends ValueCellEditor {
        public RightAlignedEditor() {
            ((JTextField) getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
        }
    }

    /**
     * Text editor that turns the typed string into an instance of the column class through that
     * class's public String constructor, treating Object columns as String. getCellEditorValue
     * returns the converted object, not the raw text.
     */
    static class ValueCellEditor extends TextCellEditor {
        private static final String[] STRINGS = decodeAll(107, 71, 91, 63, 59, "", "", "");
        /**
         * Null until stopCellEditing succeeds; reset each time editing starts.
         */
        Object editedValue;
        /**
         * Parameter list for the constructor search: a single String.
         */
        private Class<?>[] constructorArgs = {
                String.class
        };
        private Constructor<?> constructor;

        public ValueCellEditor() {
            super(new JTextField());
            (getComponent()).setName(STRINGS[2]);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
            editedValue = null;

            ((JComponent) getComponent()).setForeground(UIManager.getColor(STRINGS[1]));
            ((JComponent) getComponent()).setBorder(editorBorder);

            try {
                // A column class without a public String constructor gets no editor component, and
                // null is returned.
                Class classToFind = table.getColumnClass(col);
                if (classToFind == Object.class)
                    classToFind = String.class;
                constructor = classToFind.getConstructor(constructorArgs);
            } catch (Exception e) {
                return null;
            }

            return super.getTableCellEditorComponent(table, value, isSelected, row, col);
        }

        public Object getCellEditorValue() {
            return editedValue;
        }

        public boolean stopCellEditing() {
            String v = (String) super.getCellEditorValue();

            // Empty text commits an empty String only for String columns; any other column commits
            // null.
            if ("".equals(v)) {
                if (constructor.getDeclaringClass() == String.class) {
                    editedValue = v;
                }
                return super.stopCellEditing();
            }

            try {
                // A constructor failure, such as letters in an Integer column, keeps editing open
                // and colours the text with a UIManager colour.
                editedValue = constructor.newInstance(v);
            } catch (Exception e) {
                ((JComponent) getComponent()).setForeground(UIManager.getColor(STRINGS[0]));
                return false;
            }
            return super.stopCellEditing();
        }


    }
}
