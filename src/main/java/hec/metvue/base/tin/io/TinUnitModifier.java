/*
 * Stores a Z unit name on TIN metadata, preferring the units library's spelling and falling back
 * to the caller's text when the library has no match.
 */
package hec.metvue.base.tin.io;

import hec.data.Units;
import hec.metvue.util.interfaces.tin.ITINMetaData;

/**
 * Names the Z units of TIN metadata after its values have been put into those units.
 */
public class TinUnitModifier
{
    /**
     * Sets the Z units, spelled as the units library spells them when it knows them.
     */
    public static void modifyUnits(String units, ITINMetaData metaData)
    {
        String known = Units.getBestMatch(units);
        // A null match keeps the caller's string exactly as given, so an unrecognised unit name
        // still ends up on the metadata.
        metaData.setZUnits(known == null ? units : known);
    }
}
