// Stand-in for hec.security.LoginState of the outside HEC security library (not served by any registry).
package hec.security;

/**
 * The outcome of a login: connected, failed, canceled, or logged in to a server, to the local
 * machine or under an access control list only.
 */
public enum LoginState
{
	SUCCESS, ERROR, CANCELED, LOGGED_IN, LOCAL, ACL
}
