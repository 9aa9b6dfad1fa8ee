package com.nokia.widgets;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Icon;

import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.util.ComponentStates;

/**
 * A ButtonBarPanel is a panel containing AbstractButtons
 * separated into groups.
 * <p>
 * The group strings are used to position the buttons
 * in the layout.
 */

public class ButtonBarPanel extends BasePanel {

	/**
	 * Creates a new ButtonBarPanel
	 */
	public ButtonBarPanel() {
		this(null, null, null);
	}

	/**
	 * Creates a new ButtonBarPanel with the given buttons.
	 * @param navigationButtonArray An array of navigation buttons
	 * @param selectionButtonArray An array of selection buttons
	 * @param actionButtonArray An array of action buttons
	 */
	public ButtonBarPanel(AbstractButton[] navigationButtonArray, AbstractButton[] selectionButtonArray, AbstractButton[] actionButtonArray) {
		ButtonBarLayout layout = new ButtonBarLayout();
		setLayout(layout);        
		if(ComponentStates.isRightToLeft(this)) {
			layout.setAlignment(11);
		}

		addButtons(navigationButtonArray, strings[2]);
		addButtons(selectionButtonArray, strings[1]);
		addButtons(actionButtonArray, strings[0]);
		setPanelType(ColorConstants.BUTTON_BAR);

		setVisibleUpperEdge(true);
		setVisibleLeadingEdge(false);
		setVisibleTrailingEdge(false);
		setVisibleLowerEdge(false);
	}

	private void addButtons(AbstractButton[] buttonArray, String buttonGroup) {
		if(buttonArray != null) {
			for(int i = 0; buttonArray.length >= 1 && i < buttonArray.length; i++) {
				add(buttonArray[i], buttonGroup);
			}
		}
	}

	/**
	 * Returns the <i>i</i>:th button in the panel
	 * @param i The index of the button to get
	 */
	public AbstractButton getButton(int i) {
		int buttonCount = 0;
		for(int j = 0; j < getComponents().length; j++) {
			Component c = getComponent(j);
			if(c instanceof AbstractButton) {
				if(buttonCount == i) {
					return (AbstractButton) c;
				}
				buttonCount++;
			}
		}
		return null;
	}

	/**
	 * Returns the button with the given label
	 * @param label label of the button to get
	 * @see #getButton(int)
	 */
	public AbstractButton findButtonByLabel(String label) {
		return findButtonByProperty(strings[3], label);
	}

	/**
	 * Returns the button with the given command.
	 * @param command command of the button to get
	 * @see #getButton(int)
	 */
	public AbstractButton findButtonByCommand(String command) {
		return findButtonByProperty(strings[4], command);
	}

	/**
	 * Returns the button with the given icon.
	 * @param icon icon of the button to look for
	 * @see #getButton(int)
	 */
	public AbstractButton findButtonByIcon(Icon icon) {
		return findButtonByProperty(strings[5], icon);
	}

	private AbstractButton findButtonByProperty(String property, Object value) {
		for(int i = 0; i < getComponents().length; i++) {
			try {
				if(getComponents()[i] instanceof AbstractButton) {
					AbstractButton button = (AbstractButton) getComponents()[i];
					Class object = button.getClass();
					Object retObj = object.getMethod(property, null).invoke(button, null);
					if(value.equals(retObj)) {
						return button;
					}
				}
			} catch(Exception e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * Private string constants
	 */
	private static final String[] strings;
	static{
		String[] s = new String[6];
		String[] t = { "", "", "", "", "", "" }; //$NON-NLS-1$
		// each entry is decoded by XOR with a five-value key
		for(int w = 0; w < s.length; w++) {
			char[] c = t[w].toCharArray();
			int i = 0;
			do {
				switch(i % 5) {
				case 0: c[i] = (char)(c[i]^51); break;
				case 1: c[i] = (char)(c[i]^41); break;
				case 2: c[i] = (char)(c[i]^36); break;
				case 3: c[i] = (char)(c[i]^99); break;
				default: c[i] = (char)(c[i]^126); break;
				}
				i++;
			} while(i < c.length);
			s[w] = new String(c).intern();
		}
		strings=s;
	}

}
