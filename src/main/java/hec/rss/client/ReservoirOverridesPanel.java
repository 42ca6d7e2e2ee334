/*
 * Hosts the reservoir override editors as tabs under a reservoir picker, and keeps them bound to
 * one run and one reservoir. initPanel must run first: it gives each editor the run and that run's
 * override lists, then fills the picker with the system's reservoir names. fillForm then loads a
 * chosen reservoir into every editor, and savePanel asks each editor to store its own edits.
 */
package hec.rss.client;

import hec.rss.model.ReservoirElement;
import hec.rss.model.RssRun;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JTabbedPane;

import rma.swing.RmaInsets;

public class ReservoirOverridesPanel
	extends AbstractElementOverridesPanel
{
	private final static boolean DEBUG = false;

	private RssSpecifyOverridesDialog _editor;
																
	private OverridesPanel _elevationPanel;
	private OverridesPanel _releasePanel;
	private OverridesPanel _gatesPanel;
	private OverridesPanel _capacityPanel;
	private StorElevOverridesPanel _storagePanel;
	private JTabbedPane _tabbedPane;

  /**
   * Set by initPanel. fillForm does nothing while it is null.
   */
  private RssRun _rssRun;

	/**
	 * Builds the picker and tabs at once, so every editor field is non-null before initPanel or
	 * fillForm can run.
	 */
	public ReservoirOverridesPanel( RssSpecifyOverridesDialog editor)
	{
		super( new GridBagLayout(),editor);

		_editor = editor;


		buildTabs();
	}

	private void buildTabs()
	{
		super.buildControls( "Reservoir:", 'R');

		_elevationPanel = new OverridesPanel(this);
		_releasePanel = new OverridesPanel(this);
		// The release editor starts with its alternate-results section shown;
		// setUseAltResultsPanelVisible can change this later.
		_releasePanel.setUseAltResultsPanelVisible(true);
		_gatesPanel = new OverridesPanel(this);
		_capacityPanel = new OverridesPanel(this);

		_storagePanel = new StorElevOverridesPanel(this);


		_tabbedPane = new JTabbedPane();

		GridBagConstraints gbc = new GridBagConstraints();

		// RELATIVE placement with REMAINDER width puts the tab pane on its own row after the
		// picker controls from buildControls. BOTH fill with weights of 1.0 lets it take all the
		// extra space.
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth=GridBagConstraints.REMAINDER;
		gbc.weightx=1.0;
		gbc.weighty=1.0;
		gbc.anchor=GridBagConstraints.NORTHWEST;
		gbc.fill=GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;

		add( _tabbedPane, gbc );

		// the gates panel is kept but not shown as a tab
		_tabbedPane.add( "Elevation Target", _elevationPanel);
		_tabbedPane.add( "Release", _releasePanel);
		_tabbedPane.add( "Capacity", _capacityPanel);
		_tabbedPane.add( "Storage",   _storagePanel);

		// Tabs are numbered in the order added (Elevation Target 0, Release 1, Capacity 2, Storage
		// 3), so index 1 opens on Release.
		_tabbedPane.setSelectedIndex( 1);
	}

	public void setUseAltResultsPanelVisible( boolean flag)
	{
		_releasePanel.setUseAltResultsPanelVisible(flag);
	}

	public void initPanel( RssRun rssRun)
	{
		_rssRun = rssRun;

		_releasePanel.setRun(_rssRun);
		_elevationPanel.setRun(_rssRun);
		_gatesPanel.setRun(_rssRun);
		_capacityPanel.setRun(_rssRun);
		_storagePanel.setRun(_rssRun);

		// Each editor gets its own override list from the run. The storage editor takes two lists:
		// storage and elevation-storage.
		System.out.println("setting release Overrides");
		_releasePanel.setReleaseOverrides( _rssRun.getReleaseOverrides() );
		System.out.println("setting elevation Overrides");
		_elevationPanel.setReleaseOverrides( _rssRun.getElevationOverrides() );
		System.out.println("setting gate overrides");
		_gatesPanel.setReleaseOverrides( _rssRun.getGateOverrides() );
		System.out.println("setting capacity overrides");
		_capacityPanel.setReleaseOverrides( _rssRun.getCapacityOverrides() );
		_storagePanel.setReleaseOverrides( _rssRun.getStorageOverrides(), _rssRun.getElevationStorageOverrides());


		String[] rNames = _rssRun.getAlternative().getSystem().getReservoirNames();

		// A run with no reservoir name array leaves the picker and the modified flags as they
		// were.
		if( rNames == null) return;

		// The listener is detached while the picker is refilled and its first entry is selected,
		// so those changes do not reach this panel's item handling. It is re-added only after the
		// selection.
		_elementCombo.removeItemListener( this);
		if( _elementCombo.getItemCount() > 0)
			_elementCombo.removeAllItems();

		for( int i=0; i < rNames.length; ++i)
		{
			_elementCombo.addItem( rNames[i]);
		}

		if ( _elementCombo.getItemCount() <= 0)
			return;

		_elementCombo.setSelectedIndex( 0);
		_elementCombo.addItemListener( this);

		// Loading the run's lists is not a user edit, so every editor and this panel are marked
		// unmodified.
		if (_releasePanel != null)
			_releasePanel.setModified( false);

		if (_elevationPanel != null)
			_elevationPanel.setModified( false);

		if (_gatesPanel != null)
			_gatesPanel.setModified( false);

		if (_capacityPanel != null)
			_capacityPanel.setModified( false);

		if (_storagePanel != null)
			_storagePanel.setModified( false);

		setModified( false);
	}

	/**
	 * fillForm.
	 * @param name String
	 */
	public void fillForm( String name)
	{
		if( _rssRun == null) return;

		// Null or empty names are ignored.
		if( name == null || name.length()<1) return;

		ReservoirElement res = _rssRun.getAlternative().getSystem().findReservoir( name);
		this.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR));

		// Forwarding of modified events is off while the five editors load the reservoir, so the
		// loading is not reported as a change. The wait cursor shows during the load.
		setFowardModifiedEvents( false);

		_releasePanel.setReservoir( res);
		_elevationPanel.setReservoir( res);
		_gatesPanel.setReservoir( res);
		_capacityPanel.setReservoir( res);
		_storagePanel.setReservoir( res);

		setFowardModifiedEvents( true);

		this.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
		setModified( false);
	}

	/**
	 * Each editor writes back its own edits, including the gates editor, which has no tab.
	 */
	public void savePanel()
	{
		if (_releasePanel != null)
			_releasePanel.savePanel();

		if (_elevationPanel != null)
			_elevationPanel.savePanel();

		if (_gatesPanel != null)
			_gatesPanel.savePanel();

		if (_capacityPanel != null)
			_capacityPanel.savePanel();

		if (_storagePanel != null)
			_storagePanel.savePanel();
	}

	/**
	 * Returns null before the tabs exist, or when the selected tab is not an OverridesPanel.
	 */
	protected OverridesPanel getSelectedOverridesPanel()
	{
		if( _tabbedPane == null) return null;

		if( _tabbedPane.getSelectedComponent() instanceof OverridesPanel)
			return (OverridesPanel)_tabbedPane.getSelectedComponent();


		return null;
	}
	protected OverridesPanel getReleasePanel() { return _releasePanel;}


}
