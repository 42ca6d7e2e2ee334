package hec.metvue.nb.nodes;

/**
 * Sets the hidden flag before saveAndCloseSettings so the saved settings record it.
 */
public class WorkSessionNode$HideSession extends MetVueNode$SavePromptAction {

    final WorkSessionNode owner;

    public WorkSessionNode$HideSession(WorkSessionNode _outer) {
        owner = _outer;
        super(_outer, "Hide Session");
    }

    @Override
    public void actionPerformed() {
        owner.getSettings().setHidden(true);
        owner.saveAndCloseSettings();
    }

}
