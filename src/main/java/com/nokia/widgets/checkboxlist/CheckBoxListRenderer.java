/*
 * Renders each row of a CheckBoxList as one reusable panel: a check box on one side and a label
 * showing the row's value on the other. For every cell, getListCellRendererComponent reconfigures
 * that same instance by setting the check box, then the label, then the border, then the colors,
 * and returns it. The check box state comes from the list's check box selection model, read
 * through a model index when the list model is a MappedListModel. The static border and flowMode
 * are shared by all instances, and the list passed in must be a CheckBoxList.
 */
package com.nokia.widgets.checkboxlist;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.list.MappedListModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.UIResource;

/**
 * CheckBoxListRenderer implements the CheckBoxList cell rendering.
 */
public class CheckBoxListRenderer extends JPanel implements ListCellRenderer,
        Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The checkbox that represents selection state.
     */
    protected JCheckBox checkBox = null;

    /**
     * An ordinary label to display the cell's value.
     */
    protected FormLabel label;

    /**
     * Border to draw around the checkbox and label when the cell has no focus.
     */
    protected static Border border;

    /**
     * Guards the one-time load of the shared static border. The first constructor call fills it,
     * and every later instance reuses that value.
     */
    private static boolean initialized = false;

    /**
     * Selects alternative branches in rendering when non-zero.
     */
    public static int flowMode;

    /**
     * Keys for UI defaults, client properties and layout constraints. They are built once in the
     * static initializer and referenced by index below.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            // XOR every character with a key that repeats every five characters
            do {
                int key;
                // The key cycles with the character position, so positions 0, 5 and 10 share the
                // first key, and position 7 uses 7 % 5 = 2, giving 45.
                switch (i % 5) {
                    case 0:
                        key = 47;
                        break;
                    case 1:
                        key = 92;
                        break;
                    case 2:
                        key = 45;
                        break;
                    case 3:
                        key = 76;
                        break;
                    default:
                        key = 94;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            decoded[n] = new String(chars).intern();
        }
        STRINGS = decoded;
    }


    /**
     * Default public constructor.
     */
    public CheckBoxListRenderer() {
        // flowMode is read once at entry, so the toggle at the end depends on the value seen when
        // construction began.
        int mode = flowMode;
        if (!initialized) {
            border = UIManager.getBorder(STRINGS[2]);
            initialized = true;
        }
        checkBox = new JCheckBox();
        checkBox.setPreferredSize(new Dimension(20, 20));
        checkBox.putClientProperty(STRINGS[6], STRINGS[3]);
        checkBox.setOpaque(false);
        checkBox.setBackground(null);
        checkBox.setForeground(null);
        checkBox.setBorder(BorderFactory.createEmptyBorder());

        label = FormLabel.create();
        label.setOpaque(false);
        label.setBackground(null);

        // Publishes the check box's preferred width (20, from the size set above) as a client
        // property on the panel.
        putClientProperty(STRINGS[1], checkBox
                .getPreferredSize().width);

        setLayout(new BorderLayout(0, 0));
        add(checkBox, STRINGS[5]);
        add(label, STRINGS[4]);
        // Each construction made with a non-zero mode flips the shared LafSettings flag, so two
        // such constructions leave it as it was.
        if (mode != 0) {
            LafSettings.flowToggle = !LafSettings.flowToggle;
        }
    }


    /**
     * {@inheritDoc}
     */
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {

        // allow to rotate if layout supports it
        applyComponentOrientation(list.getComponentOrientation());

        // Every call rewrites the shared component, because the same instance paints every row.
        // Colors come last, after the border.
        updateCheckBox(list, index);
        updateLabel(list, value, isSelected);
        updateBorder(isSelected, cellHasFocus);
        updateColors(list, isSelected);
        return this;
    }


    private void updateColors(JList list, boolean isSelected) {
        // A selected row in an enabled list gets the selection colors. With flowMode 0 it returns
        // here; otherwise control falls through and the list's normal colors replace them. A
        // selected row in a disabled list always gets the normal colors.
        if (isSelected && list.isEnabled()) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
            if (flowMode == 0) {
                return;
            }
        }
        setBackground(list.getBackground());
        setForeground(list.getForeground());
    }


    private void updateBorder(boolean isSelected, boolean cellHasFocus) {
        Border newBorder = null;

        // With focus, a selected cell tries one UI border key first and falls back to the other if
        // that lookup gives null. Without focus, the shared static border is used.
        if (cellHasFocus) {
            if (isSelected) {
                newBorder = UIManager
                        .getBorder(STRINGS[8]);
            }
            if (newBorder == null) {
                newBorder = UIManager
                        .getBorder(STRINGS[7]);
            }
        } else {
            newBorder = border;
        }

        setBorder(newBorder);
    }


    private void updateLabel(JList list, Object value, boolean isSelected) {

        label.setEnabled(list.isEnabled());
        label.setFont(list.getFont());

        // if item is icon just inject it
        if (value instanceof Icon) {
            label.setIcon((Icon)value);
            label.setText("");
            // With flowMode 0, an Icon value ends here, so the label's text stays empty and its
            // foreground is not reset.
            if (flowMode == 0) {
                return;
            }
        }

        label.setIcon(null);
        // A null or empty-string value becomes a single space, so the label never gets empty text;
        // for example, "" gives " " and 42 gives "42".
        String txt = " ";
        if (value != null && !"".equals(value)) {
            txt = value.toString();
        }
        label.setText(txt);

        label.setForeground(isSelected ? list.getSelectionForeground() : list
                .getForeground());
    }


    private void updateCheckBox(JList list, int index) {
        // The cast requires a CheckBoxList; any other JList makes this throw ClassCastException.
        DefaultListSelectionModel model = ((CheckBoxList)list).getCheckBoxSelectionModel();

        // With no model, the check box is left as it was.
        if (model != null) {
            // enabled state set based on enabled state of a list
            // and custom check box state.
            boolean effective = list.isEnabled()
                    && ((CheckBoxList)list).isCheckingEnabled()
                    && ((CheckBoxList)list).isCheckBoxEnabled(index);
            checkBox.setEnabled(effective);
            checkBox.getModel().setArmed(false);
            // The row index is translated before the selection lookup, so the check state follows
            // the model row, not the row on screen.
            int modelIndex = convertIndex(list, index);
            checkBox.setSelected(model.isSelectedIndex(modelIndex));

            // Rollover is set only while the mouse is over this row. A non-zero flowMode clears it
            // again immediately.
            if (isMouseOverCell(list, index)) {
                checkBox.getModel().setRollover(true);
                if (flowMode != 0) {
                    checkBox.getModel().setRollover(false);
                }
            } else {
                checkBox.getModel().setRollover(false);
            }
        }
    }


    /**
     * Returns the index unchanged unless the list model is a MappedListModel, in which case its
     * mapIndex gives the model position.
     */
    private int convertIndex(JList list, int index) {
        int ret = index;
        if (list.getModel() instanceof MappedListModel) {
            ret = ((MappedListModel)list.getModel()).mapIndex(index);
        }
        return ret;
    }


    /**
     * +=========+-------+ | CBox | Label | +=========+-------+
     * 
     */
    public static class CheckBoxListUIResource extends CheckBoxListRenderer
            implements UIResource {

        public CheckBoxListUIResource() {
            super();
        }
    }


    private boolean isMouseOverCell(JList list, int index) {
        boolean ret = false;
        Point hover = (Point)list
                .getClientProperty(STRINGS[0]);

        // A missing hover point, or one with -1 in either coordinate, means no hover. Because
        // locationToIndex returns the closest row even for points past the last row, the point
        // must also lie inside this row's bounds.
        if (hover != null && hover.getX() != -1 && hover.getY() != -1) {
            int hoverIndex = list.locationToIndex(hover);
            Rectangle cellBounds = list.getCellBounds(index, index);
            if (index == hoverIndex) {
                ret = cellBounds.contains(hover);
            }
        }
        return ret;
    }

}
