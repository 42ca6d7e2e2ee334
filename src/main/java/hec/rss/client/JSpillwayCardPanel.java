/*
 * An element-and-function card that differs from its base only by the label it passes.
 */
package hec.rss.client;

/**
 * Card of an uncontrolled outlet (spillway) of a reservoir: the outlet and its release function.
 */
public class JSpillwayCardPanel extends ElementFunctionCardPanel
{
	public JSpillwayCardPanel()
	{
		super("Uncontrolled Outlet:");
	}
}
