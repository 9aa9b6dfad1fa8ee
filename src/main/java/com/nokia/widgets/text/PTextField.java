/*
 * Extends JTextField with painting and behaviour layered over the standard component. The trailing
 * icon area is reserved in getInsets and located in getIconArea; paintComponent draws the prompt
 * and either the clear or the search icon there, and FieldMouseHandler reacts to clicks and motion
 * in the same area. Validation state is set by validateEntry or resetValidation and read by
 * paintBorder for the red outline and by getToolTipText. Document listeners added through the
 * field are kept in a list that setDocument moves to each new document, together with the field's
 * own RepaintListener.
 */
package com.nokia.widgets.text;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.ToolTipManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.text.Document;

import com.nokia.widgets.icons.CloseButtonIcon;

/**
 * The library's text field. Besides JTextField it
 * <ul>
 * <li>shows a prompt while it is empty,</li>
 * <li>can be a search field, with a search icon at its trailing end,</li>
 * <li>can be clearable: while it holds text a clear button at its trailing end empties it,</li>
 * <li>keeps the document listeners added through it when its document is replaced,</li>
 * <li>checks its entry with validators, on demand or when it loses the focus; an invalid
 * entry is framed in red and its message is the tooltip.</li>
 * </ul>
 */
public class PTextField extends JTextField implements ValidatedComponent, DocumentSource, FeedbackTextField {

    /** The width of the icon area at the trailing end. */
    private static final int ICON_AREA = 18;
    /**
     * Used both for an invalid entry and for the short flashError outline.
     */
    private static final Color ERROR_COLOR = new Color(204, 0, 0);

    // set by the JTextField constructor through setDocument, before the field initialisers run
    private List<DocumentListener> documentListeners;
    /**
     * Has no initialiser and must keep none: setDocument creates it during super(), and an
     * initialiser would then reset the field to null while the listener stays registered, so the
     * next setDocument could not remove it.
     */
    private DocumentListener repaintListener;

    /**
     * Run in the order added; the first that throws ends validation.
     */
    private List<Validator> validators;
    private boolean mandatoryEntry;
    private boolean validateOnFocusLost;
    /**
     * True until a validation fails; paintBorder and getToolTipText read it.
     */
    private boolean entryValid;
    private String validationMessage;
    private String prompt;
    private boolean searchField;
    private boolean clearable;
    private CloseButtonIcon clearIcon;
    /**
     * Set by flashError for about 400 ms; paintBorder outlines the field while it is true.
     */
    private boolean errorShown;

    public PTextField() {
        super();
        // Every constructor calls init after super; the super constructors have already gone
        // through setDocument.
        init();
    }

    public PTextField(int columns) {
        super(columns);
        init();
    }

    public PTextField(String text) {
        super(text);
        init();
    }

    public PTextField(String text, int columns) {
        super(text, columns);
        init();
    }

    public PTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
        init();
    }

    private void init() {
        validators = new ArrayList<Validator>();
        // Starts valid so a new field is not outlined in red before any validation.
        entryValid = true;
        clearIcon = new CloseButtonIcon();
        clearIcon.setFilled(true);
        clearIcon.setIconSize(14);
        clearIcon.setPadding(4);
        // One handler serves both listener kinds: clicks clear, motion sets the cursor.
        FieldMouseHandler handler = new FieldMouseHandler();
        addMouseListener(handler);
        addMouseMotionListener(handler);
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // A temporary focus loss, such as to another window, does not validate; the field
                // is checked only when focus moves elsewhere for good.
                if (validateOnFocusLost && !e.isTemporary()) {
                    validateEntry();
                }
            }
        });
    }

    /**
     * Replaces the document and moves the listeners added through this field to it.
     */
    @Override
    public void setDocument(Document doc) {
        // On the first call, made from inside the JTextField constructor, there is no old document
        // and both listener fields are still null.
        Document old = getDocument();
        if (old != null) {
            // The own listener is detached first so the old document no longer repaints this
            // field.
            old.removeDocumentListener(repaintListener);
            if (documentListeners != null) {
                for (DocumentListener listener : documentListeners) {
                    old.removeDocumentListener(listener);
                }
            }
        }
        super.setDocument(doc);
        if (doc != null) {
            // Created once and reused for every later document.
            if (repaintListener == null) {
                repaintListener = new RepaintListener();
            }
            doc.addDocumentListener(repaintListener);
            if (documentListeners != null) {
                // Listeners are re-added in the order added, so their relative order on the new
                // document matches the old.
                for (DocumentListener listener : documentListeners) {
                    doc.addDocumentListener(listener);
                }
            }
        }
    }

    /**
     * Adds a listener to the document; it stays registered when the document is replaced.
     */
    public void addDocumentListener(DocumentListener listener) {
        if (listener == null) {
            return;
        }
        if (documentListeners == null) {
            documentListeners = new ArrayList<DocumentListener>();
        }
        // A listener added twice is recorded twice and registered twice on the document.
        documentListeners.add(listener);
        getDocument().addDocumentListener(listener);
    }

    public void removeDocumentListener(DocumentListener listener) {
        if (documentListeners != null) {
            // List.remove drops one occurrence, matching the one registration removed from the
            // document.
            documentListeners.remove(listener);
        }
        getDocument().removeDocumentListener(listener);
    }

    /**
     * Adds a document listener that is notified before the field's own listener.
     */
    public void addOuterDocumentListener(DocumentListener listener) {
        // a document notifies the listener added last first
        addDocumentListener(listener);
    }

    /** Sets the text shown while the field is empty. */
    public void setPrompt(String prompt) {
        this.prompt = prompt;
        // Only a repaint: the prompt takes no room, so the layout stays.
        repaint();
    }

    /** Makes the field a search field, which shows a search icon. */
    public void setSearchField(boolean searchField) {
        this.searchField = searchField;
        // Revalidates because getInsets, and with it the preferred size, changes with the icon
        // area.
        revalidate();
        repaint();
    }

    /** Sets whether a clear button is shown while the field holds text. */
    public void setClearable(boolean clearable) {
        this.clearable = clearable;
        revalidate();
        repaint();
    }

    /**
     * Sets the size variant ("mini", "small", "regular" or "large"), kept as the
     * JComponent.sizeVariant client property.
     */
    public void setSizeVariant(String variant) {
        // Stored as a client property for the look and feel to read; revalidated as the size may
        // change.
        putClientProperty("JComponent.sizeVariant", variant);
        revalidate();
        repaint();
    }

    /** Sets whether the entry is validated when the field loses the focus. */
    public void setValidateOnFocusLost(boolean validate) {
        validateOnFocusLost = validate;
    }

    @Override
    public void addValidator(Validator validator) {
        // A null validator is ignored, so validateEntry never meets one.
        if (validator != null) {
            validators.add(validator);
        }
    }

    @Override
    public void removeValidator(Validator validator) {
        validators.remove(validator);
    }

    @Override
    public void setMandatoryEntry(boolean mandatory) {
        mandatoryEntry = mandatory;
    }

    /**
     * Validates the entry: a mandatory entry must not be empty, and every validator
     * must accept it.
     * @return true if the entry is valid
     */
    @Override
    public boolean validateEntry() {
        try {
            // An empty mandatory field fails before any validator runs.
            if (mandatoryEntry && getDocument().getLength() == 0) {
                // The message is whatever this constructor of ValidationException supplies; a null
                // or empty one leaves the ordinary tooltip.
                throw new ValidationException();
            }
            // The first validator that throws ends the loop, and its message is kept.
            for (Validator validator : validators) {
                validator.validate(this);
            }
            // Reached only if nothing threw, so a passing run clears an earlier message.
            entryValid = true;
            validationMessage = null;
        } catch (ValidationException e) {
            entryValid = false;
            validationMessage = e.getMessage();
            // the message is the tooltip, also of a field that has no tooltip text
            ToolTipManager.sharedInstance().registerComponent(this);
        }
        // Repaints so paintBorder shows or drops the red outline.
        repaint();
        return entryValid;
    }

    @Override
    public boolean isEntryValid() {
        return entryValid;
    }

    @Override
    public void resetValidation() {
        // Clears the state without running validators; the outline goes away on the repaint.
        entryValid = true;
        validationMessage = null;
        repaint();
    }

    /** Returns the message of an invalid entry, else the tooltip of the field. */
    @Override
    public String getToolTipText(MouseEvent event) {
        // Only a non-empty message replaces the normal tooltip.
        if (!entryValid && validationMessage != null && validationMessage.length() > 0) {
            return validationMessage;
        }
        return super.getToolTipText(event);
    }

    /** Adds the icon area at the trailing end to the insets. */
    @Override
    public Insets getInsets() {
        // a border may hand out a shared Insets object
        Insets insets = (Insets) super.getInsets().clone();
        // The area is reserved whenever the field is clearable, even while empty and no button
        // shows, so the text does not shift when the first character is typed. Example: a right
        // inset of 3 becomes 21 left to right; right to left the left inset grows instead.
        if (searchField || clearable) {
            if (getComponentOrientation().isLeftToRight()) {
                insets.right += ICON_AREA;
            } else {
                insets.left += ICON_AREA;
            }
        }
        return insets;
    }

    private boolean isClearShown() {
        // The clear button shows only while there is text; an empty clearable field shows nothing
        // there, or the search icon.
        return clearable && getDocument().getLength() > 0;
    }

    /** The area of the icon at the trailing end, or null when no icon is shown. */
    private Rectangle getIconArea() {
        // With both flags on and text present the area holds the clear button; paintComponent then
        // skips the search icon.
        if (!searchField && !isClearShown()) {
            return null;
        }
        // Uses the border's own insets, not getInsets, which already include the icon area and
        // would move it 18 pixels inward. Example: width 200 and right inset 3 give an area from x
        // 179 to 197.
        Insets border = super.getInsets();
        int x = getComponentOrientation().isLeftToRight()
                ? getWidth() - border.right - ICON_AREA : border.left;
        // The area spans the full height, so a click anywhere in that strip counts as on the icon.
        return new Rectangle(x, 0, ICON_AREA, getHeight());
    }

    /** Whether the point is over the icon at the trailing end. */
    public boolean isOverIcon(Point p) {
        Rectangle area = getIconArea();
        return area != null && area.contains(p);
    }

    /** Whether a popup cannot be shown from the field now, as it is not showing. */
    public boolean isPopupBlocked() {
        return !isShowing();
    }

    /** Paints an icon at the given location. */
    public void drawArrow(Graphics g, Icon icon, Point location) {
        icon.paintIcon(this, g, location.x, location.y);
    }

    /** Outlines the field in the error colour for a moment; the look and feel's error feedback. */
    @Override
    public void flashError() {
        errorShown = true;
        repaint();
        // A javax.swing.Timer fires on the event thread, so the flag and repaint are touched
        // there.
        Timer timer = new Timer(400, e -> {
            errorShown = false;
            repaint();
        });
        // One-shot: the outline is cleared once, not toggled.
        timer.setRepeats(false);
        timer.start();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The prompt shows whenever the document is empty, focused or not.
        if (prompt != null && getDocument().getLength() == 0) {
            paintPrompt(g);
        }
        Rectangle area = getIconArea();
        if (area != null) {
            if (isClearShown()) {
                // Centred in the 18-pixel area whatever the icon's size.
                clearIcon.paintIcon(this, g, area.x + (area.width - clearIcon.getIconWidth()) / 2,
                                    area.y + (area.height - clearIcon.getIconHeight()) / 2);
            } else {
                paintSearchIcon(g, area);
            }
        }
    }

    /** Paints the border, and over it the outline of an invalid entry or of the error feedback. */
    @Override
    protected void paintBorder(Graphics g) {
        super.paintBorder(g);
        // Drawn after the border so the red frame covers it.
        if (!entryValid || errorShown) {
            g.setColor(ERROR_COLOR);
            // drawRect covers width+1 by height+1 pixels, hence the -1 to keep the frame inside
            // the component.
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }

    private void paintPrompt(Graphics g) {
        // Uses the full insets, icon area included, so the prompt aligns with the text and stays
        // clear of the trailing icon.
        Insets insets = getInsets();
        FontMetrics fm = g.getFontMetrics(getFont());
        int height = getHeight() - insets.top - insets.bottom;
        // Centres the line box vertically and then moves to the baseline. Example: 20 pixels
        // inside, font height 14 and ascent 11 give top + 3 + 11.
        int y = insets.top + (height - fm.getHeight()) / 2 + fm.getAscent();
        int x = getComponentOrientation().isLeftToRight()
                ? insets.left : getWidth() - insets.right - fm.stringWidth(prompt);
        g.setColor(getDisabledTextColor() != null ? getDisabledTextColor() : Color.GRAY);
        g.setFont(getFont());
        g.drawString(prompt, x, y);
    }

    private void paintSearchIcon(Graphics g, Rectangle area) {
        // Works on a copy so antialiasing, stroke and colour do not leak into later painting;
        // disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(isEnabled() ? Color.DARK_GRAY : Color.GRAY);
        g2.setStroke(new BasicStroke(1.5f));
        // The glass fits an 11-pixel square, a 7-pixel circle plus a handle out to offset 10,
        // centred in the area. Example: area width 18 gives an x offset of 3.
        int x = area.x + (area.width - 11) / 2;
        int y = area.y + (area.height - 11) / 2;
        g2.drawOval(x, y, 7, 7);
        g2.drawLine(x + 7, y + 7, x + 10, y + 10);
        g2.dispose();
    }

    /** Repaints the prompt and the trailing icon when the text changes. */
    private final class RepaintListener implements DocumentListener {

        /**
         * Any change can switch the prompt or the clear button on or off, so every kind of event
         * repaints the whole field.
         */
        public void insertUpdate(DocumentEvent e) {
            repaint();
        }

        public void removeUpdate(DocumentEvent e) {
            repaint();
        }

        public void changedUpdate(DocumentEvent e) {
            repaint();
        }
    }

    /**
     * Handles the mouse over the field: over the trailing icon the cursor is an arrow,
     * and a click on the clear button empties the field.
     */
    protected class FieldMouseHandler extends MouseInputAdapter {

        @Override
        public void mouseReleased(MouseEvent e) {
            // All four checks apply: a disabled or read-only field is never cleared, and only a
            // click on a shown button counts.
            if (isClearShown() && isEnabled() && isEditable() && isOverIcon(e.getPoint())) {
                // setText goes through the document, so the listeners hear the removal and the
                // repaint drops the button.
                setText("");
            }
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            // Also resets to the text cursor when no icon is shown, since isOverIcon is then
            // false.
            setCursor(Cursor.getPredefinedCursor(isOverIcon(e.getPoint())
                    ? Cursor.DEFAULT_CURSOR : Cursor.TEXT_CURSOR));
        }
    }
}
