/*
 * Edits how one time-series variant of an RssAlt maps its required inputs to DSS records.
 * setSystem builds one table row per distinct location name and parameter from the system's active
 * TSRecordProxy list. fillPanel(TSDataSet) then copies each stored TSRecord's file, input position
 * and pathname parts into its row. savePanel rebuilds the data set's record list from the rows,
 * creating a data set if the alternative has none. Rows are tied back to proxies by matching name
 * and parameter in both directions. setVariant must run before filling so the input column's
 * visibility is right, and the inflow button defers to the parent container.
 */
package hec.rss.client;

import hec.client.AbstractTimeSeriesPanel;
import hec.client.ClientApp;
import hec.heclib.dss.DSSPathname;
import hec.io.Identifier;
import hec.lang.NamedType;
import hec.model.TSDataSet;
import hec.model.TSRecord;
import hec.model.TSRecordProxy;
import hec.model.TsVariant;
import hec.rss.model.RssAlt;
import hec.rss.model.RssModelVariableSet;
import hec.rss.model.RssSystem;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.util.RMAIO;

public class AltTimeSeriesPanel
  extends AbstractTimeSeriesPanel
  implements ChangeListener, AlternativePanel
{

  /**
   * Shared instance. isDefaultVariant and fillPanel compare by identity, so another TsVariant
   * carrying the same name is treated as a non-default variant.
   */
  public static TsVariant RESSIM_DEFAULT_VARIANT = new TsVariant("ResSim-Default", false);
  
  /**
   * Static so the container can pass the same icons to every panel through
   * setInflowMultipliersBtnIcon.
   */
  static Icon _unselectedIcon = RmaImage.getImageIcon("Images/Icons/checkBoxUnselected.gif");
  static Icon _selectedIcon = RmaImage.getImageIcon("Images/Icons/checkBoxSelected.gif");
  
  private javax.swing.JPanel  _inflowPanel;
  RssAlt m_alternative;
  RssSystem m_system;
  
  private JButton _editInflowMultipliersBtn;
  private ActionListener _variantAL;
  private TsVariant _variant = 
    AltTimeSeriesPanel.RESSIM_DEFAULT_VARIANT;
  private AlternativeEditor _altEditor;
  private AltTimeSeriesContainerPanel _parentPanel;
  /**
   * Data set loaded by fillPanel and reused by savePanel(boolean). savePanel(RssAlt) clears it to
   * force a fresh lookup.
   */
  private TSDataSet _tsDataSet;
  private JTextField _additionalText;
  /**
   * Set by fillPanel(TSDataSet) when any table row has no stored record in the data set.
   */
  private boolean _hasNewLocation;

  public AltTimeSeriesPanel(AlternativeEditor editor,
                            AltTimeSeriesContainerPanel parent)
  {
    super();
    _altEditor = editor;
    _parentPanel = parent;
  }

  protected void buildControls()
  {
    super.buildControls();

    // The button sits at grid column 2 with no stretch. The borderless read-only field at column 3
    // takes all spare width (weightx 1.0), so long inflow text fills the rest of the button row.
    _inflowPanel = new JPanel(new GridBagLayout());
    
    _editInflowMultipliersBtn = new JButton("Inflow Multipliers...");
    _editInflowMultipliersBtn.setIcon(_unselectedIcon);

    java.awt.GridBagConstraints buttonConstraints = new java.awt.GridBagConstraints();
     
    buttonConstraints = new java.awt.GridBagConstraints();
    buttonConstraints.gridx = 2;
    buttonConstraints.gridy = 0;
    buttonConstraints.weightx = 0.0;
    buttonConstraints.weighty = 0.0;
    buttonConstraints.anchor = GridBagConstraints.SOUTHWEST;
    buttonConstraints.fill = GridBagConstraints.NONE;
    buttonConstraints.insets = RmaInsets.INSETS0000;  
    _buttonPanel.add( _editInflowMultipliersBtn, buttonConstraints );
    
    _additionalText = new JTextField();
    _additionalText.setBorder(null);
    _additionalText.setEditable(false);
    buttonConstraints.gridx = 3;
    buttonConstraints.gridy = 0;
    buttonConstraints.gridwidth = 1;
    buttonConstraints.weightx = 1.0;
    buttonConstraints.weighty = 0.0;
    buttonConstraints.anchor = GridBagConstraints.SOUTHWEST;
    buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
    buttonConstraints.insets = RmaInsets.INSETS0000;
    _buttonPanel.add( _additionalText, buttonConstraints );

    _editInflowMultipliersBtn.addActionListener(
            new InflowMultipliersButtonListener(this));

    super.timeSeriesTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    // Paste cannot add rows, which keeps the row set equal to the proxy-derived rows that
    // savePanel and fillPanel match by name and parameter.
    super.timeSeriesTable.setPasteAddsRows(false);
  }
  
  public javax.swing.JPanel getInflowPanel()
  {
    return _inflowPanel;
  }
  
  protected void editInflowMultipliersAction()
  {
    _parentPanel.editInflowMultipliersAction();
  }

  /**
   * Reloads only when a tab change selects this panel. The rows are rebuilt through setSystem and
   * refilled from the stored data set, so the table reflects the saved state for this variant.
   */
  public void stateChanged(ChangeEvent e)
  {
    if ((e.getSource() instanceof JTabbedPane) &&
        ((JTabbedPane)e.getSource()).getSelectedComponent() == this)
    {
      fillPanel(m_alternative);
    }
  }

  /**
   * Empties the table first, so a null system or a null proxy list leaves zero rows. The later row
   * loops then never read _reqTSProxyVec.
   */
  public void setSystem(RssSystem system)
  {
    super.timeSeriesTable.clearSelection();
    super.timeSeriesTable.setNumRows(0);
    super.timeSeriesTable.deleteCells();

    m_system = system;
    if (system == null)
    {
      super.timeSeriesTable.setNumRows(0);
      return;
    }

    // set the alternative on the system
    if (m_alternative != null)
    {
      // The alternative is set on the system before updateTSProxyList so that the regenerated
      // proxies belong to it.
      system.setAlternative(m_alternative);
    }
    // now generate the required TSRecordProxies all bundled up
    // in a vector
    system.updateTSProxyList();

    _reqTSProxyVec = system.getActiveTSProxies(null, 1);

    if (_reqTSProxyVec == null)
    {
      // there are no TSProxies so there is nothing to do
      return;
    }

    // Holds "name-parameter" keys already turned into rows. Two proxies with display name "Lake"
    // and variable "Flow" both give "Lake-Flow", and only the first becomes a row.
    Vector checkedCombo = new Vector();

    // now generate the list of name plus params and then create
    // a corresponding table row for each TSProxy it is in.
    for (int i = 0; i < _reqTSProxyVec.size(); i++)
    {
      TSRecordProxy proxy = (TSRecordProxy)_reqTSProxyVec.elementAt(i);
      if (proxy == null)
      {
        continue;
      }
      Vector v = new Vector();
      // now fill in the vector with the actual name and param
      String name = m_system.getNameForKeyString(proxy.getName());
      int var = proxy.getVariableId();
      String nameParam = name + "-" + RssModelVariableSet.getVariableName(var);

      // skip duplicate name/param combinations
      if (checkedCombo.contains(nameParam))
      {
        continue;
      }

      v.addElement(name);
      v.addElement(RssModelVariableSet.getVariableName(var));
      checkedCombo.addElement(nameParam);
      v.addElement(proxy.getDSSFilename()); // initially default to whatever
                                             // we got from the model
      super.timeSeriesTable.appendRow(v);
    }
  }

  /**
   * Dropping the cached data set makes savePanel(boolean) fetch the alternative's own data set, so
   * saving to a different alternative never writes into one loaded for another.
   */
  public boolean savePanel(RssAlt alt)
  {
    m_alternative = alt;
    _tsDataSet = null;
    return savePanel();
  }

  public boolean savePanel(NamedType t)
  {
    if (!(t instanceof RssAlt))
    {
      return false;
    }
    return savePanel((RssAlt) t);
  }

  public boolean savePanel()
  {
    boolean sm = true;
    return savePanel(sm);
  }

  /**
   * Missing alternative or system, or an alternative belonging to another system, counts as
   * success (true), so these cases do not fail the container's combined save. With saveManager
   * false, the data set is marked modified but not written.
   */
  protected boolean savePanel(boolean saveManager)
  {

    if (m_alternative == null)
    {
      return true;
    }
    if (m_system == null)
    {
      return true;
    }

    // make sure we are not saving to the wrong alternative
    if (m_alternative.getSystem() != m_system)
    {
      return true;
    }

    TSDataSet tsDataSet = _tsDataSet;
    if (tsDataSet == null)
    {
      // The default variant reads the alternative's main input data set. Other variants look
      // theirs up by name together with their non-default-input flag.
      if (isDefaultVariant(_variant))
      {
        tsDataSet = m_alternative.getInputTSDataSet();
      }
      else
      {
        tsDataSet = m_alternative.getInputTSDataSet(_variant.getName(),
            _variant.hasNonDefaultInput());
      }
    }
    
    if (tsDataSet == null)
    {
      // the tsDataSet that this alts inputDataSetPath points at can
      // be null if this is the first time editing the alternative
      // and then it is necessary to create the dataset manager here.
      // Once you save the alternative, you will then have a datset
      // manager associated w/ it.

      Identifier inputTSDataSetID = ClientApp.Workspace().getManagerIdentifier(
          ClientApp.app().getAppType(), "hec.model.TSDataSet",
          m_alternative.getName(), "fits");
      
      // The new data set is named after the alternative. Only a successful saveManagerAs stores
      // its path on the alternative; a failed save prints an error and returns false before any
      // record is written.
      tsDataSet = (TSDataSet) ClientApp.Workspace().newManager(
          ClientApp.app().getAppType(), "hec.model.TSDataSet");

      tsDataSet.setName(m_alternative.getName());
      tsDataSet.setDescription(m_alternative.getDescription() + " (TS Data Set)");

      boolean doSave = ClientApp.Workspace().saveManagerAs(
          "rss", tsDataSet, inputTSDataSetID);

      if (doSave)
      {
        m_alternative.setDataSetPath(tsDataSet.getIdentifier().getPath());
      }
      else
      {
        System.out
            .println("----------------------------------------------------------------------------------------");
        System.out
            .println("ERROR <AltTimSeriesPanel.savePanel()> : Unable to create a new Time Series Data Set");
        System.out
            .println("----------------------------------------------------------------------------------------");
        return false;
      }

    }

    // Commits an in-progress cell edit so the loop below reads the value being typed.
    this.timeSeriesTable.commitEdit(true);

    // clear out the TS Records in the tsDataSet
    tsDataSet.clearTSRecordList();
    String workspacePath = ClientApp.Workspace().getWorkspacePath();

    // now we have a tsDataSet to work with, get it populated.
    for (int row = 0; row < this.timeSeriesTable.getNumRows(); row++)
    {
      String name = null;
      String parameter = null;
      TSRecordProxy proxy = null;
      name = (String) this.timeSeriesTable.getValueAt(row, 0);
      parameter = (String) this.timeSeriesTable.getValueAt(row, 1);

      for (int i = 0; i < _reqTSProxyVec.size(); i++)
      {
        TSRecordProxy candidate = (TSRecordProxy) _reqTSProxyVec.elementAt(i);
        String param = RssModelVariableSet.getVariableName(candidate.getVariableId());
        if (!candidate.getName().equals(name)
            && !m_system.getNameForKeyString(candidate.getName()).equals(name))
        {
          continue;
        }
        if (!param.equals(parameter))
        {
          continue;
        }
        proxy = candidate;
        break; // we have the goods, break out of this loop!
      }

      if (proxy == null)
      {
        System.out.println("savePanel: failed to find TS Proxy for "
            + name+" "+parameter);
        continue;
      }
      String tmpProxyName = proxy.getName();
      int var = proxy.getVariableId();

      // Proxies with an empty name or an Integer.MIN_VALUE variable id are skipped and get no
      // record.
      if (tmpProxyName == null || tmpProxyName.length() == 0
          || var == Integer.MIN_VALUE)
      {
        continue;
      }

      TSRecord tsRecord = tsDataSet.getTSRecord(tmpProxyName, var);

      // if the tsRecord is null
      if (tsRecord == null)
      {
        tsRecord = tsDataSet.createTSRecord(tmpProxyName, var,
            RssModelVariableSet.getParamName(var));
      }
      String fullStorageName = Objects.toString(this.timeSeriesTable.getValueAt(row,
          super.getDssFileCol()), "");
      // The file is stored relative to the workspace path, the form fillPanel later puts back into
      // the file column.
      fullStorageName = RMAIO.getRelativePath(workspacePath, fullStorageName);

      // A hidden input column on a non-default variant leaves the record's existing input position
      // unchanged. The default variant is always reset to 0.
      if (isInputColVisible())
      {
        int inputPos = getInputPos(
                this.timeSeriesTable.getValueAt(row, getInputCol()).toString());
        tsRecord.setInputDataPos( inputPos );
      }
      else if (isDefaultVariant(_variant))
      {
        tsRecord.setInputDataPos( 0 );
      }
      tsRecord.setDSSFilename(fullStorageName);

      // Builds the pathname with an empty D part and treats null cells as empty. A = RIVER, B =
      // GAGE, C = FLOW, E = 1HOUR, F = OBS gives "/RIVER/GAGE/FLOW//1HOUR/OBS/".
      StringBuilder dssPath = new StringBuilder("/");
      dssPath.append(Objects.toString(this.timeSeriesTable.getValueAt(row, getAPartCol()), "").trim());
      dssPath.append("/");
      dssPath.append(Objects.toString(this.timeSeriesTable.getValueAt(row, getBPartCol()), "").trim());
      dssPath.append("/");
      dssPath.append(Objects.toString(this.timeSeriesTable.getValueAt(row, getCPartCol()), "").trim());
      dssPath.append("//");
      dssPath.append(Objects.toString(this.timeSeriesTable.getValueAt(row, getEPartCol()), "").trim());
      dssPath.append("/");
      dssPath.append(Objects.toString(this.timeSeriesTable.getValueAt(row, getFPartCol()), "").trim());
      dssPath.append("/");
      tsRecord.setDSSPathname(dssPath.toString());
    }
    
    tsDataSet.setModified(true);

    if (saveManager)
    {
      tsDataSet.saveManager();
    }

    setModified(false);
    
    return true;
  }
  
  private boolean isDefaultVariant(TsVariant tsVariant)
  {
    return (AltTimeSeriesPanel.RESSIM_DEFAULT_VARIANT == tsVariant) ||
            tsVariant == null;
  }

  /**
   * Non-RssAlt arguments and alternatives without a system leave the panel as it was. Otherwise
   * the rows are rebuilt through setSystem before any stored values are applied.
   */
  public void fillPanel(NamedType m)
  {
    if (!(m instanceof RssAlt))
    {
      return;
    }

    m_alternative = (RssAlt) m;
    RssSystem system = m_alternative.getSystem();

    if (system == null)
    {
      return;
    }
    setSystem(system);
    
    if (_variant == null)
    {
      _variant = AltTimeSeriesPanel.RESSIM_DEFAULT_VARIANT;
    }
    
    // This checks the alternative's default data set, even for a non-default variant. When it is
    // absent, the rows keep only the proxy defaults and no new-location flag is raised.
    if (m_alternative.getInputTSDataSet() == null)
    {
      _tsDataSet = null;
      // set that we are just done performing the modifies events.
      this.setIgnoreModifiedEvents(false);
      return;
    }

    TSDataSet tsDataSet = null;
    // Identity check: only the shared default instance uses the main data set.
    if (_variant == AltTimeSeriesPanel.RESSIM_DEFAULT_VARIANT)
    {
      tsDataSet = m_alternative.getInputTSDataSet();
    }
    else
    {
      tsDataSet = m_alternative.getInputTSDataSet(_variant);
    }
    
    fillPanel(tsDataSet);
  }

  protected void fillPanel(TSDataSet tsDataSet)
  {
    _hasNewLocation = false;
    // Cached so that a later savePanel writes back to this same data set.
    _tsDataSet = tsDataSet;
    new ArrayList();
    for (int row = 0; row < this.timeSeriesTable.getNumRows(); row++)
    {
      String name = null;
      String parameter = null;
      TSRecordProxy proxy = null;
      name = (String) this.timeSeriesTable.getValueAt(row, 0);
      parameter = (String) this.timeSeriesTable.getValueAt(row, 1);

      for (int i = 0; i < _reqTSProxyVec.size(); i++)
      {
        TSRecordProxy candidate = (TSRecordProxy) _reqTSProxyVec.elementAt(i);
        if (!candidate.getName().equals(name)
            && !m_system.getNameForKeyString(candidate.getName()).equals(name))
        {
          continue;
        }

        String params = RssModelVariableSet.getVariableName(candidate
            .getVariableId());

        if (!parameter.equals(params))
        {
          continue;
        }
        proxy = candidate;
        break; // for this loop, we have the goods!
      }
      
      String tmpProxyName = proxy.getName();

      int var = proxy.getVariableId();

      if (tmpProxyName == null || tmpProxyName.length() == 0
          || var == Integer.MIN_VALUE)
      {
        continue;
      }

      TSRecord tsRecord = tsDataSet.getTSRecord(tmpProxyName, var);
      if (tsRecord == null)
      {
        String msg = "NULL TSRecord for (NAME,PARAM) = (" + tmpProxyName + ","
            + RssModelVariableSet.getVariableName(var) + ")";
        System.out.println(msg);
        // The row keeps its proxy default file name. The container reads this flag to decide
        // whether to show its new-entries message.
        _hasNewLocation = true;
        // if there is no tsRecord, there is nothing left to do
        continue;
      }

      super.timeSeriesTable.setValueAt(tsRecord.getDSSFilename(), row,
          super.getDssFileCol());
      setInputPos(tsRecord.getInputDataPos(), row);
      // The parsed vector holds the six parts A to F in order. Index 3, the D part, is skipped,
      // matching the empty D that savePanel writes.
      Vector parts = DSSPathname.parseDssPath(tsRecord.getDSSPathname());
      if (parts != null)
      {
        super.timeSeriesTable.setValueAt(parts.elementAt(0), row,
            super.getAPartCol());
        super.timeSeriesTable.setValueAt(parts.elementAt(1), row,
            super.getBPartCol());
        super.timeSeriesTable.setValueAt(parts.elementAt(2), row,
            super.getCPartCol());
        super.timeSeriesTable.setValueAt(parts.elementAt(4), row,
            super.getEPartCol());
        super.timeSeriesTable.setValueAt(parts.elementAt(5), row,
            super.getFPartCol());
      }
    }
    
    if (m_alternative.isUsingInflowFactors())
    {
       _editInflowMultipliersBtn.setIcon(_selectedIcon);
    }
    else
    {
      _editInflowMultipliersBtn.setIcon(_unselectedIcon);
    }

    setModified(false);
  }

  /**
   * Does nothing while the input column is hidden. Position -1 shows "OBS", and 0 shows the entry
   * at index 1 of _inputVec. Other positions show the bare number when the variantEditorPrefix
   * property is set. Otherwise they show the first entry from index 2 onward whose RMAIO.getType
   * value with " " equals the number, or "Default" when nothing matches or _inputVec has fewer
   * than three entries.
   */
  protected void setInputPos(int inputDataPosition, int row)
  {
    if (!_inputColVisible)
    {
      return;
    }

    switch (inputDataPosition)
    {
    case -1:
      timeSeriesTable.setValueAt("OBS", row, this
          .getInputCol());
      break;
    case 0:
      {
        String def = (String) _inputVec.get(1);
        timeSeriesTable.setValueAt(def, row, this.getInputCol());
      }
      break;
    default:
      if (System.getProperty("InputTimeSeries.variantEditorPrefix") != null)
      {
         timeSeriesTable.setValueAt(String.valueOf(inputDataPosition), row, this.getInputCol());
      }
      else
      {
        String inputDataPos = "" + inputDataPosition;
        // first see if there are any alternative names to check against:
        if (_inputVec.size() < 3)
        {
          timeSeriesTable.setValueAt("Default", row, this.getInputCol());
          return;
        }
  
        for (int i = 2, numVars = _inputVec.size(); i < numVars; i++)
        {
          String inputText = (String) _inputVec.get(i);
          inputText = RMAIO.getType(inputText, " ");
          if (inputDataPos.equals(inputText))
          {
            // The full entry is written to the cell, not the token that was compared.
            String altName = (String) _inputVec.get(i);
            timeSeriesTable.setValueAt(altName, row, this.getInputCol());
            return;
          }
        }
  
        timeSeriesTable.setValueAt("Default", row, this.getInputCol());
      }

    }
  }

  /**
   * setSystem rebuilds the rows from the current system, or leaves none when it is null, before
   * selection and cells are cleared.
   */
  public void clearPanel()
  {
    setSystem(m_system);

    timeSeriesTable.clearSelection();
    timeSeriesTable.deleteCells();
  }

  /**
   * With the input column shown, every column past the first two is editable only for rows whose
   * input position is below 1. That covers the "OBS" (-1) and index-1 (0) entries; rows pointing
   * at another position are locked. Otherwise the table model decides.
   */
  protected boolean isTableCellEditable(int row, int col)
  {
    if (isInputColVisible() && col > 1)
    {
      int inputPosition = getInputPos(timeSeriesTable.getValueAt(row,
          getInputCol()).toString());
      return inputPosition < 1;
    }
    return timeSeriesTable.getModel().isCellEditable(row, col);
  }


  /**
   * Column 2 is shown at width 50 or hidden only when the variant's flag differs from the current
   * state, and _inputColVisible follows it. The flag then governs setInputPos and the save path.
   */
  public void setVariant(TsVariant variant)
  {
    _variant = variant;
    if (variant.hasNonDefaultInput() != _inputColVisible)
    {
      timeSeriesTable.setColumnVisible(2, variant
          .hasNonDefaultInput(), 50);
      _inputColVisible = variant.hasNonDefaultInput();
    }
  }
  

  /**
   * Falls back to the inherited tab name only when no variant is set.
   */
  public String getTabname()
  {
    if (_variant == null)
    {
      return super.getTabname();
    }
    return _variant.getName();
  }

  public void setInflowMultipliersBtnIcon(Icon unselectedIcon)
  {
    _editInflowMultipliersBtn.setIcon(unselectedIcon);
  }

  public void setInflowMultipliersBtnVisible(boolean visible)
  {
    this._editInflowMultipliersBtn.setVisible(visible);
  }

  /**
   * Null and empty text both clear the field and its tooltip. Other text also becomes the tooltip,
   * and the caret is moved to 0 so a long value shows from its start.
   */
  public void setTextInInflowPanel(String text)
  {
    if (text == null || text.isEmpty())
    {
      this._additionalText.setText("");
      this._additionalText.setToolTipText(null);
    }
    else
    {
      this._additionalText.setText(text); 
      this._additionalText.setToolTipText(text);
      this._additionalText.setCaretPosition(0);
    }
  }

  /**
   * Reflects only the most recent fillPanel(TSDataSet). It stays false after fills that return
   * before the data set is read.
   */
  public boolean hasNewLocation()
  {
    return _hasNewLocation;
  }

}
