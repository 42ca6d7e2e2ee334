/*
 * Supplies the value of each cell in one tree-table column. The column index, fixed at
 * construction, is passed to getDisplayText of the row's IWrapper item, and rows holding any other
 * object show an empty string.
 */
package hec.cwmsVue.timeSeriesGroup;

import java.text.SimpleDateFormat;

import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

public class TsGroupCellValueFactory implements Callback<TreeTableColumn.CellDataFeatures<Object, Object>, ObservableValue<Object>>
{
    /**
     * The column index forwarded to getDisplayText, for example -1 for the id column with its "*"
     * marker or 1 for the description.
     */
    private int _iType;
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    public TsGroupCellValueFactory(int iType)
    {
        _iType = iType;
    }

    @Override
    public ObservableValue<Object> call( TreeTableColumn.CellDataFeatures<Object, Object> cellData)
    {
        TreeItem<Object> treeItem = cellData.getValue();
        // A null tree item yields null rather than a wrapper holding an empty string.
        if (treeItem == null)
        {
            //if we return null, cell wrapper will point to null 
            return null;
        }
        
        Object strVal = "";
        Object value = treeItem.getValue();
        
        // Values that are not IWrapper instances fall through with the empty string.
        if (value instanceof IWrapper)
        {
            IWrapper wrapper = (IWrapper) value;
            strVal = wrapper.getDisplayText(_iType);
        }
        return new ReadOnlyObjectWrapper<Object>(strVal);
    }
}
