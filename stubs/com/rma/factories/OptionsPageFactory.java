// Plain stand-in for the host program that loads hec2.rts plug-ins: com.rma.factories.OptionsPageFactory.
package com.rma.factories;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the factories of the pages the host's options dialog shows.
 */
public class OptionsPageFactory {

    private static final List<PropertyPageFactory> FACTORIES = new ArrayList<>();

    public static synchronized void addPropertyPageFactory(PropertyPageFactory factory) {
        FACTORIES.add(factory);
    }
}
