/*
 * Keeps the study map's drawing settings as properties, filled from StudyDraw.properties in the
 * folder RMAIO resolves.
 */
package hec.watershed.map;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import rma.util.RMAIO;

/**
 * The drawing settings of the study's map objects, read from StudyDraw.properties in the
 * program's properties folder.
 */
public class StudyDrawProperties extends Properties
{
	static final String FILE = "StudyDraw.properties";

	/**
	 * Reads the settings; a missing file leaves them empty.
	 */
	public void loadProperties() throws IOException
	{
		File file = new File(RMAIO.getPropertyFilePath(FILE));
		// A missing path or a directory is skipped, which leaves the settings as they were.
		if (file.isFile())
		{
			try (InputStream in = new FileInputStream(file))
			{
				load(in);
			}
		}
	}
}
