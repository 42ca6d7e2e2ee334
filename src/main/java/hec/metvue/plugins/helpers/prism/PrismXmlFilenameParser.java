/*
 * Splits a PRISM file name on underscores to find the variable and the date, and turns the date
 * into a half-open GMT period from begin up to end. The number of digits in the date picks both
 * the parse pattern and the calendar field that is added once to get the end. A day, month or year
 * file therefore spans exactly one of those units.
 */
package hec.metvue.plugins.helpers.prism;

import hec.metvue.util.util.UnitNames;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Reads what a PRISM file name tells: PRISM_&lt;variable&gt;_&lt;status&gt;_&lt;resolution&gt;_&lt;date&gt;_bil,
 * the date being a day (yyyyMMdd), a month (yyyyMM) or a year (yyyy). The period is that calendar
 * span in GMT.
 */
public class PrismXmlFilenameParser
{
    /**
     * Variables named by the second token. Since valueOf is used, the constant names must match
     * that token exactly, case included. Each carries its parameter name and units.
     */
    public enum DataType
    {
        ppt("PRECIP", UnitNames.MILLIMETER_NAME),
        tmin("AIRTEMP-MIN", UnitNames.DEGREES_C_NAME),
        tmean("AIRTEMP-MEAN", UnitNames.DEGREES_C_NAME),
        tmax("AIRTEMP-MAX", UnitNames.DEGREES_C_NAME);

        private final String _parameter;
        private final String _units;

        DataType(String parameter, String units)
        {
            _parameter = parameter;
            _units = units;
        }

        public String getParameter()
        {
            return _parameter;
        }

        public String getUnits()
        {
            return _units;
        }
    }

    private final DataType _dataType;
    private final Date _begin;
    private final Date _end;

    public PrismXmlFilenameParser(String fileName) throws ParseException
    {
        String[] parts = fileName.split("_");
        // Only the PRISM prefix is compared without regard to case. Names with fewer than five
        // tokens fail before any other token is read.
        if (parts.length < 5 || !parts[0].equalsIgnoreCase("PRISM"))
        {
            throw new ParseException("Not a PRISM file name: " + fileName, 0);
        }
        try
        {
            _dataType = DataType.valueOf(parts[1]);
        }
        catch (IllegalArgumentException ex)
        {
            throw new ParseException("Unknown PRISM variable " + parts[1], 0);
        }
        String date = parts[4];
        int field;
        String pattern;
        switch (date.length())
        {
            case 8:
                pattern = "yyyyMMdd";
                field = Calendar.DAY_OF_MONTH;
                break;
            case 6:
                pattern = "yyyyMM";
                field = Calendar.MONTH;
                break;
            case 4:
                pattern = "yyyy";
                field = Calendar.YEAR;
                break;
            default:
                throw new ParseException("Unknown PRISM date " + date, 0);
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Strict parsing rejects impossible values such as month 13 or day 32 instead of rolling
        // them over.
        format.setLenient(false);
        _begin = format.parse(date);
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        cal.setTime(_begin);
        // The end is the first instant after the period. A month value gives the start of the next
        // month, and December rolls into January of the next year.
        cal.add(field, 1);
        _end = cal.getTime();
    }

    public DataType getDataType()
    {
        return _dataType;
    }

    public Date getBegin()
    {
        return _begin;
    }

    public Date getEnd()
    {
        return _end;
    }
}
