package hec.data.meta;

import java.util.List;

/**
 * A condition on the rows of a catalog: a single column test or a combination of conditions.
 */
public abstract class Conditional
{
	/** Whether the row of the catalog meets this condition. */
	public abstract boolean matches(Catalog catalog, List<String> row);

	/** Whether this condition is, or holds, the given column test. */
	public abstract boolean contains(ConditionalLeaf leaf);
}
