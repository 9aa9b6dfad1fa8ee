/*
 * Shows a controller's view in a non-resizable dialog with a 12-pixel empty border. Controls
 * register with addControl, and the close box dismisses every registered control with force
 * instead of closing the dialog itself. setModel packs, centers and shows the window, and release
 * empties its content pane.
 */
package com.nokia.widgets.progress.views;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

import com.nokia.widgets.progress.ProgressWindowController;
import com.nokia.widgets.progress.models.WindowProgressModel;

/**
 * The progress window: a dialog that holds the view of its controller.
 * Closing it by the window's close box dismisses the progress through its controls.
 */
public class ModelHolder extends JDialog implements ProgressWindow
{
    protected List controls = new ArrayList();

    public ModelHolder(Window owner, ProgressWindowController controller)
    {
        super(owner);
        // With DO_NOTHING_ON_CLOSE the dialog stays open until a control closes it; the listener
        // below is the only reaction to the close box.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(false);
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        content.add(controller.getControllerView(), BorderLayout.CENTER);
        setContentPane(content);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e)
            {
                // The controls are copied first, so a control that removes itself while being
                // dismissed does not disturb the loop.
                Object[] current = controls.toArray();
                for (int i = 0; i < current.length; i++)
                    ((ProgressControl) current[i]).dismiss(true);
            }
        });
    }

    @Override
    public void addControl(ProgressControl control)
    {
        // Duplicates are ignored, so each control is dismissed once per close.
        if (!controls.contains(control))
            controls.add(control);
    }

    @Override
    public void removeControl(ProgressControl control)
    {
        controls.remove(control);
    }

    @Override
    public void setModel(WindowProgressModel model)
    {
        // pack comes first so the dialog has its final size when it is centered on its owner.
        pack();
        setDefaultLocation();
        setVisible(true);
    }

    @Override
    public void release()
    {
        getContentPane().removeAll();
    }

    @Override
    public void setDefaultLocation()
    {
        // With no owner, Swing centers the dialog on the screen.
        setLocationRelativeTo(getOwner());
    }
}
