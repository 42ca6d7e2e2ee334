/*
 * Header renderer for the two-variable table's column group. After the inherited template
 * handling, it swaps the first remaining %S for the elevation units of the client's unit system.
 */
package hec.rss.server;

import hec.client.ClientApp;
import hec.data.Parameter;

import javax.swing.JTable;

import rma.swing.table.UnitsHeaderRenderer;

class JRatingCurvePanelWithVerticalDatum$PairedValuesExtPanel$twoVariableTableHeaderRender extends UnitsHeaderRenderer
{
	final JRatingCurvePanelWithVerticalDatum$PairedValuesExtPanel owner;
	public JRatingCurvePanelWithVerticalDatum$PairedValuesExtPanel$twoVariableTableHeaderRender(JRatingCurvePanelWithVerticalDatum$PairedValuesExtPanel panel)
	{
		owner = panel;
	}

	@Override
	protected String replaceUnitTemplate(JTable table, String value, int column)
	{
		 value = super.replaceUnitTemplate(table, value, column);
		 int unitsSystem = ClientApp.app().getClientUnitSystem();
		 String unitString = Parameter.getUnitsStringForSystem(Parameter.PARAMID_ELEV, unitsSystem);

		 // Only the first %S is replaced. With units string u, "Stage (%S)\nFor L" becomes "Stage
		 // (u)\nFor L". Text with no %S is returned as the superclass left it.
		 int startIndex = value.indexOf("%S");
		 if (startIndex == -1)
		 {
			return value;
		 }
		 StringBuffer headerValue = new StringBuffer(value);
		 headerValue.replace(startIndex, startIndex+"%S".length(), unitString);
		 return headerValue.toString();
	}
}
