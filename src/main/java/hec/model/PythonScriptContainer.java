/*
 * Holds a Jython script's text and runs it in a PythonInterpreter, either the one a
 * PythonScriptMap passes through setInterpreter or one made on the first run. exec passes values
 * in and out through the interpreter variables value and mcData.
 */
package hec.model;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;

import org.python.core.Py;
import org.python.core.PyObject;
import org.python.util.PythonInterpreter;

/**
 * A Jython script, run by the interpreter of its map.
 */
public class PythonScriptContainer implements Serializable, Cloneable {

  protected String _script = "";
  /**
   * Transient, so a deserialized container has none and makes its own on the next run or exec.
   */
  protected transient PythonInterpreter _interpreter;

  public String getScript() {
    return _script;
  }

  public void setScript(String script) {
    _script = script;
  }

  void setInterpreter(PythonInterpreter interpreter) {
    _interpreter = interpreter;
  }

  /** Run the script, in a new interpreter if the map has given it none. */
  public void run() {
    if (_interpreter == null) {
      _interpreter = new PythonInterpreter();
    }
    _interpreter.exec(_script);
  }

  /**
   * Run the script with arguments: the last is bound to mcData (the variables of the
   * compute), and a first one before it to value.
   * @return value as the script leaves it, or null
   */
  public Object exec(Object[] args) {
    if (_interpreter == null) {
      _interpreter = new PythonInterpreter();
    }
    // Binding by count: no arguments bind both to null, one binds it to mcData only, and two or
    // more bind the first to value and the last to mcData.
    _interpreter.set("value", args.length > 1 ? args[0] : null);
    _interpreter.set("mcData", args.length > 0 ? args[args.length - 1] : null);
    _interpreter.exec(_script);
    PyObject value = _interpreter.get("value");
    return value == null || value == Py.None ? null : value.__tojava__(Object.class);
  }

  /** Write a line. */
  public static void fout(BufferedWriter writer, String line) {
    try {
      writer.write(line);
      writer.newLine();
    } catch (IOException e) {
      System.out.println("fout: " + e);
    }
  }

  @Override
  public PythonScriptContainer clone() {
    try {
      // The copy shares the interpreter and the script string.
      return (PythonScriptContainer) super.clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }
}
