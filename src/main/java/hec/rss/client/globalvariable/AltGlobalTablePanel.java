/*
 * Edits the Table-type global variables of one alternative. A tree sorts the system's table
 * variables into three folders by table type. Selecting a leaf shows either a grid (simple lookup
 * and report tables) or a paired-values panel (two-variable lookups), with DSS and Manual Entry
 * radio buttons; a DSS file panel below lists each variable's DSS source. fillPanel must run
 * before savePanel, because it sets the alternative, system and dataset, builds _tableTreeItemList
 * and applies the dataset records to the items. Edits move from the widgets into the selected
 * TableTreeItem when the selection leaves a leaf or on save; savePanel then copies each manual
 * item's paired data into its dataset record.
 */
package hec.rss.client.globalvariable;

import hec.data.DataSetIllegalArgumentException;
import hec.data.Parameter;
import hec.heclib.dss.DSSPathname;
import hec.io.PairedDataContainer;
import hec.lang.NamedType;
import hec.rss.client.AlternativeEditor;
import hec.rss.client.AlternativePanel;
import hec.rss.client.PairedValuesTablePanel;
import hec.rss.client.ResTreeCellRenderer;
import hec.rss.model.GVDataSet;
import hec.rss.model.NameValuePair;
import hec.rss.model.RssAlt;
import hec.rss.model.RssSystem;
import hec.rss.model.globalvariable.AltTableGlobalData;
import hec.rss.model.globalvariable.GlobalVariable;
import hec.rss.model.globalvariable.GlobalVariableData;
import hec.rss.model.globalvariable.GlobalVariableType;
import hec.rss.model.globalvariable.GlobalVariableUtil;
import hec.rss.model.globalvariable.TableGlobalVariable;
import hec.rss.model.globalvariable.TableType;

import java.awt.CardLayout;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.RmaTableModel;
import rma.swing.table.UnitsHeaderRenderer;
import rma.swing.tree.RmaJTree;
import rma.swing.tree.RmaTreeModel;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * Edits alternative-scoped Table global variables.
 */
public class AltGlobalTablePanel extends AbstractGlobalVariablePanel implements AlternativePanel
{
  /**
   * Card keys: the first two choose what _cardPanel shows (nothing for folders, the table editor
   * for leaves), and the next two choose the grid or the paired-values panel inside
   * _tableCardPanel.
   */
  private static final String EMPTY_PANEL = "emptyPanel";
  private static final String TABLE_PANEL = "tablePanel";
  private static final String SIMPLE_TABLE_PANEL = "simpleTablePanel";
  private static final String COMPLEX_TABLE_PANEL = "complexTablePanel";
  /**
   * Radio button labels.
   */
  private static final String MANUAL_ENTRY = "Manual Entry";
  private static final String DSS = "DSS";
  private static final String TAB_NAME = "Table";
  /**
   * Placeholder that labelFor uses for an empty name or code; buildManualPairedData does not take
   * a column-0 header equal to it as x units.
   */
  private static final String UNDEFINED = "<Undefined>";

  private AlternativeEditor _editor;
  private DSSFilePanel _dssFilePanel;

  private RmaJTree _tree;
  /**
   * Fixed children of _root, created once in createTreeModel; isFolderNode compares nodes against
   * these exact instances.
   */
  private DefaultMutableTreeNode _simpleLookupFolder;
  private DefaultMutableTreeNode _twoVarLookupFolder;
  private DefaultMutableTreeNode _reportFolder;

  private RmaJPanel _simpleTablePanel;
  private RmaJRadioButton _dssRadioButton;
  private RmaJRadioButton _manualRadioButton;
  private ButtonGroup _radioButtonGroup;
  private RmaJTable _manualEntryTable;
  private PairedValuesTablePanel _complexTablePanel;
  private RmaJPanel _cardPanel;
  private RmaJPanel _tableCardPanel;
  private RmaJPanel _tablePanel;

  private RssAlt _alternative;
  private RssSystem _system;
  private GVDataSet _dataset;
  /**
   * Last node selected in the tree, which may be a folder; fillPanel resets it to null until the
   * user selects again.
   */
  private DefaultMutableTreeNode _selectedTreeNode;
  /**
   * Item whose contents are on screen; showNodeData sets it, and buildPairedData reads its table
   * type to pick a builder.
   */
  private TableTreeItem _selectedItem;
  /**
   * Column count from the last configureManualTable call; clearPanel blanks that many headers.
   */
  private int _colCount;
  private DefaultMutableTreeNode _root;
  /**
   * Rebuilt by each fillPanel, one item per TableGlobalVariable in the system; applyDataSet,
   * findTreeItem and savePanel walk it.
   */
  private List<TableTreeItem> _tableTreeItemList;
  /**
   * Constructor
   * 
   * @param editor the alternative editor.
   */
  public AltGlobalTablePanel(AlternativeEditor editor)
  {
    // createLayout builds every widget that addListeners attaches to, so the order of these calls
    // matters.
    super(new GridBagLayout());
    _editor = editor;
    createLayout();
    addListeners();
  }
  
  /**
   * Each call adds another set of handlers, so it must run after createLayout and only once, as
   * the constructor does.
   */
  public void addListeners()
  {
    _tree.addTreeSelectionListener(this::onTreeSelectionChanged);
    _dssRadioButton.addActionListener(this::onDssRadioSelected);
    _manualRadioButton.addActionListener(this::onManualRadioSelected);
  }

  @SuppressWarnings("serial")
  private void createLayout()
  {
    setLayout(new GridBagLayout());
    // Customizes the DSS panel for table variables: the second column shows the table type, and
    // the headers run through parts A to F with a D column.
    _dssFilePanel = new hec.rss.client.globalvariable.DSSFilePanel(this, GlobalVariableType.TABLE)
    {

      @Override
      protected String getCol2Header()
      {
        return "Table Type";
      }

      @Override
      protected String getCol2Value(GlobalVariable gv)
      {
        if (gv != null)
        {
          // The cast relies on this panel being built for GlobalVariableType.TABLE, so every
          // variable passed here is a TableGlobalVariable.
          return (((TableGlobalVariable) gv).getTableType().toString());
        }
        return "";
      }

      @Override
      protected String[] getHeaders()
      {
        // Nine headers; the second comes from getCol2Header so the two stay in step.
        return (new String[] { "Variable", getCol2Header(),
            "DSS File", "Part A", "Part B", "Part C", "Part D", "Part E",
            "Part F" });
      }

      @Override
      protected boolean hasDColumn()
      {
        return (true);
      }
    };

    GridBagConstraints gbc = new GridBagConstraints();

    RmaJPanel treePanelLeft = new RmaJPanel(new GridBagLayout());

    // The tree must exist before it is wrapped in a JScrollPane below.
    createTree();

    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 1;
    gbc.weightx = 0.5;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.INSETS5505;

    // _tablePanel stacks the radio buttons above _tableCardPanel; the empty card stands in when a
    // folder is selected.
    _cardPanel = new RmaJPanel(new CardLayout());
    RmaJPanel emptyPanel = new RmaJPanel();
    _simpleTablePanel = new RmaJPanel(new GridBagLayout());
    _complexTablePanel = new PairedValuesTablePanel();
    _complexTablePanel.setAddRemoveButtonsVisible(false);
    _tablePanel = new RmaJPanel(new GridBagLayout());

    // The radio buttons are added to _tablePanel here, before _tableCardPanel is added to it, so
    // GridBag's RELATIVE/REMAINDER placement puts them above the table. createManualEntryTable
    // needs _simpleTablePanel, created above.
    createRadioButtons();
    createManualEntryTable();
    _tableCardPanel = new RmaJPanel(new CardLayout());

    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.INSETS5505;
    _tablePanel.add(_tableCardPanel, gbc);

    _tableCardPanel.add(_simpleTablePanel, SIMPLE_TABLE_PANEL);
    _tableCardPanel.add(_complexTablePanel, COMPLEX_TABLE_PANEL);

    _cardPanel.add(emptyPanel, EMPTY_PANEL);
    _cardPanel.add(_tablePanel, TABLE_PANEL);

    // --------------------------------------
    // create the split between the tree panel and the dss panel
    // --------------------------------------

    JSplitPane mainSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
    mainSplit.add(treePanelLeft);
    mainSplit.add(_dssFilePanel);
    // Deferred so the fractional divider position is applied after the split pane has a size;
    // setDividerLocation(double) works on the current size.
    EventQueue.invokeLater(() -> setSplitHalfRatio(mainSplit));

    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.INSETS5505;
    JSplitPane treePair = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
        new JScrollPane(_tree), _cardPanel);
    
    treePanelLeft.add(treePair, gbc);
    EventQueue.invokeLater(() -> setSplitTopRatio(treePair));

    // --------------------------------------
    // add the main split to this panel
    // --------------------------------------
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.INSETS5505;

    add(mainSplit, gbc);
    // At construction _selectedTreeNode is null, so this only commits and repaints the empty grid.
    syncSelectionState();
  }

  @SuppressWarnings("serial")
  private void createManualEntryTable()
  {
    GridBagConstraints gbc = new GridBagConstraints();
    // Cells are editable only while Manual Entry is selected, so a DSS-backed table shows its
    // values read-only.
    _manualEntryTable = new RmaJTable()
    {
      @Override
      public boolean isCellEditable(int row, int column)
      {
        return getManualRadioButton(AltGlobalTablePanel.this).isSelected();
      }
    };

    // A groupable header is required: configureManualTable casts the header back to this type to
    // add the Independent and Dependent groups.
    GroupableTableHeader gridViewTableHeader = new GroupableTableHeader(
        _manualEntryTable.getColumnModel());
    _manualEntryTable.setTableHeader(gridViewTableHeader);

    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 1.0;
    // A near-zero vertical weight keeps the grid from claiming spare height in the panel.
    gbc.weighty = 0.0001;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = RmaInsets.INSETS5505;
    _simpleTablePanel.add(_manualEntryTable.getScrollPane(), gbc);
  }

  private void createRadioButtons()
  {
    GridBagConstraints gbc = new GridBagConstraints();

    _dssRadioButton = new RmaJRadioButton(DSS);

    _manualRadioButton = new RmaJRadioButton(MANUAL_ENTRY);

    _radioButtonGroup = new ButtonGroup();
    _radioButtonGroup.add(_dssRadioButton);
    _radioButtonGroup.add(_manualRadioButton);
    // DSS starts selected; showNodeData later sets the button from each item's flag.
    _radioButtonGroup.setSelected(_dssRadioButton.getModel(), true);

    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    // The same constraints object is refilled for each button, so each field is set again before
    // use.
    gbc.weightx = 0.001;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS0505;
    _tablePanel.add(_dssRadioButton, gbc);

    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = RmaInsets.INSETS0505;
    _tablePanel.add(_manualRadioButton, gbc);
  }

  @SuppressWarnings("serial")
  private void createTree()
  {
    RmaTreeModel model = createTreeModel();
    // Overrides tooltips so a leaf shows its item's description.
    _tree = new RmaJTree(model)
    {
      // ------------------------------------------
      // Shows the item's description as the tool tip
      // ------------------------------------------
      public String getToolTipText(MouseEvent evt)
      {
        TreePath nodePath = getTree(AltGlobalTablePanel.this).getPathForLocation(evt.getX(),
            evt.getY());
        // Null path means the pointer is not over a row, so no tooltip.
        if (nodePath == null)
        {
          return null;
        }
        Object lastCompPathObj = nodePath.getLastPathComponent();
        if (lastCompPathObj instanceof DefaultMutableTreeNode)
        {
          if (!isFolderNodeOf(AltGlobalTablePanel.this,
              (DefaultMutableTreeNode) lastCompPathObj))
          {
            Object userObjectObj = ((DefaultMutableTreeNode) lastCompPathObj)
                .getUserObject();
            if (userObjectObj instanceof TableTreeItem)
            {
              TableTreeItem item = (TableTreeItem) userObjectObj;
              String description = (item.getDescription());
              // An empty description yields no tooltip rather than a bare label.
              if (!description.isEmpty())
              {
                return ("Description: " + description);
              }
            }
          }
        }
        return null;
      }
    };

    _tree.setCellRenderer(new ResTreeCellRenderer());
    // Setting any tooltip text registers the tree with Swing's tooltip manager, which is what
    // makes it call getToolTipText(MouseEvent).
    _tree.setToolTipText("");
    // Root hidden so the three folders appear as top-level entries.
    _tree.setRootVisible(false);
    
  }

  private RmaTreeModel createTreeModel()
  {
    _root = new DefaultMutableTreeNode("Root");
    // isLeaf is forced false so the folders render as folders even when empty.
    _simpleLookupFolder = new DefaultMutableTreeNode("Simple Lookup Tables")
    {
      @Override
      public boolean isLeaf()
      {
        return false;
      }
    };
    _twoVarLookupFolder = new DefaultMutableTreeNode("Two Var Lookup Tables")
    {
      @Override
      public boolean isLeaf()
      {
        return false;
      }
    };
    _reportFolder = new DefaultMutableTreeNode("Report Tables")
    {
      @Override
      public boolean isLeaf()
      {
        return false;
      }
    };
    _root.add(_simpleLookupFolder);
    _root.add(_twoVarLookupFolder);
    _root.add(_reportFolder);
    RmaTreeModel treeModel = new RmaTreeModel(_root);
    return treeModel;
  }

  /**
   * SavePanel.
   * 
   * @param abstractTableContainer the alternative to save to (the current one if null).
   * @return false if there is no alternative to save to.
   */
  @Override
  public boolean savePanel(RssAlt abstractTableContainer)
  {
    RssAlt alt;

    // A null argument means save to the alternative currently shown.
    if (abstractTableContainer == null)
    {
      alt = _alternative;
    }
    else
    {
      alt = abstractTableContainer;
    }

    // Commits the cell being edited first so typed values reach the model before storeNodeData
    // reads them.
    _manualEntryTable.commitEdit(true);
    // Saves the on-screen table into its item; storeNodeData does nothing unless the panel is
    // modified.
    storeNodeData(_selectedTreeNode);
    // ------------------------------------------
    // manually entered tables are stored as paired data
    // under the dataset's dss file
    // ------------------------------------------

    DSSPathname dssPath = new DSSPathname();

    if (alt != null)
    {
      // Receives the argument as given, not the resolved alt.
      _dssFilePanel.savePanel(abstractTableContainer);

      // DSS-backed items keep what the DSS panel saved; only manual items get their paired data,
      // name and a pathname on the dataset's DSS file.
      for (TableTreeItem tItem : _tableTreeItemList)
      {
        // The cast relies on applyDataSet having created an AltTableGlobalData record for every
        // item index.
        AltTableGlobalData altData = (AltTableGlobalData) _dataset
            .getGlobalVariableData(tItem.getIndex());

        if (!tItem.isDSS())
        {
          altData.setDSSFilename(_dataset.getDSSFilename());
          formDssPathname(alt, tItem.getGlobalVariable(), dssPath);
          // formDssPathname fills the path first, then the C part is replaced with the table
          // variable's own.
          dssPath.setCPart(
              GlobalVariableUtil.getTableCPart(tItem.getGlobalVariable()));

          altData.setPairedData(tItem.getPairedData());
          altData.setName(tItem.getGlobalVariable().getName());
          altData.setDSSPathname(dssPath.getPathname());
        }
      }

      // The modified flag is cleared only when something was saved.
      setModified(false);
      return true;
    }
    // False when there is neither an argument nor a current alternative.
    return false;
  }

  /**
   * setSystem. Set the system for this panel.
   * 
   * @param system the system.
   */
  @Override
  public void setSystem(RssSystem system)
  {
    _system = system;
    // The DSS panel needs the same system to list its variable rows.
    this._dssFilePanel.setSystem(system);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void clearPanel()
  {
    // Blanks the headers for the last configured column count, announces the structure change,
    // then removes all rows.
    RmaTableModel model = (RmaTableModel) _manualEntryTable.getModel();
    String[] names = new String[_colCount];
    for (int i = 0; i < _colCount; i++)
    {
      names[i] = "";
    }
    model.setColumnNames(names);
    model.fireTableStructureChanged();
    model.clearAll();
    model.fireTableDataChanged();

    int rows = _tree.getRowCount();
    // collapse from the last row up so the remaining row indexes stay valid
    for (int i = rows - 1; i >= 0; i--)
    {
      _tree.collapseRow(i);
    }
    // The DSS panel is cleared with the grid; the tree items are kept.
    this._dssFilePanel.clearPanel();
  }

  /**
   * Fills the panel from the given alternative.
   * 
   * @param namedType the NamedType entity (an RssAlt).
   */
  @Override
  public void fillPanel(NamedType namedType)
  {
    // Anything that is not an RssAlt is ignored and the panel keeps its state.
    if (!(namedType instanceof RssAlt))
    {
      return;
    }

    // Cleared so a node from the previous alternative is neither stored nor shown by applyDataSet.
    _selectedTreeNode = null;
    _alternative = (RssAlt) namedType;
    RssSystem system = _alternative.getSystem();

    // With no system the new alternative is recorded but the tree and dataset are not reloaded.
    if (system == null)
    {
      return;
    }

    // Must precede loadTableItems, which reads _system.
    setSystem(system);

    _dataset = getGlobalVariableDataSet(_alternative);

    this._dssFilePanel.fillPanel(namedType);
    // Builds the item list that applyDataSet walks, so it must come first.
    loadTableItems();
    // ------------------------------------------
    // You have a dataset that tells you what is dss and what is not
    // ------------------------------------------
    applyDataSet(_dataset);

    // Filling the widgets must not leave the panel marked as changed.
    setModified(false);
  }

  // ==============================================
  // Reads the dataset (_dataset) and applies it to the _tree
  // ==============================================
  private void applyDataSet(GVDataSet dataset)
  {
    // For each item, looks up the dataset record at its index and creates a TABLE record when none
    // exists, so savePanel later finds a record for every item.
    for (int i = 0; i < _tableTreeItemList.size(); i++)
    {
      int index = _tableTreeItemList.get(i).getIndex();
      GlobalVariableData gvd = dataset.getGlobalVariableData(index);

      if (gvd == null)
      {
        gvd = dataset.createGVRecord(GlobalVariableType.TABLE, index);
      }

      if (gvd instanceof AltTableGlobalData)
      {
        AltTableGlobalData altData = (AltTableGlobalData) gvd;

        // Record and item are matched by global variable index.
        TableTreeItem tItem = findTreeItem(altData.getIndex());
        if (tItem != null)
        {
          // ------------------------------------------
          // Set the alt data on the tree item
          // ------------------------------------------
          tItem.setAltData(altData);
        }

        // The record's DSS flag decides whether the item's row in the DSS panel is editable.
        if (altData.isDSS())
        {
          this._dssFilePanel.enableVariableRow(tItem.getGlobalVariable());
        }
        else
        {
          this._dssFilePanel.disableVariableRow(tItem.getGlobalVariable());
        }
      }
    }

    // Shows everything expanded; _selectedTreeNode was nulled by fillPanel, so showNodeData
    // returns at once on that path.
    _tree.expandAll(true);
    showNodeData(_selectedTreeNode);
  }

  /**
   * Linear search returning the first item with the index, or null if none.
   */
  private TableTreeItem findTreeItem(int index)
  {
    for (TableTreeItem titem : _tableTreeItemList)
    {
      if (titem.getIndex() == index)
      {
        return titem;
      }
    }
    return null;
  }

  private void loadTableItems()
  {
    // ------------------------------------------
    // create tree items from the model
    // ------------------------------------------
    _tableTreeItemList = new ArrayList<TableTreeItem>();

    List<GlobalVariable> vars = _system
        .getInputGlobalVariables(GlobalVariableType.TABLE);
    for (GlobalVariable var : vars)
    {
      // Input table variables of any other class are skipped.
      if (var instanceof TableGlobalVariable)
      {
        TableTreeItem tItem = new TableTreeItem(this, (TableGlobalVariable) var);
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(tItem);
        _tableTreeItemList.add(tItem);
        placeNodeInFolder(node);
      }
    }

    // ------------------------------------------
    // Remove any nodes that do not have a
    // table in the global
    // ------------------------------------------
    removeMissingNodes();

  }

  /**
   * Drops leaves whose index no longer resolves to a global variable in the system. After a
   * removal, count and j are stepped back so the next child is not skipped: for children a, b, c
   * with b missing at j = 1, the count drops to 2 and j returns to 0, then becomes 1, which is now
   * c.
   */
  private void removeMissingNodes()
  {
    DefaultTreeModel treeModel = (DefaultTreeModel) this._tree.getModel();
    for (int i = 0; i < _root.getChildCount(); i++)
    {
      DefaultMutableTreeNode folderNode = (DefaultMutableTreeNode) _root
          .getChildAt(i);
      int count = folderNode.getChildCount();
      for (int j = 0; j < count; j++)
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) folderNode
            .getChildAt(j);
        TableTreeItem titem = (TableTreeItem) node.getUserObject();
        if (_system.getGlobalVariable(titem.getIndex()) == null)
        {
          treeModel.removeNodeFromParent(node);
          count--;
          j--;
        }
      }
    }
  }

  /**
   * Chooses the folder by table type; a node of any other type is not placed. A node with a new
   * index is appended; otherwise the existing node with that index is removed and the new one
   * appended.
   */
  private void placeNodeInFolder(DefaultMutableTreeNode node)
  {
    if (node == null || !(node.getUserObject() instanceof TableTreeItem))
    {
      return;
    }
    TableType tableType = ((TableTreeItem) node.getUserObject())
        .getGlobalVariable().getTableType();
    DefaultTreeModel treeModel = (DefaultTreeModel) this._tree.getModel();

    DefaultMutableTreeNode folder = null;
    switch (tableType)
    {
    case SIMPLELOOKUPTABLE:
      folder = _simpleLookupFolder;
      break;
    case TWOVARIABLELOOKUP:
      folder = _twoVarLookupFolder;
      break;
    case REPORT:
      folder = _reportFolder;
      break;
    default:
      break;
    }
    if (folder != null)
    {
      // The folder's child count is the append position.
      int index = folder.getChildCount();
      if (isNewNode(node))
      {
        treeModel.insertNodeInto(node, folder, index);

        TreeNode[] nodePath = treeModel.getPathToRoot(node);
        new TreePath(nodePath);
      }
      else
      {
        DefaultMutableTreeNode n = findExistingNode(node);
        if (n != null)
        {
          // If the old node is in this same folder, removing it shrinks the folder by one, so the
          // end moves back: with 3 children, one of them the old node, index 3 becomes 2. An old
          // node in another folder leaves the index unchanged.
          if (hasItemIndex(n, folder) == true)
          {
            index = index - 1;
          }
          treeModel.removeNodeFromParent(n);
          treeModel.insertNodeInto(node, folder, index);

          TreeNode[] nodePath = treeModel.getPathToRoot(node);
          new TreePath(nodePath);
        }
      }
    }
  }

  /**
   * True when any child of the folder holds an item with the same index as n's item.
   */
  private boolean hasItemIndex(DefaultMutableTreeNode n,
      DefaultMutableTreeNode folder)
  {
    int count = folder.getChildCount();
    for (int i = 0; i < count; i++)
      {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) folder
          .getChildAt(i);
      TableTreeItem titem = (TableTreeItem) node.getUserObject();
      TableTreeItem titem1 = (TableTreeItem) n.getUserObject();
      if (titem.getIndex() == titem1.getIndex())
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Searches every folder and returns the first leaf whose item shares the index, or null.
   */
  private DefaultMutableTreeNode findExistingNode(DefaultMutableTreeNode node)
  {
    for (int i = 0; i < _root.getChildCount(); i++)
      {
      DefaultMutableTreeNode folderNode = (DefaultMutableTreeNode) _root
          .getChildAt(i);
      int count = folderNode.getChildCount();
      for (int j = 0; j < count; j++)
      {
        DefaultMutableTreeNode node1 = (DefaultMutableTreeNode) folderNode
            .getChildAt(j);
        TableTreeItem titem = (TableTreeItem) node1.getUserObject();
        TableTreeItem titem1 = (TableTreeItem) node.getUserObject();
        if (titem1.getIndex() == titem.getIndex())
        {
          return (DefaultMutableTreeNode) folderNode.getChildAt(j);
        }
      }
    }
    return null;
  }

  /**
   * False as soon as a leaf shares the index, and also when either item is null; true when no leaf
   * matches, including when every folder is empty.
   */
  private boolean isNewNode(DefaultMutableTreeNode newNode)
  {
    for (int i = 0; i < _root.getChildCount(); i++)
      {
      DefaultMutableTreeNode folderNode = (DefaultMutableTreeNode) _root.getChildAt(i);
      int count = folderNode.getChildCount();
      for (int j = 0; j < count; j++)
      {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) folderNode.getChildAt(j);
        TableTreeItem titem = (TableTreeItem) node.getUserObject();
        TableTreeItem newtitem = (TableTreeItem) newNode.getUserObject();
        if (titem != null && newtitem != null)
        {
          if (newtitem.getIndex() == titem.getIndex())
          {
            return false;
          }
        }
        else
        {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Mirrors the radio choice onto the selected leaf: its DSS panel row is enabled for DSS and
   * disabled for manual entry, and the item's DSS flag follows. Folders hold String user objects,
   * so the instanceof checks skip them.
   */
  private void syncSelectionState()
  {
    // ------------------------------------------
    // Sync in table
    // ------------------------------------------
    if (_selectedTreeNode != null)
    {
      if (_dssRadioButton.isSelected())
      {
        if (_selectedTreeNode.getUserObject() instanceof TableTreeItem)
        {
          TableTreeItem titem = (TableTreeItem) _selectedTreeNode
              .getUserObject();
          this._dssFilePanel.enableVariableRow(titem.getGlobalVariable());
        }
      }
      else
      {
        if (_selectedTreeNode.getUserObject() instanceof TableTreeItem)
        {
          TableTreeItem titem = (TableTreeItem) _selectedTreeNode
              .getUserObject();
          this._dssFilePanel.disableVariableRow(titem.getGlobalVariable());
        }
      }
    }
    if (_selectedTreeNode != null)
    {
      Object userObject = _selectedTreeNode.getUserObject();
      if (userObject instanceof TableTreeItem)
      {
        TableTreeItem item = ((TableTreeItem) userObject);
        item.setIsDSS(_dssRadioButton.isSelected());
      }
    }
    // Commit and repaint redraw the grid with the editability that isCellEditable now reads from
    // the radio buttons.
    _manualEntryTable.commitEdit(true);
    _manualEntryTable.repaint();
  }

  private void onTreeSelectionChanged(TreeSelectionEvent tse)
  {
    // Stores the old leaf before showing the new one, so edits are copied while the widgets still
    // hold the old table.
    CardLayout tableTopCardLayout = (CardLayout) _cardPanel.getLayout();

    // ------------------------------------------
    // Store the data of the old node
    // ------------------------------------------
    if (tse.getOldLeadSelectionPath() != null)
    {
      Object lastPathCompObject = tse.getOldLeadSelectionPath()
          .getLastPathComponent();
      if (lastPathCompObject instanceof DefaultMutableTreeNode)
      {
        DefaultMutableTreeNode oldNode = (DefaultMutableTreeNode) lastPathCompObject;
        // Folders hold no table data to store.
        if (!isFolderNode(oldNode))
        {
          storeNodeData(oldNode);
        }
      }
    }

    // ------------------------------------------
    // Display the data for the new Node
    // ------------------------------------------
    if (tse.getNewLeadSelectionPath() == null){
      // On deselection the old data is stored and the current card stays on screen.
      return;
    }
    Object lastPathCompObject = tse.getNewLeadSelectionPath()
        .getLastPathComponent();
    if (lastPathCompObject instanceof DefaultMutableTreeNode)
    {
      // Updated even for folders; storeNodeData and showNodeData skip folder nodes.
      _selectedTreeNode = (DefaultMutableTreeNode) lastPathCompObject;
      if (!isFolderNode(_selectedTreeNode))
      {
        
        // Leaves always hold a TableTreeItem, placed there by loadTableItems.
        TableType tableType = ((TableTreeItem) _selectedTreeNode
            .getUserObject()).getGlobalVariable().getTableType();
        // Fills the editors before the card is made visible.
        showNodeData(_selectedTreeNode);
        // put results in panel
        tableTopCardLayout.show(_cardPanel, TABLE_PANEL);
        CardLayout tableCardLayout = (CardLayout) _tableCardPanel.getLayout();
        // Two-variable lookups use the paired-values panel; simple and report tables share the
        // grid.
        if (tableType == TableType.TWOVARIABLELOOKUP)
        {
          tableCardLayout.show(_tableCardPanel, COMPLEX_TABLE_PANEL);
        }
        else
        {
          tableCardLayout.show(_tableCardPanel, SIMPLE_TABLE_PANEL);
        }
      }
      else
      {
        // put empty panel in
        tableTopCardLayout.show(_cardPanel, EMPTY_PANEL);
      }
    }
  }

  private void storeNodeData(DefaultMutableTreeNode node)
  {
    // Nothing is copied unless the panel is modified. buildPairedData reads _selectedItem, so the
    // node passed must be the one on screen, as it is for the old node and on save.
    if (node == null || node.getUserObject() == null || isFolderNode(node)
        || !isModified())
    {
      return;
    }

    TableTreeItem titem = (TableTreeItem) node.getUserObject();
    if (titem == null)
    {
      return;
    }
    // ------------------------------------------
    // Shuffle the Data to the model
    // ------------------------------------------

    titem.setIsDSS(this._dssRadioButton.isSelected());
    titem.setPairedData(buildPairedData());
  }

  private PairedDataContainer buildPairedData()
  {
    // Picks the builder by table type; any other type yields null.
    switch (_selectedItem.getGlobalVariable().getTableType())
    {
    case SIMPLELOOKUPTABLE:
    case REPORT:
      return (buildManualPairedData());
    case TWOVARIABLELOOKUP:
      return buildComplexPairedData();
    default:
    }
    return null;
  }

  private PairedDataContainer buildComplexPairedData()
  {
    // The paired-values panel builds the container itself.
    return (_complexTablePanel.savePanel());
  }

  /**
   * Turns the grid into paired data: column 0 gives the x ordinates and each later column one
   * curve. Only the leading rows with a defined x are taken: for x cells 1, 2, blank, 4,
   * countValidRows returns 2 and rows 3 and 4 are not saved.
   */
  @SuppressWarnings("unchecked")
  private PairedDataContainer buildManualPairedData()
  {
    PairedDataContainer paired = new PairedDataContainer();
    paired.labels = new String[_manualEntryTable.getModel().getColumnCount() - 1];
    paired.labelsUsed = true;
    paired.numberCurves = paired.labels.length;
    // Rows below the first undefined x are not counted.
    paired.numberOrdinates = countValidRows();
    double[] xOrdinates = new double[paired.numberOrdinates];

    for (int i = 0; i < paired.numberOrdinates; i++)
    {
      double x = RMAIO
          .parseDouble(_manualEntryTable.getValueAt(i, 0));
      xOrdinates[i] = x;
    }
    paired.xOrdinates = xOrdinates;

    // stuff in the independent
    String label = _manualEntryTable.getColumnLabel(0);
    if (!AltGlobalTablePanel.UNDEFINED.equals(label))
    {
      paired.xunits = label;
    }

    // Indexed by curve, then ordinate.
    double[][] yOrdinates = new double[paired.numberCurves][paired.numberOrdinates];

    int count = 0;
    // Columns 1 onward become curves 0 onward.
    for (int j = 1; j < _manualEntryTable.getColumnCount(); j++)
    {
      double[] column = new double[paired.numberOrdinates];
      for (int i = 0; i < column.length; i++)
      {
        double x = RMAIO.parseDouble(_manualEntryTable.getValueAt(i, j));
        column[i] = x;
      }
      yOrdinates[count++] = column;
    }
    paired.yOrdinates = yOrdinates;

    if (_selectedItem != null)
    {
      // Labels and units come from the variable's dependent list, not the grid headers; y units
      // come from the first dependent, and null names or values become empty strings.
      List<NameValuePair<String>> dependent = _selectedItem.getGlobalVariable()
          .getDependentList();
      paired.units = new String[dependent.size()];
      paired.yunits = dependent.get(0).getValue();
      for (int i = 0; i < dependent.size(); i++)
      {
        String name = dependent.get(i).getName();
        String value = dependent.get(i).getValue();
        paired.labels[i] = name != null ? name : "";
        paired.units[i] = value != null ? value : "";
      }
    }

    return paired;
  }

  /**
   * Stops at the first row whose x cell parses to the undefined value and returns the count so
   * far.
   */
  private int countValidRows()
  {
    int count = 0;
    for (int i = 0; i < _manualEntryTable.getNumRows(); i++)
    {
      double d = RMAIO.parseDouble(_manualEntryTable.getValueAt(i, 0));
      if (RMAConst.isUndefinedValue(d))
      {
        return count;
      }
      count++;
    }
    return count;
  }

  private void showNodeData(DefaultMutableTreeNode node)
  {
    // ------------------------------------------
    // block the event for the fill panel to
    // make it look like the panel has not been modified
    // ------------------------------------------
    if (node == null || node.getUserObject() == null || isFolderNode(node))
    {
      return;
    }
    // Re-enabled in finally so an exception during the fill cannot leave modified events
    // suppressed.
    setIgnoreModifiedEvents(true);
    try
    {
      TableTreeItem titem = (TableTreeItem) node.getUserObject();
      _selectedItem = titem;

      // With the group cleared, doClick(0) selects the chosen button and fires its action
      // listener, which runs syncSelectionState before the explicit call below.
      _radioButtonGroup.clearSelection();

      if (titem.isDSS())
      {

        _dssRadioButton.doClick(0);
      }
      else
      {
        _manualRadioButton.doClick(0);
      }
      syncSelectionState();

      if (titem.getGlobalVariable().getTableType() == TableType.TWOVARIABLELOOKUP)
      {
        this.fillComplexTable(titem.getPairedData(), titem);
        setComplexHeaders(titem);
      }
      else
      {
        configureManualTable(titem);
        this.fillManualTable(titem.getPairedData());
        // Pads to at least six rows for entry: a table with 3 ordinates shows 3 filled rows and 3
        // blank ones.
        if (_manualEntryTable.getNumRows() < 6)
        {
          _manualEntryTable.setNumRows(6);
        }
      }

      repaint();
    }
    finally
    {
      setIgnoreModifiedEvents(false);
    }
  }

  /**
   * Builds the grid's columns from the variable: independent labels first, then dependent labels,
   * grouped under Independent and Dependent headers by table type.
   */
  @SuppressWarnings("unchecked")
  private void configureManualTable(TableTreeItem titem)
  {
    List<NameValuePair<String>> independent = titem.getGlobalVariable()
        .getIndependentList();
    List<NameValuePair<String>> dependent = titem.getGlobalVariable()
        .getDependentList();

    List<String> names = new ArrayList<String>();

    names.addAll(labelsFor(independent));
    names.addAll(labelsFor(dependent));

    _colCount = names.size();

    // ------------------------------------------
    // Set the number of columns and rows
    // ------------------------------------------
    _manualEntryTable.setNumColumns(names.size());
    // Six starting rows; fillManualTable then deletes them and appends one row per ordinate.
    _manualEntryTable.setNumRows(6);
    RmaTableModel model = (RmaTableModel) _manualEntryTable.getModel();

    model.setColumnNames(toStringArray(names));
    model.fireTableStructureChanged();
    GroupableTableHeader header;
    TableColumnModel columnModel = _manualEntryTable.getColumnModel();

    // Groups are added only when the table has columns.
    if (columnModel.getColumnCount() > 0)
    {
      header = (GroupableTableHeader) _manualEntryTable.getTableHeader();
      ColumnGroup independentGroup = new ColumnGroup(new UnitsHeaderRenderer(),
          "Independent");

      ColumnGroup dependentGroup = new ColumnGroup(new UnitsHeaderRenderer(),
          "Dependent");

      TableType ttype = titem.getGlobalVariable().getTableType();
      // Simple lookup: column 0 independent, column 1 dependent. Report: column 0 independent,
      // then one dependent column per entry; with 3 dependents, columns 1 to 3.
      switch (ttype)
      {
      case SIMPLELOOKUPTABLE:
        independentGroup.add(columnModel.getColumn(0));
        dependentGroup.add(columnModel.getColumn(1));
        break;
      case TWOVARIABLELOOKUP:
        independentGroup.add(columnModel.getColumn(0));
        independentGroup.add(columnModel.getColumn(1));
        dependentGroup.add(columnModel.getColumn(2));
        break;
      case REPORT:
        independentGroup.add(columnModel.getColumn(0));
        for (int i = 0; i < dependent.size(); i++)
        {
          dependentGroup.add(columnModel.getColumn(i + 1));
        }
        break;
      default:
        break;
      }

      header.addColumnGroup(independentGroup);
      header.addColumnGroup(dependentGroup);
    }
    // Every column, x included, takes doubles.
    for (int i = 0; i < _manualEntryTable.getColumnCount(); i++)
    {
      _manualEntryTable.setDoubleCellEditor(i);
    }
  }

  /**
   * Looks up parameter ids for the independent and dependent codes and passes them to the
   * paired-values panel: -1 means no such variable, -2 a code that is not a known parameter.
   */
  @SuppressWarnings("unchecked")
  private void fillComplexTable(PairedDataContainer paired, TableTreeItem titem)
  {
    TableGlobalVariable gv = titem.getGlobalVariable();
    List<NameValuePair<String>> ivars = gv.getIndependentList();
    NameValuePair<String> codeValuePair = null;
    if (ivars.size() > 0)
    {
      codeValuePair = ivars.get(0);
    }

    int[] paramIds = new int[2];
    paramIds[0] = -1;
    paramIds[1] = -1;

    if (ivars.size() > 1)
    {
      codeValuePair = ivars.get(1);
      String xValue = codeValuePair.getValue();
      paramIds[0] = parameterIdOf(xValue);
    }

    if (ivars.size() > 1)
    {
      codeValuePair = (ivars.get(1));
      String yValue = codeValuePair.getValue();
      paramIds[1] = parameterIdOf(yValue);
    }
    
    // Only the first dependent is used.
    List<NameValuePair<String>> deps = gv.getDependentList();
    int dependentParamId = -1;
    if (deps.size() > 0)
    {
      codeValuePair = deps.get(0);
      String value = codeValuePair.getValue();
      dependentParamId = parameterIdOf(value);
    }

    _complexTablePanel.fillPanel(paired, paramIds[0], paramIds[1], dependentParamId);
  }

  /**
   * First independent labels the header table, second independent the data table's independent
   * column, first dependent its dependent column, each with a label and parameter id from
   * headerLabel.
   */
  private void setComplexHeaders(TableTreeItem titem)
  {
    TableGlobalVariable gv = titem.getGlobalVariable();
    List<NameValuePair<String>> ivars = gv.getIndependentList();
    NameValuePair<String> codeValuePair;
    int[] paramIds;
    String label;
    if (ivars.size() > 0)
    {
      codeValuePair = ivars.get(0);
      // One-element array used as an out-parameter; it stays -1 for date codes, which are not
      // looked up.
      paramIds = new int[1];
      paramIds[0] = -1;
      label = headerLabel(codeValuePair, paramIds);
      _complexTablePanel.setHeaderTableHeader(label);
      _complexTablePanel.setHeaderTableParamId(paramIds[0]);
    }

    if (ivars.size() > 1)
    {
      codeValuePair = ivars.get(1);
      paramIds = new int[1];
      paramIds[0] = -1;
      label = headerLabel(codeValuePair, paramIds);
      _complexTablePanel.setDataTableIndependentHeader(label);
      _complexTablePanel.setDataTableIndependentParamId(paramIds[0]);
    }

    List<NameValuePair<String>> deps = gv.getDependentList();
    if (deps.size() > 0)
    {
      codeValuePair = deps.get(0);
      paramIds = new int[1];
      paramIds[0] = -1;
      label = headerLabel(codeValuePair, paramIds);
      _complexTablePanel.setDataTableDependentHeader(label);
      _complexTablePanel.setDataTableDependentParamId(paramIds[0]);
    }
  }

  /**
   * Builds a label from the name and code: name Flow with code "Seasonal Date" gives "Flow (Season
   * Start Day)", with "Date" gives "Flow (Date)", with a code Parameter rejects, such as xyz,
   * gives "Flow (xyz)", and with a known parameter gives "Flow (%S)", storing its id in
   * paramIdRet[0].
   */
  private static String headerLabel(NameValuePair<String> codeValuePair,
      int[] paramIdRet)
  {
    String name = codeValuePair.getName();
    String code = codeValuePair.getValue();
    String label;
    if ("Seasonal Date".equals(code))
    {
      label = name.concat(" (Season Start Day)");
    }
    else if ("Date".equals(code))
    {
      label = name.concat(" (Date)");
    }
    else
    {
      paramIdRet[0] = parameterIdOf(code);
      // -2 marks a code that is not a known parameter
      if (paramIdRet[0] == -2)
      {
        label = name.concat(" (" + code + ")");
      }
      else
      {
        label = name.concat(" (%S)");
      }
    }
    return label;
  }

  /**
   * -2 on a rejected parameter keeps it apart from the -1 used for an absent variable.
   */
  private static int parameterIdOf(String value)
  {
    try
    {
      return new Parameter(value).getParameterId();
    }
    catch (DataSetIllegalArgumentException ex)
    {
      return -2;
    }
  }

  /**
   * One label per entry in order; a null entry is labelled as if name and code were empty.
   */
  private List<String> labelsFor(List<NameValuePair<String>> list)
  {
    List<String> names = new ArrayList<String>();
    for (int i = 0; i < list.size(); i++)
    {
      NameValuePair<String> pair = list.get(i);
      if (pair == null)
      {
        pair = new NameValuePair<String>("", "");
      }
      names.add(labelFor(pair));
    }
    return names;
  }

  /**
   * Examples with name Flow and code Q: ("", "") gives "<Undefined>", ("", Q) gives "<Undefined>
   * (Q)", (Flow, "") gives "Flow (<Undefined>)", and (Flow, Q) gives "Flow (Q)".
   */
  private String labelFor(NameValuePair<String> pair)
  {
    String name = pair.getName();
    String code = pair.getValue();
    if (name.isEmpty())
    {
      
      if (code.isEmpty())
      {
        name = (UNDEFINED);
      }
      else
      {
        name = ((UNDEFINED) + " (" + code + ")");
      }
    }
    else
    {
      if (code.isEmpty())
      {
        name = (name + " (" + UNDEFINED + ")");
      }
      else
      {
        name = (name + " (" + code + ")");
      }
    }
    return name;
  }

  @SuppressWarnings("unchecked")
  private void fillManualTable(PairedDataContainer paired)
  {
    _manualEntryTable.deleteCells();

    // Null or zero-ordinate data leaves the grid empty.
    if (paired == null || paired.numberOrdinates == 0)
    {
      return;
    }
    double[] xOrdinates = paired.xOrdinates;
    double[][] yOrdinates = paired.yOrdinates;

    // ------------------------------------------
    // Ordinates of negative infinity are shown as empty cells
    // ------------------------------------------
    for (int row = 0; row < xOrdinates.length; row++)
    {
      Vector vec = new Vector();
      if (xOrdinates[row] == Double.NEGATIVE_INFINITY)
      {
        vec.add("");
      }
      else
      {
        vec.add(Double.valueOf(xOrdinates[row]));
      }
      // Each row takes the value of every curve at that ordinate: x [1, 2] with curves [10, 20]
      // and [5, -inf] gives rows 1, 10, 5 and 2, 20, blank.
      for (int col = 0; col < yOrdinates.length; col++)
      {
        if (yOrdinates[col][row] == Double.NEGATIVE_INFINITY)
        {
          vec.add("");
        }
        else
        {
          vec.add(Double.valueOf(yOrdinates[col][row]));
        }
      }
      _manualEntryTable.appendRow(vec);
    }

    // Commits so the appended rows are in the model before anything reads it.
    _manualEntryTable.commitEdit(true);
  }

  private String[] toStringArray(List<String> names)
  {
    String[] sa = new String[names.size()];
    for (int i = 0; i < names.size(); i++)
    {
      sa[i] = names.get(i);
    }
    return sa;
  }

  private boolean isFolderNode(TreeNode node)
  {
    // Matches only the three folder instances; DefaultMutableTreeNode keeps Object's identity
    // equals, and the hidden root is not counted.
    return _simpleLookupFolder.equals(node) || _twoVarLookupFolder.equals(node)
        || _reportFolder.equals(node);
  }

  /**
   * getTabname.
   * 
   * @return this panel's tab name.
   */
  @Override
  public String getTabname()
  {
    return AltGlobalTablePanel.TAB_NAME;
  }

  /**
   * SavePanel.
   * 
   * @param n a NamedType (an RssAlt).
   * @return false only if value cannot be successfully saved.
   */
  @Override
  public boolean savePanel(NamedType n)
  {
    // Non-alternatives have nothing to save here, so they count as success.
    if (n instanceof RssAlt)
    {
      return (savePanel((RssAlt) n));
    }
    return (true);
  }

  /**
   * Gets the parent editor for this panel.
   * 
   * @return the editor
   */
  public AlternativeEditor getParentEditor()
  {
    return (_editor);
  }

  private static void setSplitTopRatio(JSplitPane topPair)
  {
    // -------------------------------------------------------------
    // Places the divider at 40% of the split.
    // -------------------------------------------------------------
    topPair.setDividerLocation(.40);
  }

  private static void setSplitHalfRatio(JSplitPane splitter)
  {
    splitter.setDividerLocation(.5);
  }

  private void onManualRadioSelected(ActionEvent e)
  {
    // Both radio handlers run the same sync; the button state tells it which choice was made.
    syncSelectionState();
    
  }

  private void onDssRadioSelected(ActionEvent e)
  {
    syncSelectionState();
    
  }
  
  /**
   * Static package-visible accessors to private state, used by the anonymous tree and table
   * subclasses above.
   */
  static RmaJRadioButton getManualRadioButton(AltGlobalTablePanel p)
  {
    return p._manualRadioButton;
  }
  
  static RmaJTree getTree(AltGlobalTablePanel p)
  {
    return p._tree;
  }
  
  static boolean isFolderNodeOf(AltGlobalTablePanel p, TreeNode node)
  {
    return p.isFolderNode(node);
  }
  
  static RssAlt getAlternative(AltGlobalTablePanel p)
  {
    return p._alternative;
  }
  

}
