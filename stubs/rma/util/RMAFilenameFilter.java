// Stands in for rma.util.RMAFilenameFilter: a file chooser filter by extension ("shp", "*.gda"; "*" takes all).
package rma.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class RMAFilenameFilter extends FileFilter
{
  private final String[] _extensions;
  private final String _description;

  public RMAFilenameFilter(String extension, String description)
  {
    this(new String[] {extension}, description);
  }

  public RMAFilenameFilter(String[] extensions, String description)
  {
    _extensions = extensions;
    _description = description;
  }

  /** The extensions as given. */
  public String[] getExtensions()
  {
    return _extensions;
  }

  @Override
  public boolean accept(File f)
  {
    if (f.isDirectory())
    {
      return true;
    }
    String name = f.getName().toLowerCase();
    for (String ext : _extensions)
    {
      String e = ext.toLowerCase().replaceFirst("^\\*?\\.?", "");
      if (e.isEmpty() || e.equals("*") || name.endsWith("." + e))
      {
        return true;
      }
    }
    return false;
  }

  @Override
  public String getDescription()
  {
    return _description;
  }
}
