/*
 * Shows a small dialog where the user types a date and a 24-hour time, and turns them into one
 * Date in the zone from WebEditTimeZone.getTimeZone(). The caller shows the dialog, then reads
 * isCanceled() and getDate(). OK only hides the dialog once the text parses, while Cancel or
 * Escape sets m_canceled back to true. The button and Escape handlers are separate classes built
 * with a reference to this dialog.
 */
package hec.webedit.client;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import rma.swing.ButtonCmdPanel;
import rma.swing.RmaGridBagConstraints;
import rma.swing.RmaInsets;
import rma.swing.RmaJ24HourTimeField;
import rma.swing.RmaJDateField;

public class InsertTimeEditor extends JDialog
{
    RmaJDateField m_startDateField = new RmaJDateField("DDMMMYYYY","");
    RmaJ24HourTimeField m_startTimeField = new RmaJ24HourTimeField();


    /**
     * Set to true only while the invalid-date message box from validateDate is open.
     */
    boolean  _errorPaneVisible  = false;
    boolean m_canceled = true;

    public InsertTimeEditor( Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);
        // Any exception from building the layout is printed and the dialog is still constructed,
        // possibly with some controls missing.
        try
        {
            initLayout();

            // pack sizes the dialog to its laid-out controls, so it must follow initLayout.
            pack();
        }
        catch(Exception e)
        {
           e.printStackTrace();
        }
    }

    public InsertTimeEditor()
    {
        // The dialog has no owner frame and is non-modal, so setVisible(true) returns at once and
        // the results must be read later.
        this(null, "Insert Time", false);
    }

    void initLayout()
        throws Exception
    {
        Container cp = getContentPane();
        cp.setLayout(new GridBagLayout());
        // One constraints object is reused, and a set(...) call before each add gives that
        // component's placement.
        RmaGridBagConstraints gbc = new RmaGridBagConstraints();

        JLabel label = new JLabel("Date:");
        gbc.set(0,0,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,RmaInsets.INSETS5500,0,0);
        cp.add(label,gbc);
        gbc.set(1,0,1,1,1,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,RmaInsets.INSETS5500,75,0);
        cp.add(m_startDateField,gbc);
        label = new JLabel("Time:");
        gbc.set(2,0,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,RmaInsets.INSETS5500,0,0);

        cp.add(label,gbc);
        gbc.set(3,0,1,1,1,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,RmaInsets.INSETS5505,75,0);
        cp.add(m_startTimeField,gbc);

        // The default button and the Escape binding below both take buttons from this panel by
        // index.
        ButtonCmdPanel _buttonCmdPanel = new ButtonCmdPanel(12);
        gbc.set(0,3,4,1,1,0,GridBagConstraints.SOUTHWEST,GridBagConstraints.HORIZONTAL,RmaInsets.INSETS5555,0,0);
        cp.add(_buttonCmdPanel,gbc);
        _buttonCmdPanel.addCmdPanelListener(
            new InsertTimeButtonListener(this));

        setResizable(false);
        // Enter presses button 8 through the root pane. The Escape binding that follows fires on
        // key release (the true argument) whenever the dialog has focus.
        getRootPane().setDefaultButton(_buttonCmdPanel.getButton(8));
        //esc
        _buttonCmdPanel.getButton(4).registerKeyboardAction(
            new InsertTimeEscapeAction(this),
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true),
            JComponent.WHEN_IN_FOCUSED_WINDOW
            );
    }

    private void okClicked()
    {
        // If the date does not parse, the dialog stays open after the error box is dismissed, and
        // m_canceled is left as it was.
        if ( !validateDate() )
            return;

        // Only OK clears the flag, so closing the window counts as a cancel.
        m_canceled = false;
        setVisible(false);
    }

    private void cancelClicked()
    {
        // This is reset to true because an earlier OK may have cleared it if the same dialog is
        // shown again.
        m_canceled = true;
        setVisible(false);
    }

    public boolean isCanceled()
    {
        return m_canceled;
    }

    public Date getDate()
    {
        // The fields are parsed again on each call, so the result reflects the current text and is
        // null when that text does not parse. Check isCanceled first.
        return parseDateTime(m_startDateField, m_startTimeField);
    }

    private boolean validateDate()
    {
        if (getDate() == null)
        {
            _errorPaneVisible = true;
            // The message box is modal, so the flag stays true until the user dismisses it.
            JOptionPane.showMessageDialog(this,
                                          "Invalid Date!",
                                          "Error!",
                                          JOptionPane.ERROR_MESSAGE);
            _errorPaneVisible = false;
            return false;
        }
        return true;
    }

    /* Combines the date and time fields into a Date; returns null if they
        cannot be parsed.
    */
   private Date parseDateTime(RmaJDateField dateField, RmaJ24HourTimeField  timeField)
   {

       String dateStr       = dateField.getText();
       String timeStr       = timeField.getText();

       // Verify the date string.
       if (dateStr == null)
           return null;

       // Verify the time string
       if ( (timeStr == null) || (timeStr.length() < 4) )
           timeStr = "0000";

       // For example, a time of "930" is shorter than four characters and becomes "0000", so the
       // result is midnight of the typed day. A time of "1430" is appended after a space as it
       // stands.
       String dateTimeStr = dateStr + " " + timeStr;

       // The pattern is day, month abbreviation, four-digit year, a space, then hours and minutes
       // with no separator. A fresh SimpleDateFormat is made on each call because that class keeps
       // parse state.
       DateFormat format = new SimpleDateFormat("ddMMMyyyy HHmm");
       // Uses the zone from WebEditTimeZone.getTimeZone() rather than the JVM default, so the same text can
       // give a different instant.
       format.setTimeZone(WebEditTimeZone.getTimeZone());

       Date parsedDate;

       try
       {
           // A ParseException means the text did not fit the pattern. It is turned into null so
           // that validateDate can report it.
           parsedDate   = format.parse(dateTimeStr);
       }
       catch (  ParseException e)
       {
           return null;
       }

      return parsedDate;
   }
    // main method for quick construction
    public static void main(String[] args)
    {

        // The dialog is modal with no owner, so setVisible blocks until the dialog is hidden.
        InsertTimeEditor dlg = new InsertTimeEditor((JFrame)null, "",true);
        dlg.setLocation(250,250);
        dlg.setVisible(true);

    }

    // accessors used by the InsertTimeButtonListener and InsertTimeEscapeAction listeners
    static void okClicked(InsertTimeEditor editor)
    {
        editor.okClicked();
    }

    static void cancelClicked(InsertTimeEditor editor)
    {
        editor.cancelClicked();
    }

}
