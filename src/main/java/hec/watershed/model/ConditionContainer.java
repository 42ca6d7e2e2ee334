/*
 * Gets and switches the configuration currently worked on.
 */
package hec.watershed.model;

/**
 * Holds the configurations of the study and the one worked on.
 */
public interface ConditionContainer
{
	public Condition getCurrentCondition();

	public void setCurrentCondition(Condition c);
}
