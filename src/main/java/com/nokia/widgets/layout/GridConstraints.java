/*
 * A GridBagConstraints used as a moving cursor: callers add a component, then call nextColumn,
 * nextRow or newLine to move gridx and gridy before the next add. The anchor and insets carry over
 * to later cells until they are changed.
 */
package com.nokia.widgets.layout;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Grid bag constraints with a cursor: the same object is moved from cell to cell
 * between the <code>add</code> calls.
 */
public class GridConstraints extends GridBagConstraints {

    public GridConstraints() {
        gridx = 0;
        gridy = 0;
    }

    /** Moves to the next cell of the row. */
    public void nextColumn() {
        gridx++;
    }

    /** Moves to the first cell of the next row. */
    public void nextRow() {
        gridy++;
        gridx = 0;
    }

    /** Moves to the next row, staying in the current column. */
    public void newLine() {
        gridy++;
    }

    /** Sets the anchor (a GridBagConstraints anchor value). */
    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    /** Sets the space on the left of the next cells. */
    public void setIndent(int indent) {
        // Builds a new Insets from the current one and changes only the left side, keeping the
        // other three.
        insets = new Insets(insets.top, indent, insets.bottom, insets.right);
    }

    /** Sets the space above the next cells. */
    public void setSpacing(int spacing) {
        // Same approach for the top side: the left, bottom and right values are carried over.
        insets = new Insets(spacing, insets.left, insets.bottom, insets.right);
    }
}
