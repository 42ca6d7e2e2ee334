// Stand-in for hec.security.AuthenticationType of the outside HEC security library (not served by any registry).
package hec.security;

/**
 * The kinds of authentication service; FILE checks users against the password file of the
 * login server's base directory.
 */
public enum AuthenticationType
{
	FILE
}
