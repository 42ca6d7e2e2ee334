/*
 * Declares an empty class with no members or behavior.
 */
package hec.nb.dashboard;

public class DashboardUnlockedConfiguration {
}
