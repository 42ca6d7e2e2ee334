package hec.dssgui.plugins;

import java.io.File;

/**
 * The base of the viewer's import plug-ins: an import plug-in brings the given files into the
 * open record file.
 */
public abstract class ImportPlugin
{
	/** @return true when the files were imported */
	public abstract boolean importFiles(File[] filesToImport);
}
