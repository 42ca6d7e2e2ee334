package hec.model;

/**
 * The stream alignment of a workspace: the reaches of its streams, kept as a manager.
 */
public class StreamAlignment extends Manager {

  protected int _locked = 0;

  /** Lock the alignment against edits (1) or unlock it (0). */
  public void setLocked(int locked) {
    _locked = locked;
  }
}
