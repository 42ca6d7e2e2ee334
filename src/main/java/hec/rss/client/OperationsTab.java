/*
 * Implementers load a ReservoirOp in setReservoirOp and blank their fields in clearForm.
 */
package hec.rss.client;

import hec.rss.model.ReservoirOp;

/**
 * A tab of the reservoir editor's Operations panel.
 */
public interface OperationsTab
{
	void setReservoirOp(ReservoirOp op);

	void clearForm();
}
