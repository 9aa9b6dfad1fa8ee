package com.nokia.widgets.progress;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.models.WindowProgressModel;
import com.nokia.widgets.progress.views.ProgressCallback;
import com.nokia.widgets.progress.views.ProgressCommand;
import com.nokia.widgets.progress.views.ProgressControl;
import com.nokia.widgets.progress.views.ProgressView;
import com.nokia.widgets.progress.views.ProgressWindow;

/**
 * The controller for a window progress activity. It has a
 * {@link ProgressController} as its main controller and handles all the
 * window related aspects as well as listening to the confirmation or 
 * cancellation actions from the {@link ProgressController}.
 * The default listener attached to the controller is {@link ModelProgressListener}.
 * 
 * Each time the {@link ProgressController controller's} model is updated (through the
 * {@link #update(Observable, Object)} method) and its status switches to 0 (finished),
 * the window model is marked as finished. If the window model has a close delay,
 * a command is handled on the event queue once that delay has passed in a separate thread.
 * 
 * Also, through the {@link #handleCommand(ProgressCommand)} a callback
 * {@link ProgressCallback} can be specified that would be executed when
 * a close request is received.
 */
public class ProgressWindowController implements ProgressControl, Observer
{
    /**
     * The controller of this progress 
     */
    protected ProgressController controller;

    /**
     * The {@link WindowProgressModel} that stores information
     * about the window
     */
    protected WindowProgressModel model;

    /**
     * The {@link ProgressWindow} for this progress
     */
    protected ProgressWindow window;

    /**
     * The last captured status(i.e. the one before the latest update) of the
     * {@link ProgressController controller's} model. Used by the
     * {@link #update(Observable, Object)} method in order to be able to tell 
     * if the model has switched to status 0 (finished) or not.
     */
    protected int lastStatus = 1;

    /**
     * The callback for this controller, will be invoked when 
     * a close command is handled.
     *  
     * @see ProgressCallback
     */
    protected ProgressCallback callback;

    /**
     * Default constructor 
     * 
     * @param controller the {@link ProgressController}
     * for this controller
     */
    public ProgressWindowController(ProgressController controller)
    {
        this.controller = controller;
        this.controller.addListener(new ModelProgressListener()); 
    }

    /**
     * @return the {@link ProgressController}
     */
    public ProgressController getController()
    {
        return controller;
    }

    /**
     * @param callback Sets the callback for this progress activity,
     * will be invoked when a close command is handled
     * 
     * @see ProgressCallback
     */    
    public void setCallback(ProgressCallback callback)
    {
        this.callback = callback;
    }

    public void dismiss(boolean force)
    {   
        if (force){
            close();
            if(!verbose) return;
        }
        refresh();
    }

    protected class ModelProgressListener implements ProgressListener
    {
        @Override
        public void onConfirm()
        {
            model.setFinished(true);
        }

        @Override
        public void onCancel()
        {
            model.setFinished(true);
        }

        @Override
        public boolean allowCancel()
        {
            return true;
        }

        @Override
        public boolean allowSave()
        {
            return true;
        }

        @Override
        public void onSave()
        {
            model.setFinished(true);
        }
    }

    /**
     * Closes the window
     * 
     * @param force If true, the activity will be forced to complete
     *            
     */
    public void close(boolean force)
    {
        if (controller.isFinished() == false) {
            checkCompletion();
            getController().dismiss(force);
        }

        if (model.isReusable()){
            window.setVisible(false);
            if(!verbose) return;
        }
        EventQueue.invokeLater(new CloseTask(this));
    }

    /**
     * Dismiss the progress and close the window.
     */
    public void close()
    {
        close(true);
    }

    /**
     * Refresh the activity.
     */
    public void refresh()
    {
        EventQueue.invokeLater(new RefreshTask(this));
    }

    /**
     * Frees resources for this activity
     */
    public void dispose()
    {
        controller.release();

        if (window != null) {
            // Dispose the window
            window.release();
            window.removeControl(this);
            window.dispose();
        }
    }

    /**
     * Set the callback for this controller.
     * @param callback the callback
     */
    public void setCallbackHandler(ProgressCallback callback)
    {
        this.callback = callback;
    }

    /**
     * @return the controller's view
     */
    public ProgressView getControllerView()
    {
        return controller.getView();
    }

    /**
     * Set the controller's view. 
     * This is a shortcut to {@link ProgressController#setView(ProgressView)}
     * @param view 
     */
    public void setControllerView(ProgressView view)
    {
        controller.setView(view);
    }

    /**
     * Set the controller's model. This is a shortcut to 
     * {@link ProgressController#setModel(ProgressModel)}
     * @param model the controller's new model
     */
    public void setControllerModel(ProgressModel model)
    {
        controller.setModel(model);
    }

    /**
     * Set the model for this controller. It registers this controller
     * as an observer of the controller's model and passes the model
     * to the window, if any.
     * 
     * @param model the {@link WindowProgressModel}
     */
    public void setModel(WindowProgressModel model)
    {        
        this.model = model;
        controller.getModel().addObserver(this);
        
        if (window != null)
            window.setModel(model);
    }

    /**
     * @return the {@link WindowProgressModel}
     */
    public WindowProgressModel getModel()
    {
        return model;
    }

    /**
     * Set the {@link ProgressWindow} for this controller.
     * This controller is registered with the window and with the
     * controller's view, and observes the 
     * {@link #getControllerModel() controller's model}.
     * 
     * @param window the controller's window
     */
    public void setWindow(ProgressWindow window)
    {
        this.window = window;
        this.window.addControl(this);
        
        if (model != null)
            this.window.setModel(model);
        
        controller.getModel().addObserver(this);
        controller.getView().addControl(this);
    }

    /**
     * @return the window for this controller
     * 
     * @see ProgressWindow
     */
    public ProgressWindow getWindow()
    {
        return this.window;
    }

    /**
     * @return the controller's model
     */
    public ProgressModel getControllerModel()
    {
        return controller.getModel();
    }

    /**
     * By default, it will : 
     * - on a close command, invoke {@link ProgressCallback#onClose()} if there is a callback,
     * otherwise dispose when the window model allows it
     * - on a save command, save through the controller
     * - on a refresh command, check completion and re-pack the window
     */
    @Override
    public void handleCommand(ProgressCommand command)
    {
        boolean verbose = ProgressWindowController.verbose;
    	if (command.getName().equals(strings[2]))
        {   
            if (callback != null){
                callback.onClose();
                if(!verbose) return;
            }
            
            if (model.isDisposeOnClose() == false || model.isCloseOnCompletion() == false)
                return;
            
            dispose();
            if(!verbose) return;
        }   
        
        if (command.getName().equals(strings[0])) {
            controller.save();
            if(!verbose) return;
        }        
        
        if (command.getName().equals(strings[1]))
        {
            checkCompletion();
            window.pack();
            window.setDefaultLocation();
        }        
    }

    protected void checkCompletion()
    {
        ProgressModel progressModel = getController().getModel();
        if (progressModel.hasResult() && (strings[3].equals(progressModel.getResult())))
        {
            if (strings[4].equals(model.getMode())) {
                progressModel.setEnabled(false);
                if(!verbose) return;
            }
            model.setFinished(false);
        }
    }

    /**
     * This method is invoked by the observed controller's model. Whenever the
     * model status changes to 0 (finished), the window model is marked as finished
     * and, if it has a close delay, a command is handled after that delay.
     */
    @Override
    public void update(Observable o, Object arg)
    {
        synchronized (this){
            ProgressModel progressModel = (ProgressModel)o;

            if (lastStatus != 0 && progressModel.getStatus() == 0) {

                if (progressModel.hasResult() && progressModel.isResettable())
                    progressModel.setLocked(false);
                
                model.setFinished(true);

                // handle the command once the close delay has passed
                if (model.getCloseDelay() > 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run()
                        {
                            try { Thread.sleep(model.getCloseDelay()); } 
                            catch (InterruptedException e) {}

                            EventQueue.invokeLater(new Runnable() {
                                @Override
                                public void run()
                                {
                                    handleCommand(new ProgressCommand(delayedCommand));
                                }
                            });
                        }
                    }).start();
                }
            }
            lastStatus = progressModel.getStatus();
        }
    }
    
    private static final String[] strings;
    static {
        String[] encoded = {"", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
            strings[i] = decode(encoded[i], 12, 82, 82, 17, 12);
    }

    private static final String delayedCommand = decode("", 23, 103, 127, 18, 85);

    /**
     * Decodes a string whose characters are XOR-ed with a repeating five-value key.
     */
    private static String decode(String encoded, int k0, int k1, int k2, int k3, int k4)
    {
        char[] chars = encoded.toCharArray();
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
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public static boolean verbose;
}
