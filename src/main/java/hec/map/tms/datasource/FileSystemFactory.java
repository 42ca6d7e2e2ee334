/*
 * Abstract factory for FileSystem objects over a source File, with a lazily created shared default
 * that is a FolderFileSystemFactory.
 */
package hec.map.tms.datasource;

import java.io.File;

public abstract class FileSystemFactory
{
  private static FileSystemFactory defaultFactory = null;

  public abstract FileSystem createFileSystem(File source);

  public abstract boolean accept(File source);

  public static FileSystemFactory getDefault()
  {
    if (defaultFactory == null) {
      defaultFactory = new FolderFileSystemFactory();
    }
    return defaultFactory;
  }
}
