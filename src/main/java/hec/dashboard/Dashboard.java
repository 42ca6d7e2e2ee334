/*
 * Declares a dashboard class with two empty constructors, one accepting a config string.
 */
package hec.dashboard;

public class Dashboard {

    public Dashboard() {
    }

    public Dashboard(String config) {
    }
}
