package hec.metvue.base.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PreferencesDirectoryHelper {

   private static final String versionResource =
           "hec/metvue/base/resources/versionNumber.txt";
   // Key used to access version number for this version from versionNumber.txt
   private static final String versionKey = "versionNumber";
   // Stores this app version for building userDirectory
   private static String versionNumber = null;
   private static String userDirectory = null;

   /**
    * Returns the current version number for unique preferences directories
    *
    * @return The version number
    */
   public static String getVersionNumber() {
      // The value is cached only once found. While it stays null, the resource is read again on
      // each call.
      if (versionNumber == null) {
         InputStream versionIS = PreferencesDirectoryHelper.class.getClassLoader().getResourceAsStream(versionResource);
         try (BufferedReader br = new BufferedReader(new InputStreamReader(versionIS))) {
            while (br.ready()) {
               String line = br.readLine();
               // startsWith also matches longer keys that begin with versionNumber. The text after
               // the first '=' up to any second one is taken, so versionNumber=3.1 gives 3.1. A
               // later matching line overrides an earlier one, and a line without '=' throws
               // ArrayIndexOutOfBoundsException.
               if (line.startsWith(versionKey)) {
                  versionNumber = line.split("=")[1];
               }
            }
         } catch (IOException ex) {
            Logger.getLogger(PreferencesDirectoryHelper.class.getName()).log(Level.SEVERE, "Unable to retrieve version number.", ex);
         }
      }
      return versionNumber;
   }
   
   /** Returns the user directory, taken from netbeans.user if set, else built below APPDATA or user.dir */
   public static String getUserDirectory() {
      // Recomputed on every call. netbeans.user takes precedence over APPDATA and user.dir.
      userDirectory = System.getProperty("netbeans.user");
      if (userDirectory == null) {
         String appDataDir = System.getenv("APPDATA");
         if (appDataDir == null) {
            appDataDir = System.getProperty("user.dir");
         }
         // If no version number was found, the text null becomes part of the path.
         userDirectory = appDataDir + "/HEC/HEC-MetVue/" + getVersionNumber() + "/user/";
      } else { // netbeans.user is set.
         // Keeps the result ending in a slash, like the built path.
         userDirectory += "/";
      }
      return userDirectory;
   }

}
