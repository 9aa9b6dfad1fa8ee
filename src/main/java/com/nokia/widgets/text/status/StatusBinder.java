package com.nokia.widgets.text.status;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.ColorConstants;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Comparator;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.text.JTextComponent;

/**
 * General binder class for holding the initial data in the components and
 * notifies with coloring.
 * 
 */
@SuppressWarnings("PMD")
public abstract class StatusBinder implements PropertyChangeListener {

    /**
     * Default comparator used when unspecified.
     */
    private static Comparator<Object> defaultComparator;

    /**
     * Component to which the binder is attached.
     */
    protected JComponent component;

    /**
     * Counter advanced while {@link LafSettings#flag} is set.
     */
    public static int updateCount;

    private static final String[] lookupStrings;

    static {
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // Each character is XORed with a five-value key
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 88;
                        break;
                    case 1:
                        key = 73;
                        break;
                    case 2:
                        key = 100;
                        break;
                    case 3:
                        key = 107;
                        break;
                    default:
                        key = 79;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        lookupStrings = decoded;
        defaultComparator = new ValueComparator();
    }

    /**
     * Creates {@code StatusBinder} for {@link JTextComponent}.
     * 
     * @param component
     *            {@link JTextComponent} to be wrapped by {@code StatusBinder}.
     * @return New instance of {@code StatusBinder}.
     */
    public static StatusBinder forTextComponent(JTextComponent component) {
        return new TextComponentStatusBinder(component);
    }

    /**
     * Creates {@code StatusBinder} for {@link JSpinner}.
     * 
     * @param spinner
     *            {@link JSpinner} to be wrapped by {@code StatusBinder}.
     * @return New instance of {@code StatusBinder}.
     */
    public static StatusBinder forSpinner(JSpinner spinner) {
        return new SpinnerStatusBinder(spinner);
    }

    /**
     * Creates {@code StatusBinder} for {@link JComboBox}.
     * 
     * @param component
     *            Component to be wrapped by {@code StatusBinder}.
     * @return New instance of {@code StatusBinder}.
     */
    public static StatusBinder forComboBox(JComboBox component) {
        return new ComboBoxStatusBinder(component);
    }

    /**
     * Creates {@code StatusBinder} for {@link AbstractButton}.
     * 
     * @param button
     *            {@link AbstractButton} to be wrapped by {@code StatusBinder}.
     * @return New instance of {@code StatusBinder}.
     */
    public static StatusBinder forButton(AbstractButton button) {
        return new ButtonStatusBinder(button);
    }

    /**
     * Creates a new StatusBinder for {@code component}.
     * 
     * @param component
     *            Component to be wrapped by {@code StatusBinder}.
     */
    public StatusBinder(JComponent component) {
        this.component = component;
    }

    /**
     * Setups the listener for PropertyChange event.
     */
    protected void attach() {
        component.addPropertyChangeListener(this);
    }

    /**
     * Removes the listener for PropertyChange event.
     */
    protected void detach() {
        component.removePropertyChangeListener(this);
    }

    /**
     * Removes this listener for PropertyChange event.
     * 
     * @param component
     *            Object to be used.
     */
    public void dispose(JComponent component) {
        detach();
    }

    /**
     * Event handler for propertyChange. Updates status.
     * 
     * @param event
     *            Object to be used.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Only update the status when the watched property changes
        if (lookupStrings[4].equals(event.getPropertyName())) {
            updateStatus();
        }
    }

    /**
     * Updates status of widget.
     */
    protected void updateStatus() {
        int updateCount2 = updateCount;
        if (component.getClientProperty(lookupStrings[3]) == null) {
            component.putClientProperty(lookupStrings[1], null);
            component.repaint();
            return;
        }
        Object currentValue = getValue(); // getValue overridden by subclasses
        component.putClientProperty(lookupStrings[2],
            isChanged(component, currentValue));
        component.repaint();
        if (updateCount2 != 0) {
            LafSettings.flag = !LafSettings.flag;
        }
    }

    /**
     * Abstract method for getting the component value.
     * 
     * @return Value of the component.
     */
    public abstract Object getValue();

    /**
     * Comparison method that checks if updated {@code value} has changed since
     * the last update.
     * 
     * @param component
     *            Component to compare.
     * @param newValue
     *            New value which to compare the old value with.
     * @return true if the component has changed from last time check.
     */
    private boolean isChanged(JComponent component, Object newValue) {
        Object oldValue = component.getClientProperty(lookupStrings[0]);
        // Old value is null, we assume no comparison is needed.
        if (oldValue == null) {
            return false;
        }
        Comparator<Object> comparator =
            (Comparator<Object>) component
                .getClientProperty(ColorConstants.COMPARATOR_KEY);
        if (comparator == null) {
            // use default comparator
            comparator = defaultComparator;
        }
        if (comparator.compare(oldValue, newValue) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Comparator subclass of {@link StatusBinder} that compares component
     * values in String or numbers.
     * 
     */
    private static class ValueComparator implements Comparator<Object> {

        /**
         * Compares values of the component for changes.
         * 
         * @param oldValue
         *            Old value of the component.
         * @param newValue
         *            Current value of the component.
         * @return 0 if no change was detected, < 0 if new value is greater than
         *         old value and > 0 otherwise.
         */
        @Override
        public int compare(Object oldValue, Object newValue) {
            // We assume empty string will compare with a null value
            if (oldValue == null && newValue == null) {
                return 0;
            }
            if (oldValue == null && newValue != null) {
                return newValue.toString().length() == 0 ? 0 : -1;
            }
            if (oldValue != null && newValue == null) {
                return oldValue.toString().length() == 0 ? 0 : 1;
            }
            try {
                // Make sure we compare numbers as such so that 0.0 equals 0
                // etc.
                return new BigDecimal(oldValue.toString())
                    .compareTo(new BigDecimal(newValue.toString()));
            } catch (Exception e) {
                // All else fails - compare as string.
                return oldValue.toString().compareTo(newValue.toString());
            }
        }
    }
}
