/*
 * Builds the menu and tool bar of the watershed setup mode on top of WatershedConfigMode.
 * createModeMenu creates the editing check-box menu items, and createFrameToolBar then makes lock
 * toggle buttons that share those items' button models, so createModeMenu must run first. The edit
 * menu entry and the study lock button appear only when the security manager's check for
 * "watershedConfigModule"/"configure" returns 4.
 */
package hec.watershed.client;

import hec.client.ClientApp;
import hec.client.HecClientFrame;
import hec.csinterface.CallBackInterface;
import hec.event.DataListListener;
import hec.security.HecSecurityManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.BitSet;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;

/**
 * Sets up the menu and tool bar for the watershed setup mode.
 */

public class DssMapVueConfigMode extends WatershedConfigMode implements ActionListener, CallBackInterface,
        WatershedDisplayMode, DataListListener {

    public DssMapVueConfigMode(HecClientFrame frame) {
        super(frame);
    }

    /**
     * Names the mode menu and creates the add-in models menu, save item and both editing check
     * boxes, then adds any tool bar actions that ClientApp registers for this class to the tools
     * menu.
     */
    protected void createModeMenu() {
        setMenuName("Watershed Setup");

        getAvailableOptions();
        _modelAltMenu = new JMenu("Add-in Models");
        _saveConfigurationMenuItem = new JMenuItem("Save Configuration", KeyEvent.VK_S);
        _editConfigMenuItem = new JCheckBoxMenuItem("Allow Editing");
        _editStreamsMenuItem = new JCheckBoxMenuItem("Allow Stream Alignment Editing");

        // The edit item is always created, even when this check fails, because createFrameToolBar
        // later reads its model.
        if (HecSecurityManager.getSecurityManager().checkPermission("watershedConfigModule", "configure") == 4) {
            addEditMenuSeparator();
            _editConfigMenuItem.setMnemonic( 'e');
            _editConfigMenuItem.setName("editconfiguration");
            _editConfigMenuItem.addActionListener(_listener.add(this, _editConfigMenuItem, "editConfiguration"));
            addEditMenuItem(_editConfigMenuItem);
        }

        // Actions are looked up by the runtime class name, so a subclass gets its own set; a null
        // result adds nothing.
        Action[] actions = ClientApp.app().getModeToolBarActions(getClass().getName());
        if (actions != null) {
            for (int i = 0; i < actions.length; i++) {
                addToolsMenuItem(new JMenuItem(actions[i]));
            }
        }
    }

    /**
     * Returns a set sized for 11 options with only option 0 enabled.
     */
    protected BitSet getAvailableOptions() {
        BitSet bitSet = new BitSet(11);
        bitSet.set(0);
        return bitSet;
    }

    /**
     * Reads the models of _editConfigMenuItem and _editStreamsMenuItem, so it throws if
     * createModeMenu has not run.
     */
    public void createFrameToolBar() {
        _conditioncombo = new RmaJComboBox();
        _studyLockButton = new JToggleButton(_unlockIcon) {
            // Hover text comes from getConfigToolTipText rather than the fixed tooltip set below.
            public String getToolTipText(MouseEvent mevent) {
                return getConfigToolTipText("Configuration Locked Status");
            }
        };
        Insets insets = RmaInsets.insets(0, 0, 0, 0);
        _studyLockButton.setMargin(insets);
        _studyLockButton.setSelectedIcon(_lockIcon);
        _studyLockButton.setToolTipText("Configuration Locked Status");
        _streamLockButton = new JToggleButton(_streamUnlockIcon);
        _streamLockButton.setMargin(insets);
        _streamLockButton.setSelectedIcon(_streamLockIcon);
        _streamLockButton.setToolTipText("Stream Configuration Locked Status");
        // Only the study lock button is placed on the tool bar here; the stream lock button is
        // created and linked but not added.
        if(HecSecurityManager.getSecurityManager().checkPermission("watershedConfigModule", "configure") == 4) {
            _toolBar.setLayout(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.NONE;
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            gbc.insets = new Insets(0, 10, 0, 0);
            _toolBar.add(_studyLockButton, gbc);
        }

        // Sharing the check boxes' models keeps each button and its menu item in the same selected
        // state, so toggling either one toggles both.
        _streamLockButton.setModel(_editStreamsMenuItem.getModel());
        _studyLockButton.setModel(_editConfigMenuItem.getModel());
        _frame.setIconToolBar(false);
    }

}
