/*
 * Edits a DssRecordPropertyValue through a DssBrowserDialog shown on setVisible(true). initDialog
 * copies the incoming records into the initial list and empties the result list. Displaying the
 * dialog then fills the result with the edited records on OK, or with the initial records on
 * cancel. retrievePropertyValue wraps the result list, so it is empty unless a visible pass has
 * run since initDialog.
 */
package hec.dashboard.properties.dialog.dssrecordschooser;

import hec.dashboard.properties.dialog.PropertyDialog;
import hec.dashboard.properties.values.DssRecordPropertyValue;
import hec.model.TsDataSetName;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class DssRecordPropertyDialog extends PropertyDialog<DssRecordPropertyValue>
{
    private final ArrayList<TsDataSetName> _initialDssRecords;
    private final ArrayList<TsDataSetName> _specifiedDssRecords;

    public DssRecordPropertyDialog()
    {
        _initialDssRecords = new ArrayList<>();
        _specifiedDssRecords = new ArrayList<>();
    }

    @Override
    public DssRecordPropertyValue retrievePropertyValue()
    {
        return new DssRecordPropertyValue(_specifiedDssRecords);
    }

    @Override
    public void initDialog(DssRecordPropertyValue value)
    {
        _initialDssRecords.clear();
        _specifiedDssRecords.clear();
        if (value != null)
        {
            // A null value leaves the initial list empty, so the dialog opens with no rows.
            _initialDssRecords.addAll(value.getValue());
        }
    }

    @Override
    public void setVisible(boolean isVisible)
    {
        // false is ignored, since the Swing dialog exists only while displayDialog runs.
        if (isVisible)
        {
            displayDialog();
        }
    }

    private void displayDialog()
    {
        Component c = getParent();
        final Window parentWindow;
        // A Window parent is used as is, any other component is resolved to its enclosing window,
        // and no parent gives null.
        if (c instanceof Window)
        {
            parentWindow =  (Window) c;
        }
        else if (c != null)
        {
            parentWindow = SwingUtilities.windowForComponent(c);
        }
        else
        {
            parentWindow = null;
        }

        DssBrowserDialog dialog = new DssBrowserDialog(parentWindow);
        dialog.fillPanel(_initialDssRecords);
        dialog.setLocationRelativeTo(parentWindow);
        dialog.setVisible(true);
        // The outcome is read as soon as setVisible returns; cancel restores the records passed to
        // initDialog.
        if (dialog.isCanceled())
        {
            _specifiedDssRecords.addAll(_initialDssRecords);
        }
        else
        {
            _specifiedDssRecords.addAll(dialog.getDssRecords());
        }
    }
}
