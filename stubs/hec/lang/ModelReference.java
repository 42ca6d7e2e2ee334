// Stand-in for hec.lang.ModelReference of the outside HEC library (not served by any registry).
package hec.lang;

import hec.io.Identifier;
import java.io.Serializable;

/**
 * Where a model alternative is found: the workspace (model) name, the class of its manager and
 * the identifier of its file.
 */
public class ModelReference implements Serializable
{
	public String wkspName;
	public String className;
	public Identifier newId;
}
