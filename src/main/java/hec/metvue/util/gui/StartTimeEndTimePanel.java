/*
 * Puts two date panels and a filter-type choice in three rows, in one display time zone. Each of
 * their changes is re-fired as this panel's own timespaninfochanged event, so a listener needs to
 * watch only this panel. Callers reach the start and end settings through the panels themselves.
 */
package hec.metvue.util.gui;

import hec.metvue.util.ioconstraints.TimeFilterOptions.TimeSpanFilteringType;

import java.awt.GridLayout;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The start and end of a time window, each a date or an offset in hours from a reference time,
 * and which part of a TIN's span must fall in it. Fires "timespaninfochanged" on each change.
 */
public class StartTimeEndTimePanel extends JPanel {

    private final DateAndTimespanPanel _startDatePanel;
    private final DateAndTimespanPanel _endDatePanel;
    private final JComboBox<TimeSpanFilteringType> jComboBoxFilteringType = new JComboBox<>(TimeSpanFilteringType.values());

    public StartTimeEndTimePanel(TimeZone displayTimeZone) {
        _startDatePanel = new DateAndTimespanPanel(displayTimeZone);
        _endDatePanel = new DateAndTimespanPanel(displayTimeZone);
        _startDatePanel.setDateLabel("Start:");
        _endDatePanel.setDateLabel("End:");
        // The sub-panels are the sources of their own events; re-firing with this panel as the new
        // value lets a listener read the whole window from the event.
        _startDatePanel.addPropertyChangeListener("timespaninfochanged", evt -> fireChanged());
        _endDatePanel.addPropertyChangeListener("timespaninfochanged", evt -> fireChanged());
        jComboBoxFilteringType.addActionListener(evt -> fireChanged());
        setLayout(new GridLayout(3, 1, 4, 4));
        add(_startDatePanel);
        add(_endDatePanel);
        JPanel typePanel = new JPanel();
        typePanel.add(new JLabel("TIN time span must match by:"));
        typePanel.add(jComboBoxFilteringType);
        add(typePanel);
    }

    public DateAndTimespanPanel getStartDatePanel() {
        return _startDatePanel;
    }

    public DateAndTimespanPanel getEndDatePanel() {
        return _endDatePanel;
    }

    public TimeSpanFilteringType getTimeFilteringType() {
        // The combo box holds only TimeSpanFilteringType values, so the cast holds; the result is
        // null when nothing is selected.
        return (TimeSpanFilteringType) jComboBoxFilteringType.getSelectedItem();
    }

    public void setTimeFilteringType(TimeSpanFilteringType type) {
        jComboBoxFilteringType.setSelectedItem(type);
    }

    private void fireChanged() {
        firePropertyChange("timespaninfochanged", null, this);
    }
}
