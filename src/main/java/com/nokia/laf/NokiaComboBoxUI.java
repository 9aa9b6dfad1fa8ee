/*
 * Swing combo box UI delegate, built on the Metal combo UI, that supplies its own arrow button,
 * text editor, searchable popup, renderer and layout, and keeps them in step with the combo's
 * client properties. installUI and installListeners wire the combo, its editor component and the
 * popup to this object. It then reacts to property, popup, focus and mouse events by copying
 * values onto the button, editor and list and repainting. A global enabled flag on the
 * look-and-feel class changes several paths: when it is set, later branches run after earlier ones
 * instead of returning. String tables built in static initializers supply the client-property and
 * UIManager keys.
 */
package com.nokia.laf;

import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.text.status.StatusBinder;
import com.nokia.laf.combobox.ComboBoxButton;
import com.nokia.laf.combobox.SearchComboPopup;
import com.nokia.laf.combobox.ComboBoxRenderer;
import com.nokia.laf.table.TableComboBox;
import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.PaintUtil;
import com.nokia.laf.util.ListenerRegistry;
import com.nokia.widgets.ColorConstants;
import com.nokia.widgets.util.ComponentStates;
import com.nokia.widgets.util.PropertyUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.CellRendererPane;
import javax.swing.ComboBoxEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * createUI makes one instance per combo box, and it acts as its own property-change, popup-menu
 * and focus listener, so each add call in installListeners is mirrored by a remove call in
 * uninstallListeners.
 */
public class NokiaComboBoxUI extends MetalComboBoxUI implements PropertyChangeListener, PopupMenuListener, FocusListener {

    /**
     * Shared icon, loaded once from LafSettings in the static initializer.
     */
    protected static final Icon arrowIcon;
    /**
     * Renderer used only for measuring in getDefaultSize. It is created lazily and cleared in
     * uninstallUI, so a later install builds one for the new combo.
     */
    public ListCellRenderer sizingRenderer;
    public static final int ARROW_WIDTH = 13;
    public static final float SCALE = 0.7123288F;
    /**
     * A single handler instance, so the same reference passed to addMouseListener can later be
     * passed to removeMouseListener.
     */
    private MouseListener mouseHandler;
    /**
     * Created in installUI once the comboBox field is set, and disposed in uninstallUI.
     */
    protected StatusBinder statusTracker;
    /**
     * Text margin for the editor field built by ComboEditor: 3 pixels on the left, 6 on the right.
     */
    private static final Insets MARGIN;
    /**
     * Filled by the static initializer; entries serve as client-property and UIManager keys
     * throughout the class.
     */
    private static final String STRINGS[];

    /**
     * The handler is created here, not in installUI, because ComboEditor's constructor runs during
     * super.installUI and already adds it to the editor field.
     */
    protected NokiaComboBoxUI() {
        mouseHandler = new MouseHandler();
        statusTracker = null;
    }

    public static ComponentUI createUI(JComponent c) {
        return new NokiaComboBoxUI();
    }

    public void installUI(JComponent c) {
        // Set before super.installUI so the value is already on the combo while the superclass
        // installs its components.
        c.putClientProperty(STRINGS[30], Integer.valueOf(-7));
        super.installUI(c);
        // Needs the comboBox field, which super.installUI assigns, so it cannot move above that
        // call.
        statusTracker = StatusBinder.forComboBox(comboBox);
        if (comboBox.isEditable() && (comboBox.getEditor().getEditorComponent() instanceof JComponent)) {
            ((JComponent)comboBox.getEditor().getEditorComponent()).putClientProperty(STRINGS[32], Boolean.valueOf(true));
        }
        // Each press of the arrow button repaints the whole combo, not only the button.
        arrowButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                c.repaint();
            }

        });
        // One combo value is copied to the arrow button, the editor component and the popup list,
        // so all three parts start with the same setting; handleEditorProperty does a similar copy
        // when a property changes later.
        Object value = c.getClientProperty(STRINGS[29]);
        getArrowButton().putClientProperty(STRINGS[31], value);
        setEditorClientProperty(STRINGS[33], value);
        if(getListPopup() != null)
        	getListPopup().getList().putClientProperty(STRINGS[28], value);
        // The combo is non-opaque by default, so update skips its background fill unless opacity
        // is turned on later.
        comboBox.setOpaque(false);
    }

    public void uninstallUI(JComponent c) {
        // Disposed before super.uninstallUI, because the superclass clears the comboBox field at
        // its end.
        statusTracker.dispose((JComponent)comboBox);
        super.uninstallUI(c);
        sizingRenderer = null;
    }

    protected void installListeners() {
        super.installListeners();
        comboBox.addPropertyChangeListener(this);
        comboBox.addPopupMenuListener(this);
        comboBox.addFocusListener(this);
        // The editor can be null, so its component gets the mouse and focus handlers only when
        // present; uninstallListeners applies the same test before removing them.
        if (comboBox.getEditor() != null) {
            comboBox.getEditor().getEditorComponent().addMouseListener(mouseHandler);
            comboBox.getEditor().getEditorComponent().addFocusListener(this);
        }
        // Paired with the unregister call in uninstallListeners.
        ListenerRegistry.getInstance().register(comboBox);
    }

    protected void uninstallListeners() {
        super.uninstallListeners();
        comboBox.removePropertyChangeListener(this);
        comboBox.removePopupMenuListener(this);
        comboBox.removeFocusListener(this);
        if (comboBox.getEditor() != null) {
            comboBox.getEditor().getEditorComponent().removeMouseListener(mouseHandler);
            comboBox.getEditor().getEditorComponent().removeFocusListener(this);
        }
        ListenerRegistry.getInstance().unregister(comboBox);
    }

    protected void installKeyboardActions() {
        // Read-only combos get no key bindings at all, not even the superclass ones, because the
        // return comes before super.installKeyboardActions.
        if (ComponentStates.isReadOnly(comboBox)) {
            return;
        }
        super.installKeyboardActions();
        // Space with no modifiers, bound in the WHEN_FOCUSED input map (condition 0); a
        // PopupAction is placed in the action map under another key from the table.
        KeyStroke keystroke = KeyStroke.getKeyStroke(' ', 0);
        comboBox.getInputMap(0).put(keystroke, STRINGS[34]);
        comboBox.getActionMap().put(STRINGS[35], new PopupAction());
    }

    /**
     * With a searchable popup the selection is moved here. When the global flag is off that is
     * all; when it is on, the superclass step runs as well.
     */
    protected void selectNextPossibleValue() {
        SearchComboPopup searchPopup = getListPopup();
        if (searchPopup != null && searchPopup.isSearchable()) {
            moveSelection(true);
            if (!NokiaLookAndFeel.enabled) {
                return;
            }
        }
        super.selectNextPossibleValue();
    }

    protected void selectPreviousPossibleValue() {
        SearchComboPopup searchPopup = getListPopup();
        if (searchPopup != null && searchPopup.isSearchable()) {
            moveSelection(false);
            if (!NokiaLookAndFeel.enabled) {
                return;
            }
        }
        super.selectPreviousPossibleValue();
    }

    /**
     * Moves the list selection one step, kept within the model bounds: with 5 items, next from
     * index 4 and previous from index 0 do nothing, and next from -1 (no selection) selects index
     * 0. While the popup is shown the start index comes from the list, unless the flag is set,
     * which uses the combo's own index.
     */
    private void moveSelection(boolean next) {
        boolean flag = NokiaLookAndFeel.enabled;
        int index;
        if (comboBox.isPopupVisible()) {
            index = listBox.getSelectedIndex();
            if (flag) {
                index = comboBox.getSelectedIndex();
            }
        } else {
            index = comboBox.getSelectedIndex();
        }
        // With the flag off this branch returns; with it on, control reaches the previous-step
        // test, which fails because next is true.
        if (next && index < comboBox.getModel().getSize() - 1) {
            listBox.setSelectedIndex(index + 1);
            listBox.ensureIndexIsVisible(index + 1);
            comboBox.repaint();
            if (!flag) {
                return;
            }
        }
        if (!next && index > 0) {
            listBox.setSelectedIndex(index - 1);
            listBox.ensureIndexIsVisible(index - 1);
            comboBox.repaint();
        }
    }

    /**
     * The compact state picks the icon and the button settings. The button also listens to combo
     * property changes, and unconfigureArrowButton removes that listener again.
     */
    protected JButton createArrowButton() {
        Icon icon = createArrowIcon(ComponentStates.isCompact(comboBox));
        ComboBoxButton button = new ComboBoxButton(comboBox, icon, comboBox.isEditable(), currentValuePane, listBox, false);
        comboBox.addPropertyChangeListener(button);
        configureArrowButton(button, ComponentStates.isCompact(comboBox));
        return button;
    }

    public void unconfigureArrowButton() {
        super.unconfigureArrowButton();
        if (arrowButton instanceof PropertyChangeListener) {
            comboBox.removePropertyChangeListener((PropertyChangeListener)arrowButton);
        }
    }

    /**
     * Border and margin come from UIManager. One button client property is set only when a
     * matching combo property is set, and another combo property is copied across as is.
     */
    protected void configureArrowButton(JButton button, boolean compact) {
        button.setBorder(UIManager.getBorder(STRINGS[13]));
        button.setMargin(UIManager.getInsets(STRINGS[16]));
        button.setFocusPainted(true);
        if (PropertyUtil.isPropertySet(comboBox, STRINGS[14])) {
            button.putClientProperty(STRINGS[17], Boolean.TRUE);
        }
        button.putClientProperty(STRINGS[15], comboBox.getClientProperty(STRINGS[18]));
    }

    /**
     * Starts from the default icon; compact swaps in a second one and read-only a third. With the
     * flag off a compact combo returns before the read-only test, so its compact icon wins; with
     * the flag on the read-only icon wins. Every result is wrapped in ArrowIcon, which shifts the
     * painted position.
     */
    protected Icon createArrowIcon(boolean compact) {
        Icon icon = UIManager.getIcon(STRINGS[21]);
        if (compact) {
            icon = UIManager.getIcon(STRINGS[20]);
            if (!NokiaLookAndFeel.enabled) {
                return new ArrowIcon(icon);
            }
        }
        if (ComponentStates.isReadOnly(comboBox)) {
            icon = UIManager.getIcon(STRINGS[22]);
        }
        return new ArrowIcon(icon);
    }

    public JButton getArrowButton() {
        return arrowButton;
    }

    protected ComboBoxEditor createEditor() {
        return new ComboEditor();
    }

    protected LayoutManager createLayoutManager() {
        return new ComboLayout();
    }

    /**
     * The popup listens to combo property changes and reports the combo as its accessible parent.
     */
    protected ComboPopup createPopup() {
        SearchComboPopup searchPopup = new SearchComboPopup(comboBox);
        comboBox.addPropertyChangeListener(searchPopup);
        searchPopup.getAccessibleContext().setAccessibleParent(comboBox);
        return searchPopup;
    }

    protected ListCellRenderer createRenderer() {
        return new ComboBoxRenderer(comboBox);
    }

    /**
     * For an opaque combo, one inside a CellRendererPane or a table header uses the superclass
     * update. One directly in a JTable gets the table's selection background, plus the themed
     * background and overlay when the flag is on. Any other gets the themed background and
     * overlay. paint runs on every path; on the superclass path it runs inside super.update.
     */
    public void update(Graphics graphics, JComponent c) {
        if (c.isOpaque()) {
            if (c.getParent() instanceof CellRendererPane || c.getParent() instanceof JTableHeader) {
                super.update(graphics, c);
                return;
            }
            if (c.getParent() instanceof JTable) {
                graphics.setColor(((JTable)c.getParent()).getSelectionBackground());
                graphics.fillRect(0, 0, c.getWidth(), c.getHeight());
                if (NokiaLookAndFeel.enabled) {
                    PaintUtil.paintBackground(c, graphics);
                    LafSettings.paintOverlay(graphics, c);
                }
            } else {
                PaintUtil.paintBackground(c, graphics);
                LafSettings.paintOverlay(graphics, c);
            }
        }
        paint(graphics, c);
    }

    /**
     * Measures the renderer component for a single space at index -1, unselected and unfocused, so
     * the default size follows the font and renderer rather than any item; a new Dimension is
     * returned.
     */
    protected Dimension getDefaultSize() {
        if (sizingRenderer == null) {
            sizingRenderer = new ComboBoxRenderer(comboBox);
        }
        Dimension size = getSizeForComponent(sizingRenderer.getListCellRendererComponent(listBox, " ", -1, false, false));
        return new Dimension(size.width, size.height);
    }

    /**
     * The component is added to currentValuePane only while its preferred size is taken, with the
     * combo font set first, and is removed right after.
     */
    protected Dimension getSizeForComponent(Component component) {
        currentValuePane.add(component);
        component.setFont(comboBox.getFont());
        Dimension size = component.getPreferredSize();
        currentValuePane.remove(component);
        return size;
    }

    /**
     * Returns null when the popup is some other ComboPopup, so callers test for null before use.
     */
    public SearchComboPopup getListPopup() {
        if (popup instanceof SearchComboPopup) {
            return (SearchComboPopup)popup;
        }
        return null;
    }

    /**
     * Handles several property names in turn. With the flag off, the first matching block ends the
     * call; with it on, each block falls through to the next and finally to handleEditorProperty.
     * A name that matches none of these blocks also reaches handleEditorProperty.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        boolean flag = NokiaLookAndFeel.enabled;
        String name = evt.getPropertyName();
        if (STRINGS[23].equals(evt.getPropertyName()) || STRINGS[25].equals(name) || STRINGS[24].equals(name)) {
            // The cast requires the arrow button to be a MetalComboBoxButton. Marking the minimum
            // size dirty makes the next size query recompute it with the new icon.
            MetalComboBoxButton button = (MetalComboBoxButton)arrowButton;
            button.setComboIcon(createArrowIcon(ComponentStates.isCompact(comboBox)));
            configureArrowButton(button, ComponentStates.isCompact(comboBox));
            isMinimumSizeDirty = true;
            if (!flag) {
                return;
            }
        }
        if (STRINGS[26].equals(name)) {
            comboBox.revalidate();
            comboBox.repaint();
            if (!flag) {
                return;
            }
        }
        // Applies only when the combo's parent is a JTable; otherwise the call ends here,
        // handleEditorProperty included. The border is a 1-pixel empty border around a margin
        // border, and an editable text editor gets insets of 1, 1, 2 and 0.
        if (STRINGS[27].equals(name)) {
            if (!(comboBox.getParent() instanceof JTable)) {
                return;
            }
            comboBox.setBorder(new CompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), new BasicBorders.MarginBorder()));
            if (!comboBox.isEditable() || !(comboBox.getEditor().getEditorComponent() instanceof JTextComponent)) {
                return;
            }
            ((JTextComponent)comboBox.getEditor().getEditorComponent()).setMargin(new Insets(1, 1, 2, 0));
            if (!flag) {
                return;
            }
        }
        handleEditorProperty(evt);
    }

    /**
     * Uses the same fall-through pattern as propertyChange: with the flag off, the first matching
     * name returns.
     */
    private void handleEditorProperty(PropertyChangeEvent evt) {
        boolean flag = NokiaLookAndFeel.enabled;
        String name = evt.getPropertyName();
        Object value = evt.getNewValue();
        // The new value must be a ComboBoxEditor. Listeners are removed before being added, so a
        // repeated event does not register them twice.
        if (STRINGS[9].equals(name)) {
            ComboBoxEditor comboEditor = (ComboBoxEditor)value;
            comboEditor.getEditorComponent().removeFocusListener(this);
            comboEditor.getEditorComponent().removeMouseListener(mouseHandler);
            Component component = ((ComboBoxEditor)value).getEditorComponent();
            component.addFocusListener(this);
            component.addMouseListener(mouseHandler);
            if (!(component instanceof JTextComponent)) {
                return;
            }
            JTextComponent textComponent = (JTextComponent)component;
            textComponent.putClientProperty(STRINGS[11], Boolean.TRUE);
            // Only a border installed by the look and feel (a UIResource) is replaced, so a border
            // set by application code stays.
            if (!(textComponent.getBorder() instanceof javax.swing.plaf.UIResource)) {
                return;
            }
            textComponent.setBorder(UIManager.getBorder(STRINGS[5]));
            if (!flag) {
                return;
            }
        }
        if (STRINGS[8].equals(name)) {
            // The combo stays focusable only while the named property is not set.
            comboBox.setFocusable(!PropertyUtil.isPropertySet(comboBox, STRINGS[10]));
            if (!flag) {
                return;
            }
        }
        // The value goes to the arrow button, the editor and, when there is a search popup, its
        // list; without one the call ends before that last copy.
        if (STRINGS[2].equals(name)) {
            getArrowButton().putClientProperty(STRINGS[1], value);
            setEditorClientProperty(STRINGS[7], value);
            if (getListPopup() == null) {
                return;
            }
            getListPopup().getList().putClientProperty(STRINGS[3], value);
            if (!flag) {
                return;
            }
        }
        if (STRINGS[6].equals(name)) {
            setEditorClientProperty(STRINGS[4], value);
            comboBox.repaint();
        }
    }

    /**
     * The editor component gets a true client property, and the combo repaints so both draw in the
     * new popup state.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        setEditorClientProperty(STRINGS[0], Boolean.valueOf(true));
        comboBox.repaint();
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        setEditorClientProperty(STRINGS[19], Boolean.valueOf(false));
        comboBox.repaint();
    }

    /**
     * In a table, cancelling the popup also cancels cell editing, so the table drops the combo
     * editor.
     */
    public void popupMenuCanceled(PopupMenuEvent e) {
        setEditorClientProperty(STRINGS[12], Boolean.valueOf(false));
        comboBox.repaint();
        if (comboBox.getParent() instanceof JTable) {
            TableCellEditor cellEditor = ((JTable)comboBox.getParent()).getCellEditor();
            if (cellEditor != null) {
                cellEditor.cancelCellEditing();
            }
        }
    }

    /**
     * Editor components that are not JComponents cannot carry client properties, so they are
     * skipped; the combo's editor itself must be non-null.
     */
    private void setEditorClientProperty(Object key, Object value) {
        ComboBoxEditor comboEditor = comboBox.getEditor();
        if (comboEditor.getEditorComponent() instanceof JComponent) {
            ((JComponent)comboEditor.getEditorComponent()).putClientProperty(key, value);
        }
    }

    /**
     * Read-only combos are never traversable; otherwise only non-editable ones are, since an
     * editable combo's text field takes focus. It reads the comboBox field, not the argument.
     */
    public boolean isFocusTraversable(JComboBox c) {
        if (ComponentStates.isReadOnly(c)) {
            return false;
        } else {
            return !comboBox.isEditable();
        }
    }

    /**
     * Editor focus only repaints. A non-editable combo in a JTable opens its popup when it gains
     * focus itself, so entering the cell shows the list at once.
     */
    public void focusGained(FocusEvent e) {
        if (e.getComponent() == comboBox.getEditor().getEditorComponent()) {
            comboBox.repaint();
            return;
        }
        if ((comboBox.getParent() instanceof JTable) && e.getSource() == comboBox && !comboBox.isEditable()) {
            setPopupVisible(comboBox, true);
        }
    }

    public void focusLost(FocusEvent e) {
        Component component = e.getComponent();
        // The null checks cover events that arrive after uninstall, when the superclass has
        // cleared comboBox.
        if (comboBox != null && comboBox.getEditor() != null && component == comboBox.getEditor().getEditorComponent()) {
            comboBox.repaint();
            return;
        }
    }

    static  {
        // decode the string table, each char XORed with a five-value key
        String as[] = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", ""
        };
        // Each char is combined with the key chosen by its position mod 5, so index 7 uses the key
        // for 7 % 5 = 2, which is 5. Interning makes each result the shared String instance.
        for (int i = 0; i < as.length; i++) {
            char ac[] = as[i].toCharArray();
            for (int l = 0; l < ac.length; l++) {
                int key;
                switch (l % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 57;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 91;
                    break;
                }
                ac[l] = (char)(ac[l] ^ key);
            }
            as[i] = (new String(ac)).intern();
        }
        // Assigned only after the loop, so every entry is transformed before any use.
        STRINGS = as;

        // The same scheme produces the icon name passed to LafSettings.getIcon.
        char ac[] = "".toCharArray();
        for (int l = 0; l < ac.length; l++) {
            int key;
            switch (l % 5) {
            case 0:
                key = 63;
                break;
            case 1:
                key = 57;
                break;
            case 2:
                key = 5;
                break;
            case 3:
                key = 18;
                break;
            default:
                key = 91;
                break;
            }
            ac[l] = (char)(ac[l] ^ key);
        }
        arrowIcon = LafSettings.getIcon((new String(ac)).intern());
        MARGIN = new Insets(0, 3, 0, 6);
    }

    /**
     * Editor returned by createEditor. As an inner class it reads the enclosing comboBox and
     * mouseHandler, so it can only be built once those are set. As a UIResource it can be told
     * apart from an editor set by application code.
     */
    public class ComboEditor extends BasicComboBoxEditor implements javax.swing.plaf.UIResource {

        private static final String STRINGS[];

        /**
         * Alignment from a combo property is applied on every call unless it equals the default
         * constant, so a changed property takes effect the next time the component is fetched.
         */
        public Component getEditorComponent() {
            Integer alignment = PropertyUtil.getInteger(comboBox, STRINGS[0]);
            if (!ColorConstants.DEFAULT_ALIGNMENT.equals(alignment)) {
                editor.setHorizontalAlignment(alignment.intValue());
            }
            return super.getEditorComponent();
        }

        public ComboEditor() {
            // Setting the same text is ignored, so no document remove and insert happen when the
            // combo sets the current value again. A null argument still reaches the superclass,
            // because equals(null) is false.
            editor = new PTextField("", 9) {

                public void setText(String s) {
                    if (getText().equals(s)) {
                        return;
                    } else {
                        super.setText(s);
                        return;
                    }
                }
            };
            // Combo client properties are copied only once, at construction; later changes reach
            // the field only through setEditorClientProperty calls.
            editor.addMouseListener(mouseHandler);
            editor.setMargin(MARGIN);
            editor.setBorder(UIManager.getBorder(STRINGS[3]));
            editor.putClientProperty(STRINGS[4], Boolean.TRUE);
            editor.putClientProperty(STRINGS[8], comboBox.getClientProperty(STRINGS[6]));
            editor.putClientProperty(STRINGS[2], comboBox.getClientProperty(STRINGS[1]));
            editor.addFocusListener(NokiaComboBoxUI.this);
            editor.putClientProperty(STRINGS[5], comboBox.getClientProperty(STRINGS[7]));
        }

        static  {
            // decode the string table, each char XORed with a five-value key
            String as[] = {
                "", "", "", "", "", "", "", "", ""
            };
            // Same scheme as the outer table, with a different five-value key.
            for (int i = 0; i < as.length; i++) {
                char ac[] = as[i].toCharArray();
                for (int l = 0; l < ac.length; l++) {
                    int key;
                    switch (l % 5) {
                    case 0:
                        key = 17;
                        break;
                    case 1:
                        key = 68;
                        break;
                    case 2:
                        key = 45;
                        break;
                    case 3:
                        key = 88;
                        break;
                    default:
                        key = 4;
                        break;
                    }
                    ac[l] = (char)(ac[l] ^ key);
                }
                as[i] = (new String(ac)).intern();
            }
            STRINGS = as;
        }
    }

    /**
     * For editable, enabled combos that are not read-only, the arrow button and the editor are
     * placed side by side. Every other combo, and every combo while the flag is on, ends with the
     * button stretched over the whole inner area.
     */
    private class ComboLayout extends BasicComboBoxUI.ComboBoxLayoutManager {

        private static final String HIDE_ARROW_PROPERTY;

        public void layoutContainer(Container container) {
            boolean flag = NokiaLookAndFeel.enabled;
            JComboBox box = (JComboBox)container;
            if (box.isEditable() && box.isEnabled() && !ComponentStates.isReadOnly(box)) {
                int width = box.getWidth();
                int height = box.getHeight();
                Insets insets = NokiaComboBoxUI.this.getInsets();
                // The button is square to the inner height but at least 12 wide. Height 24 with
                // 2-pixel top and bottom insets gives 20 by 20, while height 14 with the same
                // insets gives 10 high and 12 wide.
                int buttonHeight = height - (insets.top + insets.bottom);
                int buttonWidth = buttonHeight;
                if (buttonWidth < 12) {
                    buttonWidth = 12;
                }
                if (arrowButton != null) {
                    placement: {
                        if (ComponentStates.isLeftToRight(box)) {
                            // Table combos use a fixed 15-pixel button, 17 for a TableComboBox,
                            // against the right inset; with the flag off this placement is final.
                            if (comboBox.getParent() instanceof JTable || comboBox instanceof TableComboBox) {
                                int tableButtonWidth = 15;
                                if (comboBox instanceof TableComboBox) {
                                    tableButtonWidth += 2;
                                }
                                arrowButton.setBounds((width - tableButtonWidth) - insets.right, insets.top, tableButtonWidth, buttonHeight);
                                if (!flag) {
                                    break placement;
                                }
                            }
                            // Right-aligned square button; with the flag on it is then moved to
                            // the left inset. Right-to-left combos always get it at the left.
                            arrowButton.setBounds(width - (insets.right + buttonWidth), insets.top, buttonWidth, buttonHeight);
                            if (flag) {
                                arrowButton.setBounds(insets.left, insets.top, buttonWidth, buttonHeight);
                            }
                        } else {
                            arrowButton.setBounds(insets.left, insets.top, buttonWidth, buttonHeight);
                        }
                    }
                    // Setting this property parks the button off-screen at -100,-100 with zero
                    // size, overriding the earlier placement.
                    if (PropertyUtil.isPropertySet(comboBox, HIDE_ARROW_PROPERTY)) {
                        arrowButton.setBounds(-100, -100, 0, 0);
                    }
                }
                if (editor == null) {
                    return;
                }
                // The editor fills the current-value rectangle, made one pixel wider inside a
                // JTable.
                Rectangle bounds = rectangleForCurrentValue();
                if (comboBox.getParent() instanceof JTable) {
                    bounds.width++;
                }
                editor.setBounds(bounds);
                if (!flag) {
                    return;
                }
            }
            // Stretches the button over the area inside the combo insets; for example, a 100x24
            // combo with 2-pixel insets gives a 96x20 button at 2,2.
            if (arrowButton != null) {
                Insets boxInsets = comboBox.getInsets();
                arrowButton.setBounds(boxInsets.left, boxInsets.top, comboBox.getWidth() - (boxInsets.left + boxInsets.right), comboBox.getHeight() - (boxInsets.top + boxInsets.bottom));
            }
        }

        private ComboLayout() {
            super();
        }

        static  {
            // decode the property key, each char XORed with a five-value key
            char ac[] = "".toCharArray();
            // The same character scheme, with its own key, yields the property name held in
            // HIDE_ARROW_PROPERTY.
            for (int l = 0; l < ac.length; l++) {
                int key;
                switch (l % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 102;
                    break;
                }
                ac[l] = (char)(ac[l] ^ key);
            }

            HIDE_ARROW_PROPERTY = (new String(ac)).intern();
        }

    }

    /**
     * Attached to the editor component; entering or leaving it repaints the arrow button, which
     * can then show hover on the text part.
     */
    private class MouseHandler extends MouseAdapter {

        public void mouseEntered(MouseEvent e) {
            getArrowButton().repaint();
        }

        public void mouseExited(MouseEvent e) {
            getArrowButton().repaint();
        }

    }

    /**
     * Bound to the space key; disabled for editable combos and while the popup is open.
     */
    private class PopupAction extends AbstractAction {

        public boolean isEnabled() {
            return !comboBox.isEditable() && !comboBox.isPopupVisible();
        }

        public void actionPerformed(ActionEvent e) {
            if (!comboBox.isEditable()) {
                // A compact combo in a table first scrolls the selected cell into view, so the
                // popup opens next to a visible cell.
                if (ComponentStates.isCompact(comboBox) && (comboBox.getParent() instanceof JTable)) {
                    JTable table = (JTable)comboBox.getParent();
                    table.scrollRectToVisible(table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), true));
                }
                comboBox.setPopupVisible(true);
            }
        }

    }

    /**
     * Wraps another icon and shifts where it is painted by the combo's compact, editable and
     * read-only states and the button's enabled state; its size comes unchanged from the wrapped
     * icon.
     */
    public static class ArrowIcon
        implements Icon {

        private Icon icon;

        /**
         * The painting component must be a ComboBoxButton. With the flag off: compact non-editable
         * moves 5 right, 2 down and then 1 up, net +5,+1; non-compact editable and enabled moves 1
         * left; a disabled button there gets +1,+1, net 0 across and 1 down; read-only non-compact
         * adds 3 to x.
         */
        public void paintIcon(Component c, Graphics graphics, int x, int y) {
            JComboBox box = ((ComboBoxButton)c).getComboBox();
            boolean compact = ComponentStates.isCompact(box);
            if (compact) {
                x += box.isEditable() ? 3 : 5;
            }
            if (!box.isEditable()) {
                y += compact ? 2 : 1;
                if (NokiaLookAndFeel.enabled) {
                    x--;
                }
            } else {
                x--;
            }
            if (box.isEditable() && !c.isEnabled()) {
                y++;
                x++;
            }
            if (compact) {
                y--;
            }
            if (ComponentStates.isReadOnly(c) && !compact) {
                x += 3;
            }
            icon.paintIcon(c, graphics, x, y);
        }

        public int getIconHeight() {
            return icon.getIconHeight();
        }

        public int getIconWidth() {
            return icon.getIconWidth();
        }

        public ArrowIcon(Icon icon) {
            this.icon = icon;
        }
    }
}
