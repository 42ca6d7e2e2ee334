package hec.metvue.gui.dialogs.qpf;

import java.awt.event.FocusEvent;

import rma.swing.RmaJDecimalField;

/**
 * Decimal cell editor that selects its whole text on focus and when the text is set.
 */
class SelectAllDecimalField extends RmaJDecimalField
            {

                @Override
                public void focusGained(FocusEvent e)
                {
                    super.focusGained(e);
                    selectAll();
                }

                @Override
                public void setText(String t)
                {
                    super.setText(t);
                    selectAll();
                }

            }
