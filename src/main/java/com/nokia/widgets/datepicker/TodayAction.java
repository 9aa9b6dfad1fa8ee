/*
 * Hands the whole action to the popup's selectToday; the button label comes from the name given to
 * AbstractAction.
 */
package com.nokia.widgets.datepicker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Picks today in a calendar popup.
 */
class TodayAction extends AbstractAction {

  private final CalendarPopup popup;

  TodayAction(CalendarPopup popup, String name) {
    super(name);
    this.popup = popup;
  }

  public void actionPerformed(ActionEvent e) {
    popup.selectToday();
  }
}
