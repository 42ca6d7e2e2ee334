/*
 * Save-prompting action that marks the session inactive, saves it, force-closes its view window,
 * and then selects the parent node in the tree. It is enabled only for an active session.
 */
package hec.metvue.nb.nodes;

import hec.metvue.nb.topcomponents.WorkstationTreeViewTopComponent;

public class WorkSessionNode$CloseSession extends MetVueNode.SavePromptAction {

    final WorkSessionNode owner;

    public WorkSessionNode$CloseSession(WorkSessionNode _outer) {
        _outer.super("Close Session");
        owner = _outer;
        setEnabled(_outer.getSettings().isActive());
    }

    @Override
    protected void actionPerformed() {
        // The flag is cleared before saving so that the inactive state is the one persisted.
        owner.getSettings().setActive(false);
        owner.saveAndCloseSettings();
        WorkstationTreeViewTopComponent.findInstance().getTree().setSelectedNode(owner.getParentNode());
    }

}
