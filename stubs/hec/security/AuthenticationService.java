// Stand-in for hec.security.AuthenticationService of the outside HEC client/server library (not served by any registry).
package hec.security;


/**
 * A service that checks users' names and passwords and keeps their accounts.
 */
public interface AuthenticationService
{
}
