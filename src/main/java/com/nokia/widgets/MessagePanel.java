package com.nokia.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import com.nokia.widgets.icons.CloseButtonIcon;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.FormLayout;
import com.nokia.widgets.slidingpanel.SlidingPanel;
import com.nokia.widgets.util.Messages;

/**
 * MessagePanel is a SlidingPanel for messages.
 * The message panel contains an icon, a title and a message body.
 * Optionally there can also be a close button.
 * @see com.nokia.widgets.slidingpanel.SlidingPanel
 *
 */
public class MessagePanel extends SlidingPanel {
	public static final int TYPE_INFO = 0;
	public static final int TYPE_WARNING = 1;
	public static final int TYPE_ERROR = 2;

	protected String title;
	protected JComponent messageComponent;
	protected Icon icon;
	protected InfoTip infotip;
	private boolean closeVisible;
	private ActionListener closeListener;

	/**
	 * Constructor
	 * Type of message is used to select the icon; types other than
	 * TYPE_INFO and TYPE_ERROR get the same icon as TYPE_WARNING
	 * @param 		tle 			Title of the message
	 * @param 		msg 			Body of the message
	 * @param 		type 			Type of icon
	 */    
	public MessagePanel(String tle, String msg, int type ) {
		setContent(tle, FormLabel.createMessage(msg), iconForType(type));
	}

	/**
	 * Constructor
	 * Message body is defined by the given JComponent.
	 * Type of message is used to select the icon; types other than
	 * TYPE_INFO and TYPE_ERROR get the same icon as TYPE_WARNING
	 * @param 		tle 			Title of the message
	 * @param 		comp 			Body of the message
	 * @param 		type 			Type of icon
	 */    
	public MessagePanel(String tle, JComponent comp, int type ) {
		setContent( tle, comp, iconForType(type));
	}

	/**
	 * Constructor
	 * @param 		tle 			Title of the message
	 * @param 		msg 			Body of the message
	 * @param 		icon 			Icon to be displayed left of the message
	 */    
	public MessagePanel(String tle, String msg, Icon icon ) {
		setContent(tle, FormLabel.createMessage(msg), icon);
	}

	/**
	 * Constructor
	 * Message body is defined by the given JComponent.
	 * @param 		tle 			Title of the message
	 * @param 		comp 			Body of the message
	 * @param 		icon 			Icon to be displayed left of the message
	 */    
	public MessagePanel(String tle, JComponent comp, Icon icon ) {
		setContent( tle, comp, icon);
	}

	/**
	 * Creates an infotip with the given text for this panel, or
	 * changes the text of the existing infotip.

	 * @param text The text to display on the infotip
	 * @see com.nokia.widgets.infotip.InfoTip
	 */
	public void setInfotipText(String text) {
		if(infotip == null) {
			infotip = new InfoTip(this, ""); //$NON-NLS-1$
		}

		infotip.setTipContent(text);
	}

	/**
	 * Sets the infotip of this panel, disposing
	 * an existing infotip if one exists.
	 * @link com.nokia.widgets.infotip.InfoTip
	 */
	public void setInfotip(InfoTip infotip) {
		if(this.infotip != null) {
			this.infotip.dispose();
		}
		this.infotip = infotip;
	}

	/**
	 * Sets whether the close button is shown and an additional
	 * listener for it, then rebuilds the panel.
	 * @param 		bisVisible 			Visibility of the close button
	 * @param 		bioActionListener 	Extra listener of the close button, may be null
	 */    
	public void setCloseVisible(boolean bisVisible, ActionListener bioActionListener) {  
		closeVisible = bisVisible;
		closeListener = bioActionListener;
		rebuildLayout();
	}

	public String getTitle() {
		return title;
	}
	/**
	 * Change the title of the message panel
	 */    
	public void setTitle(String tle) {
		title = tle;
		rebuildLayout();
	}

	/**
	 * Returns the text of the message body if the body is a FormLabel,
	 * otherwise null.
	 * @return currently set value for message panel body
	 * @see #setMessageText
	 */    
	public String getMessageText() {
		if (messageComponent instanceof FormLabel ) {
			return ((FormLabel)messageComponent).getText();
		}
		else {
			return null;
		}
	}

	public JComponent getMessageComponent() {
		return messageComponent; 
	}
	
	/**
	 * Change the message body of the message panel
	 */
	public void setMessageText(String msg) {
		messageComponent= FormLabel.createMessage(msg);
		rebuildLayout();
	}
	
	/**
	 * Method to set the message panel to use the given component as a message body.
	 * Any instances of previously set contents is replaced with the new JComponent
	 * It is not checked whether the object to be added already has a parent, or is 
	 * used somewhere else. 
	 * @param jcp    JComponent serving as the message bodies contents
	 * @see #setMessageText
	 */    
	public void setMessageComponent(JComponent jcp) {
		messageComponent= jcp;
		rebuildLayout();
	}

	public Icon getIcon() {
		return icon;
	}

	/**
	 * Change the Icon of the message panel
	 */    
	public void setIcon(Icon icn) {
		icon = icn;
		rebuildLayout();
	}

	public void collapse2() {
		collapse();
	}

	public void expand2() {
		expand();
	}

	public boolean isExpanded2() {
		return isExpanded();
	}	

	/**
	 * Set the content of the message panel and rebuild it.
	 * @param bioTitle Title of the message panel
	 * @param bioMessage Message body
	 * @param bioIcon Icon of the message panel
	 */
	protected void setContent(String bioTitle, JComponent bioMessage, Icon bioIcon) {
		title = bioTitle;
		messageComponent = bioMessage;
		icon = bioIcon;
		rebuildLayout();
	}

	protected Icon iconForType(int type) {
		Icon ico ;
		if ( type == TYPE_INFO )
			ico = Messages.getIcon(strings[3]);
		else if ( type == TYPE_ERROR )
			ico = Messages.getIcon(strings[4]);
		else 
			ico = Messages.getIcon(strings[5]);
		return ico;
	}

	protected void rebuildLayout() {
		this.removeAll();
		this.setLayout(new BorderLayout());
		JPanel pan = new JPanel(new FormLayout(2, 6, 6, 6, 6));
		pan.setBackground(new Color(255,245,201));
		pan.add(new FormLabel(icon));
		pan.add(FormLabel.createTitle(title));
		pan.add(new FormLabel());
		pan.add(messageComponent);
		this.add( pan, strings[2]);
		if ( closeVisible ) {
			JButton btn = new JButton(new CloseButtonIcon());
			btn.putClientProperty(strings[1], Boolean.TRUE);
			btn.setDefaultCapable(false);
			btn.setFocusable(false);
			btn.setMargin(new Insets(0,0,0,0));
			btn.setBorder(BorderFactory.createEmptyBorder(1,0,0,1));
			btn.setAlignmentY(0.f);
			btn.setFocusPainted(false);
			btn.setContentAreaFilled(false);
			btn.addActionListener( new CloseAction(this));
			if ( closeListener != null ) {
				btn.addActionListener(closeListener);
			}

			JPanel jaut = new JPanel();
			jaut.add( btn);
			jaut.setBackground(new Color(255,245,201));
			this.add(jaut, strings[0]);
		}
		this.revalidate();
		this.repaint();
	}

	/**
	 * Closes the message panel: it slides in and is hidden.
	 */
	private static class CloseAction implements ActionListener {
		private final MessagePanel panel;

		CloseAction(MessagePanel panel) {
			this.panel = panel;
		}

		public void actionPerformed(ActionEvent e) {
			panel.collapse();
		}
	}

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
				case 0: c[i] = (char)(c[i]^117); break;
				case 1: c[i] = (char)(c[i]^21); break;
				case 2: c[i] = (char)(c[i]^17); break;
				case 3: c[i] = (char)(c[i]^108); break;
				default: c[i] = (char)(c[i]^99); break;
				}
				i++;
			} while(i < c.length);
			s[w] = new String(c).intern();
		}
		strings=s;
	}

}
