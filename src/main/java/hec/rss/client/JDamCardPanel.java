/*
 * Element function card labeled for a reservoir's dam element.
 */
package hec.rss.client;

/**
 * Card of a reservoir's dam: the dam element and its function.
 */
public class JDamCardPanel extends ElementFunctionCardPanel
{
	public JDamCardPanel()
	{
		super("Dam:");
	}
}
