// Stand-in for hec.admin.LoginServerStatus of the outside HEC client/server library (not served by any registry).
package hec.admin;


/**
 * The status of the login server.
 */
public class LoginServerStatus extends StatusObject
{
}
