// Stand-in for hec.admin.StatusObject of the outside HEC client/server library (not served by any registry).
package hec.admin;


/**
 * A server's status, sent to its monitors (the newer servers' form).
 */
public class StatusObject extends hec.io.StatusObject
{
}
