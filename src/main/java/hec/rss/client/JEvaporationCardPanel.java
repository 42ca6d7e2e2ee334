/*
 * Element function card labeled for the pool of an evaporation entry.
 */
package hec.rss.client;

/**
 * Card of a pool's evaporation: the pool element and its storage function.
 */
public class JEvaporationCardPanel extends ElementFunctionCardPanel
{
	public JEvaporationCardPanel()
	{
		super("Pool:");
	}
}
