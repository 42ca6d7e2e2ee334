// Stand-in for hec.io.ParseableDSSIdentifier of the outside data library: a record identifier written to and read from text.
package hec.io;

import hec.heclib.util.HecTime;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Written as lines DSSIdentifierBegin, FileName:, DSSPath:, StartTime:, EndTime:,
 * DSSIdentifierEnd; read() takes the lines up to the end line, the begin line being optional.
 */
public class ParseableDSSIdentifier extends DSSIdentifier implements rma.stats.Parseable {
	public ParseableDSSIdentifier() {
	}

	public void write(BufferedWriter writer) {
		try {
			writer.write("DSSIdentifierBegin");
			writer.newLine();
			writer.write("FileName:" + nonNull(getFileName()));
			writer.newLine();
			writer.write("DSSPath:" + nonNull(getDSSPath()));
			writer.newLine();
			writer.write("StartTime:" + (getStartTime() == null ? "" : getStartTime().toString()));
			writer.newLine();
			writer.write("EndTime:" + (getEndTime() == null ? "" : getEndTime().toString()));
			writer.newLine();
			writer.write("DSSIdentifierEnd");
			writer.newLine();
		} catch (IOException e) {
			System.out.println("ParseableDSSIdentifier.write: " + e);
		}
	}

	public void read(BufferedReader reader) {
		try {
			String line;
			while ((line = reader.readLine()) != null && !line.trim().equals("DSSIdentifierEnd")) {
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String key = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				if (key.equals("FileName")) {
					setFileName(value);
				} else if (key.equals("DSSPath")) {
					setDSSPath(value);
				} else if (key.equals("StartTime")) {
					setStartTime(value.length() == 0 ? null : new HecTime(value));
				} else if (key.equals("EndTime")) {
					setEndTime(value.length() == 0 ? null : new HecTime(value));
				}
			}
		} catch (IOException e) {
			System.out.println("ParseableDSSIdentifier.read: " + e);
		}
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
