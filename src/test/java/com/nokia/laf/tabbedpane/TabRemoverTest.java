/*
 * Checks that removing a tab first asks the listeners registered on the tabbed pane, keeps the tab
 * when one vetoes, and reports only removals that happened. The listener is attached through a
 * static method on the pane before the remover for that pane is created.
 */
package com.nokia.laf.tabbedpane;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.junit.Test;

import com.nokia.widgets.TabEvent;
import com.nokia.widgets.TabEventListener;

public class TabRemoverTest {

    @Test
    public void listenersAreAskedAndAVetoKeepsTheTab() {
        JTabbedPane tabs = new JTabbedPane();
        tabs.add("keep", new JPanel());
        tabs.add("drop", new JPanel());
        final List<String> removed = new ArrayList<String>();
        TabRemover.addTabEventListener(tabs, new TabEventListener() {
            public boolean removeOk(TabEvent event) {
                // The veto goes by title: only the tab titled keep is refused.
                return !"keep".equals(((JTabbedPane) event.getSource()).getTitleAt(event.getIndex()));
            }

            public void tabRemoved(TabEvent event) {
                removed.add("removed " + event.getIndex());
            }
        });
        TabRemover remover = new TabRemover(tabs);
        // Index 0 is keep and is vetoed, so the count stays 2. Index 1 is drop and is removed, so
        // tabRemoved reports only index 1.
        remover.removeTab(0);
        assertEquals(2, tabs.getTabCount());
        remover.removeTab(1);
        assertEquals(1, tabs.getTabCount());
        assertEquals("keep", tabs.getTitleAt(0));
        assertEquals("[removed 1]", removed.toString());
    }
}
