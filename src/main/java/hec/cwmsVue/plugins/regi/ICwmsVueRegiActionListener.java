/*
 * Receives the outcome of a CwmsVueRegiAction, meaning the action type and the objects before and
 * after it.
 */
package hec.cwmsVue.plugins.regi;

/**
 * Told when an action of the editors has created, edited or deleted an object.
 */
public interface ICwmsVueRegiActionListener
{
	void actionPerformed(ActionType actionType, Object oldObject, Object newObject);
}
