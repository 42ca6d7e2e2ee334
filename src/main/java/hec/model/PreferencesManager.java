/*
 * Resolves preference file names from a location number and a file name, then opens, reads or
 * writes those files. The location picks a directory from system properties and every method goes
 * through getFileName. Failures are printed and reported by a null or false result rather than
 * thrown, except in getBufferedReader.
 */
package hec.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Preference files, by location: 0 the user's (~/.hec), 1 the working directory's, 2 the
 * application's (config in the working directory), 3 the system's (lib of the java home).
 * Readers of several locations read 3 first, so that 0 wins.
 */
public class PreferencesManager {

  private static File getDirectory(int location) {
    switch (location) {
      case 1:
        return new File(System.getProperty("user.dir"));
      case 2:
        return new File(System.getProperty("user.dir"), "config");
      case 3:
        return new File(System.getProperty("java.home"), "lib");
      // Location 0 and any number not listed fall to the user's .hec directory.
      default:
        return new File(System.getProperty("user.home"), ".hec");
    }
  }

  public static String getFileName(int location, String name) {
    return new File(getDirectory(location), name).getPath();
  }

  /** @return the user's file of the name */
  public static String getFileName(String name) {
    return getFileName(0, name);
  }

  /**
   * Unlike the other methods, a missing file is thrown as FileNotFoundException instead of being
   * reported by null.
   */
  public static BufferedReader getBufferedReader(int location, String name) throws FileNotFoundException {
    return new BufferedReader(new FileReader(getFileName(location, name)));
  }

  /** @return a writer of the file, or null when it can't be made */
  public static BufferedWriter getBufferedWriter(int location, String name) {
    File file = new File(getFileName(location, name));
    // The directory may not exist yet, e.g. on a first write to ~/.hec, so it is made before the
    // file is opened; its result is not checked, and a failure shows up as the IOException below.
    file.getParentFile().mkdirs();
    try {
      return new BufferedWriter(new FileWriter(file));
    } catch (IOException e) {
      System.out.println("PreferencesManager: can't write " + file + " " + e);
      return null;
    }
  }

  /** @return the properties of the file, or null when there is no file */
  public static Properties getProperties(int location, String name) {
    File file = new File(getFileName(location, name));
    // A missing file and an unreadable one both give null, so callers can't tell them apart.
    if (!file.exists()) {
      return null;
    }
    Properties props = new Properties();
    try (InputStream in = new FileInputStream(file)) {
      props.load(in);
    } catch (IOException e) {
      System.out.println("PreferencesManager: can't read " + file + " " + e);
      return null;
    }
    return props;
  }

  public static boolean setProperties(int location, String name, Properties props, String header) {
    File file = new File(getFileName(location, name));
    file.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(file)) {
      // Properties.store writes the header as a comment line before the entries; the file is
      // replaced, not appended to.
      props.store(out, header);
      return true;
    } catch (IOException e) {
      System.out.println("PreferencesManager: can't write " + file + " " + e);
      return false;
    }
  }
}
