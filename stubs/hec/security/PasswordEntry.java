// Stand-in for hec.security.PasswordEntry of the outside HEC client/server library (not served by any registry).
package hec.security;

import java.io.Serializable;

/**
 * One user's account: name, password, user types, directory and failed login count.
 */
public class PasswordEntry implements Serializable
{
}
