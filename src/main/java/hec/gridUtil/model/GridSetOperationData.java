/*
 * Shared base of the operation inputs, which the HRAP to SHG, mosaic and time-series data classes
 * extend; operations read its fields and may rewrite them, as the HRAP to SHG run does when it
 * makes dssFile absolute and clears the absolute times.
 */
package hec.gridUtil.model;

import hec.heclib.util.HecTime;

import java.io.Serializable;

/**
 * Input of a grid set operation, as filled by the operation dialogs: the time window, the output
 * DSS file and the output pathname parts.
 */
public class GridSetOperationData implements Serializable
{
	public HecTime absStartTime;
	public HecTime absEndTime;
	public String relStartTime;
	public boolean isAbsoluteTime;
	public String dssFile;
	public boolean createOutputGridSet;
	public String outputGridSet;
	/** A, B, C and F parts of the output pathnames. */
	public String[] pathNames;
	public String units;
	public int dataType;
	public boolean useCWMSFilename;
}
