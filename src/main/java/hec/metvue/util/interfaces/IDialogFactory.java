/*
 * Declares one method that shows a dialog over a given parent component.
 */
package hec.metvue.util.interfaces;

import java.awt.Component;

public interface IDialogFactory {
    void showDialog(Component parent);
}
