package hec.gridUtil.client;

import hec.client.ClientApp;
import hec.client.ClientWorkspace;
import hec.gridUtil.model.ExpressionOperationData;
import hec.gridUtil.model.GridDataManager;
import hec.gridUtil.model.GridSetOperationData;
import hec.gridUtil.model.SingleGridManager;
import hec.heclib.dss.DSSPathname;
import hec.model.GridContainerManager;
import hec.model.Manager;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.swing.RmaJTextField;
import rma.util.RpnFunction;

/**
 * Dialog for building a gridded-data expression from operators, grid set names in square brackets
 * and single grid names in braces. Grid sets and single grids opened by the selection dialogs are
 * cached in _gridSets and _singleGrids, and unloaded whenever this dialog is hidden.
 */
public class ExpressionBuilderJDialog extends GridSetDialog {

  /**
   * False after an OK that passed isValidData, else true (Cancel or the window's close). Callers
   * read it once the dialog has been hidden.
   */
  boolean _canceled = true;
  public String DELIMITERS = "+-*/()";
  private JTextArea expressionText;
  private RmaJTextField outputMapText;
  private Vector _filteredGridSets = new Vector();
  private ArrayList _gridSets = new ArrayList();
  private ArrayList _singleGrids = new ArrayList();
  /**
   * Kinds of the last token seen by validateExpression, used to catch two operators or two
   * operands in a row.
   */
  private static final int OPERATOR = 0;
  private static final int OPERAND = 1;

  public ExpressionBuilderJDialog(Frame owner, boolean modal) {
    super(owner, modal);

    setSize(430, 550);
    setTitle("Gridded Data Expression Builder");
    setLocation();

    getContentPane().setLayout(new GridBagLayout());

    JLabel label = new JLabel("Expression");
    label.setDisplayedMnemonic('e');
    GridBagConstraints cons = new GridBagConstraints();
    cons.gridx = 0;
    cons.gridy = 0;
    cons.insets = new Insets(5, 5, 0, 0);
    cons.anchor = GridBagConstraints.NORTHWEST;
    cons.fill = GridBagConstraints.NONE;
    cons.weightx = 1;
    getContentPane().add(label, cons);

    expressionText = new JTextArea();
    expressionText.setRows(5);
    label.setLabelFor(expressionText);
    expressionText.setWrapStyleWord(true);
    GridBagConstraints consExpPanel = new GridBagConstraints();
    consExpPanel.gridx = 0;
    consExpPanel.gridy = 1;
    consExpPanel.gridwidth = 3;
    consExpPanel.insets = new Insets(5, 5, 0, 5);
    consExpPanel.anchor = GridBagConstraints.NORTHWEST;
    consExpPanel.fill = GridBagConstraints.BOTH;
    consExpPanel.weightx = 1;
    // Only the expression area has a vertical weight, so it takes all the extra height when the
    // dialog grows.
    consExpPanel.weighty = 10;
    JScrollPane scroll = new JScrollPane(expressionText);
    getContentPane().add(scroll, consExpPanel);

    JPanel buttonPanel = new JPanel(new GridBagLayout());
    GridBagConstraints cons1 = new GridBagConstraints();
    cons1.gridx = 0;
    cons1.gridy = 2;
    cons1.gridwidth = 3;
    cons1.insets = new Insets(5, 5, 0, 5);
    cons1.anchor = GridBagConstraints.NORTH;
    cons1.fill = GridBagConstraints.HORIZONTAL;
    cons1.weightx = 1;
    getContentPane().add(buttonPanel, cons1);

    Font font = new Font("Dialog", Font.BOLD, 14);

    JButton plusButton = new JButton("+");
    plusButton.setFont(font);
    GridBagConstraints cons2 = new GridBagConstraints();
    cons2.gridx = 0;
    cons2.gridy = 0;
    cons2.insets = new Insets(5, 5, 0, 0);
    cons2.anchor = GridBagConstraints.NORTHWEST;
    cons2.fill = GridBagConstraints.NONE;
    buttonPanel.add(plusButton, cons2);

    JButton minusButton = new JButton("-");
    minusButton.setFont(font);
    GridBagConstraints cons3 = new GridBagConstraints();
    cons3.gridx = 1;
    cons3.gridy = 0;
    cons3.insets = new Insets(5, 5, 0, 0);
    cons3.anchor = GridBagConstraints.NORTHWEST;
    cons3.fill = GridBagConstraints.NONE;
    buttonPanel.add(minusButton, cons3);

    JButton multButton = new JButton("*");
    multButton.setFont(font);
    GridBagConstraints cons4 = new GridBagConstraints();
    cons4.gridx = 2;
    cons4.gridy = 0;
    cons4.insets = new Insets(5, 5, 0, 0);
    cons4.anchor = GridBagConstraints.NORTHWEST;
    cons4.fill = GridBagConstraints.NONE;
    buttonPanel.add(multButton, cons4);

    JButton divButton = new JButton("/");
    divButton.setFont(font);
    GridBagConstraints cons5 = new GridBagConstraints();
    cons5.gridx = 3;
    cons5.gridy = 0;
    cons5.insets = new Insets(5, 5, 0, 5);
    cons5.anchor = GridBagConstraints.NORTHWEST;
    cons5.fill = GridBagConstraints.NONE;
    buttonPanel.add(divButton, cons5);

    JButton openParenButton = new JButton("(");
    openParenButton.setFont(font);
    GridBagConstraints cons6 = new GridBagConstraints();
    cons6.gridx = 4;
    cons6.gridy = 0;
    cons6.insets = new Insets(5, 5, 0, 0);
    cons6.anchor = GridBagConstraints.NORTHWEST;
    cons6.fill = GridBagConstraints.NONE;
    buttonPanel.add(openParenButton, cons6);

    JButton closeParenButton = new JButton(")");
    closeParenButton.setFont(font);
    GridBagConstraints cons7 = new GridBagConstraints();
    cons7.gridx = 5;
    cons7.gridy = 0;
    cons7.insets = new Insets(5, 5, 0, 0);
    cons7.anchor = GridBagConstraints.NORTHWEST;
    cons7.fill = GridBagConstraints.NONE;
    buttonPanel.add(closeParenButton, cons7);

    JPanel gridSetPanel = new JPanel(new GridBagLayout());
    GridBagConstraints cons8 = new GridBagConstraints();
    cons8.gridx = 0;
    cons8.gridy = 3;
    cons8.gridwidth = 3;
    cons8.insets = new Insets(5, 5, 0, 5);
    cons8.anchor = GridBagConstraints.NORTH;
    cons8.fill = GridBagConstraints.HORIZONTAL;
    cons8.weightx = 1;
    getContentPane().add(gridSetPanel, cons8);

    JButton gridSetButton = new JButton("Insert GridSet into Expr.");
    gridSetButton.setMnemonic('i');
    GridBagConstraints consSelGS = new GridBagConstraints();
    consSelGS.gridx = 0;
    consSelGS.gridy = 0;
    consSelGS.insets = new Insets(5, 5, 0, 0);
    consSelGS.anchor = GridBagConstraints.NORTH;
    consSelGS.fill = GridBagConstraints.NONE;

    gridSetPanel.add(gridSetButton, consSelGS);

    JButton singleGridButton = new JButton("Insert Single Grid into Expr.");
    singleGridButton.setMnemonic('S');
    GridBagConstraints consInsSG = new GridBagConstraints();
    consInsSG.gridx = 1;
    consInsSG.gridy = 0;
    consInsSG.insets = new Insets(5, 5, 0, 0);
    consInsSG.anchor = GridBagConstraints.NORTH;
    consInsSG.fill = GridBagConstraints.NONE;

    gridSetPanel.add(singleGridButton, consInsSG);

    GridBagConstraints cons9 = new GridBagConstraints();
    cons9.gridx = 0;
    cons9.gridy = 5;
    cons9.gridwidth = 3;
    cons9.insets = new Insets(5, 5, 0, 5);
    cons9.anchor = GridBagConstraints.NORTHWEST;
    cons9.fill = GridBagConstraints.HORIZONTAL;
    cons9.weightx = 1;
    getContentPane().add(timeWindowPanel, cons9);

    // Add back the Expression Specific Output pathPart panel
    outputPanel.setupForExpression("", "");
    GridBagConstraints consOutput = new GridBagConstraints();
    consOutput.gridx = 0;
    consOutput.gridy = 6;
    consOutput.gridwidth = 3;
    consOutput.insets = new Insets(5, 5, 0, 5);
    consOutput.anchor = GridBagConstraints.NORTHWEST;
    consOutput.fill = GridBagConstraints.HORIZONTAL;
    consOutput.weightx = 1;
    getContentPane().add(outputPanel, consOutput);

    // Panel that will hold the Ok and Cancel buttons
    JPanel okCancelPanel = new JPanel(new GridBagLayout());
    GridBagConstraints consBtnPanel = new GridBagConstraints();
    consBtnPanel.gridx = 0;
    consBtnPanel.gridy = 7;
    consBtnPanel.gridwidth = 3;
    consBtnPanel.insets = new Insets(0, 0, 0, 0);
    consBtnPanel.anchor = GridBagConstraints.SOUTH;
    consBtnPanel.fill = GridBagConstraints.HORIZONTAL;
    consBtnPanel.weightx = 1;
    getContentPane().add(okCancelPanel, consBtnPanel);

    GridBagConstraints consOkButton = new GridBagConstraints();
    consOkButton.gridx = 0;
    consOkButton.gridy = 0;
    consOkButton.insets = new Insets(5, 5, 0, 5);
    consOkButton.anchor = GridBagConstraints.EAST;
    consOkButton.fill = GridBagConstraints.NONE;
    consOkButton.weightx = .0001;  // very small weight so cancel button is not as
    // close
    okCancelPanel.add(okButton, consOkButton);

    GridBagConstraints consCancelButton = new GridBagConstraints();
    consCancelButton.gridx = 1;
    consCancelButton.gridy = 0;
    consCancelButton.insets = new Insets(5, 5, 0, 5);
    consCancelButton.anchor = GridBagConstraints.EAST;
    consCancelButton.fill = GridBagConstraints.NONE;

    okCancelPanel.add(cancelButton, consCancelButton);

    okButton.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // OK closes the dialog only when the time window, the output panel and the expression
            // all validate. Otherwise the dialog stays open for corrections.
            if (isValidData()) {
              _canceled = false;
              setVisible(false);
            }
          }
        });

    cancelButton.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            _canceled = true;
            setVisible(false);
          }
        });

    // Inserts the text of the pressed operator button into the expression
    ActionListener opButtonListener = new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        insertAtCaret(((JButton) e.getSource()).getText(), false);
      }
    };

    gridSetButton.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            selectGridSet();
          }
        });

    singleGridButton.addActionListener(
        new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            selectSingleGrid();
          }
        });

    // Every insert or removal re-checks grid compatibility, including text added by the buttons,
    // so a mismatch warning appears as soon as the text changes.
    expressionText.getDocument().addDocumentListener(new DocumentListener() {
      public void changedUpdate(DocumentEvent e) {
      }

      public void insertUpdate(DocumentEvent e) {
        areSelectedGridsCompatible();
      }

      public void removeUpdate(DocumentEvent e) {
        areSelectedGridsCompatible();
      }
    });
    plusButton.addActionListener(opButtonListener);
    minusButton.addActionListener(opButtonListener);
    multButton.addActionListener(opButtonListener);
    divButton.addActionListener(opButtonListener);
    openParenButton.addActionListener(opButtonListener);
    closeParenButton.addActionListener(opButtonListener);

    setFirstFocusComponent(expressionText);

    // Map all the keystrokes for expression entry
    mapOperatorKey(KeyEvent.VK_ADD, "+");
    mapOperatorKey(KeyEvent.VK_SUBTRACT, "-");
    mapOperatorKey(KeyEvent.VK_MULTIPLY, "*");
    mapOperatorKey(KeyEvent.VK_LEFT_PARENTHESIS, "(");
    mapOperatorKey(KeyEvent.VK_RIGHT_PARENTHESIS, ")");
    mapOperatorKey(KeyEvent.VK_SLASH, "/");
  }

  /**
   * Inserts op at the caret when the key is released anywhere in the dialog but the expression
   * field, which takes the typed character itself.
   */
  private void mapOperatorKey(int keyCode, final String op) {
    this.getRootPane().registerKeyboardAction(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        if (!expressionText.hasFocus()) {
          insertAtCaret(op, false);
        }
      }
    }, KeyStroke.getKeyStroke(keyCode, 0, true),
        JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  public boolean isCanceled() {
    return _canceled;
  }

  /**
   * Shows the single grid chooser and inserts the chosen name in braces at the caret. The wait
   * cursor covers the manager loading in setMaps, and the finally block restores it even if
   * loading throws.
   */
  private void selectSingleGrid() {

    ExpressionBuilderJDialog$SelectSingleGridDialog selectSingleGridDialog;
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      selectSingleGridDialog = new ExpressionBuilderJDialog$SelectSingleGridDialog(this);
      Vector ids = getSingleGridIdentifiers();
      selectSingleGridDialog.setMaps(ids);
    }
    finally {
      // and reset the cursor
      setCursor(Cursor.getDefaultCursor());
    }

    selectSingleGridDialog.setVisible(true);
    if (selectSingleGridDialog.isCanceled()) {
      return;
    }

    SingleGridManager g = selectSingleGridDialog.getSelectedGrid();
    boolean warp = false;
    // Only warp the output when no grid set or single grid is in the expression yet
    if (expressionText.getText().indexOf('[') < 0
        && expressionText.getText().indexOf('{') < 0) {
      warp = true;
    }

    // This runs before the insert, so warp is decided on the text as it was before the new name
    // was added.
    applySelectedGrid(g, warp);

    if (g != null && g.getName().length() > 0) {
      insertSingleGrid(g.getName());
    }
  }

  /**
   * Shows the grid set chooser and inserts the chosen name in square brackets at the caret. The
   * output path parts are only taken from the grid when the expression holds no grid yet.
   */
  private void selectGridSet() {

    ExpressionBuilderJDialog$SelectGridSetDialog selectGridSetDialog;
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try {
      selectGridSetDialog = new ExpressionBuilderJDialog$SelectGridSetDialog(this);
      Vector ids = getMaps();
      selectGridSetDialog.setMaps(ids);
    }
    finally {
      // and reset the cursor
      setCursor(Cursor.getDefaultCursor());
    }

    selectGridSetDialog.setVisible(true);
    if (selectGridSetDialog.isCanceled()) {
      return;
    }

    GridDataManager g = selectGridSetDialog.getSelectedGridSet();
    boolean warp = false;

    // Only warp the output when no grid set or single grid is in the expression yet
    if (expressionText.getText().indexOf('[') < 0
        && expressionText.getText().indexOf('{') < 0) {
      warp = true;
    }

    applySelectedGrid(g, warp);

    if (g != null && g.getName().length() > 0) {
      insertAtCaret(g.getName(), true);
    }

    if (warp) {
      areSelectedGridsCompatible();
    }
  }

  /**
   * Does nothing when no grid was picked or when "[name]" is already in the expression. Otherwise
   * the time window is set from g. When warpIn is true and the path parses to at least two parts,
   * the output panel takes the first two.
   */
  private void applySelectedGrid(GridContainerManager g, boolean warpIn) {
    // Nothing was selected in the selection dialog
    if (g == null) {
      return;
    }
    if (expressionText.getText().indexOf("[" + g.getName() + "]") > -1) {
      return;
    }

    this.timeWindowPanel.set(g);

    // Warp the output pane to the selected grid
    if (warpIn) {
      String path = g.getPathName();
      // Only warp in if we have a valid path
      if (path != null) {

        Vector v = DSSPathname.parseDssPath(path);

        // set up the output path parts from the selected grid's path
        if (v != null && v.size() > 1) {
          this.outputPanel.setupForExpression(v.get(0).toString(), v.get(
              1).toString());
        }
      }
    }
  }

  /**
   * Inserts the text at the caret, optionally enclosed in square brackets.
   */
  private void insertAtCaret(String s, boolean bracket) {
    // Keep track of the current caret position
    int i = expressionText.getCaretPosition();

    // Make sure it is positive
    if (i < 0) {
      i = 0;
    }

    // Insert into the expression text
    if (bracket) {
      // Grid set names are wrapped in square brackets, which is the form getGrids and
      // applySelectedGrid search for.
      expressionText.insert("[" + s + "]", i);
    }
    else {
      expressionText.insert(s, i);
    }

    // Focus goes back to the text area so typing can continue after a button click.
    expressionText.requestFocus();
  }

  /**
   * Inserts a single grid name enclosed in braces at the caret.
   */
  private void insertSingleGrid(String s) {
    // Keep track of the current caret position
    int i = expressionText.getCaretPosition();

    // Make sure it is positive
    if (i < 0) {
      i = 0;
    }

    // Insert into the expression text
    expressionText.insert("{" + s + "}", i);

    expressionText.requestFocus();
  }

  /**
   * Resets the text, the output panel and the time window dates. Loaded managers stay open until
   * the dialog is hidden.
   */
  public void clearForm() {
    expressionText.setText("");
    outputPanel.clear();
    timeWindowPanel.clearAvailDateTimes();
  }

  /**
   * The whole expression text, brackets and braces included, is passed on as expressionList.
   */
  public GridSetOperationData getData() {
    // Add params to the base class getData method
    ExpressionOperationData data = new ExpressionOperationData();
    super.getData(data);
    data.expressionList = getExpression();
    return data;
  }

  public String getExpression() {
    // Returns the expression from the expressionText area
    String e = expressionText.getText();
    return e;
  }

  /**
   * Returns the managers named in the expression: first every "[name]" grid set in text order,
   * then every "{name}" single grid. Names with no loaded manager are skipped, a repeated name
   * yields its manager again, and an unclosed mark ends that scan. For example, "[a]+{b}*[a]"
   * gives a, a, b.
   */
  public ArrayList getGrids() {
    ArrayList names = new ArrayList();
    ArrayList grids = new ArrayList();

    if (expressionText.getText().length() < 1) {
      return grids;
    }

    String gridText = expressionText.getText();
    int tStart = 0;

    while (gridText.length() > 0) {
      System.out.println("text is '" + gridText + "'");
      int stIdx = gridText.indexOf('[', tStart);
      if (stIdx < 0) {
        break;
      }
      int endIdx = gridText.indexOf(']', stIdx);
      if (endIdx < 0) {
        break;
      }
      String nextName = gridText.substring(stIdx + 1, endIdx);
      System.out.println("gridname is " + nextName);
      names.add(nextName);

      // Each pass cuts the text after the closing mark, so the search always restarts at 0.
      gridText = gridText.substring(endIdx + 1);
      tStart = 0;
    }

    // Loop through the names index and ...
    for (int nameIdx = 0; nameIdx < names.size(); nameIdx++) {
      String nextName = (String) names.get(nameIdx);
      // Loop throught the grid sets ...
      for (int gridIdx = 0; gridIdx < this._gridSets.size(); gridIdx++) {
        GridDataManager thisGrid = (GridDataManager) this._gridSets.get(gridIdx);
        // ... to find the matching grid name
        if (nextName.equals(thisGrid.getName())) {
          grids.add(thisGrid);
          break;
        }
      }
    }

    // now get the single grids
    // clear out the old names
    gridText = expressionText.getText();
    tStart = 0;
    names.clear();

    while (gridText.length() > 0) {
      int stIdx = gridText.indexOf('{', tStart);
      if (stIdx < 0) {
        break;
      }
      int endIdx = gridText.indexOf('}', stIdx);
      if (endIdx < 0) {
        break;
      }
      String nextName = gridText.substring(stIdx + 1, endIdx);
      System.out.println("single gridname is " + nextName);

      gridText = gridText.substring(endIdx + 1);
      names.add(nextName);
      tStart = 0;
    }

    // Loop through the names index and ...
    for (int nameIdx = 0; nameIdx < names.size(); nameIdx++) {
      String nextName = (String) names.get(nameIdx);
      // Loop through the single grids ...
      for (int singleIdx = 0; singleIdx < this._singleGrids.size();
           singleIdx++) {
        SingleGridManager thisGrid = (SingleGridManager) this._singleGrids.
            get(singleIdx);
        // ... to find the matching grid name
        if (nextName.equals(thisGrid.getName())) {
          grids.add(thisGrid);
          break;
        }
      }
    }

    return grids;

  }

  /**
   * The checks run in this order and stop at the first failure.
   */
  public boolean isValidData() {
    if (!this.timeWindowPanel.isValidData()) {
      return false;
    }
    if (!this.outputPanel.isValidData()) {
      return false;
    }
    if (!isExpressionValid()) {
      return false;
    }
    return true;
  }

  /**
   * Returns the first parsed part of the path. A null path, or one that parses to nothing, gives
   * "".
   */
  public String getGridTypeFromPath(String path) {
    if (path == null) {
      return "";
    }
    else {
      Vector v = DSSPathname.parseDssPath(path);
      if (v != null && v.size() > 0) {
        return (v.get(0).toString());
      }
      else {
        return "";
      }
    }
  }

  private boolean areSelectedGridsCompatible() {
    ArrayList grids = getGrids();
    return areGridsCompatible(grids);
  }

  /**
   * Compares each grid with the first one on grid type, time step and extent text. It shows a
   * warning for the first mismatch and returns false. A list with zero or one grid is compatible.
   * Extents are compared by their toString form.
   */
  private boolean areGridsCompatible(ArrayList grids) {

    if (grids.size() < 1) {
      return true;
    }

    GridContainerManager onegrid = (GridContainerManager) grids.get(0);
    String gridType = getGridTypeFromPath(onegrid.getPathName());
    String timeStep = onegrid.getTimeStep();
    String bounds = onegrid.getExtent().toString();

    // Loop through the selected grids and check the geometry of all of them.
    for (int i = 1; i < grids.size(); i++) {
      GridContainerManager grid = (GridContainerManager) grids.get(i);
      String pType = getGridTypeFromPath(grid.getPathName());
      String pTimeStep = grid.getTimeStep();
      String pBounds = grid.getExtent().toString();

      // If any of the grid geometry doesnt match the first, report it.
      if (!gridType.equals(pType)) {
        JOptionPane.showMessageDialog(this,
                                      "<html>Grid<b> "
                                      + onegrid.getName() + "</b>'s Grid Type ("
                                      + gridType
                                      +
                                      ") doesn't match the Grid Type ("
                                      + pType + ") for Grid<b> "
                                      + grid.getName() + "</b></html>",
                                      "Incompatible Grids",
                                      JOptionPane.WARNING_MESSAGE);
        return false;
      }
      if (!timeStep.equals(pTimeStep)) {
        JOptionPane.showMessageDialog(this,
                                      "<html>Grid <b>" + onegrid.getName()
                                      + "</b>'s timestep (" + timeStep +
                                      ") doesn't match Grid <b>"
                                      + grid.getName() + "</b>'s timestep ("
                                      + pTimeStep + ")</html> ",
                                      "Incompatible Grids",
                                      JOptionPane.WARNING_MESSAGE);
        return false;
      }
      if (!bounds.equals(pBounds)) {
        JOptionPane.showMessageDialog(this,
                                      "<html>Grid <b>" + onegrid.getName()
                                      + "</b>'s bounds (" + bounds +
                                      ") don't match <br> Grid <b>"
                                      + grid.getName() + "</b>'s bounds ("
                                      + pBounds + ")</html>",
                                      "Incompatible Grids",
                                      JOptionPane.WARNING_MESSAGE);
        return false;
      }
    }
    return true;
  }

  /**
   * Keeps only the rows whose time interval, grid type and extents match the first grid in the
   * expression.
   */
  private Vector filterCompatibleGrids(Vector gridVector) {
    ArrayList selectedGrids = getGrids();
    Vector filteredGridVector = new Vector(gridVector.size());
    if (!areGridsCompatible(selectedGrids)) {
      return filteredGridVector;
    }

    if (selectedGrids.size() == 0) {
      filteredGridVector.addAll(gridVector);
      return filteredGridVector;
    }

    GridContainerManager onegrid = (GridContainerManager) selectedGrids.get(0);
    String gridType = getGridTypeFromPath(onegrid.getPathName());
    String timeStep = onegrid.getTimeStep();
    String bounds = onegrid.getExtent().toString();

    for (int i = 0; i < gridVector.size(); i++) {
      Vector gridData = (Vector) gridVector.get(i);
      // Indexes follow the row layout built in setMaps: 1 is the time step, 2 the grid type and 3
      // the extent text.
      if (gridData.get(1).equals(timeStep)
          && gridData.get(2).equals(gridType)
          && gridData.get(3).toString().equals(bounds)) {
        filteredGridVector.add(gridData);
      }
    }
    return filteredGridVector;
  }

  private void clickSource(ActionEvent event) {
    Object source = event.getSource();
    if (source instanceof JButton) {
      ((JButton) source).doClick();
    }
  }

  /**
   * Empty text is rejected with a message. For any other error, the caret is moved to the reported
   * position after the current event has been handled.
   */
  private boolean isExpressionValid() {
    int errorPos;
    if (expressionText.getText().length() < 1) {
      System.out.println("Expression can not be empty");
      JOptionPane.showMessageDialog(this, "Expression can not be empty");
      return false;
    }

    errorPos = validateExpression(expressionText.getText());
    if (errorPos != -1) {
      final int pos = errorPos;
      SwingUtilities.invokeLater(
          new Runnable() {
            public void run() {
              expressionText.setCaretPosition(pos);
              expressionText.requestFocus();
            }
          });
      return false;
    }
    return true;
  }

  /**
   * Check if the expression is valid. The expression can have the following tokens:<br>
   * 1. Open Parens<br>
   * 2. Close Parens<br>
   * 3. operator<br>
   * 4. grid names enclosed in square brackets or braces<br>
   * 5. spaces<br>
   * The method returns -1 if the expression is valid, or returns the position of first invalid char or
   * token.
   *
   * @param expression The expression string
   */
  private int validateExpression(String expression) {

    // Check if the selected grids are compatible with each other
    if (!areSelectedGridsCompatible()) {
      // areGridsCompatible has already shown the mismatch, so the error position is simply 0.
      return 0;
    }

    StringBuffer expr = new StringBuffer(expression);
    // A Buffer to hold the sub expression under parenthesis
    StringBuffer arg = new StringBuffer();
    int operandCount = 0, operatorCount = 0;
    int unaryMinusCount = 0;

    System.out.println("isValidExpression:expression is '" + expr + "'");
    String op = "";
    int lastToken = -1;
    int startParen = 0;
    Vector opPosVect = new Vector();
    int exprLen = expression.length();
    // Keeps track of the current scanning position in the expression
    int scanPos = 0;
    while (scanPos < exprLen) {
      // Scan the expression one char at at time
      // Start with the next char in the buffer
      char ch = expr.charAt(scanPos++);
      if (RpnFunction.isOperator(ch)) {
        // Looks like we found an operator
        // A minus right after an operator or at the start is treated as a unary minus
        if ( (lastToken == OPERATOR && ch == '-') ||
            (scanPos - 1 == 0 && ch == '-')) {
          lastToken = OPERATOR;
          // unary operator means there will be less operands than expressions
          unaryMinusCount++;
          continue;
        }

        // If the last token was an operator report the error
        if (lastToken == OPERATOR) {
          System.out.println("Two operators in a row found at " + (scanPos - 1));
          JOptionPane.showMessageDialog(this,
                                        "Two consecutive operators found.");

          return scanPos - 1;
        }
        // Store the fact that we just found an operator
        lastToken = OPERATOR;
        operatorCount++;
        continue;
      }

      if (ch == '(') {
        // The last scanned token was an operator, now we got and open paren
        // this is expected. But if last token was operand and we just found open
        // paren then we are missing an operator
        if (lastToken == OPERAND) {
          System.out.println(
              "Missing Operator before an Open paren found at " + (scanPos - 1));
          JOptionPane.showMessageDialog(this,
                                        "Missing Operator before an Open paren");
          return scanPos - 1;
        }
        // We found an open paren, so scan until the close paren is found
        int tmp;
        arg.setLength(0);
        // Nesting raises the depth. The text between this paren and its match, without the outer
        // pair, is validated recursively. For example, "(a+(b))" checks "a+(b)".
        int parenCount = 1;
        while (scanPos < exprLen) {
          ch = expr.charAt(scanPos++);
          if (ch == '(') {
            ++parenCount;
          }
          else if (ch == ')') {
            --parenCount;
          }
          // If the close paren found when parenCount is 0 break out of this loop
          if (ch == ')' && parenCount == 0) {
            // Check if the value in parens is a valid expression
            tmp = validateExpression(arg.toString());
            if (tmp != -1) {
              return tmp + scanPos - 1;
            }
            break;
          }
          else {
            // Append the char to the subexpression
            arg.append(ch);
          }
        }
        // Check if we have unmatched parens
        if (parenCount != 0) {
          System.out.println("Unmatched parens found at " + (scanPos - 1));
          JOptionPane.showMessageDialog(this, "Unmatched parens");
          return scanPos - 1;
        }
        // At this point we are done with the sub expression.
        // Carry on ...
        lastToken = OPERAND;
        continue;
      }

      // Matched close parens are consumed by the group scan above, so any close paren reaching
      // this point has no partner.
      if (ch == ')') {
        // We have a close paren but since it can't be found after scanning
        // the open paren, we treat this as unmatched.
        System.out.println(
            "Close paren without an open paren found at " + (scanPos - 1));
        JOptionPane.showMessageDialog(this,
                                      "Close paren without an open paren");
        return scanPos - 1;
      }

      // Skip spaces unless they follow an operand
      if (ch == ' ' && lastToken != OPERAND) {
        continue;
      }
      // Unknown chars are not allowed and hence treated as operands.
      if (lastToken == OPERATOR) {
        String operand = "";
      }

      // Of the operand chars, only an opening square bracket after an operand is rejected.
      // Letters, digits and braces just mark an operand. For example, "[a] [b]" fails at position
      // 4.
      if (ch == '[' && lastToken == OPERAND) {
        System.out.println("Two operands in a row at " + (scanPos - 1));
        JOptionPane.showMessageDialog(this, "Two consecutive operands found");
        return scanPos - 1;
      }
      lastToken = OPERAND;
    }
    return -1;
  }

  /**
   *  Gets the singleGridIdentifiers attribute of the ExpressionBuilderJDialog object
   *
   * @return    The singleGridIdentifiers value
   */
  private Vector getSingleGridIdentifiers() {

    ClientApp.app();
    // Identifiers of every SingleGridManager in the "gridUtil" part of the workspace.
    return ClientApp.Workspace().getManagerIDList("gridUtil",
        "hec.gridUtil.model.SingleGridManager");

  }

  /**
   * Unloads all the managers that have been opened during the dialog's operation when the dialog is hidden.
   */
  public void setVisible(boolean flag) {
    // Managers are unloaded before the caller resumes, so getGrids finds no grids after the dialog
    // closes. The next chooser opening reloads them.
    if (!flag) {
      unloadManagers(_gridSets);
      unloadManagers(_singleGrids);
    }

    super.setVisible(flag);
  }

  /**
   * Unloads each manager from the "gridUtil" workspace and empties the list, which the selection
   * dialogs use as their cache.
   */
  private void unloadManagers(ArrayList managers) {
    ClientApp.app();
    ClientWorkspace ws = ClientApp.Workspace();
    Manager manager;
    for (int i = 0; i < managers.size(); i++) {
      manager = (Manager) managers.get(i);
      ws.unloadManager("gridUtil", manager.getIdentifier());
    }

    managers.clear();
  }

  // Accessors used by the grid selection dialogs
  static ArrayList gridSets(ExpressionBuilderJDialog dialog) {
    // These return the live lists, so managers added by the selection dialogs go straight into
    // this dialog's cache.
    return dialog._gridSets;
  }

  static ArrayList singleGrids(ExpressionBuilderJDialog dialog) {
    return dialog._singleGrids;
  }

  static void unloadManagers(ExpressionBuilderJDialog dialog, ArrayList managers) {
    dialog.unloadManagers(managers);
  }

  static Vector filterCompatibleGrids(ExpressionBuilderJDialog dialog, Vector gridVector) {
    return dialog.filterCompatibleGrids(gridVector);
  }
}
