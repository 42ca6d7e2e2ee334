/*
 * Keeps named PythonScriptContainers and reads and writes them as text blocks: a "name Begin"
 * line, the script lines, then a "name End" line. setInterpreter makes every script present at
 * that moment share one interpreter, so variables one script sets are seen by the next. Scripts
 * added afterwards, including new ones from read, get no interpreter until it is called again.
 */
package hec.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.python.util.PythonInterpreter;

/**
 * Named Jython scripts sharing one interpreter. Each script is kept as a block of lines
 * between "name Begin" and "name End".
 */
public class PythonScriptMap implements Serializable, Cloneable {

  /**
   * A LinkedHashMap, so write without a writing order puts scripts out in the order they were
   * first added.
   */
  protected Map<String, PythonScriptContainer> _scripts = new LinkedHashMap<String, PythonScriptContainer>();
  protected List<String> _writingOrder;

  public void put(String name, PythonScriptContainer script) {
    _scripts.put(name, script);
  }

  public PythonScriptContainer get(String name) {
    return _scripts.get(name);
  }

  /** Give every script the interpreter to run in. */
  public void setInterpreter(PythonInterpreter interpreter) {
    for (PythonScriptContainer script : _scripts.values()) {
      script.setInterpreter(interpreter);
    }
  }

  /** Set the order in which write puts out the scripts. */
  public void setWritingOrder(List<String> names) {
    _writingOrder = names;
  }

  public void write(BufferedWriter writer) {
    // Names in the writing order with no script are skipped, and scripts not named there are not
    // written.
    List<String> names = _writingOrder != null ? _writingOrder : new ArrayList<String>(_scripts.keySet());
    for (String name : names) {
      PythonScriptContainer script = _scripts.get(name);
      if (script == null) {
        continue;
      }
      PythonScriptContainer.fout(writer, name + " Begin");
      if (script.getScript() != null && !script.getScript().isEmpty()) {
        PythonScriptContainer.fout(writer, script.getScript());
      }
      PythonScriptContainer.fout(writer, name + " End");
    }
  }

  /** Read script blocks, up to and including the first line that does not begin one. */
  public void read(BufferedReader reader) {
    try {
      String line;
      while ((line = reader.readLine()) != null) {
        // The line that ends reading has already been taken from the reader, so it is lost to the
        // caller.
        if (!line.endsWith(" Begin")) {
          return;
        }
        String name = line.substring(0, line.length() - " Begin".length());
        StringBuilder text = new StringBuilder();
        // A block runs to the first line equal to "name End" or to the end of input; a script line
        // with that exact text would end it early.
        while ((line = reader.readLine()) != null && !line.equals(name + " End")) {
          if (text.length() > 0) {
            text.append('\n');
          }
          text.append(line);
        }
        // An existing container keeps its interpreter and only gets new text.
        PythonScriptContainer script = _scripts.get(name);
        if (script == null) {
          script = new PythonScriptContainer();
          _scripts.put(name, script);
        }
        script.setScript(text.toString());
      }
    } catch (IOException e) {
      System.out.println("PythonScriptMap.read: " + e);
    }
  }

  @Override
  public PythonScriptMap clone() {
    try {
      PythonScriptMap copy = (PythonScriptMap) super.clone();
      // The map is copied and each container cloned, so editing a copy's scripts leaves the
      // original alone; the writing order list is shared.
      copy._scripts = new LinkedHashMap<String, PythonScriptContainer>();
      for (Map.Entry<String, PythonScriptContainer> e : _scripts.entrySet()) {
        copy._scripts.put(e.getKey(), e.getValue().clone());
      }
      return copy;
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }
}
