/*
 * Builds and shows a small demo window on the event dispatch thread. The look and feel is
 * installed first, then a frame is filled with a label, a text field and an OK button that
 * disposes the frame.
 */
import com.nokia.laf.NokiaLookAndFeel;
import com.nokia.widgets.buttons.DefaultButton;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.text.PTextField;
import java.awt.FlowLayout;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The library's example: installs the look and feel and shows a window with a few of its widgets.
 * Run it with {@code java -cp target/classes example/Example.java}.
 */
public class Example {

	public static void main(String[] args) {
		// Swing components must be created and shown on the event dispatch thread, so all the work
		// is queued there.
		SwingUtilities.invokeLater(() -> {
			// Installing before any component is created lets every widget below pick up this look
			// and feel's UI delegates.
			NokiaLookAndFeel.install();

			JFrame frame = new JFrame("Example");
			NokiaLookAndFeel.setMainFrame(frame);
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.getContentPane().setLayout(new FlowLayout());
			frame.getContentPane().add(new FormLabel("Name"));
			frame.getContentPane().add(new PTextField(12));
			DefaultButton button = new DefaultButton("OK");
			button.addActionListener(e -> frame.dispose());
			frame.getContentPane().add(button);
			button.setDefaultButton(true);
			// Packing first gives the frame its size, which setLocationRelativeTo(null) needs to
			// centre it on the screen.
			frame.pack();
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		});
	}
}
