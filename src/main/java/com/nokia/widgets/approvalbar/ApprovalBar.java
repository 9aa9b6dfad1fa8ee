/*
 * Builds a bar holding a primary and a secondary DefaultButton on top of SlidingPanel. Each
 * constructor stores the shared ActionListener and calls initButtons, which lays both buttons out
 * with ButtonBarLayout and, depending on the mnemonic and the static inverted flag, binds a
 * keystroke on the secondary button to an EscapeAction. enableButtons and disableButtons switch
 * both buttons together and expand or collapse the panel, and enableButtons also pushes the chosen
 * default button into the root pane. The static inverted flag and LafSettings.toggleFlag are
 * shared state that construction reads and may flip. Labels, layout constraints and map keys come
 * from a static table filled by decode when the class loads.
 */
package com.nokia.widgets.approvalbar;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.ColorConstants;
import com.nokia.widgets.buttons.DefaultButton;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.slidingpanel.SlidingPanel;
import com.nokia.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class ApprovalBar extends SlidingPanel {

    /**
     * Static, so one value is shared by every ApprovalBar; initButtons reads it to choose how the
     * secondary button is wired, and the listener-only constructor may rewrite it afterwards.
     */
    public static boolean inverted;
    protected DefaultButton primaryButton;
    protected DefaultButton secondaryButton;
    protected ActionListener listener;
    /**
     * enableButtons hands this button to the root pane; initButtons points it at the primary
     * button, and setDefaultButton can replace it, which takes effect only on the next
     * enableButtons call.
     */
    protected DefaultButton defaultButton;

    /**
     * The caller's secondary mnemonic goes through unchanged, so a value of 27 still takes the
     * key-binding path in initButtons.
     */
    public ApprovalBar(ActionListener listener, String primaryButtonText, int primaryButtonMnemonic, String secondaryButtonText, int secondaryButtonMnemonic) {
        super();
        setLayout(new BorderLayout());
        this.listener = listener;
        initButtons(primaryButtonText, primaryButtonMnemonic, secondaryButtonText, secondaryButtonMnemonic);
    }

    /**
     * Always passes 27 as the secondary mnemonic, so initButtons binds that keystroke to the
     * secondary button.
     */
    public ApprovalBar(ActionListener listener, String primaryButtonText, int primaryButtonMnemonic, String secondaryButtonText) {
        super();
        setLayout(new BorderLayout());
        this.listener = listener;
        initButtons(primaryButtonText, primaryButtonMnemonic, secondaryButtonText, 27);
    }

    public ApprovalBar(ActionListener listener) {
        super();
        // Captured before initButtons, which may flip LafSettings.toggleFlag; if the toggle is on
        // afterwards, inverted becomes the opposite of this saved value, e.g. false at entry with
        // the toggle on gives true.
        boolean wasInverted = inverted;
        setLayout(new BorderLayout());
        this.listener = listener;
        // Both texts and mnemonics come from Messages keyed by table entries: the primary button
        // uses entries 2 and 3 and the secondary button entries 0 and 1.
        initButtons(Messages.getString(strings[2]), Messages.getMnemonic(strings[3]), Messages.getString(strings[0]), Messages.getMnemonic(strings[1]));
        if (LafSettings.toggleFlag) {
            inverted = !wasInverted;
        }
    }

    protected void initButtons(
            String primaryButtonText,
            int primaryButtonMnemonic,
            String secondaryButtonText,
            int secondaryButtonMnemonic) {

        // Read once at entry; together with the secondary mnemonic it selects one of three paths
        // below.
        boolean wasInverted = inverted;
        ButtonBarLayout layout = new ButtonBarLayout();
        layout.setHorizontalGap(12);
        layout.setVerticalGap(12);
        // Replaces the BorderLayout the constructors set, so the buttons are placed by
        // ButtonBarLayout with 12-pixel gaps both ways.
        setLayout(layout);

        setPanelType(ColorConstants.APPROVAL_PANEL);

        setVisibleUpperEdge(true);

        setOpaque(true);

        primaryButton = new DefaultButton();
        // Make this the default button so it can be triggered by pressing the
        // ENTER key in the dialog
        defaultButton = primaryButton;
        primaryButton.setText(primaryButtonText);
        primaryButton.setMnemonic(primaryButtonMnemonic);
        primaryButton.addActionListener(listener);
        add(primaryButton, strings[7]);

        secondaryButton = new DefaultButton();
        // Three cases follow: mnemonic 27 skips the block and binds the keystroke; any other
        // mnemonic with inverted false adds the button and returns with no binding; any other
        // mnemonic with inverted true flips LafSettings.toggleFlag and falls through to the
        // binding, using that mnemonic as the key code.
        secondaryButton.setText(secondaryButtonText);
        // 27 is the escape key, which is the default mnemonic
        if (secondaryButtonMnemonic != 27) {
            secondaryButton.setMnemonic(secondaryButtonMnemonic);
            if (wasInverted) {
                LafSettings.toggleFlag = !LafSettings.toggleFlag;
            } else {
                secondaryButton.addActionListener(listener);
                add(secondaryButton, strings[4]);
                return;
            }
        }

        // bind an action to the input keys specified by the secondaryButtonMnemonic
        secondaryButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(secondaryButtonMnemonic, 0), strings[5]);
        // EscapeAction receives this bar and is stored in the action map under table entry 6.
        EscapeAction escapeAction = new EscapeAction(this);
        this.secondaryButton.getActionMap().put(strings[6], escapeAction);
        // The listener is added on both paths, so clicks reach the same ActionListener as the
        // primary button whether or not a key binding exists.
        secondaryButton.addActionListener(listener);
        add(secondaryButton, strings[4]);
    }

    public DefaultButton getPrimaryButton() {
        return primaryButton;
    }

    public DefaultButton getSecondaryButton() {
        return secondaryButton;
    }

    public void setDefaultButton(DefaultButton button) {
        defaultButton = button;
    }

    /**
     * Enables both buttons, expands the panel, then installs defaultButton in the root pane;
     * before the bar is inside a window, getRootPane returns null and that last step is skipped.
     */
    public void enableButtons() {
        primaryButton.setEnabled(true);
        secondaryButton.setEnabled(true);
        super.expand();
        // update the root pane to use the default button
        JRootPane root = getRootPane();
        if (root != null) {
            root.setDefaultButton(defaultButton);
        }
    }

    /**
     * Leaves the root pane untouched, so a default button installed by enableButtons stays
     * registered there while the buttons are disabled.
     */
    public void disableButtons() {
        primaryButton.setEnabled(false);
        secondaryButton.setEnabled(false);
        super.collapse();
    }

	@Override
	public void actionPerformed(ActionEvent evt) {
		// In state 2 both buttons are disabled before the event is handled
		if (state == 2 &&
				primaryButton.isEnabled()) {
			primaryButton.setEnabled(false);
			secondaryButton.setEnabled(false);
		}

		// The SlidingPanel handler runs for every event; the check above disables the buttons only
		// once, because after the first pass the primary button is already off.
		super.actionPerformed(evt);
	}

    public boolean isVisibleUpperEdge() {
        // Reports SlidingPanel's isExpanded result rather than the value given to
        // setVisibleUpperEdge.
        return super.isExpanded();
    }

    /**
     * Filled once in the static initializer when the class loads, so every constructor can use it;
     * entries 4 and 7 are the layout constraints for the secondary and primary buttons.
     */
    private static final String[] strings;

    static {
        String[] encoded = { "", "", "", "", "", "", "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    // XORs every character with a key that repeats every five characters
    private static String decode(String encoded) {
        // Works on the array from toCharArray, so the argument string is left unchanged, and
        // returns an interned String, so equal results across calls are one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 7;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 13;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
