/*
 * Implements a combo box popup that can show a search field above its list, and that sizes and
 * places itself from client properties on the combo box and on itself. show() does most of the
 * work. It returns early for locked, hidden or flagged combos and builds the search field the
 * first time it is needed. It then works out width and height, gets bounds from BasicComboPopup,
 * relays out the searchable popup, fixes the scroller size, records whether the popup opens
 * upward, shows it and moves focus. filterItems swaps the list model for a filtered copy, and
 * resetSearch restores the combo model on every show.
 */
package com.nokia.laf.combobox;

import com.nokia.laf.LafPopupMenuUI;
import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.ComponentStates;
import com.nokia.widgets.util.FocusOrderPolicy;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.PropertyUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Registered listeners reach propertyChange, which re-shows a visible popup; hide can be told to
 * skip one call through skipHide.
 */
public class SearchComboPopup extends BasicComboPopup implements PropertyChangeListener {

    /**
     * Search field
     */
    protected PTextField searchField;

    /**
     * Utility variable for skipping a single hide() call.
     */
    protected boolean skipHide;

    /**
     * Input listener
     */
    private PopupInputListener inputListener;

    /**
     * Vertical offset of the popup relative to the bottom of the combobox.
     */
    protected static final int VERTICAL_GAP = 3;

    /**
     * This holds the widest item width found while computing the popup width.
     */
    private int maxItemWidth;

    public static boolean testMode;

    /**
     * Client property, UIManager and message keys are read by array position throughout the class,
     * so reordering these arguments changes which key every lookup uses.
     */
    private static final String[] STRINGS = decode(67, 82, 38, 121, 76, "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "");

    /**
     * Index 0 is compared against incoming list foregrounds and index 1 against backgrounds in
     * createList.
     */
    private static final String[] LIST_STRINGS = decode(26, 42, 7, 32, 122, "", "");

    /**
     * Decodes strings whose characters are XOR-ed with a repeating key of five values.
     */
    private static String[] decode(int key0, int key1, int key2, int key3, int key4, String... encoded) {
        // Each character is XORed with the key picked by its position modulo 5, so positions 0, 5
        // and 10 use key0 and position 7 uses key2; the output keeps the input order and length.
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int key;
                switch (j % 5) {
                    case 0:
                        key = key0;
                        break;
                    case 1:
                        key = key1;
                        break;
                    case 2:
                        key = key2;
                        break;
                    case 3:
                        key = key3;
                        break;
                    default:
                        key = key4;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            // Interning makes equal results share one instance.
            decoded[i] = new String(chars).intern();
        }
        return decoded;
    }

    public SearchComboPopup(final JComboBox comboBox) {
        super(comboBox);
    }

    /**
     * Builds the search field once, since show calls this only while searchField is null. Index 0
     * puts the field ahead of the scroller until rebuildLayout reorders the children.
     */
    public void setSearchField() {
        searchField = new PTextField();
        searchField.setSearchField(true);
        add(searchField, 0);

        // Replaces the ComboViewportBorder installed by createScroller.
        this.scroller.setViewportBorder(new EmptyBorder(0, 0, 0, 0));
        this.scroller.getVerticalScrollBar().putClientProperty(STRINGS[12], Boolean.FALSE);

        putClientProperty(STRINGS[11], Boolean.TRUE);

        // Focus cycles from the combo to the search field and back to the combo.
        FocusOrderPolicy order = new FocusOrderPolicy();
        order.add(getComboBox());
        order.add(searchField);
        order.add(getComboBox());

        setFocusTraversalPolicy(order);
        setFocusTraversalPolicyProvider(true);

        // getInputListener hands back one shared instance, so every registration here feeds the
        // same listener.
        searchField.addMouseListener(getInputListener());
        searchField.addDocumentListener(getInputListener());
        searchField.addFocusListener(getInputListener());
        searchField.addKeyListener(getInputListener());

        // Swaps out BasicComboPopup's list mouse handler so list clicks go only to the shared
        // input listener.
        list.removeMouseListener(listMouseListener);
        listMouseListener = getInputListener();
        list.addMouseListener(listMouseListener);

        getComboBox().addKeyListener(getInputListener());

        if (testMode) {
            LafSettings.reversed = !LafSettings.reversed;
        }
    }

    /**
     * Reads the flag from the popup's own client properties, not the combo's, and is re-evaluated
     * at every call site, so changing it alters the next show.
     */
    public boolean isSearchable() {
        boolean isSearchable = PropertyUtil.isPropertySet(this, STRINGS[0]);

        return isSearchable;
    }

    @Override
    protected JScrollPane createScroller() {
        // Left non-opaque so the popup's own painting shows through around the list.
        final JScrollPane scroller = super.createScroller();
        scroller.setOpaque(false);
        scroller.setViewportBorder(new ComboViewportBorder(comboBox));
        scroller.getVerticalScrollBar().putClientProperty(STRINGS[10], Boolean.TRUE);
        scroller.getVerticalScrollBar().setOpaque(false);
        return scroller;
    }

    @Override
    protected JList createList() {
        return new JList(comboBox.getModel()) {
            @Override
            public void processMouseEvent(final MouseEvent e) {
                // Command clicks are rebuilt with the menu shortcut bit toggled by XOR, so a set
                // bit becomes cleared and a clear one set; the rebuilt event carries NOBUTTON.
                MouseEvent event = e;
                // Command clicks are passed on with the menu shortcut modifier flipped.
                if (LafSettings.isCommandClick(e)) {
                    Toolkit toolkit = Toolkit.getDefaultToolkit();
                    event = new MouseEvent((Component)e.getSource(), e.getID(), e.getWhen(), e
                            .getModifiers() ^ toolkit.getMenuShortcutKeyMask(), e.getX(), e.getY(),
                            e.getXOnScreen(), e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(),
                            MouseEvent.NOBUTTON);
                }
                super.processMouseEvent(event);
            }

            @Override
            public void setBackground(final Color color) {
                // For editable combos, a UIResource background equal to the UIManager color is
                // ignored and the current background stays; any non-UIResource color is always
                // applied.
                if (comboBox.isEditable() && color instanceof UIResource) {
                    if (UIManager.getColor(LIST_STRINGS[1]).equals(color)) {
                        return;
                    }
                }
                super.setBackground(color);
            }

            @Override
            public void setForeground(final Color color) {
                if (comboBox.isEditable() && color instanceof UIResource) {
                    if (UIManager.getColor(LIST_STRINGS[0]).equals(color)) {
                        return;
                    }
                }
                super.setForeground(color);
            }
        };
    }

    @Override
    public boolean isOpaque() {
        // Only a searchable popup is opaque.
        boolean isOpaque = true;
        if (!isSearchable()) {
            isOpaque = false;
        }
        return isOpaque;
    }

    @Override
    public void show() {

        // These early returns happen before firePopupMenuWillBecomeVisible, so listeners hear
        // nothing when the popup is refused.
        if (ComponentStates.isLocked(comboBox) || PropertyUtil.isPropertySet(comboBox, STRINGS[1])) {
            return;
        }

        // If the combobox is not visible, then we should skip showing the popup.
        if (!comboBox.isShowing()) {
            return;
        }

        // Cleared on every show before any sizing happens.
        list.putClientProperty(STRINGS[3], null);
        if (isSearchable() && searchField == null) {
            setSearchField();
        }

        comboBox.firePopupMenuWillBecomeVisible();

        final Dimension size = comboBox.getSize();
        // A positive property value sets the width directly. A negative one, with the STRINGS[6]
        // flag set and the scroller attached, uses the widest item instead. Example: property -1,
        // combo 120 wide, widest item 150, so the width becomes 150. Zero leaves the combo width.
        int popupWidth = PropertyUtil.getInt(comboBox, STRINGS[2]);
        if (popupWidth < 0 && PropertyUtil.isPropertySet(comboBox, STRINGS[6])
                && this.scroller.getParent() != null) {
            popupWidth = computeMaxItemWidth();
        }
        if (popupWidth > 0) {
            size.width = popupWidth;
        }
        final Insets insets = getInsets();
        int extraWidth = 0;
        int heightOffset = VERTICAL_GAP; // 3
        int searchHeight = 0;
        int heightAdjust = 0;
        // The adjustments apply only while the scroller is attached; after setComponent replaces
        // it, the combo size is passed on unchanged.
        if (this.scroller.getParent() != null) {
            if (isSearchable()) {
                // The extra 4 pixels cover the two 2-pixel struts that rebuildLayout puts around
                // the search field.
                heightOffset = -1;
                searchHeight = searchField.getPreferredSize().height;
                heightAdjust = 4;
                // Clears any earlier filter so the row-count height is computed against the full
                // combo model.
                resetSearch();
            }

            final int scrollBarWidth = UIManager.getInt(STRINGS[5]);

            // Adds room for a scrollbar only when the model has more items than the visible row
            // count and the slack beyond the widest item is under the bar width. Example: width
            // 150, widest 140, bar 15, 20 items and 8 rows, so 10 < 15 and the width grows by 15.
            if (size.width - this.maxItemWidth < scrollBarWidth && comboBox.getMaximumRowCount() < list.getModel()
                    .getSize()) {

                extraWidth += scrollBarWidth;
            }
            // Example: 150 + 15 - 2 of insets + 3 gives 166 wide; the height is the row height
            // plus the search field plus 4.
            size.setSize(size.width + extraWidth - (insets.left + insets.right) + heightOffset,
                    (getPopupHeightForRowCount(comboBox.getMaximumRowCount()) + searchHeight + heightAdjust));
        }
        // Starts the popup 3 pixels above the combo's bottom edge. computePopupBounds may move it
        // above the combo when it does not fit below, which the next line detects as y lying more
        // than one combo height above the origin.
        Rectangle popupBounds = computePopupBounds(0, comboBox.getBounds().height
                - VERTICAL_GAP, size.width, size.height);
        final boolean isPoppingUp = popupBounds.y < -comboBox.getHeight();
        size.setSize(popupBounds.getSize());

        // The search field needs its own place above the list.
        if (isSearchable()) {
            rebuildLayout();
            sizeSearchField(size);
        }

        final Dimension fixedSize = new Dimension();
        final Point location = popupBounds.getLocation();
        fixedSize.width = size.width;
        // The scroller gets only the list's share of the height. Example: 200 total, a 24-pixel
        // field and 4 for struts leave 172.
        fixedSize.height = size.height - searchHeight - heightAdjust;
        applyPopupBounds(fixedSize, location);

        list.putClientProperty(STRINGS[7],
                LafSettings.getScrollBarState(this.scroller.getVerticalScrollBar()));

        // The same upward flag is stored on the combo, the popup and the scroller under separate
        // keys, so each can read it locally.
        comboBox.putClientProperty(STRINGS[8], isPoppingUp);

        putClientProperty(STRINGS[9], isPoppingUp);

        scroller.putClientProperty(STRINGS[4], isPoppingUp);
        adjustPopupLocation(isPoppingUp, location);
        list.revalidate();

        // With a replacement component in place of the scroller, pack lets that component size the
        // popup.
        if (this.scroller.getParent() == null) {
            pack();
        }

        // Selecting before showing lets ensureIndexIsVisible scroll the list to the current item.
        selectIndex(comboBox.getSelectedIndex());
        show(comboBox, location.x, location.y);

        // Repaint the scroller once the popup is shown.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                SearchComboPopup.this.scroller.repaint();
            }
        });

        // Runs last because the popup window only exists once show has run.
        focusPopup();
    }

    /**
     * An upward popup moves 2 pixels up when searchable and 2 down otherwise.
     */
    protected void adjustPopupLocation(final boolean isPoppingUp, final Point location) {
        if (isPoppingUp) {
            if (isSearchable()) {
                location.y -= 2;
                if (!testMode) {
                    return;
                }
            }
            location.y += 2;
        }
    }

    /**
     * In a JTable cell, the popup shifts down 1, left 1 and narrows by 1. Elsewhere a
     * non-searchable popup shifts up 1 and left 2. Off the desktop platform, 4 pixels are added to
     * the height.
     */
    protected void applyPopupBounds(final Dimension fixedSize, final Point location) {
        if (!(comboBox.getParent() instanceof JTable)) {
            if (!isSearchable()) {
                location.y--;
                location.x -= 2;
                if (testMode) {
                    location.y++;
                    location.x--;
                    fixedSize.width--;
                }
            }
        } else {
            location.y++;
            location.x--;
            fixedSize.width--;
        }

        if (!PlatformUtil.isDesktop()) {
            fixedSize.height += 4;
        }
        // Setting minimum, preferred and maximum to the same size stops BoxLayout from stretching
        // or shrinking the scroller.
        this.scroller.setMaximumSize(fixedSize);
        this.scroller.setPreferredSize(fixedSize);
        this.scroller.setMinimumSize(fixedSize);
    }

    /**
     * Makes the popup window focusable and moves the focus to the combobox when the popup is searchable.
     */
    protected void focusPopup() {
        // Makes the popup window able to hold keyboard focus, then requests focus on the combo
        // only if it lacks it.
        if (isSearchable()) {
            Window window = SwingUtilities.getWindowAncestor(SearchComboPopup.this);
            if (window != null) {
                window.setFocusableWindowState(true);
            }
            if (!SearchComboPopup.this.comboBox.isFocusOwner()) {
                SearchComboPopup.this.comboBox.requestFocusInWindow();
            }
        }
    }

    /**
     * Puts the combo's own model back on the list, undoing any filtered copy.
     */
    protected void resetSearch() {
        searchField.setText("");
        list.setModel(comboBox.getModel());
    }

    /**
     * The field takes the full popup width and its preferred height, fixed on all three size
     * hints.
     */
    private void sizeSearchField(final Dimension size) {
        final Dimension popupSearchBoxSize = new Dimension();
        popupSearchBoxSize.width = size.width;
        popupSearchBoxSize.height = searchField.getPreferredSize().height;
        searchField.setMinimumSize(popupSearchBoxSize);
        searchField.setPreferredSize(popupSearchBoxSize);
        searchField.setMaximumSize(popupSearchBoxSize);
    }

    /**
     * removeAll first, so repeated shows do not stack duplicate struts or fields; the vertical
     * order is strut, field, strut, scroller.
     */
    protected void rebuildLayout() {
        removeAll();
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(Box.createVerticalStrut(2));
        add(searchField);
        add(Box.createVerticalStrut(2));
        add(scroller);
        validate();
    }

    /**
     * An index of -1 clears the selection instead of selecting.
     */
    private void selectIndex(final int index) {
        if (index == -1) {
            list.clearSelection();
            if (!testMode) {
                return;
            }
        }
        list.setSelectedIndex(index);
        list.ensureIndexIsVisible(index);

    }

    /**
     * Acts only when the scroller is the sole child, so the four-child searchable layout is left
     * as it is. A visible popup is hidden and re-shown so the bounds are recomputed for the new
     * content.
     */
    public void setComponent(JComponent component) {
        if (getComponentCount() == 1 && getComponent(0) == this.scroller) {
            remove(this.scroller);
            add(component);
            if (isVisible()) {
                hide();
                show();
            }
        }
    }

    public void restoreScroller() {
        // The reverse of setComponent: puts the scroller back when a single non-scroller child is
        // present.
        if (getComponentCount() == 1 && getComponent(0) != this.scroller) {
            remove(0);
            add(this.scroller);
            if (isVisible()) {
                hide();
                show();
            }
        }
    }

    public JComboBox getComboBox() {
        return comboBox;
    }

    @Override
    public void updateUI() {
        setUI(new SearchComboPopupUI());
    }

    @Override
    protected void configurePopup() {
        super.configurePopup();
        // The border comes from UIManager after the base class has configured the popup.
        setBorder(UIManager.getBorder(STRINGS[13]));
    }

    // ----------------------------------------------------------------------
    //    P r o p e r t y C h a n g e L i s t e n e r
    // ----------------------------------------------------------------------
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        // Either of the two watched properties makes a visible popup reopen; a hidden popup only
        // picks up the change on its next show.
        if (evt.getPropertyName().equals(STRINGS[14])
                || evt.getPropertyName().equals(STRINGS[15])) {
            // Reopen a visible popup so it reflects the change.
            if (isVisible()) {
                hide();
                show();
            }
        }
    }

    // ----------------------------------------------------------------------
    //    P R I V A T E   M E T H O D S
    // ----------------------------------------------------------------------

    /**
     * Computes the popup width needed to show the widest item, but at least the width of the combobox. The widest
     * item width is also remembered.
     *
     * @return  the width to use for the popup
     */
    protected int computeMaxItemWidth() {
        // Starts from the combo width, so the result is never narrower than the combo. An empty
        // model returns just that width.
        double size = comboBox.getSize().getWidth();
        ListCellRenderer renderer = comboBox.getRenderer();
        if (renderer == null) {
            renderer = new DefaultListCellRenderer();
        }

        final ComboBoxModel model = comboBox.getModel();
        for (int i = 0, count = model.getSize(); i < count; i++) {
            // Each item is rendered unselected and unfocused, with 2 pixels of padding added.
            // Example: a 100-wide combo with items 80 and 130 wide gives 82 and 132, so the method
            // returns 132.
            Component component = renderer.getListCellRendererComponent(getList(), model.getElementAt(i), i, false,
                    false);
            final int width = component.getPreferredSize().width + 2;
            // maxItemWidth is only ever raised here, so it holds the widest item seen over all
            // calls.
            this.maxItemWidth = Math.max(this.maxItemWidth, width);
            size = Math.max(size, width);
        }

        return (int)Math.ceil(size);
    }

    /**
     * Lazily creates the single listener that is shared across the search field, the list and the
     * combo.
     */
    private PopupInputListener getInputListener() {
        if (this.inputListener == null) {
            this.inputListener = new PopupInputListener(this);
        }
        return this.inputListener;
    }

    /**
     * This hide() implementation can skip hiding the popup once if need be.
     */
    @Override
    public void hide() {
        // While the flag is set, exactly one hide call is swallowed and the flag is cleared.
        if (this.skipHide) {
            this.skipHide = false;
            return;
        }
        super.hide();
    }

    /**
     * Matching is a case-insensitive substring test on each element's toString. Example: the text
     * "ap" against Apple, Grape and Kiwi keeps Apple and Grape, in model order.
     */
    protected void filterItems(final DocumentEvent event) {

        final String searchText = searchField.getText();
        if (searchText == null) {
            return;
        }
        final ComboBoxModel model = getComboBox().getModel();

        // objects that match the search string need to be shown in the list
        final List matchedElements = new ArrayList();
        for (int i = 0; i < model.getSize(); i++) {
            final Object elem = model.getElementAt(i);
            if (elem.toString().toLowerCase().contains(searchText.toLowerCase())) {
                matchedElements.add(elem);
            }
        }

        // Builds a new DefaultListModel each time instead of editing the combo model, so
        // resetSearch can restore the original.
        this.list.removeAll();
        // init new list
        final DefaultListModel newFilteredModel = new DefaultListModel();

        // no search text means just display the whole input list
        if (searchText.length() == 0) {
            // Empty text shows a full copy of the model with the first row selected.
            for (int i = 0; i < model.getSize(); i++) {
                newFilteredModel.addElement(model.getElementAt(i));
            }
            if (!testMode) {
                this.list.setModel(newFilteredModel);
                this.list.setSelectedIndex(0);
                return;
            }
        }

        // no matches means the list shows a single message entry
        if (matchedElements.size() == 0) {
            // With no matches, the list holds one localized message string as its only row, and
            // that row is selected.
            newFilteredModel.addElement(Messages.getString(STRINGS[16]));
            if (!testMode) {
                this.list.setModel(newFilteredModel);
                this.list.setSelectedIndex(0);
                return;
            }
        }

        if (matchedElements.size() > 0) {
            for (final Iterator fit = matchedElements.iterator(); fit.hasNext();) {
                newFilteredModel.addElement(fit.next());
            }
        }
        // Matches are listed in model order and the first one is selected.
        this.list.setModel(newFilteredModel);
        this.list.setSelectedIndex(0);
    }

    // ----------------------------------------------------------------------
    //    I N N E R   C L A S S E S
    // ----------------------------------------------------------------------

    /**
     * Special SearchComboPopupUI
     */
    private static class SearchComboPopupUI extends LafPopupMenuUI {
        /**
         * Installs a TRUE client property and a UIManager border on the popup menu when defaults
         * are installed.
         */
        private static final String[] UI_STRINGS = decode(71, 50, 7, 43, 71, "", "");

        @Override
        public void installDefaults() {
            super.installDefaults();
            popupMenu.putClientProperty(UI_STRINGS[0], Boolean.TRUE);
            LookAndFeel.installBorder(popupMenu, UI_STRINGS[1]);
        }
    }
}
