/*
 * Looks up the computation point layers that a given point belongs to.
 */
package hec.watershed.model;

import java.util.List;

/**
 * Holds the computation point layers.
 */
public interface ComputationPointLayerContainer
{
	public List<ComputationPointLayer> getLayersForComputationPoint(ComputationPoint ccp);
}
