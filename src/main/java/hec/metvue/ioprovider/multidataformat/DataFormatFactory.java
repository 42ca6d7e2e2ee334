/*
 * Keeps the process-wide list of known data format definitions and persists it as JSON in the
 * user's preferences directory. The list loads once when the class is initialized: the preferences
 * copy is read if it exists, otherwise the bundled resource is first copied there, and if the JSON
 * cannot be parsed the bundled resource is read instead. Lookups match file variables against the
 * list by variable name, while updateDataFormats replaces the list and writes it back so the next
 * start sees the edits.
 */
package hec.metvue.ioprovider.multidataformat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import hec.metvue.base.util.PreferencesDirectoryHelper;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import ucar.nc2.Variable;

public final class DataFormatFactory {

    private static final List<DataFormatDefinition> KNOWNDATAFORMATS = new ArrayList<>();
    /**
     * Must be declared before the static block, since static initializers run in text order and
     * loadFromResource reads this path and fills KNOWNDATAFORMATS.
     */
    private static final String RESOURCE_FROM_PREFERENCES = DataFormatFactory.getDataFormatDefinitionFile();
    private static final String RESOURCE = "hec/metvue/ioprovider/multidataformat/resource/SupportedDataDefinitions.json";

    static {
        DataFormatFactory.loadFromResource();
    }

    /**
     * A read failure is only logged, leaving the list empty; a null result from parsing is
     * skipped.
     */
    private static void loadFromResource() {
        try {
            final List<DataFormatDefinition> loaded = readResourcesFromFile();
            if (loaded != null) {
                DataFormatFactory.KNOWNDATAFORMATS.addAll(loaded);
            }
        } catch (IOException ex) {
            Logger.getLogger(hec.metvue.ioprovider.multidataformat.DataFormatFactory.class.getName()).log(Level.SEVERE,
                                                                                                          "Unable to initialize supported NetCDF and GRIB formats from file", ex);
        }
    }

    /**
     * A definition built from the variable here is not added to the known list.
     */
    static DataFormatDefinition getOrCreateFormatDefinition(final Variable variable) {
        DataFormatDefinition dataFormatDefinition = getDefinitionForVariable(variable);

        if (dataFormatDefinition == null) {
            dataFormatDefinition = DataFormatDefinition.parseFromVariable(variable);
        }

        return dataFormatDefinition;
    }

    static List<DataFormatDefinition> readResourcesFromFile() throws IOException {
        InputStream inputStream;

        try {
            inputStream = new FileInputStream(RESOURCE_FROM_PREFERENCES);
        } catch (FileNotFoundException ex) {
            Logger.getLogger(hec.metvue.ioprovider.multidataformat.DataFormatFactory.class.getName()).log(Level.INFO,
                                                                                                          "No preferences file for multi-data format reader. Using default file from preferences.",
                                                                                                          ex);

            final ClassLoader classLoader = hec.metvue.ioprovider.multidataformat.DataFormatFactory.class
                    .getClassLoader();
            inputStream = classLoader
                    .getResourceAsStream("hec/metvue/ioprovider/multidataformat/resource/SupportedDataDefinitions.json");
            // If the bundled resource cannot be found, the stream is null, nothing is written, and
            // reopening the preferences path throws FileNotFoundException to the caller.
            storeToPreferences(inputStream);
            inputStream = new FileInputStream(RESOURCE_FROM_PREFERENCES);
        }

        try {
            return readDefinitionsFromFile(inputStream);
        } catch (JsonIOException | JsonSyntaxException ex) {
            Logger.getLogger(hec.metvue.ioprovider.multidataformat.DataFormatFactory.class.getName()).log(Level.SEVERE,
                                                                                                          "Invalid preferences file for multi-data format reader. Using default file from preferences.",
                                                                                                          ex);

            final ClassLoader classLoader = hec.metvue.ioprovider.multidataformat.DataFormatFactory.class
                    .getClassLoader();
            // Falls back to the bundled resource without overwriting the unparsable preferences
            // file.
            inputStream = classLoader
                    .getResourceAsStream("hec/metvue/ioprovider/multidataformat/resource/SupportedDataDefinitions.json");
            return readDefinitionsFromFile(inputStream);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    private static List<DataFormatDefinition> readDefinitionsFromFile(
            InputStream stream) throws JsonIOException, JsonSyntaxException,
            IOException {
        final Gson gson = new Gson();
        final Type listType = new TypeToken<List<DataFormatDefinition>>() {
        }.getType();
        final JsonReader jsonReader = new JsonReader(new InputStreamReader(
                stream));
        // Lenient reading accepts loosely formed JSON in hand-edited preferences files.
        jsonReader.setLenient(true);
        List<DataFormatDefinition> listFromJson = gson.fromJson(
                jsonReader, listType);
        if (stream != null) {
            stream.close();
        }
        return listFromJson;
    }

    /**
     * Returns copies so callers can edit them without changing the shared list until they pass
     * them to updateDataFormats.
     */
    public static List<DataFormatDefinition> getAllDefinitions() {

        final ArrayList<DataFormatDefinition> definitions
                = new ArrayList<>();
        DataFormatFactory.KNOWNDATAFORMATS.forEach((d)
                -> {
            definitions.add(new DataFormatDefinition(d));
        });

        return definitions;
    }

    private DataFormatFactory() {
    }

    /**
     * Returns the first match in list order, and returns the shared instance rather than a copy.
     */
    static DataFormatDefinition getDefinitionForVariable(final Variable forVariable) {
        for (final DataFormatDefinition i : KNOWNDATAFORMATS) {
            if (i.isEquivalentVariable(forVariable)) {
                return i;
            }
        }

        return null;
    }

    /**
     * With no definition given, returns the first variable that any known definition recognizes;
     * otherwise returns the first variable matching that definition, or null.
     */
    static Variable getRecognizedVariable(final List<Variable> possibleVariables,
            final DataFormatDefinition def) {
        for (final Variable variable : possibleVariables) {
            if (def == null) {
                if (getDefinitionForVariable(variable) != null) {
                    return variable;
                }
            } else if (def.isEquivalentVariable(variable)) {
                return variable;
            }
        }

        return null;
    }

    public static String WriteDefaultResourceString() {
        final GsonBuilder gsonBuilder = new GsonBuilder().setPrettyPrinting();
        final Gson gson = gsonBuilder.create();

        return gson.toJson(KNOWNDATAFORMATS);
    }

    public static void updateDataFormats(List<DataFormatDefinition> definitions) throws IOException {
        DataFormatFactory.KNOWNDATAFORMATS.clear();
        DataFormatFactory.KNOWNDATAFORMATS.addAll(definitions);

        final String writeDefaultResourceString = WriteDefaultResourceString();
        // Both this write and the later read use the platform default charset.
        storeToPreferences(new ByteArrayInputStream(writeDefaultResourceString.getBytes()));
    }

    private static void storeToPreferences(InputStream stream) throws IOException {
        if (stream != null) {
            final Path targetPath = Paths.get(RESOURCE_FROM_PREFERENCES);
            // Creates missing parent directories so the first save succeeds; an existing file is
            // replaced.
            java.nio.file.Files.createDirectories(targetPath.getParent());
            java.nio.file.Files.copy(stream, targetPath, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static String getDataFormatDefinitionFile() {
        // The file name is appended directly, so the user directory string must already end with a
        // separator.
        return PreferencesDirectoryHelper.getUserDirectory() + "SupportedDataDefinitions.json";
    }
}
