// Stand-in for hec.io.Console of the outside data library: the application's console, which keeps what is printed.
package hec.io;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

/** Once created, copies what is printed to System.out and System.err; the text is kept for showing. */
public class Console {
	private static Console _console;
	private final ByteArrayOutputStream _text = new ByteArrayOutputStream();

	private Console() {
		System.setOut(new PrintStream(tee(System.out), true));
		System.setErr(new PrintStream(tee(System.err), true));
	}

	/** The console, created on the first call. */
	public static synchronized Console getConsole() {
		if (_console == null) {
			_console = new Console();
		}
		return _console;
	}

	private OutputStream tee(final PrintStream original) {
		return new OutputStream() {
			@Override
			public void write(int b) {
				original.write(b);
				synchronized (_text) {
					_text.write(b);
				}
			}

			@Override
			public void flush() {
				original.flush();
			}
		};
	}

	@Override
	public String toString() {
		synchronized (_text) {
			return _text.toString();
		}
	}
}
