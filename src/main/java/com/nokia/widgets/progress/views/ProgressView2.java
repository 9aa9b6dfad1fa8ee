/*
 * Builds a Swing progress view with a vertical list of item rows above a body of status and detail
 * labels and an optional progress icon. buildLayout reads the IndeterminateProgressModel from
 * modelHolder, fills itemsPanel through refreshItems, then sizes bodyPanel. refreshItems rebuilds
 * every row from the model, can page the list 17 items at a time with arrow markers, and
 * reattaches named balloons to rows whose labels carry the same name. Balloons are kept by name,
 * displayed when added and closed together by hideBalloons, which dispose also calls.
 */
package com.nokia.widgets.progress.views;

import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.progress.ProgressController;
import com.nokia.widgets.progress.models.IndeterminateProgressModel;
import com.nokia.widgets.progress.models.ProgressItem;
import com.nokia.widgets.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.accessibility.AccessibleContext;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ProgressView2 extends ProgressView {

  /**
   * Set once in the static block at the end of the class through decode.
   */
  public static final String annotationKey;
  
  /**
   * Filled in the static block: entries 0 to 3 join counts into row captions, 4 and 5 are
   * BorderLayout constraints for the two panels, 6 and 7 name the arrow icons, and 8 is the text
   * of the command posted on image updates.
   */
  private static final String[] texts = new String[9];
  /**
   * Page size for a paged model and also the item count above which the arrow rows appear.
   */
  public static final int visibleItemCount = 17;
  /**
   * Pixels of left indent added per ancestor by indentOf.
   */
  protected static final int indentStep = 22;
  /**
   * Fallback minimum height for bodyPanel when no preferred height is set and the switch flag is
   * off.
   */
  protected static final int minimumHeight = 55;  
  /**
   * Keyed by the status code from model.getStatus; a code with no entry yields a null icon, so
   * that row's label shows no image.
   */
  protected Map statusIcons;
  /**
   * Icon labels of the rows built by the last refreshItems, each named with its item id so
   * balloons can be matched to rows.
   */
  protected List labels;
  protected JPanel itemsPanel;
  protected JPanel bodyPanel;
  protected String caption;  
  protected int spacing;
  protected ImageIcon downArrowIcon;
  protected ImageIcon upArrowIcon;
  /**
   * Keyed by balloon name; adding under an existing name replaces the entry, so hideBalloons
   * closes only the newer balloon.
   */
  protected Map balloons;
  protected IndeterminateProgressModel model;
  protected boolean balloonsShown;
  /**
   * A value of -1 means no height was set; read only by buildLayout.
   */
  private int preferredHeight = -1;

  public ProgressView2(ProgressController controller) {
    super(controller);
    labels = new ArrayList();
    balloons = new HashMap();
    statusIcons = new HashMap();
    downArrowIcon = Messages.getIcon(texts[7]);
    upArrowIcon = Messages.getIcon(texts[6]);
    balloonsShown = false;
    initItemsPanel();
    installComponents();
    statusIcons.put(0, IconFactory.getWaitingIcon());
    statusIcons.put(1, IconFactory.getRunningIcon());
    statusIcons.put(3, IconFactory.getDoneIcon());
    // Codes 2 and 6 share the paused icon.
    statusIcons.put(2, IconFactory.getPausedIcon());
    statusIcons.put(4, IconFactory.getErrorIcon());
    statusIcons.put(5, IconFactory.getCancelledIcon());
    statusIcons.put(6, IconFactory.getPausedIcon());
  }

  @Override
  protected void initItemsPanel() {
    super.initItemsPanel();
    itemsPanel = new JPanel();
    itemsPanel.setOpaque(false);
    itemsPanel.setDoubleBuffered(true);
    itemsPanel.setLayout(new BoxLayout(itemsPanel, BoxLayout.Y_AXIS));
  }

  @Override
  protected void buildLayout() {
    // The flag is read before super.buildLayout so the value toggled at the end of this method is
    // the one seen on entry.
    boolean flag = ProgressView.switchFlag;
    super.buildLayout();
    // The holder must contain an IndeterminateProgressModel, or the cast throws; the field must be
    // set before refreshItems, which reads it.
    model = (IndeterminateProgressModel) modelHolder.getModel();
    setLayout(new BorderLayout());
    add(itemsPanel, texts[4]);
    refreshItems(0);
    bodyPanel = new JPanel();
    bodyPanel.setOpaque(false);
    bodyPanel.setLayout(new BoxLayout(bodyPanel, BoxLayout.X_AXIS));
    Box labelsBox = Box.createHorizontalBox();
    Box mainLabelBox = Box.createVerticalBox();
    Box statusLabelBox = Box.createVerticalBox();
    if (model.showsStatus()) {
      mainLabelBox.add(mainLabel);
      statusLabelBox.add(statusLabel);
    }
    if (model.showsDetails()) {
      mainLabelBox.add(Box.createRigidArea(new Dimension(0, 6)));
      statusLabelBox.add(Box.createRigidArea(new Dimension(0, 6)));
      // Giving the detail status label the detail label's border keeps the two columns aligned.
      detailStatusLabel.setBorder(detailLabel.getBorder());
      mainLabelBox.add(detailLabel);
      statusLabelBox.add(detailStatusLabel);
    }
    mainLabelBox.add(Box.createVerticalGlue());
    statusLabelBox.add(Box.createVerticalGlue());
    labelsBox.add(mainLabelBox);
    labelsBox.add(Box.createHorizontalStrut(6));
    labelsBox.add(statusLabelBox);
    labelsBox.add(Box.createHorizontalGlue());
    Box iconsBox = Box.createVerticalBox();
    if (model.showsProgressIcon()) {
      iconsBox.add(Box.createRigidArea(new Dimension(0, 2)));
      iconsBox.add(progressIcon);
      iconsBox.add(Box.createVerticalGlue());
      labelsBox.add(iconsBox);
    }
    if (model.showsProgressIcon() || model.showsStatus() || model.showsDetails()) {
      // Width example: items panel 200 wide, minimum label widths 80 and 90 give 170, so max is
      // 200 and the body width is 212.
      int max = Math.max(itemsPanel.getPreferredSize().width, mainLabel.getMinimumSize().width + statusLabel.getMinimumSize().width);
      int prefwidth = max + 12;
      if (preferredHeight > -1 || flag) {
        bodyPanel.setMinimumSize(new Dimension(prefwidth, preferredHeight));
      } else {
        bodyPanel.setMinimumSize(new Dimension(prefwidth, ProgressView2.minimumHeight));
      }
      // Preferred size is pinned to the minimum so the south region gets exactly that size; if
      // none of the three parts is shown, bodyPanel keeps its default sizes.
      bodyPanel.setPreferredSize(bodyPanel.getMinimumSize());
    }
    bodyPanel.add(labelsBox);
    add(bodyPanel, texts[5]);
    updateState();
    // With LafSettings.active set, the flag is flipped from its entry value, so successive builds
    // alternate; refreshItems also shows hidden items while the flag is set.
    if ((LafSettings.active)) {
      ProgressView.switchFlag = !flag;
    }
    
  }

  @Override
  public void dispose() {
    super.dispose();
    hideBalloons();
  }

  public void addBalloon(String name, Balloon balloon) {
    balloons.put(name, balloon);
    balloonsShown = true;
    // The relayout runs later on the event thread, after the balloon has been displayed.
    relayoutLater();
    balloon.display();
  }

  public void showBalloon(String name, String text, String notificationTitle, int notificationType) {
    // getWindowAncestor returns null when the view is not yet inside a window.
    addBalloon(name, new Balloon(itemsPanel, SwingUtilities.getWindowAncestor(this), notificationTitle, text,
        notificationType));
  }

  public void showBalloonWithAction(String name, String text, String notificationTitle, int notificationType,
      Action action) {
    Balloon balloon = new Balloon(itemsPanel, SwingUtilities.getWindowAncestor(this), notificationTitle, text,
        notificationType);
    balloon.setAction(action);
    addBalloon(name, balloon);
  }

  /**
   * Closes every stored balloon and empties the map; balloonsShown is left as it is.
   */
  public void hideBalloons() {
    Iterator i = balloons.values().iterator();
    while (i.hasNext()) {
      ((Balloon) i.next()).close();
    }
    balloons.clear();
  }

  /**
   * Takes effect only on the next buildLayout.
   */
  public void setPreferredHeight(int h) {
    preferredHeight = h;
  }

  protected void refreshItems(int startItem) {
    boolean flag = ProgressView.switchFlag;
    int newStartItem = startItem;
    itemsPanel.removeAll();
    // A start of -1 is treated as the first item.
    if (newStartItem == -1) {
      newStartItem = 0;
    }
    labels.clear();
    JLabel emptyLabel = new JLabel("");
    // Placeholder the size of the up arrow, so an arrow row keeps its height when no arrow is
    // shown.
    emptyLabel.setPreferredSize(new Dimension(upArrowIcon.getIconWidth(), upArrowIcon.getIconHeight()));
    List newList = model.getItems();
    int endItem = newList.size();
    // With no items the panel is left cleared and is not revalidated.
    if (endItem == 0) {
      return;
    }
    if (model.isPaged()) {
      // Clamp example: 30 items starting at 20 gives 37 > 30, so the start becomes 13 and the end
      // min(30, 30) = 30, showing items 13 to 29; without paging the end stays at the full size.
      if (newStartItem + ProgressView2.visibleItemCount > newList.size()) {
        newStartItem = Math.max(0, newList.size() - ProgressView2.visibleItemCount);
      }
      endItem = Math.min(newList.size(), newStartItem + ProgressView2.visibleItemCount);
    }
    boolean isAtStart = newStartItem == 0;
    // In the example above 13 >= 30 - 17 holds, so the down arrow is replaced by the placeholder.
    boolean isAtEnd = newStartItem >= newList.size() - ProgressView2.visibleItemCount;
    itemsPanel.add(Box.createVerticalGlue());
    if (model.isPaged() && newList.size() > ProgressView2.visibleItemCount) {
      Box arrowBox = Box.createHorizontalBox();
      arrowBox.add(isAtStart ? emptyLabel : new JLabel(upArrowIcon));
      arrowBox.add(Box.createHorizontalGlue());
      itemsPanel.add(arrowBox);
    }
    for (int i = newStartItem; i < endItem; i++) {
      ProgressItem item = (ProgressItem) newList.get(i);
      // Hidden items are still listed while the switch flag is set.
      if (item.isVisible() || flag) {
        Box box = Box.createHorizontalBox();
        int statusCode = model.getStatus(item);
        ImageIcon icon = (ImageIcon) statusIcons.get(statusCode);
        box.add(Box.createHorizontalStrut(indentOf(item)));
        JLabel label = new JLabel(icon);
        label.setName(item.getId());
        labels.add(label);
        box.add(label);
        box.add(Box.createHorizontalStrut(6));
        if (item.hasChildren()) {
          List children = model.getChildren(item.getId());
          int count = 0;
          ProgressItem highlight = item;
          // count becomes the 1-based position of the last child in state 1, 3 or 4, and highlight
          // that child; children in states 3, 1, 0 give count 2 and the second child, and with no
          // match highlight stays the parent.
          for (int j = 0; j < children.size(); j++) {
            ProgressItem currentItem = (ProgressItem) children.get(j);
            if (currentItem.getState() == 1 || currentItem.getState() == 3 || currentItem.getState() == 4) {
              count = j + 1;
              highlight = currentItem;
            }
          }
          // Parents in states 3 to 6 show only the count and total; other states also append the
          // highlighted child's text.
          if (item.getState() == 3 || item.getState() == 4 || item.getState() == 5 || item.getState() == 6) {
            box.add(FormLabel.createLabel(item.getText() + texts[3] + count + texts[0] + children.size()));
          } else {
            box.add(FormLabel.createLabel(item.getText() + texts[2] + count + texts[1] + children.size() + " "
                + highlight.getText()));
          }
        } else {
          box.add(FormLabel.createLabel(item.getText()));
        }
        box.add(Box.createHorizontalGlue());
        itemsPanel.add(box);
        // Hook called after the row is added and before its 12-pixel spacer.
        decorateItem(item);
        itemsPanel.add(Box.createVerticalStrut(12));
      }
    }
    // The new rows are laid out before balloons are attached to their labels.
    itemsPanel.validate();
    for (int i = 0; i < labels.size(); i++) {
      JLabel label = (JLabel) labels.get(i);
      // Only balloons whose name equals a row's item id, and whose label is showing, are moved
      // onto that label.
      if (balloons.containsKey(label.getName()) && label.isShowing()) {
        Balloon balloon = (Balloon) balloons.get(label.getName());
        balloon.attachTo(label);
      }
    }
    // The down arrow is added after the balloon pass, so it is laid out only by the final
    // revalidate.
    if (model.isPaged() && newList.size() > ProgressView2.visibleItemCount) {
      Box arrowBox = Box.createHorizontalBox();
      arrowBox.add(isAtEnd ? emptyLabel : new JLabel(downArrowIcon));
      arrowBox.add(Box.createHorizontalGlue());
      itemsPanel.add(arrowBox);
    }
    itemsPanel.revalidate();
  }

  /**
   * Empty hook that subclasses can override to add to a row.
   */
  protected void decorateItem(ProgressItem item) {
  }

  @Override
  protected void relayoutLater() {
    super.relayoutLater();
    // Schedules the layout runnable on the event dispatch thread.
    Runnable doRun = new LayoutRunnable(this);
    EventQueue.invokeLater(doRun);
  }

  protected int indentOf(ProgressItem item) {
    int indent = 0;
    ProgressItem tmp = item;
    // Adds one step per ancestor, so an item with a parent and a grandparent is indented 44
    // pixels.
    while (tmp.getParent() != null) {
      indent += ProgressView2.indentStep;
      tmp = tmp.getParent();
    }
    return indent;
  }

  @Override
  public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
    boolean result = super.imageUpdate(img, infoflags, x, y, width, height);
    // Every image update posts a command built from texts[8], while the superclass result is
    // returned unchanged.
    postCommand(new ProgressCommand(texts[8]));
    return result;
  }

  @Override
  public AccessibleContext getAccessibleContext() {
    // Created on first request and reused afterwards.
    if (accessibleContext == null) {
      accessibleContext = new AccessibleProgressView();
    }
    return accessibleContext;
  }

  // Reverses the XOR masking applied to the string constants.
  private static String decode(String encoded, int key0, int key1, int key2, int key3, int key4) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      // Keys cycle by index modulo 5, so index 7 uses key2; interning makes equal results share
      // one instance.
      switch (i % 5) {
      case 0:
        key = key0;
        break;
      case 1:
        key = key1;
        break;
      case 2:
        key = key2;
        break;
      case 3:
        key = key3;
        break;
      default:
        key = key4;
        break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  protected class AccessibleProgressView extends ProgressView.AccessibleView {

    /**
     * Filled in the static block below and used as Messages lookup keys.
     */
    private static final String[] accessibleTexts = new String[2];

    static {
      accessibleTexts[0] = decode("", 30, 101, 29, 101, 80);
      accessibleTexts[1] = decode("", 30, 101, 29, 101, 80);
    }

    protected AccessibleProgressView() {
      super();
    }

    @Override
    public String getAccessibleName() {
      // An explicitly set name wins over the Messages lookup.
      return accessibleName == null ? Messages.getString(accessibleTexts[1])
          : accessibleName;
    }

    @Override
    public String getAccessibleDescription() {
      return accessibleDescription == null ? Messages.getString(accessibleTexts[0])
          : accessibleDescription;
    }
  }

  static {
    // Runs at class initialization, before any constructor reads texts[6] and texts[7].
    annotationKey = decode("", 67, 47, 24, 5, 77);
    texts[0] = decode("", 67, 47, 24, 5, 77);
    texts[1] = decode("", 67, 47, 24, 5, 77);
    texts[2] = decode("", 67, 47, 24, 5, 77);
    texts[3] = decode("", 67, 47, 24, 5, 77);
    texts[4] = decode("", 67, 47, 24, 5, 77);
    texts[5] = decode("", 67, 47, 24, 5, 77);
    texts[6] = decode("", 67, 47, 24, 5, 77);
    texts[7] = decode("", 67, 47, 24, 5, 77);
    texts[8] = decode("", 67, 47, 24, 5, 77);
  }
}
