package com.nokia.widgets.text.search;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.buttons.DefaultButton;
import com.nokia.widgets.icons.IconSpec;
import com.nokia.widgets.layout.SpacedLayout;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.util.IconUtil;
import com.nokia.widgets.util.Messages;
import com.nokia.widgets.BasePanel;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.text.Position;

/**
 * Abstract implementation of Search bar. Provides default behavior of
 * {@link #previousButton} and {@link #nextButton}. Use method
 * {@link #setMaxSearchCount(int)} to limit the number of counted matches.
 */

public abstract class SearchBar extends BasePanel {

	private static final long serialVersionUID = -903692886331024597L;

	protected PTextField searchField = new PTextField();
	protected DefaultButton previousButton;
	protected DefaultButton nextButton;
	protected JLabel matchCountLabel;

	protected int matchCount = 0;
	protected int maxSearchCount = 200;
	protected Position.Bias previousSearchDirection;
	private boolean updateOnModelUpdate = false;

	/*
	 * Encoded string table, decoded in the static initializer below.
	 */
	private static final String[] strings = 
			new String[] {
					"=|[|}z", //$NON-NLS-1$
					"2{ty?u|", //$NON-NLS-1$
					"]|{t=~z", //$NON-NLS-1$
					"0{w}yz", //$NON-NLS-1$
					"]|{t=~z7>*8", //$NON-NLS-1$
					" ?||?", //$NON-NLS-1$
					"]|{t=~z>x | }", //$NON-NLS-1$
					"0{w}yz", //$NON-NLS-1$
					"]|{t=~} }s", //$NON-NLS-1$
					"6w{y?py~ w|", //$NON-NLS-1$
					"1yp}|r?y{?}z", //$NON-NLS-1$
					"Y{y?5<4tyz?t", //$NON-NLS-1$
					"=|[|}z", //$NON-NLS-1$
					"0{w}yz", //$NON-NLS-1$
					"2{ty?u|", //$NON-NLS-1$
					"?|s>~{", //$NON-NLS-1$
					"SHVWrertt", //$NON-NLS-1$
					"6w{y?py~ w|", //$NON-NLS-1$
					"?|s>~{", //$NON-NLS-1$
					"6w{y?py~^w|", //$NON-NLS-1$
					"6w{y?py~^w|P", //$NON-NLS-1$
			};

	public static int guardFlag;

	private static final String KEYS[];
	static {
		String[] strings = SearchBar.strings; 
		String[] decoded = new String[SearchBar.strings.length];
		
		for (int i = SearchBar.strings.length - 1; i >= 0; --i) {
			char[] chars = strings[i].toCharArray();
			for (int l = chars.length - 1; l >= 0; --l) {
				chars[l] = (char) (chars[l] ^ (l % 5 == 0 ? 36 : (l % 5 == 1 ? 80
						: (l % 5 == 2 ? 19 : (l % 5 == 3 ? 77 : 39)))));
			}
			decoded[i] = new String(chars).intern();
		}
		
		KEYS = decoded;
	}

	/**
	 * Binds Key strokes to actions.
	 */
	protected void bindActions() {
		bindKeyStrokes();
		nextButton.addActionListener(new SearchAction(Position.Bias.Forward));
		previousButton.addActionListener(new SearchAction(Position.Bias.Backward));
	}

	/**
	 * Binds ENTER, SHIFT + ENTER , SHIFT + F3 and F3 key stroke actions.
	 */
	private void bindKeyStrokes() {

		KeyStroke shiftEnterKeyStroke = KeyStroke.getKeyStroke(
				KeyEvent.VK_ENTER, InputEvent.SHIFT_MASK);
		getSearchField().getInputMap(WHEN_FOCUSED).put(shiftEnterKeyStroke,
				KEYS[20]); //$NON-NLS-1$
		getSearchField().getActionMap().put(KEYS[14],
				new SearchAction(Position.Bias.Backward)); //$NON-NLS-1$

		KeyStroke enterKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		getSearchField().getInputMap(WHEN_FOCUSED).put(enterKeyStroke,
				KEYS[19]); //$NON-NLS-1$
		getSearchField().getActionMap().put(KEYS[16],
				new SearchAction(Position.Bias.Forward)); //$NON-NLS-1$

		KeyStroke f3KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0);
		KeyStroke shiftF3KeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F3,
				InputEvent.SHIFT_MASK);
		nextButton.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(f3KeyStroke,
				KEYS[17]); //$NON-NLS-1$
		nextButton.getActionMap().put(KEYS[15],
				new SearchAction(Position.Bias.Forward)); //$NON-NLS-1$
		previousButton.getInputMap(WHEN_IN_FOCUSED_WINDOW).put(shiftF3KeyStroke,
				KEYS[13]); //$NON-NLS-1$
		previousButton.getActionMap().put(KEYS[18],
				new SearchAction(Position.Bias.Backward)); //$NON-NLS-1$

	}

	/**
	 * Initializes all components.
	 */
	protected void initComponents() {
		int f = SearchBar.guardFlag;
		searchField = getSearchField();
		searchField.setSearchField(true);
		searchField.setColumns(10);

		matchCountLabel = new JLabel();
		matchCountLabel.setName(KEYS[5]); //$NON-NLS-1$

		nextButton = new DefaultButton(new ImageIcon(IconUtil.createNextImage(
				null, new IconSpec())));
		nextButton.putClientProperty(KEYS[4], true); //$NON-NLS-1$

		previousButton = new DefaultButton(new ImageIcon(IconUtil.createPreviousImage(
				null, new IconSpec())));
		previousButton.putClientProperty(KEYS[1], true); //$NON-NLS-1$

		setNavigationEnabled(false);

		previousButton.setName(KEYS[2]); //$NON-NLS-1$
		nextButton.setName(KEYS[0]); //$NON-NLS-1$

		nextButton.setToolTipText(Messages.getString(KEYS[3])); //$NON-NLS-1$
		previousButton.setToolTipText(Messages.getString(KEYS[6])); //$NON-NLS-1$

		setLayout(new SpacedLayout(2, 0, 0, 0));
		this.setBorder(BorderFactory.createEmptyBorder());
		setAccessibleNames();
		add(searchField);
		add(Box.createHorizontalStrut(10));
		add(nextButton);
		add(Box.createHorizontalStrut(5));
		add(previousButton);
		add(Box.createHorizontalStrut(10));
		add(matchCountLabel);

		bindActions();
		if (f != 0) {
			LafSettings.toggled = !LafSettings.toggled;
		}
	}

	protected void setAccessibleNames() {
		searchField.getAccessibleContext().setAccessibleName(
				Messages.getString(KEYS[7])); //$NON-NLS-1$
		searchField.getAccessibleContext().setAccessibleDescription(
				Messages.getString(KEYS[8])); //$NON-NLS-1$
	}

	/**
	 * Sets the visibility of the {@link #matchCountLabel}
	 * 
	 * @param visible
	 */
	public void setMatchCountVisible(boolean visible) {
		matchCountLabel.setVisible(visible);
	}
	/**
	 * Clears {@link #searchField}
	 */
	public void clearSearchField()
	{
		searchField.setText(""); //$NON-NLS-1$
	}
	/**
	 * Returns search field
	 * 
	 * @return PTextField search field
	 */
	protected PTextField getSearchField() {
		return searchField;
	}

	/**
	 * Returns maximum search count
	 * 
	 * @return maximum search count
	 */
	public int getMaxSearchCount() {
		return maxSearchCount;
	}

	/**
	 * Sets maximum search count for every text highlighting.
	 * <P>
	 * If maximum search is set to -1, no limit is applied to the count of
	 * matched text. If no value is set the maximum is 200.
	 * </p>
	 */
	public void setMaxSearchCount(int maxSearchCount) {
		this.maxSearchCount = maxSearchCount;
	}

	/**
	 * Disable/enable the search navigation buttons Previous and Next. By
	 * default, the buttons are disable .
	 * </p>
	 * 
	 * @param b
	 *            Set true to enable and false to disable
	 */
	protected void setNavigationEnabled(boolean b) {
		nextButton.setEnabled(b);
		previousButton.setEnabled(b);
	}

	protected void updateMatchCount() {
		int f = SearchBar.guardFlag;
		// if seach filed is empty, clear search status
		if (searchField.getText() == null || searchField.getText().isEmpty()) {
			matchCountLabel.setText(""); //$NON-NLS-1$
			return;
		}
		String msgIdentifier = KEYS[11]; //$NON-NLS-1$

		if (this.matchCount == 0) {
			msgIdentifier = KEYS[9]; //$NON-NLS-1$
			if(f==0){
			MessageFormat msg = new MessageFormat(Messages.getString(msgIdentifier));
			String[] argList = { String.valueOf(this.matchCount) };
			this.matchCountLabel.setText(msg.format(argList));
			return;
			}
		}

		// if match count is 1 then change msgIdentifier
		if (this.matchCount == 1) {
			msgIdentifier = KEYS[12]; //$NON-NLS-1$
			if(f==0){
			MessageFormat msg = new MessageFormat(Messages.getString(msgIdentifier));
			String[] argList = { String.valueOf(this.matchCount) };
			this.matchCountLabel.setText(msg.format(argList));
			return;
			}
		}
		/*
		 * if the match count is greater than the maximum search count, cap it
		 * and change search status.
		 */
		 if (maxSearchCount != -1 && this.matchCount > maxSearchCount) {
			 msgIdentifier = KEYS[10];
			 matchCount = maxSearchCount;
		 }
	  
		MessageFormat msg = new MessageFormat(Messages.getString(msgIdentifier));
		String[] argList = { String.valueOf(this.matchCount) };
		this.matchCountLabel.setText(msg.format(argList));
	}

	/**
	 * Subclass implements this abstract method. Performs the search in forward
	 * direction
	 */
	protected abstract void onForward(ActionEvent e);

	/**
	 * Subclass implements this abstract method. Performs the search in
	 * backward direction
	 */
	protected abstract void onBackward(ActionEvent e);

	protected boolean isOppositeDirection(Position.Bias direction) {
		return previousSearchDirection != null
				&& !previousSearchDirection.equals(direction) ? true : false;
	}

	public void setPreviousSearchDirection(Position.Bias direction) {
		previousSearchDirection = direction;
	}

	/**
	 * @return updateOnModelUpdate flag
	 */
	public boolean isUpdateOnModelUpdate() {
		return updateOnModelUpdate;
	}

	/**
	 * Set true to update search results when the model is updated.
	 * <p>
	 * By default, updateOnModelUpdate is set to false.
	 * </p>
	 * 
	 * @param updateOnModelUpdate
	 */
	public void setUpdateSearchResultsOnModelUpdate(boolean updateOnModelUpdate) {
		this.updateOnModelUpdate = updateOnModelUpdate;
	}

	/**
	 * Action that runs the search in its direction
	 */
	private final class SearchAction extends AbstractAction {
		private static final long serialVersionUID = -6418527707824896942L;
		private Position.Bias direction;

		public SearchAction(Position.Bias direction) {
			super();
			this.direction = direction;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			if (this.direction == Position.Bias.Forward) {
				onForward(e);
				if (SearchBar.guardFlag == 0) {
					return;
				}
			}
			if (this.direction == Position.Bias.Backward) {
				onBackward(e);
			}
		}
	}
}
