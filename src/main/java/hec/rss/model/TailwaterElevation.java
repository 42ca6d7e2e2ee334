/*
 * Gives a tailwater elevation per step, rated from the flow series at the downstream node or else
 * a fixed constant.
 */
package hec.rss.model;

import hec.model.PairedValues;
import hec.model.RunTimeStep;
import java.io.Serializable;
import rma.util.RMAConst;

/**
 * Tailwater elevation of a release: from a rating of flow to elevation at the downstream
 * node, else a constant.
 */
public class TailwaterElevation implements Serializable {

	double				_constant	= -Float.MAX_VALUE;	// undefined
	PairedValues		_rating;
	/**
	 * Transient, so after deserialization the rating is not used until a node is set again.
	 */
	transient RssNode	_node;

	public TailwaterElevation() {
	}

	public double getElevation(RunTimeStep step) {
		// The rating is used only when it and the node are set and the node's series 0 exists,
		// read at step.step; otherwise the constant is returned.
		if (_rating != null && _node != null) {
			double[] flows = _node.getTSArray(0);
			if (flows != null)
				return _rating.interpolateValue(flows[step.step]);
		}
		return _constant;
	}

	public boolean isDefined(RunTimeStep step) {
		return RMAConst.isValidValue(getElevation(step));
	}
}
