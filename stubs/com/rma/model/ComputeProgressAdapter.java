// Plain stand-in for the host program that loads hec2.rts plug-ins: com.rma.model.ComputeProgressAdapter.
package com.rma.model;

/**
 * A compute progress listener that ignores every report.
 */
public class ComputeProgressAdapter implements ComputeProgressListener {

    @Override
    public void setModelPosition(int modelPosition) {
    }

    @Override
    public void setComputePosition(int computePosition) {
    }

    @Override
    public void setStatusMessage(String msg) {
    }

    @Override
    public void addMessage(String msg) {
    }

    @Override
    public void addErrorMessage(String msg) {
    }

    @Override
    public void computeComplete(boolean success) {
    }
}
