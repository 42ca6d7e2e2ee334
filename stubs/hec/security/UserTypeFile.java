// Stand-in for hec.security.UserTypeFile of the outside HEC security library (not served by any registry).
package hec.security;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The user types of the login server, read from baseDir/config/security/userTypes: one type a
 * line, {@code name:permission=level,permission=level}; lines starting with # are comments.
 */
public class UserTypeFile
{
	private final Map<String, UserTypeEntry> _entries = new LinkedHashMap<>();

	public UserTypeFile(String baseDir)
	{
		String fileName = baseDir + "/config/security/userTypes";
		try (BufferedReader reader = new BufferedReader(new FileReader(fileName)))
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				int colon = line.indexOf(':');
				if (line.isEmpty() || line.startsWith("#") || colon < 1)
				{
					continue;
				}
				UserTypeEntry entry = new UserTypeEntry(line.substring(0, colon).trim());
				for (String permission : line.substring(colon + 1).split(","))
				{
					int eq = permission.indexOf('=');
					if (eq > 0)
					{
						entry.getPermissions().add(new ApplicationPermission(permission.substring(0, eq).trim(),
								Integer.parseInt(permission.substring(eq + 1).trim())));
					}
				}
				_entries.put(entry.getName(), entry);
			}
		}
		catch (IOException | NumberFormatException e)
		{
			Logger.getLogger(UserTypeFile.class.getName()).log(Level.WARNING, "Unable to read " + fileName, e);
		}
	}

	public UserTypeEntry getUserType(String name)
	{
		return _entries.get(name);
	}

	/**
	 * The user types in the order of the file.
	 */
	public List<UserTypeEntry> getEntries()
	{
		return new ArrayList<>(_entries.values());
	}

	/**
	 * The user types sorted by name, as they are shown.
	 */
	public List<UserTypeEntry> getDisplayEntries()
	{
		List<UserTypeEntry> entries = getEntries();
		entries.sort(Comparator.comparing(UserTypeEntry::getName, String.CASE_INSENSITIVE_ORDER));
		return entries;
	}
}
