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

public class NokiaComboBoxUI extends MetalComboBoxUI implements PropertyChangeListener, PopupMenuListener, FocusListener {

    protected static final Icon arrowIcon;
    public ListCellRenderer sizingRenderer;
    public static final int ARROW_WIDTH = 13;
    public static final float SCALE = 0.7123288F;
    private MouseListener mouseHandler;
    protected StatusBinder statusTracker;
    private static final Insets MARGIN;
    private static final String STRINGS[];

    protected NokiaComboBoxUI() {
        mouseHandler = new MouseHandler();
        statusTracker = null;
    }

    public static ComponentUI createUI(JComponent jcomponent) {
        return new NokiaComboBoxUI();
    }

    public void installUI(JComponent jcomponent) {
        jcomponent.putClientProperty(STRINGS[30], Integer.valueOf(-7));
        super.installUI(jcomponent);
        statusTracker = StatusBinder.forComboBox(comboBox);
        if (comboBox.isEditable() && (comboBox.getEditor().getEditorComponent() instanceof JComponent)) {
            ((JComponent)comboBox.getEditor().getEditorComponent()).putClientProperty(STRINGS[32], Boolean.valueOf(true));
        }
        arrowButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent actionevent) {
                jcomponent.repaint();
            }

        });
        Object obj = jcomponent.getClientProperty(STRINGS[29]);
        getArrowButton().putClientProperty(STRINGS[31], obj);
        setEditorClientProperty(STRINGS[33], obj);
        if(getListPopup() != null)
        	getListPopup().getList().putClientProperty(STRINGS[28], obj);
        comboBox.setOpaque(false);
    }

    public void uninstallUI(JComponent jcomponent) {
        statusTracker.dispose((JComponent)comboBox);
        super.uninstallUI(jcomponent);
        sizingRenderer = null;
    }

    protected void installListeners() {
        super.installListeners();
        comboBox.addPropertyChangeListener(this);
        comboBox.addPopupMenuListener(this);
        comboBox.addFocusListener(this);
        if (comboBox.getEditor() != null) {
            comboBox.getEditor().getEditorComponent().addMouseListener(mouseHandler);
            comboBox.getEditor().getEditorComponent().addFocusListener(this);
        }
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
        if (ComponentStates.isReadOnly(comboBox)) {
            return;
        }
        super.installKeyboardActions();
        KeyStroke keystroke = KeyStroke.getKeyStroke(' ', 0);
        comboBox.getInputMap(0).put(keystroke, STRINGS[34]);
        comboBox.getActionMap().put(STRINGS[35], new PopupAction());
    }

    protected void selectNextPossibleValue() {
        SearchComboPopup searchcombopopup = getListPopup();
        if (searchcombopopup != null && searchcombopopup.isSearchable()) {
            moveSelection(true);
            if (!NokiaLookAndFeel.enabled) {
                return;
            }
        }
        super.selectNextPossibleValue();
    }

    protected void selectPreviousPossibleValue() {
        SearchComboPopup searchcombopopup = getListPopup();
        if (searchcombopopup != null && searchcombopopup.isSearchable()) {
            moveSelection(false);
            if (!NokiaLookAndFeel.enabled) {
                return;
            }
        }
        super.selectPreviousPossibleValue();
    }

    private void moveSelection(boolean flag) {
        boolean flag1 = NokiaLookAndFeel.enabled;
        int i;
        if (comboBox.isPopupVisible()) {
            i = listBox.getSelectedIndex();
            if (flag1) {
                i = comboBox.getSelectedIndex();
            }
        } else {
            i = comboBox.getSelectedIndex();
        }
        if (flag && i < comboBox.getModel().getSize() - 1) {
            listBox.setSelectedIndex(i + 1);
            listBox.ensureIndexIsVisible(i + 1);
            comboBox.repaint();
            if (!flag1) {
                return;
            }
        }
        if (!flag && i > 0) {
            listBox.setSelectedIndex(i - 1);
            listBox.ensureIndexIsVisible(i - 1);
            comboBox.repaint();
        }
    }

    protected JButton createArrowButton() {
        Icon icon = createArrowIcon(ComponentStates.isCompact(comboBox));
        ComboBoxButton comboboxbutton = new ComboBoxButton(comboBox, icon, comboBox.isEditable(), currentValuePane, listBox, false);
        comboBox.addPropertyChangeListener(comboboxbutton);
        configureArrowButton(comboboxbutton, ComponentStates.isCompact(comboBox));
        return comboboxbutton;
    }

    public void unconfigureArrowButton() {
        super.unconfigureArrowButton();
        if (arrowButton instanceof PropertyChangeListener) {
            comboBox.removePropertyChangeListener((PropertyChangeListener)arrowButton);
        }
    }

    protected void configureArrowButton(JButton jbutton, boolean flag) {
        jbutton.setBorder(UIManager.getBorder(STRINGS[13]));
        jbutton.setMargin(UIManager.getInsets(STRINGS[16]));
        jbutton.setFocusPainted(true);
        if (PropertyUtil.isPropertySet(comboBox, STRINGS[14])) {
            jbutton.putClientProperty(STRINGS[17], Boolean.TRUE);
        }
        jbutton.putClientProperty(STRINGS[15], comboBox.getClientProperty(STRINGS[18]));
    }

    protected Icon createArrowIcon(boolean flag) {
        Icon icon = UIManager.getIcon(STRINGS[21]);
        if (flag) {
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

    protected ComboPopup createPopup() {
        SearchComboPopup searchcombopopup = new SearchComboPopup(comboBox);
        comboBox.addPropertyChangeListener(searchcombopopup);
        searchcombopopup.getAccessibleContext().setAccessibleParent(comboBox);
        return searchcombopopup;
    }

    protected ListCellRenderer createRenderer() {
        return new ComboBoxRenderer(comboBox);
    }

    public void update(Graphics graphics, JComponent jcomponent) {
        if (jcomponent.isOpaque()) {
            if (jcomponent.getParent() instanceof CellRendererPane || jcomponent.getParent() instanceof JTableHeader) {
                super.update(graphics, jcomponent);
                return;
            }
            if (jcomponent.getParent() instanceof JTable) {
                graphics.setColor(((JTable)jcomponent.getParent()).getSelectionBackground());
                graphics.fillRect(0, 0, jcomponent.getWidth(), jcomponent.getHeight());
                if (NokiaLookAndFeel.enabled) {
                    PaintUtil.paintBackground(jcomponent, graphics);
                    LafSettings.paintOverlay(graphics, jcomponent);
                }
            } else {
                PaintUtil.paintBackground(jcomponent, graphics);
                LafSettings.paintOverlay(graphics, jcomponent);
            }
        }
        paint(graphics, jcomponent);
    }

    protected Dimension getDefaultSize() {
        if (sizingRenderer == null) {
            sizingRenderer = new ComboBoxRenderer(comboBox);
        }
        Dimension dimension = getSizeForComponent(sizingRenderer.getListCellRendererComponent(listBox, " ", -1, false, false));
        return new Dimension(dimension.width, dimension.height);
    }

    protected Dimension getSizeForComponent(Component component) {
        currentValuePane.add(component);
        component.setFont(comboBox.getFont());
        Dimension dimension = component.getPreferredSize();
        currentValuePane.remove(component);
        return dimension;
    }

    public SearchComboPopup getListPopup() {
        if (popup instanceof SearchComboPopup) {
            return (SearchComboPopup)popup;
        }
        return null;
    }

    public void propertyChange(PropertyChangeEvent propertychangeevent) {
        boolean flag = NokiaLookAndFeel.enabled;
        String s = propertychangeevent.getPropertyName();
        if (STRINGS[23].equals(propertychangeevent.getPropertyName()) || STRINGS[25].equals(s) || STRINGS[24].equals(s)) {
            MetalComboBoxButton metalcomboboxbutton = (MetalComboBoxButton)arrowButton;
            metalcomboboxbutton.setComboIcon(createArrowIcon(ComponentStates.isCompact(comboBox)));
            configureArrowButton(metalcomboboxbutton, ComponentStates.isCompact(comboBox));
            isMinimumSizeDirty = true;
            if (!flag) {
                return;
            }
        }
        if (STRINGS[26].equals(s)) {
            comboBox.revalidate();
            comboBox.repaint();
            if (!flag) {
                return;
            }
        }
        if (STRINGS[27].equals(s)) {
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
        handleEditorProperty(propertychangeevent);
    }

    private void handleEditorProperty(PropertyChangeEvent propertychangeevent) {
        boolean flag = NokiaLookAndFeel.enabled;
        String s = propertychangeevent.getPropertyName();
        Object obj = propertychangeevent.getNewValue();
        if (STRINGS[9].equals(s)) {
            ComboBoxEditor comboboxeditor = (ComboBoxEditor)obj;
            comboboxeditor.getEditorComponent().removeFocusListener(this);
            comboboxeditor.getEditorComponent().removeMouseListener(mouseHandler);
            Component component = ((ComboBoxEditor)obj).getEditorComponent();
            component.addFocusListener(this);
            component.addMouseListener(mouseHandler);
            if (!(component instanceof JTextComponent)) {
                return;
            }
            JTextComponent jtextcomponent = (JTextComponent)component;
            jtextcomponent.putClientProperty(STRINGS[11], Boolean.TRUE);
            if (!(jtextcomponent.getBorder() instanceof javax.swing.plaf.UIResource)) {
                return;
            }
            jtextcomponent.setBorder(UIManager.getBorder(STRINGS[5]));
            if (!flag) {
                return;
            }
        }
        if (STRINGS[8].equals(s)) {
            comboBox.setFocusable(!PropertyUtil.isPropertySet(comboBox, STRINGS[10]));
            if (!flag) {
                return;
            }
        }
        if (STRINGS[2].equals(s)) {
            getArrowButton().putClientProperty(STRINGS[1], obj);
            setEditorClientProperty(STRINGS[7], obj);
            if (getListPopup() == null) {
                return;
            }
            getListPopup().getList().putClientProperty(STRINGS[3], obj);
            if (!flag) {
                return;
            }
        }
        if (STRINGS[6].equals(s)) {
            setEditorClientProperty(STRINGS[4], obj);
            comboBox.repaint();
        }
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent popupmenuevent) {
        setEditorClientProperty(STRINGS[0], Boolean.valueOf(true));
        comboBox.repaint();
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent popupmenuevent) {
        setEditorClientProperty(STRINGS[19], Boolean.valueOf(false));
        comboBox.repaint();
    }

    public void popupMenuCanceled(PopupMenuEvent popupmenuevent) {
        setEditorClientProperty(STRINGS[12], Boolean.valueOf(false));
        comboBox.repaint();
        if (comboBox.getParent() instanceof JTable) {
            TableCellEditor tablecelleditor = ((JTable)comboBox.getParent()).getCellEditor();
            if (tablecelleditor != null) {
                tablecelleditor.cancelCellEditing();
            }
        }
    }

    private void setEditorClientProperty(Object obj, Object obj1) {
        ComboBoxEditor comboboxeditor = comboBox.getEditor();
        if (comboboxeditor.getEditorComponent() instanceof JComponent) {
            ((JComponent)comboboxeditor.getEditorComponent()).putClientProperty(obj, obj1);
        }
    }

    public boolean isFocusTraversable(JComboBox jcombobox) {
        if (ComponentStates.isReadOnly(jcombobox)) {
            return false;
        } else {
            return !comboBox.isEditable();
        }
    }

    public void focusGained(FocusEvent focusevent) {
        if (focusevent.getComponent() == comboBox.getEditor().getEditorComponent()) {
            comboBox.repaint();
            return;
        }
        if ((comboBox.getParent() instanceof JTable) && focusevent.getSource() == comboBox && !comboBox.isEditable()) {
            setPopupVisible(comboBox, true);
        }
    }

    public void focusLost(FocusEvent focusevent) {
        Component component = focusevent.getComponent();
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
        STRINGS = as;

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

    public class ComboEditor extends BasicComboBoxEditor implements javax.swing.plaf.UIResource {

        private static final String STRINGS[];

        public Component getEditorComponent() {
            Integer integer = PropertyUtil.getInteger(comboBox, STRINGS[0]);
            if (!ColorConstants.DEFAULT_ALIGNMENT.equals(integer)) {
                editor.setHorizontalAlignment(integer.intValue());
            }
            return super.getEditorComponent();
        }

        public ComboEditor() {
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

    private class ComboLayout extends BasicComboBoxUI.ComboBoxLayoutManager {

        private static final String HIDE_ARROW_PROPERTY;

        public void layoutContainer(Container container) {
            boolean flag = NokiaLookAndFeel.enabled;
            JComboBox jcombobox = (JComboBox)container;
            if (jcombobox.isEditable() && jcombobox.isEnabled() && !ComponentStates.isReadOnly(jcombobox)) {
                int i = jcombobox.getWidth();
                int j = jcombobox.getHeight();
                Insets insets = NokiaComboBoxUI.this.getInsets();
                int k = j - (insets.top + insets.bottom);
                int l = k;
                if (l < 12) {
                    l = 12;
                }
                if (arrowButton != null) {
                    placement: {
                        if (ComponentStates.isLeftToRight(jcombobox)) {
                            if (comboBox.getParent() instanceof JTable || comboBox instanceof TableComboBox) {
                                int i1 = 15;
                                if (comboBox instanceof TableComboBox) {
                                    i1 += 2;
                                }
                                arrowButton.setBounds((i - i1) - insets.right, insets.top, i1, k);
                                if (!flag) {
                                    break placement;
                                }
                            }
                            arrowButton.setBounds(i - (insets.right + l), insets.top, l, k);
                            if (flag) {
                                arrowButton.setBounds(insets.left, insets.top, l, k);
                            }
                        } else {
                            arrowButton.setBounds(insets.left, insets.top, l, k);
                        }
                    }
                    if (PropertyUtil.isPropertySet(comboBox, HIDE_ARROW_PROPERTY)) {
                        arrowButton.setBounds(-100, -100, 0, 0);
                    }
                }
                if (editor == null) {
                    return;
                }
                Rectangle rectangle = rectangleForCurrentValue();
                if (comboBox.getParent() instanceof JTable) {
                    rectangle.width++;
                }
                editor.setBounds(rectangle);
                if (!flag) {
                    return;
                }
            }
            if (arrowButton != null) {
                Insets insets1 = comboBox.getInsets();
                arrowButton.setBounds(insets1.left, insets1.top, comboBox.getWidth() - (insets1.left + insets1.right), comboBox.getHeight() - (insets1.top + insets1.bottom));
            }
        }

        private ComboLayout() {
            super();
        }

        static  {
            // decode the property key, each char XORed with a five-value key
            char ac[] = "".toCharArray();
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

    private class MouseHandler extends MouseAdapter {

        public void mouseEntered(MouseEvent mouseevent) {
            getArrowButton().repaint();
        }

        public void mouseExited(MouseEvent mouseevent) {
            getArrowButton().repaint();
        }

    }

    private class PopupAction extends AbstractAction {

        public boolean isEnabled() {
            return !comboBox.isEditable() && !comboBox.isPopupVisible();
        }

        public void actionPerformed(ActionEvent actionevent) {
            if (!comboBox.isEditable()) {
                if (ComponentStates.isCompact(comboBox) && (comboBox.getParent() instanceof JTable)) {
                    JTable jtable = (JTable)comboBox.getParent();
                    jtable.scrollRectToVisible(jtable.getCellRect(jtable.getSelectedRow(), jtable.getSelectedColumn(), true));
                }
                comboBox.setPopupVisible(true);
            }
        }

    }

    public static class ArrowIcon
        implements Icon {

        private Icon icon;

        public void paintIcon(Component component, Graphics graphics, int i, int j) {
            int k = i;
            int l = j;
            JComboBox jcombobox = ((ComboBoxButton)component).getComboBox();
            boolean flag = ComponentStates.isCompact(jcombobox);
            if (flag) {
                k += jcombobox.isEditable() ? 3 : 5;
            }
            if (!jcombobox.isEditable()) {
                l += flag ? 2 : 1;
                if (NokiaLookAndFeel.enabled) {
                    k--;
                }
            } else {
                k--;
            }
            if (jcombobox.isEditable() && !component.isEnabled()) {
                l++;
                k++;
            }
            if (flag) {
                l--;
            }
            if (ComponentStates.isReadOnly(component) && !flag) {
                k += 3;
            }
            icon.paintIcon(component, graphics, k, l);
        }

        public int getIconHeight() {
            return icon.getIconHeight();
        }

        public int getIconWidth() {
            return icon.getIconWidth();
        }

        public ArrowIcon(Icon icon1) {
            icon = icon1;
        }
    }
}
