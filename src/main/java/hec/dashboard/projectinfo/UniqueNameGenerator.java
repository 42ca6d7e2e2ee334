/*
 * Hands out numbered names per base name, such as "Plot 1" and then "Plot 2", and keeps the next
 * index for each base name in a JSON file in the project home directory so that counting continues
 * across sessions. The first call loads the file into a static map. Every later call works from
 * that map in memory and rewrites the whole file after each increment.
 */
package hec.dashboard.projectinfo;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import hec.dashboard.iface.ProjectInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UniqueNameGenerator {
    private static final Logger LOGGER = Logger.getLogger(UniqueNameGenerator.class.getName());

    /**
     * Stays null until the first call, then holds the next index for each base name in the current
     * session.
     */
    static Map<String, Integer> nameToIndexMap = null;

    public static String getNextUniqueNameIndex(String baseName) {
        if(nameToIndexMap == null){
            nameToIndexMap = createMap();
        }
        if (nameToIndexMap == null) {
            return "";
        }

        // Example: the first request for "Plot" finds no entry, so idx is 1 and the method returns
        // "Plot 1" and stores 2. The next request returns "Plot 2".
        Integer idx = nameToIndexMap.get(baseName);
        idx = idx != null ? idx : 1;
        String uniqueName = baseName + " " + idx;

        nameToIndexMap.put(baseName, idx + 1);
        ObjectMapper mapper = new ObjectMapper();

        // The second call replaces the first, so type names are written for non-final types. The
        // HashMap is therefore wrapped with its class name, while final Integer values are written
        // as plain numbers.
        mapper.enableDefaultTyping(); // default to using DefaultTyping.OBJECT_AND_NON_CONCRETE
        mapper.enableDefaultTyping(ObjectMapper.DefaultTyping.NON_FINAL);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker()
                .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withFieldVisibility(JsonAutoDetect.Visibility.ANY) );

        Path path = createDataPath();

        try {
            // The writer below opens with CREATE only and does not truncate, so the old file is
            // deleted first to keep a shorter write from leaving old bytes behind. A failed delete
            // is only logged, and the write still runs.
            Files.deleteIfExists(path.toAbsolutePath());
        }
        catch(IOException ex){
            LOGGER.log(Level.INFO, "Unable to delete path: " + path.toAbsolutePath(),ex);
        }
        try (BufferedWriter buffer = Files.newBufferedWriter(path.toAbsolutePath(),StandardOpenOption.CREATE)) {
           mapper.writerWithDefaultPrettyPrinter().writeValue(buffer, nameToIndexMap);
        }
        catch(IOException ioe){
            // The map in memory has already been advanced, so the name returned below stays unique
            // for this session even when saving fails.
            LOGGER.log(Level.WARNING,"Unable to save unique index data",ioe);
        }

        return uniqueName;
    }


    /**
     * Returns an empty map when the file is missing, unreadable or not shaped as expected, and
     * counting then starts again at 1.
     */
    private static Map<String, Integer> createMap() {
        Map<String, Integer> map = null;

        Path path = createDataPath();

        if(path.toFile().exists()){
            ObjectMapper mapper = new ObjectMapper();

            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            mapper.setVisibilityChecker(mapper.getSerializationConfig().getDefaultVisibilityChecker()
                .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withFieldVisibility(JsonAutoDetect.Visibility.ANY) );

            try {
                JsonNode root = mapper.readTree(path.toFile());
                // the stored map is written with a leading type name: ["java.util.HashMap", {...}]
                if (root != null && root.isArray() && root.size() == 2) {
                    root = root.get(1);
                }
                // This check also accepts a plain JSON object written without the type wrapper.
                if (root != null && root.isObject()) {
                    map = mapper.convertValue(root, new TypeReference<HashMap<String, Integer>>() {});
                }
            }
            catch (Exception e) {
                // unreadable data falls back to an empty map below
            }

            if(map == null){
                map = new HashMap<>();
            }
        }
        else{
            map = new HashMap<>();
        }

        return map;
    }


  /**
   * The ProjectInfo is fixed when ProjectInfoUtility loads, but the home directory is read on each
   * call, so a changed home directory also changes which file is used.
   */
  private static Path createDataPath(){
    ProjectInfo projectInfo = ProjectInfoUtility.getProjectInfo();
    String homeDirectory = projectInfo.getHomeDirectory();
    File homeDirectoryFile = new File(homeDirectory);
    Path dataPath = new File(homeDirectoryFile, "panelIndex.dat").toPath();
    return dataPath;
  }

}
