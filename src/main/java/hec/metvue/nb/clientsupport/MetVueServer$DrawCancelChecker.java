/*
 * Polls the first eight bytes of a memory-mapped file, read as a long counter, until the counter
 * reaches a threshold or the checker is stopped. On reaching it, the threshold is written into the
 * first slot of the shared latestStamp array, which is how the caller sees the wait ended; a stop
 * leaves that slot untouched. For example, with threshold 5 the loop keeps polling while the file
 * holds 3 and sets latestStamp[0] to 5 once it holds 5 or more.
 */
package hec.metvue.nb.clientsupport;

import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.logging.Level;
import java.util.logging.Logger;

class MetVueServer$DrawCancelChecker
implements Runnable {
    boolean cancelled;
    String filePath;
    Long[] latestStamp;
    long threshold;
    final MetVueServer server;

    private MetVueServer$DrawCancelChecker(MetVueServer server, String filePath, Long[] latestStamp, long threshold) {
        this.server = server;
        this.cancelled = false;
        this.filePath = filePath;
        this.latestStamp = latestStamp;
        this.threshold = threshold;
    }

    @Override
    public void run() {
        try (RandomAccessFile raf = new RandomAccessFile(this.filePath, "rw")) {
            // A read-write mapping of the first eight bytes reads the file's current contents on
            // every getLong; if the file is shorter, mapping extends it to eight bytes.
            MappedByteBuffer byteBuf = raf.getChannel().map(FileChannel.MapMode.READ_WRITE, 0L, 8L);
            while (!this.cancelled) {
                if (byteBuf.getLong(0) >= this.threshold) {
                    this.latestStamp[0] = this.threshold;
                    break;
                }
                synchronized (byteBuf) {
                    // Waits at most one millisecond per pass, and nothing else can notify this
                    // local buffer, so this acts as a short pause between reads.
                    byteBuf.wait(1L);
                }
            }
        }
        catch (Exception ex) {
            Logger.getLogger(MetVueServer.class.getName()).log(Level.FINE, "Error in draw cancel file checking", ex);
        }
        // Cleared on every exit, including errors, so a later run of this instance starts
        // uncancelled.
        this.cancelled = false;
    }

    private void stop() {
        this.cancelled = true;
    }

    static void _access$300(MetVueServer$DrawCancelChecker checker) {
        checker.stop();
    }

    // extra parameter lets the server reach the private constructor
    MetVueServer$DrawCancelChecker(MetVueServer server, String filePath, Long[] latestStamp, long threshold, MetVueServer$1 accessMarker) {
        this(server, filePath, latestStamp, threshold);
    }
}
