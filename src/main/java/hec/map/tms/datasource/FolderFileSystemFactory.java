/*
 * Default factory that reads tiles straight from a folder on disk: paths are resolved against a
 * root, exists accepts only regular files, and open returns a plain file stream.
 */
package hec.map.tms.datasource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The default file system factory: a tiled set is a folder, or the folder of the given file.
 */
class FolderFileSystemFactory extends FileSystemFactory
{
	public FileSystem createFileSystem(File source)
	{
		// For a file such as the XML description, the root is its absolute parent folder;
		// getAbsoluteFile keeps getParentFile from returning null for a bare file name.
		final File root = source.isDirectory() ? source : source.getAbsoluteFile().getParentFile();
		return new FileSystem()
		{
			public boolean exists(String path)
			{
				return new File(root,path).isFile();
			}

			public InputStream open(String path) throws IOException
			{
				return new FileInputStream(new File(root,path));
			}

			public void close()
			{
			}
		};
	}

	public boolean accept(File source)
	{
		// Accepts any file or folder that exists.
		return source.isDirectory() || source.isFile();
	}
}
