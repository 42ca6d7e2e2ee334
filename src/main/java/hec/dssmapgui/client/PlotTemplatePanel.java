/*
 * Panel for choosing a custom plot template for one map layer. It uses an editable combo box of
 * ComboData entries that show short names but hold full paths. fillPanel loads the template
 * history and the layer's current choice from the glyph's TSGlobalProperties. importTemplate adds
 * a file chosen in a file dialog, and savePanel writes the selection back for the layer. savePanel
 * stores nothing until fillPanel has been given a non-null layer name.
 */
package hec.dssmapgui.client;

import hec.client.ClientApp;
import hec.client.SavePreferencesDialog;
import hec.csinterface.RmiFileManager;
import hec.io.Identifier;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import rma.swing.DefaultJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.list.RmaListModel;
import rma.util.RMASort;

public class PlotTemplatePanel extends DefaultJPanel
{
	//component controls
	private static String NONE = "-None-";
	/**
	 * Displays as "-None-" because the text has no slash and no ".template". Choosing it makes
	 * savePanel store an empty path.
	 */
	private ComboData NONE_COMBO_DATA = new ComboData(NONE);
	
	RmaJComboBox m_templateComboBox;
	JButton m_browseButton;

	//data
	DmgTSLocationGlyph m_glyph = null;
	String m_layerName = null;
	
	/**
	 * Constructor
	 */
	public PlotTemplatePanel(DmgTSLocationGlyph glyph)
	{
		// Until fillPanel runs, the combo box holds the plain string NONE rather than a ComboData.
		buildControls();
		m_glyph = glyph;
	}

	/**
	 * Constructs the panel
	 */
	private void buildControls()
	{
		this.setLayout(new GridBagLayout());
		//Use a standard combo box that allows edits, not a RmaColorComboBox.
		RmaListModel model = new RmaListModel(false, new Object[]{NONE});
		m_templateComboBox = new RmaJComboBox(model);
		m_templateComboBox.setModifiable(true);
		
		
		GridBagConstraints gbc;
		gbc =  gc(0,0,1,1, 0,1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, RmaInsets.INSETS5550, 0, 0);
		this.add(new JLabel("Template:"), gbc);

		gbc =  gc(1,0,1,1, 1,1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, RmaInsets.INSETS5550, 0, 0);
		this.add(m_templateComboBox, gbc);

		m_browseButton = new JButton("Browse");
		m_browseButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) { importTemplate(); };
		});

		gbc =  gc(2,0,1,1, 0,1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.NONE, RmaInsets.INSETS5555, 0, 0);
		this.add(m_browseButton, gbc);
}

	/**
	 * Lets the user pick a plot template file and adds it to the template list.
	 */
	public void importTemplate()
	{
		Window w = SwingUtilities.windowForComponent(this);
		SavePreferencesDialog dialog = null;
		// Any owner window that is not a Dialog is cast to Frame.
		if( w instanceof Dialog )
			dialog = new SavePreferencesDialog((Dialog)w, true);
		else
			dialog = new SavePreferencesDialog((Frame)w, true);
		dialog.setTitle("Plot Template ...");
		dialog.setFileManager((RmiFileManager)ClientApp.app().getFileManager().getRemote());
		dialog.setSubDirectory("plots");
		Vector v = new Vector();
		v.add("*.template");
		dialog.setFileFilters(v);
		dialog.updateList();
		dialog.setVisible(true);
		if( dialog.isCanceled() ) return;
		Identifier id = dialog.getIdentifier();
		if( id == null ) return;
		String path = id.getPath();
		// A chosen name such as "plots/flow" is stored as "plots/flow.template" and shown as
		// "flow".
		if( !path.endsWith(".template"))
			path = path.concat(".template");
		ComboData d = new ComboData(path);
		
		// contains relies on ComboData.equals, which compares paths, so importing the same file
		// twice adds only one entry.
		if(!
			((RmaListModel)m_templateComboBox.getModel()).contains(d) )
			((RmaListModel)m_templateComboBox.getModel()).addElement(d);
		m_templateComboBox.setSelectedItem(d);
		setModified(true);
		
	}

	public String getName()
	{
		return "Template";
	}

	public void fillPanel(String layerName)
	{
		if( m_glyph == null ) return;
		m_layerName = layerName;
		if( m_layerName == null ) return;

		TSGlobalProperties props = m_glyph.getProperties();
		List history = props.getUserSelectedPlotTemplates();
		// The history is sorted so the combo box lists templates in order after the "-None-"
		// entry.
		RMASort.quickSort(history, true);
		String templateName = props.getCustomPlotTemplate(m_layerName);
		RmaListModel model = new RmaListModel(false);
		model.addElement(NONE_COMBO_DATA);
		for(int i=0; i<history.size(); ++i)
		{
			model.addElement(new ComboData((String)history.get(i)));
		}
		m_templateComboBox.setModel(model);
		
		if(templateName == null || templateName.equals(""))
		{
			m_templateComboBox.setSelectedItem(NONE_COMBO_DATA);
		}
		else
		{
			ComboData d = new ComboData(templateName);
			// A new ComboData is passed here; it matches a list entry through path equality in
			// equals.
			m_templateComboBox.setSelectedItem(d);
		}
	}

	/**
	* Save changes of this panel and return true iff successful.
	*  <p>
	*  @return true iff successful
	*/
	public boolean savePanel()
	{
		if(m_glyph == null ) return true;
		if(m_layerName == null) return true;

		TSGlobalProperties props = m_glyph.getProperties();

		Object item = m_templateComboBox.getSelectedItem();
		// When the user types into the editable combo box, the selection arrives as a String. It
		// is wrapped so that the typed text is saved as the path.
		ComboData selectedItem = (item instanceof String) ? new ComboData((String)item) : (ComboData)item;
		String path = "";
		if(selectedItem != null && !selectedItem.equals( NONE_COMBO_DATA))
			path = selectedItem.getPath();

		// Every path through savePanel returns true; storing "" records that the layer has no
		// custom template.
		props.setCustomPlotTemplate(m_layerName,path);


		return true;
	}
	
	/**
	 * Pairs a template path with its display text, and compares entries by path only.
	 */
	private class ComboData
	{
		private String m_path = null;
		private String m_display = null;
		
		public ComboData(String path)
		{
			m_path = path;
			m_display = path;
			if(m_path == null)
			{
				m_display = null;
				return;
			}

			// The display text keeps what follows the last '/' and drops everything from the last
			// ".template". For example, "a/b/flow.template" becomes "flow". A null path gives null
			// display text.
			int index = m_display.lastIndexOf('/');
			if(index >= 0)
				m_display = m_display.substring(index+1);
			index = m_display.lastIndexOf(".template");
			if(index >= 0)
				m_display = m_display.substring(0, index);
		}
			
		public String getPath()
		{
			return m_path;
		}
		
		public String toString()
		{
			return m_display;
		}

		public boolean equals(Object obj)
		{
			if(!(obj instanceof ComboData))
				return false;
			// A null path equals only another null path. The == check catches that case and
			// identical strings before equals is called.
			if(m_path == null && ((ComboData)obj).m_path != null)
				return false;
			if(m_path == ((ComboData)obj).m_path)
				return true;
			return m_path.equals(((ComboData)obj).m_path);
		}
	}
	
}
