/*
 * Adapts the inherited progress-file checks to the names the server task calls. Reading completion
 * passes an IOException on to the caller. Reading the cancel request turns an IOException into
 * false, so the task keeps running.
 */
package hec.metvue.client;

import java.io.IOException;

/**
 * The server's side of a progress file: the task writes its progress and polls the file for the
 * client's cancel request.
 */
public class MappedProgressFile extends ProgressMappedFile {

   public MappedProgressFile(String filename) throws IOException {
      super(filename);
   }

   /**
    * @return true when the file is marked complete
    */
   public boolean adapterIsCompleteProcessing() throws IOException {
      return isComplete();
   }

   /**
    * @return true when the client asked to cancel; false when the file cannot be read
    */
   public boolean adapterIsCancelled() {
      try {
         return isCanceled();
      } catch (IOException e) {
         return false;
      }
   }
}
