package hec.rss.model;

import hec.model.RunTimeStep;
import java.util.List;

/**
 * An object listed in the rules of a storage zone (a conditional block of rules), with a
 * priority, that gives the rule references active at a step.
 */
public interface ZoneObject {

	void setParent(ZoneObjectParent parent);

	void getReferencedStateVariables(List list);

	float getPriority();

	void setPriority(float priority);

	/**
	 * Removes the references to the controller's rule of the index (all its rules for a negative
	 * index).
	 */
	void removeRuleRef(int controllerIndex, int ruleIndex);

	List getActiveRuleRefs(RunTimeStep step);

	List getRuleRefs();
}
