/*
 * Receives the type of action an editor performed, with the object before and after it.
 */
package hec.cwmsVue.plugins.regi;

/**
 * Told by the editors when an action has changed an object.
 */
public interface ActionCallback
{
	void actionPerformed(ActionType actionType, Object oldObject, Object newObject);
}
