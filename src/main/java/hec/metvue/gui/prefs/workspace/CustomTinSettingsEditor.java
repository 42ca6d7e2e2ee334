/*
 * Holds an editable copy of a custom TIN creation settings object so values can be changed and
 * checked without touching the original. The constructor pulls every value from the source through
 * the shared copy routine, and the accessors read and change only this copy. saveSettings pushes
 * the values back through the same routine and then asks the source to save itself. isValid can be
 * checked on the copy first; nothing reaches the source until saveSettings runs.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.coordinate.ICoordinateSystemDefinition;
import hec.metvue.util.interfaces.prefs.ICustomTinCreationSettings;
import hec.metvue.util.interfaces.prefs.IGage2TinOptions;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.tin.ITINPoint;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * A working copy of custom TIN creation settings. Edits stay in the copy until saveSettings
 * writes them back to the settings it was made from.
 */
public class CustomTinSettingsEditor implements ICustomTinCreationSettings {

    /**
     * Fixed at construction. saveSettings writes to this object, and when it is null the editor
     * never writes anywhere.
     */
    private final ICustomTinCreationSettings _source;
    private IMapPanelSettings _parent;
    private String _title;
    private Date _startDate;
    private Date _endDate;
    private String _dataType;
    private String _zUnits;
    private ICoordinateSystemDefinition _coordinateSystem;
    private TimeZone _timeZone;
    private ZValueSpecificationType _zValueSpecificationType;
    private Map<ITINPoint, String[]> _timeSeriesMapping;
    private String _outputControlFile;
    private IGage2TinOptions.GridType _outputGridType;
    private String _outputWkt;

    /**
     * @param parent the map panel settings the copy belongs to; null takes the source's parent
     * @param source the settings copied, and written back by saveSettings; may be null
     */
    public CustomTinSettingsEditor(IMapPanelSettings parent, ICustomTinCreationSettings source) {
        _source = source;
        _parent = parent;
        // These two defaults last only when there is no source, because copy overwrites both with
        // the source's values, which may themselves be null.
        _zValueSpecificationType = ZValueSpecificationType.SingleImage;
        _timeSeriesMapping = new HashMap<>();
        if (source != null) {
            copy(source, this);
            // A parent passed in wins; the source's parent is taken only when none was given, so a
            // copy made with a null parent still belongs to the source's panel.
            if (parent == null) {
                _parent = source.getParent();
            }
        }
    }

    /**
     * Moves every value except the parent between two settings objects through their setters. It
     * runs from the source at construction and back to it in saveSettings. The map is rebuilt as a
     * new HashMap so each side holds its own map, though the String arrays inside are still
     * shared; a null map becomes an empty one.
     */
    private static void copy(ICustomTinCreationSettings from, ICustomTinCreationSettings to) {
        to.setTitle(from.getTitle());
        to.setStartDate(from.getStartDate());
        to.setEndDate(from.getEndDate());
        to.setDataType(from.getDataType());
        to.setZUnits(from.getZUnits());
        to.setCoordinateSystem(from.getCoordinateSystem());
        to.setTimeZone(from.getTimeZone());
        to.setZValueSpecificationType(from.getZValueSpecificationType());
        to.setTimeSeriesMapping(from.getTimeSeriesMapping() == null ? new HashMap<>() : new HashMap<>(from.getTimeSeriesMapping()));
        to.setOutputControlFile(from.getOutputControlFile());
        to.setOutputGridType(from.getOutputGridType());
        to.setOutputWkt(from.getOutputWkt());
    }

    @Override
    public String getTitle() {
        return _title;
    }

    @Override
    public void setTitle(String title) {
        _title = title;
    }

    @Override
    public Date getStartDate() {
        return _startDate;
    }

    @Override
    public void setStartDate(Date start) {
        _startDate = start;
    }

    @Override
    public Date getEndDate() {
        return _endDate;
    }

    @Override
    public void setEndDate(Date end) {
        _endDate = end;
    }

    @Override
    public String getDataType() {
        return _dataType;
    }

    @Override
    public void setDataType(String dataType) {
        _dataType = dataType;
    }

    @Override
    public String getZUnits() {
        return _zUnits;
    }

    @Override
    public void setZUnits(String zunits) {
        _zUnits = zunits;
    }

    @Override
    public ICoordinateSystemDefinition getCoordinateSystem() {
        return _coordinateSystem;
    }

    @Override
    public void setCoordinateSystem(ICoordinateSystemDefinition coordinateSystem) {
        _coordinateSystem = coordinateSystem;
    }

    @Override
    public TimeZone getTimeZone() {
        return _timeZone;
    }

    @Override
    public void setTimeZone(TimeZone timeZone) {
        _timeZone = timeZone;
    }

    @Override
    public ZValueSpecificationType getZValueSpecificationType() {
        return _zValueSpecificationType;
    }

    @Override
    public void setZValueSpecificationType(ZValueSpecificationType zValueSpecificationType) {
        _zValueSpecificationType = zValueSpecificationType;
    }

    /**
     * Returns the live map, so entries added through it stay in this copy until saveSettings.
     */
    @Override
    public Map<ITINPoint, String[]> getTimeSeriesMapping() {
        return _timeSeriesMapping;
    }

    @Override
    public void setTimeSeriesMapping(Map<ITINPoint, String[]> mapping) {
        _timeSeriesMapping = mapping;
    }

    @Override
    public String getOutputControlFile() {
        return _outputControlFile;
    }

    @Override
    public void setOutputControlFile(String outputControlFile) {
        _outputControlFile = outputControlFile;
    }

    @Override
    public IMapPanelSettings getParent() {
        return _parent;
    }

    @Override
    public void setParent(IMapPanelSettings mapPanelSettings) {
        _parent = mapPanelSettings;
    }

    @Override
    public IGage2TinOptions.GridType getOutputGridType() {
        return _outputGridType;
    }

    @Override
    public void setOutputGridType(IGage2TinOptions.GridType gridType) {
        _outputGridType = gridType;
    }

    @Override
    public String getOutputWkt() {
        return _outputWkt;
    }

    @Override
    public void setOutputWkt(String wkt) {
        _outputWkt = wkt;
    }

    /**
     * @return true with a title, both dates in order and a Z value type; time series values also
     * need an output control file
     */
    @Override
    public boolean isValid() {
        // Example: with start equal to end the order test passes, since after is false. A title of
        // only spaces fails after trim, and a null Z value type fails.
        return _title != null && !_title.trim().isEmpty() && _startDate != null && _endDate != null
                && !_startDate.after(_endDate) && _zValueSpecificationType != null
                && (_zValueSpecificationType != ZValueSpecificationType.TimeSeries
                    || (_outputControlFile != null && !_outputControlFile.trim().isEmpty()));
    }

    /**
     * Writes the copy back to the settings it was made from and saves those.
     */
    @Override
    public void saveSettings() {
        // Copies before saving, so the source's own saveSettings sees the edited values; the
        // parent is not written back.
        if (_source != null) {
            copy(this, _source);
            _source.saveSettings();
        }
    }
}
