/*
 * Swing panel where a user picks the rectangle a target TIN must cover and the output file name
 * pattern, then writes both into a settings object. The rectangle comes from the map panel box,
 * the source TIN hull, a defined polygon or typed corners. computeExtents turns the chosen source
 * into an HRAP box, re-expressed in lon/lat on request, and updateRectFields writes it into four
 * corner fields. Each radio handler first keeps typed custom corners as lon/lat, then redraws the
 * fields, then lets updateRectControls reset labels, formatters and the units flag. saveSettings
 * can run isValid first, and the sample filename field also serves as the pattern check.
 */
package hec.metvue.plugins.tinprovider.base.file;

import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.conversion.Lfm;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ISaveSettings;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionPanelSettings.TargetExtents;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.XYPoint;
import hec.metvue.util.util.ErrorMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Panel state falls into two groups: the inputs passed to the constructor, which stay fixed, and
 * the custom-extents bookkeeping, which the radio handlers update. Custom corners survive a change
 * of extents source or units because they are held as a lon/lat box, independent of the grid.
 */
public class TinFileProjectionPanel extends JPanel implements ISaveSettings {

    // HRAP coordinates (a 1/40 LFM grid)
    ICoordinateConversion _cc = new Lfm(40.0);
    /**
     * Supplies the hull box for the Source TIN extents and the begin and end times used to build
     * the sample filename.
     */
    private final ITINGrid _tinGrid;
    private final TinFileProjectionPanelSettings _settings;
    /**
     * Lon/lat box of the map panel. When null, the Map Panel button is disabled, and a restored
     * MapPanel choice falls back to SourceTin.
     */
    private final MinMaxBoxLL _mapPanelRect;
    /**
     * Divisor that splits the TIN's time span into one image interval for the sample filename.
     */
    private final int _imageCount;
    /**
     * Polygon vertices in lon/lat. When null, the Defined Polygon button is disabled, and a
     * restored Polygon choice falls back to SourceTin.
     */
    private final List<ILatLonPoint> _definedPolygon;
    /**
     * Lon/lat box of the corners typed in Custom mode, taken from the fields just before a handler
     * overwrites them. computeExtents reuses it whenever Custom is selected and none of its four
     * values is NaN.
     */
    private MinMaxBoxLL _customExtents = null;
    /**
     * Tells the handlers whether the corner fields still hold the user's custom corners, which
     * must be read before updateRectFields replaces them.
     */
    private boolean _lastExtentsWasCustom = false;
    /**
     * True while the corner fields hold lon/lat. The units handlers run after the new units button
     * is selected, while the fields still hold the old units.
     */
    private boolean _fieldsInLatLon = false;
    /**
     * Holds the lat/lon and HRAP unit buttons, so only one unit can be selected at a time.
     */
    private javax.swing.ButtonGroup buttonGroupExtentsUnits;
    /**
     * Holds all four extents-source buttons, so exactly one of Map Panel, Source TIN, Defined
     * Polygon or Custom is active at a time.
     */
    private javax.swing.ButtonGroup buttonGroupSourceGrid;
    private javax.swing.ButtonGroup buttonGroupTargetLoc;
    private javax.swing.ButtonGroup buttonGroupTargetType;
    private javax.swing.JButton jButtonSetDefaultPattern;
    private javax.swing.JFormattedTextField jFormattedTextFieldRectX1;
    private javax.swing.JFormattedTextField jFormattedTextFieldRectX2;
    private javax.swing.JFormattedTextField jFormattedTextFieldRectY1;
    private javax.swing.JFormattedTextField jFormattedTextFieldRectY2;
    private javax.swing.JLabel jLabelExtentsType;
    private javax.swing.JLabel jLabelExtentsUnits;
    public javax.swing.JLabel jLabelFilenamePattern;
    private javax.swing.JLabel jLabelRectX1;
    private javax.swing.JLabel jLabelRectX2;
    private javax.swing.JLabel jLabelRectY1;
    private javax.swing.JLabel jLabelRectY2;
    private javax.swing.JLabel jLabelSampleFilename;
    private javax.swing.JRadioButton jRadioButtonExtentsTypeCustom;
    private javax.swing.JRadioButton jRadioButtonExtentsTypeMapPanel;
    private javax.swing.JRadioButton jRadioButtonExtentsTypePolygonRect;
    private javax.swing.JRadioButton jRadioButtonExtentsTypeSourceTin;
    private javax.swing.JRadioButton jRadioButtonExtentsUnitsLL;
    private javax.swing.JRadioButton jRadioButtonExtentsUnitsTargetGrid;
    public javax.swing.JTextField jTextFieldFilenamePattern;
    private javax.swing.JTextField jTextFieldSampleFilename;

    /**
     * Creates new form TinFileProjectionPanel
     */
    public TinFileProjectionPanel() {
        // Passes nulls and a zero count. The constructor therefore skips initFromSettings, and the
        // fields keep the placeholders that initComponents sets.
        this(null, 0, null, null, null);
    }

    /**
     * Builds the widgets first. It then attaches the pattern listener and, only when both settings
     * and a TIN grid are given, loads the saved choices and sets labels, formatters and enabled
     * states to match.
     */
    public TinFileProjectionPanel(ITINGrid tinGrid, int count, TinFileProjectionPanelSettings settings, MinMaxBoxLL mapPanelcrs, List<ILatLonPoint> definedPolygon) {
        _tinGrid = tinGrid;
        _imageCount = count;
        _settings = settings;
        _mapPanelRect = mapPanelcrs;
        _definedPolygon = definedPolygon;
        initComponents();

        // The listener is added after initComponents, so the placeholder pattern set there does
        // not trigger updateSampleFilename, which reads the TIN grid. After this, every edit to
        // the pattern, whether typed or set in code, refreshes the sample filename.
        jTextFieldFilenamePattern.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                updateSampleFilename();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateSampleFilename();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                updateSampleFilename();
            }
        });

        // initFromSettings must run before updateRectControls. The units button it selects decides
        // the labels and number formats, and the extents button it selects decides whether the
        // corner fields are editable.
        if (_settings != null && _tinGrid != null) {
            initFromSettings();
            updateRectControls();
            return;
        }

    }

    /**
     * Calling setSelected on the radio buttons does not fire their action listeners. This method
     * therefore sets _lastExtentsWasCustom itself and fills the fields directly instead of going
     * through the handlers.
     */
    private void initFromSettings() {
        // A missing saved choice defaults to SourceTin. So does a saved Polygon or MapPanel whose
        // input is null, which keeps computeExtents from iterating a null polygon or reading a
        // null map box.
        TargetExtents extentsFrom = _settings.getExtentsFrom() == null ? TargetExtents.SourceTin : _settings.getExtentsFrom();
        if (extentsFrom == TargetExtents.Polygon && _definedPolygon == null) {
            extentsFrom = TargetExtents.SourceTin;
        }
        if (extentsFrom == TargetExtents.MapPanel && _mapPanelRect == null) {
            extentsFrom = TargetExtents.SourceTin;
        }

        jRadioButtonExtentsTypePolygonRect.setSelected(extentsFrom == TargetExtents.Polygon);
        jRadioButtonExtentsTypeMapPanel.setSelected(extentsFrom == TargetExtents.MapPanel);
        jRadioButtonExtentsTypeSourceTin.setSelected(extentsFrom == TargetExtents.SourceTin);
        jRadioButtonExtentsTypeCustom.setSelected(extentsFrom == TargetExtents.Custom);
        _lastExtentsWasCustom = (extentsFrom == TargetExtents.Custom);
        // Restored panels always open in HRAP units. The saved custom box is stored in HRAP (see
        // readRectBox), so it can be written straight into the fields.
        jRadioButtonExtentsUnitsTargetGrid.setSelected(true);

        // setText fires the document listener, which already refreshes the sample. The explicit
        // call that follows refreshes it again.
        jTextFieldFilenamePattern.setText(_settings.getTinFilePattern());
        updateSampleFilename();
        // _customExtents is still null at this point. A restored Custom selection therefore fails
        // the custom check in computeExtents, and its saved corners are then shown as saved, in the
        // HRAP units chosen above.
        updateRectFields();
        // The saved box replaces the computed corners only when Custom is restored. For every
        // other choice, the corners are recomputed from the current source.
        MinMaxBox saved = _settings.getCustomCoord();
        if (_lastExtentsWasCustom && saved != null) {
            jFormattedTextFieldRectX1.setValue(saved.min().getX());
            jFormattedTextFieldRectY1.setValue(saved.min().getY());
            jFormattedTextFieldRectX2.setValue(saved.max().getX());
            jFormattedTextFieldRectY2.setValue(saved.max().getY());
        }
    }

    /**
     * Must run after any code that reads the fields in their old units, because it is what moves
     * _fieldsInLatLon to the newly selected units. It also re-enables the Map Panel and Polygon
     * buttons only when their inputs exist.
     */
    private void updateRectControls() {
        jRadioButtonExtentsTypeMapPanel.setEnabled(_mapPanelRect != null);
        jRadioButtonExtentsTypePolygonRect.setEnabled(_definedPolygon != null);
        _fieldsInLatLon = jRadioButtonExtentsUnitsLL.isSelected();
        if (jRadioButtonExtentsUnitsLL.isSelected()) {
            jLabelRectX1.setText("Longitude 1:");
            jLabelRectY1.setText("Latitude 1:");
            jLabelRectX2.setText("Longitude 2:");
            jLabelRectY2.setText("Latitude 2:");

            // Lon/lat shows at most four decimals. The read methods parse the displayed text, so
            // they see the value rounded to four places, not the full double.
            DecimalFormat df = new DecimalFormat("0.####");
            NumberFormatter nf = new NumberFormatter(df);
            DefaultFormatterFactory dff = new DefaultFormatterFactory(nf);
            jFormattedTextFieldRectX1.setFormatterFactory(dff);
            jFormattedTextFieldRectY1.setFormatterFactory(dff);
            jFormattedTextFieldRectX2.setFormatterFactory(dff);
            jFormattedTextFieldRectY2.setFormatterFactory(dff);
        } else {
            jLabelRectX1.setText("HRAP X 1:");
            jLabelRectY1.setText("HRAP Y 1:");
            jLabelRectX2.setText("HRAP X 2:");
            jLabelRectY2.setText("HRAP Y 2:");

            // With the "0" pattern, HRAP corners show as whole numbers. Map panel or custom
            // corners that were never rounded in computeExtents are therefore read back rounded.
            DecimalFormat df = new DecimalFormat("0");
            NumberFormatter nf = new NumberFormatter(df);
            DefaultFormatterFactory dff = new DefaultFormatterFactory(nf);
            jFormattedTextFieldRectX1.setFormatterFactory(dff);
            jFormattedTextFieldRectY1.setFormatterFactory(dff);
            jFormattedTextFieldRectX2.setFormatterFactory(dff);
            jFormattedTextFieldRectY2.setFormatterFactory(dff);
        }

        // Corners can be typed only in Custom mode. In every other mode they display computed
        // extents.
        jFormattedTextFieldRectX1.setEnabled(jRadioButtonExtentsTypeCustom.isSelected());
        jFormattedTextFieldRectY1.setEnabled(jRadioButtonExtentsTypeCustom.isSelected());
        jFormattedTextFieldRectX2.setEnabled(jRadioButtonExtentsTypeCustom.isSelected());
        jFormattedTextFieldRectY2.setEnabled(jRadioButtonExtentsTypeCustom.isSelected());

    }

    /**
     * Writes the box for the current extents source in whichever units button is selected now,
     * overwriting whatever the fields held before. Handlers that need the typed corners must read
     * them before calling this.
     */
    private void updateRectFields() {
        MinMaxBox mmb = computeExtents(jRadioButtonExtentsUnitsLL.isSelected());
        jFormattedTextFieldRectX1.setValue(mmb.min().getX());
        jFormattedTextFieldRectY1.setValue(mmb.min().getY());
        jFormattedTextFieldRectX2.setValue(mmb.max().getX());
        jFormattedTextFieldRectY2.setValue(mmb.max().getY());
    }

    /**
     * Returns an HRAP box, or when usingLatLon is true, the same box with lon written into X and
     * lat into Y. A Custom selection without a usable stored box falls through to the last branch.
     * Because the polygon button is then unselected, it takes the source TIN hull.
     */
    private MinMaxBox computeExtents(boolean usingLatLon) {
        MinMaxBox mmbRet = new MinMaxBox();

        if (jRadioButtonExtentsTypeMapPanel.isSelected()) {
            // The map panel lon/lat box is converted to HRAP by the conversion library. This
            // branch does not apply the floor/ceil alignment below.
            mmbRet = _mapPanelRect.getMinMaxBoxInGivenCoordSystem(true, _cc, new XYPoint(1.0, 1.0), null);
        } else if (jRadioButtonExtentsTypeCustom.isSelected() && _customExtents != null
                && !Double.isNaN(_customExtents.min().getLon())
                && !Double.isNaN(_customExtents.min().getLat())
                && !Double.isNaN(_customExtents.max().getLon())
                && !Double.isNaN(_customExtents.max().getLat())) {
            // If the radio button is selected, the customExtents should never
            // be null.  But just in case, this if statement should handle it
            mmbRet = _customExtents.getMinMaxBoxInGivenCoordSystem(false, _cc, new XYPoint(1.0, 1.0), null);
        } else {
            // Both remaining sources build the box by growing an empty box point by point. The
            // same XYPoint is reused as scratch for each conversion.
            mmbRet = new MinMaxBox();
            IXYPoint xyPoint = new XYPoint();
            if (jRadioButtonExtentsTypePolygonRect.isSelected()) {
                // Each vertex is converted from lon/lat to HRAP and added, so the box bounds the
                // polygon itself.
                for (ILatLonPoint pt : _definedPolygon) {
                    xyPoint = _cc.LLToXY(pt.getLon(), pt.getLat(), xyPoint);
                    mmbRet.include(xyPoint);
                }
            } else {
                // The hull box is already in HRAP, so its corners are added without conversion.
                MinMaxBox sourceTinHull = _tinGrid.getHullExtentXY(_cc);
                // Include all four corners of the source TIN hull
                mmbRet.include(sourceTinHull.min());
                mmbRet.include(sourceTinHull.max());
                xyPoint.setXY(sourceTinHull.min().getX(), sourceTinHull.max().getY());
                mmbRet.include(xyPoint);
                xyPoint.setXY(sourceTinHull.max().getX(), sourceTinHull.min().getY());
                mmbRet.include(xyPoint);
            }
            // Now, "align" the transformed coordinates with the HRAP grid
            mmbRet.min().setX(Math.floor(mmbRet.min().getX()));
            mmbRet.min().setY(Math.floor(mmbRet.min().getY()));
            mmbRet.max().setX(Math.ceil(mmbRet.max().getX()));
            mmbRet.max().setY(Math.ceil(mmbRet.max().getY()));
        }

        // The lon/lat result is written back into the XY box. Callers get one type in either units
        // and must know which units they asked for.
        if (usingLatLon) {
            MinMaxBoxLL ll = mmbRet.getMinMaxBoxLLFromGivenCoordSystem(false, _cc);
            mmbRet.min().setXY(ll.min().getLon(), ll.min().getLat());
            mmbRet.max().setXY(ll.max().getLon(), ll.max().getLat());
        }

        return mmbRet;
    }

    /**
     * Returns the corners to save, always in HRAP. In Custom mode it parses the fields according
     * to the units button. Otherwise it recomputes the HRAP extents, which ignores what the fields
     * display.
     */
    private MinMaxBox readRectBox() {
        if (jRadioButtonExtentsTypeCustom.isSelected()) {
            MinMaxBox mmbRet = new MinMaxBox();
            // Parsing issues of the lat/lon input are ignored
            if (jRadioButtonExtentsUnitsLL.isSelected()) {
                try {
                    MinMaxBoxLL mmbLL = new MinMaxBoxLL();
                    double x1 = Double.parseDouble(jFormattedTextFieldRectX1.getText().trim());
                    double y1 = Double.parseDouble(jFormattedTextFieldRectY1.getText().trim());
                    mmbLL.min().setLonLat(x1, y1);
                    double x2 = Double.parseDouble(jFormattedTextFieldRectX2.getText().trim());
                    double y2 = Double.parseDouble(jFormattedTextFieldRectY2.getText().trim());
                    mmbLL.max().setLonLat(x2, y2);
                    // Typed lon/lat corners are converted to an HRAP box before return, matching
                    // the units of the other branch.
                    mmbRet = mmbLL.getMinMaxBoxInGivenCoordSystem(false, _cc, new XYPoint(1.0, 1.0), null);
                } catch (Exception ignore) {
                }
            } else {
                double x1 = Double.parseDouble(jFormattedTextFieldRectX1.getText().trim());
                double y1 = Double.parseDouble(jFormattedTextFieldRectY1.getText().trim());
                mmbRet.min().setXY(x1, y1);
                double x2 = Double.parseDouble(jFormattedTextFieldRectX2.getText().trim());
                double y2 = Double.parseDouble(jFormattedTextFieldRectY2.getText().trim());
                mmbRet.max().setXY(x2, y2);
            }
            return mmbRet;
        } else {
            // Non-custom extents come from their source again, already aligned to whole HRAP cells
            // for the hull and polygon sources.
            return computeExtents(false);
        }
    }

    /**
     *
     * @return The input extents in lat/lon.
     */
    private MinMaxBoxLL readLatLonRect() {
        // Reads by _fieldsInLatLon rather than by the units button. A units handler runs after its
        // button changes, so the flag is what matches the text still in the fields.
        MinMaxBoxLL ret = new MinMaxBoxLL();
        if (_fieldsInLatLon) {
            try {
                // If any of the four values fails to parse, the corners set before the failure
                // stay and the rest keep the new box's defaults.
                double x1 = Double.parseDouble(jFormattedTextFieldRectX1.getText().trim());
                double y1 = Double.parseDouble(jFormattedTextFieldRectY1.getText().trim());
                ret.min().setLonLat(x1, y1);
                double x2 = Double.parseDouble(jFormattedTextFieldRectX2.getText().trim());
                double y2 = Double.parseDouble(jFormattedTextFieldRectY2.getText().trim());
                ret.max().setLonLat(x2, y2);
            } catch (Exception ignore) {
                // Do nothing - return new MinMaxBoxLL even though values aren't correct
            }
        } else {
            // The HRAP branch has no try, so text that does not parse throws to the caller. Parsed
            // corners are converted to a lon/lat box.
            MinMaxBox mmb = new MinMaxBox();
            double x1 = Double.parseDouble(jFormattedTextFieldRectX1.getText().trim());
            double y1 = Double.parseDouble(jFormattedTextFieldRectY1.getText().trim());
            mmb.min().setXY(x1, y1);
            double x2 = Double.parseDouble(jFormattedTextFieldRectX2.getText().trim());
            double y2 = Double.parseDouble(jFormattedTextFieldRectY2.getText().trim());
            mmb.max().setXY(x2, y2);
            ret = mmb.getMinMaxBoxLLFromGivenCoordSystem(false, _cc);
        }
        return ret;
    }

    /**
     * Creates every widget and wires each radio button, the default-pattern button and the pattern
     * field's focus loss to its handler, then lays them out in GroupLayout rows. Labels, formats
     * and corner values set here are placeholders that updateRectControls and updateRectFields
     * replace when settings are loaded.
     */
    private void initComponents() {

        buttonGroupTargetType = new javax.swing.ButtonGroup();
        buttonGroupSourceGrid = new javax.swing.ButtonGroup();
        buttonGroupTargetLoc = new javax.swing.ButtonGroup();
        buttonGroupExtentsUnits = new javax.swing.ButtonGroup();
        jLabelExtentsType = new javax.swing.JLabel();
        jRadioButtonExtentsTypeSourceTin = new javax.swing.JRadioButton();
        jRadioButtonExtentsTypeMapPanel = new javax.swing.JRadioButton();
        jRadioButtonExtentsTypeCustom = new javax.swing.JRadioButton();
        jRadioButtonExtentsTypePolygonRect = new javax.swing.JRadioButton();
        jRadioButtonExtentsUnitsLL = new javax.swing.JRadioButton();
        jRadioButtonExtentsUnitsTargetGrid = new javax.swing.JRadioButton();
        jFormattedTextFieldRectX1 = new javax.swing.JFormattedTextField();
        jLabelRectX1 = new javax.swing.JLabel();
        jLabelRectY1 = new javax.swing.JLabel();
        jFormattedTextFieldRectY1 = new javax.swing.JFormattedTextField();
        jLabelRectX2 = new javax.swing.JLabel();
        jLabelRectY2 = new javax.swing.JLabel();
        jFormattedTextFieldRectX2 = new javax.swing.JFormattedTextField();
        jFormattedTextFieldRectY2 = new javax.swing.JFormattedTextField();
        jLabelExtentsUnits = new javax.swing.JLabel();
        jLabelFilenamePattern = new javax.swing.JLabel();
        jTextFieldFilenamePattern = new javax.swing.JTextField();
        jButtonSetDefaultPattern = new javax.swing.JButton();
        jTextFieldSampleFilename = new javax.swing.JTextField();
        jLabelSampleFilename = new javax.swing.JLabel();

        jLabelExtentsType.setText("Target Extents From:");

        // All four extents buttons go into the same group, so selecting one deselects the others
        // before its handler runs.
        buttonGroupSourceGrid.add(jRadioButtonExtentsTypeSourceTin);
        jRadioButtonExtentsTypeSourceTin.setText("Source TIN");
        jRadioButtonExtentsTypeSourceTin.setToolTipText("This uses the original TIN at the current position to determine the extents of the target TIN required to encompass the source TIN.");
        jRadioButtonExtentsTypeSourceTin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonExtentsTypeSourceTinActionPerformed(evt);
            }
        });

        buttonGroupSourceGrid.add(jRadioButtonExtentsTypeMapPanel);
        jRadioButtonExtentsTypeMapPanel.setText("Source Map Panel");
        jRadioButtonExtentsTypeMapPanel.setToolTipText("This creates a target TIN large enough to encompass the entire map panel in the current projection.");
        jRadioButtonExtentsTypeMapPanel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonExtentsTypeMapPanelActionPerformed(evt);
            }
        });

        buttonGroupSourceGrid.add(jRadioButtonExtentsTypeCustom);
        jRadioButtonExtentsTypeCustom.setText("Custom");
        jRadioButtonExtentsTypeCustom.setToolTipText("Use this to define a custom rectangle that encompasses the portion of the target TIN of interest. ");
        jRadioButtonExtentsTypeCustom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonExtentsTypeCustomActionPerformed(evt);
            }
        });

        buttonGroupSourceGrid.add(jRadioButtonExtentsTypePolygonRect);
        jRadioButtonExtentsTypePolygonRect.setText("Defined Polygon");
        jRadioButtonExtentsTypePolygonRect.setToolTipText("This creates a target TIN large enough to encompass the defined polygon in the current projection.");
        jRadioButtonExtentsTypePolygonRect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonExtentsTypePolygonRectActionPerformed(evt);
            }
        });

        // The two units buttons share their own group, separate from the extents buttons, so a
        // units choice and an extents choice can be selected together.
        buttonGroupExtentsUnits.add(jRadioButtonExtentsUnitsLL);
        jRadioButtonExtentsUnitsLL.setText("lat/lon");
        jRadioButtonExtentsUnitsLL.setToolTipText("Define the coordinate points in longitude & latitude");
        jRadioButtonExtentsUnitsLL.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonExtentsUnitsLLActionPerformed(evt);
            }
        });

        buttonGroupExtentsUnits.add(jRadioButtonExtentsUnitsTargetGrid);
        jRadioButtonExtentsUnitsTargetGrid.setText("HRAP Coordinates");
        jRadioButtonExtentsUnitsTargetGrid.setToolTipText("Uses a 1/40 LFM grid for the coordinate definition");
        jRadioButtonExtentsUnitsTargetGrid.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonExtentsUnitsTargetGridActionPerformed(evt);
            }
        });

        // Each corner field starts with a four-decimal format and a placeholder value, shown only
        // until the fields are recomputed.
        jFormattedTextFieldRectX1.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("##0.####"))));
        jFormattedTextFieldRectX1.setText("1234.567");

        jLabelRectX1.setText("Lower Left Longitude:");

        jLabelRectY1.setText("Lower Left Latitude:");

        jFormattedTextFieldRectY1.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("##0.####"))));
        jFormattedTextFieldRectY1.setText("1234.567");

        jLabelRectX2.setText("Upper Right Longitude:");

        jLabelRectY2.setText("Upper Right Latitude:");

        jFormattedTextFieldRectX2.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("##0.####"))));
        jFormattedTextFieldRectX2.setText("1234.567");

        jFormattedTextFieldRectY2.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("##0.####"))));
        jFormattedTextFieldRectY2.setText("1234.567");

        jLabelExtentsUnits.setText("Input/Show Target Extents in:");

        jLabelFilenamePattern.setText("Output file pattern:");

        // Initial pattern shown before any settings are loaded. The Default pattern button sets a
        // different pattern.
        jTextFieldFilenamePattern.setText("%l%b%ddMMMyyyy_HHmm%.%e");
        jTextFieldFilenamePattern.setToolTipText("<html>Use a Java Date format string to act as a placeholder for the filename.<br>\nAn example would be as %ddMMMyyyy%<br>\nIt is possible to segregate the images into different directories<br>\nby using a format string such as 'C:\\%yyyy_MM%\\%ddMMMyyyyHHmm%<br>\nUse:<br>\n%nnn% for sequence number (number of n's sets width of number)<br>\n%t% for temporary directory<br>\n%durfmt1% for duration such as 1HR<br>\n%durfmt2% for duration that follows the XML schema 'duration' standard<br>\n%s:[any valid java date format]% to use the start time of the TIN<br>\n%e:[any valid java date format]% to use the end  time of the TIN (the 'e:' is optional)<br>\n</html>\n");
        jTextFieldFilenamePattern.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextFieldFilenamePatternFocusLost(evt);
            }
        });

        jButtonSetDefaultPattern.setText("Default pattern");
        jButtonSetDefaultPattern.setToolTipText("Press this to set the fileanme pattern back to default");
        jButtonSetDefaultPattern.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetDefaultPatternActionPerformed(evt);
            }
        });

        // Read-only. updateSampleFilename rewrites it, and the literal "invalid pattern" placed
        // here is what isValid looks for.
        jTextFieldSampleFilename.setEditable(false);
        jTextFieldSampleFilename.setText("C:\\studies\\red\\hmr52\\align240-18Jul2013_0100.tin");
        jTextFieldSampleFilename.setToolTipText("This shows a sample of the filename that would be created for the given file pattern.");

        jLabelSampleFilename.setText("Sample output filename:");

        // Rows from top to bottom: extents source, units, X corners, Y corners, file pattern with
        // its default button, and sample filename.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jLabelExtentsType)
                .addGap(6, 6, 6)
                .addComponent(jRadioButtonExtentsTypeMapPanel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButtonExtentsTypeSourceTin)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButtonExtentsTypePolygonRect)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButtonExtentsTypeCustom))
                .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jLabelExtentsUnits)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jRadioButtonExtentsUnitsLL)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jRadioButtonExtentsUnitsTargetGrid))
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabelRectY1)
                .addComponent(jLabelRectX1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addComponent(jFormattedTextFieldRectX1)
                .addComponent(jFormattedTextFieldRectY1, javax.swing.GroupLayout.PREFERRED_SIZE, 72, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabelRectX2)
                .addComponent(jLabelRectY2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                .addComponent(jFormattedTextFieldRectX2)
                .addComponent(jFormattedTextFieldRectY2, javax.swing.GroupLayout.PREFERRED_SIZE, 72, javax.swing.GroupLayout.PREFERRED_SIZE)))))
                .addGap(0, 0, Short.MAX_VALUE)))
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jLabelSampleFilename, javax.swing.GroupLayout.PREFERRED_SIZE, 126, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabelFilenamePattern))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jTextFieldFilenamePattern)
                .addComponent(jTextFieldSampleFilename))))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonSetDefaultPattern))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelExtentsType)
                .addComponent(jRadioButtonExtentsTypeSourceTin)
                .addComponent(jRadioButtonExtentsTypeMapPanel)
                .addComponent(jRadioButtonExtentsTypeCustom)
                .addComponent(jRadioButtonExtentsTypePolygonRect))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                .addComponent(jLabelExtentsUnits)
                .addComponent(jRadioButtonExtentsUnitsLL)
                .addComponent(jRadioButtonExtentsUnitsTargetGrid))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                .addComponent(jLabelRectX1)
                .addComponent(jFormattedTextFieldRectX1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabelRectX2)
                .addComponent(jFormattedTextFieldRectX2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                .addComponent(jLabelRectY1)
                .addComponent(jFormattedTextFieldRectY1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabelRectY2)
                .addComponent(jFormattedTextFieldRectY2, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jTextFieldFilenamePattern, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabelFilenamePattern)
                .addComponent(jButtonSetDefaultPattern))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelSampleFilename)
                .addComponent(jTextFieldSampleFilename, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Same sequence as the other source handlers: keep the typed custom corners, then redraw the
     * fields from the new source, then refresh controls.
     */
    private void jRadioButtonExtentsTypeSourceTinActionPerformed(java.awt.event.ActionEvent evt) {
        // Keep the custom extents entered before leaving custom mode
        if (_lastExtentsWasCustom) {
            _customExtents = readLatLonRect();
        }
        _lastExtentsWasCustom = false;
        updateRectFields();
        updateRectControls();
    }

    /**
     * Because updateRectControls has not yet run, _fieldsInLatLon still reflects the old units, so
     * readLatLonRect parses the fields correctly. For example, Custom HRAP corners 100, 200, 300,
     * 400 switched to lat/lon are kept as a lon/lat box, then redrawn through the custom branch of
     * computeExtents in lon/lat.
     */
    private void jRadioButtonExtentsUnitsLLActionPerformed(java.awt.event.ActionEvent evt) {
        // Keep the custom extents entered before leaving custom mode
        if (_lastExtentsWasCustom) {
            _customExtents = readLatLonRect();
        }
        // After this, Custom may still be selected while the flag is false. Later redraws then use
        // the stored _customExtents rather than re-reading the fields, until Custom is clicked
        // again.
        _lastExtentsWasCustom = false;
        updateRectFields();
        updateRectControls();
    }

    /**
     * The HRAP counterpart of the lat/lon units handler. Fields typed in lon/lat are read as
     * lon/lat before being redrawn in HRAP.
     */
    final void jRadioButtonExtentsUnitsTargetGridActionPerformed(java.awt.event.ActionEvent evt) {
        if (_lastExtentsWasCustom) {
            _customExtents = readLatLonRect();
        }

        _lastExtentsWasCustom = false;
        updateRectFields();
        updateRectControls();
    }

    /**
     * Nothing is read here, because the fields hold computed extents, not custom corners. The
     * fields show the stored custom box if one exists, otherwise the source TIN hull box. The flag
     * is set last, so later handlers keep whatever the user types next.
     */
    final void jRadioButtonExtentsTypeCustomActionPerformed(java.awt.event.ActionEvent evt) {
        updateRectFields();
        updateRectControls();
        _lastExtentsWasCustom = true;
    }

    /**
     * Leaving Custom for Map Panel keeps the typed corners, so returning to Custom restores them.
     */
    final void jRadioButtonExtentsTypeMapPanelActionPerformed(java.awt.event.ActionEvent evt) {
        if (_lastExtentsWasCustom) {
            _customExtents = readLatLonRect();
        }
        _lastExtentsWasCustom = false;
        updateRectFields();
        updateRectControls();
    }

    /**
     * Leaving Custom for Defined Polygon keeps the typed corners, so returning to Custom restores
     * them.
     */
    final void jRadioButtonExtentsTypePolygonRectActionPerformed(java.awt.event.ActionEvent evt) {
        if (_lastExtentsWasCustom) {
            _customExtents = readLatLonRect();
        }
        _lastExtentsWasCustom = false;
        updateRectFields();
        updateRectControls();
    }

    /**
     * setText fires the document listener, so the sample is refreshed once by the listener and
     * again by the explicit call.
     */
    final void jButtonSetDefaultPatternActionPerformed(java.awt.event.ActionEvent evt) {
        jTextFieldFilenamePattern.setText("%t%%durfmt1%_%e:yyyyMMMdd_HHmm%.tin");
        updateSampleFilename();
    }

    /**
     * Also refreshes on focus loss, in addition to the document listener that fires on every edit.
     */
    private void jTextFieldFilenamePatternFocusLost(java.awt.event.FocusEvent evt) {
        updateSampleFilename();
    }

    /**
     * Appends any problems to the caller's list and returns true only when this call added none,
     * so errors already in the list do not affect the result.
     */
    public boolean isValid(List<ErrorMessage> holder) {
        int startErrCount = holder.size();

        // Check that the min coordinates are below the max coordinates
        MinMaxBoxLL ll = readLatLonRect();
        // The lon/lat box around HRAP corners is always in order, so HRAP corners are checked as
        // typed, in the box that is saved.
        MinMaxBox xy = readRectBox();
        // Both boxes must have min strictly below max on each axis, so equal corners fail too. For
        // example, HRAP X1 = 100 and X2 = 50 fails on the xy check.
        if (ll.min().getLon() >= ll.max().getLon()
                || ll.min().getLat() >= ll.max().getLat()
                || xy.min().getX() >= xy.max().getX() || xy.min().getY() >= xy.max().getY()) {
            holder.add(new ErrorMessage(Level.SEVERE, "Extents coordinates are invalid."));
        }

        // Check if the filename pattern is valid
        if (jTextFieldSampleFilename.getText().equals("invalid pattern")) {
            holder.add(new ErrorMessage(Level.SEVERE, "File name pattern is invalid."));
        }

        // Compares against the size at entry, so only messages added by this call count.
        return holder.size() == startErrCount;
    }

    @Override
    public List<ErrorMessage> saveSettings(boolean includeVerification) {
        List<ErrorMessage> ret = new ArrayList<>();

        // If asked to verify before saving and the data is not valid,
        // return the error messages and do not save.
        // isValid actually performs the verification and adds any error
        // messages to the return argument
        if (includeVerification && !isValid(ret)) {
            return ret;
        }

        // Buttons are checked in a fixed order. Defined Polygon counts only while enabled, so a
        // selection without a polygon is saved as SourceTin.
        if (jRadioButtonExtentsTypeMapPanel.isSelected()) {
            _settings.setExtentsFrom(TargetExtents.MapPanel);
        } else if (jRadioButtonExtentsTypeCustom.isSelected()) {
            _settings.setExtentsFrom(TargetExtents.Custom);
        } else if (jRadioButtonExtentsTypePolygonRect.isSelected() && jRadioButtonExtentsTypePolygonRect.isEnabled()) {
            _settings.setExtentsFrom(TargetExtents.Polygon);
        } else {
            _settings.setExtentsFrom(TargetExtents.SourceTin);
        }

        // An HRAP box is saved for every extents source: the typed corners in Custom mode,
        // otherwise the computed extents. On restore, initFromSettings puts the box back in the
        // fields only for Custom.
        _settings.setCustomCoord(this.readRectBox());
        // Surrounding whitespace is trimmed before saving. getFilenamePattern returns the
        // untrimmed text.
        _settings.setTinFilePattern(jTextFieldFilenamePattern.getText().trim());

        return ret;
    }

    public void timeZoneChanged(TimeZone tz) {
    }

    /**
     * Builds the sample from the first image: its start is the TIN begin time, and its end is one
     * interval later. A null path from the pattern matcher is shown as the sentinel text that
     * isValid checks.
     */
    final void updateSampleFilename() {
        // Long division of the total span by the image count. For example, a 6 hour span with 6
        // images gives a 1 hour interval, so the sample ends 1 hour after the begin time.
        long inverval = (_tinGrid.getTINMetaData().getImageEndTime().getTime() - _tinGrid.getTINMetaData().getImageBegTime().getTime()) / _imageCount;
        Date endTime = new Date(_tinGrid.getTINMetaData().getImageBegTime().getTime() + inverval);
        String filePath = hec.metvue.client.util.PatternMatch.getStringFromPattern(jTextFieldFilenamePattern.getText(), _tinGrid.getTINMetaData().getImageBegTime(), endTime);
        jTextFieldSampleFilename.setText(filePath == null ? "invalid pattern" : filePath);
    }

    /**
     * Returns the text as typed, including any surrounding spaces that saveSettings would trim.
     */
    public String getFilenamePattern() {
        return jTextFieldFilenamePattern.getText();
    }


}
