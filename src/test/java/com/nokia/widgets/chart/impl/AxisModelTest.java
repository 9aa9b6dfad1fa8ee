/*
 * Checks how category, decimal and date axes map a value to a relative position between 0 and 1.
 * It also checks that adding a span range and a label range each notify the axis listeners once.
 */
package com.nokia.widgets.chart.impl;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

import com.nokia.widgets.chart.Axis;
import com.nokia.widgets.chart.AxisFactory;
import com.nokia.widgets.chart.AxisListener;

public class AxisModelTest {

    @Test
    public void valuesArePlacedByKindAndRangesTellTheListeners() {
        AxisModel category = (AxisModel) AxisFactory.createDefaultAxis(2, "x", Arrays.asList("a", "b", "c", "d", "e"));
        // Categories map by index: "c" is index 2 of 5 values, and 2 / (5 - 1) = 0.5.
        assertEquals(0.5, category.getRelativePosition("c"), 1e-9);

        AxisModel decimal = (AxisModel) AxisFactory.createDecimalAxis(0, "y", Arrays.asList(0.0, 1.0, 10.0));
        // A decimal axis maps linearly over 0 to 10, so 1.0 gives 1 / 10 = 0.1.
        assertEquals(0.1, decimal.getRelativePosition(1.0), 1e-9);
        assertEquals(0, decimal.getPosition());

        AxisModel dates = (AxisModel) AxisFactory.createDateAxis(2, "t", Arrays.asList(new Date(1000), new Date(5000)));
        // A date axis maps by time: (2000 - 1000) / (5000 - 1000) = 0.25.
        assertEquals(0.25, dates.getRelativePosition(new Date(2000)), 1e-9);

        final int[] changes = new int[1];
        dates.addAxisListener(new AxisListener() {
            public void axisChanged(Axis axis) {
                changes[0]++;
            }
        });
        dates.addSpanRange(new Date(1000), new Date(2000), "busy");
        dates.addLabelRange(new Date(3000), new Date(4000));
        // One notification per added range gives 2. The span range keeps its detail text.
        assertEquals(2, changes[0]);
        assertEquals("busy", dates.getSpanRanges().get(0).getDetail());
    }
}
