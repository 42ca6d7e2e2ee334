/*
 * Shows a time-window selector, built once and reused through a static accessor. It pairs a
 * read-only "available" begin/end range, taken from grid catalogs, with a user-selected window
 * that is either absolute (date and time fields) or relative (length plus units). A CardLayout
 * swaps between the two entry cards, and the _absolute flag records which one is showing. Getters
 * return HecTime values in absolute mode and a "length units" string in relative mode, falling
 * back to the available range when the user left fields blank. isValidData checks an absolute
 * selection against the available range and reports the first problem in a dialog.
 */
package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.ClientMode;
import hec.gridUtil.model.GridDataManager;
import hec.heclib.util.HecTime;
import hec.model.GridContainerManager;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.border.TitledBorder;

import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDateField;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJTextField;
import rma.util.RMAIO;

public class TimeSeriesOptionsPanel extends JPanel {
  /**
   * Holds the only instance, created lazily by getOptionsPanel; the constructor is private, so
   * every caller shares the same panel and its field contents.
   */
  static TimeSeriesOptionsPanel _panel = null;


  JPanel outputPanel;

  /**
   * Used both as the CardLayout card name and as the radio action command, so one string ties the
   * radio button to the card it shows.
   */
  private final static String ABSOLUTE ="absolute";
  private final static String RELATIVE="relative";

  JRadioButton absoluteRadio,relativeRadio;

  JPanel absolutePanel;

  /**
   * Read-only fields showing the available range. add, set and the clear and set methods write
   * them as text, and getStartTime, getEndTime and the validation parse them back into HecTime.
   */
  RmaJTextField availBeginDateText;
  RmaJTextField availBeginTimeText;
  RmaJTextField availEndDateText;
  RmaJTextField availEndTimeText;

  RmaJTextField outputBeginDateText;
  RmaJTextField outputBeginTimeText;
  RmaJTextField outputEndDateText;
  RmaJTextField outputEndTimeText;

  JPanel relativePanel;

  /**
   * Hold the relative available window set by setRelAvailBeginTime and setRelAvailEndTime;
   * getRelStartTime falls back to the begin pair when the user gave no relative selection.
   */
  RmaJTextField inputBeginLengthText = new RmaJTextField();
  RmaJTextField inputBeginAmtText = new RmaJTextField();
  RmaJTextField inputEndLengthText = new RmaJTextField();
  RmaJTextField inputEndAmtText = new RmaJTextField();

  RmaJTextField outputBeginLengthText;
  RmaJComboBox outputBeginUnitsCombo;

  /**
   * The first entry is a single space, so a selection of length 1 is treated by getRelStartTime as
   * no unit chosen.
   */
  private String[] list = { " ","Hour","Day","Month","Year"};

  /**
   * Starts true and changes only in setAbsoluteTime; it decides whether the absolute or relative
   * getters return a value or null.
   */
  private boolean _absolute = true;
  /**
   * One Insets object shared by most constraints, so every component in a grid gets the same
   * 5-pixel spacing except where a constraint sets its own.
   */
  private Insets insets = new Insets(5,5,0,5);

  /**
   * Builds the panel on the first call only, so the restore-from-mode step in the constructor runs
   * once; later calls return the same panel with whatever the user last entered.
   */
  public static TimeSeriesOptionsPanel getOptionsPanel() {
    if (_panel == null) {
      _panel = new TimeSeriesOptionsPanel();
    }
    return _panel;
  }

  /**
   * Order matters: both cards must exist before they are added to outputPanel, and the output
   * fields must exist before the current mode's window is copied into them at the end.
   */
  private TimeSeriesOptionsPanel() {

    super();
    this.setLayout(new GridBagLayout());
    setBorder(new TitledBorder("Time Window (UTC)"));

    addAvailabilityComponents();

    createAbsolutePanel();
    createRelativePanel();

    outputPanel = new JPanel(new CardLayout());
    outputPanel.setBackground(Color.red);

    GridBagConstraints gbc = new GridBagConstraints();
    // The output card sits in columns 3–4 and spans rows 0–4, the same rows as the availability
    // header and Begin/End rows, so its rows line up with them; the radios go below it in row 5.
    gbc.gridx=3;
    gbc.gridy=0;
    gbc.gridheight=5;
    gbc.gridwidth=2;
    gbc.insets = new Insets(0,0,0,0);
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.BOTH;
    gbc.weightx = 1.;
    this.add(outputPanel,gbc);

    absoluteRadio =   new JRadioButton("Absolute");
    absoluteRadio.setActionCommand(ABSOLUTE);
    absoluteRadio.setMnemonic('a');
    gbc = new GridBagConstraints();
    gbc.gridx=3;
    gbc.gridy=5;
    gbc.insets = new Insets(0,5,0,0);
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.weightx = 1.;
    this.add(absoluteRadio,gbc);

    relativeRadio =   new JRadioButton("Relative");
    relativeRadio.setActionCommand(RELATIVE);
    relativeRadio.setMnemonic('r');
    gbc = new GridBagConstraints();
    gbc.gridx=4;
    gbc.gridy=5;
    gbc.insets = new Insets(0,5,0,0);
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.weightx = 1.;
    this.add(relativeRadio,gbc);

    outputPanel.add(RELATIVE, relativePanel);
    outputPanel.add(ABSOLUTE, absolutePanel);

    // Listeners are attached before the ButtonGroup and doClick, so the click below reaches the
    // listener.
    RadioActionListener listener = new RadioActionListener(this);
    absoluteRadio.addActionListener(listener);
    relativeRadio.addActionListener(listener);

    ButtonGroup group = new ButtonGroup();
    group.add(absoluteRadio);
    group.add(relativeRadio);

    // doClick selects the Absolute radio and fires its action listeners, so the panel starts in
    // absolute mode with the absolute card chosen.
    absoluteRadio.doClick();

    ClientApp app = ClientApp.app();
    ClientMode mode = ClientApp.frame().getCurrentMode();
    // Copies the current mode's time window into the selection fields only when the frame's mode
    // is a TimeWindowMode; otherwise the fields stay blank.
    if (mode instanceof TimeWindowMode) {
      TimeWindowMode twMode = (TimeWindowMode) mode;
      if (twMode.isAbsoluteTimeWindow()) {
        HecTime[] times = twMode.getAbsTimeWindow();
        // Needs both a begin and an end; with fewer than two times the fields stay blank, and
        // since this is the constructor's last step, nothing else is skipped.
        if(times == null || times.length < 2)
          return;
        outputBeginDateText.setText(times[0].date(4));
        outputBeginTimeText.setText(rma.util.RMAIO.removeChar(times[0].time(),':'));
        outputEndDateText.setText(times[1].date(4));
        outputEndTimeText.setText(rma.util.RMAIO.removeChar(times[1].time(),':'));
      }
      else {
        String str = null;
        str = twMode.getRelTimeWindow();
        if (str == null || str.length() < 1)
          return;
        String parta=null,partb=null;
        // Splits the stored relative window at a space: the part returned by getType goes to the
        // length field and the part returned by getParam is selected in the units combo.
        parta = rma.util.RMAIO.getType(str, " ");
        partb = rma.util.RMAIO.getParam(str, " ");
        outputBeginLengthText.setText(parta);
        outputBeginUnitsCombo.setSelectedItem(partb);
      }
    }

  }

  /**
   * Lays out column 0 (Begin and End labels) and columns 1–2 (Date and Time headers and the four
   * read-only fields) in rows 0–4 of this panel.
   */
  private void addAvailabilityComponents(){

    JLabel label;
    GridBagConstraints gbc;

    label = new JLabel("Begin");
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=3;
    gbc.insets = insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.weightx = 1.;
    add(label,gbc);

    label = new JLabel("End");
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=4;
    gbc.insets = insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 1.;
    add(label,gbc);

    label = new JLabel("Available Time Range");
    gbc=new GridBagConstraints();
    gbc.gridx=1;
    gbc.gridy=0;
    gbc.insets=insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.weightx = 1.;
    this.add(label,gbc);

    JSeparator separator = new JSeparator();
    gbc = new GridBagConstraints();
    gbc.gridx=1;
    gbc.gridy=1;
    gbc.insets = new Insets(0,0,0,5);
    gbc.gridwidth=2;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.;
    this.add(separator,gbc);

    label = new JLabel("Date");
    gbc=new GridBagConstraints();
    gbc.gridx=1;
    gbc.gridy=2;
    gbc.insets=insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.weightx = 1.;
    this.add(label,gbc);

    label = new JLabel("Time");
    gbc=new GridBagConstraints();
    gbc.gridx=2;
    gbc.gridy=2;
    gbc.insets=insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.weightx = 1.;
    this.add(label,gbc);

    // Made read-only because the available range comes only from catalogs through add, set and the
    // setAvail methods.
    availBeginDateText = new RmaJDateField("DDMMMYYYY","");
    availBeginDateText.setEditable(false);
    gbc = new GridBagConstraints();
    gbc.gridx=1;
    gbc.gridy=3;
    gbc.insets = insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.;
    add(availBeginDateText,gbc);

    availBeginTimeText = new RmaJ24HourTimeField();
    availBeginTimeText.setEditable(false);
    gbc = new GridBagConstraints();
    gbc.gridx = 2;
    gbc.gridy=3;
    gbc.insets = insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.;
    add(availBeginTimeText,gbc);



    availEndDateText = new RmaJDateField("DDMMMYYYY","");
    availEndDateText.setEditable(false);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 4;
    gbc.insets = insets;
    gbc.anchor =GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.;
    add(availEndDateText,gbc);

    availEndTimeText = new RmaJ24HourTimeField();
    availEndTimeText.setEditable(false);
    gbc = new GridBagConstraints();
    gbc.gridx=2;
    gbc.gridy=4;
    gbc.insets = insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.;
    add(availEndTimeText,gbc);

  }

  /**
   * Builds the relative card: a length integer field and a units combo in row 3, under the shared
   * header and separator.
   */
  private void createRelativePanel() {
    JLabel label;
    GridBagConstraints gbc;
    relativePanel = new JPanel(new GridBagLayout());

    label = new JLabel("Selected Time Range");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.weightx = 1.;
    relativePanel.add(label,gbc);

    JSeparator separator = new JSeparator();
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=1;
    gbc.gridwidth=2;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.;
    relativePanel.add(separator,gbc);

    label = new JLabel("Length");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.insets = insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.weightx = 1.;
    relativePanel.add(label,gbc);

    label = new JLabel("Units");
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.insets = insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.weightx = 1.;
    relativePanel.add(label,gbc);

    outputBeginLengthText = new RmaJIntegerField();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.insets = insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.;
    relativePanel.add(outputBeginLengthText,gbc);

    outputBeginUnitsCombo = new RmaJComboBox(list);
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 3;
    gbc.insets = insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.;
    relativePanel.add(outputBeginUnitsCombo,gbc);

    // A blank label in row 4 gives the relative card the same number of rows as the absolute card.
    label = new JLabel(" ");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.insets = insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.;
    relativePanel.add(label,gbc);

  }

  /**
   * Builds the absolute card: editable begin and end date/time fields in rows 3 and 4, using the
   * same date pattern and time field types as the availability fields, so text can be parsed the
   * same way.
   */
  private void createAbsolutePanel() {
    JLabel label;
    GridBagConstraints gbc;
    absolutePanel = new JPanel(new GridBagLayout());

    label = new JLabel("Selected Time Range");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.insets = insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.weightx = 1.;
    absolutePanel.add(label,gbc);

    JSeparator separator = new JSeparator();
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=1;
    gbc.gridwidth=2;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.;
    absolutePanel.add(separator,gbc);

    label = new JLabel("Date");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.insets = insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.weightx = 1.;
    absolutePanel.add(label,gbc);

    label = new JLabel("Time");
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy = 2;
    gbc.insets = insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.NONE;
    gbc.weightx = 1.;
    absolutePanel.add(label,gbc);

    outputBeginDateText = new RmaJDateField("DDMMMYYYY","");
    gbc = new GridBagConstraints();
    gbc.gridx=0;
    gbc.gridy=3;
    gbc.insets = insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.;
    absolutePanel.add(outputBeginDateText,gbc);

    outputBeginTimeText = new RmaJ24HourTimeField();
    gbc = new GridBagConstraints();
    gbc.gridx = 1;
    gbc.gridy=3;
    gbc.insets = insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.;
    absolutePanel.add(outputBeginTimeText,gbc);

    outputEndDateText = new RmaJDateField("DDMMMYYYY","");
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 4;
    gbc.insets = insets;
    gbc.anchor =GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.;
    absolutePanel.add(outputEndDateText,gbc);

    outputEndTimeText = new RmaJ24HourTimeField();
    gbc = new GridBagConstraints();
    gbc.gridx=1;
    gbc.gridy=4;
    gbc.insets = insets;
    gbc.anchor=GridBagConstraints.NORTHWEST;
    gbc.fill=GridBagConstraints.HORIZONTAL;
    gbc.weightx = 1.;
    // Only this field has vertical weight, so extra height in the card goes to the last row and
    // the fields above stay packed at the top.
    gbc.weighty=1.;
    absolutePanel.add(outputEndTimeText,gbc);

  }

  /**
   * Leaves all four availability fields empty, so a HecTime later built from them by add is not
   * defined and gets replaced by the next catalog's times.
   */
  public void clearAvailDateTimes(){
    availBeginDateText.setText("");
    availBeginTimeText.setText("");
    availEndDateText.setText("");
    availEndTimeText.setText("");
  }

  /**
   * Shows the matching card and records the mode; callers such as the radio listener must use this
   * rather than the card layout alone, because the getters check _absolute.
   */
  public void setAbsoluteTime(boolean isAbsolute){
    if (isAbsolute){
      CardLayout c = (CardLayout) outputPanel.getLayout();
      c.show(outputPanel,TimeSeriesOptionsPanel.ABSOLUTE);
      _absolute = true;
    }
    else{
      CardLayout c = (CardLayout) outputPanel.getLayout();
      c.show(outputPanel,TimeSeriesOptionsPanel.RELATIVE);
      _absolute = false;
    }


  }
  /**
   * An undefined HecTime blanks both fields instead of showing a value; the time text has its ':'
   * separators stripped to suit the 24-hour field.
   */
  public void setAvailBeginDateTime(HecTime dateTime){
    if (dateTime.isDefined()){
      availBeginDateText.setText(""  + dateTime.date(4));
      availBeginTimeText.setText(rma.util.RMAIO.removeChar("" +dateTime.time(),':'));
    }
    else{
      availBeginDateText.setText("");
      availBeginTimeText.setText("");
    }
  }
  public void setAvailEndDateTime(HecTime dateTime){
    if (dateTime.isDefined()){
      availEndDateText.setText(""  + dateTime.date(4));
      availEndTimeText.setText(rma.util.RMAIO.removeChar("" +dateTime.time(),':'));
    }
    else{
      availEndDateText.setText("");
      availEndTimeText.setText("");
    }
  }

  /**
   * Method for setting enabling/disabling all the time selection components
   * @param enabled boolean
   */
  public void setEnabled(boolean enabled){
    outputBeginDateText.setEnabled(enabled);
    outputBeginTimeText.setEnabled(enabled);
    outputEndDateText.setEnabled(enabled);
    outputEndTimeText.setEnabled(enabled);
    outputBeginLengthText.setEnabled(enabled);
    outputBeginUnitsCombo.setEnabled(enabled);
    relativeRadio.setEnabled(enabled);
    absoluteRadio.setEnabled(enabled);
    super.setEnabled(enabled);
  }

  /**
   * Returns null in relative mode. A begin is used only when both its date and time are non-empty;
   * if either is blank, the available begin is returned instead, so blanking one field selects the
   * whole available start.
   */
  public HecTime getStartTime() {
    if (!_absolute)
      return null;

    HecTime time = null;
    if ( outputBeginDateText.getText().length() >= 1 &&
        outputBeginTimeText.getText().length() >= 1 )
      time = new HecTime(outputBeginDateText.getText(),outputBeginTimeText.getText());
    else
      time = new HecTime(availBeginDateText.getText(),availBeginTimeText.getText());
    return time;
  }

  /**
   * Mirrors getStartTime for the end: null in relative mode, the user's end when both fields have
   * text, otherwise the available end.
   */
  public HecTime getEndTime() {
    if (!_absolute)
      return null;

    HecTime time  = null;
    if (outputEndDateText.getText().length() >= 1 &&
        outputEndTimeText.getText().length() >= 1)
      time = new HecTime(outputEndDateText.getText(),outputEndTimeText.getText());
    else
      time = new HecTime(availEndDateText.getText(),availEndTimeText.getText());
    return time;

  }

  /**
   * Returns null in absolute mode. For example, length "6" with unit "Day" gives "6 Day"; a blank
   * length, or the " " unit whose length is 1, falls back to the stored available begin window.
   */
  public String getRelStartTime() {
    if (_absolute)
      return null;
    if (outputBeginLengthText.getText().length() >= 1 &&
        ((String)outputBeginUnitsCombo.getSelectedItem()).length() >= 2)
      return outputBeginLengthText.getText() + " " + (String)outputBeginUnitsCombo.getSelectedItem();
    else
      return inputBeginLengthText.getText() + " " + inputBeginAmtText.getText();

  }

  /**
   * A null window clears both parts; otherwise the window string is split at a space into the
   * amount and length parts with RMAIO.
   */
  public void setRelAvailBeginTime(String window){
    if(window == null){
      inputBeginLengthText.setText("");
      inputBeginAmtText.setText("");
    }
    else{
      inputBeginAmtText.setText(rma.util.RMAIO.getParam(window," "));
      inputBeginLengthText.setText(rma.util.RMAIO.getType(window," "));
    }
  }





  public void setRelAvailEndTime(String window){
    if(window == null){
      inputEndLengthText.setText("");
      inputEndAmtText.setText("");
    }
    else{
      inputEndAmtText.setText(rma.util.RMAIO.getParam(window," "));
      inputEndLengthText.setText(rma.util.RMAIO.getType(window," "));
    }
  }

  /**
   * Widens the available range to include this manager's catalog times, using index 0 as start and
   * index 1 as end. Example: if the range shows a begin later than times[0], begin moves back to
   * times[0]; if times[1] is earlier than the shown end, the end stays. Null managers and catalogs
   * with fewer than two times change nothing.
   */
  public void add(GridDataManager manager){
    if(manager == null)
      return;

    HecTime[] times = manager.getCatalogTimes();
    if(times == null || times.length < 2)
      return;

    //check start
    HecTime startTime = new HecTime(availBeginDateText.getText(),availBeginTimeText.getText());

    if(!startTime.isDefined()) //set to the given start time
      setAvailBeginDateTime(times[0]);
    else if(times[0].lessThan(startTime)) //set to lesser of two start times
      setAvailBeginDateTime(times[0]);

    //check end
    HecTime endTime = new HecTime(availEndDateText.getText(),availEndTimeText.getText());
    if(!endTime.isDefined()) //set to the given end time
     setAvailEndDateTime(times[1]);
    else if(times[1].greaterThan(endTime)) //set to greater of two end times
      setAvailEndDateTime(times[1]);

  }

  /**
   * Unlike add, replaces the available range outright with this manager's catalog times, and
   * clears it when the manager is null or has fewer than two times.
   */
  public void set(GridContainerManager manager) {
    if(manager == null){
      clearAvailDateTimes(); //set to undefined
      return;
    }
    HecTime[] times = manager.getCatalogTimes();
    if(times == null || times.length < 2)
      clearAvailDateTimes(); //set to undefined
    else{
      setAvailBeginDateTime(times[0]);
      setAvailEndDateTime(times[1]);
    }



  }

  public boolean isAbsolute()
  {
    return _absolute;
  }
  
  /**
   * Absolute selections are checked against the available range; relative selections always pass.
   */
  public boolean isValidData() {
    
    if(!this.isEnabled()){
      return true;     
    }
    
    if(this.isAbsolute()) {
      return isAbsoluteWindowValid();
    } else {
      return isRelativeWindowValid();
    }
    
  }
  
  /**
   * Runs only in absolute mode through isValidData, so getEndTime and getStartTime are non-null
   * here. Checks run in order (end against available end, start against available start, then
   * start against end); the first failure shows a dialog, moves focus to the offending field and
   * returns false.
   */
  private boolean isAbsoluteWindowValid() {
    
    //check end
    HecTime endTime = this.getEndTime();
    if(endTime.isDefined()){
      HecTime availEndTime = new HecTime(availEndDateText.getText(), availEndTimeText.getText());
      if(endTime.greaterThan(availEndTime)){
        JOptionPane.showMessageDialog(this,
            "Selected End Time (" + endTime + ") can not be after Available End Time (" + availEndTime + ")");
        outputEndDateText.requestFocus();
        System.out.println("Selected End Time " + endTime + " available EndTime " + availEndDateText.getText() + " " + 
            availEndTimeText.getText());
        return false;
      }
    }
    
    
    //check start
    HecTime startTime = this.getStartTime();
    if(startTime.isDefined()){
      HecTime availStartTime = new HecTime(availBeginDateText.getText(),availBeginTimeText.getText());
      if(startTime.lessThan(availStartTime)){
        JOptionPane.showMessageDialog(this,
            "Selected Start Time (" + startTime + ") can not be before Available Start Time (" + availStartTime + ")");
        outputBeginDateText.requestFocus();
        return false;
      }
    }
    
    // Runs even when start or end was not defined above, comparing whatever HecTime values the
    // getters returned.
    if(startTime.greaterThan(endTime)){
      JOptionPane.showMessageDialog(this,"Start time can not be after End Time");
      outputEndDateText.requestFocus();
      return false;
    }
    
    return true;
  }
  
  /**
   * Always true, so isValidData accepts any relative selection, including one that falls back to
   * the available window.
   */
  private boolean isRelativeWindowValid() {
    // relative windows are not validated
    return true;
  }

}
