// Stand-in for hec.appInterface.Workspace of the outside HEC library (not served by any registry).
package hec.appInterface;

import hec.io.Identifier;

/**
 * The workspace an application has open.
 */
public interface Workspace
{
	/**
	 * The name of the workspace as shown in titles.
	 */
	String getTitleName();

	/** Creates the file of the identifier; null when it can't be made. */
	Identifier createFile(Identifier id);

	/** The identifier of the existing file; null when there is none. */
	Identifier openFile(Identifier id, boolean readOnly);
}
