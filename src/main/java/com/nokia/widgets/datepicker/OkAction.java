/*
 * Calls commitSelection before closePopup on the same popup, so the chosen day and time are
 * applied while the popup is still open.
 */
package com.nokia.widgets.datepicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Takes the day and time chosen in a calendar popup and closes it.
 */
class OkAction extends AbstractAction {

  private final CalendarPopup popup;

  OkAction(CalendarPopup popup, String name) {
    super(name);
    this.popup = popup;
  }

  public void actionPerformed(ActionEvent e) {
    popup.commitSelection();
    popup.closePopup();
  }
}
