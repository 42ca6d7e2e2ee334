/*
 * Joins two conditions into a tree node. "OR", written in any case, accepts a row when either side
 * matches; every other operator acts as AND.
 */
package hec.data.meta;

import java.util.List;

/**
 * Joins two conditions with "AND" or "OR".
 */
public class ConditionalNode extends Conditional
{
	private final Conditional _left;
	private final String _operator;
	private final Conditional _right;

	public ConditionalNode(Conditional left, String operator, Conditional right)
	{
		_left = left;
		_operator = operator;
		_right = right;
	}

	@Override
	public boolean matches(Catalog catalog, List<String> row)
	{
		if ("OR".equalsIgnoreCase(_operator))
		{
			// Both forms short-circuit, so the right side is tested only when the left side does
			// not decide the result.
			return _left.matches(catalog, row) || _right.matches(catalog, row);
		}
		return _left.matches(catalog, row) && _right.matches(catalog, row);
	}

	@Override
	public boolean contains(ConditionalLeaf leaf)
	{
		// Searches both subtrees for a leaf equal to the given one.
		return _left.contains(leaf) || _right.contains(leaf);
	}

	@Override
	public String toString()
	{
		return "(" + _left + " " + _operator + " " + _right + ")";
	}
}
