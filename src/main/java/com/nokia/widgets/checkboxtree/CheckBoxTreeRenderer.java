package com.nokia.widgets.checkboxtree;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.tristatecheckbox.TriStateCheckBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.Serializable;

import javax.accessibility.Accessible;
import javax.accessibility.AccessibleContext;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class CheckBoxTreeRenderer extends JPanel implements TreeCellRenderer,
        Serializable, Accessible {

    /**
     * Check box drawn in front of the delegate's component.
     */
    protected TriStateCheckBox checkBox = null;

    protected JComponent spacer = null;

    /**
     * Delegate to perform the real cell rendering by implementation of
     * TreeCellRenderer.
     */
    protected TreeCellRenderer delegate;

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
                switch (i % 5) {
                    case 0:
                        key = 83;
                        break;
                    case 1:
                        key = 43;
                        break;
                    case 2:
                        key = 57;
                        break;
                    case 3:
                        key = 94;
                        break;
                    default:
                        key = 112;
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
     * Constructor.
     */
    public CheckBoxTreeRenderer() {
        this(null);
    }


    /**
     * Constructor.
     * 
     * @param renderer
     *            an implementation to perform the real cell rendering
     */
    public CheckBoxTreeRenderer(TreeCellRenderer renderer) {
        boolean flow = CheckBoxTree.alternateFlow;
        setName(STRINGS[1]);

        checkBox = new TriStateCheckBox();
        spacer = (JComponent)Box.createHorizontalStrut(checkBox
                .getPreferredSize().width);

        checkBox.setSizeVariant(STRINGS[0]);
        checkBox.setName(STRINGS[3]);
        checkBox.setOpaque(false);
        spacer.setOpaque(false);

        setBorder(BorderFactory.createEmptyBorder(2, 0, 1, 0));

        putClientProperty(STRINGS[2], checkBox
                .getPreferredSize().width + 2);

        setLayout(new BorderLayout(2, 0));

        delegate = renderer;
        if (flow) {
            LafSettings.flowToggle = !LafSettings.flowToggle;
        }
    }


    /**
     * Get the additional implementation that performs the real cell rendering.
     * 
     * @return a TreeCellRenderer implementation, may be null
     */
    public TreeCellRenderer getDefaultTreeRenderer() {
        return delegate;
    }


    /**
     * Sets the additional implementation that performs the real cell rendering.
     * 
     * @param renderer
     *            an TreeCellRenderer implementation, may be null
     */
    public void setDefaultTreeRenderer(TreeCellRenderer renderer) {
        this.delegate = renderer;
    }


    public TriStateCheckBox getCheckBox() {
        return checkBox;
    }


    public Component getTreeCellRendererComponent(final JTree tree,
            final Object value, final boolean selected, final boolean expanded,
            final boolean leaf, final int row, final boolean hasFocus) {
        if (SwingUtilities.isEventDispatchThread()) {
            updateCell(tree, value, selected, expanded, leaf, row, hasFocus);
        } else { // Don't use invokeAndWait() here
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    updateCell(tree, value, selected, expanded, leaf, row,
                            hasFocus);
                }
            });
            if (CheckBoxTree.alternateFlow) {
                updateCell(tree, value, selected, expanded, leaf, row, hasFocus);
            }
        }

        return this;
    }


    private void updateCell(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        boolean flow = CheckBoxTree.alternateFlow;
        // allow to rotate if layout supports it
        applyComponentOrientation(tree.getComponentOrientation());
        TreePath path = tree.getPathForRow(row);
        if (path != null && tree instanceof CheckBoxTree) {
            CheckBoxTreeSelectionModel model = ((CheckBoxTree)tree).getCheckBoxSelectionModel();
            if (model != null) {
                checkBox.getModel().setArmed(false);
                checkBox.setEnabled(true);
                checkBox.setPending(false);

                boolean fullySelected = model.isPathSelected(path, model.isPartialEnabled());
                if (fullySelected) {
                    checkBox.setSelected(true);
                }
                if (!fullySelected || flow) {
                    if (model.isPartialEnabled() && model.isPartiallySelected(path)) {
                        // partially selected
                        checkBox.setPending(true);
                        if (flow) {
                            checkBox.setSelected(false);
                        }
                    } else {
                        checkBox.setSelected(false);
                    }
                }

                // node and the tree are enabled
                boolean effective = tree.isEnabled()
                        && ((CheckBoxTree)tree).isCheckingEnabled()
                        && ((CheckBoxTree)tree).isCheckBoxEnabled(path);
                checkBox.setEnabled(effective);

                Point hover = (Point)tree.getClientProperty(STRINGS[8]);
                if (hover != null) {
                    if (row == (int)hover.getX()) {
                        checkBox.getModel().setRollover(true);
                        if (flow) {
                            checkBox.getModel().setRollover(false);
                        }
                    } else {
                        checkBox.getModel().setRollover(false);
                    }
                }

                Point pressed = (Point)tree.getClientProperty(STRINGS[6]);
                if (pressed != null) {
                    if (row == (int)pressed.getX()) {
                        checkBox.getModel().setPressed(true);
                        checkBox.getModel().setArmed(true);
                        if (flow) {
                            checkBox.getModel().setPressed(false);
                        }
                    } else {
                        checkBox.getModel().setPressed(false);
                    }
                }
            }
        }

        if (delegate != null) {
            JComponent component = (JComponent)delegate
                    .getTreeCellRendererComponent(tree, value, selected,
                            expanded, leaf, row, hasFocus);

            if (path == null || !(tree instanceof CheckBoxTree)
                    || ((CheckBoxTree)tree).isCheckBoxVisible(path)) {
                remove(spacer);
                add(checkBox, STRINGS[7]);
                if (flow) {
                    remove(checkBox);
                    add(spacer, STRINGS[5]);
                }
            } else {
                remove(checkBox);
                add(spacer, STRINGS[5]);
            }

            add(component);
        }
        setBackground(selected ? UIManager
                .getColor(STRINGS[4]) : Color.WHITE);
    }


    @Override
    public String getToolTipText(MouseEvent event) {
        if (delegate instanceof JComponent) {
            Point p = event.getPoint();
            p.translate(-checkBox.getWidth(), 0);
            MouseEvent delegateEvent = new MouseEvent((JComponent)delegate, event.getID(), event
                    .getWhen(), event.getModifiers(), p.x, p.y, event
                    .getClickCount(), event.isPopupTrigger());
            String tip = ((JComponent)delegate).getToolTipText(delegateEvent);
            if (tip != null) {
                return tip;
            }
        }
        return super.getToolTipText(event);
    }


    /**
     * Set the icon used to represent non-leaf nodes that are expanded.
     * 
     * @param newIcon
     *            the new icon to show
     */
    public void setOpenIcon(Icon newIcon) {
        ((DefaultTreeCellRenderer)delegate).setOpenIcon(newIcon);
    }


    /**
     * Return the icon used to represent non-leaf nodes that are expanded.
     * 
     * @return the "open" icon
     */
    public Icon getOpenIcon2() {
        return ((DefaultTreeCellRenderer)delegate).getOpenIcon();
    }


    /**
     * Sets the icon used to represent non-leaf nodes that aren't expanded.
     * 
     * @param newIcon
     *            the new icon to show
     */
    public void setClosedIcon(Icon newIcon) {
        ((DefaultTreeCellRenderer)delegate).setClosedIcon(newIcon);
    }


    /**
     * Returns the icon used to represent non-leaf nodes that aren't expanded.
     * 
     * @return the "closed" icon
     */
    public Icon getClosedIcon2() {
        return ((DefaultTreeCellRenderer)delegate).getClosedIcon();
    }


    /**
     * Set the icon used to represent leaf nodes.
     * 
     * @param newIcon
     *            the new icon to show
     */
    public void setLeafIcon(Icon newIcon) {
        ((DefaultTreeCellRenderer)delegate).setLeafIcon(newIcon);
    }


    /**
     * Returns the icon used to represent leaf nodes.
     * 
     * @return the "leaf" icon
     */
    public Icon getLeafIcon2() {
        return ((DefaultTreeCellRenderer)delegate).getLeafIcon();
    }


    /**
     * @see javax.accessibility.Accessible#getAccessibleContext()
     */
    @Override
    public AccessibleContext getAccessibleContext() {
        if (accessibleContext == null) {
            if (delegate instanceof JComponent) {
                // For accessibility purposes, we will want the context from
                // the component.
                accessibleContext = ((JComponent)delegate).getAccessibleContext();
            }
        }
        return accessibleContext;
    }

}
