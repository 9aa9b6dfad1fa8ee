/*
 * Shows a drop-down month grid of days for a DatePicker, with optional hour, minute and AM/PM
 * spinners and Today/OK buttons. setCalendar clones the given calendar into today, selected and
 * displayed, builds the model, table and renderer, assembles the content, then calls refresh.
 * refresh rebuilds the grid from displayed and re-selects the cell that matches selected. Clicks,
 * Today and OK go through applySelection or selectToday, which copy the chosen day and spinner
 * time into selected and pass it to the DatePicker. Closing is gated by hidingEnabled, by spinner
 * focus, and by the static toggled flag, which the renderer, table and model also read.
 */
package com.nokia.widgets.datepicker;

import com.nokia.laf.CustomMetalTheme;
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.icons.ArrowIcon;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.layout.PaddedLayout;
import com.nokia.widgets.layout.SpacedLayout;
import com.nokia.widgets.BasePanel;
import com.nokia.widgets.buttons.ButtonBorder;
import com.nokia.widgets.buttons.DefaultButton;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.spinner.EnhancedSpinner;
import com.nokia.widgets.table.ExtendedTable;
import com.nokia.widgets.table.SortableHeaderRenderer;
import com.nokia.widgets.util.ComponentStates;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.util.ScaleUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class CalendarPopup extends BasicComboPopup implements PopupMenuListener {
  /**
   * Decoded once in the static initializer and read by index: date patterns, client property keys,
   * layout constraints and message keys.
   */
  private static final String[] strings;
  private static final String[] rendererStrings;
  private static final String weekdayPattern;

  /**
   * Instance initializers run after the static block, so strings is already filled here. refresh
   * uses this format to write displayed into the month label.
   */
  private final SimpleDateFormat dateFormat = new SimpleDateFormat(strings[11]);

  private static final Color blankBackground;
  private static final Color headerForeground;
  private static final Color dayBackground;

  /**
   * Set only in setCalendar. rebuild compares each cell against it to flag today, and
   * setDateFormat shows it in the Today tooltip.
   */
  private Calendar today;
  private static final int DAYS_IN_WEEK = 7;
  /**
   * Six rows cover any month. A 31-day month whose 1st falls in the last column uses 1 cell in row
   * one, then 30 more cells: 4 full rows plus 2 cells, so 6 rows.
   */
  private static int rowCount = 6;
  private FormLabel monthLabel;
  private CalendarModel calendarModel;

  private DayCellRenderer cellRenderer;
  private CalendarTable calendarTable;

  /**
   * The month and year the grid shows. rebuild lays out the 6x7 grid starting from the 1st of this
   * month.
   */
  Calendar displayed;
  /**
   * The chosen date and time. setSelection maps it back to a grid cell, and applySelection and
   * selectToday replace it.
   */
  private Calendar selected;

  /**
   * The calendar passed to setCalendar. Each spinner takes its starting time from it, and
   * CalendarModel copies it to learn the first day of the week.
   */
  private Calendar calendar;

  private DefaultButton todayButton;
  private DefaultButton okButton;
  /**
   * While false, hide() does nothing. dismiss, popupMenuCanceled and popupMenuWillBecomeVisible
   * set it back to true; dismissIfInTable may change it only when the picker sits inside a JTable.
   */
  private boolean hidingEnabled = true;

  private EnhancedSpinner amPmSpinner;
  private EnhancedSpinner hourSpinner;
  private EnhancedSpinner minuteSpinner;

  private DatePicker datePicker;

  static {
    // The color keys are resolved through UIManager once, at class load, so a later look-and-feel
    // change does not update these three colors.
    strings = decode(new String[] {
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""
    }, 58, 60, 114, 27, 12);
    String[] colorKeys = decode(new String[] {"", "", ""}, 58, 60, 114, 27, 12);
    blankBackground = UIManager.getColor(colorKeys[0]);
    headerForeground = UIManager.getColor(colorKeys[1]);
    dayBackground = UIManager.getColor(colorKeys[2]);
    rendererStrings = decode(new String[] {"", ""}, 85, 117, 6, 108, 28);
    weekdayPattern = decode(new String[] {""}, 58, 28, 78, 16, 74)[0];
  }

  /**
   * The client properties and border are set before setCalendar builds the content. The Escape
   * listener only fires while the popup itself has key focus, which is why the calendar table is
   * made non-focusable.
   */
  public CalendarPopup(DatePicker comboBox) {
    super(comboBox);
    putClientProperty(strings[10], true);
    setBorder(new ButtonBorder(4));
    putClientProperty(strings[8], false);
    putClientProperty(strings[9], true);

    this.comboBox = comboBox;
    // Keeps a DatePicker-typed reference so the time settings can be read without casting comboBox
    // each time.
    datePicker = comboBox;
    setFocusable(true);
    setCalendar(comboBox.getCalendar());
    addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
          dismiss(true);
        }
      }
    });
  }

  /**
   * A null calendar leaves everything unchanged. The three copies are separate clones, so browsing
   * or selecting never changes the caller's calendar. The order matters: the table must exist
   * before setupPopup adds its header, and monthLabel, created in setupPopup, must exist before
   * refresh.
   */
  public void setCalendar(Calendar calendar) {
    if (calendar == null) {
      return;
    }

    this.calendar = calendar;
    today = (Calendar) calendar.clone();
    selected = (Calendar) calendar.clone();
    displayed = (Calendar) calendar.clone();
    calendarModel = new CalendarModel();
    calendarTable = new CalendarTable(calendarModel);
    cellRenderer = new DayCellRenderer();
    setupPopup();
    refresh();
  }

  @Override
  protected void configurePopup() {
    // The superclass constructor calls this before this class's fields are assigned, so it may
    // only set the layout and must not touch any field.
    setLayout(new BorderLayout(8, 8));
  }

  @Override
  public void show() {
    // Aligns the popup's right edge with the combo's right edge. For a combo 120 wide and a popup
    // 200 wide, x = 120 - 200 + 2 = -78, so the popup extends 78 px to the left and overlaps the
    // combo's bottom by 3 px.
    Point point = new Point(comboBox.getWidth(), comboBox.getHeight());
    // If the user browsed to another month and closed the popup, reopening it snaps the grid back
    // to the selected date's month.
    if (selected.get(Calendar.MONTH) != displayed.get(Calendar.MONTH)) {
      displayed = (Calendar) selected.clone();
      refresh();
    }
    pack();
    int x = point.x - getPreferredSize().width + 2;
    int y = point.y - 3;
    show(comboBox, x, y);
  }

  /**
   * Changes selected in place and shows that date's month.
   */
  public void setDate(Date date) {
    selected.setTime(date);
    displayed = (Calendar) selected.clone();
    refresh();
  }

  @Override
  public void hide() {
    // Keeps the popup open while one of the time spinners holds permanent focus, so clicking into
    // a spinner does not close the popup.
    Component focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
    if (focusOwner != null && isSpinnerComponent(focusOwner)) return;
    if (isHidingEnabled()) {
      super.hide();
    }
  }

  private boolean isSpinnerComponent(Component focusOwner) {
    return (focusOwner == amPmSpinner || focusOwner == hourSpinner || focusOwner == minuteSpinner);
  }

  /**
   * hidingEnabled is forced to true first, so a false value left by dismissIfInTable cannot keep
   * the popup open. The spinner-focus check in hide still applies.
   */
  public void dismiss(boolean commit) {
    setHidingEnabled(true);
    hide();
  }

  /**
   * rebuild must run before setSelection, because setSelection reads the new cells. pack runs
   * after the columns and rows are sized, so the popup fits the new grid.
   */
  void refresh() {
    monthLabel.setText(dateFormat.format(displayed.getTime()));
    calendarModel.rebuild();
    calendarTable.setSelection();
    calendarTable.packColumnsAndRows();
    pack();
    repaint();
  }

  /**
   * Selects the current moment. With time enabled, the spinners are synced and the popup normally
   * stays open so the user can adjust the time and press OK. Without time, it closes at once.
   */
  final void selectToday() {
    selected = Calendar.getInstance();
    if (selected.get(Calendar.MONTH) != displayed.get(Calendar.MONTH)) {
      displayed = (Calendar) selected.clone();
      refresh();
    }
    calendarTable.setSelection();
    ((DatePicker) comboBox).setSelectedCalendar(selected);

    if (datePicker.isTimeEnabled()) {
      Date date = selected.getTime();
      if (!datePicker.is24Hour()) amPmSpinner.setValue(date);
      hourSpinner.setValue(date);
      minuteSpinner.setValue(date);
      if (!toggled) return;
    }

    closePopup();
  }

  final void closePopup() {
    dismiss(true);
  }

  /**
   * The month offset is added before the day is set. For displayed on 31 Jan and a next-month cell
   * for day 3, add gives the end of February (Calendar clamps the day), and set then gives 3 Feb.
   * Seconds and the other time fields are kept from displayed.
   */
  void applySelection(CalendarDay day) {
    selected = (Calendar) displayed.clone();
    selected.add(Calendar.MONTH, day.getMonthOffset());
    selected.set(Calendar.DAY_OF_MONTH, day.getDayOfMonth());

    if (datePicker.isTimeEnabled()) {
      // Each spinner value is a full Date, so only the field it edits is read, through a fresh
      // Calendar in the default zone. In 12-hour mode the hour and AM/PM come from separate
      // spinners.
      Date date = (Date) hourSpinner.getModel().getValue();
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);

      boolean twentyFourHour = datePicker.is24Hour();
      if (twentyFourHour) {
        int hour_of_day = calendar.get(Calendar.HOUR_OF_DAY);
        selected.set(Calendar.HOUR_OF_DAY, hour_of_day);
      }
      if (!twentyFourHour || toggled) {
        int hour = calendar.get(Calendar.HOUR);
        selected.set(Calendar.HOUR, hour);
        Date date2 = (Date) amPmSpinner.getModel().getValue();
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);
        int ampm = calendar2.get(Calendar.AM_PM);
        selected.set(Calendar.AM_PM, ampm);
      }

      Date minute_date = (Date) minuteSpinner.getModel().getValue();
      Calendar minuteCalendar = Calendar.getInstance();
      minuteCalendar.setTime(minute_date);
      int minute = minuteCalendar.get(Calendar.MINUTE);
      selected.set(Calendar.MINUTE, minute);
    }

    ((DatePicker) comboBox).setSelectedCalendar(selected);
  }

  /**
   * Registers the popup as its own listener, so the hidingEnabled resets and the focus handling
   * below run on each show and hide.
   */
  private void setupPopup() {
    addPopupMenuListener(this);
    add(createContent());
    pack();
  }

  /**
   * The days panel sits in the centre. The time row and the buttons share a second BorderLayout
   * panel, which is docked by the constraint strings[0].
   */
  private BasePanel createContent() {
    BasePanel mainPanel = new BasePanel(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
    buildDaysPanel(mainPanel);

    BasePanel buttonsPanel = new BasePanel(new BorderLayout());
    buildTimePanel(buttonsPanel);
    buildButtons(buttonsPanel);

    mainPanel.add(buttonsPanel, strings[0]);
    return mainPanel;
  }

  private void buildDaysPanel(BasePanel mainPanel) {
    BasePanel monthHeader = createMonthHeader();

    BasePanel monthPanel = new BasePanel(new PaddedLayout(3, 3, 0, 0));
    monthPanel.add(monthHeader);
    // The table is not inside a JScrollPane, which would normally place its header, so the header
    // is added to the panel by hand just above the grid.
    calendarTable.getTableHeader().setBorder(BorderFactory.createEmptyBorder());
    monthPanel.add(calendarTable.getTableHeader());
    monthPanel.add(calendarTable);
    mainPanel.add(monthPanel);
  }

  private void buildButtons(BasePanel mainPanel) {
    ButtonBarLayout layout = new ButtonBarLayout(5, 0, 6);
    layout.setEqualWidths(false);
    BasePanel buttonPanel = new BasePanel(layout);
    createTodayButton();
    buttonPanel.add(todayButton);

    // The OK button appears only with time enabled. Without time, a click on a day commits
    // directly through DayClickHandler.
    if (datePicker.isTimeEnabled()) {
      createOkButton();
      buttonPanel.add(okButton);
    }

    mainPanel.add(buttonPanel, strings[7]);
  }

  /**
   * Builds, in order, hour, a separator label, minute, and an AM/PM spinner in 12-hour mode only.
   * The FlowLayout.RIGHT wrapper keeps this row right-aligned.
   */
  private void buildTimePanel(BasePanel mainPanel) {
    if (datePicker.isTimeEnabled()) {
      BasePanel timePanel = new BasePanel();
      timePanel.setLayout(new SpacedLayout(2, 6, 0, 0));
      timePanel.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));

      timePanel.add(createHourSpinner());
      timePanel.add(new JLabel(""));
      timePanel.add(createMinuteSpinner());

      if (!datePicker.is24Hour()) {
        timePanel.add(createDateSpinner());
      }

      JPanel wrappingPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
      wrappingPanel.add(timePanel);
      mainPanel.add(wrappingPanel);
    }
  }

  private void createOkButton() {
    okButton = new DefaultButton(Messages.getString(strings[2]));
    OkAction okAction = new OkAction(this, Messages.getString(strings[1]));

    okButton.setAction(okAction);

    if (datePicker.isTimeEnabled()) {
      okButton.setDefaultButton(true);
    }
  }

  private void createTodayButton() {
    todayButton = new DefaultButton();
    // The label key depends on whether time editing is enabled.
    TodayAction todayAction = new TodayAction(this, (datePicker.isTimeEnabled()) ? Messages.getString(strings[17]) : Messages.getString(strings[18]));
    todayButton.setAction(todayAction);
    todayButton.addMouseListener(new TodayButtonMouseHandler(this));
  }

  /**
   * Reached through updateHidingInTable. It changes the flag only when the picker's parent is a
   * JTable, such as when it is used as a cell editor; elsewhere the call has no effect.
   */
  private void dismissIfInTable(boolean value) {
    if (datePicker.getParent() instanceof JTable) {
      setHidingEnabled(value);
    }
  }

  /**
   * Holds a back arrow, the centred month label and a forward arrow. They pass -1 and +1 to
   * MonthStepListener to step the displayed month.
   */
  private BasePanel createMonthHeader() {
    BasePanel pnlHeader = new BasePanel();
    pnlHeader.setPreferredSize(new Dimension(calendarTable.getWidth(), ScaleUtil.scale(25)));
    pnlHeader.setLayout(new BorderLayout());
    pnlHeader.add(createArrowButton(true, -1), strings[14]);
    monthLabel = new FormLabel("", JLabel.CENTER);
    monthLabel.setFont(UIManager.getFont(strings[15]));
    monthLabel.setForeground(headerForeground);
    pnlHeader.add(monthLabel);
    pnlHeader.add(createArrowButton(false, 1), strings[16]);
    return pnlHeader;
  }

  /**
   * Does nothing when no cell is selected or when the selected cell belongs to an adjacent month.
   */
  protected void commitSelection() {
    if (calendarTable.getSelectedRow() != -1 && calendarTable.getSelectedColumn() != -1) {
      CalendarDay cell = getSelectedDay();
      if (cell.isCurrentMonth()) {
        applySelection(cell);
      }
    }
  }

  private CalendarDay getSelectedDay() {
    CalendarDay value = (CalendarDay) calendarModel.getValueAt(calendarTable.getSelectedRow(), calendarTable.getSelectedColumn());
    return value;
  }

  /**
   * Steps on AM_PM, so each spin moves the time by 12 hours. applySelection reads only the AM_PM
   * field from its value.
   */
  private EnhancedSpinner createDateSpinner() {
    amPmSpinner = new EnhancedSpinner();

    Date initialDate = calendar.getTime();
    SpinnerDateModel model = new SpinnerDateModel(initialDate, null, null, Calendar.AM_PM);
    model.setValue(initialDate);
    model.setCalendarField(Calendar.AM_PM);

    amPmSpinner.setModel(model);
    JSpinner.DateEditor editor = new JSpinner.DateEditor(amPmSpinner, "");
    editor.getTextField().setColumns(2);
    amPmSpinner.setEditor(editor);

    return amPmSpinner;
  }

  private EnhancedSpinner createMinuteSpinner() {
    minuteSpinner = new EnhancedSpinner();

    Date initialDate = calendar.getTime();
    // With no bounds, stepping past minute 59 moves the whole Date into the next hour, but only
    // MINUTE is read back in applySelection.
    SpinnerDateModel model = new SpinnerDateModel(initialDate, null, null, Calendar.MINUTE);
    model.setCalendarField(Calendar.MINUTE);

    String format = strings[4];
    minuteSpinner.setModel(model);
    minuteSpinner.setEditor(new JSpinner.DateEditor(minuteSpinner, format));

    return minuteSpinner;
  }

  /**
   * In 24-hour mode the model steps HOUR_OF_DAY and uses pattern strings[13]. Otherwise it steps
   * HOUR and uses strings[12]. Both step one hour through Calendar.add.
   */
  private EnhancedSpinner createHourSpinner() {
    hourSpinner = new EnhancedSpinner();
    Date initialDate = calendar.getTime();

    SpinnerDateModel model;
    String format = strings[12];

    if (datePicker.is24Hour()) {
      model = new SpinnerDateModel(initialDate, null, null, Calendar.HOUR_OF_DAY);
      format = strings[13];

      if (toggled) {
        model = new SpinnerDateModel(initialDate, null, null, Calendar.HOUR);
      }
    } else {
      model = new SpinnerDateModel(initialDate, null, null, Calendar.HOUR);
    }

    hourSpinner.setModel(model);
    hourSpinner.setEditor(new JSpinner.DateEditor(hourSpinner, format));

    return hourSpinner;
  }

  /**
   * Only sets the Today button's tooltip to the stored today date, so setupPopup must already have
   * created todayButton.
   */
  public void setDateFormat(DateFormat formatter) {
    todayButton.setToolTipText(formatter.format(today.getTime()));
  }

  /**
   * The backward flag chooses the tooltip and icon. The direction value goes unchanged to the
   * listener that steps the month.
   */
  private IconButton createArrowButton(boolean backward, int direction) {
    IconButton button = new IconButton();
    if (backward) {
      button.setToolTipText(Messages.getString(strings[6]));
      button.setIcon(new ArrowIcon(7, 4, NokiaLookAndFeel.getFocusColor(), 7));
    }
    if (!backward || toggled) {
      button.setToolTipText(Messages.getString(strings[5]));
      button.setIcon(new ArrowIcon(7, 4, NokiaLookAndFeel.getFocusColor(), 3));
    }
    button.setPreferredSize(new Dimension(24, 18));
    button.addActionListener(new MonthStepListener(this, direction));
    return button;
  }

  @Override
  public void popupMenuCanceled(PopupMenuEvent evt) {
    setHidingEnabled(true);
  }

  @Override
  public void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
    if (hasFocusWithin() || datePicker.getDisplayComponent().hasFocus()) {
      comboBox.requestFocusInWindow();
    }
  }

  /**
   * Tests the popup itself and then only its direct children. A focused component nested deeper,
   * such as a spinner, is not found by this method.
   */
  private boolean hasFocusWithin() {
    boolean wasToggled = toggled;
    if (isFocusOwner()) return true;
    Component[] components = getComponents();
    int index = 0;
    // With the flag set, the first bounds check is skipped
    boolean checkBounds = !wasToggled;
    while (true) {
      if (checkBounds && index >= components.length) return false;
      if (components[index].isFocusOwner()) return true;
      index++;
      checkBounds = true;
    }
  }

  @Override
  public void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
    setHidingEnabled(true);
    calendarTable.putClientProperty(strings[3], new Point(-1, -1));
  }

  /**
   * One grid cell: a day number and its month relative to displayed (-1 previous, 0 shown, 1
   * next). rebuild sets the today flag after construction.
   */
  private static final class CalendarDay {
    private int dayOfMonth;
    private int monthOffset;
    private boolean today = false;

    CalendarDay(int dayOfMonth, int monthOffset, int yearOffset) {
      this.dayOfMonth = dayOfMonth;
      this.monthOffset = monthOffset;
    }

    private boolean isCurrentMonth() {
      return getMonthOffset() == 0;
    }

    void setToday(boolean today) {
      this.today = today;
    }

    int getDayOfMonth() {
      return dayOfMonth;
    }

    int getMonthOffset() {
      return monthOffset;
    }

    boolean isToday() {
      return today;
    }

    /**
     * DefaultTableCellRenderer shows value.toString(), so this number is the text drawn in each
     * cell.
     */
    @Override
    public String toString() {
      return Integer.toString(dayOfMonth);
    }
  }

  /**
   * A single instance serves every cell. The highlighted, firstRow and firstColumn fields set in
   * getTableCellRendererComponent are read by paintComponent in the same stamp pass, so they must
   * be set on every call.
   */
  private final class DayCellRenderer extends DefaultTableCellRenderer {
    private Border normalBorder;
    private Border selectedBorder;

    private boolean highlighted = false;
    private boolean firstRow = false;
    private boolean firstColumn = false;

    public DayCellRenderer() {
      super();
      // Both draw a focus-colored line inside a 1 px inset. The second adds one more pixel on the
      // left and is used for today's cell in column 0.
      normalBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1), BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor()));
      selectedBorder = BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(1, 2, 1, 1), BorderFactory.createLineBorder(NokiaLookAndFeel.getFocusColor()));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      boolean wasToggled = CalendarPopup.toggled;
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      // The border is reset on every call because the renderer is shared; otherwise the today
      // border would stay on later cells.
      setBorder(BorderFactory.createEmptyBorder(3, 6, 3, 6));
      setHorizontalAlignment(SwingConstants.CENTER);
      setFont(UIManager.getFont(rendererStrings[0]));
      CalendarDay day = (CalendarDay) value;

      // The hover highlight applies only to current-month cells that are not today.
      highlighted = ComponentStates.isRolloverCell(table, row, column) && day.isCurrentMonth() && !day.isToday();
      firstRow = (row == 0);
      firstColumn = (column == 0);

      // Cells from adjacent months stay in the model but show no text and use the blank
      // background. changeSelection also refuses to select them.
      if (day.isCurrentMonth()) {
        if (day.isToday()) {
          setBorder(firstColumn ? selectedBorder : normalBorder);
        }
        if (!isSelected) {
          setBackground(dayBackground);
        }
        if (isSelected || wasToggled) {
          setForeground(UIManager.getColor(rendererStrings[1]));
          if (wasToggled) {
            setText("");
            setBackground(blankBackground);
          }
        }
      } else {
        setText("");
        setBackground(blankBackground);
      }

      if (com.nokia.laf.util.LafSettings.alternate) CalendarPopup.toggled = !wasToggled;
      return this;
    }

    /**
     * Draws the hover rectangle inset by 2 px, with one more pixel on the top and left for the
     * first row and column. A 30x20 cell in row 0, column 3 gets x = 2, y = 3, width 25, height
     * 15.
     */
    @Override
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      if (highlighted) {
        g.setColor(CustomMetalTheme.getFocusHighlightColor());

        // The rendering hints are saved and then restored, so antialiasing does not carry over to
        // later painting with the same Graphics.
        Object settings = com.nokia.laf.util.LafSettings.enableAntialiasing(g);
        int y = (firstRow) ? 1 : 0;
        int x = (firstColumn) ? 1 : 0;
        com.nokia.laf.util.LafSettings.paintFocusRect(g, (Component) this, 2 + x, 2 + y, getWidth() - 5 - x, getHeight() - 4 - y, (Rectangle) null);
        com.nokia.laf.util.LafSettings.restoreRenderingHints(g, settings);
      }
    }
  }

  /**
   * Not focusable, so key focus stays on the popup and its Escape listener. Single-cell selection
   * is enabled.
   */
  private final class CalendarTable extends ExtendedTable {
    public CalendarTable(TableModel model) {
      super(model);
      setTableHeader(new CalendarHeader(getColumnModel()));
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      setCellSelectionEnabled(true);
      setAlternate(false);
      setFocusable(false);
      setBorder(BorderFactory.createEmptyBorder());
      setGridColor(CustomMetalTheme.getGridColor());
      setShowGrid(true);
      addMouseListener(new DayClickHandler());
    }

    /**
     * Requests that land on adjacent-month cells are ignored. Negative rows or columns go straight
     * to the superclass.
     */
    @Override
    public void changeSelection(int row, int column, boolean toggle, boolean extend) {
      if (row >= 0 && column >= 0) {
        CalendarDay day = (CalendarDay) getValueAt(row, column);
        if (!day.isCurrentMonth()) {
          return;
        }
        super.changeSelection(row, column, toggle, extend);
        if (!CalendarPopup.toggled) return;
      }
      super.changeSelection(row, column, toggle, extend);
    }

    /**
     * Draws a one-pixel frame in the grid color around the whole table.
     */
    @Override
    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      g.setColor(CustomMetalTheme.getGridColor());
      g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }

    /**
     * Every cell uses the shared DayCellRenderer, whatever its column class.
     */
    @Override
    public TableCellRenderer getCellRenderer(final int row, final int column) {
      return cellRenderer;
    }

    /**
     * First calls changeSelection with toggle=true on the current cell, which in JTable flips that
     * cell's state and so clears the old selection. It then looks for the cell that matches
     * selected.
     */
    public void setSelection() {
      boolean wasToggled = CalendarPopup.toggled;
      changeSelection(getSelectedRow(), getSelectedColumn(), true, false);
      // The month difference between selected and displayed. For selected January 2025 and
      // displayed December 2024: (2025*12+0) - (2024*12+11) = 1. Only -1, 0 or 1 can appear on the
      // grid, so other values return early.
      int monthOffset = (CalendarPopup.this.selected.get(Calendar.YEAR) * 12 + CalendarPopup.this.selected.get(Calendar.MONTH)) - (CalendarPopup.this.displayed.get(Calendar.YEAR) * 12 + CalendarPopup.this.displayed.get(Calendar.MONTH));
      int dayOfMonth = CalendarPopup.this.selected.get(Calendar.DAY_OF_MONTH);
      if (monthOffset < -1 || monthOffset > 1) {
        return;
      }
      for (int row = 0; row < CalendarPopup.rowCount; row++) {
        for (int column = 0; column < 7; column++) {
          CalendarDay cell = (CalendarDay) getValueAt(row, column);
          if ((cell.getMonthOffset() == monthOffset) && cell.getDayOfMonth() == dayOfMonth) {
            changeSelection(row, column, false, false);
            if (!wasToggled) return;
          }
        }
      }
    }

    /**
     * Acts only when time is disabled. The press has already moved the selection through
     * changeSelection, so the release commits the table's selected cell and closes the popup.
     */
    private final class DayClickHandler extends MouseAdapter {
      @Override
      public void mouseReleased(MouseEvent evt) {
        Point location = evt.getPoint();
        if (!datePicker.isTimeEnabled() && isInside(location)) {
          int row = rowAtPoint(location);
          int col = columnAtPoint(location);
          CalendarDay cell = (CalendarDay) getValueAt(row, col);
          if (cell.isCurrentMonth()) {
            CalendarDay day = (CalendarDay) getValueAt(getSelectedRow(), getSelectedColumn());
            applySelection(day);
            dismiss(true);
          }
        }
      }

      private boolean isInside(Point p) {
        return rowAtPoint(p) >= 0 && columnAtPoint(p) >= 0;
      }
    }
  }

  /**
   * Weekday headers are centred and columns cannot be reordered or resized, so column order always
   * matches weekdayNames.
   */
  private final class CalendarHeader extends JTableHeader {
    public CalendarHeader(TableColumnModel columnModel) {
      super(columnModel);
      SortableHeaderRenderer renderer = new SortableHeaderRenderer() {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
          super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
          setHorizontalAlignment(SwingConstants.CENTER);
          setForeground(headerForeground);
          setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 1));
          return this;
        }
      };
      renderer.setContentAreaFilled(false);
      setDefaultRenderer(renderer);
      setReorderingAllowed(false);
      setResizingAllowed(false);
    }
  }

  /**
   * The weekday names are fixed in the constructor. The cells are rebuilt from displayed on every
   * refresh.
   */
  private final class CalendarModel extends AbstractTableModel {
    Object[][] cells; // Matrix for cells.
    final String[] weekdayNames; // Names of week days

    public CalendarModel() {
      super();
      weekdayNames = new String[7];
      SimpleDateFormat formatter = new SimpleDateFormat(weekdayPattern);

      Calendar calendar = (Calendar) CalendarPopup.this.calendar.clone();
      // Moves to the first day of the current week and formats seven consecutive days. Names of 3
      // or more characters are cut to 3; a 2-character name is kept whole. All are upper-cased.
      calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());

      for (int index = 0; index < weekdayNames.length; index++) {
        String day = formatter.format(calendar.getTime());
        int length = (day.length() >= 3) ? 3 : day.length();
        weekdayNames[index] = day.substring(0, length).toUpperCase();
        calendar.add(Calendar.DATE, 1);
      }
    }

    /**
     * Fills 42 consecutive days starting from the week that holds the 1st. offset starts at -1 and
     * rises each time a day numbered 1 is passed. If the grid starts exactly on the 1st, the first
     * cell already has offset 0 and no previous-month cells appear.
     */
    CalendarModel rebuild() {
      boolean wasToggled = CalendarPopup.toggled;
      Calendar calendar = (Calendar) CalendarPopup.this.displayed.clone();
      calendar.set(Calendar.DATE, 1);
      // Reading DATE forces the Calendar to recompute its fields after set(DATE, 1). The following
      // set of DAY_OF_WEEK then resolves within the week that holds the 1st.
      int dayOfMonth = calendar.get(Calendar.DATE);
      calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
      cells = new Object[CalendarPopup.rowCount][DAYS_IN_WEEK];
      int offset = -1;
      int year = (calendar.get(Calendar.MONTH) == 11) ? -1 : 0;
      for (int row = 0; row < CalendarPopup.rowCount; row++) {
        for (int column = 0; column < DAYS_IN_WEEK; column++) {
          dayOfMonth = calendar.get(Calendar.DATE);
          if (dayOfMonth == 1) {
            offset++;
            if (year == -1) {
              year = 0;
              if (wasToggled && calendar.get(Calendar.MONTH) == 0 && offset == 1) {
                year = 1;
              }
            } else if (calendar.get(Calendar.MONTH) == 0 && offset == 1) {
              year = 1;
            }
          }
          CalendarDay cell = new CalendarDay(dayOfMonth, offset, year);
          // Marks a cell only when its date, month and year all equal the today snapshot.
          cell.setToday(today.get(Calendar.DATE) == calendar.get(Calendar.DATE) && today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR));
          cells[row][column] = cell;
          calendar.add(Calendar.DATE, 1);
        }
      }
      return this;
    }

    @Override
    public int getColumnCount() {
      return 7;
    }

    @Override
    public int getRowCount() {
      return CalendarPopup.rowCount;
    }

    /**
     * cells is null until rebuild runs. setCalendar calls refresh right after building the model,
     * which fills it.
     */
    @Override
    public Object getValueAt(int row, int column) {
      return cells[row][column];
    }

    /**
     * Supplies the header text for each weekday column.
     */
    @Override
    public String getColumnName(int column) {
      return weekdayNames[column];
    }
  }

  private boolean isHidingEnabled() {
    return hidingEnabled;
  }

  private void setHidingEnabled(boolean hidingEnabled) {
    this.hidingEnabled = hidingEnabled;
  }

  // Gives the package's listener classes access to dismissIfInTable
  static void updateHidingInTable(CalendarPopup popup, boolean value) {
    popup.dismissIfInTable(value);
  }

  /**
   * Static and public, so all popups share it. The renderer, the table selection, rebuild and
   * hasFocusWithin read it, and the renderer may flip it while stamping cells.
   */
  public static boolean toggled;

  // Reverses the XOR encoding of the stored strings
  private static String[] decode(String[] encoded, int key0, int key1, int key2, int key3, int key4) {
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
        case 0:
          key = key0;
          break;
        case 1:
          key = key1;
          break;
        case 2:
          key = key2;
          break;
        case 3:
          key = key3;
          break;
        default:
          key = key4;
        }
        chars[i] = (char) (chars[i] ^ key);
      }
      decoded[index] = new String(chars).intern();
    }
    return decoded;
  }
}
