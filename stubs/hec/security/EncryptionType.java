// Stand-in for hec.security.EncryptionType of the outside HEC security library (not served by any registry).
package hec.security;

/**
 * How a client sends the user name and password to the login server: in the clear, encrypted
 * with the server's public key, or encrypted with a key made from the version stamp both sides
 * share.
 */
public enum EncryptionType
{
	CLEAR_TEXT, PUBLIC_KEY, VERSION_KEY
}
