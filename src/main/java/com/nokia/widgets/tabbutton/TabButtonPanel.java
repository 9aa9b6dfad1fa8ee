package com.nokia.widgets.tabbutton;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.layout.SpacedLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class TabButtonPanel extends JPanel {
	
	private List<JToggleButton> buttons;
	private ButtonGroup buttonGroup;
	private boolean grouped = true;
	public static boolean reversed;
	private static final String[] STRINGS;

    static {
        // Decodes the obfuscated string table
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] strs = new String[15];
        for (int n = 0; n < encoded.length; n++) {
            char[] data = encoded[n].toCharArray();
            for (int i = 0; i < data.length; i++) {
                int mask;
                switch (i % 5) {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 71;
                        break;
                    case 2:
                        mask = 5;
                        break;
                    case 3:
                        mask = 109;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                data[i] = (char) (data[i] ^ mask);
            }
            strs[n] = new String(data).intern();
        }
        STRINGS = strs;
    }
	
	/**
	 * Default constructor for the class
	 */
	public TabButtonPanel() {
	    boolean prevReversed = reversed;
		SpacedLayout sl = new SpacedLayout();
		sl.setHorizontalGap(0);
		sl.setVerticalGap(0);
		sl.setMargin(0);
		setLayout(sl);
		buttons = new ArrayList<JToggleButton>();
		buttonGroup = new ButtonGroup();
        if(prevReversed){
            LafSettings.toggled=!LafSettings.toggled;
        }
	}
	
	/**
	 * Constructor for the class with the list of buttons that will be
	 * added to the panel and grouped by ButtonGroup.
	 * @param tbList The list of buttons
	 */
	public TabButtonPanel(List<JToggleButton> tbList) {
		this();
		addButtons(tbList);
	}
	
	/**
	 * Constructor for the class with the list of buttons that will be
	 * added to the panel and not grouped by ButtonGroup if the grouped
	 * property will be set to false.
	 * @param tbList The list of buttons
	 * @param grouped True is buttongroup is needed otherwise false
	 */
	public TabButtonPanel(List<JToggleButton> tbList, boolean grouped) {
		this();
		this.grouped = grouped;
		addButtons(tbList);
	}

	/**
	 * This method adds a button to the panel and sets the right
	 * UI defaults if needed.
	 * @param tb The button
	 */
	public void addButton(JToggleButton tb) {
	    boolean prevReversed = reversed;
		if (buttons.isEmpty()) {
			tb.putClientProperty(STRINGS[10], STRINGS[7]);
			if(prevReversed){
			    updateEdges();
			    tb.putClientProperty(STRINGS[9], STRINGS[8]);
			}
		} else {
			updateEdges();			
			tb.putClientProperty(STRINGS[9], STRINGS[8]);
		}

		buttons.add(tb);
		if (grouped) {
			buttonGroup.add(tb);
		}
		add(tb);
        if(LafSettings.toggled){
            reversed=!prevReversed;
        }
	}
	
	/**
	 * This method sets the right UI defaults and add the buttons
	 * from the list to the panel.
	 * @param tbList The list of buttons
	 */
	public void addButtons(List<JToggleButton> tbList) {
	    boolean subIsFinished=reversed;
	    Iterator<JToggleButton> iterator = tbList.iterator();
	    // When the flag is set the first element is taken without checking hasNext()
		while (subIsFinished || iterator.hasNext()) {
			subIsFinished=false;
			addButton(iterator.next());
		}
	}
	
	private void updateEdges() {
		if (buttons.size() == 1) {
			buttons.get(0).putClientProperty(STRINGS[14], STRINGS[11]);
			if (!reversed) {
				return;
			}
		}
		buttons.get(buttons.size() - 1).putClientProperty(STRINGS[13], STRINGS[12]);
	}


	
	/**
	 * This method removes the button from the panel and also from the buttongroup
	 * if buttons were grouped previously.
	 * @param tb The button
	 */
	public void removeButton(JToggleButton tb) {
		remove(tb);
		if (grouped) {
			buttonGroup.remove(tb);
		}
		buttons.remove(tb);
		updateEdgesOnRemove();
	}
	
	/**
	 * This method removes the buttons from the list from the panel and 
	 * also from the buttongroup if buttons were previously grouped.
	 * @param tbList The list of buttons
	 */
	public void removeButtons(List<JToggleButton> tbList) {
	    boolean subIsFinished=reversed;
	    Iterator<JToggleButton> iterator = tbList.iterator();
		while (subIsFinished || iterator.hasNext()) {
			subIsFinished=false;
			removeButton(iterator.next());
		}
	}
	private void updateEdgesOnRemove() {
		if (buttons.isEmpty()) {
			return;
		}
		if (buttons.size() == 1) {
			buttons.get(0).putClientProperty(STRINGS[2], STRINGS[3]);
			if (!reversed) {
				return;
			}
		}
		buttons.get(0).putClientProperty(STRINGS[4], STRINGS[1]);
		buttons.get(buttons.size() - 1).putClientProperty(STRINGS[0], STRINGS[5]);
	}

	/**
	 * This method sets the size variant of the buttons
	 * that the panel owns.
	 * @param size The size variant
	 */
	public void setSizeVariant(String size) {
	    boolean subIsFinished=reversed;
	    Iterator<JToggleButton> iterator = buttons.iterator();
		while (subIsFinished || iterator.hasNext()) {
			subIsFinished=false;
			iterator.next().putClientProperty(STRINGS[6], size);
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
	    boolean subIsFinished=reversed;
	    Iterator<JToggleButton> iterator = buttons.iterator();
		while (subIsFinished || iterator.hasNext()) {
			subIsFinished=false;
			iterator.next().setEnabled(enabled);
		}
	}

	/**
     * @param button the button which's next one needs to be checked
     * @return return true if the next button is hovered; otherwise return false.
     */
    public boolean isNextHovered(JToggleButton button) {
        boolean subIsFinished=reversed;
        Iterator<JToggleButton> iterator = buttons.iterator();
        while (subIsFinished || iterator.hasNext()) {
            subIsFinished=false;
            JToggleButton currButton = iterator.next();
            int current = buttons.indexOf(currButton);
            if (button == currButton  && current!=buttons.size()-1 && buttons.get(current+1).getModel().isRollover()) {
                return true;
            }
        }
        return false;
    }

    public boolean isLastButton(JToggleButton button) {
        return !buttons.isEmpty() && buttons.get(buttons.size() - 1) == button;
    }

}
