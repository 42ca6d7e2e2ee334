/*
 * Save-prompting action that flags the session hidden, then saves it and force-closes its view
 * window through saveAndCloseSettings.
 */
package hec.metvue.nb.nodes;

public class WorkSessionNode$HideSession extends MetVueNode.SavePromptAction {

    final WorkSessionNode owner;

    public WorkSessionNode$HideSession(WorkSessionNode _outer) {
        _outer.super("Hide Session");
        owner = _outer;
    }

    @Override
    public void actionPerformed() {
        owner.getSettings().setHidden(true);
        owner.saveAndCloseSettings();
    }

}
