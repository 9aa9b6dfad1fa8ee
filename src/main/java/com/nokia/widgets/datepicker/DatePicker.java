/*
 * Shows the picked date as the only item of a combo box, formatted as a medium date or, with time
 * enabled, a medium date and short time. It installs a Metal combo UI whose popup is a
 * CalendarPopup made for this picker. setSelectedCalendar replaces both the stored calendar and
 * the displayed text.
 */
package com.nokia.widgets.datepicker;

import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * A combo box that shows a date and opens a {@link CalendarPopup} to pick
 * another one, with the hours and minutes when time is enabled. The picked
 * date is shown and fires an action event.
 */
public class DatePicker extends JComboBox {

  private Calendar calendar;
  private boolean timeEnabled;
  private DateFormat format;

  public DatePicker() {
    this(Calendar.getInstance(), false);
  }

  public DatePicker(Calendar calendar, boolean timeEnabled) {
    this.timeEnabled = timeEnabled;
    // The format is fixed here; no setter changes timeEnabled later.
    format = timeEnabled ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
        : DateFormat.getDateInstance(DateFormat.MEDIUM);
    setSelectedCalendar(calendar);
    // the popup is made for the calendar, which the first UI install did not have yet
    updateUI();
  }

  @Override
  public void updateUI() {
    setUI(new DatePickerUI());
  }

  public Calendar getCalendar() {
    return calendar;
  }

  /**
   * Shows the given date as the picked one.
   */
  public void setSelectedCalendar(Calendar picked) {
    // Cloned so later changes to the caller's calendar do not move the picker; getCalendar returns
    // this held copy itself, not another clone.
    calendar = (Calendar) picked.clone();
    removeAllItems();
    addItem(format.format(calendar.getTime()));
  }

  public boolean isTimeEnabled() {
    return timeEnabled;
  }

  /**
   * Whether the time of day is shown with 24 hours, as the default locale does.
   */
  public boolean is24Hour() {
    DateFormat time = DateFormat.getTimeInstance(DateFormat.SHORT);
    // A format that is not a SimpleDateFormat counts as 24-hour; otherwise an am/pm letter a in
    // the pattern, as in h:mm a, means 12-hour.
    return !(time instanceof SimpleDateFormat) || ((SimpleDateFormat) time).toPattern().indexOf('a') < 0;
  }

  /**
   * The component that shows the date.
   */
  public Component getDisplayComponent() {
    return isEditable() ? getEditor().getEditorComponent() : this;
  }

  private static class DatePickerUI extends MetalComboBoxUI {

    @Override
    protected ComboPopup createPopup() {
      return new CalendarPopup((DatePicker) comboBox);
    }
  }
}
