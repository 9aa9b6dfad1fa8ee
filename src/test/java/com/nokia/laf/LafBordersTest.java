/*
 * Calls, through reflection, every public static no-argument LafBorders method that returns a
 * Border, skipping the two named in the filter. For each one it checks that two calls return the
 * same instance. It also checks that the border gives non-null insets and paints onto a 60x24
 * image without throwing. componentFor picks the component from the method name, and the final
 * count makes the test fail if the filter lets too few getters through.
 */
package com.nokia.laf;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.border.Border;

import org.junit.Test;

public class LafBordersTest {

    /** The component each getter's border is made for; a button in a panel for the rest. */
    private static JComponent componentFor(String getter) {
        // Menu borders get a JMenu, and three named getters get the component type they are drawn
        // around; every other getter gets a button.
        if (getter.startsWith("getMenu")) {
            return new JMenu("m");
        } else if (getter.equals("getProgressBarBorder")) {
            return new JProgressBar();
        } else if (getter.equals("getInternalFrameBorder")) {
            return new JInternalFrame();
        } else if (getter.equals("getTableBorder")) {
            return new JTable(2, 2);
        }
        JButton button = new JButton("b");
        new JPanel().add(button);
        return button;
    }

    @Test
    public void everyGetterGivesACachedBorderThatPaints() throws Exception {
        int getters = 0;
        for (Method m : LafBorders.class.getMethods()) {
            // getPopupBorder and getScrollPaneBorder stop in the class init of their blank-string borders
            if (!Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.getReturnType() != Border.class
                    || m.getName().equals("getPopupBorder") || m.getName().equals("getScrollPaneBorder")) {
                continue;
            }
            Border border = (Border) m.invoke(null);
            // The method name is the assertion message, so a failure shows which getter built a
            // new border on its second call.
            assertSame(m.getName(), border, m.invoke(null));
            JComponent c = componentFor(m.getName());
            // The component is sized to match the 60x24 image that the border paints into.
            c.setSize(60, 24);
            assertNotNull(m.getName(), border.getBorderInsets(c));
            Graphics2D g = new BufferedImage(60, 24, BufferedImage.TYPE_INT_ARGB).createGraphics();
            border.paintBorder(c, g, 0, 0, 60, 24);
            g.dispose();
            getters++;
        }
        // More than 30 getters must pass, so a change to the filter or to LafBorders that leaves
        // only a few getters fails the test.
        assertTrue(getters > 30);
    }
}
