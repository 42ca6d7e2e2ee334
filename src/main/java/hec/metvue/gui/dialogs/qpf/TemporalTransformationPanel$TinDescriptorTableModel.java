/*
 * Shows a list of TIN identifiers as one column of their string forms, with zero rows until setIds
 * supplies a list.
 */
package hec.metvue.gui.dialogs.qpf;

import hec.metvue.util.interfaces.tin.ITINIdentifier;

import java.util.List;

import rma.swing.table.RmaTableModel;

/**
 * Single column table of TIN identifiers.
 */
class TinDescriptorTableModel extends RmaTableModel
    {
        List<ITINIdentifier> _ids;

        @Override
        public String getColumnName(int i)
        {
            return "TIN Descriptor";
        }

        void setIds(List<ITINIdentifier> ids)
        {
            // Keeps the given list itself and refreshes every row.
            _ids = ids;
            fireTableDataChanged();
        }

        @Override
        public int getRowCount()
        {
            return (_ids != null)
                   ? _ids.size()
                   : 0;
        }

        @Override
        public int getColumnCount()
        {
            return 1;
        }

        @Override
        public Object getValueAt(int i, int i1)
        {
            // Rows outside the list give null.
            return (_ids != null) && (i < _ids.size())
                   ? _ids.get(i).toString()
                   : null;
        }
    }
