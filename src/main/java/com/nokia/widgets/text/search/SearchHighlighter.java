package com.nokia.widgets.text.search;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.HighlightColors;
import com.nokia.widgets.util.Messages;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Position;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTMLDocument;

/**
 * Search bar that highlights the matches of its query in a text pane and lets
 * the user step through them.
 */
@SuppressWarnings("PMD")
public class SearchHighlighter extends SearchBar implements DocumentListener {

    /**
     * Generated serial version UID.
     */
    private static final long serialVersionUID = -6226248209564142864L;

    /**
     * Styled document for applying highlights.
     */
    private StyledDocument styledDocument;

    /**
     * Whether the text restored when the search is cleared is bold.
     */
    private final boolean highlightBold;

    /**
     * Text color restored over the {@link #textPane} when the search is
     * cleared.
     */
    private final Color matchColor;

    /**
     * Text pane to highlight. The caret will be moved to the matching area.
     */
    private final JTextPane textPane;

    /**
     * Highlighter applied to the {@link #textPane}.
     */
    private final Highlighter highlighter = new DefaultHighlighter();

    /**
     * Iterator over the search result.
     */
    private ListIterator<Object[]> matchIterator = null;

    /**
     * List of matches; each entry holds the offset, the length and the
     * highlight tag.
     */
    private List<Object[]> matches = new ArrayList<Object[]>();

    /**
     * Style applied to matches that are not selected.
     */
    private MutableAttributeSet plainStyle;

    /**
     * Style used to draw the selected match.
     */
    private MutableAttributeSet selectedStyle;

    /**
     * Style restored over the whole document when the search is cleared.
     */
    private MutableAttributeSet matchStyle;

    /**
     * Current match.
     */
    private Object[] currentMatch = null;

    /**
     * Painter used to draw a highlight around the current match.
     */
    private final Highlighter.HighlightPainter selectedPainter =
        new DefaultHighlighter.DefaultHighlightPainter(
            HighlightColors.getCurrentMatchColor());

    /**
     * Painter to draw all other matches.
     */
    private final Highlighter.HighlightPainter matchPainter =
        new DefaultHighlighter.DefaultHighlightPainter(
            HighlightColors.getMatchColor());

    private static final String[] lookupStrings;

    static {
        String[] encoded = { "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // Each character is XORed with a five-value key
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 84;
                        break;
                    case 1:
                        key = 78;
                        break;
                    case 2:
                        key = 1;
                        break;
                    case 3:
                        key = 118;
                        break;
                    default:
                        key = 106;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        lookupStrings = decoded;
    }

    /**
     * Initializes the widget.
     * 
     * @param textPane
     *            Text component to search for.
     */
    public SearchHighlighter(JTextPane textPane) {
        this(textPane, Color.BLACK, false);
    }

    /**
     * Initializes widget.
     * 
     * @param textPane
     *            Text component to search for patterns within.
     * @param matchColor
     *            Text color restored when the search is cleared.
     * @param bold
     *            Whether the restored text is bold.
     */
    public SearchHighlighter(JTextPane textPane, Color matchColor, boolean bold) {
        int counter = SearchBar.guardFlag;
        this.textPane = textPane;
        this.matchColor = matchColor;
        this.highlightBold = bold;
        searchField = new HintTextField();
        initComponents();
        setupStyles();
        searchField.getDocument().addDocumentListener(this);
        if (LafSettings.flag) {
            counter++;
            SearchBar.guardFlag = counter;
        }
    }

    /**
     * Adds new match record.
     * 
     * @param position
     *            Starting position.
     * @param length
     *            Length of the match.
     * @param highlightObject
     *            {@link #highlighter} object to remove when the match is
     *            selected.
     */
    private void addMatch(int position, int length, Object highlightObject) {
        Object[] match = new Object[3];
        match[0] = position;
        match[1] = length;
        match[2] = highlightObject;
        matches.add(match);
        matchIterator = matches.listIterator();
    }

    /**
     * Setups the text style.
     */
    private void setupStyles() {
        textPane.setHighlighter(highlighter);
        // "textPane" is a JTextPane instance
        styledDocument = textPane.getStyledDocument();
        selectedStyle = createStyle(true, Color.WHITE);
        plainStyle = createStyle(true, Color.BLACK);
        matchStyle = createStyle(highlightBold, matchColor);
    }

    /**
     * Creates style.
     * 
     * @param bold
     *            Whether to apply bold.
     * @param color
     *            Color to apply.
     * @return Style attribute set.
     */
    private MutableAttributeSet createStyle(boolean bold, Color color) {
        MutableAttributeSet attrs = new SimpleAttributeSet();
        StyleConstants.setBold(attrs, bold);
        StyleConstants.setForeground(attrs, color);
        return attrs;
    }

    /**
     * Selects the match.
     * 
     * @param match
     *            Match to select.
     */
    private void selectMatch(Object[] match) {
        // Cast to integer
        Integer off1 = (Integer) match[0];
        Integer len1 = (Integer) match[1];
        Object highlight2 = match[2];
        if (null != currentMatch) {
            // Cast to integer.
            int currentMatchStartAndOffset = (Integer) currentMatch[0];
            int currentMatchStartAndlength = (Integer) currentMatch[1];
            applyPlainStyle(currentMatchStartAndOffset,
                currentMatchStartAndlength);
            Object currentMatchObj = currentMatch[2];
            highlighter.removeHighlight(currentMatchObj);
            try {
                if (matches.size() > 1) {
                    Object currentMatchHighlight =
                        highlighter.addHighlight(currentMatchStartAndOffset,
                            currentMatchStartAndOffset
                                + currentMatchStartAndlength, matchPainter);
                    currentMatch[2] = currentMatchHighlight;
                }
            } catch (BadLocationException e) {
                // This should never occur as the positions we're given are
                // positions within the actual text field
            }
        }
        highlighter.removeHighlight(highlight2);
        try {
            currentMatch = match;
            Object newCurrentMatchHighlight =
                highlighter.addHighlight(off1, off1 + len1, selectedPainter);
            currentMatch[2] = newCurrentMatchHighlight;
            textPane.setCaretPosition(off1);
            styledDocument.setCharacterAttributes(off1, len1, selectedStyle,
                false);
        } catch (BadLocationException e) {
            // This should never occur as the positions we're given are
            // positions within the actual text field
        }
    }

    /**
     * Applies plain style.
     * 
     * @param offset
     *            Offset at which to start the style.
     * @param length
     *            Length of the styling.
     */
    private void applyPlainStyle(int offset, int length) {
        styledDocument
            .setCharacterAttributes(offset, length, plainStyle, false);
    }

    @Override
    public void changedUpdate(DocumentEvent arg0) {

    }

    /**
     * Clear the records.
     */
    private void clearMatches() {
        matches.clear();
        matchIterator = matches.listIterator();
        previousSearchDirection = null;
    }

    /**
     * Set the search direction.
     * 
     * @param newBias
     *            Direction in which we search (to top of the document or to the
     *            bottom of the document).
     */
    private void setBias(Position.Bias newBias) {
        int counter = SearchBar.guardFlag;
        if (previousSearchDirection == null) {
            previousSearchDirection = newBias;
            if (counter == 0) {
                return;
            }
        }
        if (!previousSearchDirection.equals(newBias)) {
            // reverse our new bias, as we are actually looking at the previous
            // item in the ListIterator
            if (previousSearchDirection == Position.Bias.Backward) {
                // next (no need to get the item, just skipping ahead)
                stepForward();
                if (counter != 0) {
                    stepBackward();
                }
            } else {
                // previous
                stepBackward();
            }
            previousSearchDirection = newBias;
        }
    }

    /**
     * Gets count of matches.
     * 
     * @return matches count.
     */
    public Integer getMatchCount() {
        if (searchField.getText().isEmpty()) {
            return null;
        }
        return matchCount;
    }

    /**
     * Gets next match.
     * 
     * @return Next match to select.
     */
    private Object[] nextMatch() {
        if (matches.isEmpty()) {
            return null;
        }
        setBias(Position.Bias.Forward);
        return stepForward();
    }

    /**
     * Steps forward through the matches.
     * 
     * @return Next match to select.
     */
    private Object[] stepForward() {
        Object[] returnObject = null;
        if (matchIterator.hasNext()) {
            returnObject = matchIterator.next();
        } else {
            matchIterator = matches.listIterator();
            if (matchIterator.hasNext()) {
                returnObject = matchIterator.next();
            } else {
                returnObject = null;
            }
        }
        return returnObject;
    }

    /**
     * Go to previous match.
     * 
     * @return Previous match found.
     */
    private Object[] previousMatch() {
        // if there are no matches exit immediately
        if (matches.isEmpty()) {
            return null;
        }
        setBias(Position.Bias.Backward);
        return stepBackward();
    }

    /**
     * Steps backward through the matches.
     * 
     * @return Previous match found.
     */
    private Object[] stepBackward() {
        Object[] returnObject = null;
        if (matchIterator.hasPrevious()) {
            returnObject = matchIterator.previous();
        } else {
            matchIterator = matches.listIterator(matches.size());
            if (matchIterator.hasPrevious()) {
                returnObject = matchIterator.previous();
            } else {
                returnObject = null;
            }
        }
        return returnObject;
    }

    /*
     * Document listener methods
     */
    @Override
    public void insertUpdate(DocumentEvent e) {
        runSearch();
    }

    @Override
    protected void onForward(ActionEvent e) {
        Object[] match = nextMatch();
        if (match != null) {
            selectMatch(match);
        }
    }

    @Override
    protected void onBackward(ActionEvent e) {
        Object[] match = previousMatch();
        if (match != null) {
            selectMatch(match);
        }
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        runSearch();
    }

    /**
     * Clears search results.
     */
    public void clearSearch() {
        if (currentMatch != null) {
            applyPlainStyle((Integer) currentMatch[0],
                (Integer) currentMatch[1]);
            currentMatch = null;
        }
        Document doc = textPane.getDocument();
        if (matchCount > 0) {
            styledDocument.setCharacterAttributes(0, doc.getLength(),
                matchStyle, false);
        }
        matchCount = 0;
        clearMatches();
        highlighter.removeAllHighlights();
        setNavigationEnabled(false);
        updateMatchCount();
        clearMatches();
    }

    /**
     * Runs pattern matching of text given in search field.
     */
    private void runSearch() {
        int counter = SearchBar.guardFlag;
        clearSearch();
        String searchString = searchField.getText();
        int length = searchString.length();
        updateMatchCount();
        if (length == 0) {
            return;
        }
        Document doc = textPane.getDocument();
        Pattern p =
            Pattern.compile(Pattern.quote(searchString),
                Pattern.CASE_INSENSITIVE);
        try {
            String text = doc.getText(0, doc.getLength());
            Matcher m = p.matcher(text);
            boolean skipFind = counter != 0;
            while (skipFind || m.find()) {
                int position = m.start();
                int end = m.end();
                Object highlightObject = highlighter.addHighlight(position, end,
                    matchPainter);
                styledDocument.setCharacterAttributes(position, length,
                    plainStyle, false);
                addMatch(position, length, highlightObject);
                matchCount += 1;
                skipFind = false;
            }
        } catch (BadLocationException e2) {
            // nothing to do
        }
        if (matchCount > 0) {
            setNavigationEnabled(true);
            onForward(new ActionEvent(this, 0, ""));
        }
        updateMatchCount();
        cleanHtml(doc);
    }

    /**
     * Applies the replacement patterns to the text of an HTML document; the
     * result is not used.
     * 
     * @param document
     *            Document object to process.
     */
    private void cleanHtml(Document document) {
        if (document == null || !(document instanceof HTMLDocument)) {
            return;
        }
        try {
            String text = document.getText(0, document.getLength());
            text = text.replaceAll("", lookupStrings[1]);
            text = text.replaceAll("", lookupStrings[2]);
            text = text.replaceAll("", lookupStrings[5]);
            text = text.replaceAll("", lookupStrings[3]);
            text = text.replaceAll("", lookupStrings[0]);
            text = text.replaceAll("\n", lookupStrings[4]);
        } catch (BadLocationException e) {
            // this should be ok
        }
    }

    /**
     * Sets the query in the {@link #searchField}.
     * 
     * @param query
     *            Query to display in the {@link #searchField}.
     */
    public void setQuery(String query) {
        searchField.setText(query);
    }

    /**
     * Sets text to search to the {@link #searchField}.
     * 
     * @param text
     *            Text to display in the {@link #searchField}.
     */
    public void setSearchText(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                searchField.setText(text);
            }
        });
    }

    /**
     * Text field used for entering the search query.
     */
    private class HintTextField extends PTextField {

        private static final String lookupStrings;

        static {
            char[] chars = "".toCharArray();
            int position = 0;
            // Each character is XORed with a five-value key
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 42;
                        break;
                    case 1:
                        key = 94;
                        break;
                    case 2:
                        key = 15;
                        break;
                    case 3:
                        key = 34;
                        break;
                    default:
                        key = 55;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            lookupStrings = new String(chars).intern();
        }

        @Override
        public String getToolTipText(MouseEvent event) {
            if (isOverIcon(event.getPoint())) {
                return Messages.getString(lookupStrings);
            } else {
                return super.getToolTipText(event);
            }
        }
    }
}
