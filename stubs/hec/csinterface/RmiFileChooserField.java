// Stand-in for hec.csinterface.RmiFileChooserField of the outside HEC client/server library (not served by any registry).
package hec.csinterface;

import hec.io.Identifier;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A file name field; a double click chooses the file in an RmiFileDialog, and each chosen file is
 * told to the file-selected listeners.
 */
public class RmiFileChooserField extends JTextField
{
	private Vector _filters;
	private boolean _saving;
	private final Vector<ActionListener> _fileSelectedListeners = new Vector<>();

	public RmiFileChooserField()
	{
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2 && isEnabled())
				{
					chooseFile();
				}
			}
		});
	}

	/**
	 * The title of the file dialog; null for the dialog's own Open or Save title.
	 */
	public String getChooserTitle()
	{
		return null;
	}

	public void setFilters(Vector filters)
	{
		_filters = filters;
	}

	public void setSaving()
	{
		_saving = true;
	}

	public String getPath()
	{
		return getText().trim();
	}

	public void addFileSelectedListener(ActionListener listener)
	{
		_fileSelectedListeners.add(listener);
	}

	private void chooseFile()
	{
		RmiFileDialog dialog = new RmiFileDialog(SwingUtilities.getWindowAncestor(this), true, null, _filters);
		if (_saving)
		{
			dialog.setSaveTitle();
		}
		if (getChooserTitle() != null)
		{
			dialog.setTitle(getChooserTitle());
		}
		dialog.setVisible(true);
		Identifier id = dialog.getIdentifier();
		if (dialog.isCanceled() || id == null)
		{
			return;
		}
		setText(id.getPath());
		ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, id.getPath());
		for (ActionListener listener : _fileSelectedListeners)
		{
			listener.actionPerformed(event);
		}
	}
}
