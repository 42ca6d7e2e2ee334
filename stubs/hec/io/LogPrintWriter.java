// Stand-in for hec.io.LogPrintWriter of the outside data library: a writer appending to a log file.
package hec.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends to the log file dir/name.log, or to one file a day, dir/name_yyyyMMdd.log, for the
 * period "dy". A log that can't be opened writes to the console.
 */
public class LogPrintWriter extends PrintWriter {
	/**
	 * @param echo also write to the console
	 * @param autoFlush flush on every println
	 */
	public LogPrintWriter(String dir, String name, String period, boolean echo, boolean autoFlush) {
		super(open(dir, name, period, echo), autoFlush);
	}

	private static OutputStream open(String dir, String name, String period, boolean echo) {
		String suffix = "dy".equalsIgnoreCase(period) ? "_" + new SimpleDateFormat("yyyyMMdd").format(new Date()) : "";
		File file = new File(dir, name + suffix + ".log");
		file.getAbsoluteFile().getParentFile().mkdirs();
		final OutputStream log;
		try {
			log = new FileOutputStream(file, true);
		} catch (FileNotFoundException e) {
			System.out.println("LogPrintWriter: can't open " + file + ": " + e);
			return System.out;
		}
		if (!echo) {
			return log;
		}
		return new OutputStream() {
			@Override
			public void write(int b) throws java.io.IOException {
				log.write(b);
				System.out.write(b);
			}

			@Override
			public void flush() throws java.io.IOException {
				log.flush();
				System.out.flush();
			}

			@Override
			public void close() throws java.io.IOException {
				log.close();
			}
		};
	}
}
