/*
 * Supplies tree-table cell values by asking each row's IWrapper for the display text of the column
 * type given at construction. Observable results are passed through and other values are wrapped
 * in a read-only property. Anything else becomes an empty string.
 */
package hec.cwmsVue.timeSeriesGroup;

import java.text.SimpleDateFormat;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

public class TimeSeriesCellValueFactory implements Callback<TreeTableColumn.CellDataFeatures<Object, Object>, ObservableValue<Object>>
{
    /**
     * Column selector passed to getDisplayText, one of the IWrapper constants such as ID or ALIAS.
     */
    private int _iType;
    private SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public TimeSeriesCellValueFactory(int iType)
    {
        _iType = iType;
    }

    @Override
    public ObservableValue<Object> call(TreeTableColumn.CellDataFeatures<Object, Object> cellData)
    {
        TreeItem<Object> val = cellData.getValue();
        // A cell with no tree item gets no value.
        if(val == null)
        {
            return null;
        }
        Object strVal = "";
        Object obj = val.getValue();
        if(obj instanceof IWrapper)
        {
            IWrapper wrapper = (IWrapper)obj; 
            Object data = wrapper.getDisplayText(_iType);
            // An observable is returned as is, so the cell follows later changes to it.
            if(data instanceof ObservableValue)
            {
                return (ObservableValue<Object>)data;
            }
            else if (data != null)
            {
                // Plain values are wrapped once and do not update if the row changes.
                return new ReadOnlyObjectWrapper(data);
            }
        }
        // Non-wrapper rows and null display text both fall back to an empty cell.
        return new ReadOnlyObjectWrapper(strVal);
    }

}
