/*
 * Immutable value holding one dBase column definition: the constructor sets all four fields once,
 * and the getters only read them. The constructor stores the type letter, length and decimal count
 * exactly as given, without checking them.
 */
package hec.metvue.util.interfaces.shp;

/**
 * A column of a vector file's dBase table: its name, type (C, N, F, L or D) and size.
 */
public class DbfColumn {

    private final String _name;
    private final char _type;
    private final int _length;
    private final int _decimalCount;

    public DbfColumn(String name, char type, int length, int decimalCount) {
        _name = name;
        _type = type;
        _length = length;
        _decimalCount = decimalCount;
    }

    public String getName() {
        return _name;
    }

    public char getType() {
        return _type;
    }

    public int getLength() {
        return _length;
    }

    public int getDecimalCount() {
        return _decimalCount;
    }
}
