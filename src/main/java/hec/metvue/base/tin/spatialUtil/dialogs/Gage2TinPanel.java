/*
 * Lays out the gages-to-TIN options in a grid of rows, each holding a label, a field and an
 * optional browse button, and converts them to and from typed values. File names stay text, the
 * grid type is an enum or null, times are parsed and formatted with one fixed pattern, and the log
 * level comes from a fixed list. The dialog calls validateOptions before accepting. Setters take
 * null and show it as blank or as the default choice. The log file and log level fields are
 * enabled only while the log checkbox is selected.
 */
package hec.metvue.base.tin.spatialUtil.dialogs;

import hec.metvue.util.interfaces.prefs.IGage2TinOptions;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The gages-to-TIN options: the interpolation control file, the record files read and written,
 * the grid type, the time window (blank for every time), extrapolation and the log file.
 */
public class Gage2TinPanel extends JPanel
{
    /**
     * Parsed and formatted with English month abbreviations. The same text is shown in the row
     * labels and in the error messages.
     */
    private static final String DATE_PATTERN = "ddMMMyyyy HHmm";
    /**
     * The only levels the log level box offers, in this order.
     */
    private static final Level[] LEVELS = {Level.SEVERE, Level.WARNING, Level.INFO, Level.FINE, Level.FINEST};

    private final JTextField jTextFieldControlFile = new JTextField(30);
    private final JTextField jTextFieldDssInput = new JTextField(30);
    private final JTextField jTextFieldDssOutput = new JTextField(30);
    private final JComboBox<Object> jComboBoxGridType = new JComboBox<>();
    private final JTextField jTextFieldStart = new JTextField(15);
    private final JTextField jTextFieldEnd = new JTextField(15);
    private final JCheckBox jCheckBoxExtrapolate = new JCheckBox("Extrapolate outside the gages' convex hull");
    private final JCheckBox jCheckBoxUseLog = new JCheckBox("Write a log file");
    private final JTextField jTextFieldLogFile = new JTextField(30);
    private final JComboBox<Level> jComboBoxLogLevel = new JComboBox<>(LEVELS);
    /**
     * Shared by all browse buttons, so each chooser opens where the previous one was left. It is
     * null until the first chooser closes, and a null directory opens the chooser in its default
     * directory.
     */
    private File _lastDirectory;

    public Gage2TinPanel()
    {
        super(new GridBagLayout());
        // The first entry is a plain string that stands for no choice. setGridType and getGridType
        // rely on it sitting at index 0, with the enum values after it in declaration order.
        jComboBoxGridType.addItem("(control file)");
        for (IGage2TinOptions.GridType type : IGage2TinOptions.GridType.values())
        {
            jComboBoxGridType.addItem(type);
        }
        int row = 0;
        addRow(row++, "Control file:", jTextFieldControlFile, browse(jTextFieldControlFile));
        addRow(row++, "Record file in:", jTextFieldDssInput, browse(jTextFieldDssInput));
        addRow(row++, "Record file out:", jTextFieldDssOutput, browse(jTextFieldDssOutput));
        addRow(row++, "Grid type:", jComboBoxGridType, null);
        addRow(row++, "Start (" + DATE_PATTERN + "):", jTextFieldStart, null);
        addRow(row++, "End (" + DATE_PATTERN + "):", jTextFieldEnd, null);
        addRow(row++, "", jCheckBoxExtrapolate, null);
        addRow(row++, "", jCheckBoxUseLog, null);
        addRow(row++, "Log file:", jTextFieldLogFile, browse(jTextFieldLogFile));
        addRow(row++, "Log level:", jComboBoxLogLevel, null);
        // Keeps the log fields enabled in step with the checkbox. The call that follows sets their
        // initial state, since nothing fires the listener during construction.
        jCheckBoxUseLog.addActionListener(e -> updateLogFields());
        updateLogFields();
    }

    /**
     * Fills one grid row from left to right, because gridx stays at its relative default. The
     * order is the label, then the field, which takes the row's spare width, then the optional
     * button.
     */
    private void addRow(int row, String label, java.awt.Component field, java.awt.Component button)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(3, 5, 3, 5);
        c.gridy = row;
        c.anchor = GridBagConstraints.WEST;
        add(new JLabel(label), c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1.0;
        add(field, c);
        if (button != null)
        {
            // The constraints object is the one just used for the field, so its fill and weight
            // are reset to let the button keep its own size.
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0.0;
            add(button, c);
        }
    }

    /**
     * Builds a "..." button that puts the path of the chosen file into the field. A cancelled
     * chooser leaves the text unchanged but still updates the remembered directory.
     */
    private JButton browse(JTextField field)
    {
        JButton button = new JButton("...");
        button.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser(_lastDirectory);
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            {
                field.setText(chooser.getSelectedFile().getPath());
            }
            _lastDirectory = chooser.getCurrentDirectory();
        });
        return button;
    }

    private void updateLogFields()
    {
        jTextFieldLogFile.setEnabled(jCheckBoxUseLog.isSelected());
        jComboBoxLogLevel.setEnabled(jCheckBoxUseLog.isSelected());
    }

    /**
     * @return what is wrong with the options, or null when they can be run
     */
    public String validateOptions()
    {
        // Checks run in order and the first failure is returned, so a missing control file is
        // reported before any problem with the times.
        if (getControlFilename() == null || getControlFilename().trim().isEmpty())
        {
            return "Error. No control file given";
        }
        // Blank text means no limit, so a null date counts as an error only when text was typed.
        // This separates an unparseable entry from an empty one.
        if (!jTextFieldStart.getText().trim().isEmpty() && getStartTime() == null)
        {
            return "Error. Start time is invalid (" + DATE_PATTERN + ")";
        }
        if (!jTextFieldEnd.getText().trim().isEmpty() && getEndTime() == null)
        {
            return "Error. End time is invalid (" + DATE_PATTERN + ")";
        }
        // The end must be strictly later, so equal start and end times fail. The check is skipped
        // when either field is blank.
        if (getStartTime() != null && getEndTime() != null && !getEndTime().after(getStartTime()))
        {
            return "Error. End time must be after the start time";
        }
        return null;
    }

    public String getControlFilename()
    {
        return jTextFieldControlFile.getText();
    }

    public void setControlFilename(String name)
    {
        jTextFieldControlFile.setText(name == null ? "" : name);
    }

    public String getDssInputFilename()
    {
        return jTextFieldDssInput.getText();
    }

    public void setDssInputFilename(String name)
    {
        jTextFieldDssInput.setText(name == null ? "" : name);
    }

    public String getDssOutputFilename()
    {
        return jTextFieldDssOutput.getText();
    }

    public void setDssOutputFilename(String name)
    {
        jTextFieldDssOutput.setText(name == null ? "" : name);
    }

    /** @return the grid type chosen, or null to keep the control file's */
    public IGage2TinOptions.GridType getGridType()
    {
        Object item = jComboBoxGridType.getSelectedItem();
        return item instanceof IGage2TinOptions.GridType ? (IGage2TinOptions.GridType) item : null;
    }

    public void setGridType(IGage2TinOptions.GridType type)
    {
        // Index 0 holds the "(control file)" entry, so the enum constant with ordinal 2 selects
        // index 3.
        jComboBoxGridType.setSelectedIndex(type == null ? 0 : type.ordinal() + 1);
    }

    /** @return the start time, or null when blank or not a date */
    public Date getStartTime()
    {
        return parse(jTextFieldStart.getText());
    }

    public void setStartTime(Date date)
    {
        jTextFieldStart.setText(format(date));
    }

    /** @return the end time, or null when blank or not a date */
    public Date getEndTime()
    {
        return parse(jTextFieldEnd.getText());
    }

    public void setEndTime(Date date)
    {
        jTextFieldEnd.setText(format(date));
    }

    public boolean isGageDataExtrapolated()
    {
        return jCheckBoxExtrapolate.isSelected();
    }

    public void setGageDataExtrapolated(boolean extrapolated)
    {
        jCheckBoxExtrapolate.setSelected(extrapolated);
    }

    public boolean isUseLogfile()
    {
        return jCheckBoxUseLog.isSelected();
    }

    public void setUseLogfile(boolean use)
    {
        // setSelected fires no action event, so the checkbox listener does not run and the fields
        // are updated here directly.
        jCheckBoxUseLog.setSelected(use);
        updateLogFields();
    }

    public Level getLogLevel()
    {
        return (Level) jComboBoxLogLevel.getSelectedItem();
    }

    public void setLogLevel(Level level)
    {
        jComboBoxLogLevel.setSelectedItem(level == null ? Level.INFO : level);
    }

    /** @return the log file, or null when no log is to be written */
    public String getLogfileName()
    {
        // A name left in the disabled field is ignored while the checkbox is clear.
        return isUseLogfile() ? jTextFieldLogFile.getText() : null;
    }

    public void setLogfileName(String name)
    {
        jTextFieldLogFile.setText(name == null ? "" : name);
    }

    private static Date parse(String text)
    {
        if (text == null || text.trim().isEmpty())
        {
            return null;
        }
        try
        {
            // A new formatter is made on each call. With leniency off, out-of-range fields such as
            // day 32 or hour 25 are rejected instead of rolling over into the next month or day.
            SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH);
            format.setLenient(false);
            return format.parse(text.trim());
        }
        catch (ParseException ex)
        {
            return null;
        }
    }

    private static String format(Date date)
    {
        // Null formats as blank, which parse reads back as null, so a null time round-trips.
        return date == null ? "" : new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH).format(date);
    }
}
