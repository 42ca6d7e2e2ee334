/*
 * Holds a simulation run's model alternatives and finds one by model name. It also tells
 * registered listeners when an alternative's modified state changes.
 */
package hec.model;

import hec.client.ClientApp;
import hec.csinterface.RmiFileManager;
import hec.event.ModifiableListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A run of a simulation: the user's name for it and the alternative of each model it runs.
 */
public class SimulationRun extends Manager {

  protected String _userName;
  protected Vector<ModelAlt> _modelAlts = new Vector<ModelAlt>();
  protected boolean _remote = false;
  protected transient List<ModifiableListener> _modifiableListeners = new ArrayList<ModifiableListener>();

  public SimulationRun() {
  }

  public SimulationRun(boolean remote) {
    _remote = remote;
  }

  public String getUserName() {
    return _userName;
  }

  /** @return the alternative of the model named so (as in its model reference), or null */
  public ModelAlt getModelAlt(String model) {
    for (ModelAlt ma : _modelAlts) {
      // The match ignores case and the first match wins; alternatives without a model reference
      // are skipped, and a null model throws NullPointerException once an alternative with a
      // reference is reached.
      if (ma.getModelRef() != null && model.equalsIgnoreCase(ma.getModelRef().wkspName)) {
        return ma;
      }
    }
    return null;
  }

  public void addModifiableListener(ModifiableListener listener) {
    // A listener already registered (by equals) is not added twice, so it hears each change once.
    if (!_modifiableListeners.contains(listener)) {
      _modifiableListeners.add(listener);
    }
  }

  protected void notifyModifiableListeners(ModelAlt ma, boolean modified) {
    // Iterates a copy, so a listener may register another while being told without breaking the
    // loop.
    for (ModifiableListener listener : new ArrayList<ModifiableListener>(_modifiableListeners)) {
      listener.modifiedStateChanged(ma, modified);
    }
  }

  public RmiFileManager getFileManager() {
    return (RmiFileManager) ClientApp.app().getFileManager().getRemote();
  }
}
