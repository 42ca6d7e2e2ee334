/*
 * Reads and writes a date in a text field through one SimpleDateFormat with the pattern "ddMMMyyyy
 * HHmm", US month names and a set time zone (GMT unless another is given). getDate upper-cases the
 * text, turns a 2400 time into 0000 of the next day and gives null when the text does not parse.
 * setDate formats a date back into upper-case text, so getDate and setDate always agree on the
 * zone.
 */
package hec.metvue.util.gui.wrappers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A text field for a date and time in military form, such as "01JAN2020 1300", in a time zone
 * (GMT unless another is given). "2400" stands for midnight at the end of the day.
 */
public class MilitaryDateTimeField extends JTextField {

    /**
     * SimpleDateFormat keeps internal state and is not thread-safe, so both getDate and setDate
     * should run on the Swing event thread.
     */
    private final SimpleDateFormat _format = new SimpleDateFormat("ddMMMyyyy HHmm", Locale.US);

    public MilitaryDateTimeField() {
        this(TimeZone.getTimeZone("GMT"));
    }

    public MilitaryDateTimeField(TimeZone timeZone) {
        // Sets the field to 14 columns, about the width of "01JAN2020 1300".
        super(14);
        _format.setTimeZone(timeZone == null ? TimeZone.getTimeZone("GMT") : timeZone);
    }

    /**
     * @return the date typed, or null when the text is not a date
     */
    public Date getDate() {
        String text = getText().trim().toUpperCase(Locale.US);
        boolean is2400 = text.endsWith(" 2400");
        // The text is parsed as 0000 of the same day and then moved forward 24 hours, e.g.
        // "01JAN2020 2400" becomes 02JAN2020 0000.
        if (is2400) {
            // Cuts only the four digits, so the space before the time stays.
            text = text.substring(0, text.length() - 4) + "0000";
        }
        try {
            Date date = _format.parse(text);
            return is2400 ? new Date(date.getTime() + 24L * 3600L * 1000L) : date;
        } catch (ParseException e) {
            return null;
        }
    }

    public void setDate(Date date) {
        // A date at midnight is always written as 0000 of its own day, never as 2400; the month is
        // upper-cased, e.g. "Jan" becomes "JAN".
        setText(date == null ? "" : _format.format(date).toUpperCase(Locale.US));
    }

    /**
     * @return the document of the date text, for listening to edits
     */
    public Document getDateDocument() {
        return getDocument();
    }
}
