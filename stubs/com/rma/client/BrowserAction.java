// Plain stand-in for the host program that loads hec2.rts plug-ins: com.rma.client.BrowserAction.
package com.rma.client;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An action of the host's menus, named by the object and method it stands for.
 */
public class BrowserAction extends AbstractAction {

    public BrowserAction(String name, Icon icon, String methodContainer, String methodName) {
        super(name, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
