/*
 * Shows log records in a panel that can be narrowed by two combo boxes, one for the "Session"
 * value and one for the "Map Panel" value found in a MetVueLogRecord's source map. Each incoming
 * LogRecord is formatted to XML and wrapped together with a copy of its source entries. The
 * wrapped record is appended to a list that keeps every record but exposes only those matching the
 * current criteria. Choosing a combo item stores it as a criterion, rebuilds the visible index
 * list, calls updateState, and then refills both combos from the records still visible. The "*"
 * item matches everything for its key.
 */
package hec.metvue.nb.ui;

import hec.metvue.util.logging.MetVueLogRecord;
import hec.metvue.util.logging.XmlLogFormatter;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;

import org.jdom.JDOMException;

import rma.swing.RmaJComboBox;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.swing.logging.LogRecordDisplayPanel;
import rma.swing.logging.XmlLogRecord;

public class MetVueLogRecordDisplayPanel extends LogRecordDisplayPanel {

    /**
     * XML log record that also carries key/value pairs copied from the source record;
     * getValueForCriteria returns null for any key that was never added.
     */
    private class FilterableXmlLogRecord extends XmlLogRecord {

        Map<String, String> filteringEntries = new HashMap<>();
        public FilterableXmlLogRecord(String content) throws JDOMException, IOException {
            super(content);
        }

        public void addFilteringEntry(String key, String value) {
            filteringEntries.put(key, value);
        }

        public String getValueForCriteria(String key) {
            return filteringEntries.get(key);
        }

    }
    /**
     * Holds every record in the underlying ArrayList, while _filteredIndexList maps each visible
     * position to an underlying index. For example, with records [S1, S2, S1] and criterion
     * Session=S1, the index list is [0, 2], size() is 2, and get(1) returns the third record.
     */
    private class FilterableXmlLogRecordList extends ArrayList<XmlLogRecord> {
        Map<String, String> _filteringCriteria = new HashMap<>();
        List<Integer> _filteredIndexList = new ArrayList<>();

        @Override
        public boolean add(XmlLogRecord e) {
            // Each add rescans all records, so visible positions stay in step with the criteria.
            boolean x = super.add(e);
            updateFilteredIndexList();
            return x;
        }

        @Override
        public XmlLogRecord remove(int index) {
            // The index is a visible position, so with index list [0, 2], remove(1) deletes
            // underlying record 2. An out-of-range index returns null instead of throwing.
            if (index >= 0 && index < _filteredIndexList.size() && super.size() > _filteredIndexList.get(index)) {
                XmlLogRecord x = super.remove((int) _filteredIndexList.get(index));
                updateFilteredIndexList();
                return x;
            }
            return null;
        }
        /**
         * A key holds one value, so choosing a new item replaces the old criterion for that combo.
         * Keys are only dropped by clear.
         */
        private void addCriteria(String key, String value) {
            _filteringCriteria.put(key, value);
            updateFilteredIndexList();
        }

        private void updateFilteredIndexList() {
            _filteredIndexList.clear();
            // Uses super.size and super.get because the overrides report only the visible view.
            for (int i = 0; i < super.size(); i++) {
                if (matchesCriteria(super.get(i))) {
                    _filteredIndexList.add(i);
                }
            }
        }

        @Override
        public boolean isEmpty() {
            // Also true when hidden records exist but none match the criteria.
            return  _filteredIndexList.isEmpty() || super.isEmpty();
        }

        @Override
        public int size() {
            // Counts visible records only, which is what callers using getLogRecordList see.
            return _filteredIndexList.size();
        }

        @Override
        public XmlLogRecord get(int index) {
            // Out-of-range indexes rebuild the index list and fall back to the first visible
            // record, or null when no record is visible, instead of throwing.
            if (index >= 0 && index < _filteredIndexList.size() && (_filteredIndexList.get(index) < super.size())) {
                return super.get(_filteredIndexList.get(index));
            }
            // index out of bounds most likely so go to first log message
            updateFilteredIndexList();
            return _filteredIndexList.isEmpty() ? null : get(0);
        }

        private boolean matchesCriteria(XmlLogRecord xmlLogRecord) {
            // For example, criteria {Session=S1, Map Panel=*} keep a record with S1/M2: the
            // session value matches, and "*" sets the result true. A record with S2 fails on the
            // session value and stops the loop.
            boolean good = false;
            if (_filteringCriteria.isEmpty()) {
                good = true;
            }
            else {
                if (xmlLogRecord instanceof FilterableXmlLogRecord) {
                    for (Map.Entry<String, String> entry : _filteringCriteria.entrySet()) {
                        // "*" only marks its own key as satisfied. A mismatch on another key still
                        // breaks out with false, whatever order the map yields.
                        if (SELECTALL.equals(entry.getValue())) {
                            good = true;
                            continue;
                        }
                        String value = ((FilterableXmlLogRecord)xmlLogRecord).getValueForCriteria(entry.getKey());
                        good = (value != null) && value.equals(entry.getValue());
                        if (!good) {
                            break;
                        }
                    }
                } else {
                    // This branch runs only with a non-empty criteria map, so the result is false.
                    // Records without source entries are hidden once any criterion exists, even
                    // one set to "*".
                    good = _filteringCriteria.isEmpty() ? true : false;
                }
            }
            return good;
        }

        @Override
        public void clear() {
            // Criteria are dropped along with the records, so records added afterwards are all
            // visible.
            _filteringCriteria.clear();
            super.clear();
            _filteredIndexList.clear();
        }
    }
    private final String _name;
    private final FilterableXmlLogRecordList _filteredLogRecordList = new FilterableXmlLogRecordList();
    /**
     * The same formatter produces the XML that getXmlLogRecord parses and is handed to the
     * superclass in the constructor.
     */
    private final XmlLogFormatter _formatter = new XmlLogFormatter();

    /**
     * These two keys are looked up in the record source maps and also used as the criteria keys,
     * so they must match the source map's key names exactly.
     */
    private final  String _sessionKey = "Session";
    private final String _mapPanelKey = "Map Panel";
    /**
     * Combo item and criterion value meaning "any value" for its key.
     */
    private static final String SELECTALL = "*";
    /**
     * combo boxes for filtering our output
     */
    private final RmaJComboBox<String> _sessionCombo = new RmaJComboBox<>();
    private final RmaJComboBox<String> _mapPanelCombo = new RmaJComboBox<>();

    private final ActionListener _sessionComboListener = (ActionEvent event) -> {
        // The criterion is stored before updateState and reconcileFilteringOptions, so both work
        // on the newly filtered list.
        _filteredLogRecordList.addCriteria(_sessionKey, (String) _sessionCombo.getSelectedItem()) ;
        updateState();
        reconcileFilteringOptions();
    };

    private final ActionListener _mapPanelComboListener = (ActionEvent event) -> {
        _filteredLogRecordList.addCriteria(_mapPanelKey, (String) _mapPanelCombo.getSelectedItem()) ;
        updateState();
        reconcileFilteringOptions();
    };

    /**
     * Constructor for logger display panel
     * @param name - name of panel
     */
    public MetVueLogRecordDisplayPanel(String name) {
        addFilteringPanel();
        _name = name;
        setXmlFormatter(_formatter);
    }

    private void addFilteringPanel() {
        // hide the checkboxes of the superclass panel
        for (Component comp: this.getComponents()) {
            if (comp instanceof JCheckBox) {
                comp.setVisible(false);
            }
        }
        RmaJPanel jPanel = new RmaJPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        // Places the filtering row in column 8, row 0 of this panel.
        gbc.gridx = 8;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0,0,0,0);

        this.add(jPanel, gbc);

        GridBagConstraints panelGbc = new GridBagConstraints();
        panelGbc.gridx = 0;
        panelGbc.gridy = 0;
        panelGbc.anchor = GridBagConstraints.WEST;
        panelGbc.insets = new Insets(5, 5, 5, 5);
        panelGbc.weightx = 0;
        jPanel.add(new RmaJLabel("Session:"), panelGbc);
        // The default item is added before the listener is attached, so any selection event it
        // causes does not add a criterion.
        _sessionCombo.addItem(SELECTALL); // add a default
        panelGbc = new GridBagConstraints();
        panelGbc.gridx = 1;
        panelGbc.gridy = 0;
        panelGbc.fill = GridBagConstraints.HORIZONTAL;
        panelGbc.anchor = GridBagConstraints.WEST;
        panelGbc.insets = new Insets(5, 5, 5, 5);
        panelGbc.weightx = 1;
        jPanel.add(_sessionCombo, panelGbc);
        _sessionCombo.addActionListener(_sessionComboListener);
        
        panelGbc = new GridBagConstraints();
        panelGbc.gridx = 2;
        panelGbc.gridy = 0;
        panelGbc.anchor = GridBagConstraints.WEST;
        panelGbc.insets = new Insets(5, 5, 5, 5);
        panelGbc.weightx = 0;
        jPanel.add(new RmaJLabel("Map Panel:"), panelGbc);
        _mapPanelCombo.addItem(SELECTALL); // add a default
        panelGbc = new GridBagConstraints();
        panelGbc.gridx = 3;
        panelGbc.gridy = 0;
        panelGbc.fill = GridBagConstraints.HORIZONTAL;
        panelGbc.anchor = GridBagConstraints.WEST;
        panelGbc.insets = new Insets(5, 5, 5, 5);
        panelGbc.weightx = 1;
        jPanel.add(_mapPanelCombo, panelGbc);
        _mapPanelCombo.addActionListener(_mapPanelComboListener);
 
    }

    @Override
    public void addLogRecord(LogRecord record) {
        XmlLogRecord xmlRecord;
        try {
            xmlRecord = getXmlLogRecord(record);
            // Goes through the filtered list, so the record is stored even if the current criteria
            // hide it.
            getLogRecordList().add(xmlRecord);
            if (isDisplayLastRecordOnAdd()) {
                // size() counts visible records, so if the new record is hidden this selects the
                // last visible one instead.
                setCurrentRecordIndex(getLogRecordList().size() - 1);
            } else {
                updateState();
            }
            // Combo entries are added after the list update, so parse failures never add combo
            // items.
            addToComboBoxes(record);
        } catch(IOException | JDOMException ex) {
            // A record that fails to parse is logged at FINE and is neither listed nor added to
            // the combos.
            Logger.getLogger(LogRecordDisplayPanel.class.getName())
	            .log(Level.FINE, "Error parsing log record", ex);
        }
    }
    /**
     * Add session and map panel info to the combo boxes if not already there
     *
     * @param record The LogRecord that we are getting the session and map info from
     */
    private void addToComboBoxes(LogRecord record) {
        String sessionInfo, mapPanelInfo;
        // Only MetVueLogRecords with a source map supply values; other records leave the combos
        // unchanged.
        if (record instanceof MetVueLogRecord && ((MetVueLogRecord) record).getSource() != null) {
            sessionInfo = (String) ((MetVueLogRecord) record).getSource().get(_sessionKey);
            // add if not there
            if (sessionInfo != null && !isInCombo(_sessionCombo, sessionInfo)) {
                // The listener is detached so that adding an item cannot set a criterion or start
                // a reconcile.
                _sessionCombo.removeActionListener(_sessionComboListener);
                _sessionCombo.addItem(sessionInfo);
                _sessionCombo.addActionListener(_sessionComboListener);
            }
            mapPanelInfo = (String) ((MetVueLogRecord) record).getSource().get(_mapPanelKey);
            if (mapPanelInfo != null && !isInCombo(_mapPanelCombo, mapPanelInfo)) {
                _mapPanelCombo.removeActionListener(_mapPanelComboListener);
                _mapPanelCombo.addItem(mapPanelInfo);
                _mapPanelCombo.addActionListener(_mapPanelComboListener);
            }
        }
    }
    private static boolean isInCombo(RmaJComboBox<String> comboBox, String stringToFind) {
        // Assumes the combo's model is a DefaultComboBoxModel. getIndexOf compares by equals and
        // returns -1 when the value is absent.
        DefaultComboBoxModel<String> model = (DefaultComboBoxModel<String>) comboBox.getModel();
        return (model.getIndexOf(stringToFind) != -1);        
    }

    private XmlLogRecord getXmlLogRecord(LogRecord record) throws JDOMException, IOException {
        String xml = _formatter.format(record);
        FilterableXmlLogRecord xmlRecord = new FilterableXmlLogRecord(xml);
        // Every source entry is copied, so "Session" and "Map Panel" are matched against these
        // values. Records of other types, and those logged without a source, get no entries and are
        // hidden by any criterion other than "*".
        if (record instanceof MetVueLogRecord && ((MetVueLogRecord) record).getSource() != null) {
            for (Map.Entry<String, String> entry: ((MetVueLogRecord) record).getSource().entrySet()) {
                xmlRecord.addFilteringEntry(entry.getKey(), entry.getValue());
            }
        }
        return xmlRecord;
    }
    @Override
    public void setMessagesForNoErrorCase() {
    }

    @Override
    public List<XmlLogRecord> getLogRecordList() {
        // Every list access in this class goes through this override, so sizes and indexes here
        // refer to visible records only.
        return _filteredLogRecordList;
    }
    /**
     * Rebuilds both combos from visible records only, so each combo offers just the values that
     * occur together with the other combo's selection. For example, with Session=A and records (A,
     * P1) and (B, P2), the Map Panel combo becomes "*" and "P1".
     */
    private void reconcileFilteringOptions() {
        // Linked sets keep "*" first and the other values in first-seen order, without duplicates.
        Set<String> sessions = new LinkedHashSet<>();
        Set<String> mapPanels = new LinkedHashSet<>();
        sessions.add(SELECTALL);
        mapPanels.add(SELECTALL);
        // remember what was before
        String session = (String)_sessionCombo.getSelectedItem();
        String mapPanel = (String)_mapPanelCombo.getSelectedItem();
        // prevent subsequent calls to this function
        _sessionCombo.removeActionListener(_sessionComboListener);
        _mapPanelCombo.removeActionListener(_mapPanelComboListener);
        // empty them out
        _sessionCombo.removeAllItems();
        _mapPanelCombo.removeAllItems();
        // Iterates the visible records, because getLogRecordList returns the filtered list.
        for (int i = 0; i < getLogRecordList().size(); i++) {
            // check that each entry can be cast to filtereable log record
            if (getLogRecordList().get(i) instanceof FilterableXmlLogRecord) {
                String sessionInfo = ((FilterableXmlLogRecord)getLogRecordList().get(i)).getValueForCriteria(_sessionKey);
                if (sessionInfo != null) {
                    sessions.add(sessionInfo);
                }
                String mapPanelInfo = ((FilterableXmlLogRecord)getLogRecordList().get(i)).getValueForCriteria(_mapPanelKey);
                if (mapPanelInfo != null) {
                    mapPanels.add(mapPanelInfo);
                }
            }
        }
        sessions.forEach((String string) -> {
            _sessionCombo.addItem(string);
        });
        // replace it, this needs to be done so that if more session and map panels
        // are added it will stay on that one
        _sessionCombo.setSelectedItem(session);
        mapPanels.forEach((String string) -> {
            _mapPanelCombo.addItem(string);
        });
        _mapPanelCombo.setSelectedItem(mapPanel);
        // reattach listeners
        _sessionCombo.addActionListener(_sessionComboListener);
        _mapPanelCombo.addActionListener(_mapPanelComboListener);
    }
}
