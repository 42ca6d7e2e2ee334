/*
 * Element function card labeled for the pool of a leakage entry.
 */
package hec.rss.client;

/**
 * Card of a pool's leakage: the pool element and its storage function.
 */
public class JLeakageCardPanel extends ElementFunctionCardPanel
{
	public JLeakageCardPanel()
	{
		super("Pool:");
	}
}
