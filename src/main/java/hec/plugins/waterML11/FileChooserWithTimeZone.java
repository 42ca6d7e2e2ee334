package hec.plugins.waterML11;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import hec.plugins.waterML11.WmlTimeSeriesContainer.TZoneType;
import rma.util.RMAFilenameFilter;

/**
 * A modal dialog holding a JFileChooser together with the ability to choose a
 * time zone associated with the selected files.  The options are:
 * 	1. UTC.
 *  2. Local standard time without daylight savings time.
 *  3. Local time with daylight savings time.
 *
 */
public class FileChooserWithTimeZone extends JDialog {

	/** 
	 * The embedded file chooser.
	 */
	JFileChooser chooser;
	
	/**
	 * The radio buttons used for selecting the time zone
	 */
	JRadioButton _gmtButton = new JRadioButton("UTC");
	JRadioButton _lstButton = new JRadioButton("Local Standard Time without DST");
	JRadioButton _localButton = new JRadioButton("Local Time with DST");
	
	/**
	 * Stays null unless the user approves a selection, so a null result means the dialog was
	 * cancelled.
	 */
	File [] _selectedFiles = null;
	
	/**
	 * The name of the import directory.
	 */
	protected String _importDirectory;
	
	/**
	 * Builds and shows the dialog, starting in the import directory and with the
	 * time zone option stored in the preferences.
	 * @param parent the owner frame
	 * @param prefs the preferences holding the last directory and time zone
	 */
	public FileChooserWithTimeZone(Frame parent, Preferences prefs) {
		// Modal, so setVisible(true) at the end of this constructor blocks until closeDialog hides
		// the dialog. The constructor returns only after the user approves or cancels.
		super(parent, true);
		// Must run first: the chooser is created in buildControls, and the steps below read it.
		buildControls();	
		
		String importdirectory = prefs.get("importdirectory", "");
		// An empty stored value means no directory was saved, so the chooser keeps its own
		// starting directory.
		if (importdirectory.length() > 0) {
			File currentDirectory = new File(importdirectory);
			this.chooser.setCurrentDirectory(currentDirectory);
		}
		
		String selectedTimeZoneStr = prefs.get("selectedTimeZone", "");
		TZoneType selectedTz = TZoneType.getType(selectedTimeZoneStr);
		// Any type other than TZ_GMT or TZ_LOCAL, including null, selects the LST button.
		this.setSelectedTimeZone(selectedTz);

		chooser.setDialogTitle("Enter WaterML data file to import");
		chooser.setFileFilter(new RMAFilenameFilter(new String[]{"xml", "*"}, "xml"));
		chooser.setMultiSelectionEnabled(true);
		// Kept last. Being modal, this call blocks, so the title, filter and multi-selection must
		// already be set for the dialog to show them.
		setVisible(true);
	}
	
	/**
	 * Build the dialog.
	 */
	protected void buildControls() {
		// main layout = GridBag
		getContentPane().setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		// Panel for radio buttons
		JPanel timeZonePanel = new JPanel();
		gbc.insets = new Insets( 15, 10, 10, 10 );
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		timeZonePanel.setBorder( 
				BorderFactory.createTitledBorder("Select Time Zone Option") );
		timeZonePanel.setLayout(new GridLayout(3, 1));
		timeZonePanel.add(_gmtButton);
		timeZonePanel.add(_lstButton);
		timeZonePanel.add(_localButton);
		getContentPane().add(timeZonePanel, gbc);
		
		// the file chooser
		chooser = new JFileChooser();
		gbc.insets = new Insets( 15, 10, 10, 10 );
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.BOTH;
		getContentPane().add(chooser, gbc);
		
		// group the radio buttons
		ButtonGroup bg = new ButtonGroup();
		bg.add(_gmtButton);
		bg.add(_lstButton);
		bg.add(_localButton);

		setSize(getPreferredSize());
		pack();
		
		// actions
		chooser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Approve stores the chosen files. Cancel leaves _selectedFiles as it was before
				// closing.
				if (e.getActionCommand().equals(JFileChooser.APPROVE_SELECTION)) {
					File [] files = chooser.getSelectedFiles();
					_selectedFiles = files;
					closeDialog();
				}
				else if (e.getActionCommand().equals(JFileChooser.CANCEL_SELECTION)) {
					closeDialog();
				}
			}
			
		});
	}
	
	/**
	 * 
	 * @return the current directory
	 */
	public File getCurrentDirectory() {
		return this.chooser.getCurrentDirectory();
	}
		
	/**
	 * 
	 * @return the selected timezone type (TZoneType.TZ_GMT, TZoneType.TZ_LST,
	 * TZoneType.TZ_LOCAL).
	 */
	public TZoneType getSelectedTimeZone() {
		if (_gmtButton.isSelected()) {
			return TZoneType.TZ_GMT;
		}
		else if (_lstButton.isSelected()) {
			return TZoneType.TZ_LST;
		}
		else if (_localButton.isSelected()) {
			return TZoneType.TZ_LOCAL;
		}
		
		// Reached only if no button is selected. Once the constructor has run, setSelectedTimeZone
		// has always selected one.
		return null;
	}
	
	/**
	 * Sets the radio button time zone option selected based on the time zone type.
	 */
	public void setSelectedTimeZone(TZoneType tzType) {
		if (tzType == TZoneType.TZ_GMT) {
			_gmtButton.setSelected(true);
		}
		else if (tzType == TZoneType.TZ_LOCAL) {
			_localButton.setSelected(true);
		}
		else {
			// Fallback for TZ_LST, null and any other type.
			_lstButton.setSelected(true);
		}
	}
	
	/**
	 * Get an array of files selected in the dialog.
	 * @return The selected files.
	 */
	public File [] getSelectedFiles() {
		return this._selectedFiles;
	}
	
	/**
	 * Sets whether the dialog is modal.
	 */
	public void showThis(boolean tf) {
		this.setModal(tf);
	}
	
	public JFileChooser getFileChooser() {
		return chooser;
	}
	
	public void closeDialog() {
		this.setVisible(false);
	}

}
