package hec.nb.editors.propertyeditor;

/**
 * Interface that gets used to display the appropriate dialogs for the dashboard
 * properties.
 *
 */
public interface DashboardPropertyEditor {

	/**
	 * With a single abstract method, an implementation can be given as a lambda.
	 */
	String call();
}
