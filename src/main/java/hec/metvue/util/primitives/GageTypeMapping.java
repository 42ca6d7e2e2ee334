/*
 * Pairs an integer gage type code with its name. Both are set once in the constructor and never
 * change, and instances are Serializable.
 */
package hec.metvue.util.primitives;

import java.io.Serializable;

/**
 * Maps a gage type code stored with a TIN's points to the name of the gage type.
 */
public class GageTypeMapping implements Serializable {

    private final int _code;
    private final String _name;

    public GageTypeMapping(int code, String name) {
        _code = code;
        _name = name;
    }

    public int getCode() {
        return _code;
    }

    public String getName() {
        return _name;
    }
}
