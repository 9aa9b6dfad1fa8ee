/*
 * Keeps an ordered list of series and notifies registered DataSetListeners when a series is added,
 * removed or reported as changed. Every notification loops over a copy of the listener list, so a
 * listener may add or remove listeners during its callback. getXValues and getYValues merge all
 * series into one list of distinct values, sorted where possible.
 */
package com.nokia.widgets.chart.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The series shown by a chart. Its listeners are told of each series added,
 * removed or changed; a series the set already holds is not added again.
 */
public class DataSet
{
    private final List series = new ArrayList();
    private final List listeners = new ArrayList();

    public DataSet()
    {
    }

    public DataSet(DataSeries[] series)
    {
        // The array is added as it is: duplicates are kept, and no listener is told, since none
        // can be registered yet.
        this.series.addAll(Arrays.asList(series));
    }

    public List getSeries()
    {
        // The live list is returned; adding to it directly bypasses the duplicate check and the
        // events.
        return series;
    }

    public int getSeriesCount()
    {
        return series.size();
    }

    public void addSeries(DataSeries dataSeries)
    {
        // DataSeries does not override equals, so this is an identity check; a second series
        // object with equal contents is still added.
        if (series.contains(dataSeries))
            return;
        series.add(dataSeries);
        Object[] current = listeners.toArray();
        for (int i = 0; i < current.length; i++)
            ((DataSetListener) current[i]).seriesAdded(this, dataSeries);
    }

    public void removeSeries(DataSeries dataSeries)
    {
        // Removing a series the set does not hold does nothing and fires no event.
        if (!series.remove(dataSeries))
            return;
        Object[] current = listeners.toArray();
        for (int i = 0; i < current.length; i++)
            ((DataSetListener) current[i]).seriesRemoved(this, dataSeries);
    }

    /**
     * Tells the listeners that the values of the series have changed.
     */
    public void fireSeriesChanged(DataSeries dataSeries)
    {
        // There is no membership check: listeners are told even about a series that is not in the
        // set.
        Object[] current = listeners.toArray();
        for (int i = 0; i < current.length; i++)
            ((DataSetListener) current[i]).seriesChanged(this, dataSeries);
    }

    /**
     * Removes all series; their values stay as they are.
     */
    public void clear()
    {
        // Removing one series at a time through removeSeries gives each listener one seriesRemoved
        // call per series, in list order.
        while (!series.isEmpty())
            removeSeries((DataSeries) series.get(0));
    }

    /**
     * @return the distinct X values of all series, sorted when they can be compared
     */
    public List getXValues()
    {
        List values = new ArrayList();
        // Distinctness uses equals: series A with X values [3, 1] and B with [1, 2] give [3, 1,
        // 2], which sorts to [1, 2, 3].
        for (int i = 0; i < series.size(); i++)
            addDistinct(values, ((DataSeries) series.get(i)).getXValues());
        return sorted(values);
    }

    /**
     * @return the distinct Y values of all series, sorted when they can be compared
     */
    public List getYValues()
    {
        List values = new ArrayList();
        for (int i = 0; i < series.size(); i++)
            addDistinct(values, ((DataSeries) series.get(i)).getYValues());
        return sorted(values);
    }

    public void addDataSetListener(DataSetListener listener)
    {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeDataSetListener(DataSetListener listener)
    {
        listeners.remove(listener);
    }

    private static void addDistinct(List values, List more)
    {
        for (int i = 0; i < more.size(); i++)
            if (!values.contains(more.get(i)))
                values.add(more.get(i));
    }

    private static List sorted(List values)
    {
        try {
            // Sorting uses natural ordering; mixed kinds such as String and Integer make compareTo
            // throw ClassCastException, which is caught below.
            Collections.sort(values);
        } catch (ClassCastException e) {
            // values of different kinds keep their order
        }
        return values;
    }
}
