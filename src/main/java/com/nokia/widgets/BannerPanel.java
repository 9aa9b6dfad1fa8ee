/*
 * Builds a white header panel on a grid bag layout, with a heading label and an icon label side by
 * side and a small borderless close button in the last column, and paints a grey-to-white gradient
 * strip and a filled notch shape behind them. The constructor creates and places the three
 * components. paintComponent reads the heading's laid-out width each time, so the notch follows
 * the heading. Resource and property keys come from the static strings table, which is filled when
 * the class loads.
 */
package com.nokia.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.geom.GeneralPath;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.UIManager;

import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.icons.CloseButtonIcon;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.GridConstraints;
import com.nokia.widgets.util.Messages;

/**
 * BannerPanel is a white panel with a title, an icon label
 * and a close button.
 */

public class BannerPanel extends BasePanel {

	private JLabel titleLabel;
	private JLabel messageLabel;
	private JButton closeButton;

	/**
	 * Creates a new BannerPanel with the given title.
	 * @param title Title of the BannerPanel
	 */
	public BannerPanel(String title) {
		super();

		this.setLayout(new GridBagLayout());
		this.setBackground(Color.WHITE);
		this.setBorder(BorderFactory.createEmptyBorder(6,0,0,6));

		titleLabel = FormLabel.createHeading(title);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(22,0,4,12));

		messageLabel = new JLabel(Messages.getIcon(strings[2]));
		messageLabel.setBorder(BorderFactory.createEmptyBorder(6,64,2,12));

		CloseButtonIcon ico = new CloseButtonIcon();
		ico.setStyle(2);   
		closeButton = new JButton(ico);
		closeButton.setFocusable(false);
		closeButton.putClientProperty(strings[1], true);
		closeButton.setPreferredSize(new Dimension(22,22));

		GridConstraints gc = new GridConstraints();
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.setAnchor(13);
		gc.nextRow();
		gc.weighty = 1.0;
		gc.setAnchor(17);

		add(titleLabel, gc);
		gc.nextColumn();

		gc.setAnchor(13);
		add(messageLabel, gc);

		gc.nextColumn();
		gc.anchor = GridBagConstraints.NORTH;
		// With zero horizontal weight, the close button stays at its 22x22 preferred width and any
		// extra width goes to the label columns.
		gc.weightx = 0.0;

		add(closeButton, gc);
	}

	/**
	 * No listener is attached to this button here, so callers must add their own close behaviour.
	 */
	public JButton getCloseButton() {    
		return closeButton;
	}


	/**
	 * {@inheritDoc}
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Color[] cols = new Color[]{
				new Color(230,230,230), 
				new Color(255,255,255)
		};
		// The gradient covers only the top 24 pixels. The rest keeps the white background set in
		// the constructor.
		PaintUtil.fillGradientRect(this, g, cols, 0,0,getWidth(),24);

		// Antialiasing smooths the notch edge. The returned object is passed back at the end so
		// that the previous rendering hints are restored for later painting.
		Object rObj = LafSettings.enableAntialiasing(g);

		final int ARCDROP = 24;
		// The notch sits at the larger of the heading width and just left of centre, so it never
		// lands inside the heading. For example, a 400 pixel panel with a 120 pixel heading gives
		// max(120, 190) = 190, and a 250 pixel heading gives 250.
		int dropX = Math.max(titleLabel.getWidth(), (this.getWidth()/2)-10);

		// Draw small notch
		GeneralPath p = LafSettings.createNotchPath(g, this, dropX, this.getHeight() - ARCDROP);
		g.setColor(UIManager.getColor(strings[0]));
		Graphics2D g2 = (Graphics2D) g;
		g2.fill(p);

		LafSettings.restoreRenderingHints(g, rObj);
	}


	/**
	 * Holds the keys used for the icon, the button client property and the notch colour, indexed
	 * by position.
	 */
	private static final String[] strings;
	static{
		String[] s = new String[3];
		String[] t = { "", "", "" }; //$NON-NLS-1$
		// each entry is decoded by XOR with a five-value key
		for(int w = 0; w < s.length; w++) {
			char[] c = t[w].toCharArray();
			int i = 0;
			do {
				switch(i % 5) {
				case 0: c[i] = (char)(c[i]^63); break;
				case 1: c[i] = (char)(c[i]^59); break;
				case 2: c[i] = (char)(c[i]^13); break;
				case 3: c[i] = (char)(c[i]^58); break;
				default: c[i] = (char)(c[i]^17); break;
				}
				i++;
			} while(i < c.length);
			s[w] = new String(c).intern();
		}
		strings=s;
	}


}
