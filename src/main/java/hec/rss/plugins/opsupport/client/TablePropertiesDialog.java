/*
 * Edits, in a modal or modeless Swing dialog, the drawing properties of each test row in a table
 * (font name, bold, italics, foreground and background colour) and the rows' priority order.
 * fillForm hands an OsiTableProperties object to PropertyTableModel, which clones its list into a
 * working copy; the table shows that copy, and the controls below it edit the selected row's
 * property object directly. Selecting a row first writes the controls back into the property shown
 * before, then loads the new row with modified-tracking suspended. Move buttons reorder only the
 * working copy, and nothing reaches the OsiTableProperties object until Apply, OK or a Yes on
 * close runs saveform, which stores fresh clones and asks an OpSupportFrame parent to redraw.
 */
package hec.rss.plugins.opsupport.client;

import hec.rss.plugins.opsupport.model.OpVarTestType;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.EnabledJPanel;
import rma.swing.RmaColor;
import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorComboBox2;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDialog;
import rma.swing.RmaJTable;
import rma.swing.table.AbstractRmaTableModel;
import rma.swing.table.RmaColorRenderer;

/**
 * Keeps one selected row at a time; every control listener edits that row's property and fires
 * cell updates for the affected column and for the Sample Text column 5, so the table repaints the
 * change at once.
 */
public class TablePropertiesDialog extends RmaJDialog
{
    /** reserved user string for no font -- use table font */
    public static final String USE_TABLE_FONT     = "<Use Table Font>";

    /** reserved user string for no color -- use table foreground */
    public static final String USE_TABLE_FOREGROUND = "<Use Table Foreground>";

    /** reserved user string for no color -- use table color */
    public static final String USE_TABLE_BACKGROUND = "<Use Table Background>";

    /** The sample text to display in the table */
    public static final String SAMPLE_TEXT = "Sample Text";

    /**
     * Shows the working copy; cells are made non-editable, so all edits go through the controls
     * below it.
     */
    private RmaJTable _table;
    private JButton _moveUpButton;
    private JButton _moveDownButton;
    private RmaJComboBox _fontComboBox;
    private RmaJCheckBox _fontCheckBox;
    private RmaJCheckBox _fontBoldCheckBox;
    private RmaJCheckBox _fontItalicsCheckBox;
    private RmaJColorComboBox2 _backgroundCombo;
    private RmaJColorComboBox2 _foregroundCombo;
    private JButton _defaultButton;
    private ButtonCmdPanel _commandPanel;
    /**
     * Indicates the dialog was canceled
     */
    protected boolean _canceled;
    /**
     * Object passed to fillForm; read for its list and defaults, and written only by saveform.
     */
    private OsiTableProperties _props;
    /**
     * Replaced by fillTable on each fillForm or reset to defaults; null until the first fillForm.
     */
    private PropertyTableModel _tablemodel;
    /**
     * Holds the use checkboxes and value controls; enabled only while a row is selected.
     */
    private EnabledJPanel _lowerPanel;
    /**
     * Property the lower controls currently show; saveLowerPanels writes the controls into it
     * before another row is loaded, and it is null when no row is selected.
     */
    private OsiTableProperty _selectedProp;
    private JLabel _selectedItemLabel;
    /**
     * Column names shared with the model; the last index, 5, marks the Sample Text column for the
     * renderer.
     */
    private String[] _headers;
    private RmaJCheckBox _useFontCheckbox;
    private RmaJCheckBox _useBoldCheckbox;
    private RmaJCheckBox _useItalicsCheckbox;
    private RmaJCheckBox _useBackgroundCheckbox;
    private RmaJCheckBox _useForegroundCheckbox;
    /**
     * Placeholder first entry of the foreground combo, kept so fillLowerPanels can reselect the
     * same object when a property has no foreground colour.
     */
    private Object[] _notSetFgItem;
    /**
     * Same role as _notSetFgItem, for the background combo.
     */
    private Object[] _notSetBgItem;
    
    /**
     * Creates a new instance of TablePropertiesDialog
     * @param parent The parent Frame for this dialog
     * @param modal Sets to modal dialog
     */
    public TablePropertiesDialog(Frame parent, boolean modal)    {
        super(parent, modal);
        // Controls are built and sized before listeners are attached, so the initial state set
        // inside buildControls does not run through any listener.
        buildControls();
        initDialog();
        addListeners();
    }
    
    /**
     * Build the controls for this panel
     */
    protected void buildControls() {
        // Layout uses GridBagLayout with RELATIVE positions: a component with gridwidth REMAINDER
        // ends its row, so the table and mover buttons share the first row, the selected-item
        // label and editor panel come next, and the Default and command buttons come last.
        getContentPane().setLayout(new GridBagLayout());
        
        setTitle("Set Table Drawing Properties");
        
        // Six columns, matching cases 0 to 5 of PropertyTableModel.getValueAt.
        _headers = new String[]{"Priority", "Test", "Font", "Foreground", "Background", "Sample Text"};
        _table = new RmaJTable(this, _headers) {
            // With Alt, Ctrl and Shift all held over a row, the tip shows that row's paramData
            // text; over a Color value in column 3 or 4 it shows the colour as text; otherwise the
            // table's normal tip is used.
            public String getToolTipText(MouseEvent evt) {
                int row = rowAtPoint(evt.getPoint());
                if(evt.isAltDown() && evt.isControlDown() && evt.isShiftDown() && row > -1) {
                    OsiTableProperty props = _tablemodel.getPropertiesFor(row);
                    if(props != null) {
                        return props.paramData();
                    }
                }
                int col = columnAtPoint(evt.getPoint());
                if(col == 3 || col == 4) {
                    Object val = getValueAt(row, col);
                    if(val instanceof Color) {
                        Color clr = (Color)val;
                        return RmaColor.color2String(clr);
                    }
                }
                return super.getToolTipText(evt);
            }

            // Asks for ten rows of height, e.g. a row height of 21 pixels gives a 210-pixel
            // viewport; the width is left as computed.
            public Dimension getPreferredScrollableViewportSize() {
                Dimension d = super.getPreferredScrollableViewportSize();
                d.height = getRowHeight() * 10;
                return d;
            }
        };
        _table.setEditable(false);
        _table.setHorizontalAlignment(SwingConstants.CENTER,SwingConstants.CENTER);
		// The Sample Text column gets its own renderer here; fillTable sets it again for each new
		// model.
		_table.getColumnModel().getColumn(_headers.length - 1).setCellRenderer(new PropertyCellRenderer());
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _table.removePopupMenuSumOptions();
        // Pixel widths for the six columns in header order, 690 in total.
        _table.setColumnWidths(new int[] {60,300,80,80,80,90});
        _table.setRowHeight(_table.getRowHeight() + 5);
        
		GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        // The scroll pane is the only top-level component with vertical weight, so it takes any
        // extra height when the dialog is resized.
        getContentPane().add(_table.getScrollPane(), gbc);

        // add the buttons on the right of the table
        JPanel buttonsPanel = new JPanel(new GridBagLayout());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0000;
        // REMAINDER ends the first row after the mover buttons, so the next panel starts a new
        // row.
        getContentPane().add(buttonsPanel, gbc);

        ImageIcon up = RmaImage.getImageIcon("Images/spinUp.gif");
        _moveUpButton = new JButton (up);
        _moveUpButton.setToolTipText("Move the selected row up in priority");
        _moveUpButton.setMargin ( RmaInsets.INSETS0000 );

		gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
		buttonsPanel.add (_moveUpButton, gbc);

        ImageIcon down = RmaImage.getImageIcon("Images/spinDown.gif");
		_moveDownButton = new JButton (down);
		_moveDownButton.setMargin ( RmaInsets.INSETS0000 );
		_moveDownButton.setToolTipText("Move the selected row down in priority");

		gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        buttonsPanel.add (_moveDownButton, gbc);


        JPanel fontColorsPanel = new JPanel(new GridBagLayout());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0000;
        getContentPane().add(fontColorsPanel, gbc);

        // add the label for the selected item
        _selectedItemLabel = new JLabel ("  ");
        // Same face and size as the label's default font, but bold.
        Font f = _selectedItemLabel.getFont();
        _selectedItemLabel.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        fontColorsPanel.add (_selectedItemLabel, gbc);

        _lowerPanel = new EnabledJPanel(new GridBagLayout());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        fontColorsPanel.add(_lowerPanel, gbc);


          // add the Use Font selector
          _useFontCheckbox = new RmaJCheckBox("Use Font:");
          // Each lower-panel row pairs a use checkbox (gridwidth 1) with its value control
          // (REMAINDER), giving a two-column form for font, bold, italics, foreground and
          // background.
          gbc.gridx = GridBagConstraints.RELATIVE;
          gbc.gridy = GridBagConstraints.RELATIVE;
          gbc.gridwidth = 1;
          gbc.weightx = 0.0;
          gbc.weighty = 0.0;
          gbc.anchor = GridBagConstraints.NORTHWEST;
          gbc.fill = GridBagConstraints.NONE;
          gbc.insets = RmaInsets.INSETS5505;
          _lowerPanel.add ( _useFontCheckbox, gbc  );

        //add the font options
        String [] fonts = getFontList();
        _fontComboBox = new RmaJComboBox(fonts);
        // The reserved entry sits at index 0 ahead of the installed family names and stands for no
        // font name on the property.
        _fontComboBox.insertItemAt(USE_TABLE_FONT, 0);
        _fontComboBox.setModifiable(true);
		gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
		_lowerPanel.add(_fontComboBox, gbc);
        
          _useBoldCheckbox = new RmaJCheckBox("Use Bold:");
          gbc.gridx = GridBagConstraints.RELATIVE;
          gbc.gridy = GridBagConstraints.RELATIVE;
          gbc.gridwidth = 1;
          gbc.weightx = 0.0;
          gbc.weighty = 0.0;
          gbc.anchor = GridBagConstraints.NORTHWEST;
          gbc.fill = GridBagConstraints.NONE;
          gbc.insets = RmaInsets.INSETS0505;
        _lowerPanel.add ( _useBoldCheckbox, gbc  );
  
        // add the font bold checkbox
        _fontBoldCheckBox = new RmaJCheckBox("Bold");
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0505;
        _lowerPanel.add(_fontBoldCheckBox, gbc);
  
        _useItalicsCheckbox = new RmaJCheckBox("Use Italics:");
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0505;
        _lowerPanel.add ( _useItalicsCheckbox, gbc  );
  
        // add the font italics checkbox
        _fontItalicsCheckBox = new RmaJCheckBox("Italics");
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0505;
        _lowerPanel.add(_fontItalicsCheckBox, gbc);
  
        _useForegroundCheckbox = new RmaJCheckBox("Use Foreground:");
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0505;
        _lowerPanel.add ( _useForegroundCheckbox, gbc  );

        // add the foreground color combo box
        _foregroundCombo = new RmaJColorComboBox2();
        _foregroundCombo.setAllowsCustomColor(true);
        // A white swatch labelled with the reserved text, inserted first; fillLowerPanels selects
        // it for a property whose foreground colour is null.
        _notSetFgItem = new Object[] { Color.WHITE, USE_TABLE_FOREGROUND };
        _foregroundCombo.insertItemAt(_notSetFgItem, 0);
        _foregroundCombo.setModifiable(true);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0505;
        _lowerPanel.add(_foregroundCombo, gbc);

        _useBackgroundCheckbox = new RmaJCheckBox("Use Background:");
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0505;
        _lowerPanel.add ( _useBackgroundCheckbox, gbc  );

        // add the background color combo box
        _backgroundCombo = new RmaJColorComboBox2();
        _backgroundCombo.setAllowsCustomColor(true);
        // Background counterpart of _notSetFgItem, selected for a property whose background colour
        // is null.
        _notSetBgItem = new Object[] { Color.WHITE, USE_TABLE_BACKGROUND };
        _backgroundCombo.insertItemAt(_notSetBgItem, 0);
        _backgroundCombo.setModifiable(true);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS0505;
        _lowerPanel.add(_backgroundCombo, gbc);

        // add the panel for the buttons
		JPanel bottomPanel = new JPanel(new GridBagLayout());
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.SOUTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS0000;
		getContentPane().add(bottomPanel, gbc);

        // Disabled whenever no row is selected; see tableSelectionChanged.
        _defaultButton = new JButton("Set All to Default");
        _defaultButton.setToolTipText ("Set all rows to default values and original order");
		gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5555;
        bottomPanel.add(_defaultButton, gbc);

        // OK, Apply and Cancel buttons
        _commandPanel = new ButtonCmdPanel(14);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5555;
        bottomPanel.add(_commandPanel, gbc);

        // No model exists yet, so the selection is -1: this disables the editor panel and mover
        // buttons, and each use action only sets its value control's enabled state from the
        // unchecked box, returning before any property access.
        tableSelectionChanged();
        useBackgroundAction();
        useForegroundAction();
        useFontAction();
        useBoldAction();
        useItalicsAction();
    }
    
    /**
     * Initialize this dialog for first use
     */
    protected void initDialog() {
        // pack lays out the components first; the fixed 750 by 500 size then replaces the packed
        // size.
        pack();
        setSize(750,500);
        setLocationRelativeTo ( getParent() );
    }
    

    
    private boolean saveform ()
	{
				
		       // Fresh clones of the working copy in its current order, so later edits in the
		       // dialog do not reach the stored list until the next save.
		       List<OsiTableProperty> secondcopiedproplist = _tablemodel.saveProperties(); // now 2nd table = changed table
		       _props.setTableProperties(secondcopiedproplist); // set the opssupport 1st 'levels' of table = 2nd table levels
		
		       // Only an OpSupportFrame parent is told to redraw; any other parent gets no
		       // refresh.
		       if (getParent() instanceof OpSupportFrame) {
				   OpSupportFrame frame = (OpSupportFrame)getParent();
				   frame.updateTableDisplay();
			   }
		       
		       // Clearing the flag means closing the window right after a save asks nothing.
		       setModified(false);

        // Always true, so OK always hides the dialog after saving.
        return true;
    } // end saveform
    
    /**
     * Fill the dialog with data pulled from the given table properties
     */
    public void fillForm (OsiTableProperties props) {
		// The table is emptied first, so a null argument leaves an empty table and keeps the
		// previous _props.
		_table.deleteCells();
		if (props == null) {
			return;
		}
		_props = props;
		List<OsiTableProperty> originalproplist = _props.getTableProperties();
		
		// The model clones these rows, so the list held by props is not changed until saveform.
		fillTable(originalproplist);
		
    } // end fillForm
    
	protected void fillTable(List<OsiTableProperty> propList) {
    	// A new model discards the previous working copy along with any unsaved order or edits.
    	_tablemodel = new PropertyTableModel(propList);
    	_table.setModel(_tablemodel);
		// Renderers and widths are set again after setModel so the columns of the new model carry
		// them; columns 3 and 4 get a colour renderer for their Color values.
		_table.getColumnModel().getColumn(_headers.length - 1).setCellRenderer(new PropertyCellRenderer());
    	_table.getColumnModel().getColumn(3).setCellRenderer(new RmaColorRenderer());
    	_table.getColumnModel().getColumn(4).setCellRenderer(new RmaColorRenderer());
    	_table.setColumnWidths(new int[] {60,300,80,80,80,90});
        _table.setHorizontalAlignment(SwingConstants.CENTER,SwingConstants.CENTER);
    	// Moves the selection to row 0, which loads that row into the lower controls through the
    	// selection listener.
    	_table.updateSelection(0,0,true,false);
		// Loading is not an edit, so the modified flag is cleared after the new rows and selection
		// are in place.
		setModified(false);
	}

	/**
     * Add listeners to this dialog
     */
    protected void addListeners() {
        
        // On close with unsaved edits the user is asked to save; Yes runs saveform, No leaves
        // _props as it was, and in every case the dialog is only hidden, not disposed.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                if (isModified()) {
                    final int opt = JOptionPane.showConfirmDialog(TablePropertiesDialog.this,
                    "Drawing Properties have changed. Do you want to save changes?", "Save Changes",
                    JOptionPane.YES_NO_OPTION);
                    if (opt == JOptionPane.YES_OPTION) {
                        saveform();
                    }
                }
                setVisible ( false );
            }
        });

        // Every selection change saves the controls into the previous row's property, then loads
        // the new row.
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            public void valueChanged(ListSelectionEvent e) {
                tableSelectionChanged();
            }
        });

        _moveUpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Ctrl-click jumps the row to the top; a plain click moves it one place up.
                boolean toTop = (event.getModifiers() & ActionEvent.CTRL_MASK) != 0;
                if(toTop) {
                    moveRowToTop();
                }
                else {
                    moveRow(-1);
                }
            }
        });

        _moveDownButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Ctrl-click jumps the row to the bottom; a plain click moves it one place down.
                boolean toBottom = (event.getModifiers() & ActionEvent.CTRL_MASK) != 0;
                if(toBottom) {
                    moveRowToBottom();
                }
                else {
                    moveRow(1);
                }
            }
        });

        // Each change of font entry is written at once into the selected row's property.
        _fontComboBox.addActionListener ( new ActionListener()
		  {
		    public void actionPerformed (ActionEvent event) 
		    {
		      updateFont();
		    }
		  });
        
        _fontBoldCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                updateBold();
            }
        });
        
        _fontItalicsCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                updateItalics();
            }            
        });

        _backgroundCombo.addActionListener ( new ActionListener()
		  {
		    public void actionPerformed (ActionEvent event) 
		    {
		      updateBackgroundColor();
		    }
		  });

        _foregroundCombo.addActionListener ( new ActionListener()
		  {
		    public void actionPerformed (ActionEvent event)
		    {
		      updateForegroundColor();
		    }
		  });

        _defaultButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                setAllToDefault();
            }
        });

        _useBackgroundCheckbox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                useBackgroundAction();
            }
        });
        _useForegroundCheckbox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                useForegroundAction();
            }
        });
        _useFontCheckbox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                useFontAction();
            }
        });
        _useBoldCheckbox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                useBoldAction();
            }
        });
        _useItalicsCheckbox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                useItalicsAction();
            }});
        // Cancel sets _canceled and hides; edits already written into the working copy stay in the
        // model, but _props is not touched.
        _commandPanel.addCmdPanelListener(new ButtonCmdPanelListener() {
            public void buttonCmdActionPerformed(ActionEvent arg0) {
                switch (arg0.getID()) {
                    case 2:
                        // Apply
                        saveform();
                        break;
                    case 4:
                        // Cancel
                        _canceled = true;
                        setVisible(false);
                        break;
                    case 8:
                        // OK
                        if (saveform()) setVisible(false);
                        break;
                    default:
                        break;
                }
            }});
    }

    /**
     * Enables the Italics box to match its use box, then records the use flag on the selected
     * property and refreshes its Font and Sample Text cells; with no selection only the enabled
     * state changes.
     */
    protected void useItalicsAction() {
        _fontItalicsCheckBox.setEnabled(_useItalicsCheckbox.isSelected());
        OsiTableProperty properties = getSelectedProperties();
        if(properties == null) return;
        properties.setUseItalic(_useItalicsCheckbox.isSelected());
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 2);
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 5);
    }

    /**
     * Same pattern as useItalicsAction, for the Bold box and the bold use flag.
     */
    protected void useBoldAction() {
        _fontBoldCheckBox.setEnabled(_useBoldCheckbox.isSelected());
        OsiTableProperty properties = getSelectedProperties();
        if(properties == null) return;
        properties.setUseBold(_useBoldCheckbox.isSelected());
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 2);
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 5);

    }

    /**
     * Same pattern for the font name combo and the Font column 2.
     */
    protected void useFontAction() {
        _fontComboBox.setEnabled(_useFontCheckbox.isSelected());
        OsiTableProperty properties = getSelectedProperties();
        if(properties == null) return;
        properties.setUseFont(_useFontCheckbox.isSelected());
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 2);
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 5);
    }

    /**
     * Same pattern for the foreground combo, refreshing the Foreground column 3 and column 5.
     */
    protected void useForegroundAction() {
        _foregroundCombo.setEnabled(_useForegroundCheckbox.isSelected());
        OsiTableProperty properties = getSelectedProperties();
        if(properties == null) return;
        properties.setUseFgColor(_useForegroundCheckbox.isSelected());
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 3);
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 5);
    }

    /**
     * Same pattern for the background combo, refreshing the Background column 4 and column 5.
     */
    protected void useBackgroundAction() {
        _backgroundCombo.setEnabled(_useBackgroundCheckbox.isSelected());
        OsiTableProperty properties = getSelectedProperties();
        if(properties == null) return;
        properties.setUseBgColor(_useBackgroundCheckbox.isSelected());
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 4);
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 5);
    }

    /**
     * Asks first; on Yes the model is rebuilt from _props.getDefaultProperties(), restoring values
     * and order in the working copy only, and the dialog is marked modified because _props keeps
     * its current list until saved.
     */
    protected void setAllToDefault() {
        final int opt = JOptionPane.showConfirmDialog(this,
            "<html>This will reset all settings to their default values as well as the order.<br>Continue?",
            "Reset to Defaults", JOptionPane.YES_NO_OPTION);
        if(JOptionPane.YES_OPTION == opt) {
            List<OsiTableProperty> defaultProps = _props.getDefaultProperties();
            fillTable(defaultProps);
            _table.repaint();
            setModified(true);
        }
    }

    /**
     * Nothing happens without a selection; the selection follows the moved row to index 0, so the
     * editor keeps showing the same property.
     */
    protected void moveRowToTop() {
        int row = getSelectedRow();
        if(row < 0) return;
        _tablemodel.moveToTop(row);
        _table.updateSelection(0,0,false,false);
        setModified(true);
    }

    protected void moveRowToBottom() {
        int row = getSelectedRow();
        if(row < 0) return;
        _tablemodel.moveToBottom(row);
        // Read after the move, when the moved row is the last one, at count minus one.
        int lastRow = _table.getRowCount();
        _table.updateSelection(lastRow - 1,0,false,false);
        setModified(true);
    }

    /**
     * direction is -1 for up or 1 for down, and the mover buttons are disabled at the ends,
     * keeping row + direction inside the list. E.g. row 2 with direction -1 trades places with row
     * 1, and the selection moves to row 1.
     */
    protected void moveRow(int direction) {
        int row = getSelectedRow();
        if(row < 0) return;
        _tablemodel.moveRow(direction, row);
        _table.updateSelection(row + direction,0,false,false);
        setModified(true);
    }

    /**
     * Returns the live object from the working copy, not a clone, so setters on it change what the
     * table shows.
     */
    private OsiTableProperty getSelectedProperties() {
        int row = _table.getSelectedRow();
        if(row == -1) return null;
        OsiTableProperty properties = _tablemodel.getPropertiesFor(row);
        return properties;
    }
    private int getSelectedRow() {
        int row = _table.getSelectedRow();
        return row;
    }
    /**
     * Copies both the italics use flag and the italics value from their two boxes into the
     * selected property.
     */
    protected void updateItalics() {
        OsiTableProperty properties = getSelectedProperties();
        if(properties == null) return;
        properties.setUseItalic(_useItalicsCheckbox.isSelected());
        boolean isItalics = _fontItalicsCheckBox.isSelected();
        properties.setItalics(isItalics);
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 2);
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 5);
    }

    /**
     * Copies both the bold value and the bold use flag from their two boxes into the selected
     * property.
     */
    protected void updateBold() {
        OsiTableProperty properties = getSelectedProperties();
        if(properties == null) return;
        boolean isBold = _fontBoldCheckBox.isSelected();
        properties.setBold(isBold);
        properties.setUseBold(_useBoldCheckbox.isSelected());
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 2);
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 5);
    }

    /**
     * The reserved entry becomes a null name, which PropertyCellRenderer reads as keeping the
     * cell's current font name.
     */
    protected void updateFont() {
        OsiTableProperty properties = getSelectedProperties();
        if(properties == null) return;
        String fontname = (String)_fontComboBox.getSelectedItem();
        if (USE_TABLE_FONT.equals(fontname)) fontname = null;
        properties.setUseFont(_useFontCheckbox.isSelected());
        properties.setFontName(fontname);
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 2);
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 5);
    }

    /**
     * Stores the combo's current colour on the selected property and refreshes column 4 and the
     * sample cell.
     */
    protected void updateBackgroundColor() {
        OsiTableProperty properties = getSelectedProperties();
        if(properties == null) return;
        Color color = _backgroundCombo.getSelectedColor();
        properties.setBgcolor(color);
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 4);
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 5);
    }

    protected void updateForegroundColor() {
        OsiTableProperty properties = getSelectedProperties();
        if(properties == null) return;
        Color color = _foregroundCombo.getSelectedColor();
        properties.setFgcolor(color);
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 3);
        _tablemodel.fireTableCellUpdated(getSelectedRow(), 5);
    }

    /**
     * Runs on every selection change and once during construction; enables the editor and the
     * Default button only when a row is selected, loads that row and sets the mover buttons for
     * its position.
     */
    protected void tableSelectionChanged() {
        int row = _table.getSelectedRow();
        boolean enabled = (row != -1);
        _lowerPanel.setEnabled(enabled);
        fillLowerPanels(row, true);
        updateMoverButtons(row);
        _defaultButton.setEnabled ( enabled );
    }

    /**
     * Example: with five rows, row 0 enables only Down, row 4 only Up and rows 1 to 3 both; a
     * single-row table enables neither.
     */
    private void updateMoverButtons(int row) {
        if(row == -1) {
            _moveUpButton.setEnabled(false);
            _moveDownButton.setEnabled(false);
            return;
        }
        // both buttons are enabled except for the ends of the table
        // and then only one is enabled for the top or bottom
        if (row == 0) {
            _moveUpButton.setEnabled(false);
            _moveDownButton.setEnabled(_table.getRowCount() > 1);
            return;
        }
        int rc = _table.getRowCount();
        // ">=" also covers a selection index past the end. The first row is handled above, where
        // Down is enabled only when another row follows it.
        if(row >= rc-1) {
            _moveUpButton.setEnabled(true);
            _moveDownButton.setEnabled(false);
            return;
        }
        _moveUpButton.setEnabled(true);
        _moveDownButton.setEnabled(true);
    }

    /**
     * With saveFirst the controls are written into the previously shown property before being
     * overwritten; otherwise that row's pending control values would be lost.
     */
    private void fillLowerPanels(int row, boolean saveFirst) {
        if(saveFirst){
            saveLowerPanels(row);
        }
        // Programmatic changes to the controls must not mark the dialog modified; the finally
        // block restores tracking even if loading throws.
        setIgnoreModifiedEvents(true);
        try {
            if(row > -1) {
                OsiTableProperty properties = _tablemodel.getPropertiesFor(row);
                // The label shows the test name for the row's type.
                _selectedItemLabel.setText(OpVarTestType.getOpVar(properties.getType()).toString());
                _selectedProp = properties;
                // Each use box is set before its use action runs, so the action enables the paired
                // control to match the loaded row.
                _useBoldCheckbox.setSelected(properties.usingBold());
                _fontBoldCheckBox.setSelected(properties.isBold());
                useBoldAction();
                _useItalicsCheckbox.setSelected(properties.usingItalic());
                _fontItalicsCheckBox.setSelected(properties.isItalics());
                useItalicsAction();
                String fontname = properties.getFontName();
                if(fontname == null) fontname = USE_TABLE_FONT;
                // The use-font box is set before the combo, so if setSelectedItem fires the
                // combo's listener, updateFont reads this row's flag rather than the previous
                // row's.
                _useFontCheckbox.setSelected(properties.usingFont());
                _fontComboBox.setSelectedItem(fontname);
                useFontAction();
                Color fgcolor = properties.getFgcolor();
                // A null colour selects the placeholder entry; otherwise the combo selects the
                // property's colour.
                if (fgcolor == null) _foregroundCombo.setSelectedItem(_notSetFgItem);
                else _foregroundCombo.setSelectedColor(fgcolor);
                _useForegroundCheckbox.setSelected(properties.usingFgColor());
                useForegroundAction();
                Color bgcolor = properties.getBgcolor();
                if(bgcolor == null) _backgroundCombo.setSelectedItem(_notSetBgItem);
                else _backgroundCombo.setSelectedColor(bgcolor);
                _useBackgroundCheckbox.setSelected(properties.usingBgColor());
                useBackgroundAction();
            } else {
                _selectedItemLabel.setText("   ");
                // With no property shown, the next saveLowerPanels has nothing to write to.
                _selectedProp = null;
            }
        }
        finally {
            setIgnoreModifiedEvents(false);
        }
    }

    /**
     * Writes every control into _selectedProp, the property shown before the selection change, and
     * does nothing when none was shown.
     */
    private void saveLowerPanels(int row) {
        if(_selectedProp != null) {
            String fontname = (String)_fontComboBox.getSelectedItem();
            // The reserved entry is stored as a null font name, the form fillLowerPanels maps
            // back.
            if (USE_TABLE_FONT.equals(fontname)) fontname = null;
            _selectedProp.setFontName(fontname);
            _selectedProp.setUseFont(_useFontCheckbox.isSelected());

            Color fgcolor = _foregroundCombo.getSelectedColor();
            _selectedProp.setFgcolor(fgcolor);
            _selectedProp.setUseFgColor(_useForegroundCheckbox.isSelected());
            Color bgcolor = _backgroundCombo.getSelectedColor();
            _selectedProp.setBgcolor(bgcolor);
            _selectedProp.setUseBgColor(_useBackgroundCheckbox.isSelected());
            _selectedProp.setBold(_fontBoldCheckBox.isSelected());
            _selectedProp.setUseBold(_useBoldCheckbox.isSelected());
            _selectedProp.setItalics(_fontItalicsCheckBox.isSelected());
            _selectedProp.setUseItalic(_useItalicsCheckbox.isSelected());
        }
    }

    /** convenience method for obtaining a list of existing fonts */
    public String[] getFontList ( ) {

		// Family names of the fonts installed in the local graphics environment.
		String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		return ( fonts );

	}

    /**
     * Keeps the list passed in and a cloned working copy; row moves and control edits change only
     * the copy, and saveProperties hands out clones of it.
     */
    public class PropertyTableModel extends AbstractRmaTableModel {

		 private List<OsiTableProperty> _originalproplist; // the 1st version of the list to store the original levels
		 private List<OsiTableProperty> _copiedproplist; // the 2nd version to store a copy of the original levels while the rows move.
	
		public PropertyTableModel(List<OsiTableProperty> originalproplist){ 
			// The inherited column-name field takes the dialog's headers.
			m_columnNames = _headers;
			_originalproplist = originalproplist;
			
			// create a copy of the original list to work with while the levels are moved into a user defined order.
			_copiedproplist = new ArrayList<OsiTableProperty>();
		
			// Each element is cloned, so edits on the copy leave the caller's objects unchanged.
			for (int i = 0; i < originalproplist.size(); i++){
				_copiedproplist.add(originalproplist.get(i).clone());
			}          		 
		}

		 public void moveRow( int direction, int row ) {
			 if ( row == -1 )
				 return;
			 
			 // Example: moving row 3 by -1 removes index 3 and inserts it at 2, and the former row
			 // 2 slides to 3.
			 int newrow = row + direction;

			 OsiTableProperty pastrow = _copiedproplist.remove(row);
			 _copiedproplist.add(newrow, pastrow);

			 // A full data change is fired, since the rows between the two positions get new
			 // priority numbers.
			 this.fireTableDataChanged();
			 
		 }

		 public void moveToTop(int row) {
			 if(row == -1) return;
			 OsiTableProperty pastrow = _copiedproplist.remove(row);
			 _copiedproplist.add(0, pastrow);
			 fireTableDataChanged();
		 }

		 public void moveToBottom(int row) {
			 if(row == -1) return;
			 OsiTableProperty pastrow = _copiedproplist.remove(row);
			 // add without an index appends, putting the row last.
			 _copiedproplist.add(pastrow);
			 fireTableDataChanged();
		 }
		 
		 public List<OsiTableProperty> saveProperties() {
			 
			 // Cloned again, so the returned list and the working copy never share objects.
			 List<OsiTableProperty> secondcopy = new ArrayList<OsiTableProperty>();
			 
			 for (int i=0; i < _copiedproplist.size(); i++) {
				 secondcopy.add(_copiedproplist.get(i).clone());
			 }
			 
             return secondcopy;
			 
		 }

		 /**
		  * Get the table data for the specified row
		  @param row The row to retrieve
		  @return The property shown in that row
		  */
		 public OsiTableProperty getPropertiesFor (int row) {
			 // Throws IndexOutOfBoundsException for a row outside the working copy.
			 OsiTableProperty properties = _copiedproplist.get(row);

			 return properties;

		 } // end getPropertiesFor
		
		 // add copies of the given list to the original list
		 public void setPropertiesFor (List<OsiTableProperty> secondcopiedproplist){
			 
			 for (int i=0; i < _originalproplist.size(); i++){
				 _originalproplist.add(secondcopiedproplist.get(i).clone());
			 }
			 
		 }

		public int getRowCount() {
			// Rows follow the working copy, not the list passed to the constructor.
			return _copiedproplist.size();
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			// Rows outside the working copy yield null rather than throwing.
			if (rowIndex < 0 || rowIndex >= this._copiedproplist.size())
				return null;
			OsiTableProperty property = _copiedproplist.get(rowIndex); 
			if(property == null) return null;
			switch(columnIndex) {
			case 0:
				// priority #
				return rowIndex+1;
			case 1:
				// Test
				int type = property.getType();
				return OpVarTestType.getOpVar(type);
			case 2:
				// Font
				String fontProp = "";
				if(property.usingFont()){
					fontProp = fontProp.concat(property.getFontName() != null ? property.getFontName() : "");
				}
				if(property.usingBold() && property.isBold()){
					if (fontProp.length() > 0) fontProp = fontProp.concat(", ");
					fontProp = fontProp.concat("Bold");
				}
				if(property.usingItalic() && property.isItalics()){
					if (fontProp.length() > 0) fontProp = fontProp.concat(", ");
					fontProp = fontProp.concat("Italic");
				}
				return fontProp;
			case 3:
				// Foreground
				if(property.usingFgColor()){
					Color clr = property.getFgcolor();
					if(clr != null) return clr;
				}
				return null;
			case 4:
				// Background
				if(property.usingBgColor()){
					Color clr = property.getBgcolor();
					if(clr!= null) return clr;
				}
				return null;
			case 5:
				// Sample
				return SAMPLE_TEXT;
			}
			return null;
		}
		 
	 }

	public class PropertyCellRenderer extends DefaultTableCellRenderer {

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// super sets the text, colours and font from the table; in the Sample Text column
			// these are then overridden from the row's property.
			Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (column == _headers.length - 1) {
				OsiTableProperty properties = _tablemodel.getPropertiesFor(row);
				// Colours fall back to the table's own when the use flag is off.
				if(properties.usingFgColor()){
				  Color fgcolor = properties.getFgcolor();
		          comp.setForeground(fgcolor);
				}
				else {
					comp.setForeground(_table.getForeground());
				}
				if(properties.usingBgColor()){
				  Color bgcolor = properties.getBgcolor();
				  comp.setBackground(bgcolor);
				}
				else{
					comp.setBackground(_table.getBackground());
				}
				// The font is rebuilt only when the use-font flag is on and there is a name, bold
				// or italics to apply, and bold and italics also need their own use flags. E.g. a
				// null name with bold used and set keeps the current font name and size and makes
				// it bold.
				if(properties.usingFont() && (properties.getFontName() != null || properties.isBold() || properties.isItalics())){
					Font font = comp.getFont();
					String fontname = properties.getFontName() == null ? font.getFontName() : properties.getFontName();
					// Style starts plain (0) and each active flag ORs in its bit.
					int style = 0;
					if(properties.usingBold() && properties.isBold()) style |= Font.BOLD;
					if(properties.usingItalic() && properties.isItalics()) style |= Font.ITALIC;
					Font newFont = new Font(fontname, style, font.getSize());
					comp.setFont(newFont);
				}
				// Unselected cells drop the border the default renderer may set.
				if (!isSelected) {
					((JComponent)comp).setBorder(null);
				}
			}
			return comp;
		}
	 }

	/**
	 * Shows the dialog on a new Frame without calling fillForm, so the table is empty and the
	 * editor disabled; with DO_NOTHING_ON_CLOSE the window listener alone hides it on close.
	 */
	public static void main(String[] args) {
		TablePropertiesDialog dialog = new TablePropertiesDialog(new Frame(), false);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.setVisible(true);
	}
}
