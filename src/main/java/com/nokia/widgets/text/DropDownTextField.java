package com.nokia.widgets.text;

import com.nokia.laf.ColorPalette;
import com.nokia.laf.util.ListKeyHelper;
import com.nokia.widgets.icons.ArrowIcon;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.text.Document;

/** Supports a dropdown arrow in the textfield
 * which pops up a list of items.
 */
public class DropDownTextField extends PTextField {

    private DropDownKeyHelper listHelper = null;
    private JList list = null;
    private static final ArrowIcon arrowIcon;
    private ArrowMouseHandler mouseHandler;
    /** A pop-up with a tunable appearance */
    protected final JPopupMenu popupMenu = new JPopupMenu() {

        /** Resizes popup according to the textbox width */
        @Override
        public Dimension getPreferredSize() {
            Dimension preferredSize = super.getPreferredSize();
            preferredSize.width = DropDownTextField.this.getWidth();
            return preferredSize;
        }
    };

    private static final String propertyKey;

    // Decodes the property key, then creates the arrow icon.
    static {
        char[] chars = "".toCharArray();
        int[] key = new int[]{87, 125, 11, 45, 18};
        int position = 0;
        do {
            chars[position] = (char) (chars[position] ^ key[position % 5]);
            position++;
        } while (position < chars.length);
        propertyKey = new String(chars).intern();
        arrowIcon = new ArrowIcon(4, 4, ColorPalette.getArrowColor());
    }

    /** Default empty constructor */
    public DropDownTextField() {
        super();
    }

    /**
     * Creates a textfield with the given number of characters wide.
     */
    public DropDownTextField(int columns) {
        super(columns);
    }

    /**
     * Creates a textfield with the given text.
     */
    public DropDownTextField(String text) {
        super(text);
    }

    /**
     * Creates a textfield with the given text and a fixed number of characters wide.
     */
    public DropDownTextField(String text, int columns) {
        super(text, columns);
    }
    
    /**
     * Creates a textfield with model, text and dimension.
     */

    public DropDownTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
	}

	/**
     * Sets the JList component for down showing.
     * @param list the list which will popping out.
     */
    public void setList(JList list) {
        this.list = list;

        removeMouseListener(mouseHandler);
        removeMouseMotionListener(mouseHandler);
        if (listHelper != null) {
            listHelper.uninstall();
            listHelper = null;
        }

        if (hasItems()) {
            mouseHandler = new ArrowMouseHandler();
            configurePopup(list);
            addMouseListener(mouseHandler);
            addMouseMotionListener(mouseHandler);
            listHelper = new DropDownKeyHelper(this, this.list, popupMenu);
            listHelper.install();
        }
        revalidate();
        repaint();
    }

    /** Gets list component
     * @return the list which will popping out.
     */
    public JList getList() {
        return list;
    }

    /** Gets the value of selected item in the pop-up.
     * @return the value of selected item
     */
    public Object getSelectedValue() {
        return list.getSelectedValue();
    }

    private void configurePopup(JList list) {
        putClientProperty(propertyKey, true);
        JScrollPane scrollPane = new JScrollPane(this.list,
                                                 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                                 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(null);
        list.setFocusable(false);
        popupMenu.removeAll();
        popupMenu.add(scrollPane);
        popupMenu.setFocusable(false);
        popupMenu.setBorder(BorderFactory.createEmptyBorder());
    }

    /** Checks items existence in the list component.
     * @return true if the list has items otherwise false
     */
    public boolean hasItems() {
        if (list == null) {
            return false;
        } else if (list.getModel().getSize() > 0) {
            return true;
        }
        return false;
    }

    private void showPopup() {
        int size = list.getModel().getSize();
        if (size == 0) {
            popupMenu.setVisible(false);
            return;
        }

        list.setVisibleRowCount(size < 8 ? size : 8);
        popupMenu.pack();

        if (!popupMenu.isShowing()) {
            popupMenu.show(this, 0, this.getHeight());
        }
    }

    /** Overrides paintComponent and paints the drop down arrow when the list has items.
     * @param g the Gaphics.
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (hasItems()) {
            drawArrow(g, getArrowIcon(), arrowLocation(arrowIcon));
        }
    }

    /**
     * Checks if the cursor is over the arrow or not where you can expect the
     * the drop down list displays.
     * @param p cursor location
     * @return true if the cursor is over the arrow
     */
    protected boolean isOverArrow(Point p) {
        if (hasItems() && isEnabled() && isEditable() && !isPopupBlocked()) {
            if (p.x > arrowLocation(arrowIcon).x - 4 && p.x < arrowLocation(arrowIcon).x + 4) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private Point arrowLocation(Icon icon) {
        Dimension size = getSize();
        int x = 25;
        int y = (int) size.getHeight() / 2 - icon.getIconHeight() / 2;
        return new Point(x, y);
    }

    private Icon getArrowIcon() {
        return arrowIcon;
    }

    private class ArrowMouseHandler extends FieldMouseHandler {

        @Override
        public void mouseReleased(MouseEvent e) {
            if (isOverArrow(e.getPoint())) {
                showPopup();
            }
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            if (isOverArrow(e.getPoint())) {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                repaint();
            }
        }
    }

    private class DropDownKeyHelper extends ListKeyHelper {

        public DropDownKeyHelper(PTextField textField, JList list, JPopupMenu popupMenu) {
            super(textField, list, popupMenu);
        }

        @Override
        protected KeyAdapter createKeyAdapter() {
            keyAction = new DropDownKeyHelperAction();
            return keyAction;
        }

        protected class DropDownKeyHelperAction extends ListKeyAction {

            protected DropDownKeyHelperAction() {
                super();
            }

            @Override
            protected void onActivate() {
                DropDownTextField.this.showPopup();
            }
        }
    }
}
