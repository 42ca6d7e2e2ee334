/*
 * Switches between a typed absolute date and an offset in hours. The check box picks the mode and
 * enables only the matching editor, and every user edit fires the same property so a parent can
 * re-read the whole panel. One SimpleDateFormat both parses and shows the text, and its time zone
 * decides how the text is read.
 */
package hec.metvue.util.gui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * A date typed in a time zone, or an offset in hours from a reference time. Fires
 * "timespaninfochanged" on each change.
 */
public class DateAndTimespanPanel extends JPanel {

    private final SimpleDateFormat _format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private final JLabel jLabelDate = new JLabel("Date:");
    private final JTextField jTextFieldDate = new JTextField(14);
    private final JCheckBox jCheckBoxRelative = new JCheckBox("Relative (hours):");
    private final JSpinner jSpinnerOffsetHours = new JSpinner(new SpinnerNumberModel(0.0, -100000.0, 100000.0, 1.0));

    public DateAndTimespanPanel(TimeZone timeZone) {
        setTimeZone(timeZone);
        add(jLabelDate);
        add(jTextFieldDate);
        add(jCheckBoxRelative);
        add(jSpinnerOffsetHours);
        jCheckBoxRelative.addActionListener(evt -> {
            updateEnabled();
            fireChanged();
        });
        // A text field's action fires when Enter is pressed, not on each keystroke.
        jTextFieldDate.addActionListener(evt -> fireChanged());
        jSpinnerOffsetHours.addChangeListener(evt -> fireChanged());
        updateEnabled();
    }

    private void updateEnabled() {
        // Uses the panel's enabled state at the time of the call; with the panel disabled, both
        // editors are off.
        jTextFieldDate.setEnabled(isEnabled() && !jCheckBoxRelative.isSelected());
        jSpinnerOffsetHours.setEnabled(isEnabled() && jCheckBoxRelative.isSelected());
    }

    private void fireChanged() {
        // A null old value makes PropertyChangeSupport fire on every call, since it only
        // suppresses events whose non-null old and new values are equal.
        firePropertyChange("timespaninfochanged", null, this);
    }

    public void setDateLabel(String label) {
        jLabelDate.setText(label);
    }

    /**
     * Shows the date in another time zone; the date itself does not change.
     */
    public void setTimeZone(TimeZone timeZone) {
        // The date is parsed under the old zone before the zone changes, then shown in the new
        // one; switching first would re-read the text and shift the instant. Text that does not
        // parse is cleared.
        Date date = getExplicitDate();
        _format.setTimeZone(timeZone == null ? TimeZone.getTimeZone("GMT") : timeZone);
        setExplicitDate(date);
    }

    public boolean isDateRelative() {
        return jCheckBoxRelative.isSelected();
    }

    public void setDateRelative(boolean relative) {
        // setSelected fires no action event, so no change is announced here and updateEnabled must
        // be called directly.
        jCheckBoxRelative.setSelected(relative);
        updateEnabled();
    }

    /**
     * @return the typed date, or null when it does not parse
     */
    public Date getExplicitDate() {
        try {
            return _format.parse(jTextFieldDate.getText().trim());
        } catch (ParseException e) {
            return null;
        }
    }

    public void setExplicitDate(Date date) {
        jTextFieldDate.setText(date == null ? "" : _format.format(date));
    }

    /**
     * @return the offset in milliseconds
     */
    public long getRelativeDateOffset() {
        // Hours to milliseconds, truncated: 1.5 hours gives 5400000.
        return (long) (((Number) jSpinnerOffsetHours.getValue()).doubleValue() * 3600000.0);
    }

    public void setRelativeDateOffset(long offsetMs) {
        jSpinnerOffsetHours.setValue(offsetMs / 3600000.0);
    }
}
