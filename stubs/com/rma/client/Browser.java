// Plain stand-in for the host program that loads hec2.rts plug-ins: com.rma.client.Browser.
package com.rma.client;

/**
 * Gives the host's main frame.
 */
public class Browser {

    static BrowserFrame _frame;

    /**
     * @return the main frame; null before the host made it
     */
    public static BrowserFrame getBrowserFrame() {
        return _frame;
    }
}
