/*
 * Reads a text resource through the class loader and copies it line by line to standard output.
 * When the resource is missing or cannot be read, it prints a one-line message naming the resource
 * instead.
 */
package hec.metvue.base.tin.spatialUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Prints the usage text of a command line program, read from a resource on the class path.
 */
public class UsagePrinter {

   /**
    * Prints the usage text to standard output.
    *
    * @param resource the path of the usage text on the class path, e.g. "hec/metvue/base/resources/DeploymentAid.usage"
    */
   public static void usage(String resource) {
      // The class loader resolves the path from the class path root, so the path takes no leading
      // slash.
      InputStream in = UsagePrinter.class.getClassLoader().getResourceAsStream(resource);
      if (in == null) {
         System.out.println("No usage available: " + resource);
         return;
      }
      // Try-with-resources closes the reader, and with it the stream, both on a normal end and on
      // a read failure. Lines are decoded as UTF-8 whatever the platform default is.
      try (BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
         for (String line = br.readLine(); line != null; line = br.readLine()) {
            System.out.println(line);
         }
      } catch (IOException ex) {
         System.out.println("Unable to read usage: " + resource);
      }
   }
}
