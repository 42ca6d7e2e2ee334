/*
 * Hands out numbered names per base name, such as "Panel 001" and then "Panel 002". It persists
 * the next index for each base name as JSON in a panelIndex.dat file, in the config folder's
 * subfolder named after the current window-system role. The static map is loaded from that file on
 * first use and then kept in memory. Every call increments one entry and rewrites the whole file.
 */
package hec.nb.dashboard;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import hec.nb.dashboard.configuration.DashboardConfigurationService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.windows.WindowManager;

public class UniqueNameGenerator
{

	// indices are zero-padded to at least three digits, the first one is 001
	static final DecimalFormat INDEX_FORMAT = new DecimalFormat("#000");
	private static final Logger LOGGER = Logger.getLogger(UniqueNameGenerator.class.getName());
	/**
	 * Null until the first call loads it; after that, every call reads and updates this same map.
	 */
	static Map<String, Integer> nameToIndexMap = null;

	/**
	 * Returns the base name followed by its next index and stores the updated indices in the
	 * current role's configuration folder.
	 *
	 * @param baseName name to append the index to
	 * @return the unique name
	 */
	public static String getNextUniqueNameIndex(String baseName)
	{
		if (nameToIndexMap == null)
		{
			// load the stored indices
			nameToIndexMap = createMap();
		}
		if (nameToIndexMap == null)
		{
			return "";
		}
		Integer idx = nameToIndexMap.get(baseName);
		// An unseen base name starts at 1. For example, the first call for "Panel" formats 1 as
		// "Panel 001" and stores 2 for the next call.
		idx = (idx != null ? idx : 1);
		String uniqueName = baseName + " " + INDEX_FORMAT.format(idx);

		nameToIndexMap.put(baseName, ++idx);

		ObjectMapper mapper = new ObjectMapper();
		// Default typing writes the map with its type name, so the file holds a two-element array
		// of type name and entries, which createMap unwraps.
		mapper.enableDefaultTyping();
		mapper.enableDefaultTyping(ObjectMapper.DefaultTyping.NON_FINAL);
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		mapper.setVisibilityChecker(
				mapper.getSerializationConfig().getDefaultVisibilityChecker()
						.withGetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withSetterVisibility(JsonAutoDetect.Visibility.NONE)
						.withFieldVisibility(JsonAutoDetect.Visibility.ANY));
		Path path = createDataPath();
		try
		{
			// The writer below opens with CREATE only and does not truncate, so deleting first
			// keeps a shorter map from leaving old trailing bytes.
			Files.deleteIfExists(path.toAbsolutePath());
		}
		catch (IOException ex)
		{
			LOGGER.log(Level.INFO, "Unable to delete path: " + path.toAbsolutePath(), ex);
		}
		try (BufferedWriter buffer = Files.newBufferedWriter(path.toAbsolutePath(), StandardOpenOption.CREATE);)
		{
			mapper.writerWithDefaultPrettyPrinter().writeValue(buffer, nameToIndexMap);
		}
		catch (IOException ioe)
		{
			LOGGER.log(Level.WARNING, "Unable to save unique index data", ioe);
		}

		return uniqueName;
	}

	private static Map<String, Integer> createMap()
	{
		Map<String, Integer> map = null;
		Path path = createDataPath();
		File dataFile = path.toFile();
		if (dataFile.exists())
		{
			ObjectMapper mapper = new ObjectMapper();
			mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			mapper.setVisibilityChecker(
					mapper.getSerializationConfig().getDefaultVisibilityChecker()
							.withGetterVisibility(JsonAutoDetect.Visibility.NONE)
							.withSetterVisibility(JsonAutoDetect.Visibility.NONE)
							.withFieldVisibility(JsonAutoDetect.Visibility.ANY));
			try
			{
				JsonNode node = mapper.readTree(dataFile);
				// the stored map is wrapped as [type name, entries]
				if (node != null && node.isArray() && node.size() == 2)
				{
					node = node.get(1);
				}
				if (node != null && node.isObject())
				{
					// Values come back as whatever Jackson picks for JSON numbers, such as Integer
					// for small counts, through an unchecked raw HashMap.
					map = mapper.convertValue(node, HashMap.class);
				}
			}
			catch (IOException e)
			{
				// unreadable data starts a fresh map, which is written over it later
			}
			if (map == null)
			{
				map = new HashMap<>();
			}
		}
		else
		{
			// A missing file starts a fresh empty map, so indices for that role restart at 001.
			map = new HashMap<>();
		}
		return map;
	}

	private static Path createDataPath()
	{
		Path configFolder = DashboardConfigurationService.getInstance().getAbsoluteConfigFolderPath();
		// The role name is used as a relative folder under the config folder, so each role keeps
		// its own index file.
		Path currentDashboardConfigDir = Paths.get(WindowManager.getDefault().getRole());
		Path absolutePath = configFolder.resolve(currentDashboardConfigDir);
		File homeDirectoryFile = absolutePath.toFile();
		Path dataPath = new File(homeDirectoryFile, "panelIndex.dat").toPath();
		return dataPath;
	}

}
