// Stand-in for hec.client.ClientCache of the outside desktop framework: the client's cache modes
// (ClientApp.getCacheMode).
package hec.client;

public class ClientCache
{
	/** no caching: files are reached through the file manager */
	public static final int NOT_CACHED = 0;
	/** networked, with the database (DBI) data cached on the server */
	public static final int CACHED_DBI_NETWORKED = 2;
}
