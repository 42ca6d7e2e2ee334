// Plain stand-in for the host program that loads hec2.rts plug-ins: com.rma.client.PropertiesPage.
package com.rma.client;

import com.rma.model.Project;

import javax.swing.JPanel;

/**
 * A page of the host's options dialog.
 */
public abstract class PropertiesPage extends JPanel {

    public abstract String getTabName();

    public abstract void fillPanel(Project project);

    public abstract boolean savePanel(Project project);
}
