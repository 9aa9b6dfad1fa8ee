package com.nokia.widgets.speedometer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.util.Locale;

import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The speedometer reads its fonts under hidden (here blank) UIManager keys; the test
 * supplies a font under that key, as the look and feel would.
 */
public class SpeedometerTest {

    private static Locale locale;

    @BeforeClass
    public static void setUpFont() {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        UIManager.put("", new Font(Font.DIALOG, Font.PLAIN, 12));
    }

    @AfterClass
    public static void removeFont() {
        UIManager.put("", null);
        Locale.setDefault(locale);
    }

    @Test
    public void valuesAndTickLabelsAreFormattedByTheValueType() {
        Speedometer<Double> speedometer = new Speedometer<Double>(42.25, 0.0, 100.0);
        assertEquals("42.2", speedometer.formatValue(speedometer.getValue()));
        assertEquals("20", speedometer.formatTickLabel(20.0));
        assertEquals("7", new Speedometer<Integer>(7, 0, 10).formatValue(7.4));
    }

    @Test
    public void theUiPaintsTheDialAndThePointer() {
        Speedometer<Double> speedometer = new Speedometer<Double>(75.0, 0.0, 100.0);
        speedometer.setPointerColor(new Color(0, 200, 0));
        speedometer.setText("km/h");
        speedometer.setSize(speedometer.getPreferredSize());
        assertEquals(368, speedometer.getWidth());
        BufferedImage image = new BufferedImage(368, 368, BufferedImage.TYPE_INT_ARGB);
        speedometer.paint(image.getGraphics());

        assertEquals(Color.BLACK.getRGB(), image.getRGB(184, 60));
        int pointer = 0;
        for (int x = 184; x < 368; x++)
            for (int y = 0; y < 184; y++)
                if (image.getRGB(x, y) == new Color(0, 200, 0).getRGB())
                    pointer++;
        assertTrue(pointer > 50);
    }
}
