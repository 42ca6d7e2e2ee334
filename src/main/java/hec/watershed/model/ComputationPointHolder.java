/*
 * A project gets this callback when a computation point is deleted.
 */
package hec.watershed.model;

/**
 * A project that uses computation points and is told when one is deleted.
 */
public interface ComputationPointHolder
{
	public void computationPointDeleted(ComputationPoint cp);
}
