/*
 * Points user.home at a temporary folder holding a two-entry line style file for FLOW, then asks
 * the factory for three FLOW curves. The colours come back red, blue, red. So FLOW-IN draws from
 * the FLOW styles too, and the list starts over after its last entry.
 */
package hec.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The plot line styles of the user's preferences folder, handed out in turn to the curves of a
 * parameter.
 */
class HecDataTypeFactoryTest
{
	@TempDir
	Path home;

	@Test
	void userLineStylesAreHandedOutByParameter() throws Exception
	{
		String old = System.getProperty("user.home");
		// The property is swapped before the factory is made and restored in finally, so later
		// tests see the real home folder.
		System.setProperty("user.home", home.toString());
		try
		{
			Files.createDirectories(home.resolve(".hec"));
			// Colours are written as the signed integer from getRGB, alpha included.
			Files.writeString(home.resolve(".hec/defaultLineStyles.config"), "LineStyle:FLOW\nLineColor:" + Color.red.getRGB()
					+ "\nLineStyleEnd:\nLineStyle:FLOW\nLineColor:" + Color.blue.getRGB() + "\nLineStyleEnd:\n");
			HecDataTypeFactory factory = new HecDataTypeFactory();
			assertEquals(Color.red, factory.getLineProperties(null, "FLOW-IN", true).getLineColor());
			assertEquals(Color.blue, factory.getLineProperties(null, "FLOW", true).getLineColor());
			assertEquals(Color.red, factory.getLineProperties(null, "FLOW", true).getLineColor());
		}
		finally
		{
			System.setProperty("user.home", old);
		}
	}
}
