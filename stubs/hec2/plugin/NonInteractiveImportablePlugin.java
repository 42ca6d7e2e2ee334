// Plain stand-in for the host program that loads hec2.rts plug-ins: hec2.plugin.NonInteractiveImportablePlugin.
package hec2.plugin;

import com.rma.model.Project;

import hec.lang.ImportException;

import hec2.model.CaviVersion;

import java.io.File;

/**
 * A plug-in whose files the host copies, without asking, when it imports a watershed.
 */
public interface NonInteractiveImportablePlugin {

    public boolean importWatershed(Project destWatershed, File srcWatershedFile, CaviVersion version) throws ImportException;
}
