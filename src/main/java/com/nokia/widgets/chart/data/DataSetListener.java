/*
 * Callbacks that DataSet invokes, with itself and the series concerned, after each add, remove or
 * change report.
 */
package com.nokia.widgets.chart.data;

/**
 * Told when the series of a {@link DataSet} are added, removed or changed.
 */
public interface DataSetListener
{
    void seriesAdded(DataSet dataSet, DataSeries series);

    void seriesRemoved(DataSet dataSet, DataSeries series);

    void seriesChanged(DataSet dataSet, DataSeries series);
}
