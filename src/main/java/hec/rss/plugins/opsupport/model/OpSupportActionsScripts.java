package hec.rss.plugins.opsupport.model;

import hec.client.ClientApp;
import hec.io.Identifier;
import hec.rss.plugins.opsupport.client.ActionOrScript;
import hec.rss.plugins.opsupport.client.OpSupportActionPanel;
import hec.script.ScriptIdentifier;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rma.util.RMAIO;

/**
 * Holds a list of identifiers pertaining to actions and scripts. Can be added to, removed from and read into
 */
public class OpSupportActionsScripts {
  public static final String ACTIONS_BEGIN = "ActionsBegin";
  public static final String ACTIONS_END = "ActionsEnd";
  public static final String ACTION_NAME = "Action Name";
  public static final String SCRIPT_PATH = "Script Path";
  private List<ActionOrScript> _list;
  boolean _noActions;
  private boolean _hasDefaultList;

  /**
   * The list starts empty; initialize() must run to add the defaults, and it adds them only when
   * hasDefaultList is true.
   */
  public OpSupportActionsScripts(boolean hasDefaultList) {
    _hasDefaultList = hasDefaultList;
    _list = new ArrayList<ActionOrScript>();
    _noActions = false;
  }

  /**
   * Adds the default actions to the list if this instance has a default list
   */
  public void initialize() {
    if (_hasDefaultList) {
      // The third argument is the value saved to file; readIn keeps only saved actions whose value
      // matches one of these, so changing a value drops it from saved lists.
      _list.add(new ActionOrScript(AbstractType.ACTION, "Compute", "Compute"));
      _list.add(new ActionOrScript(AbstractType.ACTION, "Calculate All Locals", "calcWithObsTSData"));
      _list.add(new ActionOrScript(AbstractType.ACTION, "Calculate Selected Locals", "CalcLocal"));
      _list.add(new ActionOrScript(AbstractType.ACTION, "Hydrograph Recession", "Recession"));
      _list.add(new ActionOrScript(AbstractType.ACTION, "Clear Selection", "ClearTimeSeriesSelected"));
      _list.add(new ActionOrScript(AbstractType.ACTION, "Clear Below", "ClearTimeSeriesBelow"));
      _list.add(new ActionOrScript(AbstractType.ACTION, "Clear All", "ClearTimeSeriesAll"));
      _list.add(new ActionOrScript(AbstractType.ACTION, "Refresh Plot", "RefreshPlot"));
    }
  }

  /**
   * Method used to reset the _list. The list is cleared then initialize() is called.
   */
  public void resetList() {
    _list.clear();
    initialize();
  }

  /**
   * Method used to call the _list.clear() method
   */
  public void clearList() {
    _list.clear();
  }

  /**
   * Returns the state
   * @return true or false depending on state
   */
  public boolean noActionsValue() {
    return _noActions;
  }

  /**
   * Sets the state
   * @param b - what to set the state to
   */
  public void setNoActionsValue(boolean b) {
    _noActions = b;
  }

  /**
   * Gets a reference to the list
   * @return a list of ActionOrScript identifiers
   */
  public List<ActionOrScript> getList() {
    return _list;
  }

  /**
   * Sets the current list of identifiers. The current list is cleared and the values of the
   * new list are copied in.
   * @param newList - list of new identifiers
   */
  public void setList(List<ActionOrScript> newList) {
    _list.clear();
    if (newList != null) {
      _list.addAll(newList);
    }
  }

  /**
   * Returns a new instance with the same default-list flag, the same entries (not copies of
   * them) and the same no-actions state.
   */
  public OpSupportActionsScripts copy() {
    OpSupportActionsScripts copy = new OpSupportActionsScripts(_hasDefaultList);
    copy._list.addAll(_list);
    copy._noActions = _noActions;
    return copy;
  }

  /**
   * Removes all entries whose value matches the given node's value
   * @param node - node whose value is removed from the list
   */
  public void removeObject(ActionOrScript node) {
    // Matches by value, so every entry sharing that value is removed, not just the given node.
    Iterator<ActionOrScript> itr = _list.iterator();
    while (itr.hasNext()) {
      ActionOrScript checker = itr.next();
      if (checker.getValue().equals(node.getValue())) {
        itr.remove();
      }
    }
  }

  /**
   * Adds object to Identifier list
   * @param node
   */
  public void addObject(ActionOrScript node) {
    _list.add(node);
  }

  /**
   * Checks if the identifier list is empty
   * @return true or false depending on if the list is empty
   */
  public boolean isEmpty() {
    return _list.isEmpty();
  }

  /**
   * Used to move an action or script one position in the list
   * @param node
   *    the value of what is being moved
   * @param moveUp
   *    boolean of which way the object is moved (true = up; false = down)
   */
  public void moveObjectInList(ActionOrScript node, boolean moveUp) {
    if (moveUp) {
      // Starts at 1 because the first entry cannot move up; only the first match found is swapped.
      for (int i = 1; i < _list.size(); i++) {
        ActionOrScript checker = _list.get(i);
        if (checker.getValue().equals(node.getValue())) {
          Collections.swap(_list, i, (i - 1));
          break;
        }
      }
    } else {
      // Stops before the last entry, which cannot move down.
      for (int i = 0; i < _list.size() - 1; i++) {
        ActionOrScript checker = _list.get(i);
        if (checker.getValue().equals(node.getValue())) {
          Collections.swap(_list, i, (i + 1));
          break;
        }
      }
    }
  }

  /**
   * Used to write out the current nodes list
   * @param writer
   */
  public void writeOut(BufferedWriter writer) {
    RMAIO.fout(writer, ACTIONS_BEGIN);
    if (noActionsValue()) {
      RMAIO.fout(writer, "NoAction:true");
    } else {
      RMAIO.fout(writer, "NoAction:false");
    }

    // Each entry writes a Type line; only actions and scripts write a second line, which readIn
    // expects directly after it.
    for (int i = 0; i < _list.size(); i++) {
      RMAIO.fout(writer, "Type:" + _list.get(i).getType().name());
      if (_list.get(i).getType() == AbstractType.ACTION) {
        RMAIO.fout(writer, ACTION_NAME + ":" + _list.get(i).getValue());
      } else if (_list.get(i).getType() == AbstractType.SCRIPT) {
        // Scripts are saved relative to the workspace; readIn turns them back into absolute paths.
        RMAIO.fout(writer, SCRIPT_PATH + ":" + ClientApp.Workspace().getRelativePath(_list.get(i).getValue()));
      }
    }
    RMAIO.fout(writer, ACTIONS_END);
  }

  /**
   * Used to read in the list of actions and scripts from the text file
   * @param reader
   */
  public void readIn(BufferedReader reader) throws IOException {
    // The default list serves only as a lookup of accepted action values and their keys; entries
    // read are appended to the current list without clearing it.
    OpSupportActionsScripts tmp = new OpSupportActionsScripts(true);
    tmp.initialize();
    String line;
    while ( (line = reader.readLine()) != null) {
      String type = RMAIO.getType(line, ":");
      String param = RMAIO.getParam(line, ":");

      // The end marker must be the whole line; the ActionsBegin line matches no key and is
      // ignored.
      if (ACTIONS_END.equals(line)) {
        break;
      } else if ("NoAction".equals(type)) {
        if ("true".equals(param)) {
          _noActions = true;
        } else {
          _noActions = false;
        }
      } else if ("Type".equals(type)) {
        // An unknown type name makes valueOf throw IllegalArgumentException out of this method.
        AbstractType atype = AbstractType.valueOf(param.toUpperCase());
        if (AbstractType.ACTION == atype) {
          line = reader.readLine();
          // A missing name line ends reading with whatever was added so far.
          if (line == null) {
            break;
          }
          type = RMAIO.getType(line, ":");
          param = RMAIO.getParam(line, ":");
          if (ACTION_NAME.equals(type)) {
            for (ActionOrScript object : tmp.getList()) {
              if (object.getValue().equals(param)) {
                ActionOrScript action = new ActionOrScript(AbstractType.ACTION, object.getKey(), param);
                addObject(action);
              }
            }
          }
        } else if (AbstractType.SCRIPT == atype) {
          line = reader.readLine();
          if (line == null) {
            break;
          }
          type = RMAIO.getType(line, ":");
          param = RMAIO.getParam(line, ":");
          if (SCRIPT_PATH.equals(type)) {
            // only scripts that resolve to a known script identifier are added
            param = ClientApp.Workspace().makeAbsolutePath(param);
            // The stored value stays absolute; the relative form is only used to look up the
            // script identifier.
            Identifier id = new Identifier(ClientApp.Workspace().getRelativePath(param));
            ScriptIdentifier identifier = OpSupportActionPanel.getScriptId(id);
            if (identifier != null) {
              ActionOrScript script = new ActionOrScript(AbstractType.SCRIPT, null, param);
              addObject(script);
            }
          }
        }
      }
    }
  }
}
