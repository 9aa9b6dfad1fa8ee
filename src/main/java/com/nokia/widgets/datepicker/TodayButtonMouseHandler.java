/*
 * Turns the popup's hiding-in-table behaviour off on mouse press and back on at release through
 * the static CalendarPopup.updateHidingInTable. Press and release must come in pairs for hiding to
 * be turned back on.
 */
package com.nokia.widgets.datepicker;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Keeps a calendar popup of a picker inside a table open while the Today
 * button is pressed, so that the table taking the focus does not hide it first.
 */
class TodayButtonMouseHandler extends MouseAdapter {

  private final CalendarPopup popup;

  TodayButtonMouseHandler(CalendarPopup popup) {
    this.popup = popup;
  }

  public void mousePressed(MouseEvent e) {
    CalendarPopup.updateHidingInTable(popup, false);
  }

  public void mouseReleased(MouseEvent e) {
    CalendarPopup.updateHidingInTable(popup, true);
  }
}
