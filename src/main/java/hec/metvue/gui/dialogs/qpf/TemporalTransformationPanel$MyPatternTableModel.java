/*
 * Presents the selected pattern's factors with a 1-based index column, renames column 1 to Factor,
 * and answers any row past the factors with a Total row holding their sum. Edits are refused for
 * the default set and for built-in patterns. Accepted cell edits are copied into the selected user
 * pattern definition and redraw the hyetograph, as do inserted rows.
 */
package hec.metvue.gui.dialogs.qpf;

import hec.metvue.gui.dialogs.patterns.PatternTableModel;

import java.util.ArrayList;

/**
 * Pattern table with a trailing total row.
 */
class MyPatternTableModel extends PatternTableModel
    {
        final TemporalTransformationPanel outerPanel;

        public MyPatternTableModel(TemporalTransformationPanel panel)
        {
            super(false);
            outerPanel = panel;
        }

        @Override
        public boolean isCellEditable(int i, int i1)
        {
            if (outerPanel.isDefaultPatternSelected())
            {
                return false;
            }
            else if (outerPanel.isBuiltInPattern())
            {
                return false;
            }
            else
            {
                return super.isCellEditable(i, i1);
            }
        }

        @Override
        public String getColumnName(int i)
        {
            if (i == 1)
            {
                return "Factor";
            }
            return super.getColumnName(i);
        }

        @Override
        public Object getValueAt(int i, int i1)
        {
            // Any row index at or past the pattern size is answered as the Total row.
            if (i < getPattern().size())
            {
                if (i1 == 0)
                {
                    return i + 1;
                }
                else
                {
                    return super.getValueAt(i, i1);
                }
            }
            else
                // total row
            {
                if (i1 == 0)
                {
                    return "Total";
                }
                else
                {
                    return sumOfPattern();
                }
            }
        }

        @Override
        public void setValueAt(Object value, int i, int i1)
        {
            if (outerPanel.isDefaultPatternSelected())
            {
                return;
            } // no setting values on default pattern
            setModified(true);
            super.setValueAt(value, i, i1);
            fireTableCellUpdated(getRowCount() - 1, getColumnCount() - 1); // update last row (sum)
            // Copies the table's list so the stored definition does not share it;
            // getSelectedPattern returns a definition here because built-in patterns never become
            // editable.
            outerPanel._patternPanel.getSelectedPattern().setPattern(new ArrayList<Double>(getPattern()));
            outerPanel.updateHyetograph();
        }

        private double sumOfPattern()
        {
            double sum = 0;
            for (Double e : getPattern())
            {
                sum += e;
            }
            return sum;
        }

        @Override
        public void addRow(int i)
        {
            // A negative row index is ignored; an index at or past the last factor appends a zero,
            // otherwise the zero goes just below row i.
            if (i < 0)
            {
                return;
            }
            setModified(true);
            if (i >= getPattern().size())
            {
                getPattern().add(0.0);
            }
            else
            {
                getPattern().add(i + 1, 0.0);
            }
            fireTableRowsInserted(i + 1, i + 1);
            outerPanel.updateHyetograph();
        }
    }
