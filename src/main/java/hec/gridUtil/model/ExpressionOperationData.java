/*
 * Carries the expression text that GridSet.expression evaluates cell by cell.
 */
package hec.gridUtil.model;

/**
 * Grid expression: the expression text with [grid set] and {grid} references.
 */
public class ExpressionOperationData extends GridSetOperationData
{
	public String expressionList;
}
