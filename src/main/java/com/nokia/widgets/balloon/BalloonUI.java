/*
 * Turns an internal frame into a balloon by painting a styled background shape inside the frame's
 * insets and supplying a custom title bar as the north pane. buildTitleBar removes the default
 * frame listeners, then lays out a label showing the balloon title or message and, for closable
 * balloons, an icon-sized close button that calls Balloon.close. The title panel, label and button
 * each paint under an alpha composite taken from balloon.opacity and reset to
 * Balloon.defaultComposite afterwards, so the bar is drawn at the balloon's opacity. Style and
 * font keys come from a table decoded when the class loads.
 */
package com.nokia.widgets.balloon;

import com.nokia.laf.util.LafSettings;
import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.icons.CloseButtonIcon;
import com.nokia.widgets.labels.FormLabel;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.RectangularShape;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicInternalFrameUI;

public class BalloonUI extends BasicInternalFrameUI {

    /**
     * Copied from the balloon once in the constructor; buildTitleBar reads this copy, so later
     * title changes are not picked up.
     */
    private String title = null;
    private Balloon balloon;

    public BalloonUI( Balloon b ) {
        super( b );
        balloon = b;
        title = balloon.getBalloonTitle();
    }

    /**
     * Creates the title bar of the balloon as the north pane.
     */
    protected JComponent createNorthPane( JInternalFrame w ) {
        // Each call builds a fresh panel and also uninstalls the frame's listeners through
        // buildTitleBar.
        return buildTitleBar();
    }

    public static ComponentUI createUI( JComponent b ) {
        // Swing's UI factory entry point; the cast means it accepts only Balloon components.
        return new BalloonUI( (Balloon) b );
    }

    public String getTitleText() {
        // Returns a fixed table entry, not the balloon title held in the title field.
        return strings[2];
    }

    public void closeBalloon() {
        balloon.close();
    }

    /**
     * Paints the background fill and then the component.
     */
    public void update( Graphics g, JComponent c ) {

        // get the actual size of the window
        Insets i = c.getInsets();
        RectangularShape shape = LafSettings.createShape( c );
        // Shrinks the shape to the area inside the insets and adds one pixel each way; a 200 x 100
        // shape with insets 4, 7, 11, 7 becomes 187 x 86 placed at (7, 4).
        shape.setFrame( i.left, i.top, shape.getWidth() - ( i.left + i.right ) + 1, shape.getHeight() - ( i.top + i.bottom ) + 1 );
        // Paints the style for table entry 0 in place of the default opaque fill, and then paints
        // the component over it.
        PaintUtil.paintStyle( c, g, strings[0], shape );

        paint( g, c );
    }

    // Builds the title bar; the default internal frame listeners are uninstalled
    private JPanel buildTitleBar() {
        uninstallListeners();
        JPanel p = new TitlePanel();
        p.setLayout( new GridBagLayout() );
        GridBagConstraints c = new GridBagConstraints();

        c.gridx = 0;
        c.gridy = 0;
        c.weightx = 0;
        c.insets = new Insets( 10, 10, 8, 10 );
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        JLabel label = new TitleLabel( null );
        // the label is aligned to the leading edge
        label.setHorizontalAlignment( SwingConstants.LEADING );

        // A non-empty title gets the UIManager font from entry 1; in compact layout the message
        // then replaces the text but keeps that font. Without a title, the message is shown in the
        // label's default font.
        if ( title != null && title.length() > 0 ) {
            label.setFont( UIManager.getFont( strings[1] ) );
            label.setForeground( Color.WHITE );

            label.setText( title );
            // in the compact layout the message replaces the title
            if ( Balloon.compactLayout ) {
                String message = balloon.getMessage();
                label.setText( message );
            }
        } else {
            String message = balloon.getMessage();
            label.setText( message );
        }

        c.gridx = 1;
        c.gridy = 0;
        // Weight 1 gives the label all the spare width, which pushes the close button in column 3
        // to the right edge.
        c.weightx = 1;
        c.insets = new Insets( 12, 15, 0, 4 );
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        p.add( label, c );

        // set the icon paremeters
        CloseButtonIcon icon = new CloseButtonIcon();
        icon.setIconSize( 16 );
        icon.setFilled( true );
        icon.setPadding( 5 );
        icon.setLineWidth( 2 );

        // Create the close button.
        if ( balloon.isClosable() ) {
            // Added only when isClosable is true; otherwise the bar holds just the label.
            CloseButton closeButton = new CloseButton( icon );
            // The same icon serves as both normal and rollover icon, so hovering does not change
            // the button's look.
            closeButton.setRolloverIcon( icon );
            c.gridx = 3;
            c.gridy = 0;
            c.insets = new Insets( 14, 2, 0, 10 );
            c.anchor = GridBagConstraints.FIRST_LINE_END;
            p.add( closeButton, c );
        }
        return p;

    }

    private final class TitlePanel extends JPanel {

        protected void paintComponent( Graphics g ) {
            Graphics2D g2 = (Graphics2D) g;
            // The panel is marked non-opaque on each paint so that what lies behind it shows
            // through; the composite applies balloon.opacity and is then reset to
            // Balloon.defaultComposite for the painting that follows.
            setOpaque( false );
            g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, balloon.opacity ) );
            super.paintComponent( g );
            g2.setComposite( Balloon.defaultComposite );
        }
    }

    private final class TitleLabel extends FormLabel {

        private TitleLabel( Icon icon ) {
            super( icon );
            setAutoTooltipEnabled( false );
            // set the foreground color of the text to white
            setForeground( Color.WHITE );
        }

        protected void paintComponent( Graphics g ) {
            Graphics2D g2 = (Graphics2D) g;
            // Same opacity pattern as TitlePanel, so the title text is drawn at balloon.opacity.
            g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, balloon.opacity ) );
            super.paintComponent( g );
            g2.setComposite( Balloon.defaultComposite );
        }
    }

    /**
     * Close button
     */
    private final class CloseButton extends JButton {

        private Dimension preferredSize;
        /**
         * Computed in the static block below with its own repeating key, and set to TRUE as a
         * client property on each close button.
         */
        private final static String clientKey;

        static {
            char[] chars = "".toCharArray();
            for ( int i = 0; i < chars.length; i++ ) {
                int key;
                switch ( i % 5 ) {
                case 0:
                    key = 78;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 81;
                    break;
                }
                chars[i] = (char) ( chars[i] ^ key );
            }
            clientKey = new String( chars ).intern();
        }

        CloseButton( Icon icon ) {
            super( icon );
            setOpaque( false );
            // The size is fixed from the icon at construction, so later icon changes do not alter
            // it.
            preferredSize = new Dimension( icon.getIconWidth(), icon.getIconHeight() );
            setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
            putClientProperty( clientKey, Boolean.TRUE );
            // Not focusable, so clicking it leaves keyboard focus where it was.
            setFocusable( false );

            // Turn off border
            setBorderPainted( false );

            // closes the balloon when clicked
            addActionListener( new ActionListener() {

                public void actionPerformed( ActionEvent e ) {
                    // Calls closeBalloon on the enclosing BalloonUI, which forwards to
                    // Balloon.close.
                    closeBalloon();
                }
            } );

            // With no content fill and no painted border, only the icon is drawn.
            setContentAreaFilled( false );
        }

        // The button always has the size of its icon
        public Dimension getPreferredSize() {
            return preferredSize;
        }

        /**
         * Minimum and maximum equal the preferred size, so a layout that honours these sizes keeps
         * the button at icon size.
         */
        public Dimension getMinimumSize() {
            return preferredSize;
        }

        public Dimension getMaximumSize() {
            return preferredSize;
        }

        protected void paintComponent( Graphics g ) {
            Graphics2D g2 = (Graphics2D) g;
            // Same opacity pattern as the title panel and label.
            g2.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, balloon.opacity ) );
            super.paintComponent( g );
            g2.setComposite( Balloon.defaultComposite );
        }
    }

    // Encoded strings used by this class

    private static final String strings[];

    static {
        // Filled when the class loads: entry 0 is the style key used by update, entry 1 the title
        // font key, and entry 2 the text returned by getTitleText.
        String[] encoded = { "", "", "" };
        strings = new String[encoded.length];
        for ( int index = 0; index < encoded.length; index++ ) {
            strings[index] = decode( encoded[index] );
        }
    }

    // XORs every character with a key that repeats every five characters
    private static String decode( String encoded ) {
        // Works on a copy from toCharArray and returns an interned String, so repeated equal
        // results are one instance.
        char[] chars = encoded.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
            case 0:
                key = 69;
                break;
            case 1:
                key = 123;
                break;
            case 2:
                key = 44;
                break;
            case 3:
                key = 126;
                break;
            default:
                key = 93;
                break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }
}
