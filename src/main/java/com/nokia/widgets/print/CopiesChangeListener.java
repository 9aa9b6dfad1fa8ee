/*
 * Enables the collate check box only when the copies spinner shows more than one; the spinner
 * value is cast to Integer.
 */
package com.nokia.widgets.print;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Collating is offered only for more than one copy.
 */
class CopiesChangeListener implements ChangeListener
{

	private final PrintDialog dialog;

	CopiesChangeListener(PrintDialog dialog)
	{
		this.dialog = dialog;
	}

	public void stateChanged(ChangeEvent e)
	{
		dialog.collateCheckBox.setEnabled(((Integer) dialog.copiesSpinner.getValue()).intValue() > 1);
	}
}
