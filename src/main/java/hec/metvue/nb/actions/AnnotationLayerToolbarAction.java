/*
 * Supplies the shared AnnotationToolbar instance as this action's NetBeans toolbar presenter, so
 * that component is what appears on the toolbar.
 */
package hec.metvue.nb.actions;

import hec.metvue.nb.ui.AnnotationToolbar;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.util.actions.Presenter;

public class AnnotationLayerToolbarAction extends AbstractAction implements Presenter.Toolbar {

    @Override
    public void actionPerformed(ActionEvent e) {
    }

    @Override
    public Component getToolbarPresenter() {
        return AnnotationToolbar.getInstance();
    }
}
