/*
 * Draws the speedometer from its current properties each time paint runs, shrinking the dial to
 * fit the smaller inner side. tickCount turns either a spacing or a fixed count into major
 * intervals over the whole range and minor intervals within one major interval. angleOf maps each
 * value linearly onto the arc, and drawRadial draws a line along that angle between two distances
 * from the center. Any property change on the component repaints it, and the preferred size is the
 * configured diameter plus insets.
 */
package com.nokia.widgets.speedometer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

/**
 * Paints a {@link Speedometer}: a round dial whose arc runs from the minimum angle to the
 * maximum angle, with major and minor ticks, tick labels, the pointer at the current value,
 * the formatted value and the text. It repaints the dial on each property change.
 * It is installed before the speedometer has a model, so {@link #installUI(JComponent)}
 * does not read the model.
 */
public class SpeedometerUI<T extends Number> extends ComponentUI implements PropertyChangeListener
{
    @Override
    public void installUI(JComponent c)
    {
        // Not opaque, so whatever lies behind the corners outside the round dial stays visible.
        c.setOpaque(false);
        c.addPropertyChangeListener(this);
    }

    @Override
    public void uninstallUI(JComponent c)
    {
        c.removePropertyChangeListener(this);
    }

    /**
     * Every property, whatever its name, repaints the source component; paint reads all settings
     * afresh.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        ((JComponent) evt.getSource()).repaint();
    }

    @Override
    public Dimension getPreferredSize(JComponent c)
    {
        Insets insets = c.getInsets();
        // Twice the radius is the dial's diameter: radius 100 with 5-pixel insets on every side
        // gives 210 by 210.
        int size = ((Speedometer) c).getRadius() * 2;
        return new Dimension(size + insets.left + insets.right, size + insets.top + insets.bottom);
    }

    @Override
    public void paint(Graphics graphics, JComponent c)
    {
        Speedometer<T> speedometer = (Speedometer<T>) c;
        // Without a model nothing is drawn, not even the background circle.
        if (speedometer.getModel() == null)
            return;
        // A copy, so the hints, strokes and fonts set below do not leak into the caller's
        // Graphics; it is disposed at the end.
        Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        Insets insets = c.getInsets();
        int width = c.getWidth() - insets.left - insets.right;
        int height = c.getHeight() - insets.top - insets.bottom;
        // The configured radius shrinks to fit: radius 100 in a 150 by 300 inner area gives 75.
        int radius = Math.min(speedometer.getRadius(), Math.min(width, height) / 2);
        int cx = insets.left + width / 2;
        int cy = insets.top + height / 2;

        if (speedometer.isShowOuterGlow()) {
            Color glow = speedometer.getForeground();
            // Six rings are drawn from the outermost in, with alpha 60 / i: 10, 12, 15, 20, 30,
            // then 60 nearest the dial, so the glow fades outward.
            for (int i = 6; i > 0; i--) {
                g.setColor(new Color(glow.getRed(), glow.getGreen(), glow.getBlue(), 60 / i));
                g.fillOval(cx - radius - i, cy - radius - i, 2 * (radius + i), 2 * (radius + i));
            }
        }
        g.setColor(speedometer.getBackground());
        g.fillOval(cx - radius, cy - radius, 2 * radius, 2 * radius);

        double min = speedometer.getMinimum().doubleValue();
        double max = speedometer.getMaximum().doubleValue();
        // Ticks, labels and pointer are measured from this inner radius, which keeps the margin
        // free at the rim.
        int dialRadius = radius - speedometer.getInnerMargin();

        // With min 0, max 200 and tick spacing 20 there are 10 major intervals; with no spacing
        // the configured major count is used.
        int majorCount = tickCount(speedometer.getTickSpacing(), min, max, speedometer.getMajorTickCount());
        // Minor spacing is measured within one major interval: 200 / 10 = 20 wide with minor
        // spacing 5 gives 4 minor intervals, so 3 minor ticks fall between each pair of majors.
        // Math.max keeps a count of 0 from dividing by zero.
        int minorCount = tickCount(speedometer.getMinorTickSpacing(), 0, (max - min) / Math.max(1, majorCount),
                speedometer.getMinorTickCount());
        g.setColor(speedometer.getForeground());
        g.setFont(speedometer.getFont());
        FontMetrics metrics = g.getFontMetrics();
        // i runs to majorCount inclusive, so both ends of the range get a tick: 10 intervals give
        // 11 ticks.
        for (int i = 0; i <= majorCount; i++) {
            double value = min + (max - min) * i / Math.max(1, majorCount);
            double angle = angleOf(speedometer, value, min, max);
            if (speedometer.isPaintMajorTicks()) {
                g.setStroke(new BasicStroke(3f));
                drawRadial(g, cx, cy, angle, dialRadius - 14, dialRadius);
            }
            // The last major tick has no interval after it, so minor ticks stop there.
            if (speedometer.isPaintMinorTicks() && i < majorCount) {
                g.setStroke(new BasicStroke(1f));
                for (int j = 1; j < minorCount; j++) {
                    double minorValue = value + (max - min) / Math.max(1, majorCount) * j / minorCount;
                    drawRadial(g, cx, cy, angleOf(speedometer, minorValue, min, max), dialRadius - 7, dialRadius);
                }
            }
            if (speedometer.isPaintLabels()) {
                String label = speedometer.formatTickLabel(value);
                // Wider labels are pulled further in, past the 14-pixel major ticks, so long texts
                // stay clear of the rim.
                int labelRadius = dialRadius - 18 - metrics.getHeight() / 2 - metrics.stringWidth(label) / 2;
                int x = cx + (int) (labelRadius * Math.cos(angle)) - metrics.stringWidth(label) / 2;
                // Shifting by half the width and half the ascent roughly centers the text on the
                // point at that angle.
                int y = cy + (int) (labelRadius * Math.sin(angle)) + metrics.getAscent() / 2;
                g.drawString(label, x, y);
            }
        }

        double value = speedometer.getValue().doubleValue();
        // Value and text sit a third of the radius below the center; the text moves one line lower
        // when the value is shown.
        int textY = cy + radius / 3;
        if (speedometer.isValueDisplayed()) {
            g.setFont(speedometer.getCurrentValueFont());
            drawCentered(g, speedometer.formatValue(value), cx, textY);
            textY += g.getFontMetrics().getHeight();
        }
        String text = speedometer.getText();
        if (text != null && text.length() > 0) {
            g.setFont(speedometer.getTextFont());
            drawCentered(g, text, cx, textY);
        }

        g.setColor(speedometer.getPointerColor());
        g.setStroke(new BasicStroke(4f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // The pointer value is clamped into the range so the needle stays on the arc, while the
        // printed value stays unclamped. It is drawn over the text and ends 4 pixels inside the
        // dial radius; the 16-pixel hub is drawn last.
        drawRadial(g, cx, cy, angleOf(speedometer, Math.max(min, Math.min(max, value)), min, max), 0, dialRadius - 4);
        g.fillOval(cx - 8, cy - 8, 16, 16);
        g.dispose();
    }

    /**
     * @return the number of intervals given by the spacing, or the count if there is no spacing
     */
    private static int tickCount(Number spacing, double min, double max, int count)
    {
        // A missing or non-positive spacing falls back to the count; otherwise the span is divided
        // by the spacing and rounded, so 0 to 100 with spacing 30 gives 3.
        if (spacing == null || spacing.doubleValue() <= 0)
            return count;
        return (int) Math.round((max - min) / spacing.doubleValue());
    }

    private static double angleOf(Speedometer speedometer, double value, double min, double max)
    {
        // The fraction is 0 at min and 1 at max, and an empty range puts every value at the
        // minimum angle. With min 0, max 200 and angles 2.0 to 6.0 radians, value 50 maps to 2.0 +
        // 0.25 * 4.0 = 3.0; values outside the range land beyond the arc.
        double fraction = max == min ? 0 : (value - min) / (max - min);
        return speedometer.getMinAngle() + fraction * (speedometer.getMaxAngle() - speedometer.getMinAngle());
    }

    private static void drawRadial(Graphics2D g, int cx, int cy, double angle, int from, int to)
    {
        // Angles are in radians; since screen y grows downward, a growing angle turns clockwise.
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        g.drawLine(cx + (int) (from * cos), cy + (int) (from * sin), cx + (int) (to * cos), cy + (int) (to * sin));
    }

    private static void drawCentered(Graphics2D g, String text, int cx, int y)
    {
        // x moves left by half the text width; y is the baseline, not the center.
        g.drawString(text, cx - g.getFontMetrics().stringWidth(text) / 2, y);
    }
}
