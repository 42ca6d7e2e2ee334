/*
 * Text field with a file-chooser action for picking a single .shp map file. The chooser starts
 * from the current text or from fallback directories, and an approved choice is written back as an
 * absolute path.
 */
package hec.metvue.client.rtsplugin.dialogs;

import hec.gui.AbstractFileChooserField;

import hec2.rts.client.RTS;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.PlainDocument;

public class ShapeChooserField extends AbstractFileChooserField
{

    public ShapeChooserField()
    {
    	setDocument(new PlainDocument());
    }
 	
    public boolean displayFileChooserDialog()
    {
		JFileChooser fc = new JFileChooser();

		String startDir = getText();
		// An empty field falls back to the current project's workspace path, then to the CWMS
		// home, then to an empty string.
		if (startDir == null || startDir.isEmpty())
		{
		    startDir = hec2.rts.client.RTS.getRtsFrame().getCurrentProject().getWorkspacePath();
		    if (startDir == null)
		    {
			startDir = RTS.getRTS().getCwmsHome();
		    }
		    if (startDir == null)
		    {
			startDir = "";
		    }
		}
		fc.setCurrentDirectory(new File(startDir));
		fc.setMultiSelectionEnabled(false);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

		fc.setFileFilter(new FileFilter()
		{
			@Override
			public boolean accept(File f)
			{
			    // Directories pass so the user can navigate. The extension test ignores case, so
			    // Rivers.SHP is listed.
			    return f.isDirectory() ||
				   f.getName().toLowerCase().endsWith(".shp");
			}

			@Override
			public String getDescription()
			{
			    return "Map Files (*.shp)";
			}
		});

		// Returns true and replaces the text only when the user approves a file; cancelling leaves
		// the field unchanged.
		if (fc.showDialog(this, "Select Map") == JFileChooser.APPROVE_OPTION)
		{
			setText(fc.getSelectedFile().getAbsolutePath());
			return true;
		}
		
		return false;
    }
    
   
}
