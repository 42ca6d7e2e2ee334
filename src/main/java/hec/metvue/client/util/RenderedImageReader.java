/*
 * Reads an image from a file whose header and trailer stamps show when a complete copy is present,
 * polling until the stamp the caller asks for appears. The header and trailer are read through
 * memory-mapped views. The image bytes are then copied out and decoded with ImageIO.
 */
package hec.metvue.client.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class RenderedImageReader {

    /**
     * The mapped file holds a stamp (8 bytes), the image size (8 bytes), the image bytes
     * and a trailing stamp (8 bytes).
     *
     * @return returns null if not found within 1 second or cancelled; otherwise image
     */
    public static BufferedImage readImageFromMappedFile(String filename, long expectedStamp, AtomicBoolean cancelled) {
        BufferedImage retval = null;
        try {
            try (RandomAccessFile file = new RandomAccessFile(filename, "r")) {
                FileChannel fileChannel = file.getChannel();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                long stamp = 0;
                long lastStamp = 0;
                long size = 0;
                long startSearch = System.currentTimeMillis();
                // Polls until the header stamp reaches expectedStamp and equals the trailing
                // stamp, which means the bytes between them are complete; cancellation ends the
                // poll early.
                while ((stamp < expectedStamp || stamp != lastStamp) 
                    && (!cancelled.get())) {
                    fileChannel = file.getChannel();
                    stamp = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, 8).getLong();
                    size = fileChannel.map(FileChannel.MapMode.READ_ONLY, 8, 8).getLong();
                    // A negative size cannot locate the trailer, so the header is read again.
                    if (size < 0) {
                        continue;
                    }

                    // The trailer sits after the 16 header bytes and the size image bytes; for a
                    // size of 1000 it is read at offset 1016.
                    lastStamp = fileChannel.map(FileChannel.MapMode.READ_ONLY, 16 + size, 8).getLong();
                    // Returns null once a second has passed without the header showing
                    // expectedStamp.
                    if (stamp != expectedStamp && (System.currentTimeMillis() - startSearch) > 1000) {
                        return retval;
                    }
                }
                // Cancellation or a newer matching stamp can also end the loop, so the image is
                // decoded only when both stamps equal expectedStamp.
                if (stamp == expectedStamp && lastStamp == expectedStamp) {
                    fileChannel.transferTo(16, size, Channels.newChannel(baos));
                    retval = ImageIO.read(new ByteArrayInputStream(baos.toByteArray()));
                }
            }
        } catch (IOException ex) {
            // Read failures are logged at FINE and yield null, the same result as a timeout.
            Logger.getLogger(RenderedImageReader.class.getName()).log(Level.FINE, "unable to read image from mapped file", ex);
        }
        return retval;
    }
    
    /**
     * The class has static methods only and is not meant to be instantiated.
     */
    private RenderedImageReader() {
    }
}
