// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.plugin.action.EditAction.
package hec2.plugin.action;

import javax.swing.Action;

/**
 * An edit action a plug-in offers for its alternatives.
 */
public interface EditAction extends Action {
}
