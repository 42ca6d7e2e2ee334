// Stand-in for rma.swing.RmaJDssPathPartField (outside widget library): a text field for one part of a DSS pathname, which may not hold a slash.
package rma.swing;

public class RmaJDssPathPartField extends RmaJTextField
{
	public RmaJDssPathPartField()
	{
		super();
		installFilter();
	}

	@Override
	boolean acceptsText(String text)
	{
		return text.indexOf('/') < 0;
	}
}
