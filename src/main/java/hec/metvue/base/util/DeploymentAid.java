package hec.metvue.base.util;

import hec.metvue.base.tin.spatialUtil.UsagePrinter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Class with a main method that copies the CMD files of the current directory into a "modified" subdirectory, with
 * relative '..' paths replaced by absolute paths based on the current directory.
 */
public class DeploymentAid {

   /**
    * Examines the CMD files in the current directory.
    *
    * Each file is confirmed at a prompt unless the option '-noprompt' is given. The options '-help' and '-?' show the
    * usage.
    *
    * @param args The command line argument.
    * @throws Exception if any error occurs
    */
   public static void main(String[] args) throws Exception {
      List<File> cmdFiles = new ArrayList<File>();
      for (File file : (new File(System.getProperty("user.dir"))).listFiles()) {
         if (file.getName().toLowerCase().endsWith(".cmd")) {
            // The check is case-insensitive and matches on the suffix, so any name ending in
            // deploymentaid.cmd is skipped too.
            if (!file.getName().toLowerCase().endsWith("deploymentaid.cmd")) {
               // Every CMD file except DeploymentAid.cmd itself.
               cmdFiles.add(file);
            }
         }
      }

      // Returns false on help or quit. The prompts may have removed entries from cmdFiles.
      if (!selectFilesToModify(args, cmdFiles)) {
         return;
      }

      for (File file : cmdFiles) {
         List<String> lines = readLines(file);
         // convertPaths rewrites the list in place. Files with no changed line are neither copied
         // nor written.
         if (convertPaths(lines)) {
            File modifiedFile = null;
            try {
               File modifiedDir = new File(file.getParentFile(), "modified");
               modifiedDir.mkdirs();
               modifiedFile = new File(modifiedDir, file.getName());
               // Without REPLACE_EXISTING the copy throws if modified already holds this name.
               // Such failures are only logged.
               java.nio.file.Files.copy(file.toPath(), modifiedFile.toPath());
            } catch (IOException ex2) {
               java.util.logging.Logger.getLogger(DeploymentAid.class.getName())
                      .log(java.util.logging.Level.SEVERE, "Unable to convert paths in file: "
                              + file.getAbsolutePath(), ex2);
            }

            // modifiedFile is set before the copy, so the converted lines are written even after a
            // logged copy failure. writeLines then replaces the copied content.
            if (null != modifiedFile) {
               writeLines(modifiedFile, lines);
            }
         }
      }
   }

   /** Parses command line arguments against the list of files to process */
   private static boolean selectFilesToModify(String[] args, List<File> cmdFiles) throws Exception {
      boolean prompt = true;

      // Process command line arguments
      for (int i = 0; i < args.length; ++i) {
         if (args[i].charAt(0) == '-') {
            // Lower-casing makes options case-insensitive, so -NOPROMPT works as well.
            switch (args[i].toLowerCase()) {
               case "-help":
               case "-?":
                  showUsage();
                  return false;

               case "-noprompt":
                  prompt = false;
                  break;

               default:
                  throw new Exception(
                          "[" + args[i] + "] option not recognized." + " Processing aborted. Use -? for help");
            }
         } else {
            // Any argument not starting with '-' is also rejected.
            throw new Exception(
                    "[" + args[i] + "] option not recognized." + " Processing aborted. Use -? for help");
         }
      }

      if (prompt) {
         // Walks backwards so remove(i) only shifts entries that were already asked about.
         for (int i = cmdFiles.size() - 1; i >= 0; --i) {
            // Discards input left from the previous answer, such as its line terminator, so the
            // next read sees a fresh reply.
            while (System.in.available() > 0) {
               System.in.read();
            }
            System.out.println();
            System.out.print("Modify " + cmdFiles.get(i).getAbsolutePath() + "?  Yes/No/Quit/All: ");
            // Only the first character of the reply counts.
            switch (System.in.read()) {
               case 'n':
               case 'N':
                  cmdFiles.remove(i);
                  break;
               case 'y':
               case 'Y':
                  // Keep the file
                  break;
               case 'q':
               case 'Q':
               case -1:
                  // End of input quits too; there is no one left to answer.
                  return false;
               case 'a':
               case 'A':
                  // Keeps this file and every file not yet asked. Files answered No stay removed.
                  return true;
               default:
                  // Ask again for the same file
                  ++i;
                  break;
            }
         }
      }
      return true;
   }  

   private static void showUsage() {
      UsagePrinter.usage("hec/metvue/base/resources/DeploymentAid.usage");
   }

   /**
    * Replaces '..' paths that follow a quote or a semicolon with paths below the current directory, and turns
    * backslashes into slashes.
    */
   private static String expandPath(String in) {
      // With user.dir C:\app, the line set P="..\bin" becomes set P="C:/app/../bin". A '..' after
      // a space or at the start of a line is left alone.
      String out = in.replace("\"..", "\"" + System.getProperty("user.dir") + "\\..");
      out = out.replace(";..", ";" + System.getProperty("user.dir") + "\\..");
      // All backslashes on the line become slashes, so a line with a backslash but no '..' still
      // counts as changed.
      return out.replace("\\", "/");

   }

   /** Returns file contents in a list where each element is a line of text from the file */
   private static List<String> readLines(File file) throws Exception {
      List<String> lines = new ArrayList<>();
      BufferedReader br = null;
      try {
         br = new BufferedReader(new FileReader(file));
         // readLine drops line terminators and writeLines adds the platform separator, so line
         // endings may change.
         for (String line = br.readLine(); line != null; line = br.readLine()) {
            lines.add(line);
         }
      } catch (Exception ex) {
         throw new Exception("Error processing file" + file.toString()
                 + ". Original error is: " + ex.getMessage(), ex);
      } finally {
         try {
            if (null != br) {
               br.close();
            }
         } catch (Exception ex) { /* do nothing */ }
      }
      return lines;
   }

   /** Modifies the file contents to change relative '..' paths to equivalent absolute paths */
   private static boolean convertPaths(List<String> lines) {
      boolean changed = false;
      for (int i = 0; i < lines.size(); ++i) {
         String newLine = expandPath(lines.get(i));
         if (!newLine.equals(lines.get(i))) {
            // Same effect as lines.set(i, newLine).
            lines.remove(i);
            lines.add(i, newLine);
            changed = true;
         }
      }
      return changed;
   }

   /** Overwrites the given file with the given lines of text */
   private static void writeLines(File file, List<String> lines) throws Exception {
      BufferedWriter bw = null;
      try {
         // FileWriter truncates the file and uses the platform default charset, as FileReader does
         // when reading.
         bw = new BufferedWriter(new FileWriter(file));
         for (String line : lines) {
            bw.write(line);
            bw.newLine();
         }
      } catch (Exception ex) {
         throw new Exception("Error writing file" + file.toString()
                 + ". Original error is: " + ex.getMessage(), ex);
      } finally {
         try {
            if (null != bw) {
               bw.close();
            }
         } catch (Exception ex) { /* do nothing */ }
      }
   }
}
