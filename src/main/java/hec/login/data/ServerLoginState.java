/*
 * The login states a suite can be in; a suite with no login holds null instead.
 */
package hec.login.data;

/**
 * The state of a server suite's login; LOGGED_IN, LOCAL and ACL count as logged in.
 */
public enum ServerLoginState
{
    LOGGED_IN,
    LOCAL,
    ACL
}
