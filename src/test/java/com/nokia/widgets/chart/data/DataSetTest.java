/*
 * Checks a data set's series list and the events it sends. Adding a series already present is
 * ignored, and removing one that is already gone fires nothing. clear removes the rest with one
 * event each. The x and y value lists gather the values of all series, sorted and without
 * duplicates.
 */
package com.nokia.widgets.chart.data;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DataSetTest {

    @Test
    public void seriesAreAddedOnceAndTheListenersToldOfEachChange() {
        final List<String> events = new ArrayList<String>();
        DataSet dataSet = new DataSet();
        dataSet.addDataSetListener(new DataSetListener() {
            public void seriesAdded(DataSet set, DataSeries series) {
                events.add("added " + series.getName());
            }

            public void seriesRemoved(DataSet set, DataSeries series) {
                events.add("removed " + series.getName());
            }

            public void seriesChanged(DataSet set, DataSeries series) {
                events.add("changed " + series.getName());
            }
        });
        DataSeries cpu = DataSeries.create("cpu", null, Arrays.asList(3, 1), Arrays.asList(30, 10));
        DataSeries memory = DataSeries.create("memory", null, Arrays.asList(2, 3), Arrays.asList(5, 6));
        dataSet.addSeries(cpu);
        dataSet.addSeries(memory);
        dataSet.addSeries(cpu);
        // The x values 3, 1 and 2, 3 merge to 1, 2, 3, with 3 kept once. The y values 30, 10, 5, 6
        // sort to 5, 6, 10, 30.
        assertEquals(Arrays.asList(1, 2, 3), dataSet.getXValues());
        assertEquals(Arrays.asList(5, 6, 10, 30), dataSet.getYValues());

        dataSet.removeSeries(cpu);
        dataSet.removeSeries(cpu);
        dataSet.fireSeriesChanged(memory);
        dataSet.clear();
        // There is exactly one added event per distinct series and one removed event for cpu
        // despite two removals. The changed event comes only from the explicit fire, and clear
        // then removes memory.
        assertEquals(Arrays.asList("added cpu", "added memory", "removed cpu", "changed memory", "removed memory"), events);
        assertEquals(0, dataSet.getSeriesCount());
        // Clearing the set leaves the series' own entries untouched: memory still has its 2.
        assertEquals(2, memory.getEntryCount());
    }
}
