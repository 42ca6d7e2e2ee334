// Stand-in for hec.security.ClientAppUserTypesFile of the outside HEC security library (not served by any registry).
package hec.security;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The user types each client application allows, read from
 * baseDir/config/security/appUserTypes: one application a line, {@code app=type,type}; lines
 * starting with # are comments.
 */
public class ClientAppUserTypesFile
{
	private final Hashtable<String, Vector<String>> _types = new Hashtable<>();

	public ClientAppUserTypesFile(String baseDir)
	{
		String fileName = baseDir + "/config/security/appUserTypes";
		try (BufferedReader reader = new BufferedReader(new FileReader(fileName)))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				int eq = line.indexOf('=');
				if (line.isEmpty() || line.startsWith("#") || eq < 1)
				{
					continue;
				}
				Vector<String> types = new Vector<>();
				for (String type : line.substring(eq + 1).split(","))
				{
					if (!type.trim().isEmpty())
					{
						types.add(type.trim());
					}
				}
				_types.put(line.substring(0, eq).trim().toLowerCase(), types);
			}
		}
		catch (IOException e)
		{
			Logger.getLogger(ClientAppUserTypesFile.class.getName()).log(Level.WARNING, "Unable to read " + fileName, e);
		}
	}

	/**
	 * The user types the application allows, empty for an application the file does not name.
	 */
	public Vector<String> getUserTypesForApp(String app)
	{
		Vector<String> types = _types.get(app.toLowerCase());
		return types == null ? new Vector<>() : new Vector<>(types);
	}
}
