// Plain stand-in for the host program that loads hec2.rts plug-ins: com.rma.factories.PropertyPageFactory.
package com.rma.factories;

import com.rma.client.PropertiesPage;
import com.rma.commands.CommandManager;

/**
 * Makes a page of the host's options dialog.
 */
public interface PropertyPageFactory {

    public PropertiesPage createPropertyPage(CommandManager cmdManager);
}
