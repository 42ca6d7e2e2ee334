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
      System.setProperty("user.dir", dir.toString());
      try {
         DeploymentAid.main(new String[] {"-noprompt"});
      } finally {
         System.setProperty("user.dir", userDir);
      }
      Path modified = dir.resolve("modified");
      assertEquals(List.of("set CP=\"" + dir + "/../lib/a.jar;" + dir + "/../lib/b.jar\"", "echo done"),
              Files.readAllLines(modified.resolve("run.cmd")));
      assertFalse(Files.exists(modified.resolve("plain.cmd")));
      assertFalse(Files.exists(modified.resolve("DeploymentAid.cmd")));
   }
}
