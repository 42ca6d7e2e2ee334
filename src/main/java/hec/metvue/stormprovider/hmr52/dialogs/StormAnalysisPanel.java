/*
 * Builds a Swing form over one StormOptions: text fields for start, centre and orientation, a
 * basin combo whose first entry stands for no basin, an optional check box and a table of depths.
 * The constructor copies the options into the widgets, and nothing flows back until
 * updateStormOptions. validateOptions is meant to run first, because updateStormOptions parses the
 * fields again and throws on text that does not parse. The table model and renderer receive this
 * panel, which gives them access to the package-visible map depths.
 */
package hec.metvue.stormprovider.hmr52.dialogs;

import hec.metvue.stormprovider.hmr52.StormOptions;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.shp.IVectorDataReader;
import hec.metvue.util.util.ErrorMessage;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.logging.Level;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Edits an HMR52 storm: its start, where its pattern lies (centre and orientation, or on a basin
 * of the pick list) and its depth-area-duration table, one row an area and one column a duration.
 * A depth that differs from the one read from the precipitation maps at the storm's centre is
 * shown in bold with both values.
 */
public class StormAnalysisPanel extends JPanel
{
    /**
     * Shared by the label, the formatting and the parsing, so the text shown in the field parses
     * back.
     */
    private static final String DATE_PATTERN = "ddMMMyyyy HHmm";

    /**
     * The depths read from the maps at the centre, by duration and area; null without maps.
     */
    final TreeMap<Long, TreeMap<Long, Double>> _dadCurvesAtCentroid;

    private final StormOptions _stormOptions;
    private final List<IVectorDataReader> _shapefilePickList;
    private final TimeZone _timezone;
    private final JTextField _startField = new JTextField(14);
    private final JTextField _lonField = new JTextField(10);
    private final JTextField _latField = new JTextField(10);
    private final JTextField _orientationField = new JTextField(10);
    private final JComboBox<String> _basinCombo = new JComboBox<>();
    private final JCheckBox _placeOnBasinCheck = new JCheckBox("Centre and orient the pattern on the basin");
    private final StormAnalysisTableModel _tableModel;

    public StormAnalysisPanel(StormOptions stormOptions, List<IVectorDataReader> shapefilePickList, ICoordinateConversion coordinateConverter,
                              boolean showPatternOption, TimeZone timezone)
    {
        super(new BorderLayout(5, 5));
        _stormOptions = stormOptions == null ? new StormOptions() : stormOptions;
        _shapefilePickList = shapefilePickList == null ? new ArrayList<>() : shapefilePickList;
        // A null zone falls back to the storm's own zone, which updateStormOptions then writes
        // back unchanged.
        _timezone = timezone == null ? _stormOptions.getTimeZone() : timezone;
        // Read once here; a later setMapDepths on the storm does not reach the panel.
        _dadCurvesAtCentroid = _stormOptions.getMapDepths();

        JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
        fields.add(new JLabel("Start (" + DATE_PATTERN + ", " + _timezone.getID() + ")"));
        fields.add(_startField);
        fields.add(new JLabel("Centre longitude"));
        fields.add(_lonField);
        fields.add(new JLabel("Centre latitude"));
        fields.add(_latField);
        fields.add(new JLabel("Orientation (degrees from north)"));
        fields.add(_orientationField);
        fields.add(new JLabel("Basin"));
        fields.add(_basinCombo);
        if (showPatternOption)
        {
            fields.add(new JLabel());
            fields.add(_placeOnBasinCheck);
        }
        add(fields, BorderLayout.NORTH);

        _basinCombo.addItem("None");
        for (IVectorDataReader reader : _shapefilePickList)
        {
            // A reader with no layers is listed by its toString text, so the combo keeps one entry
            // per pick-list reader and combo index i+1 matches list index i.
            _basinCombo.addItem(reader.getLayerCount() > 0 ? reader.getLayerName(0) : reader.toString());
        }
        // indexOf gives -1 when the stored basin is null or not in the list, which selects index
        // 0, "None"; list position 2 selects combo index 3.
        int basin = _shapefilePickList.indexOf(_stormOptions.getBasin());
        _basinCombo.setSelectedIndex(basin + 1);
        _placeOnBasinCheck.setSelected(_stormOptions.isPlaceOnBasin());
        _startField.setText(format().format(_stormOptions.getStartTime()));
        // A NaN centre shows as an empty field, which validateOptions rejects unless the pattern
        // goes on a basin.
        _lonField.setText(Double.isNaN(_stormOptions.getCenterLon()) ? "" : Double.toString(_stormOptions.getCenterLon()));
        _latField.setText(Double.isNaN(_stormOptions.getCenterLat()) ? "" : Double.toString(_stormOptions.getCenterLat()));
        _orientationField.setText(Double.toString(_stormOptions.getOrientation()));

        Object[] columns = new Object[StormOptions.DURATIONS.length + 1];
        columns[0] = "Area (sq mi)";
        for (int d = 0; d < StormOptions.DURATIONS.length; d++)
        {
            columns[d + 1] = StormOptions.DURATIONS[d] + " hr (in)";
        }
        Object[][] data = new Object[StormOptions.AREAS.length][columns.length];
        for (int a = 0; a < StormOptions.AREAS.length; a++)
        {
            data[a][0] = StormOptions.AREAS[a];
            for (int d = 0; d < StormOptions.DURATIONS.length; d++)
            {
                Double depth = _stormOptions.getDepth(StormOptions.DURATIONS[d], StormOptions.AREAS[a]);
                // A cell falls back to the map depth at the centre only when the storm has none
                // stored. A cell missing from both stays null and is rejected on validation.
                if (depth == null && _dadCurvesAtCentroid != null && _dadCurvesAtCentroid.get(StormOptions.DURATIONS[d]) != null)
                {
                    depth = _dadCurvesAtCentroid.get(StormOptions.DURATIONS[d]).get(StormOptions.AREAS[a]);
                }
                data[a][d + 1] = depth;
            }
        }
        _tableModel = new StormAnalysisTableModel(this, data, columns);
        JTable table = new JTable(_tableModel);
        table.setDefaultRenderer(Double.class, new MyDepthCellRenderer(this));
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    private SimpleDateFormat format()
    {
        // A new formatter on every call, set to the panel's zone, so parsing and display use the
        // same zone.
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        format.setTimeZone(_timezone);
        return format;
    }

    /**
     * Checks the entries: a start, a centre unless the pattern goes on a basin, and a depth for
     * every duration and area that grows with duration and falls with area.
     *
     * @return true when there are no errors
     */
    public boolean validateOptions(List<ErrorMessage> errors)
    {
        // Counts the messages already in the list so only those added here decide the result; one
        // list can gather errors from several checks.
        int before = errors.size();
        try
        {
            format().parse(_startField.getText().trim());
        }
        catch (ParseException ex)
        {
            errors.add(new ErrorMessage(Level.SEVERE, "The start must be given as " + DATE_PATTERN + "."));
        }
        // When the pattern goes on a basin the centre fields are not checked at all, so they may
        // be empty.
        if (!placesOnBasin())
        {
            checkNumber(errors, _lonField, "The centre longitude", -180, 180);
            checkNumber(errors, _latField, "The centre latitude", -90, 90);
        }
        // Both ends are allowed, so 0 and 360 each pass.
        checkNumber(errors, _orientationField, "The orientation", 0, 360);
        for (int a = 0; a < StormOptions.AREAS.length; a++)
        {
            for (int d = 0; d < StormOptions.DURATIONS.length; d++)
            {
                Double depth = (Double) _tableModel.getValueAt(a, d + 1);
                String cell = StormOptions.DURATIONS[d] + " hours over " + StormOptions.AREAS[a] + " square miles";
                // !(depth > 0) also catches NaN, which fails every comparison. A rejected cell
                // skips the neighbour checks, and a null neighbour is not compared.
                if (depth == null || !(depth > 0))
                {
                    errors.add(new ErrorMessage(Level.SEVERE, "The depth of " + cell + " must be above zero."));
                    continue;
                }
                // Compares with the cell to the left (previous duration, same area) and the cell
                // above (previous area, same duration). E.g. 11 in at 6 hr and 10 in at 12 hr over
                // 200 sq mi gives the shorter-duration error; equal depths pass both checks.
                Double shorter = d == 0 ? null : (Double) _tableModel.getValueAt(a, d);
                Double smaller = a == 0 ? null : (Double) _tableModel.getValueAt(a - 1, d + 1);
                if (shorter != null && depth < shorter)
                {
                    errors.add(new ErrorMessage(Level.SEVERE, "The depth of " + cell + " is less than that of the shorter duration."));
                }
                if (smaller != null && depth > smaller)
                {
                    errors.add(new ErrorMessage(Level.SEVERE, "The depth of " + cell + " is more than that of the smaller area."));
                }
            }
        }
        return errors.size() == before;
    }

    private boolean placesOnBasin()
    {
        // Needs both the box ticked and a real basin chosen; ticking with "None" selected keeps
        // the centre fields in use.
        return _placeOnBasinCheck.isSelected() && _basinCombo.getSelectedIndex() > 0;
    }

    private static void checkNumber(List<ErrorMessage> errors, JTextField field, String name, double min, double max)
    {
        try
        {
            double value = Double.parseDouble(field.getText().trim());
            // The text "NaN" parses but fails both comparisons and is reported like unparsable
            // text; both bounds are inclusive.
            if (value >= min && value <= max)
            {
                return;
            }
        }
        catch (NumberFormatException ex)
        {
            // reported below
        }
        errors.add(new ErrorMessage(Level.SEVERE, name + " must be a number from " + min + " to " + max + "."));
    }

    /**
     * Writes the entries into the storm options; they must have passed validateOptions.
     */
    public void updateStormOptions()
    {
        try
        {
            _stormOptions.setStartTime(format().parse(_startField.getText().trim()));
        }
        catch (ParseException ex)
        {
            // Reached only when the start did not pass validateOptions; the unchecked exception
            // carries the parse error.
            throw new IllegalStateException(ex);
        }
        _stormOptions.setTimeZone(_timezone);
        _stormOptions.setBasin(_basinCombo.getSelectedIndex() > 0 ? _shapefilePickList.get(_basinCombo.getSelectedIndex() - 1) : null);
        _stormOptions.setPlaceOnBasin(placesOnBasin());
        // On a basin the stored centre is kept as it was, not cleared.
        if (!placesOnBasin())
        {
            // Steps run in order with nothing undone: a number that does not parse here throws
            // NumberFormatException after the start, zone and basin are already written.
            _stormOptions.setCenter(Double.parseDouble(_lonField.getText().trim()), Double.parseDouble(_latField.getText().trim()));
        }
        _stormOptions.setOrientation(Double.parseDouble(_orientationField.getText().trim()));
        for (int a = 0; a < StormOptions.AREAS.length; a++)
        {
            for (int d = 0; d < StormOptions.DURATIONS.length; d++)
            {
                // Cells filled from the map depths are written too, so after this they become the
                // storm's own depths.
                _stormOptions.setDepth(StormOptions.DURATIONS[d], StormOptions.AREAS[a], (Double) _tableModel.getValueAt(a, d + 1));
            }
        }
    }
}
