/*
 * Paints and sizes Swing labels with multi-line text, highlighted character ranges, per-line split
 * layout, clipping and a repeated mode that draws each line as a column of single characters, all
 * chosen by client properties whose keys are read from lookupStrings. createUI hands the same
 * instance to every label, so the rectangle and insets fields are scratch space overwritten on
 * each paint or size call. super.installUI runs installDefaults, which builds the marker matcher
 * and listener that installUI then attaches. update paints the background and calls paint, which
 * lays out the widest line to place the icon and text block before drawing line by line or column
 * by column.
 */
package com.nokia.laf;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLabelUI;
import javax.swing.text.View;

import com.nokia.laf.table.TableRenderUtil;
import com.nokia.laf.util.LafSettings;
import com.nokia.widgets.ColorConstants;
import com.nokia.widgets.labels.highlight.HighlightPainter;
import com.nokia.widgets.util.IconUtil;
import com.nokia.widgets.util.PlatformUtil;
import com.nokia.widgets.util.PropertyUtil;

/**
 * Extends the Metal label delegate, so behaviour not overridden here follows Metal's label
 * painting and defaults.
 */
public class HighlightLabelUI extends MetalLabelUI {
   private static String defaultMarkerValue;
   private static String defaultMarkerValueAlt;
   private static String defaultSuffix;
   private static String defaultPrefix;
   /**
    * Scratch rectangles for getPreferredSize, zeroed or reassigned at the start of each call
    * before layout fills them.
    */
   private Rectangle preferredIconRect = new Rectangle();
   private Rectangle preferredTextRect = new Rectangle();
   private Rectangle preferredBounds = new Rectangle();
   private Insets tempInsets = new Insets(0, 0, 0, 0);
   /**
    * Scratch rectangles for paint; viewRect is rebuilt from the component size minus its insets on
    * every paint.
    */
   private Rectangle iconRect = new Rectangle();
   private Rectangle textRect = new Rectangle();
   private Rectangle viewRect = new Rectangle();
   private Insets viewInsets = new Insets(0, 0, 0, 0);
   /**
    * Filled only in split mode, per line or column, so that iconRect and textRect keep the
    * whole-block layout while each line gets its own position.
    */
   private Rectangle altIconRect = new Rectangle();
   private Rectangle altTextRect = new Rectangle();
   protected static final HighlightLabelUI sharedInstance;
   private LabelListener listener;
   /**
    * Read from UIManager on the first installDefaults; the matcher is created once against a
    * placeholder and reset to each line in paint.
    */
   private Pattern markerPattern;
   protected Matcher markerMatcher;
   /**
    * Property keys and values addressed by fixed index throughout the class, so entries must keep
    * their positions.
    */
   private static final String[] lookupStrings;

   static {
      String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
      };
      // Fills lookupStrings before sharedInstance is built, so any method the shared instance runs
      // can index it.
      lookupStrings = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         lookupStrings[index] = decode(encoded[index]);
      }
      // These static defaults apply to any label lacking the matching client property and can be
      // changed later through the static setters.
      defaultMarkerValue = decode("");
      defaultMarkerValueAlt = decode("");
      defaultSuffix = "";
      defaultPrefix = " ";
      // Created last so that every static string it depends on is already set.
      sharedInstance = new HighlightLabelUI();
   }

   // Strings are stored XOR-encoded with a repeating five-value key.
   private static String decode(String value) {
      // Applying decode to its own output restores the input, because XOR with the same key per
      // position cancels.
      char[] chars = value.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         switch (index % 5) {
            case 0:
               key = 27;
               break;
            case 1:
               key = 71;
               break;
            case 2:
               key = 43;
               break;
            case 3:
               key = 76;
               break;
            default:
               key = 64;
               break;
         }
         chars[index] = (char) (chars[index] ^ key);
      }
      // Interning lets equal decoded strings share one instance.
      return new String(chars).intern();
   }

   /**
    * Every label receives this single instance, so per-label state must live in client properties,
    * not in fields.
    */
   public static ComponentUI createUI(JComponent component) {
      return sharedInstance;
   }

   protected HighlightLabelUI() {
   }

   @Override
   public void installDefaults(JLabel label) {
      super.installDefaults(label);
      // Only the first install reads the pattern; later labels reuse the same pattern and matcher.
      if(this.markerPattern == null) {
         this.markerPattern = (Pattern)UIManager.get(lookupStrings[1]);
         this.markerMatcher = this.markerPattern.matcher("");
      }

      // Created lazily here and attached to the component in installUI, which runs after
      // installDefaults.
      if(this.listener == null) {
         this.listener = new LabelListener();
      }
   }

   @Override
   public void installUI(JComponent component) {
      super.installUI(component);
      if(this.listener != null) {
         this.listener.install(component);
      }

   }

   @Override
   public void uninstallDefaults(JLabel label) {
      super.uninstallDefaults(label);
      if(this.listener != null) {
         this.listener.uninstall();
      }

      // Dropping the reference makes the next installDefaults build a fresh listener.
      this.listener = null;
   }

   @Override
   public void propertyChange(PropertyChangeEvent event) {
      String propertyName = event.getPropertyName();
      // These five properties only affect painting, so the label is repainted and the superclass
      // handling is skipped.
      if(propertyName.equals(lookupStrings[16]) || propertyName.equals(lookupStrings[21]) || propertyName.equals(lookupStrings[19]) || propertyName.equals(lookupStrings[17]) || propertyName.equals(lookupStrings[15])) {
         ((JLabel)event.getSource()).repaint();
         return;
      }

      super.propertyChange(event);
      if(event.getSource() instanceof JComponent) {
         JComponent source = (JComponent)event.getSource();
         // A change of this property reattaches the listener to the source component.
         if(propertyName.equals(lookupStrings[20]) && this.listener != null) {
            this.listener.install(source);
         }

         if(propertyName.equals(lookupStrings[23])) {
            Object newValue = event.getNewValue();
            // Unless the label opts out via lookupStrings[18], lookupStrings[22] is kept true
            // exactly when the new value is non-null and its string form is not empty.
            if(!Boolean.TRUE.equals(source.getClientProperty(lookupStrings[18]))) {
               source.putClientProperty(lookupStrings[22], Boolean.valueOf(newValue != null && !newValue.toString().isEmpty()));
            }
         }
      }
   }

   @Override
   public void update(Graphics graphics, JComponent component) {
      if(component.isOpaque()) {
         // An opaque label with this flag gets the table row background and skips both the plain
         // fill and the shared background painting below.
         if(PropertyUtil.getBoolean(component, lookupStrings[28], false)) {
            TableRenderUtil.paintRowBackground(graphics, component);
            this.paint(graphics, component);
            return;
         }

         graphics.setColor(component.getBackground());
         graphics.fillRect(0, 0, component.getWidth(), component.getHeight());
      }

      // Runs for transparent and opaque labels alike, after any plain fill.
      LafSettings.paintBackground(graphics, component);
      this.paint(graphics, component);
   }

   @Override
   public void paint(Graphics graphics, JComponent component) {
      NokiaLookAndFeel.applyRenderingHints(graphics);
      JLabel label = (JLabel)component;
      // A painter stored on the label draws behind everything else here and draws its foreground
      // after each text line further down.
      HighlightPainter highlightPainter = (HighlightPainter)label.getClientProperty(lookupStrings[7]);
      FontMetrics fontMetrics = graphics.getFontMetrics();
      Rectangle highlightRect = null;
      if(highlightPainter != null) {
         highlightRect = new Rectangle();
         LafSettings.layoutLabel(label, fontMetrics, new Rectangle(), new Rectangle(), highlightRect, false);
         highlightPainter.paintBackground(graphics, label, highlightRect);
      }

      String text = label.getText();
      Icon icon = label.isEnabled()?label.getIcon():label.getDisabledIcon();
      // The highlight background may already be painted before this early return when there is
      // neither icon nor text.
      if(icon == null && text == null) {
         return;
      }

      int lineHeight = fontMetrics.getHeight();
      int ascent = fontMetrics.getAscent();
      int lineCount = 1;
      int widestLine = 0;
      String[] lines;
      if(text != null) {
         int maxWidth = 0;
         lines = LafSettings.splitLines(text);
         lineCount = lines.length;
         // Picks the index of the widest line by measured width; the strict comparison keeps the
         // first of equal widths, and index 0 if every width is zero.
         for(int index = 0; index < lineCount; index++) {
            int width = SwingUtilities.computeStringWidth(fontMetrics, lines[index]);
            if(width > maxWidth) {
               maxWidth = width;
               widestLine = index;
            }
         }
      } else {
         lines = new String[]{""};
      }

      // The three mode flags are read once per paint from client properties or the static
      // defaults.
      boolean altSplitMode = this.isAltSplitMode(label);
      boolean repeated = this.isRepeated(label);
      boolean splitMode = this.isSplitMode(label);
      this.viewInsets = component.getInsets(this.viewInsets);
      this.viewRect.x = this.viewInsets.left;
      this.viewRect.y = this.viewInsets.top;
      this.viewRect.width = component.getWidth() - (this.viewInsets.left + this.viewInsets.right);
      this.viewRect.height = component.getHeight() - (this.viewInsets.top + this.viewInsets.bottom);
      this.iconRect.x = this.iconRect.y = this.iconRect.width = this.iconRect.height = 0;
      this.textRect.x = this.textRect.y = this.textRect.width = this.textRect.height = 0;
      // In repeated mode the layout string spans one slot per line, and the height is the widest
      // line's character count times the line height, since characters stack vertically.
      if(repeated) {
         String layoutString = this.repeatWithSeparator(label, lineCount);
         altSplitMode = false;
         this.layoutText(label, fontMetrics, layoutString, icon, this.viewRect, this.iconRect, this.textRect, lines[widestLine].length() * lineHeight, altSplitMode);
      } else {
         // Otherwise the widest line sets the width and all lines together set the height, so
         // textRect covers the whole block.
         this.layoutText(label, fontMetrics, lines[widestLine], icon, this.viewRect, this.iconRect, this.textRect, lineHeight * lineCount, altSplitMode);
      }

      // Icons with zero width or height are skipped; the lookupStrings[8] derivation takes
      // precedence over the platform one.
      if(icon != null && icon.getIconHeight() > 0 && icon.getIconWidth() > 0) {
         if(PropertyUtil.isPropertySet(label, lookupStrings[8])) {
            icon = IconUtil.deriveIcon(label, icon);
         } else if(PropertyUtil.isPropertySet(label, lookupStrings[2]) && PlatformUtil.isEnabled()) {
            icon = IconUtil.derivePlatformIcon(label, icon);
         }

         icon.paintIcon(component, graphics, this.iconRect.x, this.iconRect.y);
      }

      if(text != null) {
         int mnemonic = label.getDisplayedMnemonic();
         int mnemonicIndex = label.getDisplayedMnemonicIndex();
         int textX = this.textRect.x;
         int textY = this.textRect.y + ascent;
         int textWidth = this.textRect.width;
         // A View stored under lookupStrings[5] paints all the text in textRect, and line
         // splitting, highlighting and mnemonics are bypassed.
         View htmlView = (View)component.getClientProperty(lookupStrings[5]);
         if(htmlView != null) {
            htmlView.paint(graphics, this.textRect);
         } else if(repeated) {
            // Each line is painted as a column of single characters.
            String prefix = this.getPrefix(label);
            String suffix = this.getSuffix(label);
            int prefixWidth = fontMetrics.stringWidth(prefix);
            int suffixWidth = fontMetrics.stringWidth(suffix);
            // Each column advances by suffix plus prefix width, matching one slot of the string
            // built by repeatWithSeparator.
            int columnWidth = prefixWidth + suffixWidth;
            char[] character = new char[1];
            for(int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
               int length = lines[lineIndex].length();
               // In split mode each column's vertical start comes from laying out the prefix with
               // that column's own character count as the height.
               if(splitMode) {
                  this.altIconRect.x = this.altIconRect.y = this.altIconRect.width = this.altIconRect.height = 0;
                  this.altTextRect.x = this.altTextRect.y = this.altTextRect.width = this.altTextRect.height = 0;
                  this.layoutText(label, fontMetrics, prefix, icon, this.viewRect, this.altIconRect, this.altTextRect, length * lineHeight, altSplitMode);
                  textY = this.altTextRect.y + ascent;
               }

               // Every column restarts at the same top; only the x position moves between columns.
               int charY = textY;
               for(int charIndex = 0; charIndex < length; charIndex++) {
                  character[0] = lines[lineIndex].charAt(charIndex);
                  String charString = new String(character);
                  // Centres the character within the suffix width; a suffix 10 pixels wide and a
                  // character 6 wide give an offset of 2.
                  int offset = (suffixWidth - fontMetrics.stringWidth(charString)) / 2;
                  if(label.isEnabled()) {
                     // A true result clears mnemonic, so later characters and lines are drawn with
                     // mnemonic 0.
                     if(this.paintText(label, graphics, charString, textX + offset, charY, mnemonic, mnemonicIndex)) {
                        mnemonic = 0;
                     }
                  } else if(this.paintShadowText(label, graphics, charString, textX + offset, charY, mnemonic, mnemonicIndex)) {
                     mnemonic = 0;
                  }

                  charY += lineHeight;
               }

               textX += columnWidth;
            }
         } else {
            int textHeight = lineHeight * lineCount;
            for(int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
               String line = lines[lineIndex];
               // Split mode lays out each line on its own, so each gets its own x from alignment
               // and the layout call's returned text is what gets painted.
               if(splitMode) {
                  this.altIconRect.x = this.altIconRect.y = this.altIconRect.width = this.altIconRect.height = 0;
                  this.altTextRect.x = this.altTextRect.y = this.altTextRect.width = this.altTextRect.height = 0;
                  line = this.layoutText(label, fontMetrics, line, icon, this.viewRect, this.altIconRect, this.altTextRect, textHeight, altSplitMode);
                  textX = this.altTextRect.x;
               } else if(altSplitMode && SwingUtilities.computeStringWidth(fontMetrics, line) > textWidth) {
                  line = LafSettings.clipString(line, fontMetrics, textWidth, PropertyUtil.getInteger(label, lookupStrings[6]).intValue());
               }

               if(label.isEnabled()) {
                  if(ColorConstants.HIGHLIGHT.equals(label.getClientProperty(lookupStrings[4]))) {
                     int highlightStart = 0;
                     int highlightEnd = 0;
                     // An explicit range wins over the marker pattern; with line "hello", range
                     // {2} highlights 2 to 5, and {-3, 10} is clamped to 0 to 5.
                     int[] range = (int[])label.getClientProperty(lookupStrings[3]);
                     if(range != null && range.length > 0) {
                        highlightStart = Math.min(Math.max(range[0], 0), line.length());
                        if(range.length == 1) {
                           highlightEnd = line.length();
                        } else {
                           highlightEnd = Math.min(range[1], line.length());
                        }
                     } else {
                        // The pattern runs on the unclipped line, but the end is clamped to the
                        // painted line's length.
                        this.markerMatcher.reset(lines[lineIndex]);
                        if(this.markerMatcher.find()) {
                           highlightStart = this.markerMatcher.start();
                           highlightEnd = Math.min(this.markerMatcher.end(), line.length());
                        }
                     }

                     // An empty or inverted range falls back to drawing the line without
                     // highlight.
                     if(this.paintTextRange(label, graphics, line, textX, textY, mnemonic, mnemonicIndex, highlightStart, highlightEnd)) {
                        mnemonic = 0;
                     }
                  } else if(this.paintText(label, graphics, line, textX, textY, mnemonic, mnemonicIndex)) {
                     mnemonic = 0;
                  }
               } else if(this.paintShadowText(label, graphics, line, textX, textY, mnemonic, mnemonicIndex)) {
                  mnemonic = 0;
               }

               if(highlightPainter != null) {
                  highlightPainter.paintForeground(graphics, label, highlightRect);
               }

               // Lines are spaced by the font height starting from textRect's top plus ascent.
               textY += lineHeight;
            }
         }
      }

      // Decorations are drawn last, over the icon and text, using the block-level rectangles.
      if(PropertyUtil.isPropertySet(label, lookupStrings[9])) {
         LafSettings.paintDecorations(graphics, component, text, icon, label.getHorizontalTextPosition(), this.viewRect, this.iconRect, label.getIconTextGap());
      }

   }

   @Override
   public Dimension getPreferredSize(JComponent component) {
      JLabel label = (JLabel)component;
      String text = label.getText();
      Icon icon = label.getIcon();
      Insets insets = label.getInsets(this.tempInsets);
      Font font = label.getFont();
      int horizontalInsets = insets.left + insets.right;
      int verticalInsets = insets.top + insets.bottom;
      // A label with text but no font is sized by its icon alone, or by its insets if it has no
      // icon.
      if(icon == null && (text == null || text != null && font == null)) {
         return new Dimension(horizontalInsets, verticalInsets);
      }

      // Given the check above, this branch runs only when text and font are both present.
      if(text != null && (icon == null || font != null)) {
         FontMetrics fontMetrics = label.getFontMetrics(label.getFont());
         int lineHeight = fontMetrics.getHeight();
         String[] lines = LafSettings.splitLines(text);
         int lineCount = lines.length;
         String widestLine = "";
         int maxWidth = 0;
         boolean altSplitMode = this.isAltSplitMode(label);
         boolean repeated = this.isRepeated(label);
         for(int index = 0; index < lineCount; index++) {
            int width = fontMetrics.stringWidth(lines[index]);
            if(width > maxWidth) {
               widestLine = lines[index];
               maxWidth = width;
            }
         }

         this.preferredIconRect.x = this.preferredIconRect.y = this.preferredIconRect.width = this.preferredIconRect.height = 0;
         this.preferredTextRect.x = this.preferredTextRect.y = this.preferredTextRect.width = this.preferredTextRect.height = 0;
         this.preferredBounds.x = horizontalInsets;
         this.preferredBounds.y = verticalInsets;
         // Laying out in a very large area keeps the text from being clipped, so the measured size
         // is the unclipped size.
         this.preferredBounds.width = this.preferredBounds.height = 32767;
         if(repeated) {
            this.layoutText(label, fontMetrics, this.repeatWithSeparator(label, lineCount), icon, this.preferredBounds, this.preferredIconRect, this.preferredTextRect, widestLine.length() * lineHeight, false);
         } else {
            this.layoutText(label, fontMetrics, widestLine, icon, this.preferredBounds, this.preferredIconRect, this.preferredTextRect, lineCount * lineHeight, altSplitMode);
         }

         // The size is the union of the icon and text rectangles, so offsets from the bounds
         // origin cancel out before the insets are added back.
         int minX = Math.min(this.preferredIconRect.x, this.preferredTextRect.x);
         int maxX = Math.max(this.preferredIconRect.x + this.preferredIconRect.width, this.preferredTextRect.x + this.preferredTextRect.width);
         int minY = Math.min(this.preferredIconRect.y, this.preferredTextRect.y);
         int maxY = Math.max(this.preferredIconRect.y + this.preferredIconRect.height, this.preferredTextRect.y + this.preferredTextRect.height);
         Dimension dimension = new Dimension(maxX - minX, maxY - minY);
         dimension.width += horizontalInsets;
         dimension.height += verticalInsets;
         return dimension;
      }

      return new Dimension(icon.getIconWidth() + horizontalInsets, icon.getIconHeight() + verticalInsets);
   }

   /**
    * These setters change static defaults shared by every label that lacks the matching client
    * property.
    */
   public static void setDefaultMarkerValue(String value) {
      defaultMarkerValue = value;
   }

   public static void setDefaultMarkerValueAlt(String value) {
      defaultMarkerValueAlt = value;
   }

   public static void setDefaultPrefix(String prefix) {
      defaultPrefix = prefix;
   }

   public static void setDefaultSuffix(String suffix) {
      defaultSuffix = suffix;
   }

   protected boolean isSplitMode(JLabel label) {
      String value = (String)label.getClientProperty(lookupStrings[12]);
      // With no client property the static default decides, so that default must be non-null, as
      // equals is called on it.
      return value != null?value.equals(lookupStrings[10]):defaultMarkerValue.equals(lookupStrings[11]);
   }

   protected boolean isAltSplitMode(JLabel label) {
      String value = (String)label.getClientProperty(lookupStrings[27]);
      return value != null?value.equals(lookupStrings[26]):defaultMarkerValueAlt.equals(lookupStrings[25]);
   }

   protected boolean isRepeated(JLabel label) {
      String value = (String)label.getClientProperty(lookupStrings[13]);
      // Unlike the split modes, repeated mode has no static fallback and is off unless the
      // property matches.
      return value != null && value.equals(lookupStrings[14]);
   }

   protected String getPrefix(JLabel label) {
      String value = (String)label.getClientProperty(lookupStrings[24]);
      return value != null?value:defaultPrefix;
   }

   protected String getSuffix(JLabel label) {
      String value = (String)label.getClientProperty(lookupStrings[0]);
      return value != null?value:defaultSuffix;
   }

   /**
    * Passes the label's alignments, text positions and icon-text gap; textHeight lets callers size
    * the text block for several lines or a character column instead of one line.
    */
   protected String layoutText(JLabel label, FontMetrics metrics, String text, Icon icon, Rectangle viewBounds, Rectangle iconBounds, Rectangle textBounds, int textHeight, boolean clip) {
      return LafSettings.layoutCompoundLabel(label, metrics, text, icon, label.getVerticalAlignment(), label.getHorizontalAlignment(), label.getVerticalTextPosition(), label.getHorizontalTextPosition(), viewBounds, iconBounds, textBounds, label.getIconTextGap(), textHeight, clip);
   }

   protected boolean paintText(JLabel label, Graphics graphics, String text, int x, int y, int mnemonic, int mnemonicIndex) {
      return LafSettings.drawString(label, graphics, text, x, y, mnemonic, mnemonicIndex);
   }

   protected boolean paintTextRange(JLabel label, Graphics graphics, String text, int x, int y, int mnemonic, int mnemonicIndex, int start, int end) {
      // The foreground colour is set here because the range drawing call does not take the label.
      graphics.setColor(label.getForeground());
      return start < end?LafSettings.drawStringRange(graphics, text, x, y, mnemonicIndex, start, end):this.paintText(label, graphics, text, x, y, mnemonic, mnemonicIndex);
   }

   protected boolean paintShadowText(JLabel label, Graphics graphics, String text, int x, int y, int mnemonic, int mnemonicIndex) {
      // Disabled text uses a colour from UIManager and ignores the mnemonicIndex argument, passing
      // -1 as the final argument.
      graphics.setColor(UIManager.getColor(lookupStrings[29]));
      return LafSettings.drawStringWithMnemonic(graphics, text, mnemonic, x, y, -1);
   }

   protected String repeatWithSeparator(JLabel label, int count) {
      char[] prefix = this.getPrefix(label).toCharArray();
      int prefixLength = prefix.length;
      char[] suffix = this.getSuffix(label).toCharArray();
      int suffixLength = suffix.length;
      // count suffixes with a prefix between each pair
      char[] result = new char[suffixLength * count + prefixLength * (count - 1)];

      for(int index = 0; index < count; index++) {
         // Slot i starts at i times the prefix-plus-suffix length; the last slot gets no trailing
         // prefix.
         System.arraycopy(suffix, 0, result, index * (prefixLength + suffixLength), suffixLength);
         if(index != count - 1) {
            System.arraycopy(prefix, 0, result, index * (prefixLength + suffixLength) + suffixLength, prefixLength);
         }
      }

      return new String(result);
   }
}
