/*
 * Shows the total row count of a JTable's model and, when the model is an ExtendedTableModel with
 * an active row filter, how many rows pass that filter. The table constructor first runs the
 * no-argument constructor for layout and border, then adds the labels, fills in the counts and
 * registers two listeners. A table model listener recounts whenever the model's data changes. The
 * panel itself listens for the table replacing its model, moves the model listener to the new
 * model and recounts. Every label update goes through updateCounts.
 */
package com.nokia.widgets;

import java.awt.Graphics;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import com.nokia.laf.util.PaintUtil;
import com.nokia.widgets.icons.IconFactory;
import com.nokia.widgets.labels.FormLabel;
import com.nokia.widgets.layout.SpacedLayout;
import com.nokia.widgets.table.ExtendedTableModel;
import com.nokia.widgets.table.TableRowFilter;
import com.nokia.widgets.util.Messages;

/**
 * Panel showing the row counts of a table's model.
 */
public class TableRowCountPanel extends BasePanel implements PropertyChangeListener
{
   /**
    * The filter icon marks whether a filter exists. countLabel shows the filtered count and
    * rowCountLabel shows the unfiltered total.
    */
   private JLabel iconLabel = new JLabel (IconFactory.getFilterIcon());
   private FormLabel countLabel = FormLabel.create();
   private FormLabel rowCountLabel = FormLabel.create();

   JLabel titleLabel = new JLabel (Messages.getString(strings[0]));
   JLabel subtitleLabel = new JLabel (Messages.getString(strings[1]));

   JTable table = null;
   /**
    * A single instance is kept so that propertyChange can remove exactly this listener from a
    * replaced model.
    */
   private TableModelListener modelListener;

   public TableRowCountPanel(JTable table)
     {
        // The no-argument constructor must run first so that the layout and border are set before
        // the components are added.
        this();
        this.table = table;

        iconLabel.setBorder (BorderFactory.createEmptyBorder(1,0,0,2));
        countLabel.setBorder (BorderFactory.createEmptyBorder(0,0,0,6));
        addComponents(iconLabel, titleLabel, countLabel, subtitleLabel, rowCountLabel);
        // The counts are filled in once here, because the model listener only reacts to changes
        // made after it is registered.
        updateCounts(table.getModel());
        
        modelListener = new TableModelListener() {
            public void tableChanged (TableModelEvent e)
            {
               // The event source is used rather than the table's current model, so a change in
               // any model this listener is attached to recounts from that model.
               updateCounts ((TableModel)e.getSource());
            }
        };
        this.table.addPropertyChangeListener ( this );
        table.getModel().addTableModelListener (modelListener); 
     }

   /**
    * Used alone, this constructor leaves the table null and adds no labels.
    */
   public TableRowCountPanel()
     {
        setLayout (new SpacedLayout(2,2,0,0));
        setBorder (BorderFactory.createEmptyBorder(4,8,1,4));
     }

    protected void paintComponent(Graphics g) 
    {
        // The background starts one pixel down, leaving the top row for the separator line drawn
        // next. super.paintComponent is not called.
        PaintUtil.paintBackground(this, g, strings[3], 0, 1, getWidth(), getHeight() - 1);
        g.setColor(UIManager.getColor(strings[4])); //$NON-NLS-1$
        g.drawLine(0,0,getWidth(),0);
    }

   private void updateCounts (TableModel model)
     {
        if (model instanceof ExtendedTableModel)
          {
             ExtendedTableModel emodel = (ExtendedTableModel) model;
             // The total comes from the inner model, that is, before filtering. The filtered count
             // comes from the outer model. For example, 120 inner rows with 15 rows passing the
             // filter show 120 and 15.
             rowCountLabel.setText ( String.valueOf(emodel.getInnerModel().getRowCount()) );

             TableRowFilter filter = emodel.getColumnGroup();
             // With no filter, countLabel keeps its old text, but bsVisible is then false, so that
             // text stays hidden.
             if (filter != null)
               {
                  countLabel.setText ( String.valueOf(emodel.getRowCount()) );
               }
             
             // The icon appears whenever a filter exists but is enabled only while the filter is
             // active. The title and filtered count appear only while it is active.
             iconLabel.setVisible (filter != null);
             boolean bsVisible = (filter != null && filter.isActive());
             titleLabel.setVisible (bsVisible);
             countLabel.setVisible (bsVisible);
             iconLabel.setEnabled(bsVisible);
          }
        else
          {
             // For a plain model only the total is shown. All filter-related labels are hidden and
             // the subtitle stays visible.
             rowCountLabel.setText ( String.valueOf(model.getRowCount()) );
          titleLabel.setVisible (false);
          countLabel.setVisible (false);
          iconLabel.setVisible (false);
          }
     }

/**
 * {@inheritDoc}
 */
    public void propertyChange(PropertyChangeEvent evt) {
      // Only the table's model property is handled, so its values can be cast to TableModel.
      if ( strings[2].equals(evt.getPropertyName()) ) {
        TableModel newModel = (TableModel) evt.getNewValue();
        TableModel oldModel = (TableModel) evt.getOldValue();
        // Detaching from the old model first stops its later changes from overwriting the counts
        // of the new model.
        if ( oldModel != null ) {
              oldModel.removeTableModelListener ( modelListener ); 
          }
        if ( newModel != null ) {
            newModel.addTableModelListener ( modelListener );
            // The counts are refreshed now, because swapping the model fires no tableChanged
            // event. If the new model is null, the labels keep their previous counts.
            updateCounts (newModel);
          }
      }
    }

   /**
    * Holds the message keys for the two labels, the property name checked in propertyChange and
    * the two paint keys, indexed by position.
    */
   private static final String[] strings;
   static {
      String[] s = new String[5];
      String[] t = { "", "", "", "", "" }; //$NON-NLS-1$
      // each entry is decoded by XOR with a five-value key
      for (int w = 0; w < s.length; w++) {
            char[] c = t[w].toCharArray();
            int i = 0;
            do {
                  switch(i % 5) {
                     case 0: c[i] = (char)(c[i]^111); break;
                     case 1: c[i] = (char)(c[i]^91); break;
                     case 2: c[i] = (char)(c[i]^103); break;
                     case 3: c[i] = (char)(c[i]^69); break;
                     default: c[i] = (char)(c[i]^59); break;
                  }
                  i++;
            } while (i < c.length);
            s[w] = new String(c).intern();
      }
      strings=s;
   }
}
