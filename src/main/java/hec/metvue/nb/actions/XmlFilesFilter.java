/*
 * Directories pass so the user can move between folders; names match case-insensitively, so
 * report.XML shows as well as report.xml.
 */
package hec.metvue.nb.actions;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and files ending in ".xml".
 */
public class XmlFilesFilter extends FileFilter
{
    @Override
    public boolean accept(File f)
    {
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".xml");
    }

    @Override
    public String getDescription()
    {
        return "XML Files (*.xml)";
    }
}
