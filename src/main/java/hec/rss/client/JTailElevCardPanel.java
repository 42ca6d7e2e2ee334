/*
 * Differs from its element-and-function base only by the label it passes.
 */
package hec.rss.client;

/**
 * Card of an outlet's tailwater elevation: the outlet and its function.
 */
public class JTailElevCardPanel extends ElementFunctionCardPanel
{
	public JTailElevCardPanel()
	{
		super("Outlet:");
	}
}
