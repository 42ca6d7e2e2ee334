/*
 * Right-click menu for a DssBrowserTable with two items. "Add Record(s)" opens the DSS browser
 * through the table, and "Delete Record(s)" removes the table's selected rows. Each item's
 * listener only calls the matching table method.
 */
package hec.dashboard.properties.dialog.dssrecordschooser;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class DssBrowserTablePopup extends JPopupMenu
{
    private final DssBrowserTable _table;

    private static final String ADD_NAME = "Add Record(s)";
    private static final String ADD_ACTION = "add";

    private static final String DELETE_NAME = "Delete Record(s)";
    private static final String DELETE_ACTION = "delete";

    public DssBrowserTablePopup(DssBrowserTable table)
    {
        _table = table;
        buildControls();
    }

    private void buildControls()
    {
        JMenuItem addAction = new JMenuItem(ADD_NAME);
        addAction.setActionCommand(ADD_ACTION);
        addAction.addActionListener(evt ->
        {
            addAction();
        });
        add(addAction);

        JMenuItem deleteAction = new JMenuItem(DELETE_NAME);
        deleteAction.setActionCommand(DELETE_ACTION);
        deleteAction.addActionListener(evt ->
        {
            deleteAction();
        });
        add(deleteAction);
    }

    private void deleteAction()
    {
        // Removes every selected row, not just the one under the mouse.
        _table.deleteRow();
    }

    private void addAction()
    {
        // browseDSS never reads its event, so null is passed here.
        _table.browseDSS(null);
    }
}
