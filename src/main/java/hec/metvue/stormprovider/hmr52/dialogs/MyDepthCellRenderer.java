/*
 * Renders numeric depth cells in the storm analysis table, with grey colours while the table is
 * disabled. It compares each depth against the depth curves the panel holds at the centroid. When
 * the two differ, the cell text is bolded and a tooltip shows both values and their delta.
 */
package hec.metvue.stormprovider.hmr52.dialogs;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class MyDepthCellRenderer extends DefaultTableCellRenderer {

    /**
     * Background and foreground colours used while the table is disabled; enabled tables use white
     * and black.
     */
    private final Color _diabledBg = new Color(240, 240, 240);
    private final Color _diabledFg = new Color(140, 140, 140);

    final StormAnalysisPanel panel;

    MyDepthCellRenderer(StormAnalysisPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object o, boolean bln, boolean bln1, int i, int i1) {

        Component component = super.getTableCellRendererComponent(jtable, o, bln, bln1, i, i1);
        component.setBackground(jtable.isEnabled() ? Color.white : _diabledBg);
        component.setForeground(jtable.isEnabled() ? Color.black : _diabledFg);

        //Handle tool tip when there's a mismatch between extracted and input depth
        if ((component instanceof JComponent) && this.panel._dadCurvesAtCentroid != null && i1 > 0 && o != null && o instanceof Double) {
            // Column 0 is skipped by the i1 > 0 check, so column 1 maps to the first key of the
            // curve map in its iteration order, column 2 to the second, and so on.
            Long ordinalF = (Long) new ArrayList(this.panel._dadCurvesAtCentroid.keySet()).get(i1 - 1);

            // The row index picks the matching entry of that key's TreeMap in ascending key order,
            // so rows must line up with the TreeMap ordering.
            Double azAngleCm = (Double) new ArrayList(((TreeMap) this.panel._dadCurvesAtCentroid.get(ordinalF)).values()).get(i);

            Double value = (Double) o;
            String txtVal = String.format("%.2f", value);
            // The threshold is 0.01. For example, an input of 2.50 against a map value of 2.48
            // gives a delta of 0.02, which adds the tooltip and bolds the text; 2.50 against 2.495
            // does not.
            if (Math.abs(value - azAngleCm) > .01) {
                String tooltip = "<html>Input depth: " + txtVal
                        + "<br>Depth from map: " + String.format("%.2f", azAngleCm)
                        + "<br>Delta: " + String.format("%.2f", value - azAngleCm)
                        + "</html>";
                ((JComponent) component).setToolTipText(tooltip);
                // HTML wrapping is needed for the bold text because the tooltip is already HTML
                // and the label renders this markup.
                txtVal = "<html><b>" + txtVal + "</b></html>";
            } else {
                ((JComponent) component).setToolTipText(null);
            }
            if (component instanceof JLabel) {

                ((JLabel) component).setText(txtVal);
            }
        }
        return component;
    }
}
