// Stand-in for hec.properties.HECProperties of the outside HEC library (not served by any registry).
package hec.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Settings kept in a properties file. A file named without a folder is kept in the user's home
 * folder.
 */
public class HECProperties
{
	private final File _file;
	private final Properties _properties = new Properties();

	public HECProperties(String fileName)
	{
		File file = new File(fileName);
		_file = file.getParentFile() == null ? new File(System.getProperty("user.home"), fileName) : file;
		if (_file.isFile())
		{
			try (InputStream in = new FileInputStream(_file))
			{
				_properties.load(in);
			}
			catch (IOException e)
			{
				Logger.getLogger(HECProperties.class.getName()).log(Level.WARNING, "Cannot read " + _file, e);
			}
		}
	}

	/**
	 * The setting, or null when it is not set.
	 */
	public String getProp(String key)
	{
		return _properties.getProperty(key);
	}

	public String getProp(String key, String defaultValue)
	{
		return _properties.getProperty(key, defaultValue);
	}

	public void setProp(String key, String value)
	{
		_properties.setProperty(key, value);
	}

	/**
	 * Writes the settings to the file; returns whether they were written.
	 */
	public boolean saveProperties()
	{
		try (OutputStream out = new FileOutputStream(_file))
		{
			_properties.store(out, null);
			return true;
		}
		catch (IOException e)
		{
			Logger.getLogger(HECProperties.class.getName()).log(Level.WARNING, "Cannot write " + _file, e);
			return false;
		}
	}
}
