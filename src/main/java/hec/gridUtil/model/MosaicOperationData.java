/*
 * Adds to the shared output settings; gridSets is a raw Vector, so its element type isn't checked.
 */
package hec.gridUtil.model;

import java.util.Vector;

/**
 * Mosaic of grid sets: their names and the rule for overlapping cells (one of GridSetOperationChoices.MOSAIC_RULES).
 */
public class MosaicOperationData extends GridSetOperationData
{
	public Vector gridSets;
	public String overLapRule;
}
