/*
 * Lets the viewer query and run one editor action through its name and its availability and
 * enabled flags.
 */
package hec.cwmsVue.plugins.regi;

/**
 * One action of the editors on one object.
 */
public interface ActionClassAccessor
{
	String getName();

	boolean isActionAvailable();

	boolean isActionEnabled();

	/** Runs the action; the callback hears of the object before and after. */
	void performAction(ActionCallback callback);
}
