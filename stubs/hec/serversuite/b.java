// Stand-in for hec.serversuite.b of the outside HEC client/server library (not served by any registry).
package hec.serversuite;

/**
 * The program's login to the server suite, under the name some programs call it by.
 */
public class b extends ServerSuite
{
	private b()
	{
	}
}
