// Stand-in for hec.serversuite.data.ServerLoginState of the outside HEC client/server library (not served by any registry).
package hec.serversuite.data;

/**
 * Where the program is logged in: on the server suite, on the local machine only, under an
 * access control list only, or nowhere.
 */
public enum ServerLoginState
{
	LOGGED_OUT, LOGGED_IN, LOCAL, ACL
}
