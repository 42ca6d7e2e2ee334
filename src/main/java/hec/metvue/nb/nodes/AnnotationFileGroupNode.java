/*
 * Shows the annotation files of a workspace settings level as a tree node whose children are built
 * from a key list of those files. The children listen weakly to the settings and rebuild their
 * keys when the annotation layer changes. Each node offers a save action: for all files from the
 * group node, and for one file from a file node.
 */
package hec.metvue.nb.nodes;

import hec.metvue.nb.actions.SaveAnnotationsAction;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * The "Annotations" node of the workstation tree, with one child per annotation file.
 */
public class AnnotationFileGroupNode extends AbstractNode {

	ICommonWorkspaceSettings settings;

	public AnnotationFileGroupNode(ICommonWorkspaceSettings settings) {
		super(new AnnotationFilesContainer(settings));
		this.settings = settings;
		setIconBaseWithExtension("hec/metvue/nb/resources/icons/book_edit.png");
	}

	@Override
	public String getHtmlDisplayName() {
		// A null file list counts as zero; the label reads "Annotations (1 file)" for one file and
		// "Annotations (0 files)" for none, and it is bold when these settings have their own
		// annotation layer and a parent.
		List<IAnnotationFile> files = settings.getAnnotationFiles(false);
		int count = files == null ? 0 : files.size();
		StringBuilder sb = new StringBuilder();
		if (!settings.isAnnotationLayerInherited() && settings.getParent() != null) {
			sb.append("<b>");
		}
		sb.append("Annotations (").append(count).append(" file");
		if (count != 1) {
			sb.append("s");
		}
		return sb.append(")").toString();
	}

	@Override
	public Action[] getActions(boolean context) {
		// The group action is given a null file, unlike the per-file action below.
		return new Action[]{new SaveAnnotationsAction(settings, null)};
	}

	static class AnnotationFileNode extends AbstractNode {

		final ICommonWorkspaceSettings settings;
		final IAnnotationFile file;

		AnnotationFileNode(ICommonWorkspaceSettings settings, IAnnotationFile file) {
			super(Children.LEAF);
			this.settings = settings;
			this.file = file;
			setIconBaseWithExtension("hec/metvue/nb/resources/icons/book_edit.png");
		}

		@Override
		public String getHtmlDisplayName() {
			String name = file.getFilename() == null ? "(unsaved annotations)" : file.getFilename();
			// A modified file is marked with an asterisk until it is saved.
			return file.isModified() ? name + " *" : name;
		}

		@Override
		public Action[] getActions(boolean context) {
			return new Action[]{new SaveAnnotationsAction(settings, file)};
		}
	}

	static class AnnotationFilesContainer extends Children.Keys<IAnnotationFile> implements PropertyChangeListener {

		private final ICommonWorkspaceSettings settings;

		AnnotationFilesContainer(ICommonWorkspaceSettings settings) {
			this.settings = settings;
			this.settings.addWeakPropertyChangeListener(this);
		}

		@Override
		protected void addNotify() {
			List<IAnnotationFile> files = settings.getAnnotationFiles(false);
			// The keys are a copy, so later changes to the settings' list show only after the next
			// rebuild.
			setKeys(files == null ? new ArrayList<IAnnotationFile>() : new ArrayList<IAnnotationFile>(files));
		}

		@Override
		protected Node[] createNodes(IAnnotationFile key) {
			return new Node[]{new AnnotationFileNode(settings, key)};
		}

		public void propertyChange(PropertyChangeEvent evt) {
			if ("annotationlayerchanged".equals(evt.getPropertyName())) {
				// Renaming fires a name change so the group node's count label is redrawn, then
				// addNotify reloads the keys from the settings.
				getNode().setName("");
				addNotify();
			}
		}
	}
}
