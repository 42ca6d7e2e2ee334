package hec.gridUtil.client;

import hec.map.WorldRect;

/**
 * A mode that shows the extract box on the map.
 */
public interface ExtractMode
{
	/**
	 * @param rect the box in map coordinates, or null for none
	 * @param fromMap whether the box was drawn on the map (else typed in the extract dialog)
	 */
	public void setExtractRect(WorldRect rect, boolean fromMap);
}
