/*
 * Shifts the popup's shared displayed calendar by direction months, such as -1 or 1, then asks the
 * popup to redraw. Calendar.add carries into the year, so December plus 1 becomes January of the
 * next year.
 */
package com.nokia.widgets.datepicker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

/**
 * Steps the month shown by a calendar popup back or forward.
 */
class MonthStepListener implements ActionListener {

  private final CalendarPopup popup;
  private final int direction;

  MonthStepListener(CalendarPopup popup, int direction) {
    this.popup = popup;
    this.direction = direction;
  }

  public void actionPerformed(ActionEvent e) {
    popup.displayed.add(Calendar.MONTH, direction);
    popup.refresh();
  }
}
