// Stand-in for hec.client.b7 of the outside desktop framework: the login information that
// ClientApp.getLoginInfo returns.
package hec.client;

public class b7
{
	/** server display name, null in local use */
	public String b;
	/** server, null in local use */
	public String d;
}
