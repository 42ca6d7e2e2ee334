/*
 * Specializes the inherited paired-data entry panel so that entered curves are written through a
 * CombinedDataManager into that manager's DSS file. The constructor and setData both set the
 * container's fileName from the manager, so every write goes to that file. The OK button calls
 * saveData, which refreshes the containers, may ask a ListSelection owner about overwriting,
 * writes the record, and then asks whether to return to data entry. Help set name and label live
 * in static fields shared by every instance.
 */
package hec.dssgui;

import hec.io.PairedDataContainer;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class PairedDataEntryPanel extends hec.dataui.dataentry.PairedDataEntryPanel
{
  protected CombinedDataManager _dataManager = null;
  /**
   * Set to true once a write returns a nonnegative status and never reset here; OK uses it to
   * decide whether the owner's catalog needs refreshing.
   */
  boolean _dataSaved = false;
  protected PairedDataEntry _parent = null;
  protected boolean          _checkDataAlreadyExists = true;  // used to disable check for overwriting
  private JMenu helpMenu = new JMenu("Help");
  /**
   * Static, so the last setHelpSetName or setHelpSetLabel call from any panel applies to all
   * panels.
   */
  static String HELPSET_NAME = null;
  static String HELPSET_LABEL = null;
  protected HelpBroker _mainHB;
  private Frame _parentsParent;

/**
 * PairedDataEntryPanel Class *
 * @param parent PairedDataEntry frame
 * @param parentOfParent ListSelection
 * @param dataManager CombinedDataManager (for communicating with DSS)
 */
public PairedDataEntryPanel(PairedDataEntry parent,
                            Frame           parentOfParent,
                            CombinedDataManager dataManager)
{
	_parent = parent;
	_parentsParent = parentOfParent;
	_dataManager = dataManager;
	_pairedDataContainer.fileName = _dataManager.DSSFileName();
}

protected void build()
{
	super.build();
  setHelpSetLabel("HEC-DSSVue - Help");
  setHelpSetName("HEC-DSSVue");
}

public void setData(PairedDataContainer pairedDataContainer)
{
	super.setData(pairedDataContainer);
	// Reapplied after the superclass takes the new container, so a write goes to the manager's
	// file rather than the name the passed container carried.
	_pairedDataContainer.fileName = _dataManager.DSSFileName();
}

void plotButton_ActionPerformed(ActionEvent event)
{
	plotData();
}

/**
 * setCheckDataAlreadyExists
 * @param checkDataAlreadyExists  boolean flag if the existance of a pathname
 *        should be checked before writting.  (if true, then check is made)
 */
public void setCheckDataAlreadyExists(boolean  checkDataAlreadyExists)
{
	_checkDataAlreadyExists = checkDataAlreadyExists;
}

void OKButton_ActionPerformed(ActionEvent event)
{
  // True only when the write succeeded and the user declined to go back to data entry; any false
  // result leaves the panel visible.
  boolean status = saveData();
  if (status)
  {
	  setVisible(false);
	  if (_dataSaved)
	  {
      if (_parentsParent instanceof ListSelection)
      {
        ListSelection parent = (ListSelection) _parentsParent;
        parent.updateCatalog();
      }
	  }
  }
}

public boolean saveData()
{
  updateContainers();
  // A table with no x ordinates or zero curves skips the write and reaches the warning at the end.
  if (_pairedDataContainer != null && 
	    _pairedDataContainer.xOrdinates.length != 0 &&
	    _pairedDataContainer.numberCurves != 0 )
  {
    // The overwrite prompt only happens with a ListSelection owner and checking enabled; Cancel
    // and No both abort before anything is written.
    if (_parentsParent instanceof ListSelection
        && _checkDataAlreadyExists)
    {
    	Vector paths = new Vector();
      paths.add(_path.pathname());
    	Vector paths2 = new Vector();
      paths2.add(_path.pathname());
      ListSelection parent = (ListSelection) _parentsParent;
      int option = parent.checkOverwriteRecords(_dataManager, paths, paths2);
      if (option == JOptionPane.CANCEL_OPTION)
      {
        return false;
      }
      if (option == JOptionPane.NO_OPTION)
      {
        return false;
      }
    }
    // Starts negative so that a null container counts as a failed write.
    int status = -1;
    if (_pairedDataContainer != null)
    {
    	status = _dataManager.writeData(_pairedDataContainer);
    }
	  if (status >= 0)
	  {
      _dataSaved = true;
		  return returnToDataEntryScreen();
	  }
	  else
	  {
		  String message = "Error in saving record:  "+_path.pathname();
		  JOptionPane.showMessageDialog(this,message,"Could Not Save Data Set",
		                    JOptionPane.WARNING_MESSAGE);
		  return false;
	  }
  }
  JOptionPane.showMessageDialog(null,"There are no values in the table",
	  "",JOptionPane.WARNING_MESSAGE);
  return false;
}

/**
 * The result is inverted: answering Yes (return to entry) gives false, so OK keeps the panel open;
 * answering No gives true and the panel hides.
 */
protected boolean returnToDataEntryScreen()
{
	String message = "Record saved:  "+_path.pathname()+"\n"+
	                 "Return to data entry screen?";
	int answer = JOptionPane.showConfirmDialog(this,message,
		             "Data Set Saved",JOptionPane.YES_NO_OPTION);
	if ( answer == JOptionPane.YES_OPTION)
		return false;
	else
		return true;
}

public boolean isDataSaved()
{
  return _dataSaved;
}

protected void setHelpSetLabel(String helpsetLabel)
{
	HELPSET_LABEL = helpsetLabel;
}

protected void setHelpSetName(String helpsetName)
{
	HELPSET_NAME = helpsetName;
}

protected String getHelpSetLabel()
{
	return HELPSET_LABEL;
}

protected String getHelpSetName()
{
	return HELPSET_NAME;
}

public  HelpBroker getMainHelp()
{
	return _mainHB;
}

protected String getApplicationHelpSetName()
{
	return null;
}

protected JMenuItem getAppOverviewHelpMenu()
{
	return null;
}

protected String getAppOverviewHelpFilename()
{
	return null;
}

public JMenu getHelpMenu()
{
  return helpMenu;
}

public void addHelpMenu(JMenuItem helpMenuItem)
{
	// Null items are ignored; the 'H' mnemonic is reapplied on every add.
	if ( helpMenuItem == null) return;
	helpMenu = getHelpMenu();
  if (helpMenu != null)
  {
	  helpMenu.setMnemonic('H');
	  helpMenu.add(helpMenuItem);
  }
}
}
