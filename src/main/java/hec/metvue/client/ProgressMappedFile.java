/*
 * Keeps progress state in a small memory-mapped file, so any other mapping of the same file sees
 * each change at once. The layout comes from the enum ordinals: offset 0 holds the cancel flag, 1
 * the complete flag, 2 the percent, and the message fills offsets 3 through 142 of the 144-byte
 * map. The constructor resets complete, percent and message but leaves the cancel byte as it was
 * in the file.
 */
package hec.metvue.client;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class ProgressMappedFile {
   private final RandomAccessFile _file;
   private final FileChannel _fileChannel;
   private final MappedByteBuffer _buffer;
   private final String _filename;
   private static final int MESSAGELENGTH = 140;

   public ProgressMappedFile(String filename) throws FileNotFoundException, IOException {
      this._filename = filename;
      this._file = new RandomAccessFile(filename, "rw");
      this._fileChannel = this._file.getChannel();
      // The map size is the 140 message bytes plus one byte per enum constant (4), so 144 bytes.
      this._buffer = this._fileChannel.map(FileChannel.MapMode.READ_WRITE, 0L, (long)(140 + ProgressMappedFile.ByteLocation.values().length));
      this.setComplete(false);
      this.setPercentComplete(0);
      this.setMessage("");
   }

   public String getFilename() {
      return this._filename;
   }

   public void setCanceled(boolean bool) throws IOException {
      byte b;
      if (bool) {
         b = 1;
      } else {
         b = 0;
      }
      this.setByte(ProgressMappedFile.ByteLocation.Cancel.ordinal(), b);
   }

   public boolean isCanceled() throws IOException {
      return this.getByte(ProgressMappedFile.ByteLocation.Cancel.ordinal()) == 1;
   }

   public void setComplete(boolean bool) throws IOException {
      byte b;
      if (bool) {
         b = 1;
      } else {
         b = 0;
      }
      this.setByte(ProgressMappedFile.ByteLocation.Complete.ordinal(), b);
   }

   public boolean isComplete() throws IOException {
      return this.getByte(ProgressMappedFile.ByteLocation.Complete.ordinal()) == 1;
   }

   public void setPercentComplete(int percent) throws IOException {
      // The percent is stored as one signed byte: 0 to 100 round-trips unchanged, but 200 would
      // read back as -56.
      this.setByte(ProgressMappedFile.ByteLocation.Percent.ordinal(), (byte)percent);
   }

   public int getPercentComplete() throws IOException {
      return this.getByte(ProgressMappedFile.ByteLocation.Percent.ordinal());
   }

   public void setMessage(String message) throws IOException {
      // The message is encoded with the platform default charset, cut off after 140 bytes, and
      // zero-padded when shorter.
      byte[] bytes = message.getBytes();

      for(int i = 0; i < 140; ++i) {
         if (i >= bytes.length) {
            this.setByte(ProgressMappedFile.ByteLocation.Message.ordinal() + i, (byte)0);
         } else {
            this.setByte(ProgressMappedFile.ByteLocation.Message.ordinal() + i, bytes[i]);
         }
      }

   }

   public String getMessage() throws IOException {
      byte[] bytes = new byte[140];

      for(int i = 0; i < bytes.length; ++i) {
         bytes[i] = this.getByte(ProgressMappedFile.ByteLocation.Message.ordinal() + i);
      }

      // All 140 bytes are decoded, so any zero padding stays in the returned string as NUL
      // characters.
      return new String(bytes);
   }

   private byte getByte(int number) throws IOException {
      return this._buffer.get(number);
   }

   private void setByte(int number, byte b) throws IOException {
      this._buffer.put(number, b);
   }

   /**
    * Each constant's ordinal is its byte offset in the map, so reordering or inserting constants
    * changes the file layout.
    */
   private static enum ByteLocation {
      Cancel,
      Complete,
      Percent,
      Message;
   }
}
