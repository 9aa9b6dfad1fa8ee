/*
 * The contract of a chart component: named properties, axes by position, a title, repaint control,
 * clearing, and export to an image, the clipboard and CSV. asPanel gives the Swing panel to place
 * in a layout.
 */
package com.nokia.widgets.chart;

import java.awt.Image;
import java.util.Map;

import javax.swing.JPanel;

/**
 * A chart panel: its properties, axes, title and exports.
 */
public interface IChartPanel
{
    void setProperty(String name, Object value);

    Object getPropertyByName(String name);

    Map getProperties();

    JPanel asPanel();

    void setAxis(Axis axis);

    Axis getAxis(int position);

    void setAutomaticRepaintEnabled(boolean enabled);

    void setTitle(Object title);

    void clearAll();

    void exportImage(String fileName);

    Image createImage();

    void copyDataToClipboard();

    void exportCsv(String csvFileName);

    void showExportDialog();
}
