/*
 * Redirects System.out or System.err into a NetBeans output tab. The constructor replaces the
 * chosen stream with an autoflushing PrintStream on a pipe. It then starts a thread that reads the
 * other end of the pipe and writes each chunk to the tab named by the label.
 */
package hec.metvue.nb.helpers;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;

import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;

public class OutputRedirector implements Runnable {

    public enum OutputChoice { stdout, stderr }

    String label;
    OutputRedirector.OutputChoice choice;
    PipedInputStream pipeIn;
    PipedOutputStream pipeOut;
    PrintStream printStream;
    boolean javaVersionSeen = false;
    boolean unknownVersionSeen = false;

    public OutputRedirector(OutputChoice choice, String label) {
        this.choice = choice;
        this.label = label;
        try {
            this.pipeIn = new PipedInputStream();
            this.pipeOut = new PipedOutputStream(pipeIn);
            this.printStream = new PrintStream(pipeOut, true);
            if (this.choice == OutputChoice.stdout) {
                System.setOut(printStream);
            } else {
                System.setErr(printStream);
            }
        } catch (IOException ioe) {
            // Pipe setup failure is rethrown unchecked, so no redirect thread is started.
            throw new IllegalArgumentException(ioe);
        }
        Thread t = new Thread(this);
        t.setName("Piping output to " + label);
        t.start();
    }

    @Override
    public void run() {
        InputOutput io = null;
        try {
            // Passing false reuses an existing tab with this label rather than opening a new one.
            io = IOProvider.getDefault().getIO(label, false);
            io.select();
            byte[] charArray = new byte[8192];

            while (true) {
                int bytesRed = 0;
                try {
                    bytesRed = pipeIn.read(charArray);
                } catch (IOException ioe) {
                    // A failed read is retried after a 1 ms pause; an interrupt during that sleep
                    // ends the loop through the outer catch.
                    Thread.sleep(1);
                    continue;
                }
                if (bytesRed <= 0) {
                    continue;
                }
                // Selecting the tab again brings it back if the user closed it.
                if (io.isClosed()) {
                    io.select();
                }
                // Filtering works per read chunk, not per line: a version message is dropped after
                // its first appearance only when it begins a chunk.
                String line = new String(charArray, 0, bytesRed);
                // the java version messages are shown only once
                if (line.startsWith("Java Version is")) {
                    if (javaVersionSeen) {
                        continue;
                    } else {
                        javaVersionSeen = true;
                    }
                }
                if (line.startsWith("getJavaVersion: unknown version type")) {
                    if (unknownVersionSeen) {
                        continue;
                    } else {
                        unknownVersionSeen = true;
                    }
                }
                io.getOut().write(new String(charArray, 0, bytesRed));
            }
        } catch (Exception e) {
            // any failure ends the piping
        } finally {
            // Any exit closes the tab's writer and both pipe ends.
            if (io != null) {
                io.getOut().close();
            }
            try {
                pipeIn.close();
                pipeOut.close();
            } catch (IOException ex2) {
            }
        }
    }
}
