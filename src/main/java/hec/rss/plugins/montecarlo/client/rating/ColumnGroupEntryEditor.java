/*
 * Supplies a table cell editor that edits column group entries in a decimal field, starting on a
 * double click. The delegate remembers the value loaded into the cell. On commit the field text
 * becomes the pending value of that same entry, or of a new entry with no backing group when the
 * cell held something else.
 */
package hec.rss.plugins.montecarlo.client.rating;

import hec.data.ParamDouble;

import rma.swing.RmaJDecimalField;
import rma.swing.table.RmaCellEditor;
import rma.util.RMAConst;
import rma.util.RMAIO;

class ColumnGroupEntryEditor extends RmaCellEditor
{

  public ColumnGroupEntryEditor()
  {
    this(new RmaJDecimalField(0, 5));
    ((RmaJDecimalField) editorComponent).setHorizontalAlignment(RmaJDecimalField.RIGHT);
  }

  public ColumnGroupEntryEditor(final RmaJDecimalField decimalField)
  {
    // The decimal field is used directly as the editor component and the
    // delegate is built around it.
    this.editorComponent = decimalField;
    this.clickCountToStart = 2;
    this.delegate = new RmaCellEditor.EditorDelegate(this)
    {
      // Kept so getCellEditorValue can update the loaded entry in place instead of replacing it.
      Object lastValue;

      @Override
      public void setValue(final Object value)
      {
        lastValue = value;

        if (value instanceof ParamDouble)
        {
          final ParamDouble pd = (ParamDouble) value;
          decimalField.setValue(pd);
        }
        else
        {
          double dvalue;

          if (value instanceof ColumnGroupEntry)
          {
            ColumnGroupEntry cge = (ColumnGroupEntry) value;
            dvalue = RMAIO.parseDouble(cge.getValue());
          }
          else
          {
            dvalue = RMAIO.parseDouble(value);
          }

          // Values that RMAConst rejects leave the field empty instead of showing a number.
          if (RMAConst.isValidValue(dvalue))
          {
            decimalField.setValue(dvalue);
          }
          else
          {
            decimalField.setText("");
          }
        }
      }

      @Override
      public Object getCellEditorValue()
      {
        final String currentText = decimalField.getText();

        if (lastValue instanceof ColumnGroupEntry)
        {
          ColumnGroupEntry cg = (ColumnGroupEntry) lastValue;
          cg.setNewValue(currentText);
          return cg;
        }
        // With no backing group, this entry's value is only the typed text.
        return new ColumnGroupEntry(null, currentText);
      }
    };
    decimalField.addActionListener(delegate);
  }

}
