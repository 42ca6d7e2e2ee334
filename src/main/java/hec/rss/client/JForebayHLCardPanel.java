/*
 * Element function card labeled for the power plant of a forebay head loss.
 */
package hec.rss.client;

/**
 * Card of a power plant's forebay head loss: the plant element and its function.
 */
public class JForebayHLCardPanel extends ElementFunctionCardPanel
{
	public JForebayHLCardPanel()
	{
		super("Power Plant:");
	}
}
