/*
 * Physical-data editor for one reservoir. A tree of the reservoir's physical elements sits on the
 * left, and on the right is a label plus a CardLayout stack of editor cards. fillPanel puts a
 * fresh tree model in place and selects the first row, which drives valueChanged. valueChanged
 * updates the parent's element menu and finds or lazily creates the card named by the selected
 * ElementHolder. It saves the outgoing card if it was modified, and if that save fails it moves
 * the selection back. It then fills the new card, updates its units and shows it. Cards are cached
 * by name in _cardTable, so each is built once.
 */
package hec.rss.client;

import hec.rss.model.Dam;
import hec.rss.model.ReservoirElement;
import hec.rss.model.RssSystem;
import hec.rss.model.Storage;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import rma.services.ServiceLookup;
import rma.swing.RmaJDialog;
import rma.swing.RmaJFrame;
import rma.util.RMAIO;

public class JPhysicalPanel extends rma.swing.DefaultJPanel implements TreeSelectionListener
{
	// DEFINE CARD PANEL NAMES AS STATIC FINALS
	public static final String EMPTYPANEL = "";
	/**
	 * These names are both _cardTable keys and CardLayout constraint names; a holder's
	 * getCardPanelName must match one of them for a card to be created.
	 */
	public static final String STORAGEPANEL = "StoragePanel";
	public static final String OUTLETPANEL = "OutletPanel";
	public static final String SPILLPANEL = "SpillPanel";
	public static final String DAMPANEL = "DamPanel";
	public static final String TAILWATERPANEL = "TailwaterPanel";
	public static final String EVAPPANEL = "EvapPanel";
	public static final String SEEPPANEL = "SeepPanel";
	public static final String LEAKPANEL = "LeakPanel";
	public static final String POWERPANEL = "PowerPanel";
	public static final String TAILELEVPANEL = "TailElevPanel";
	public static final String FOREBAYHLPANEL = "ForebayHLPanel";
	public static final String RESERVOIRPANEL = "ReservoirPanel";
	public static final String OUTLETGROUPPANEL = "OutletGroupPanel";
	public static final String ROUTINGPANEL = "RoutingPanel";
	public static final String PUMPPANEL = "PumpPanel";
	public static final String REVERSIBLE_PUMP = "ReversiblePump";
	
	/**
	 * Receives element menu updates and is handed to each card through setParent. It must be set
	 * before createControls, because the tree is built with it.
	 */
	ReservoirJFrame _parent = null;

	JSplitPane _jSplitPane;
	ResPhysicalJTree _tree;
	PhysicalTreeModel _treeModel;

	JLabel _cardPanelLabel;

	// STACKING PANEL WITH APPROPRIATE PANELS FOR ELEMENTS OF THE TREE
	JPanel _cardPanel;
	/**
	 * The card now showing; when the selection moves away it is saved if modified.
	 */
	PhysicalTreeCardPanel _currentCardPanel;

	boolean _controlsCreated = false;
	
	RssSystem _system;
	/**
	 * Passed to every card's fillPanel together with the selected holder.
	 */
	ReservoirElement _resElem;
	Dam _dam;
	Storage _storage;

	JPanel _currentPanel;

	//Empty Panel for displaying if user can't do anything and for initial placement on card panel
	PhysicalTreeCardPanel jPanelEmpty = new PhysicalTreeCardPanel();
	// Panel for editing storage values
	JStorageCardPanel jPanelStorage;
	// Panel for editing dam data
	JDamCardPanel jPanelDam;

	// Panel for editing spillway
	JControllerCardPanel jPanelCntrlOutlets;	// Controlled
	JSpillwayCardPanel jPanelUnCntrlOutlets;	// UnControlled

	// Panel for editing other small data
	JEvaporationCardPanel jPanelEvap;
	JSeepageCardPanel jPanelSeep;
	JLeakageCardPanel jPanelLeak;
	JPowerPlantCardPanel jPanelPower;
	JTailElevCardPanel jPanelTailElev;
	JForebayHLCardPanel jPanelForebayHL;
	JReservoirCardPanel jPanelReservoir;
	JOutletGroupCardPanel jPanelOutletGroup;
	JRoutingCardPanel jPanelRouting;
	JPumpCardPanel jPanelPump;
	JReversiblePlantCardPanel jPanelRevPump;

	/**
	 * Card name to panel cache; createControls adds the empty card and createCardPanel adds the
	 * others on first use.
	 */
	java.util.HashMap _cardTable = new java.util.HashMap();

	public void setParent(ReservoirJFrame parent)
	{
		_parent = parent;
	}
	

	public boolean areControlsCreated()
	{
		return _controlsCreated;
	}
	
	public void createControls()
	{
		// Guard so that repeated calls do not add a second tree and split pane.
		if (areControlsCreated())
			return;
		this.setLayout(new GridBagLayout());
		GridBagConstraints con = new GridBagConstraints();

		_tree = new ResPhysicalJTree(_parent);
		_tree.setCellRenderer(new ResTreeCellRenderer());
		
		// Single selection, so valueChanged only has one lead path to handle.
		_tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		JScrollPane jScrollPane = new JScrollPane(_tree);
		jScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		jScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		// Detail panel on right side with the card label and card panel
		JPanel detailPanel = new JPanel();
		detailPanel.setLayout(new GridBagLayout());

		_cardPanelLabel = new JLabel("Name of Card Panel");
		con.gridx = 0;
		con.gridy = 0;
		con.weightx = 1.0;
		con.weighty = 0;
		con.fill = GridBagConstraints.HORIZONTAL;
		con.insets = new Insets(5,5,5,5);
		detailPanel.add(_cardPanelLabel, con);

		_cardPanel = new JPanel();
		_cardPanel.setLayout(new CardLayout());
		_cardPanel.setBorder(new EtchedBorder());

		// Added first, so CardLayout shows the empty card until a node with its own card is
		// selected.
		_cardTable.put(EMPTYPANEL, jPanelEmpty);
		_cardPanel.add(EMPTYPANEL, jPanelEmpty);
		
		con.gridx = 0;
		con.gridy = 1;
		con.weightx = 1.0;
		con.weighty = 1.0;
		con.fill = GridBagConstraints.BOTH;
		con.insets = new Insets(0,0,0,0);
		detailPanel.add(_cardPanel, con);

		// The false argument turns off continuous layout while the divider is dragged.
		_jSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, false);
		_jSplitPane.setLeftComponent(jScrollPane);
		_jSplitPane.setRightComponent(detailPanel);
		con.gridx = 0;
		con.gridy = 0;
		con.weightx = 1.0;
		con.weighty = 1.0;
		con.fill = GridBagConstraints.BOTH;
		this.add(_jSplitPane, con);

		// The listener is added only after the label and card stack exist, because valueChanged
		// uses both.
		_tree.addTreeSelectionListener(this);
		jPanelEmpty.setParent(_parent);	// yes, empty does need parent

		_controlsCreated = true;
	}
	
	public void setVisible(boolean flag)
	{
		super.setVisible(flag);
		if (flag)
		{
			if (!areControlsCreated())
				createControls();
			// Each time the panel is shown, the divider goes back to 200 pixels.
			_jSplitPane.setDividerLocation(200);
			
		}
		
	}
	
	/**
	 * Only stores references; the tree and cards are not rebuilt.
	 */
	@Deprecated
	public void setData(RssSystem rssSys, ReservoirElement resElem, Dam dam, Storage storage)
	{
		_system = rssSys;
		_resElem = resElem;
		_dam = dam;
		_storage = storage;
	}

	public void fillPanel(RssSystem rssSys, ReservoirElement resElem)
	{
		_system = rssSys;
		_resElem = resElem;

		if (!_controlsCreated)
			createControls();

		// With no system or reservoir, an error is posted and the tree keeps its previous model.
		if (rssSys == null || _resElem == null)
		{
			RMAIO.postError(this, "Data Error!  NULL Dam or Storage or System object");
			return;
		}

		// The listener is detached while the model is swapped, so the swap does not run
		// valueChanged. It is reattached before row 0 is selected, so that selection does fill the
		// first card.
		_tree.removeTreeSelectionListener(this);
		_treeModel = new PhysicalTreeModel();
		_treeModel.setReservoirElement(_resElem);
		_tree.setResPhysicalModel(_treeModel);
		_tree.addTreeSelectionListener(this);

		if (_tree.getRowCount() > 0)
			_tree.setSelectionPath(_tree.getPathForRow(0));

		_tree.expandAllTreeNodes();
	}

	/**
	 * False when no card has been shown yet or the current card's own save fails.
	 */
	public boolean savePanel()
	{
		if (_currentCardPanel == null)
			return false;
		if (!_currentCardPanel.savePanel())
			return false;
		
		return true;
	}

	/**
	 * Used after a failed save to restore the menu for the node the selection went back to.
	 */
	void updateMenuForSelection()
	{
		// Get selected path, holder and menu name, then send to parent
		TreePath tp = _tree.getSelectionPath();
		if (tp == null)
			return;
		ElementHolder eh = (ElementHolder) tp.getLastPathComponent();
		updateMenu(eh);
	}
	void updateMenu(ElementHolder eh)
	{
		Vector actions = _tree.getElementActions(eh);
		String sMenu = eh.getMenuName();
		// If either the action list or the menu name is missing, the parent gets an empty name and
		// null actions.
		if (actions == null || sMenu == null)
			_parent.setElementMenu("", null);
		else
			_parent.setElementMenu(sMenu, actions);
	}

	//----------------------------------------------------------------------------------//
	//Selection Listener Implementation
	//----------------------------------------------------------------------------------//
	public void valueChanged(TreeSelectionEvent tse)
	{
		// Also fired when the selection is cleared; that case changes nothing.
		if (tse.getNewLeadSelectionPath() == null)
			return;
		TreePath tp = tse.getNewLeadSelectionPath(); 
		ElementHolder eh = (ElementHolder)tp.getLastPathComponent();
		if (eh == null)
			return;

		updateMenu(eh);

		// The card panel (top label) will be the full name of the selected tree node
		String sPath = _tree.getFullNameForPath(tp);
		_cardPanelLabel.setText(sPath);

		// Get cardpanel name for holder
		String sCard = eh.getCardPanelName();

		// The first visit to a card name creates the card; a name that no branch matches gives
		// null.
		PhysicalTreeCardPanel cardPanel = (PhysicalTreeCardPanel) _cardTable.get(sCard);
		if (cardPanel == null)
			cardPanel = createCardPanel(sCard);

		// Save the current card panel if active data has changed
		if ( _currentCardPanel != null)
			if( _currentCardPanel instanceof PhysicalTreeCardPanel )
        {
          if( _currentCardPanel.isModified() )
          {
            // If the outgoing card fails to save and there was a previous node, the selection goes
            // back to it. The listener is detached so this does not run valueChanged again, and
            // the old card stays current. With no previous path, the switch goes ahead despite the
            // failed save.
            if( !_currentCardPanel.savePanel() && tse.getOldLeadSelectionPath() != null )
            {
              // Keep the unsaved card showing by going back to the previous node
              TreePath oldPath = tse.getOldLeadSelectionPath();
              _tree.removeTreeSelectionListener(this);
              _tree.setSelectionPath(oldPath);
              _tree.addTreeSelectionListener(this);
              _cardPanelLabel.setText(_tree.getFullNameForPath(oldPath));
              updateMenuForSelection();
              return;
            }
          }
        }
        this.isModified();

        // Becomes null when the card name matched no branch, so the next selection skips the save
        // step.
        _currentCardPanel = cardPanel;   
    
		
		if( _currentCardPanel != null )
		{
			(_currentCardPanel).setIgnoreModifiedEvents(true);
			(_currentCardPanel).fillPanel(_resElem, eh);
			(_currentCardPanel).setIgnoreModifiedEvents(false);
			
			// Inside an RmaJDialog, units are updated through the units display service; otherwise
			// the window is cast to RmaJFrame and updates them itself.
			Window window = SwingUtilities.windowForComponent(this);
			if (window instanceof RmaJDialog)
				ServiceLookup.getUnitsDisplayService().updateUnitSystem(_currentCardPanel);
			else
				((RmaJFrame)window).updateUnitSystem(_currentCardPanel);
		}

		CardLayout cards = (CardLayout) _cardPanel.getLayout();
		// CardLayout.show does nothing if no card was added under this name, so the previous card
		// stays visible.
		cards.show(_cardPanel, sCard);
		
		if( !this.isModified() )
		  this.setModified(false);
	}

	/**
	 * Create the panel specified by cardPanelName
	 * @param cardPanelName
	 */
	PhysicalTreeCardPanel createCardPanel(String cardPanelName)
	{
      // Shows the wait cursor while a card is built; the finally block restores the original
      // cursor even if a constructor throws.
      Cursor origCursor = getCursor();
      try
      {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PhysicalTreeCardPanel cardPanel = null;

		// Only the storage and dam cards get createControls here; the outlet group card builds its
		// controls on its first fillPanel.
		if (STORAGEPANEL.equals(cardPanelName))
		{
			jPanelStorage = new JStorageCardPanel();
			jPanelStorage.createControls();
			// Each branch registers the panel under one name in both the cache and the CardLayout,
			// so later selections reuse it.
			_cardTable.put(STORAGEPANEL, jPanelStorage);
			_cardPanel.add(STORAGEPANEL, jPanelStorage);
			jPanelStorage.setParent(_parent);
			cardPanel = jPanelStorage;
		}

		else if (DAMPANEL.equals(cardPanelName))
		{
			jPanelDam = new JDamCardPanel();
			jPanelDam.createControls();
			_cardTable.put(DAMPANEL, jPanelDam);
			_cardPanel.add(DAMPANEL, jPanelDam);
			jPanelDam.setParent(_parent);
			cardPanel = jPanelDam;
		}

		else if (OUTLETPANEL.equals(cardPanelName))
		{
			jPanelCntrlOutlets = new JControllerCardPanel();
			_cardTable.put(OUTLETPANEL, jPanelCntrlOutlets);
			_cardPanel.add(OUTLETPANEL, jPanelCntrlOutlets);
			jPanelCntrlOutlets.setParent(_parent);
			cardPanel = jPanelCntrlOutlets;

		}

		else if (SPILLPANEL.equals(cardPanelName))
		{
			jPanelUnCntrlOutlets = new JSpillwayCardPanel();
			_cardTable.put(SPILLPANEL, jPanelUnCntrlOutlets);
			_cardPanel.add(SPILLPANEL, jPanelUnCntrlOutlets);
			jPanelUnCntrlOutlets.setParent(_parent);
			cardPanel = jPanelUnCntrlOutlets;

		}

		else if (EVAPPANEL.equals(cardPanelName))
		{
			jPanelEvap = new JEvaporationCardPanel();
			_cardTable.put(EVAPPANEL, jPanelEvap);
			_cardPanel.add(EVAPPANEL, jPanelEvap);
			jPanelEvap.setParent(_parent);
			cardPanel = jPanelEvap;

		}

		else if (SEEPPANEL.equals(cardPanelName))
		{
			jPanelSeep = new JSeepageCardPanel();
			_cardTable.put(SEEPPANEL, jPanelSeep);
			_cardPanel.add(SEEPPANEL, jPanelSeep);
			jPanelSeep.setParent(_parent);
			cardPanel = jPanelSeep;

		}

		else if (LEAKPANEL.equals(cardPanelName))
		{
			jPanelLeak = new JLeakageCardPanel();
			_cardTable.put(LEAKPANEL, jPanelLeak);
			_cardPanel.add(LEAKPANEL, jPanelLeak);
			jPanelLeak.setParent(_parent);
			cardPanel = jPanelLeak;

		}

		else if (POWERPANEL.equals(cardPanelName))
		{
			jPanelPower = new JPowerPlantCardPanel();
			_cardTable.put(POWERPANEL, jPanelPower);
			_cardPanel.add(POWERPANEL, jPanelPower);
			jPanelPower.setParent(_parent);
			cardPanel = jPanelPower;

		}

		else if (TAILELEVPANEL.equals(cardPanelName))
		{
			jPanelTailElev = new JTailElevCardPanel();
			_cardTable.put(TAILELEVPANEL, jPanelTailElev);
			_cardPanel.add(TAILELEVPANEL, jPanelTailElev);
			jPanelTailElev.setParent(_parent);
			cardPanel = jPanelTailElev;

		}

		else if (FOREBAYHLPANEL.equals(cardPanelName))
		{
			jPanelForebayHL = new JForebayHLCardPanel();
			_cardTable.put(FOREBAYHLPANEL, jPanelForebayHL);
			_cardPanel.add(FOREBAYHLPANEL, jPanelForebayHL);
			jPanelForebayHL.setParent(_parent);
			cardPanel = jPanelForebayHL;

		}

		else if (RESERVOIRPANEL.equals(cardPanelName))
		{
			jPanelReservoir = new JReservoirCardPanel();
			_cardTable.put(RESERVOIRPANEL, jPanelReservoir);
			_cardPanel.add(RESERVOIRPANEL, jPanelReservoir);
			jPanelReservoir.setParent(_parent);
			cardPanel = jPanelReservoir;

		}

		else if (OUTLETGROUPPANEL.equals(cardPanelName))
		{
			jPanelOutletGroup = new JOutletGroupCardPanel();
			_cardTable.put(OUTLETGROUPPANEL, jPanelOutletGroup);
			_cardPanel.add(OUTLETGROUPPANEL, jPanelOutletGroup);
			jPanelOutletGroup.setParent(_parent);
			cardPanel = jPanelOutletGroup;

		}

		else if (ROUTINGPANEL.equals(cardPanelName))
		{
			jPanelRouting = new JRoutingCardPanel();
			_cardTable.put(ROUTINGPANEL, jPanelRouting);
			_cardPanel.add(ROUTINGPANEL, jPanelRouting);
			jPanelRouting.setParent(_parent);
			cardPanel = jPanelRouting;

		}

		else if (PUMPPANEL.equals(cardPanelName))
		{
			jPanelPump = new JPumpCardPanel();
			_cardTable.put(PUMPPANEL, jPanelPump);
			_cardPanel.add(PUMPPANEL, jPanelPump);
			jPanelPump.setParent(_parent);
			cardPanel = jPanelPump;

		}

		else if (REVERSIBLE_PUMP.equals(cardPanelName))
		{
			jPanelRevPump = new JReversiblePlantCardPanel();
			_cardTable.put(REVERSIBLE_PUMP, jPanelRevPump);
			_cardPanel.add(REVERSIBLE_PUMP, jPanelRevPump);
			jPanelRevPump.setParent(_parent);
			cardPanel = jPanelRevPump;

		}

      
			// Null when the name matches no branch; valueChanged then makes null the current card.
			return cardPanel;
      }
      finally
      {
        setCursor(origCursor);
      }

	}

}
