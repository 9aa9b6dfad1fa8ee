package com.nokia.widgets.progress;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.progress.models.ProgressModel;
import com.nokia.widgets.progress.views.ProgressCommand;
import com.nokia.widgets.progress.views.ProgressControl;
import com.nokia.widgets.progress.views.ProgressView;

/**
 * A {@link ProgressControl} implementation that manages 
 * the binding between the {@link ProgressModel model} and the
 * {@link ProgressView view} for a progress activity. 
 * 
 * It has 3 predefined Actions for convenience of the clients : 
 * - {@link #cancelAction} 
 * - {@link #confirmAction}
 * - {@link #saveAction}
 */
public class ProgressController implements ProgressControl
{
	/**
	 * {@link ProgressModel} for this control
	 */
	protected ProgressModel model;
    
    /**
     * {@link ProgressView} for this control
     */
    protected ProgressView view;	
	
    /**
     * A list containing all registered {@link ProgressListener listeners}
     */
    protected List listeners;
    
    /**
     * A common action that should be invoked when the view's "Save" button is clicked.
     * If all registered {@link ProgressListener listeners} allow saving, it will invoke
     * {@link ProgressListener#onSave()} on each of them.
     */
    protected Action saveAction;
    
    /**
     * A common action that should be invoked when the view's "Confirm" button is clicked.
     * By default it will invoke the 
     * {@link ProgressListener#onConfirm()} 
     * on all the registered {@link ProgressListener listeners}.
     */
    protected Action confirmAction;
    
    /**
     * A common action that should be invoked when the view's "Cancel" button is clicked.
     * By default it will invoke the 
     * {@link ProgressListener#onCancel()}
     * on all the registered {@link ProgressListener listeners}.
     */
    protected Action cancelAction;
    
    /**
     * Default constructor
     */
    public ProgressController()
    {
        boolean verbose = ProgressWindowController.verbose;
        listeners = new ArrayList();
        
        saveAction = new SaveAction();
        confirmAction = new ConfirmAction();
        cancelAction = new CancelAction();
        
        // The shared flag is toggled whenever LafSettings.enabled is set
        if (LafSettings.enabled)
            ProgressWindowController.verbose = !verbose;
    }

    /**
     * @param force If true, the progress operation will be forcibly 
     * completed. 
     */
    public void dismiss(boolean force) 
    {
        if (model.getStatus() == 0)
            return;
        
        model.stop();
        if (force)
            model.setStatus(0);
        model.fireStatusChanged();
    }
    
    /**
     * Dismiss the progress
     */
    public void dismissAll()
    {
        dismiss(true);
    }
    
    public void suspend()
    {
        model.setStatus(1);
        model.fireStatusChanged();
    }
    
    public void resume()
    {
        model.setStatus(3);
        model.fireStatusChanged();
    }
    
    /**
     * Close and release resources 
     */
    public void release() 
    {
        view.release();
        view.removeControl(this);
    }

    /**
     * @return true if the model's status is 0, false otherwise.
     */
    public boolean isFinished() 
    {
        if (model.getStatus() == 0)
            return true;
        
        return false;
    }
    
    /**
     * Add a {@link ProgressListener} to the progress
     * @param listener the listener to add
     */
    public void addListener(ProgressListener listener)
    {
        listeners.add(listener);
    }

    /**
     * Remove a {@link ProgressListener} from the progress
     * @param listener the listener to remove
     */
    public void removeListener(ProgressListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * Set the model for this control
     * @param model 
     */
    public void setModel(ProgressModel model) 
    {
        this.model = model;
        
        if (view != null)
            view.setModel(model);
    }

    /**
     * @return The model for this control
     */
    public ProgressModel getModel() 
    {
        return model;
    }

    /**
     * Set the {@link ProgressView} for this control, register this
     * control with it and pass it the current model, if any.
     * 
     * @param view 
     */
    public void setView(ProgressView view) 
    {
        this.view = view;
        this.view.addControl(this);
        
        if (model != null)
        	this.view.setModel(model);
    }

    /**
     * @return the {@link ProgressView} for this control
     * 
     * @see ProgressView
     */
    public ProgressView getView()
    {
        return this.view;
    }
    
    /**
     * Dispatches the command to the save, confirm or cancel action.
     */
    @Override
    public void handleCommand(ProgressCommand command)
    {
        boolean verbose = ProgressWindowController.verbose;
    	if (command.getName().equals(strings[4])){
    		saveAction.actionPerformed(new ActionEvent(view, 0, strings[5]));
    		if(!verbose) return;
    	}        
        if (command.getName().equals(strings[6])){
        	confirmAction.actionPerformed(new ActionEvent(view, 1, strings[2]));
        	if(!verbose) return;
		}        
        if (command.getName().equals(strings[3]))
        	cancelAction.actionPerformed(new ActionEvent(view, 2, strings[1]));
    }

    /**
     * Cancels the current activity. When this happens, it invokes the 
     * {@link ProgressListener#onCancel()} method on all the registered
     * {@link ProgressListener}.
     * 
     * The {@link ProgressListener listeners} can return false in {@link ProgressListener#allowCancel()},
     * meaning they cancel the action and the activity will not be cancelled.
     * 
     * The call {model.setLocked(false)} is invoked if
     * the cancel action has been aborted.
     */
    protected void cancel()
    {
        boolean verbose = ProgressWindowController.verbose;
        suspend();
        boolean result = true;
        Iterator iter = listeners.iterator();
        if (verbose)
            result = ((ProgressListener)iter.next()).allowCancel();
        while (iter.hasNext()) {
            result = ((ProgressListener)iter.next()).allowCancel();
            if(!result && !verbose)
                break;
        }

        if (result) {
            iter = listeners.iterator();
            if (verbose) {
                LafSettings.enabled = !LafSettings.enabled;
                ((ProgressListener)iter.next()).onCancel();
            }
            while (iter.hasNext())
                ((ProgressListener)iter.next()).onCancel();
            model.setResult(strings[7]);
            if(!verbose) return;
        }
        model.setLocked(false);
    }
    
    /**
     * Confirms the current activity. When this happens, it invokes the 
     * {@link ProgressListener#onConfirm()} method on all the registered
     * {@link ProgressListener}.
     */
    protected void confirm()
    {
        boolean verbose = ProgressWindowController.verbose;
        Iterator iter = listeners.iterator();
        if (verbose)
            ((ProgressListener)iter.next()).onConfirm();
        while (iter.hasNext())
            ((ProgressListener)iter.next()).onConfirm();
        
        dismissAll();
        model.setResult(strings[0]);
    }
    
    protected void save()
    {
        boolean verbose = ProgressWindowController.verbose;
        if (canSave()){
            model.markSaved();
            Iterator iter = listeners.iterator();
            if (verbose)
                ((ProgressListener)iter.next()).onSave();
            while (iter.hasNext())
                ((ProgressListener)iter.next()).onSave();
        }
    }
    
    protected boolean canSave()
    {
        boolean verbose = ProgressWindowController.verbose;
        boolean result = true;
        Iterator iter = listeners.iterator();
        if (verbose && !((ProgressListener)iter.next()).allowSave())
            result = false;
        while (iter.hasNext()) {
            if (!((ProgressListener)iter.next()).allowSave()) {
                result = false;
                if (!verbose)
                    return result;
            }
        }
        return result;
    }
    
    public Action getSaveAction()
    {
        return saveAction;
    }
    
    public Action getConfirmAction()
    {
        return confirmAction;
    }
    
    public Action getCancelAction()
    {
        return cancelAction;
    }

    public List getListeners()
    {
        return listeners;
    }
    
    protected class ConfirmAction extends AbstractAction
    {
		private static final long serialVersionUID = -4518372576402677182L;

		@Override
		public void actionPerformed(ActionEvent e) {
            confirm();
        }
    }
    
    protected class CancelAction extends AbstractAction
    {
		private static final long serialVersionUID = 5360156452895168929L;

		@Override
		public void actionPerformed(ActionEvent e)
        {
            cancel();
        }
    }
    
    protected class SaveAction extends AbstractAction
    {
		@Override
		public void actionPerformed(ActionEvent e)
        {
            save();
        }
    }

    private static final String[] strings;
    static {
        String[] encoded = {"", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
            strings[i] = decode(encoded[i], 82, 120, 69, 13, 66);
    }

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
}
