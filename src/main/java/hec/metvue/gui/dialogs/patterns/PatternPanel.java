/*
 * Shows a combo box of pattern names from an IPatternManager and a table holding the selected
 * pattern, with buttons to create, copy and delete patterns and a popup menu to insert, delete and
 * paste table lines. Choosing a name in the combo runs updateTableBasedOnComboBoxAction. It first
 * offers, through checkSaveCurrent, to save table edits back to the previously loaded pattern,
 * then copies the new pattern's list into the table model and fires SELECTEDPATTERNCHANGED.
 * _currentPatternSelection records which pattern the table holds, so edits are written to that
 * pattern rather than to whatever the combo now shows. Without a pattern manager, the constructor
 * stops once the components are built.
 */
package hec.metvue.gui.dialogs.patterns;

import hec.metvue.gui.prefs.pattern.PatternDefinition;
import hec.metvue.util.interfaces.pattern.IPatternDefinition;
import hec.metvue.util.interfaces.pattern.IPatternManager;

import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Panel used in Pattern Dialog for creating, editing, copying, and deleting data patterns.
 * <p/>
 */
public class PatternPanel extends javax.swing.JPanel {
	/**
	 * Source of all pattern names and definitions; when null, the table keeps the empty
	 * placeholder model and the paste key bindings are not registered.
	 */
	private IPatternManager _patternManager;
	/**
	 * Read inside initComponents, so the constructor must assign it before calling initComponents
	 * for the popup menu to be left off.
	 */
	private boolean _disablePopupOptions = false;
	/**
	 * Name of the pattern whose list is loaded in the table, used by checkSaveCurrent as the save
	 * target; null until a pattern is loaded and again after pending changes have been saved or
	 * discarded.
	 */
	private String _currentPatternSelection = null;
	private PatternTableModel _tableModel = new PatternTableModel( true );
	/**
	 * Property name fired through firePropertyChange each time the combo selection is processed,
	 * so listeners can follow the selected pattern.
	 */
	public static final String SELECTEDPATTERNCHANGED = "SelectedPatternChanged";
	/** screen location of the mouse when the popup menu was last shown */
	Point _lastMenuActivateLocation = null;

	/** Creates new form without a pattern manager; only the components are set up */
	public PatternPanel() {
		// Delegates with no manager, so only the components are built and the table stays empty.
		this( null, null, false, false );
	}

	/**
	 * @param patternManager         - the data group object handling the pattern data to use; if provided, the data patterns
	 *                               will be read into the table
	 * @param selectedPattern        - the pattern that should be selected on opening the dialog, only applicable if patternManager
	 *                               is passed in
	 * @param disablePatternDropdown - flag indicating if the selected pattern dropdown should be disabled
	 * @param disablePopupOptions    - flag indicating if the popup rmb options (insert, delete and paste line) should be disabled
	 */
	public PatternPanel( IPatternManager patternManager, String selectedPattern, boolean disablePatternDropdown, boolean disablePopupOptions ) {
		super();
		_patternManager = patternManager;
		// Must be set before initComponents, which decides from it whether to attach the popup
		// menu.
		_disablePopupOptions = disablePopupOptions;
		initComponents();
		_tableModel.setEnabled( true );

		// Everything below reads from the manager, so a null manager leaves the panel as built by
		// initComponents.
		if( _patternManager == null )
			return; // nothing else to do

		jTablePattern.setModel( _tableModel );

		// set up combo
		jComboBoxPatternName.setModel( new javax.swing.DefaultComboBoxModel<>( getPatternNames() ) );

		// Blank names load the combo's first pattern here, not through the combo action, which a
		// subclass may override. setSelectedItem fires the combo action, which loads that pattern
		// into the table.
		if( selectedPattern != null && selectedPattern.trim().length() != 0 )
			jComboBoxPatternName.setSelectedItem( selectedPattern );
		else if( jComboBoxPatternName.getSelectedItem() != null ) {
			IPatternDefinition first = _patternManager.getPattern( (String) jComboBoxPatternName.getSelectedItem() );
			if( first != null ) {
				_currentPatternSelection = first.getPatternName();
				_tableModel.setPattern( new ArrayList<>( first.getPattern() ) );
			}
		}

		// Runs before updateButtonStates so that a disabled combo also disables the New, Copy and
		// Delete buttons.
		jComboBoxPatternName.setEnabled( disablePatternDropdown == false );
		// Set after the pattern model is installed, because that model supplies the columns being
		// sized.
		jTablePattern.getColumnModel().getColumn( 0 ).setPreferredWidth( 60 );
		updateButtonStates();

		// setup action to paste
		Action pasteAction = new AbstractAction() {
			@Override
			public void actionPerformed( ActionEvent e ) {
				pasteFromClipboard();
			}
		};
		// Ctrl+V and Shift+Insert both run the same paste action, and only while the table itself
		// has focus.
		final KeyStroke pasteStroke = KeyStroke.getKeyStroke( KeyEvent.VK_V, InputEvent.CTRL_MASK, false );
		jTablePattern.registerKeyboardAction( pasteAction, "Paste", pasteStroke, JComponent.WHEN_FOCUSED );
		final KeyStroke pasteStroke2 = KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, InputEvent.SHIFT_MASK, false );
		jTablePattern.registerKeyboardAction( pasteAction, "Paste", pasteStroke2, JComponent.WHEN_FOCUSED );
	}

	/**
	 * Called again after every create, copy and delete so the combo model picks up the changed
	 * list of names.
	 */
	public String[] getPatternNames() {
		return _patternManager.getPatternNames( true );
	}

	/**
	 * Blank or null names leave the combo unchanged, but button states are still refreshed; a real
	 * name fires the combo action, which loads that pattern.
	 */
	public void setSelectedPattern( String patternName ) {
		if( patternName != null && patternName.trim().length() != 0 ) {
			jComboBoxPatternName.setSelectedItem( patternName );
		}
		updateButtonStates();
	}

	/**
	 * Writes the clipboard text into the one selected cell, only when that cell is editable. A
	 * clipboard without text, or any other exception, is swallowed, so the table is left as it was
	 * and no message is shown.
	 */
	final void pasteFromClipboard() {
		Transferable clipData = Toolkit.getDefaultToolkit().getSystemClipboard().getContents( this );
		if( clipData == null )
			return;

		String s;
		try {
			s = clipData.getTransferData( DataFlavor.stringFlavor ).toString();

			int col = jTablePattern.getSelectedColumn();
			int row = jTablePattern.getSelectedRow();

			// With no selection, row and column are -1.
			if( jTablePattern.isCellEditable( row, col ) ) {
				jTablePattern.setValueAt( s, row, col );
				// if the selected cell is being edited, restart editing so the editor shows the pasted value.
				if( jTablePattern.getEditingRow() == row && jTablePattern.getEditingColumn() == col ) {
					jTablePattern.getCellEditor().cancelCellEditing();
					jTablePattern.editCellAt( row, col );
				}
			}
			jTablePattern.repaint();

		} catch( UnsupportedFlavorException | IOException ex ) {
			// do nothing

		} catch( Exception e ) {
			//do nothing
		}
	}

	/**
	 * A non-blank combo selection enables Copy and the table, while New depends only on the combo
	 * being enabled. Delete also requires its own current state, so once
	 * setDeleteButtonEnabled(false) has turned it off, this method never turns it back on.
	 */
	private void updateButtonStates() {
		String curSelection = (String) jComboBoxPatternName.getSelectedItem();
		boolean newButton = curSelection != null && curSelection.trim().length() != 0;

		jButtonCopyPattern.setEnabled( newButton && jComboBoxPatternName.isEnabled() );
		jButtonDeletePattern.setEnabled( newButton && jComboBoxPatternName.isEnabled() && jButtonDeletePattern.isEnabled() );
		jButtonNewPattern.setEnabled( jComboBoxPatternName.isEnabled() );
		jTablePattern.setEnabled( newButton );
	}

	/** This method is called from within the constructor to initialize the form. */
	private void initComponents()
	{
		jPopupMenuForgrid = new JPopupMenu();
		jMenuItemInsertLine = new JMenuItem();
		jMenuItemDeleteLine = new JMenuItem();
		// Enabled state is computed from the clipboard each time it is asked, so Paste Line is
		// greyed out whenever the clipboard has no contents.
		jMenuItemPasteLine = new JMenuItem(){
				@Override
				public boolean isEnabled() {
					return Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this) != null;
				}
		};

		jLabelPatternName = new JLabel();
		jComboBoxPatternName = new JComboBox<>();
		jButtonNewPattern = new JButton();
		jButtonCopyPattern = new JButton();
		jButtonDeletePattern = new JButton();
		jScrollPanePattern = new JScrollPane();
		// Renderers and the header follow the table's enabled state, so disabling the table greys
		// every cell and the column titles, not just the editing behaviour.
		jTablePattern = new JTable() {
			@Override
			public Component prepareRenderer( TableCellRenderer renderer, int rowIndex, int vColIndex ) {
				Component c = super.prepareRenderer( renderer, rowIndex, vColIndex );
				c.setEnabled( isEnabled() );
				return c;
			}

			@Override
			public JTableHeader getTableHeader() {
				JTableHeader jth = super.getTableHeader();
				jth.setEnabled( isEnabled() );
				return jth;
			}

		};

		// Only the becoming-visible event is used, to record where the menu was opened for
		// InsertLine.
		jPopupMenuForgrid.addPopupMenuListener( new PopupMenuListener() {
			public void popupMenuWillBecomeVisible( PopupMenuEvent e ) {
				PatternPanel.this.popupMenuWillBecomeVisible( e );
			}

			public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {
				//do nothing here
			}

			public void popupMenuCanceled( PopupMenuEvent e ) {
				//do nothing here
			}
		} );

		jMenuItemInsertLine.setAction( new InsertLine() );
		jPopupMenuForgrid.add( jMenuItemInsertLine );

		jMenuItemDeleteLine.setAction( new DeleteLine() );
		jPopupMenuForgrid.add( jMenuItemDeleteLine );

		jMenuItemPasteLine.setAction( new PasteLine() );
		jPopupMenuForgrid.add( jMenuItemPasteLine );

		jLabelPatternName.setText( "Pattern Name:" );

		jComboBoxPatternName.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed( java.awt.event.ActionEvent evt ) {
						comboBoxActionPerformed( evt );
					}
				} );

		jButtonNewPattern.setText( "New..." );
		jButtonNewPattern.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed( java.awt.event.ActionEvent evt ) {
						newPatternAction( evt );
					}
				} );

		jButtonCopyPattern.setText( "Copy..." );
		jButtonCopyPattern.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed( java.awt.event.ActionEvent evt ) {
						copyPatternAction( evt );
					}
				} );

		jButtonDeletePattern.setText( "Delete..." );
		jButtonDeletePattern.addActionListener(
				new java.awt.event.ActionListener() {
					public void actionPerformed( java.awt.event.ActionEvent evt ) {
						deletePatternAction( evt );
					}
				} );

		// Empty placeholder model; the constructor replaces it with the pattern table model only
		// when a manager is given.
		jTablePattern.setModel( new javax.swing.table.DefaultTableModel( new Object[][]{}, new String[]{} ) );
		jTablePattern.setColumnSelectionAllowed( true );
		// The popup is attached only when popup options are allowed.
		if( !_disablePopupOptions )
			jTablePattern.setComponentPopupMenu( jPopupMenuForgrid );
		jScrollPanePattern.setViewportView( jTablePattern );

		GroupLayout layout = new GroupLayout( this );
		setLayout( layout );
		layout.setHorizontalGroup(
			layout.createParallelGroup( GroupLayout.Alignment.TRAILING )
				.addGroup( layout.createSequentialGroup()
					.addComponent( jLabelPatternName )
					.addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
					.addComponent( jComboBoxPatternName, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
					.addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
					.addComponent( jButtonNewPattern )
					.addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
					.addComponent( jButtonCopyPattern )
					.addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
					.addComponent( jButtonDeletePattern ) )
				.addComponent( jScrollPanePattern )
		);
		layout.setVerticalGroup(
			layout.createParallelGroup( GroupLayout.Alignment.LEADING )
				.addGroup( layout.createSequentialGroup()
					.addGap( 9, 9, 9 )
					.addGroup( layout.createParallelGroup( GroupLayout.Alignment.BASELINE )
						.addComponent( jComboBoxPatternName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
						.addComponent( jLabelPatternName )
						.addComponent( jButtonNewPattern )
						.addComponent( jButtonCopyPattern )
						.addComponent( jButtonDeletePattern ) )
					.addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
					.addComponent( jScrollPanePattern, GroupLayout.DEFAULT_SIZE, 279, Short.MAX_VALUE ) )
		);

	}

	/**
	 * Screen position, converted to table coordinates later in InsertLine.actionPerformed.
	 */
	private void popupMenuWillBecomeVisible( PopupMenuEvent p ) {

		_lastMenuActivateLocation = MouseInfo.getPointerInfo().getLocation();
	}

	/**
	 * Clones the selected pattern under a new name, offering "Copy of <name>" as the default. Any
	 * exception from the manager is logged rather than shown to the user.
	 */
	private void copyPatternAction( java.awt.event.ActionEvent evt ) {

		String input = JOptionPane.showInputDialog( this, "New Pattern Name:", "Copy of " + (String) jComboBoxPatternName.getSelectedItem() );

		// copy the pattern
		try {
			if( input == null || input.trim().length() == 0 )
				return;

			// Surrounding whitespace is trimmed before validation, so "  B  " is checked and
			// stored as "B".
			String newPatternName = input.trim();

			// Matches any name containing at least one comma, backslash or forward slash anywhere,
			// so "a/b" and "x,y" are refused while "a-b" passes.
			if( newPatternName.matches( "[\\S\\s]*?[\\,\\\\\\/]+[\\s\\S]*" ) ) {
				JOptionPane.showMessageDialog( this, "Invalid name. Cannot contain commas or slash characters.", "Pattern Name Invalid", JOptionPane.ERROR_MESSAGE );
				return;
			}

			// Names are unique in the manager, so an existing name is refused rather than
			// overwritten.
			if( _patternManager.getPattern( newPatternName ) != null ) {
				JOptionPane.showMessageDialog( this, "Error. A pattern with the name " + newPatternName + " already exists.", "Error", JOptionPane.ERROR_MESSAGE );
				return;
			}

			// save any pending changes to the current pattern
			checkSaveCurrent( true );

			String currentPatternName = (String) jComboBoxPatternName.getSelectedItem();
			// The clone comes from the manager's stored pattern, which checkSaveCurrent has just
			// updated if the user accepted the save prompt.
			_patternManager.clonePattern( currentPatternName, newPatternName );

			//update the combo box
			jComboBoxPatternName.setModel( new javax.swing.DefaultComboBoxModel<>( getPatternNames() ) );
			// Selecting the new name fires the combo action, which loads the copy into the table.
			jComboBoxPatternName.setSelectedItem( newPatternName );

		} catch( Exception e ) {
			Logger.getLogger( PatternPanel.class.getName() ).log( Level.SEVERE, "Schema could not be copied. Error is: " + e.getMessage(), e );
		}
	}

	/**
	 * Deletes the selected pattern after a Yes/No confirmation, then rebuilds the combo. If any
	 * patterns remain, it selects the first; otherwise it empties the table.
	 */
	private void deletePatternAction( java.awt.event.ActionEvent evt ) {
		String currentPatternName = (String) jComboBoxPatternName.getSelectedItem();

		// verify via confirmation
		try {
			if( currentPatternName == null || JOptionPane.showConfirmDialog( this, "Are you sure you want to delete the selected pattern '" + currentPatternName + "'?", "Confirm Deletion", JOptionPane.YES_NO_OPTION ) != JOptionPane.YES_OPTION )
				return;
		} catch( Exception e ) {
			throw e;
		}

		// delete the pattern
		try {
			_patternManager.deletePattern( currentPatternName );

			//update the combo box
			jComboBoxPatternName.setModel( new javax.swing.DefaultComboBoxModel<>( getPatternNames() ) );

			// Selecting index 0 fires the combo action and loads that pattern; with no names left
			// there is nothing to select, so the table is cleared directly.
			if( getPatternNames().length > 0 )
				jComboBoxPatternName.setSelectedIndex( 0 ); //will cause display of pattern
			else
				_tableModel.clear();

		} catch( Exception e ) {
			Logger.getLogger( PatternPanel.class.getName() ).log( Level.SEVERE, "Pattern could not be deleted. Error is: " + e.getMessage(), e );
		}

		updateButtonStates();
	}

	final void comboBoxActionPerformed( java.awt.event.ActionEvent evt ) {
		updateTableBasedOnComboBoxAction( true, true );
	}

	/**
	 * Both flags come in from callers: the combo action passes true and true, so a user switch
	 * with unsaved edits asks before saving. The combo model is rebuilt from the manager and the
	 * name is reselected, because a new model starts on its first entry.
	 */
	public void updateTableBasedOnComboBoxAction( boolean checkSaveCurrent, boolean promptWhenChange ) {
		if( checkSaveCurrent )
			checkSaveCurrent( promptWhenChange );
		//get the name currently selected in the combo box
		String curSelection = (String) jComboBoxPatternName.getSelectedItem();

		//get the pattern with the current selection
		IPatternDefinition pattern = _patternManager.getPattern( curSelection );

		//update the combo box
		jComboBoxPatternName.setModel( new javax.swing.DefaultComboBoxModel<>( getPatternNames() ) );

		// If the selected name has no pattern in the manager, the table keeps its previous rows
		// and _currentPatternSelection stays as checkSaveCurrent left it.
		if( pattern != null ) {
			jComboBoxPatternName.setSelectedItem( pattern.getPatternName() );

			_currentPatternSelection = pattern.getPatternName();

			//set the model with the selected pattern
			_tableModel.setPattern( new ArrayList<>( pattern.getPattern() ) );
		}

		// notify any listeners that the selected pattern has changed
		firePropertyChange( SELECTEDPATTERNCHANGED, null, curSelection );

		//update button states
		updateButtonStates();
	}

	/**
	 * Creates an empty pattern under a typed name and selects it; failures are both logged and
	 * shown in a message box.
	 */
	final void newPatternAction( java.awt.event.ActionEvent evt ) {
		String input = JOptionPane.showInputDialog( this, "New Pattern Name:", "" );
		try {
			if( input == null || input.trim().length() == 0 )
				return;

			// Unlike copy, the name is validated and stored exactly as typed, surrounding spaces
			// included, once it is confirmed not to be blank.
			if( input.matches( "[\\S\\s]*?[\\,\\\\\\/]+[\\s\\S]*" ) ) {
				JOptionPane.showMessageDialog( this, "Invalid name. Cannot contain commas or slash characters.", "Pattern Name Invalid", JOptionPane.ERROR_MESSAGE );
				return;
			}
			if( _patternManager.getPattern( input ) != null ) {
				JOptionPane.showMessageDialog( this, "Error. A pattern with the name " + input + " already exists.", "Error", JOptionPane.ERROR_MESSAGE );
				return;
			}

			// insert new pattern into data
			createEmptyPattern( input );

			// save any pending changes to the current pattern
			checkSaveCurrent( true );

			// The pattern exists now because createEmptyPattern has added it before the save
			// check.
			IPatternDefinition pattern = _patternManager.getPattern( input );

			//update the combo box
			jComboBoxPatternName.setModel( new javax.swing.DefaultComboBoxModel<>( getPatternNames() ) );
			// Fires the combo action, which loads the new empty pattern into the table.
			jComboBoxPatternName.setSelectedItem( pattern.getPatternName() );

		} catch( Exception e ) {
			Logger.getLogger( PatternPanel.class.getName() ).log( Level.SEVERE, "Pattern could not be created.", e );
			JOptionPane.showMessageDialog( this, "Pattern could not be created. Error is: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
		}

		updateButtonStates();
	}

	/**
	 * Adds a pattern with no ordinals; PatternDialog will not accept OK until at least 2 are
	 * entered.
	 */
	public void createEmptyPattern( String newPatternName ) throws Exception {
		_patternManager.addPattern( new PatternDefinition( newPatternName, new ArrayList<>() ) );
	}

	/**
	 * Looks up the combo's current name each time, so it returns null when nothing is selected,
	 * the name is unknown, or the lookup throws.
	 */
	public IPatternDefinition getSelectedPattern() {
		IPatternDefinition current = null;
		try {
			String currentPatternName = (String) jComboBoxPatternName.getSelectedItem();
			current = _patternManager.getPattern( currentPatternName );
		} catch( Exception e ) {
			//do nothing
		}
		return current;
	}

	/**
	 * Returns at once when no pattern is loaded, which also covers a panel without a manager whose
	 * table does not hold a PatternTableModel.
	 */
	public void checkSaveCurrent( boolean promptWhenChanges ) {
		if( _currentPatternSelection == null )
			return;

		IPatternDefinition current = _patternManager.getPattern( _currentPatternSelection );
		PatternTableModel _model = (PatternTableModel) jTablePattern.getModel();

		// Unmodified tables, or patterns no longer in the manager, are left alone, and
		// _currentPatternSelection is kept.
		if( _model.isModified() && current != null ) {
			if( ( !promptWhenChanges
					|| JOptionPane.YES_OPTION ==
							JOptionPane.showConfirmDialog(
									this,
									"Save editing changes to current pattern before switching?",
									"Save Changes",
									JOptionPane.YES_NO_OPTION,
									JOptionPane.QUESTION_MESSAGE ) ) )
				current.setPattern( _model.getPattern() );
			// Both reset whether the user answered Yes or No, so declined edits are dropped and a
			// later call does nothing until the next pattern is loaded.
			_currentPatternSelection = null;
			_model.setModified( false );
		}
	}

	/**
	 * Replacing the model rebuilds the table's columns, so the first column width is set again;
	 * multiple interval selection lets Delete Line remove several rows at once.
	 */
	public void setCustomTableModel( PatternTableModel newModel ) {
		_tableModel = newModel;
		jTablePattern.setModel( _tableModel );
		jTablePattern.getColumnModel().getColumn( 0 ).setPreferredWidth( 60 );
		jTablePattern.getSelectionModel().setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		updateButtonStates();
	}

	/**
	 * columnIndex refers to the table's column model, meaning the displayed column order.
	 */
	public void setCustomEditor( int columnIndex, TableCellEditor editor ) {
		jTablePattern.getColumnModel().getColumn( columnIndex ).setCellEditor( editor );
	}

	/**
	 * Delete is re-enabled only if it was already enabled, so a button turned off by
	 * setDeleteButtonEnabled stays off.
	 */
	@Override
	public void setEnabled( boolean enabled ) {
		super.setEnabled( enabled );
		jComboBoxPatternName.setEnabled( enabled );
		jButtonNewPattern.setEnabled( enabled );
		jButtonCopyPattern.setEnabled( enabled );
		jButtonDeletePattern.setEnabled( enabled && jButtonDeletePattern.isEnabled() );
		jTablePattern.setEnabled( enabled );
		_tableModel.setEnabled( enabled );
	}

	/**
	 * This state feeds into updateButtonStates and setEnabled, which can turn Delete off but never
	 * back on.
	 */
	public void setDeleteButtonEnabled( boolean enabled ) {
		jButtonDeletePattern.setEnabled( enabled );
	}

	/** Popup action inserting a line at the row under the popup location, or at the lead selection. */
	public class InsertLine extends AbstractAction {
		/**
		 * Label shown in the grid popup menu.
		 */
		public InsertLine() {
			super( "Insert Line" );
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			PatternTableModel tm = (PatternTableModel) jTablePattern.getModel();
			int selrow = -1;
			// Uses the row under the mouse where the popup was opened, because right-clicking does
			// not necessarily change the table selection.
			if( _lastMenuActivateLocation != null ) {
				Point p = new Point( _lastMenuActivateLocation );
				SwingUtilities.convertPointFromScreen( p, jTablePattern );
				selrow = jTablePattern.rowAtPoint( p );
			}

			// rowAtPoint gives -1 below the last row or outside the table, so the lead selected
			// row is used instead.
			if( selrow < 0 ) // was a near miss
				selrow = jTablePattern.getSelectionModel().getLeadSelectionIndex();

			tm.addRow( selrow );
		}
	}

	/** Popup action deleting the selected lines. */
	public class DeleteLine extends AbstractAction {
		public DeleteLine() {
			super( "Delete Line" );
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			PatternTableModel tm = (PatternTableModel) jTablePattern.getModel();
			int[] rows = jTablePattern.getSelectedRows();
			// Rows are deleted from the highest index down so earlier deletions do not shift the
			// rest: for selected rows 2 and 5, deleting 5 then 2 removes both intended rows,
			// whereas deleting 2 first would move old row 5 to 4.
			for( int i = rows.length - 1; i >= 0; --i ) {
				tm.deleteRow( rows[i] );
			}
		}
	}

	/** Popup action pasting the clipboard contents into the selected cell. */
	public class PasteLine extends AbstractAction {
		public PasteLine() {
			super( "Paste Line" );
		}

		/**
		 * Same clipboard test as the Paste Line menu item, so the action and the item agree.
		 */
		@Override
		public boolean isEnabled() {
			return Toolkit.getDefaultToolkit().getSystemClipboard().getContents( this ) != null;
		}

		@Override
		public void actionPerformed( ActionEvent e ) {
			pasteFromClipboard();
		}
	}

	
	private JPopupMenu jPopupMenuForgrid;
	private JMenuItem jMenuItemInsertLine;
	private JMenuItem jMenuItemDeleteLine;
	private JMenuItem jMenuItemPasteLine;
	private JLabel jLabelPatternName;
	/**
	 * Public, so the hosting code can read or drive the pattern name selection directly.
	 */
	public JComboBox<String> jComboBoxPatternName;
	private JButton jButtonNewPattern;
	private JButton jButtonCopyPattern;
	private JButton jButtonDeletePattern;
	private JScrollPane jScrollPanePattern;
	/**
	 * Package-private, shared with other classes in this package.
	 */
	JTable jTablePattern;


}
