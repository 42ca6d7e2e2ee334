/*
 * Lets tiles be read by a relative path without knowing where the set is stored; close releases
 * whatever the store holds.
 */
package hec.map.tms.datasource;

import java.io.IOException;
import java.io.InputStream;

/**
 * The files of a tiled set, by path relative to the set's root.
 */
public interface FileSystem
{
	boolean exists(String path);

	InputStream open(String path) throws IOException;

	void close() throws IOException;
}
