/*
 * Places the container's visible components in one row of buttons. Every size or layout call first
 * rebuilds the button order from the container's children and the group constraints, then measures
 * the buttons. layoutContainer walks that order with the same gap rules as rowWidth, so the
 * positions it assigns add up to the width rowWidth reports. All buttons share one height: the
 * tallest preferred height or the minimum button height, whichever is greater. Constraints are
 * recorded as components are added and dropped when they are removed.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

/**
 * Lays out a row of buttons. A button can be added with a group name as its
 * constraint: the buttons of a group stay together, the groups following each other
 * in the order of their first button, a group gap apart. Buttons are a horizontal gap
 * apart and have a vertical gap above and below; with equal widths all are as wide as
 * the widest. The row is placed by the alignment, on the right by default; right to
 * left, the order of the buttons is mirrored.
 */
public class ButtonBarLayout extends GapLayout {

    private final int groupGap;
    /**
     * Never null after construction. An empty Dimension stands for no minimum.
     */
    private final Dimension minimumButtonSize;
    private final Insets margin;
    private boolean equalWidths;
    private int alignment = SwingConstants.RIGHT;
    /**
     * Maps each component to its group constraint. A component added without a constraint maps to
     * null, and null counts as a group of its own.
     */
    private final Map<Component, Object> groups = new HashMap<Component, Object>();

    public ButtonBarLayout() {
        // Gaps of 6 between buttons and above and below, and 12 between groups.
        this(6, 6, 12);
    }

    /**
     * @param horizontalGap the space between two buttons, and on the left and right of the row
     * @param verticalGap the space above and below the row
     * @param groupGap the space between two groups
     */
    public ButtonBarLayout(int horizontalGap, int verticalGap, int groupGap) {
        this(null, null, true, horizontalGap, verticalGap, groupGap);
    }

    /**
     * @param minimumButtonSize the least size of each button, or null
     * @param margin extra space around the row, or null
     * @param equalWidths whether all buttons are as wide as the widest
     */
    public ButtonBarLayout(Dimension minimumButtonSize, Insets margin, boolean equalWidths) {
        this(minimumButtonSize, margin, equalWidths, 6, 6, 12);
    }

    private ButtonBarLayout(Dimension minimumButtonSize, Insets margin, boolean equalWidths,
                            int horizontalGap, int verticalGap, int groupGap) {
        super(horizontalGap, verticalGap);
        // Nulls are replaced here so the measuring code never has to check for them.
        this.minimumButtonSize = minimumButtonSize == null ? new Dimension() : minimumButtonSize;
        this.margin = margin == null ? new Insets(0, 0, 0, 0) : margin;
        this.equalWidths = equalWidths;
        this.groupGap = groupGap;
    }

    public void setEqualWidths(boolean equalWidths) {
        // Takes effect at the next size query or layout.
        this.equalWidths = equalWidths;
    }

    /**
     * Sets where the row sits (SwingConstants LEFT, CENTER, RIGHT, LEADING or TRAILING).
     */
    public void setAlignment(int alignment) {
        // Resolved by offset at each layout. Values it does not know place the row on the left.
        this.alignment = alignment;
    }

    public void addLayoutComponent(String name, Component comp) {
        groups.put(comp, name);
    }

    public void addLayoutComponent(Component comp, Object constraints) {
        // The constraints object itself is the group key, compared with equals. A null constraint
        // still gets an entry.
        groups.put(comp, constraints);
    }

    public void removeLayoutComponent(Component comp) {
        // Forgets the component's group, so it falls into the null group if it is added again
        // without one.
        groups.remove(comp);
    }

    /** The preferred size, which is also the minimum size. */
    Dimension layoutSize(Container parent, boolean preferred) {
        // The preferred flag is ignored, so the minimum size equals the preferred size.
        // horizontalGap is added for both ends and verticalGap for above and below. Two 80-pixel
        // buttons with the default gaps give a row of 166, plus 12 for the ends, plus margins and
        // insets.
        List<Component> buttons = orderedButtons(parent);
        return withInsets(parent, rowWidth(buttons) + 2 * horizontalGap + margin.left + margin.right,
                          buttonHeight(buttons) + 2 * verticalGap + margin.top + margin.bottom);
    }

    public void layoutContainer(Container parent) {
        synchronized (parent.getTreeLock()) {
            List<Component> buttons = orderedButtons(parent);
            if (buttons.isEmpty()) {
                return;
            }
            boolean leftToRight = parent.getComponentOrientation().isLeftToRight();
            Insets insets = parent.getInsets();
            int left = insets.left + margin.left + horizontalGap;
            // The width left for the row once insets, margins and the end gaps are taken away.
            int available = parent.getWidth() - left - insets.right - margin.right - horizontalGap;
            int width = rowWidth(buttons);
            // If the row is wider than the space, free is 0, so the row starts at the left edge
            // and runs past the right.
            int free = Math.max(0, available - width);
            int x = left + offset(alignment, free, leftToRight);
            int height = buttonHeight(buttons);
            int top = insets.top + margin.top;
            // Centres the row vertically in the height within the insets and margins. With a
            // height of 40 and buttons 25 high, the row starts 7 down; too little height keeps it
            // at the top.
            int y = top + Math.max(0, (parent.getHeight() - top - insets.bottom - margin.bottom - height) / 2);
            int buttonWidth = equalWidths ? maxWidth(buttons) : 0;
            int position = 0;
            // The group is tracked from the first button so that a gap is added only where the
            // group changes.
            Object group = groups.get(buttons.get(0));
            for (Component button : buttons) {
                if (!same(group, groups.get(button))) {
                    // horizontalGap has already been added after the previous button, so adding
                    // the difference makes the space between groups exactly groupGap.
                    position += groupGap - horizontalGap;
                    group = groups.get(button);
                }
                int w = equalWidths ? buttonWidth : width(button);
                // right to left, the first button is on the right
                int bx = leftToRight ? x + position : x + width - position - w;
                button.setBounds(bx, y, w, height);
                position += w + horizontalGap;
            }
        }
    }

    /** The visible buttons, those of a group together, groups in the order of their first button. */
    private List<Component> orderedButtons(Container parent) {
        // order records each group when it is first met. The buttons keep their container order
        // within a group, so children a1, b1, a2 in groups a, b, a come out as a1, a2, b1. HashMap
        // accepts a null key, so buttons without a group collect together.
        List<Object> order = new ArrayList<Object>();
        Map<Object, List<Component>> byGroup = new HashMap<Object, List<Component>>();
        for (Component comp : parent.getComponents()) {
            if (!comp.isVisible()) {
                continue;
            }
            Object group = groups.get(comp);
            List<Component> members = byGroup.get(group);
            if (members == null) {
                members = new ArrayList<Component>();
                byGroup.put(group, members);
                order.add(group);
            }
            members.add(comp);
        }
        List<Component> buttons = new ArrayList<Component>();
        for (Object group : order) {
            buttons.addAll(byGroup.get(group));
        }
        return buttons;
    }

    private static boolean same(Object a, Object b) {
        // Null-safe equality, matching how the HashMap above matches group keys.
        return a == null ? b == null : a.equals(b);
    }

    private int width(Component button) {
        // Each button is at least as wide as the minimum button width.
        return Math.max(button.getPreferredSize().width, minimumButtonSize.width);
    }

    private int maxWidth(List<Component> buttons) {
        int max = 0;
        for (Component button : buttons) {
            max = Math.max(max, width(button));
        }
        return max;
    }

    private int buttonHeight(List<Component> buttons) {
        // The minimum height counts only when there are buttons, so an empty bar has a height of
        // just the gaps, margins and insets.
        int max = buttons.isEmpty() ? 0 : minimumButtonSize.height;
        for (Component button : buttons) {
            max = Math.max(max, button.getPreferredSize().height);
        }
        return max;
    }

    /** The width of the row, gaps included. */
    private int rowWidth(List<Component> buttons) {
        if (buttons.isEmpty()) {
            return 0;
        }
        // Measured even without equal widths; it is then simply unused.
        int buttonWidth = maxWidth(buttons);
        int width = 0;
        Object group = groups.get(buttons.get(0));
        for (Component button : buttons) {
            if (!same(group, groups.get(button))) {
                // Same group change rule as layoutContainer, so the measured width and the placed
                // positions stay in step.
                width += groupGap - horizontalGap;
                group = groups.get(button);
            }
            width += (equalWidths ? buttonWidth : width(button)) + horizontalGap;
        }
        // Each button adds a gap after itself, so the one after the last is removed. Two 80-pixel
        // buttons give 86 + 86 - 6 = 166.
        return width - horizontalGap;
    }
}
