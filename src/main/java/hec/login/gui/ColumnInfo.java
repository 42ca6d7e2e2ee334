package hec.login.gui;

/**
 * Column of a login setup table: its heading and value class.
 */
public class y
{
    final String _name;
    final Class _class;

    public y(String name, Class cls)
    {
        _name = name;
        _class = cls;
    }
}
