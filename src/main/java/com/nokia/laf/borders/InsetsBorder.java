/*
 * Abstract base for these borders. It holds one Insets value, which both getBorderInsets forms
 * return or copy. It reports itself as non-opaque and is marked UIResource, so Swing replaces it
 * when the look and feel changes. The public static paintToggle flag is shared state that
 * subclasses read while painting.
 */
package com.nokia.laf.borders;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.plaf.UIResource;

public abstract class InsetsBorder extends AbstractBorder implements UIResource {
        public static boolean paintToggle = false;
	

	protected Insets insets;
	
	protected InsetsBorder() {
		this(new Insets(2,2,2,2));
	}

	protected InsetsBorder(int borderSpace) {
               this(new Insets(borderSpace, borderSpace, borderSpace, borderSpace));
	}

	protected InsetsBorder(Insets borderInsets) {
		this.insets = borderInsets;
	}
	
 
	protected InsetsBorder(
		int topInset,
		int leftInset,
		int bottomInset,
		int rightInset) 
	{
		this.insets = new Insets(topInset, leftInset, bottomInset, rightInset);
	}

	/**
	 * Returns the stored object itself, not a copy.
	 */
	public Insets getBorderInsets(Component c) {
		return this.insets;
	}
	
	public Insets getBorderInsets(Component c, Insets newInsets) {
		newInsets.top = this.insets.top;
		newInsets.left = this.insets.left;
		newInsets.bottom = this.insets.bottom;
		newInsets.right = this.insets.right;
		return newInsets;
	}

	public boolean isBorderOpaque() {
		return false;
	}
}
