/*
 * Builds progress controllers and window progress controllers with the models and views wired in.
 * Every window factory first builds a plain controller through one of the controller factories,
 * then wraps it in a ProgressWindowController. Overloads fill in missing arguments with freshly
 * constructed default models and delegate to the fullest variant. The model must be set before the
 * view or window is attached, because attaching passes along whichever model is already present.
 */
package com.nokia.widgets.progress;

import java.awt.Window;

import com.nokia.widgets.progress.models.BoundedProgressModel;
import com.nokia.widgets.progress.models.IndeterminateProgressModel;
import com.nokia.widgets.progress.models.WindowProgressModel;
import com.nokia.widgets.progress.views.ModelHolder;
import com.nokia.widgets.progress.views.ProgressPanel;
import com.nokia.widgets.progress.views.ProgressView2;
import com.nokia.widgets.progress.views.WindowProgressPanel;

/**
 * A factory class to instantiate progresses
 * 
 */
public class ProgressFactory
{    
    public static ProgressController createController(BoundedProgressModel model)
    {
        ProgressController controller = new ProgressController();
        // The model goes in first so that setView, which forwards a non-null model, hands it
        // straight to the new panel.
        controller.setModel(model);
        controller.setView(new ProgressPanel(controller));
        return controller;
    }

    public static ProgressController createDefaultController()
    {
        return createController(new BoundedProgressModel());
    }

    public static ProgressController createPersistentController(BoundedProgressModel model)
    {
        // The caller's model is changed in place before delegating, so a null model fails here
        // with a NullPointerException.
        model.setOption(strings, true);
        return createController(model);
    }
    
    public static ProgressController createDefaultPersistentController()
    {
        return createPersistentController(new BoundedProgressModel());
    }

    public static ProgressController createIndeterminateController(IndeterminateProgressModel model)
    {
        ProgressController controller = new ProgressController();
        controller.setModel(model);
        // Unlike the bounded case, indeterminate controllers get a ProgressView2 instead of a
        // ProgressPanel.
        controller.setView(new ProgressView2(controller));
        return controller;
    }

    public static ProgressController createDefaultIndeterminateController()
    {
        return createIndeterminateController(new IndeterminateProgressModel());
    }

    public static ProgressWindowController createIndeterminateWindowProgress(Window window)
    {
        return createIndeterminateWindowProgress(window, new WindowProgressModel());
    }

    public static ProgressWindowController createWindowProgress(Window window, WindowProgressModel windowModel)
    {
        return createWindowProgress(window, windowModel, new BoundedProgressModel());
    }

    public static ProgressWindowController createWindowProgress(Window window, WindowProgressModel windowModel,
            BoundedProgressModel progressModel)
    {
        ProgressController controller = createController(progressModel);
        // The constructor registers a ModelProgressListener on the controller, so the controller
        // has to exist and already hold its model.
        ProgressWindowController windowController = new ProgressWindowController(controller);
        // setModel subscribes the window controller to controller.getModel(), which
        // createController has already set, so it must follow controller creation.
        windowController.setModel(windowModel);
        // The window comes last so that setWindow passes it the window model just set and
        // registers with the controller's existing view.
        windowController.setWindow(new ModelHolder(window, windowController));
        return windowController;
    }

    public static ProgressWindowController createIndeterminateWindowProgress(Window window,
            WindowProgressModel windowModel, IndeterminateProgressModel progressModel)
    {
        ProgressController controller = createIndeterminateController(progressModel);
        ProgressWindowController windowController = new ProgressWindowController(controller);
        windowController.setModel(windowModel);
        // Indeterminate window progresses use a WindowProgressPanel, while bounded ones use a
        // ModelHolder.
        windowController.setWindow(new WindowProgressPanel(window, windowController));
        return windowController;
    }

    public static ProgressWindowController createIndeterminateWindowProgress(Window window,
            WindowProgressModel windowModel)
    {
        return createIndeterminateWindowProgress(window, windowModel, new IndeterminateProgressModel());
    }

    public static ProgressWindowController createWindowProgress(Window window)
    {
        return createWindowProgress(window, new WindowProgressModel());
    }
    
    public static ProgressWindowController createPersistentWindowProgress(Window window, WindowProgressModel windowModel)
    {
        return createPersistentWindowProgress(window, windowModel, new BoundedProgressModel());
    }
    
    public static ProgressWindowController createPersistentWindowProgress(Window window)
    {
        return createPersistentWindowProgress(window, new WindowProgressModel());
    }
    
    public static ProgressWindowController createPersistentWindowProgress(Window window, WindowProgressModel windowModel,
            BoundedProgressModel progressModel)
    {
        // This is the only difference from createWindowProgress: the option is set on the progress
        // model before the controller is built.
        ProgressController controller = createPersistentController(progressModel);
        ProgressWindowController windowController = new ProgressWindowController(controller);
        windowController.setModel(windowModel);
        windowController.setWindow(new ModelHolder(window, windowController));
        return windowController;
    }
    
    /**
     * Decoded once at class initialization and shared by every persistent factory as the option
     * key.
     */
    private static final String strings = decode("", 108, 121, 16, 109, 78);

    /**
     * Decodes a string whose characters are XOR-ed with a repeating five-value key.
     */
    private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4)
    {
        char[] chars = encoded.toCharArray();
        // Each character is XOR-ed with one of five keys picked by its position modulo 5; index 7
        // gives 7 % 5 = 2, so it uses k2. An empty input returns an empty string.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = k0;
                    break;
                case 1:
                    key = k1;
                    break;
                case 2:
                    key = k2;
                    break;
                case 3:
                    key = k3;
                    break;
                default:
                    key = k4;
                    break;
            }
            // XOR with the same key is its own inverse, so encoding and decoding use the same
            // routine.
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical pooled instance for equal contents.
        return new String(chars).intern();
    }
}
