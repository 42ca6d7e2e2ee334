/*
 * Loads plot line style settings from a sequence of sources and sends writes to a user preference
 * file. readFile first reads the default file bundled under hec/gfx2d, then one bundled in the
 * running client app's package, then the preference files at locations 3 down to 0. Each source is
 * handed to the inherited readFile(reader, location).
 */
package hec.model;

import hec.client.ClientApp;
import hec.gfx2d.DataTypeFactory;
import hec.lang.ClientAppCheck;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Use this class to access the plot properties used by HEC.
 *
 */
public class HecDataTypeFactory extends DataTypeFactory {

    protected BufferedWriter getFileWriter() {
        BufferedWriter writer = null;
        PreferencesManager.getFileName(1,
                "defaultLineStyles.config");
        // Saved styles always go to preference location 1, regardless of the location they were
        // read from.
        writer = PreferencesManager.getBufferedWriter(1,
                "defaultLineStyles.config");
        return writer;

    }

    @Override
    public String getFileName() {
        return PreferencesManager.getFileName("defaultLineStyles.config");
    }

    /**
     * Reads the contents of the flat file used to store the config information.
     *
     */
    protected boolean readFile() {
        BufferedReader reader = null;
        String jarFile = "hec/gfx2d/defaultLineStyles.config";
        // Uses the system class loader, so the resource is found only on the system class path. A
        // missing resource is logged, and the remaining sources are still read.
        InputStream is = ClassLoader.getSystemResourceAsStream(jarFile);
        if (is != null) {
            try {
                reader = new BufferedReader(new InputStreamReader(is));
                readFile(reader, 3);
            } catch (Exception e) {
                System.out.println("readFile: Error reading File in Jars:"
                        + jarFile + " " + e);
            }
        } else { // could not find file
            System.out.println("readFile: File Not Found in Jars:" + jarFile);
        }

        if (ClientAppCheck.haveClientApp()) {
            // load app specific plot line styles from the application's package
            String clsName = ClientApp.app().getClass().getName();
            // The package is the class name up to its last dot, so an app class a.b.App gives
            // a/b/defaultLineStyles.config. A class name with no dot is used whole, giving
            // App/defaultLineStyles.config.
            int idx = clsName.lastIndexOf('.');
            String pkgName = clsName;
            if (idx > -1) {
                pkgName = clsName.substring(0, idx);
            }

            String appJarFile = pkgName;
            appJarFile = appJarFile.replace('.', '/');
            appJarFile = appJarFile.concat("/defaultLineStyles.config");
            is = ClassLoader.getSystemResourceAsStream(appJarFile);

            if (is != null) {
                System.out.println("loading app specific plot line styles from "
                        + appJarFile);
                try {
                    reader = new BufferedReader(new InputStreamReader(is));
                    readFile(reader, 3);
                } catch (Exception e) {
                    System.out.println("readFile: Error reading File in Jars:"
                            + appJarFile + " " + e);
                }
            }
        }

        String plotLinesFile = PreferencesManager
                .getFileName("defaultLineStyles.config");

        for (int loc = 3; loc >= 0; loc--) {
            plotLinesFile = PreferencesManager.getFileName(loc,
                    "defaultLineStyles.config");
            if (_debug) {
                System.out.println("readFile:attempting to read "
                        + plotLinesFile);
            }
            try {
                reader = PreferencesManager.getBufferedReader(loc,
                        "defaultLineStyles.config");
            } catch (Exception e) {
                continue;
            }
            readFile(reader, loc);
        }

        // Always true, even when none of the sources could be read.
        return true;
    }
}
