/*
 * Runs the deployment aid in a temporary folder that stands in as the working directory. It checks
 * which cmd files are rewritten into the modified subfolder, first with no prompt and then with a
 * prompt that meets end of input.
 */
package hec.metvue.base.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeploymentAidTest {

   @Test
   void rewritesRelativePathsOfCmdFiles(@TempDir Path dir) throws Exception {
      Files.write(dir.resolve("run.cmd"), List.of("set CP=\"..\\lib\\a.jar;..\\lib\\b.jar\"", "echo done"));
      Files.write(dir.resolve("plain.cmd"), List.of("echo nothing relative"));
      Files.write(dir.resolve("DeploymentAid.cmd"), List.of("java -cp \"..\\lib\" DeploymentAid"));
      String userDir = System.getProperty("user.dir");
      // user.dir is restored in finally, so later tests see the real working directory even if
      // main throws.
      System.setProperty("user.dir", dir.toString());
      try {
         DeploymentAid.main(new String[] {"-noprompt"});
      } finally {
         System.setProperty("user.dir", userDir);
      }
      Path modified = dir.resolve("modified");
      // Relative backslash paths become the folder's path joined with forward slashes; lines with
      // nothing relative are kept as they were.
      assertEquals(List.of("set CP=\"" + dir + "/../lib/a.jar;" + dir + "/../lib/b.jar\"", "echo done"),
              Files.readAllLines(modified.resolve("run.cmd")));
      assertFalse(Files.exists(modified.resolve("plain.cmd")));
      assertFalse(Files.exists(modified.resolve("DeploymentAid.cmd")));
   }

   @Test
   void endOfInputQuitsThePrompt(@TempDir Path dir) throws Exception {
      Files.write(dir.resolve("run.cmd"), List.of("set CP=\"..\\lib\""));
      String userDir = System.getProperty("user.dir");
      java.io.InputStream in = System.in;
      System.setProperty("user.dir", dir.toString());
      // An empty stdin makes the prompt read end of input at once, so nothing is written.
      System.setIn(new java.io.ByteArrayInputStream(new byte[0]));
      try {
         DeploymentAid.main(new String[0]);
      } finally {
         System.setIn(in);
         System.setProperty("user.dir", userDir);
      }
      assertFalse(Files.exists(dir.resolve("modified").resolve("run.cmd")));
   }
}
