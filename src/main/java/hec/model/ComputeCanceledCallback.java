/*
 * Callback through which a compute is told the cancel state.
 */
package hec.model;

/**
 * Told when the user cancels a compute.
 */
public interface ComputeCanceledCallback {

  void setComputeCanceled(boolean canceled);
}
