// Stand-in for rma.swing.text.RmaIntegerVerifier (outside widget library): an input verifier that accepts a text component holding a whole number or nothing.
package rma.swing.text;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

public class RmaIntegerVerifier extends InputVerifier
{
	private static final RmaIntegerVerifier VERIFIER = new RmaIntegerVerifier();

	public static RmaIntegerVerifier getVerifier()
	{
		return VERIFIER;
	}

	/**
	 * True for an empty text or a whole number; false for other text or other components.
	 */
	@Override
	public boolean verify(JComponent input)
	{
		if (!(input instanceof JTextComponent))
		{
			return false;
		}
		String text = ((JTextComponent) input).getText().trim();
		if (text.isEmpty())
		{
			return true;
		}
		try
		{
			Integer.parseInt(text);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}
}
