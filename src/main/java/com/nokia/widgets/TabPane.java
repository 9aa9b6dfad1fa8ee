package com.nokia.widgets;

import javax.swing.JTabbedPane;

/**
 * The tabbed pane of the widget set.
 */
public class TabPane extends JTabbedPane {
}
