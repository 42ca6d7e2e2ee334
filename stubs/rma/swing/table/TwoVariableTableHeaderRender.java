// Stand-in for rma.swing.table.TwoVariableTableHeaderRender (outside widget library): the units header renderer of tables of two variables, such as stage over flow.
package rma.swing.table;

public class TwoVariableTableHeaderRender extends UnitsHeaderRenderer
{
}
