package hec.gridUtil.client;

import hec.model.PreferencesManager;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;
import rma.util.RMAIO;
import rma.util.contour.ColorContourJPanel;

/**
 * This class is the Color Contour window.
 */
class GriddedDataMode$ColorContourDialog extends RmaJDialog
{
  /** This stores whether the close button was pressed. */
  private boolean _userClosed;
  /** The mode that owns this window. */
  final GriddedDataMode owner;

  /**
   * Constructor.
   */
  GriddedDataMode$ColorContourDialog(GriddedDataMode mode)
  {
    // Passing false makes this dialog modeless.
    super(GriddedDataMode.frameOf(mode), false);
    owner = mode;
    buildControls();
    addListeners();
    updateState();
  }

  /** Returns whether the window should be shown. */
  public boolean shouldShow()
  {
    // Any saved value other than "true", ignoring case, hides the window. A missing key or a
    // missing file shows it.
    Properties msgProps = PreferencesManager.getProperties(
      0, "GridUtil.properties");
    if (msgProps != null)
    {
      String val = msgProps.getProperty("ColorContourWindow.visible", "true");
      return Boolean.parseBoolean(val);
    }
    return true;
  }

  /** Builds the controls. */
  protected void buildControls()
  {
    getContentPane().setLayout(new GridBagLayout());
    
    setTitle("Color Scales");
    
    _gridsetPanel = new JPanel(new GridBagLayout());
    _gridsetPanel.setBorder(BorderFactory.createTitledBorder("Grid Set"));
    
    {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1;
      // Both panels have weighty 10 against 0.01 for the bottom panel, so nearly all extra height
      // goes to the color scales.
      gbc.weighty = 10;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS5505;
      getContentPane().add(_gridsetPanel, gbc);
    }
    
    _singlePanel = new JPanel(new GridBagLayout());
    _singlePanel.setBorder(BorderFactory.createTitledBorder("Single"));
    {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 1;
      gbc.gridy = 0;
      gbc.weightx = 1;
      gbc.weighty = 10;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = RmaInsets.INSETS5505;
      getContentPane().add(_singlePanel, gbc);
    }

    // 1st row gridset panel: placing plot panel
    owner.gridSetColorScale = new ColorContourJPanel();
    {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.fill = GridBagConstraints.BOTH;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.gridx = 0;
      gbc.gridy = 1; 
      gbc.insets = RmaInsets.INSETS5000;
      gbc.weighty = 8;
      gbc.weightx = 0;
      gbc.gridheight = 1;
      _gridsetPanel.add(owner.gridSetColorScale, gbc);
    }
    
    // 1st row single panel: placing plot panel
    owner.singleGridColorScale = new ColorContourJPanel();
    {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.fill = GridBagConstraints.BOTH;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.gridx = 1;
      gbc.gridy = 1; 
      gbc.insets = RmaInsets.INSETS5000;
      gbc.weighty = 8;
      gbc.weightx = 0;
      gbc.gridheight = 1;
      _singlePanel.add(owner.singleGridColorScale, gbc);
    }
    
    // 2nd row gridset panel: placing option button
    owner.gridSetOptionsButton = new JButton("Options...");
    owner.gridSetOptionsButton.setMnemonic('O');
    {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.gridx = 0;
      gbc.gridy = 2; 
      gbc.insets = RmaInsets.INSETS5000;
      gbc.weighty = 0;
      gbc.weightx = 1;
      gbc.gridheight = 1; 
      _gridsetPanel.add(owner.gridSetOptionsButton, gbc);
    }
    
    // 2nd row single panel: placing option button
    owner.singleGridOptionsButton = new JButton("Options...");
    owner.singleGridOptionsButton.setMnemonic('p');
    {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.fill = GridBagConstraints.NONE;
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.gridx = 1;
      gbc.gridy = 2; 
      gbc.insets = RmaInsets.INSETS5005;
      gbc.weightx = 1;
      gbc.weighty = 0;
      gbc.gridheight = 1; 
      _singlePanel.add(owner.singleGridOptionsButton, gbc);
    }
    
    // Both scales are painted once, after both panels exist.
    owner.gridSetColorScale.paintScale();
    owner.singleGridColorScale.paintScale();
    
    // add close button beneath above panels
    JPanel bottomPanel = new JPanel(new GridBagLayout());
    {
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      // gridy 10 only places this panel below row 0; gridwidth 2 spans it across both columns.
      gbc.gridy = 10;
      gbc.weightx = 1;
      gbc.weighty = 0.01;
      gbc.gridwidth = 2;
      gbc.anchor = GridBagConstraints.SOUTH;
      gbc.fill = GridBagConstraints.HORIZONTAL;
      gbc.insets = RmaInsets.INSETS0000;
      getContentPane().add(bottomPanel, gbc);
    }
    {
      _closeButton = new JButton("Close");
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 0;
      gbc.weighty = 0;
      gbc.anchor = GridBagConstraints.SOUTHWEST;
      gbc.fill = GridBagConstraints.NONE;
      gbc.insets = RmaInsets.INSETS5505;
      bottomPanel.add(_closeButton, gbc);
    }
  }

  /** Updates the visibility of the panels. */
  protected void updateState()
  {
    // Each panel is hidden when its owner data is absent. The single panel also needs
    // hasBeenInitd.
    _gridsetPanel.setVisible(owner.gridDataManager != null);
    _singlePanel.setVisible(owner.singleGridList != null && owner.singleGridList.hasBeenInitd());
  }

  /** Adds listeners. */
  protected void addListeners()
  {
    // The default close does nothing; closing is handled by the window listener added next.
    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    addWindowListener(new ColorScalesWindowListener(this));
    _closeButton.addActionListener(new ColorScalesCloseActionListener(this));
  }

  /** Sets the visibility of this modeless dialog. */
  public void setVisible(boolean b)
  {
    // read in the previously saved properties
    Properties msgProps = PreferencesManager.getProperties(
      0, "GridUtil.properties");
    if (b)
    {
      // re-open window so reset _userClosed flag
      _userClosed = false;

      // set location and size if we have previously saved it
      if (msgProps != null)
      {
        // With no saved values, the window goes to x 50, y 50, keeps its current width and is 200
        // high. An unparsable saved height keeps the current height instead.
        String xStr =
          msgProps.getProperty("ColorContourWindow.x", "50");
        String yStr =
          msgProps.getProperty("ColorContourWindow.y", "50");
        String widthStr =
          msgProps.getProperty("ColorContourWindow.width", String.valueOf(getWidth()));
        String heightStr =
          msgProps.getProperty("ColorContourWindow.height", String.valueOf(200));

        setLocation(RMAIO.parseInt(xStr, 50), RMAIO.parseInt(yStr, 50));
        setSize(RMAIO.parseInt(widthStr, getWidth()), RMAIO.parseInt(heightStr, getHeight()));
      }
      else
      {
        // Without a properties file only the height is set, to 300.
        setSize(getWidth(), 300);
      }
    }
    else
    {
      // Saving runs before super hides the window, so the recorded location and size are those of
      // the shown window.
      saveSettings();
    }
    super.setVisible(b);
  }

  /**
   * Save settings so can be used on next opening.  Saves properties like
   * location, size, and whether the user closed the window.
   */
  private void saveSettings()
  {
    Properties props = new Properties();

    Point loc = getLocation();
    props.setProperty("ColorContourWindow.x", String.valueOf(loc.x));
    props.setProperty("ColorContourWindow.y", String.valueOf(loc.y));

    Dimension size = getSize();
    props.setProperty("ColorContourWindow.width", 
      String.valueOf(size.width));
    props.setProperty("ColorContourWindow.height", 
      String.valueOf(size.height));

    // visible=false is written only when _userClosed is set; otherwise the key is left out.
    if (_userClosed)
      props.setProperty("ColorContourWindow.visible", "false");

    PreferencesManager.setProperties(
      0, "GridUtil.properties", props, "HEC-GridUtil");
    
    GriddedDataMode.colorScalesItem(owner).setSelected(false); // deselect the owner's toggle for this window
  }

  /** Saves the settings of the given dialog; used by its listeners. */
  static void a(GriddedDataMode$ColorContourDialog dialog)
  {
    dialog.saveSettings();
  }

  /** Sets whether the user closed the given dialog; used by its listeners. */
  static boolean a(GriddedDataMode$ColorContourDialog dialog, boolean userClosed)
  {
    // Returns the value just set so the caller can use it in an expression.
    dialog._userClosed = userClosed;
    return userClosed;
  }

  /** This button stores the close button. */
  private JButton _closeButton;
  /** This stores the grid set color contour area. */
  private JLabel _gridSetCCLabel;
  /** This stores the single grid color contour area. */
  private JLabel _singleGridCCLabel;
  /** This stores the grid set panel. */
  private JPanel _gridsetPanel;
  /** This stores the single grid panel. */
  private JPanel _singlePanel;
}
