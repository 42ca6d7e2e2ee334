/*
 * Lets the user pick an EarthEllipsoid datum from a sorted combo box and shows the selected
 * datum's WKT text beneath it. The constructor fills the combo from EarthEllipsoid.getAll(). Each
 * combo action event goes through onDatumSelected to setVisualCues, which copies the selected
 * datum's WKT into the text area. getConverter wraps the selection in a Geographic conversion, and
 * validateCoordInfo adds no checks, so neither units nor the error color affect this panel.
 */
package hec.metvue.gui.dialogs.coordsystems;

import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.EarthEllipsoid;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * GUI panel for collecting projection parameters for use in creating a
 * geographic projection mapping coordinates to latitude/longitude.
 *
 */
public class GeographicPanel
    extends JPanel
    implements ICoordinateProjectionPanel
{

    /**
     * Creates new form GeographicPanel
     */
    public GeographicPanel()
    {
        // The components must exist before the combo's model is replaced below.
        initComponents();

        // populate the list of datums
        Collection datums = EarthEllipsoid.getAll();
        // Copying into a new ArrayList lets the sort run without reordering the collection that
        // getAll() returned.
        List sortedDatums = new ArrayList<>(datums);
        // A null comparator sorts by natural order, so every element from EarthEllipsoid.getAll() must be
        // Comparable or the sort throws ClassCastException.
        sortedDatums.sort(null);
        // DefaultComboBoxModel built from a non-empty Vector selects its first element, so the
        // combo starts with a datum selected.
        this.jComboDatum.setModel(
            new DefaultComboBoxModel<>(new Vector(sortedDatums)));

    }

    @Override
    public void setVisualCues(boolean coordinatesAreDataDriven)
    {
        // The flag is ignored, since this panel has no editable fields. The call only refreshes
        // the WKT area from the current selection, and a null selection leaves the previous text.
        EarthEllipsoid selectedDatum = (EarthEllipsoid) this.jComboDatum.getSelectedItem();
        if (selectedDatum != null)
        {
            this.jTextAreaWKT.setText(selectedDatum.getWKT());
        }
    }

    private void initComponents()
    {

        this.jLabelDatum = new JLabel();
        this.jComboDatum = new JComboBox<>();
        this.jScrollPane2 = new JScrollPane();
        this.jTextAreaWKT = new JTextArea();

        this.jLabelDatum.setText("Datum:");

        this.jComboDatum.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                onDatumSelected(evt);
            }
        });

        // Five rows of twenty columns with line wrapping set the WKT area's preferred size, which
        // the vertical layout keeps fixed.
        this.jTextAreaWKT.setColumns(20);
        this.jTextAreaWKT.setLineWrap(true);
        this.jTextAreaWKT.setRows(5);
        this.jScrollPane2.setViewportView(this.jTextAreaWKT);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
                    this.jScrollPane2).addGroup(layout.createSequentialGroup().addComponent(
                        this.jLabelDatum).addPreferredGap(
                            ComponentPlacement.UNRELATED).addComponent(this.jComboDatum, 0,
                                169, Short.MAX_VALUE))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
                    this.jLabelDatum).addComponent(this.jComboDatum,
                        GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)).addPreferredGap(
                            ComponentPlacement.RELATED).addComponent(this.jScrollPane2,
                                GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE).addContainerGap(
                                    GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    /**
     * Passes false because setVisualCues ignores its argument; the call's only effect here is to
     * refresh the WKT text.
     */
    final void onDatumSelected(ActionEvent evt)
    {
        this.setVisualCues(false);
    }

    /**
     * No field in this panel is ever tinted, so the color is not kept.
     */
    @Override
    public void setErrorColor(Color errorColor)
    {
    }

    @Override
    public void setDefaults(ICoordinateConversion converter)
    {
        if (converter instanceof Geographic)
        {
            Geographic geo = (Geographic) converter;
            // JComboBox.setSelectedItem fires the combo's action event, so this also refreshes the
            // WKT text through onDatumSelected.
            this.jComboDatum.setSelectedItem(geo.getDatum());
        }
    }

    @Override
    public ICoordinateConversion getConverter(String dataUnits,
        List<ErrorMessage> errors)
    {
        // A null selection is the only failure. Its message is appended to the caller's list, and
        // dataUnits is not used.
        EarthEllipsoid datum = (EarthEllipsoid) this.jComboDatum.getSelectedItem();
        if (datum == null)
        {
            errors.add(new ErrorMessage(Level.SEVERE, "No coordinate selection made."));
            return null;
        }
        else
        {
            return new Geographic(datum);
        }
    }

    @Override
    public List<ErrorMessage> validateCoordInfo(String dataUnits,
        List<ErrorMessage> errors)
    {
        // Nothing is checked: a null list is replaced, and the list comes back unchanged.
        // getConverter is therefore the only place this panel reports a problem.
        if (errors == null)
        {
            errors = new ArrayList<>();
        }
        return errors;
    }

    private JComboBox<EarthEllipsoid> jComboDatum;
    private JLabel jLabelDatum;
    private JScrollPane jScrollPane2;
    private JTextArea jTextAreaWKT;

}
