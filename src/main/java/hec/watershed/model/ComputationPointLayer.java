/*
 * Groups computation points by id rather than by reference, with a flag that marks the list's
 * default layer.
 */
package hec.watershed.model;

import hec.model.DataObject;

import java.util.Vector;

/**
 * A named group of computation points, kept by id; the list's default layer is flagged.
 */
public class ComputationPointLayer extends DataObject
{
	private boolean _defaultLayer;
	private Vector<Long> _pointIds = new Vector<Long>();

	public boolean isDefaultLayer()
	{
		return _defaultLayer;
	}

	public void setIsDefaultLayer(boolean defaultLayer)
	{
		_defaultLayer = defaultLayer;
	}

	public boolean contains(ComputationPoint cp)
	{
		// Matches by id, so any instance with the same id counts; null gives false.
		return cp != null && _pointIds.contains(Long.valueOf(cp.getId()));
	}
}
