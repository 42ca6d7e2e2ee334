// Stand-in for hec.security.AclFile of the outside HEC security library (not served by any registry).
package hec.security;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An access control list: the users allowed each command of a server, one command a line,
 * {@code command=user,user} (* for everyone); lines starting with # are comments. A command the
 * list does not name is open to everyone.
 */
public class AclFile implements Serializable
{
	private static final long serialVersionUID = 1L;
	private final Map<String, Set<String>> _commands = new LinkedHashMap<>();

	/**
	 * The list of the file, or null when it cannot be read.
	 */
	public static AclFile read(String fileName)
	{
		AclFile acl = new AclFile();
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
				Set<String> users = new TreeSet<>();
				for (String user : line.substring(eq + 1).split(","))
				{
					if (!user.trim().isEmpty())
					{
						users.add(user.trim());
					}
				}
				acl._commands.put(line.substring(0, eq).trim(), users);
			}
			return acl;
		}
		catch (IOException e)
		{
			Logger.getLogger(AclFile.class.getName()).log(Level.WARNING, "Unable to read " + fileName, e);
			return null;
		}
	}

	public boolean write(String fileName)
	{
		try (PrintWriter out = new PrintWriter(new FileWriter(fileName)))
		{
			for (Map.Entry<String, Set<String>> entry : _commands.entrySet())
			{
				out.println(entry.getKey() + "=" + String.join(",", entry.getValue()));
			}
			return !out.checkError();
		}
		catch (IOException e)
		{
			Logger.getLogger(AclFile.class.getName()).log(Level.WARNING, "Unable to write " + fileName, e);
			return false;
		}
	}

	public boolean isAllowed(String userName, String command)
	{
		Set<String> users = _commands.get(command);
		return users == null || users.contains("*") || (userName != null && users.contains(userName));
	}
}
