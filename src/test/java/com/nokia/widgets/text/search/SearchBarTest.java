/*
 * Tests SearchBar's navigation buttons and its match counter. An anonymous subclass builds the
 * components and records the forward and backward handlers, so clicks can be checked without a
 * search behind them. The counter part sets matchCount directly and checks that updateMatchCount
 * caps it and clears the label when the search field is empty.
 */
package com.nokia.widgets.text.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SearchBarTest {

    @Test
    public void buttonsStepAndTheMatchCountIsCapped() {
        final List<String> calls = new ArrayList<String>();
        SearchBar bar = new SearchBar() {
            {
                // The components are created here, in the instance initializer, before the test
                // touches the buttons or fields.
                initComponents();
            }

            @Override
            protected void onForward(ActionEvent e) {
                calls.add("next");
            }

            @Override
            protected void onBackward(ActionEvent e) {
                calls.add("previous");
            }
        };
        // Navigation starts disabled, and setNavigationEnabled(true) turns on the buttons.
        assertFalse(bar.nextButton.isEnabled());
        bar.setNavigationEnabled(true);
        bar.nextButton.doClick();
        bar.previousButton.doClick();
        assertEquals(2, calls.size());
        assertEquals("next", calls.get(0));
        assertEquals("previous", calls.get(1));

        bar.searchField.setText("x");
        bar.setMaxSearchCount(200);
        // A count of 250 with a maximum of 200 is cut to 200, and the label shows some text.
        bar.matchCount = 250;
        bar.updateMatchCount();
        assertEquals(200, bar.matchCount);
        assertTrue(bar.matchCountLabel.getText().length() > 0);
        // With the search field emptied, updating clears the label completely.
        bar.clearSearchField();
        bar.updateMatchCount();
        assertEquals("", bar.matchCountLabel.getText());
    }
}
