// Stand-in for rma.swing.table.UnitsHeaderRenderer (outside widget library): a header renderer whose "%S" stands for the units of the column's parameter.
package rma.swing.table;

import javax.swing.JTable;

import hec.data.Parameter;
import rma.swing.RmaJLabel;

public class UnitsHeaderRenderer extends MleHeadRenderer
{
	@Override
	String headerText(JTable table, String value, int column)
	{
		return replaceUnitTemplate(table, value, column);
	}

	/**
	 * The template with "%S" replaced by the units, in the model's unit system, of the parameter
	 * of the column (set on an RmaTableModelInterface model); unchanged when either is unknown.
	 */
	protected String replaceUnitTemplate(JTable table, String template, int column)
	{
		if (template == null || !template.contains("%S") || table == null
				|| !(table.getModel() instanceof RmaTableModelInterface) || column < 0)
		{
			return template;
		}
		RmaTableModelInterface model = (RmaTableModelInterface) table.getModel();
		int param = model.getColumnParameter(table.convertColumnIndexToModel(column));
		if (param < 0 || model.getUnitSystem() <= 0)
		{
			return template;
		}
		String units = Parameter.getUnitsStringForSystem(param, model.getUnitSystem());
		return units == null || units.isEmpty() ? template : RmaJLabel.replaceUnitsTemplate(template, units);
	}
}
