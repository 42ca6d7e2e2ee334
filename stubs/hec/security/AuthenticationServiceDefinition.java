// Stand-in for hec.security.AuthenticationServiceDefinition of the outside HEC client/server library (not served by any registry).
package hec.security;

import java.io.Serializable;

/**
 * The type and properties of the authentication service to use.
 */
public class AuthenticationServiceDefinition implements Serializable
{
}
