/*
 * Passes every character on to the underlying writer and also appends it to a StringBuilder.
 * setWriter swaps the destination, and reprintMessages replays the whole copy onto the current
 * destination. All of these hold PrintWriter's lock, so a replay cannot interleave with a write.
 */
package hec.metvue.base.util;

import java.io.PrintWriter;
import java.io.Writer;

/**
 * A print writer that keeps a copy of what it writes, so the log can be printed again on another
 * writer (for example when the output window of a log is opened anew).
 */
public class CachedLogWriter extends PrintWriter {

    private final StringBuilder _cache = new StringBuilder();
    private Writer _target;

    public CachedLogWriter(Writer target) {
        super(target, true);
        _target = target;
    }

    @Override
    public void write(char[] buf, int off, int len) {
        synchronized (lock) {
            _cache.append(buf, off, len);
            super.write(buf, off, len);
        }
    }

    @Override
    public void write(String s, int off, int len) {
        synchronized (lock) {
            // StringBuilder.append takes an end index, not a length, hence off + len.
            _cache.append(s, off, off + len);
            super.write(s, off, len);
        }
    }

    @Override
    public void write(int c) {
        synchronized (lock) {
            _cache.append((char) c);
            super.write(c);
        }
    }

    @Override
    public void println() {
        synchronized (lock) {
            // Goes through write(String), which reaches the overridden write(String, int, int), so
            // the line separator is cached too.
            write(System.lineSeparator());
            flush();
        }
    }

    /**
     * Sends what follows to another writer.
     */
    public void setWriter(Writer target) {
        synchronized (lock) {
            flush();
            _target = target;
            // out is PrintWriter's own destination. _target is kept separately so that
            // reprintMessages can reach the current writer.
            out = target;
        }
    }

    /**
     * Writes everything written so far to the current writer again.
     */
    public void reprintMessages() {
        synchronized (lock) {
            try {
                // Writes to the target directly, bypassing the overridden writes, so a replay is
                // not cached a second time.
                _target.write(_cache.toString());
                _target.flush();
            } catch (java.io.IOException e) {
                // A failed replay only sets the error flag that checkError reports.
                setError();
            }
        }
    }

    public void clearCachedLog() {
        synchronized (lock) {
            _cache.setLength(0);
        }
    }
}
