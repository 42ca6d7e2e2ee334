package hec.rss.plugins.opsupport.model;

import hec.rss.plugins.opsupport.client.ActionOrScript;

import java.util.List;

/**
 * A model object with actions.
 * For implementation, set up member variables similar to the following:
 * <pre>
 * {@code
 * private OpSupportActionsScripts _actionsScriptsList = new OpSupportActionsScripts(true);
 *
 * public List<ActionOrScript> getActionsScriptsList() {
 * 		return _actionsScriptsList.getList();
 * }
 *
 * public boolean getNoActionValue() {
 * 		return _actionsScriptsList.noActionsValue();
 * }
 *
 * public void setNoActionValue(boolean b) {
 * 		_actionsScriptsList.setNoActionsValue(b);
 * }
 *
 * public void setActionsScriptsList(List<ActionOrScript> list) {
 * 		_actionsScriptsList.setList(list);
 * }
 *
 * public OpSupportActionsScripts getActionsScripts() {
 * 		return _actionsScriptsList;
 * }
 *
 * public List<ActionOrScript> getListNoHierarchy() {
 * 		return _actionsScriptsList.getList();
 * }
 *
 * public void moveObject(ActionOrScript node, boolean moveUp) {
 * 		_actionsScriptsList.moveObjectInList(node, moveUp);
 * }
 *
 * public void addObject(ActionOrScript node) {
 * 		_actionsScriptsList.addObject(node);
 * }
 *
 * public void removeObject(ActionOrScript node) {
 * 		_actionsScriptsList.removeObject(node);
 * }
 *
 * public void resetActions() {
 * 		_actionsScriptsList.resetList();
 * }
 *
 * public void clearActions() {
 * 		_actionsScriptsList.clearList();
 * }
 * }
 * </pre>
 * Also write out and read in actions as in the following:
 * <pre>
 * {@code
 *
 * if("ActionsBegin".equals(line))
 * 		_actionsScriptsList.readIn(reader);
 *
 * 	_actionsScriptsList.writeOut(writer);
 * }
 * </pre>
 *
 */
public interface OpSupportObject {
	/**
	 * Remove the given action or script from the executecheck list. If it is not present in the list, do nothing.
	 * @param node
	 */
	void removeObject(ActionOrScript node);

	/**
	 * Add the given action or script to the executecheck list.
	 * @param node
	 */
	void addObject(ActionOrScript node);

	/**
	 * Move the given action or script up or down one spot in the executecheck list.
	 * @param node
	 * @param moveUp
	 */
	void moveObject(ActionOrScript node, boolean moveUp);

	/**
	 * Delete all executecheck list contents and fill with the '[Default]' objects.
	 */
	void resetActions();

	/**
	 * Delete all executecheck list contents, including '[Default]' objects
	 */
	void clearActions();

	/**
	 * Enable or disable the actions by setting the no actions value to the opposite of enabled.
	 * @param enabled
	 */
	void setActionsEnabled(boolean enabled);

	/**
	 * Should the actions in this config be run automatically?
	 * @return
	 */
	boolean getNoActionValue();

	/**
	 * Should the actions in this config be run automatically?
	 * @param noActionValue
	 */
	void setNoActionValue(boolean noActionValue);

	/**
	 * Return the executecheck list with hierarchy.
	 * @return
	 */
	OpSupportActionsScripts getActionsScripts();

	/**
	 * Return the executecheck list without hierarchy. This should be used for file I/O.
	 * @return
	 */
	List<ActionOrScript> getListNoHierarchy();
}
