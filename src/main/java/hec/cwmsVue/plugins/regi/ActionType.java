/*
 * The three kinds of change an editor action can make to an object.
 */
package hec.cwmsVue.plugins.regi;

public enum ActionType
{
	NEW, EDIT, DELETE
}
