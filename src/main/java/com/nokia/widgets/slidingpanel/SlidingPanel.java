/*
 * Animates the panel's height between zero and its full preferred height, one step per Swing Timer
 * tick, and tells registered listeners about each state change. The field state takes four values:
 * 0 collapsed, 1 expanded, 2 shrinking and 3 growing. expand and collapse set a moving state and
 * start the timer. Each tick, actionPerformed calls growStep or shrinkStep until the end height is
 * reached; those set a resting state, and the next tick stops the timer. When optimized painting
 * is on, a snapshot image is drawn in place of the children while the panel moves.
 */
package com.nokia.widgets.slidingpanel;

import com.nokia.widgets.BasePanel;
import com.nokia.widgets.util.IconUtil;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

public class SlidingPanel extends BasePanel implements ActionListener
{
    /**
     * Milliseconds between ticks, about thirty steps per second; setTimerDelay changes the delay
     * later.
     */
    protected static final int timerDelay = 33;
    /**
     * stepSize stays between minStep and maxStep pixels per tick and changes by stepIncrement on
     * ticks inside edgeThreshold pixels of either end of the travel.
     */
    protected static final float minStep = 1.0f;
    protected static final float maxStep = 6.0f;
    protected static final float stepIncrement = 0.5f;
    protected static final float edgeThreshold = 36.0f;
    
    protected Timer                            timer;
    /**
     * Only setState changes this value, and each change fires an event to the listeners.
     */
    protected int                              state             = 0;
    /**
     * currentSize is the height being animated and is reused through getSize(currentSize);
     * fullSize is the target size captured in initCollapsed.
     */
    protected Dimension                        currentSize       = new Dimension();
    protected Dimension                        fullSize          = new Dimension();
    protected float                            stepSize          = 1f;
    protected final List<SlidingPanelListener> listeners         = new ArrayList<SlidingPanelListener>();
    /**
     * The garbage collector may clear this soft reference at any time; needsNewImage detects that
     * and the image is then rebuilt.
     */
    private SoftReference<BufferedImage>       cachedImage;
    private boolean                            optimizedPainting = false;
    
    /**
     * Tells growStep and removeNotify whether to clear the preferred size or set it back to
     * fullSize.
     */
    private boolean                            preferredSizeWasSet     = false;
    
    /** Creates a new instance of SlidingPanel */
    public SlidingPanel() {
        timer = new Timer(timerDelay, this);
        // Each queued tick runs its own step, so an animation keeps its step count even when the
        // event thread falls behind.
        timer.setCoalesce(false); // enforce firing all pending events.
    }
    
    public void setTimerDelay(int delay) {
        timer.setDelay(delay);
    }
    
    public void setOptimizedPainting(boolean optimizedPainting) {
        this.optimizedPainting = optimizedPainting;
    }
    
    public void expand() {
        this.setVisible(true);
        // The snapshot is taken only when the panel already has an area, so a panel collapsed to
        // zero height skips it.
        if (optimizedPainting && state != 1 && getHeight() > 0
                && getWidth() > 0) {
            updateCachedImage();
            BufferedImage image = cachedImage.get();
            if ((image != null)) {
                // The panel is resized to fullSize and laid out, so the children are painted as
                // they will look fully grown; its animated size is restored before growth begins.
                Graphics2D offScreenBufferGraphics = image.createGraphics();
                final Dimension size = getSize();
                setSize(fullSize);
                this.doLayout();
                super.paint(offScreenBufferGraphics);
                setSize(size);
                offScreenBufferGraphics.dispose();
            }
        }
        // The state must be 3 before the timer starts, because actionPerformed picks growStep from
        // it.
        setState(3);
        timer.start();
    }
    
    public void collapse() {
        if (optimizedPainting && state != 0 && getHeight() > 0
                && getWidth() > 0) {
            updateCachedImage();
            BufferedImage image = cachedImage.get();
            if ((image != null)) {
                Graphics2D offScreenBufferGraphics = image.createGraphics();
                super.paint(offScreenBufferGraphics);
                offScreenBufferGraphics.dispose();
            }
        }
        // From here each tick calls shrinkStep until the height reaches zero.
        setState(2);
        timer.start();
    }
    
    public boolean isExpanded() {
        return state == 1;
    }
    
    /**
     * Add a listener.
     * 
     * @param listener
     *            the listener.
     */
    public synchronized void addListener(SlidingPanelListener listener) {
        // Check to be sure we don't have a null
        if (listener == null) {
            return;
        }
        // Add the listener if it's not already there
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
    
    /**
     * Remove a listener.
     * 
     * @param listener
     *            the listener.
     */
    public synchronized void removeListener(SlidingPanelListener listener) {
        // Remove the listener if it is there
        listeners.remove(listener);
    }
    
    /**
     * Fire an event to interested listeners.
     * 
     * @param event
     *            the event.
     */
    public void fireEvent(final SlidingPanelEvent event) {
        if ((event == null) || listeners.isEmpty()) {
            // Nothing to do
            return;
        }
        // Each call is wrapped in try, so an exception from one listener does not stop the others
        // from being notified.
        for (int idx = 0; idx < listeners.size(); idx++) {
            try {
                SlidingPanelListener listener = listeners.get(idx);
                listener.stateChanged(event);
            }
            catch (Exception exconListener) {
                // Eat any exceptions thrown by the listener
            }
        }
    }
    
    @Override
    public void actionPerformed(ActionEvent event) {
        // Resting states stop the timer and reset stepSize so the next animation starts slowly;
        // state 0 also hides the panel. A step that reaches its end sets the resting state, so the
        // timer stops one tick later.
        switch (state) {
            case 0:
                timer.stop();
                setVisible(false);
                stepSize = minStep;
                return;
            case 1:
                timer.stop();
                stepSize = minStep;
                return;
            case 2:
                shrinkStep();
                return;
            case 3:
                growStep();
                return;
            default:
                return;
        }
    }
    
    @Override
    public void addNotify() {
        super.addNotify();
        // Each time the panel is added to a container it starts collapsed, unless it is already
        // expanded.
        initCollapsed();
    }
    
    /**
     * Clears any set preferred size so getPreferredSize reports the natural size, stores that as
     * fullSize, then fixes the preferred, minimum and maximum sizes at full width and zero height
     * so that layouts give the panel no height.
     */
    protected void initCollapsed() {
        if (isExpanded()) {
            return;
        }
        // collapse
        setPreferredSize(null); // this is needed so we can get fullSize
        // remember the actual dimension
        fullSize = getPreferredSize();
        preferredSizeWasSet = isPreferredSizeSet();
        
        setState(0);
        
        currentSize.width = fullSize.width;
        currentSize.height = 0;
        setSize(currentSize);
        setPreferredSize(currentSize);
        setMinimumSize(currentSize);
        setMaximumSize(currentSize);
        setVisible(false);
        revalidate();
    }
    
    /* Will not keep its previous minimum/maximum/preferred size.
     * Next time this component will comes visible, it will be set to its last successful expansion size (the maximum available).
     */
    @Override
    public void removeNotify() {
        if (isExpanded()) {
            super.removeNotify();
            return;
        }
        
        setVisible(false);
        setState(0);
        super.removeNotify();
        
        setSize(fullSize);
        setMinimumSize(fullSize);
        // The preferred size is set again only if one was set before; otherwise it is cleared and
        // computed anew.
        setPreferredSize((preferredSizeWasSet ? fullSize : null));
        setMaximumSize(fullSize);
    }
    
    /**
     * Speeds up near the top and slows near the bottom. Example: fullSize.height 200, height 200,
     * stepSize 1 gives a new height of 199, which is within 36 of 200, so stepSize rises by 0.5
     * per tick up to 6. At a height of 36 or less it falls back toward 1.
     */
    private void shrinkStep() {
        currentSize = getSize(currentSize);
        // A height of zero means the shrink ended on the previous tick; state 0 makes the next
        // tick stop the timer and hide the panel.
        if (currentSize.height == 0) {
            setState(0);
            return;
        }
        
        // The cast truncates, so a stepSize of 1.5 still moves 1 pixel.
        int stepHeight = currentSize.height - (int) stepSize;
        if (stepHeight <= 0) {
            stepHeight = 0;
        } else {
            if (stepHeight >= (fullSize.height - edgeThreshold)) {
                stepSize += stepIncrement;
                stepSize = Math.min(stepSize, maxStep);
            } else if (stepHeight <= edgeThreshold) {
                stepSize -= stepIncrement;
                stepSize = Math.max(stepSize, minStep);
            }
        }
        
        currentSize.height = stepHeight;
        // The preferred and maximum sizes are set to the new height and then revalidate runs, so
        // the parent layout uses that height on every tick.
        setSize(currentSize);
        setPreferredSize(currentSize);
        setMaximumSize(currentSize);
        revalidate();
    }
    
    @Override
    public void paint(Graphics g) {
        if (optimizedPainting && (cachedImage != null)) {
            // While the panel moves, the snapshot is drawn at the origin instead of painting the
            // children again on each tick.
            if (state == 2 || state == 3) {
                g.drawImage(cachedImage.get(), 0, 0, null);
                return;
            }
        }
        super.paint(g);
    }
    
    /**
     * The reverse of shrinkStep: it speeds up within 36 pixels of zero and slows within 36 of
     * fullSize, and an overshoot is clamped to fullSize. Example: height 0 and stepSize 1 give
     * height 1 and stepSize 1.5; the next tick moves (int)1.5 = 1 to height 2, and stepSize
     * becomes 2.0.
     */
    private void growStep() {
        currentSize = getSize(currentSize);
        if (currentSize.height >= fullSize.height) {
            setState(1);
            // A preferred size that was not set is cleared at full height, so it is computed
            // again; the maximum size stays at the last step's size.
            if (!preferredSizeWasSet) {
                setPreferredSize(null);
            }
            return;
        }
        
        int stepHeight = currentSize.height + (int) stepSize;
        if (stepHeight > fullSize.height) {
            stepHeight = fullSize.height;
        } else {
            if (stepHeight <= edgeThreshold) {
                stepSize += stepIncrement;
                stepSize = Math.min(stepSize, maxStep);
            } else if (stepHeight >= (fullSize.height - edgeThreshold)) {
                stepSize -= stepIncrement;
                stepSize = Math.max(stepSize, minStep);
            }
        }
        
        currentSize.height = stepHeight;
        setSize(currentSize);
        setPreferredSize(currentSize);
        setMaximumSize(currentSize);
        revalidate();
    }
    
    private void setState(int state) {
        // Events fire only on a real change, so calling expand again while the panel grows does
        // not notify listeners again.
        if (this.state != state) {
            this.state = state;
            
            // Create a state event and fire it off
            SlidingPanelEvent event = new SlidingPanelEvent(this, this.state);
            fireEvent(event);
        }
    }
    
    private void updateCachedImage() {
        // A new image, sized to the panel's current width and height, is made only when the old
        // one can't be used.
        if (needsNewImage()) {
            cachedImage = new SoftReference<BufferedImage>(IconUtil.createCompatibleImage(
                    getWidth(), getHeight()));
        }
    }
    
    /**
     * True when there is no reference, the reference has been cleared, or the panel's size no
     * longer matches the image.
     */
    private boolean needsNewImage() {
        if (cachedImage == null) {
            return true;
        }
        BufferedImage image = cachedImage.get();
        if (image == null) {
            return true;
        }
        if ((image.getWidth() != getWidth())
                || (image.getHeight() != getHeight())) {
            return true;
        }
        return false;
    }
}
