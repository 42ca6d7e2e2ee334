/*
 * Reuses the import-alternative form and flow for network files, passing the class, label and
 * extension constants of RSimNetworkMode.
 */
package hec.rss.client;

import java.awt.Frame;

/**
 * Copies a reservoir network file of another workspace into this one under a new name.
 */
public class ImportNetworkDialog2 extends ImportAlternativeDialog
{
	public ImportNetworkDialog2(Frame parent, boolean modal)
	{
		super(parent, modal, RSimNetworkMode.NETWORK_CLASSNAME, RSimNetworkMode.NETWORK_TYPENAME, RSimNetworkMode.NETWORK_EXTENSION);
	}
}
