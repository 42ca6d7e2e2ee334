/*
 * A reservoir project kind that holds both regions and lines, with a stream alignment set from
 * outside.
 */
package hec.watershed.model;

import hec.map.WorldLineHolder;
import hec.map.WorldRegionHolder;
import hec.map.streamAlignment.StreamAlignmentIfc;

/**
 * A reservoir project; its pool and reach are placed on the study's stream alignment.
 */
public class Reservoir extends Project implements WorldRegionHolder, WorldLineHolder
{
	/**
	 * The field is transient, so serialization skips it.
	 */
	private transient StreamAlignmentIfc _streamAlignment;

	public void setStreamAlignment(StreamAlignmentIfc alignment)
	{
		_streamAlignment = alignment;
	}
}
