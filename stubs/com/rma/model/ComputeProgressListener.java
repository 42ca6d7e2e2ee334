// Plain stand-in for the host program that loads hec2.rts plug-ins: com.rma.model.ComputeProgressListener.
package com.rma.model;

/**
 * Follows the progress of a compute.
 */
public interface ComputeProgressListener {

    public void setModelPosition(int modelPosition);

    public void setComputePosition(int computePosition);

    public void setStatusMessage(String msg);

    public void addMessage(String msg);

    public void addErrorMessage(String msg);

    public void computeComplete(boolean success);
}
