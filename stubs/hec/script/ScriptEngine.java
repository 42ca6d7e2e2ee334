// Stand-in for hec.script.ScriptEngine of the outside desktop framework: runs scripts in a Jython
// interpreter (org.python:jython-standalone).
package hec.script;

import org.python.core.PyException;
import org.python.util.PythonInterpreter;

public class ScriptEngine
{
	private static ScriptEngine _engine;

	public static synchronized ScriptEngine engine()
	{
		if (_engine == null)
			_engine = new ScriptEngine();
		return _engine;
	}

	/**
	 * Runs the script in a fresh interpreter, with __name__ set to the script's name.
	 * @return 0 when the script ran to its end, -1 when it raised an error
	 */
	public int execute(Script script, String displayName, String name)
	{
		try (PythonInterpreter interp = new PythonInterpreter())
		{
			interp.set("__name__", name == null ? "__main__" : name);
			interp.exec(script.getText());
			return 0;
		}
		catch (PyException e)
		{
			System.out.println("Script " + displayName + " (" + script.getFileName() + ") failed: " + e);
			return -1;
		}
	}
}
