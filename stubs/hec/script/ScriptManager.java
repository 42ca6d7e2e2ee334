// Stand-in for the script manager of the outside desktop framework's workspace: the Jython
// scripts (*.py) of the workspace's script folder, each with a header of "#key=value" lines.
package hec.script;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;

public class ScriptManager
{
	private final File _dir;

	public ScriptManager(String dir)
	{
		_dir = new File(dir);
	}

	/**
	 * The identifiers of the folder's scripts whose "#mode=" header names the mode or that name
	 * no mode.
	 */
	public Vector getScriptIdsForMode(String mode)
	{
		Vector ids = new Vector();
		File[] files = _dir.listFiles((d, n) -> n.endsWith(".py"));
		if (files == null)
			return ids;
		for (File file : files)
		{
			ScriptIdentifier sid = new ScriptIdentifier();
			sid.setFileName(file.getPath());
			String scriptMode = null;
			try (BufferedReader in = new BufferedReader(new FileReader(file)))
			{
				String line;
				while ((line = in.readLine()) != null && line.startsWith("#"))
				{
					int eq = line.indexOf('=');
					if (eq < 0)
						continue;
					String key = line.substring(1, eq).trim();
					String value = line.substring(eq + 1).trim();
					if (key.equalsIgnoreCase("name"))
					{
						sid.setName(value);
						sid.setUserDisplayedName(value);
					}
					else if (key.equalsIgnoreCase("description"))
						sid.setDescription(value);
					else if (key.equalsIgnoreCase("mode"))
						scriptMode = value;
				}
			}
			catch (IOException e)
			{
				System.out.println("getScriptIdsForMode: can't read " + file + " " + e);
				continue;
			}
			if (sid.getName() == null)
			{
				String n = file.getName();
				sid.setName(n.substring(0, n.length() - 3));
				sid.setUserDisplayedName(sid.getName());
			}
			if (scriptMode == null || scriptMode.equals(mode))
				ids.addElement(sid);
		}
		return ids;
	}

	/** The script the identifier names, or null when its file can't be read. */
	public Script getScript(ScriptIdentifier id)
	{
		if (id == null || id.getFileName() == null)
			return null;
		File file = new File(id.getFileName());
		if (!file.isAbsolute())
			file = new File(_dir.getParentFile(), id.getFileName());
		try
		{
			return new Script(file.getPath(), new String(Files.readAllBytes(file.toPath())));
		}
		catch (IOException e)
		{
			System.out.println("getScript: can't read " + file + " " + e);
			return null;
		}
	}
}
