/*
 * Heading and value class of a setup table column; LoginSetupTableModel reads them for its column
 * names and classes.
 */
package hec.login.gui;

/**
 * Column of a login setup table: its heading and value class.
 */
public class ColumnInfo
{
    final String _name;
    final Class _class;

    public ColumnInfo(String name, Class cls)
    {
        _name = name;
        _class = cls;
    }
}
