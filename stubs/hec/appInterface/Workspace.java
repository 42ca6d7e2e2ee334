// Stand-in for hec.appInterface.Workspace of the outside HEC library (not served by any registry).
package hec.appInterface;

/**
 * The workspace an application has open.
 */
public interface Workspace
{
	/**
	 * The name of the workspace as shown in titles.
	 */
	String getTitleName();
}
