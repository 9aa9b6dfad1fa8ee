/*
 * Lets a file chooser list folders, so the user can move between them, and files ending in .csv in
 * any letter case.
 */
package com.nokia.widgets.chart.impl;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows the folders and the CSV files of the chart's export dialog.
 */
public class CsvFileFilter extends FileFilter
{
    public CsvFileFilter(ChartPanel chartPanel)
    {
    }

    @Override
    public boolean accept(File file)
    {
        return file.isDirectory() || file.getName().toLowerCase().endsWith(".csv");
    }

    @Override
    public String getDescription()
    {
        return "CSV (*.csv)";
    }
}
