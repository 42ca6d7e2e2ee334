/*
 * Builds a Swing form that edits one annotation customizer live. The two-argument constructor
 * copies the annotation's font, line, fill, sizing, alignment, label and image settings into the
 * controls. After that, each editing control's listener writes its new value straight back to that
 * same object, and this class has no apply or cancel step. The _inInit flag marks the loading
 * phase so that the width and height spinners don't write back while they are being filled.
 * updateEnabledStates recomputes which line and fill controls can be used after the draw-line,
 * line-style, line-background or fill choice changes. The handlers for image background and text
 * background refuse to turn one on while the other is on.
 */
package hec.metvue.gui.dialogs.annotation;

import hec.gfx2d.G2dLinePatternRenderer;
import hec.metvue.annotation.materialized.AnnotationCoordinateInfo;
import hec.metvue.gui.dialogs.helpers.ColorChoice;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

public class AnnotationEditor extends JPanel {

    /**
     * The object being edited. Every handler reads and writes it directly, so a change lands on it
     * as soon as a control changes. It must be assigned before initComponents runs, because
     * initComponents reads it to set up the image controls.
     */
    IAnnotationCustomizer _annotation = null;
    /**
     * Passed only to setSizingType when the user switches between fixed and variable sizing; the
     * editor never reads it itself.
     */
    AnnotationCoordinateInfo _annotationCoordinateInfo = null;
    /**
     * True only while the two-argument constructor loads values into the controls. The width and
     * height spinner handlers check it so that the programmatic setValue calls don't write a
     * half-filled size back to the annotation.
     */
    boolean _inInit = false;
    /**
     * Null until getColorChooser first builds it; after that the line, line-background and fill
     * color buttons all reuse this one instance.
     */
    JColorChooser _colorChooser = null;

    /**
     * Creates new form AnnotationEditor
     */
    public AnnotationEditor(IAnnotationCustomizer annotation, AnnotationCoordinateInfo annotationCoordInfo) {
        // Loads every control from the annotation with _inInit raised. The finally block lowers
        // the flag on both normal and exceptional exit, so the size spinners start writing back
        // only after loading has ended.
        try {
            _inInit = true;
            // Both references are stored before initComponents. initComponents reads _annotation
            // to preselect Use Image, fill the image file field and enable Select...; in the other
            // order those blocks would be skipped.
            _annotation = annotation;
            _annotationCoordinateInfo = annotationCoordInfo;
            initComponents();
            // Name, style, point size and both colors go into the embedded font editor. The size
            // comes from getBaseFontSize, not from the Font object's own size.
            fontEditor.setSelectedFontName(_annotation.getFont().getFontName());
            fontEditor.setFontStyle(_annotation.getFont().getStyle());
            fontEditor.setTextPointSize(_annotation.getBaseFontSize());
            fontEditor.setTextBackgroundColor(_annotation.getFontBgColor());
            fontEditor.setTextColor(_annotation.getFontTextColor());
            // The XOR option of the shared font editor is hidden in this form.
            fontEditor.setShowXorControl(false);
            fontEditor.setUseTextBackground(_annotation.isUseFontBg());
            // setSelected on a button fires no ActionEvent, so this and the radio selections below
            // load state without calling their handlers.
            jCheckBoxDrawLine.setSelected(_annotation.isDrawLine());
            // The dash pattern list is cloned and copied into a Vector so the combo box gets its
            // own model. Each item is a float[] pattern, drawn in black by the renderer set below.
            List<float[]> values = (List<float[]>) hec.metvue.util.util.LineAndColorUtil.LineStyleValues.clone();
            Vector vlines = new Vector();
            vlines.addAll(values);
            jComboBoxLineStyle.setModel(new DefaultComboBoxModel<Object>(vlines));
            jComboBoxLineStyle.setRenderer(new G2dLinePatternRenderer(Color.black));
            // JComboBox matches the item using equals, which for a float[] is identity. The
            // annotation's pattern is shown as selected only if it is the very array object held
            // by one of the list's entries.
            jComboBoxLineStyle.setSelectedItem(_annotation.getLineStyle());
            // Spinner setValue does fire ChangeEvents, but lineWidthChanged writes nothing here
            // because the spinner now matches the stored width.
            jSpinnerLineWidth.setValue(_annotation.getLineWidth());
            jCheckBoxDrawLineBk.setSelected(_annotation.isDrawLineBg());
            jCheckBoxFillShape.setSelected(_annotation.isLineFilled());
            // constantSize is the fixed mode. The minimum and maximum spinners only apply to
            // variable sizing, so they start disabled when the size is fixed.
            boolean fixedSize = _annotation.getSizingType() == IAnnotationCustomizer.SizingType.constantSize;
            jRadioButtonFixedSizing.setSelected(fixedSize);
            if (_annotation.getSizingType() == IAnnotationCustomizer.SizingType.constantSize) {
                _maximumSizeSpinner.setEnabled(false);
                _minimumSizeSpinner.setEnabled(false);
            }
            // A sizing type that is neither constantSize nor adjustToZoom leaves both sizing
            // radios unselected.
            jRadioButtonVariableSizing.setSelected(_annotation.getSizingType() == IAnnotationCustomizer.SizingType.adjustToZoom);
            // X of the screen size is the width and Y is the height, and the int cast truncates,
            // so 40.9 becomes 40. Both setValue calls reach the size handlers, which return early
            // because _inInit is still true. Without that guard, setting the width first would
            // store the new width paired with the height spinner's starting value of 1.
            jSpinnerObjectWidth.setValue((int)_annotation.getSizeInScreenCoords().getX());
            jSpinnerObjectHeight.setValue((int)_annotation.getSizeInScreenCoords().getY());
            // These handlers have no _inInit guard. When a loaded value differs from the spinner's
            // starting 1, the change event writes it straight back through the setter, already
            // truncated to an int.
            _minimumSizeSpinner.setValue((int)_annotation.getMinimumInScreenSize());
            _maximumSizeSpinner.setValue((int)_annotation.getMaximumInScreenSize());
            
            // The nine grid buttons cover left, center and right crossed with top, center and
            // bottom, so exactly one matches any such pair. For example, center with top selects
            // only the upper-centered button. Any other combination leaves the alignment group
            // empty.
            jRadioButtonUL.setSelected(_annotation.getTextHorizontalAlignment() == IAnnotationCustomizer.TextAlignment.left && _annotation.getTextVerticalAlignment() == IAnnotationCustomizer.TextAlignment.top);
            jRadioButtonUC.setSelected(_annotation.getTextHorizontalAlignment() == IAnnotationCustomizer.TextAlignment.center && _annotation.getTextVerticalAlignment() == IAnnotationCustomizer.TextAlignment.top);
            jRadioButtonUR.setSelected(_annotation.getTextHorizontalAlignment() == IAnnotationCustomizer.TextAlignment.right && _annotation.getTextVerticalAlignment() == IAnnotationCustomizer.TextAlignment.top);
            jRadioButtonCL.setSelected(_annotation.getTextHorizontalAlignment() == IAnnotationCustomizer.TextAlignment.left && _annotation.getTextVerticalAlignment() == IAnnotationCustomizer.TextAlignment.center);
            jRadioButtonCC.setSelected(_annotation.getTextHorizontalAlignment() == IAnnotationCustomizer.TextAlignment.center && _annotation.getTextVerticalAlignment() == IAnnotationCustomizer.TextAlignment.center);
            jRadioButtonCR.setSelected(_annotation.getTextHorizontalAlignment() == IAnnotationCustomizer.TextAlignment.right && _annotation.getTextVerticalAlignment() == IAnnotationCustomizer.TextAlignment.center);
            jRadioButtonLL.setSelected(_annotation.getTextHorizontalAlignment() == IAnnotationCustomizer.TextAlignment.left && _annotation.getTextVerticalAlignment() == IAnnotationCustomizer.TextAlignment.bottom);
            jRadioButtonLC.setSelected(_annotation.getTextHorizontalAlignment() == IAnnotationCustomizer.TextAlignment.center && _annotation.getTextVerticalAlignment() == IAnnotationCustomizer.TextAlignment.bottom);
            jRadioButtonLR.setSelected(_annotation.getTextHorizontalAlignment() == IAnnotationCustomizer.TextAlignment.right && _annotation.getTextVerticalAlignment() == IAnnotationCustomizer.TextAlignment.bottom);
            // The label is loaded before the document listener is attached, so this setText
            // doesn't call setLabel.
            jTextFieldLabel.setText(_annotation.getLabel());
            // Each insertion or removal sends the whole current text to setLabel, so the
            // annotation's label follows every keystroke.
            jTextFieldLabel.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
                public void insertUpdate(javax.swing.event.DocumentEvent evt) {
                    labelChanged();
                }

                public void removeUpdate(javax.swing.event.DocumentEvent evt) {
                    labelChanged();
                }

                public void changedUpdate(javax.swing.event.DocumentEvent evt) {
                    labelChanged();
                }
            });
            // Runs last, once the draw-line, fill and line-style controls hold the annotation's
            // values, because the enabled states are computed from them.
            updateEnabledStates();
        } finally {
            _inInit = false;
        }
        
        
    }
    
    /**
     * With no annotation, every child control is disabled. Otherwise everything is enabled and the
     * dependent controls are switched back off. Line color, style and width follow Draw Line. The
     * fill color button needs Fill Shape to be both enabled and checked. Draw Line Background
     * needs a drawn, non-solid line, and its color button needs that box to be enabled and
     * checked.
     */
    private void updateEnabledStates() {
        if (_annotation == null) {
            hec.metvue.util.gui.DialogUtils.cascadeDisableChildComponents(this);
        } else {
            hec.metvue.util.gui.DialogUtils.cascadeEnableChildComponents(this);
            jButtonLineFgColor.setEnabled(jCheckBoxDrawLine.isSelected());
            jLabelLineStyle.setEnabled(jCheckBoxDrawLine.isSelected());
            jComboBoxLineStyle.setEnabled(jCheckBoxDrawLine.isSelected());
            jLabelLineWidth.setEnabled(jCheckBoxDrawLine.isSelected());
            jSpinnerLineWidth.setEnabled(jCheckBoxDrawLine.isSelected());
            jButtonFillShapeColor.setEnabled(jCheckBoxFillShape.isEnabled() && jCheckBoxFillShape.isSelected());
            // Example: with Draw Line on and a solid pattern, Draw Line Background is disabled.
            // That also disables its color button even if the box is still checked, because the
            // button tests isEnabled first.
            float[] pattern = (float[]) jComboBoxLineStyle.getSelectedItem();
            jCheckBoxDrawLineBk.setEnabled(jCheckBoxDrawLine.isSelected() && !hec.metvue.util.util.LineAndColorUtil.isLineSolid(pattern));
            jButtonLineBkColor.setEnabled(jCheckBoxDrawLineBk.isEnabled() && jCheckBoxDrawLineBk.isSelected());
        }
    }
    
    /**
     * No annotation is bound here, so initComponents skips its annotation-dependent image setup,
     * no values are loaded and updateEnabledStates is not run. All the event handlers read
     * _annotation.
     */
    public AnnotationEditor() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

    // Creates every control and gives each editing control a lambda that forwards to its handler.
    // It then lays out the content panel and the outer panel with GroupLayout.
    buttonGroupTextAlign = new javax.swing.ButtonGroup();
    buttonGroupSizingType = new javax.swing.ButtonGroup();
    jCheckBoxDrawLine = new javax.swing.JCheckBox();
    jButtonLineFgColor = new javax.swing.JButton();
    jLabelLineStyle = new javax.swing.JLabel();
    jComboBoxLineStyle = new javax.swing.JComboBox<>();
    jLabelLineWidth = new javax.swing.JLabel();
    jSpinnerLineWidth = new javax.swing.JSpinner();
    jCheckBoxDrawLineBk = new javax.swing.JCheckBox();
    jButtonLineBkColor = new javax.swing.JButton();
    jCheckBoxFillShape = new javax.swing.JCheckBox();
    jButtonFillShapeColor = new javax.swing.JButton();
    jLabelSizingType = new javax.swing.JLabel();
    jRadioButtonFixedSizing = new javax.swing.JRadioButton();
    jRadioButtonVariableSizing = new javax.swing.JRadioButton();
    jLabelObjectWidth = new javax.swing.JLabel();
    jSpinnerObjectWidth = new javax.swing.JSpinner();
    jSpinnerObjectHeight = new javax.swing.JSpinner();
    jLabelObjectHeight = new javax.swing.JLabel();
    jPanel1 = new javax.swing.JPanel();
    fontEditor = new hec.metvue.gui.dialogs.helpers.FontEditor();
    jLabel4 = new javax.swing.JLabel();
    jRadioButtonLR = new javax.swing.JRadioButton();
    jRadioButtonCL = new javax.swing.JRadioButton();
    jRadioButtonCC = new javax.swing.JRadioButton();
    jRadioButtonCR = new javax.swing.JRadioButton();
    jRadioButtonLL = new javax.swing.JRadioButton();
    jTextFieldLabel = new javax.swing.JTextField();
    jRadioButtonUL = new javax.swing.JRadioButton();
    jRadioButtonUC = new javax.swing.JRadioButton();
    jRadioButtonUR = new javax.swing.JRadioButton();
    jRadioButtonLC = new javax.swing.JRadioButton();
    _useImageCheckBox = new rma.swing.RmaJCheckBox();
    _imageFileTextField = new javax.swing.JTextField();
    jLabel5 = new javax.swing.JLabel();
    _selectImageButton = new rma.swing.RmaJButton();
    _maximumSizeSpinner = new javax.swing.JSpinner();
    jLabelObjectWidth2 = new javax.swing.JLabel();
    _minimumSizeSpinner = new javax.swing.JSpinner();
    jLabelObjectHeight2 = new javax.swing.JLabel();

    jCheckBoxDrawLine.setText("Draw Line");
    // Check boxes, buttons and radios use ActionListeners, which fire on user clicks but not on
    // setSelected. Spinners use ChangeListeners, which also fire on setValue.
    jCheckBoxDrawLine.addActionListener(evt -> drawLineChanged(evt));

    jButtonLineFgColor.setText("Color...");
    jButtonLineFgColor.addActionListener(evt -> lineColorButtonPressed(evt));

    jLabelLineStyle.setText("Line Style:");

    jComboBoxLineStyle.addActionListener(evt -> lineStyleChanged(evt));

    jLabelLineWidth.setText("Width:");

    // Line width starts at 1 with minimum 1, no maximum and step 1, so the arrows never step below
    // 1. The size spinners below use the same model shape.
    jSpinnerLineWidth.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));
    jSpinnerLineWidth.addChangeListener(evt -> lineWidthChanged(evt));

    jCheckBoxDrawLineBk.setText("Draw Line Background");
    jCheckBoxDrawLineBk.addActionListener(evt -> drawLineBgChanged(evt));

    jButtonLineBkColor.setText("Color...");
    jButtonLineBkColor.addActionListener(evt -> lineBgColorButtonPressed(evt));

    jCheckBoxFillShape.setText("Fill Shape");
    jCheckBoxFillShape.addActionListener(evt -> fillShapeChanged(evt));

    jButtonFillShapeColor.setText("Color...");
    jButtonFillShapeColor.addActionListener(evt -> fillColorButtonPressed(evt));

    jLabelSizingType.setText("Sizing Type:");

    // The two sizing radios share a ButtonGroup, so choosing one clears the other, and only the
    // chosen button's handler runs.
    buttonGroupSizingType.add(jRadioButtonFixedSizing);
    jRadioButtonFixedSizing.setText("fixed");
    jRadioButtonFixedSizing.addActionListener(evt -> fixedSizingSelected(evt));

    buttonGroupSizingType.add(jRadioButtonVariableSizing);
    jRadioButtonVariableSizing.setText("variable");
    jRadioButtonVariableSizing.addActionListener(evt -> variableSizingSelected(evt));

    jLabelObjectWidth.setText("Annotation Width:");

    // Width and height each trigger a handler that writes both dimensions together, read from both
    // spinners.
    jSpinnerObjectWidth.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));
    jSpinnerObjectWidth.addChangeListener(evt -> objectWidthChanged(evt));

    jSpinnerObjectHeight.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));
    jSpinnerObjectHeight.addChangeListener(evt -> objectHeightChanged(evt));

    jLabelObjectHeight.setText("Height:");

    jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Annotation Content"));

    // Registered for every property of the font editor, so ordinary component property changes
    // also reach fontEditorPropertyChanged and fall through its switch without effect.
    fontEditor.addPropertyChangeListener(evt -> fontEditorPropertyChanged(evt));

    jLabel4.setText("Label:");

    // All nine alignment radios share one ButtonGroup, and each one's handler sets the horizontal
    // and vertical alignment as a pair.
    buttonGroupTextAlign.add(jRadioButtonLR);
    jRadioButtonLR.setText("lower right");
    jRadioButtonLR.addActionListener(evt -> lowerRightSelected(evt));

    buttonGroupTextAlign.add(jRadioButtonCL);
    jRadioButtonCL.setText("centered left");
    jRadioButtonCL.addActionListener(evt -> centeredLeftSelected(evt));

    buttonGroupTextAlign.add(jRadioButtonCC);
    jRadioButtonCC.setText("centered");
    jRadioButtonCC.addActionListener(evt -> centeredSelected(evt));

    buttonGroupTextAlign.add(jRadioButtonCR);
    jRadioButtonCR.setText("centered right");
    jRadioButtonCR.addActionListener(evt -> centeredRightSelected(evt));

    buttonGroupTextAlign.add(jRadioButtonLL);
    jRadioButtonLL.setText("lower left");
    jRadioButtonLL.addActionListener(evt -> lowerLeftSelected(evt));

    buttonGroupTextAlign.add(jRadioButtonUL);
    jRadioButtonUL.setText("upper left");
    jRadioButtonUL.addActionListener(evt -> upperLeftSelected(evt));

    buttonGroupTextAlign.add(jRadioButtonUC);
    jRadioButtonUC.setText("upper centered");
    jRadioButtonUC.addActionListener(evt -> upperCenteredSelected(evt));

    buttonGroupTextAlign.add(jRadioButtonUR);
    jRadioButtonUR.setText("upper right");
    jRadioButtonUR.addActionListener(evt -> upperRightSelected(evt));

    buttonGroupTextAlign.add(jRadioButtonLC);
    jRadioButtonLC.setText("lower centered");
    jRadioButtonLC.addActionListener(evt -> lowerCenteredSelected(evt));

    _useImageCheckBox.setText("Use Image");
    _useImageCheckBox.addActionListener(evt -> useImageChanged(evt));
    // the no-argument constructor has no annotation to read from
    if (_annotation != null) {
        // The image file field is editable, and the Select button enabled, only while the
        // annotation uses an image background.
        _useImageCheckBox.setSelected(_annotation.isUseImageBg());

        _imageFileTextField.setEditable(_annotation.isUseImageBg());
        if (_annotation.getImageFile() != null) {
            // The field shows just the file name, while the tooltip carries the absolute path.
            // With no image file, both stay empty.
            _imageFileTextField.setText(_annotation.getImageFile().getName());
            _imageFileTextField.setToolTipText(_annotation.getImageFile().getAbsolutePath());
        }
    }

    jLabel5.setText("Image:");

    _selectImageButton.setText("Select...");
    _selectImageButton.addActionListener(evt -> selectImageButtonPressed(evt));
    if (_annotation != null) {
        _selectImageButton.setEnabled(_annotation.isUseImageBg());
    }

    // Content panel layout: the font editor on top, then the label row, then a three-by-three grid
    // of alignment radios whose rows and columns match their captions, then the image row.
    javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
    jPanel1.setLayout(jPanel1Layout);
    jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel1Layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                    .addComponent(jLabel4)
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jRadioButtonUL)
                                .addComponent(jRadioButtonCL)
                                .addComponent(jRadioButtonLL))
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jRadioButtonUC)
                                .addComponent(jRadioButtonCC)
                                .addComponent(jRadioButtonLC))
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jRadioButtonUR)
                                .addComponent(jRadioButtonCR)
                                .addComponent(jRadioButtonLR)))
                        .addComponent(jTextFieldLabel)))
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(fontEditor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                            .addComponent(_useImageCheckBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                            .addComponent(jLabel5)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(_imageFileTextField, javax.swing.GroupLayout.PREFERRED_SIZE, 142, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(_selectImageButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addGap(0, 27, Short.MAX_VALUE)))
            .addContainerGap())
    );

    // Linking the nine radios to one width lines up the grid's three columns whatever the caption
    // lengths.
    jPanel1Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jRadioButtonCC, jRadioButtonCL, jRadioButtonCR, jRadioButtonLC, jRadioButtonLL, jRadioButtonLR, jRadioButtonUC, jRadioButtonUL, jRadioButtonUR});

    jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(jPanel1Layout.createSequentialGroup()
            .addComponent(fontEditor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel4)
                .addComponent(jTextFieldLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(7, 7, 7)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                .addComponent(jRadioButtonUL)
                .addComponent(jRadioButtonUC)
                .addComponent(jRadioButtonUR))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                .addComponent(jRadioButtonCL)
                .addComponent(jRadioButtonCC)
                .addComponent(jRadioButtonCR))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                .addComponent(jRadioButtonLL)
                .addComponent(jRadioButtonLC)
                .addComponent(jRadioButtonLR))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel5)
                .addComponent(_imageFileTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(_selectImageButton, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(_useImageCheckBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addContainerGap())
    );

    // The minimum and maximum spinners also floor at 1, and their handlers write every change
    // without checking _inInit.
    _maximumSizeSpinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));
    _maximumSizeSpinner.addChangeListener(evt -> maximumSizeChanged(evt));

    // jLabelObjectWidth2 captions the minimum spinner and jLabelObjectHeight2 captions the maximum
    // one, as the outer layout places each beside its spinner.
    jLabelObjectWidth2.setText("Minimum Size:");

    _minimumSizeSpinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));
    _minimumSizeSpinner.addChangeListener(evt -> minimumSizeChanged(evt));

    jLabelObjectHeight2.setText("Maximum Size:");

    // Outer layout from top to bottom: sizing type, width and height, the line row, line
    // background, fill, minimum and maximum size, then the content panel.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                        .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                            .addComponent(jLabelObjectWidth2)
                            .addGap(18, 18, 18)
                            .addComponent(_minimumSizeSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 52, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGap(18, 18, 18)
                            .addComponent(jLabelObjectHeight2)
                            .addGap(18, 18, 18)
                            .addComponent(_maximumSizeSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 52, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                            .addComponent(jLabelObjectWidth)
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jSpinnerObjectWidth, javax.swing.GroupLayout.PREFERRED_SIZE, 52, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addGap(17, 17, 17)
                            .addComponent(jLabelObjectHeight)
                            .addGap(18, 18, 18)
                            .addComponent(jSpinnerObjectHeight, javax.swing.GroupLayout.PREFERRED_SIZE, 52, javax.swing.GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                            .addGap(14, 14, 14)
                            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                    .addComponent(jCheckBoxDrawLineBk)
                                    .addGap(18, 18, 18)
                                    .addComponent(jButtonLineBkColor))
                                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                    .addComponent(jCheckBoxFillShape)
                                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                    .addComponent(jButtonFillShapeColor))
                                .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabelSizingType)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jRadioButtonFixedSizing)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jRadioButtonVariableSizing)
                                        .addGap(205, 205, 205))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jCheckBoxDrawLine)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jButtonLineFgColor)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jLabelLineStyle)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jComboBoxLineStyle, javax.swing.GroupLayout.PREFERRED_SIZE, 83, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jLabelLineWidth)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jSpinnerLineWidth, javax.swing.GroupLayout.PREFERRED_SIZE, 44, javax.swing.GroupLayout.PREFERRED_SIZE)))))
                        .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGap(0, 0, Short.MAX_VALUE))))
    );
    layout.setVerticalGroup(
        layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap(21, Short.MAX_VALUE)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelSizingType)
                .addComponent(jRadioButtonFixedSizing)
                .addComponent(jRadioButtonVariableSizing))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jLabelObjectWidth)
                .addComponent(jSpinnerObjectWidth, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jSpinnerObjectHeight, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabelObjectHeight))
            .addGap(14, 14, 14)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jCheckBoxDrawLine)
                .addComponent(jButtonLineFgColor)
                .addComponent(jLabelLineStyle)
                .addComponent(jComboBoxLineStyle, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabelLineWidth)
                .addComponent(jSpinnerLineWidth, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addGap(10, 10, 10)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jCheckBoxDrawLineBk)
                .addComponent(jButtonLineBkColor))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jCheckBoxFillShape)
                .addComponent(jButtonFillShapeColor))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelObjectHeight2)
                    .addComponent(_maximumSizeSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelObjectWidth2)
                    .addComponent(_minimumSizeSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)))
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(26, 26, 26))
    );

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Called from the document listener on every edit. The whole field text replaces the label, so
     * an emptied field sets an empty label.
     */
    private void labelChanged() {
        _annotation.setLabel(jTextFieldLabel.getText());
    }

    /**
     * Stores the Draw Line state and refreshes enablement, since the line color, style, width and
     * background controls depend on it.
     */
    private void drawLineChanged(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_drawLineChanged
        _annotation.setDrawLine(jCheckBoxDrawLine.isSelected());
        updateEnabledStates();
    }//GEN-LAST:event_drawLineChanged

    /**
     * Opens the shared chooser preloaded with the current line color.
     */
    private void lineColorButtonPressed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lineColorButtonPressed
        Color c = ColorChoice.choose(this, getColorChooser(), _annotation.getLineColor());
        // The setter is called only when OK was pressed and the color actually differs.
        if (c != null && !c.equals(_annotation.getLineColor())) {
            _annotation.setLineColor(c);
        }
    }//GEN-LAST:event_lineColorButtonPressed

    /**
     * Stores the selected float[] pattern as it is. Enablement is refreshed because switching to a
     * solid pattern disables Draw Line Background.
     */
    private void lineStyleChanged(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lineStyleChanged
        float[] pattern = (float[]) jComboBoxLineStyle.getSelectedItem();
        _annotation.setLineStyle(pattern);
        updateEnabledStates();
    }//GEN-LAST:event_lineStyleChanged

    /**
     * Writes only when the spinner differs from the stored width, so a setValue that reproduces
     * the current width, as during loading, causes no write.
     */
    private void lineWidthChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_lineWidthChanged
        if (_annotation.getLineWidth() != ((Integer) jSpinnerLineWidth.getValue()).intValue()) {
            _annotation.setLineWidth((Integer) jSpinnerLineWidth.getValue());
        }
    }//GEN-LAST:event_lineWidthChanged

    /**
     * Stores the background flag and refreshes enablement, which enables the background color
     * button only while this box is both enabled and checked.
     */
    private void drawLineBgChanged(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_drawLineBgChanged
        _annotation.setDrawLineBg(jCheckBoxDrawLineBk.isSelected());
        updateEnabledStates();
    }//GEN-LAST:event_drawLineBgChanged

    /**
     * Follows the same rule as the line color: a null result or an unchanged color leaves the line
     * background color as it was.
     */
    private void lineBgColorButtonPressed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lineBgColorButtonPressed
        Color c = ColorChoice.choose(this, getColorChooser(), _annotation.getLineBgColor());
        if (c != null && !c.equals(_annotation.getLineBgColor())) {
            _annotation.setLineBgColor(c);
        }
    }//GEN-LAST:event_lineBgColorButtonPressed

    /**
     * Stores the fill flag and refreshes enablement so the fill color button follows the box.
     */
    final void fillShapeChanged(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_fillShapeChanged
        _annotation.setLineFilled(jCheckBoxFillShape.isSelected());
        updateEnabledStates();
    }//GEN-LAST:event_fillShapeChanged

    /**
     * A null result or an unchanged color skips setFillColor.
     */
    final void fillColorButtonPressed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_fillColorButtonPressed
        Color c = ColorChoice.choose(this, getColorChooser(), _annotation.getFillColor());
        if (c != null && !c.equals(_annotation.getFillColor())) {
            _annotation.setFillColor(c);
        }
    }//GEN-LAST:event_fillColorButtonPressed

    /**
     * The starting folder is, in order: the last file this editor picked, then the annotation's
     * current image, then the project directory. Given a file rather than a folder, JFileChooser
     * opens that file's parent, so passing the image file opens its folder.
     */
    final void selectImageButtonPressed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_selectImageButtonPressed
        JFileChooser f = new JFileChooser();
        // Only files ending in jpg, gif or png are listed by default.
        f.setFileFilter(new FileNameExtensionFilter("JPG, GIF and PNG Images", "jpg", "gif", "png"));
        if (_mostRecentImageFile != null) {
            f.setCurrentDirectory(_mostRecentImageFile);
        } else if (_annotation.getImageFile() != null) {
            f.setCurrentDirectory(_annotation.getImageFile());
        } else {
            // The workstation manager's project directory is used when neither an earlier pick nor
            // an image file exists.
            hec.metvue.util.interfaces.prefs.IWorkstationManager mgr = WorkstationManager.getWorkstationManager();
            f.setCurrentDirectory(mgr.getProjectDirectory());
        }
        // Only an approved, non-null selection that differs from the current image is applied.
        int result = f.showOpenDialog(this);
        File file = f.getSelectedFile();
        // Cancelling, or picking the file already set, changes nothing, including the remembered
        // folder.
        if (result == JFileChooser.APPROVE_OPTION && file != null && !file.equals(_annotation.getImageFile())) {
            _annotation.setImageFile(file);
            _imageFileTextField.setText(file.getName());
            _imageFileTextField.setToolTipText(file.getAbsolutePath());
            // Remembered per editor instance, so the next Select... opens where the user last
            // picked a file.
            _mostRecentImageFile = file;
        }
    }//GEN-LAST:event_selectImageButtonPressed

    final void fixedSizingSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_fixedSizingSelected
        // set the annotation to a fixed size equal to the annotation's current size
        _annotation.setBaseSize(_annotation.getSizeInScreenCoords());

        // The base size is recorded before the type switch, and variableSizingSelected later
        // restores the screen size from it. Example: choosing fixed while the annotation is 40 by
        // 20 stores 40 by 20. Going back to variable sets the screen size to 40 by 20 again. The
        // minimum and maximum limits only apply to variable sizing, so they are disabled.
        _annotation.setSizingType(IAnnotationCustomizer.SizingType.constantSize, _annotationCoordinateInfo);
        _maximumSizeSpinner.setEnabled(false);
        _minimumSizeSpinner.setEnabled(false);
    }//GEN-LAST:event_fixedSizingSelected

    /**
     * Switches to zoom-dependent sizing, enables the minimum and maximum limits, and only after
     * the type change sets the screen size from the stored base size.
     */
    final void variableSizingSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_variableSizingSelected
        _annotation.setSizingType(IAnnotationCustomizer.SizingType.adjustToZoom, _annotationCoordinateInfo);
        _maximumSizeSpinner.setEnabled(true);
        _minimumSizeSpinner.setEnabled(true);
        _annotation.setSizeInScreenCoords(_annotation.getBaseSize());
    }//GEN-LAST:event_variableSizingSelected

    /**
     * Both size handlers read both spinners and write the full pair, so changing one dimension
     * keeps the other as shown. Example: setting the width to 60 while the height reads 25 stores
     * (60, 25). The Point2D from getSizeInScreenCoords is updated with setLocation and passed back
     * to setSizeInScreenCoords.
     */
    private void objectWidthChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_objectWidthChanged
        if (!_inInit) {
            Point2D size = _annotation.getSizeInScreenCoords();
            size.setLocation((int) jSpinnerObjectWidth.getModel().getValue(),
                             (int) jSpinnerObjectHeight.getModel().getValue());
            _annotation.setSizeInScreenCoords(size);
        }
    }//GEN-LAST:event_objectWidthChanged

    /**
     * Same as objectWidthChanged, and likewise skipped while _inInit is true.
     */
    private void objectHeightChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_objectHeightChanged
        if (!_inInit) {
            Point2D size = _annotation.getSizeInScreenCoords();
            size.setLocation((int) jSpinnerObjectWidth.getModel().getValue(),
                             (int) jSpinnerObjectHeight.getModel().getValue());
            _annotation.setSizeInScreenCoords(size);
        }
    }//GEN-LAST:event_objectHeightChanged

    /**
     * Maps the font editor's change notices onto the annotation. Property names not listed here
     * fall through and are ignored.
     */
    private void fontEditorPropertyChanged(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_fontEditorPropertyChanged
        switch (evt.getPropertyName()) {
            case "sizeChanged":
                // The point size goes through setFontSize rather than into a derived Font.
                _annotation.setFontSize(fontEditor.getTextPointSize());
                break;
            case "fontStyleChanged":
                // deriveFont with an int keeps the current family and size and changes only the
                // style, for example from plain to bold.
                Font newFont = _annotation.getFont().deriveFont(fontEditor.getFontStyle());
                _annotation.setFont(newFont);
                break;
            case "nameChanged":
                // A new Font is built from the chosen name with the current font's style and
                // integer size, so a name change keeps both.
                newFont = new Font(fontEditor.getSelectedFontName(), _annotation.getFont().getStyle(), _annotation.getFont().getSize());
                _annotation.setFont(newFont);
                break;
            case "textColorChanged":
                _annotation.setFontTextColor(fontEditor.getTextColor());
                break;
            case "useBackgroundChanged":
                // Text and image backgrounds are exclusive. While Use Image is checked, the text
                // background box is turned back off and the method returns before setUseFontBg, so
                // the annotation's flag keeps its old value.
                if (_useImageCheckBox.isSelected()) {
                    // getRootPane places the warning over the window that holds this panel.
                    JOptionPane.showMessageDialog(getRootPane(), "Cannot have image and text background color set simultaneously.\nPlease unselect the Use Image Check Box.",
                            "Warning", JOptionPane.WARNING_MESSAGE);
                    fontEditor.setCheckBoxUseTextBgSelected(false);
                    return;
                }
                _annotation.setUseFontBg(fontEditor.getUseTextBackground());
                break;
            case "backgroundColorChanged":
                _annotation.setFontBgColor(fontEditor.getTextBackgroundColor());
                break;
        }
    }//GEN-LAST:event_fontEditorPropertyChanged

    /**
     * Upper left pairs left with top. The ButtonGroup has already cleared whichever grid button
     * was on before.
     */
    final void upperLeftSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_upperLeftSelected
        _annotation.setTextHorizontalAlignment(IAnnotationCustomizer.TextAlignment.left);
        _annotation.setTextVerticalAlignment(IAnnotationCustomizer.TextAlignment.top);
    }//GEN-LAST:event_upperLeftSelected

    /**
     * Upper centered pairs center with top.
     */
    final void upperCenteredSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_upperCenteredSelected
        _annotation.setTextHorizontalAlignment(IAnnotationCustomizer.TextAlignment.center);
        _annotation.setTextVerticalAlignment(IAnnotationCustomizer.TextAlignment.top);
    }//GEN-LAST:event_upperCenteredSelected

    final void upperRightSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_upperRightSelected
        _annotation.setTextHorizontalAlignment(IAnnotationCustomizer.TextAlignment.right);
        _annotation.setTextVerticalAlignment(IAnnotationCustomizer.TextAlignment.top);
    }//GEN-LAST:event_upperRightSelected

    final void centeredLeftSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_centeredLeftSelected
        _annotation.setTextHorizontalAlignment(IAnnotationCustomizer.TextAlignment.left);
        _annotation.setTextVerticalAlignment(IAnnotationCustomizer.TextAlignment.center);
    }//GEN-LAST:event_centeredLeftSelected

    /**
     * Centered sets both axes to center.
     */
    final void centeredSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_centeredSelected
        _annotation.setTextHorizontalAlignment(IAnnotationCustomizer.TextAlignment.center);
        _annotation.setTextVerticalAlignment(IAnnotationCustomizer.TextAlignment.center);
    }//GEN-LAST:event_centeredSelected

    final void centeredRightSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_centeredRightSelected
        _annotation.setTextHorizontalAlignment(IAnnotationCustomizer.TextAlignment.right);
        _annotation.setTextVerticalAlignment(IAnnotationCustomizer.TextAlignment.center);
    }//GEN-LAST:event_centeredRightSelected

    final void lowerLeftSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lowerLeftSelected
        _annotation.setTextHorizontalAlignment(IAnnotationCustomizer.TextAlignment.left);
        _annotation.setTextVerticalAlignment(IAnnotationCustomizer.TextAlignment.bottom);
    }//GEN-LAST:event_lowerLeftSelected

    final void lowerCenteredSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lowerCenteredSelected
        _annotation.setTextHorizontalAlignment(IAnnotationCustomizer.TextAlignment.center);
        _annotation.setTextVerticalAlignment(IAnnotationCustomizer.TextAlignment.bottom);
    }//GEN-LAST:event_lowerCenteredSelected

    /**
     * Lower right pairs right with bottom. Horizontal is always set before vertical in these
     * handlers.
     */
    final void lowerRightSelected(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lowerRightSelected
        _annotation.setTextHorizontalAlignment(IAnnotationCustomizer.TextAlignment.right);
        _annotation.setTextVerticalAlignment(IAnnotationCustomizer.TextAlignment.bottom);
    }//GEN-LAST:event_lowerRightSelected

    /**
     * Each change, including one caused by loading, writes the spinner's integer straight to the
     * annotation.
     */
    private void maximumSizeChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_maximumSizeChanged
        _annotation.setMaximumInScreenSize((Integer)_maximumSizeSpinner.getValue());
    }//GEN-LAST:event_maximumSizeChanged

    private void minimumSizeChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_minimumSizeChanged
        _annotation.setMinimumInScreenSize((Integer)_minimumSizeSpinner.getValue());
    }//GEN-LAST:event_minimumSizeChanged

    /**
     * Mirrors the useBackgroundChanged check. While the text background is on, this box is forced
     * off and nothing is written to the annotation. Otherwise the image flag is stored, and the
     * file field and Select button follow it.
     */
    final void useImageChanged(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_useImageChanged
        if (fontEditor.getUseTextBackground()) {
            JOptionPane.showMessageDialog(getRootPane(), "Cannot have image and text background color set simultaneously.\nPlease unselect the Use Text Background Check Box.",
                    "Warning", JOptionPane.WARNING_MESSAGE);
            _useImageCheckBox.setSelected(false);
            return;
        }
        _annotation.setUseImageBg(_useImageCheckBox.isSelected());
        _imageFileTextField.setEditable(_useImageCheckBox.isSelected());
        _selectImageButton.setEnabled(_useImageCheckBox.isSelected());
        // Refreshes the panel after the editable and enabled states have changed.
        revalidate();
        repaint();
    }//GEN-LAST:event_useImageChanged

    /**
     * Builds the chooser on the first call and returns the same instance afterwards. All three
     * color buttons therefore share one chooser and whatever state it keeps between uses.
     */
    private JColorChooser getColorChooser() {
        if (_colorChooser == null) {
            _colorChooser = new JColorChooser();
        }
        return _colorChooser;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JSpinner _maximumSizeSpinner;
    private javax.swing.JSpinner _minimumSizeSpinner;
    private javax.swing.JTextField _imageFileTextField;
    private rma.swing.RmaJButton _selectImageButton;
    private rma.swing.RmaJCheckBox _useImageCheckBox;
    private javax.swing.ButtonGroup buttonGroupSizingType;
    private javax.swing.ButtonGroup buttonGroupTextAlign;
    private hec.metvue.gui.dialogs.helpers.FontEditor fontEditor;
    private javax.swing.JButton jButtonFillShapeColor;
    private javax.swing.JButton jButtonLineBkColor;
    private javax.swing.JButton jButtonLineFgColor;
    private javax.swing.JCheckBox jCheckBoxDrawLine;
    private javax.swing.JCheckBox jCheckBoxDrawLineBk;
    private javax.swing.JCheckBox jCheckBoxFillShape;
    private javax.swing.JComboBox jComboBoxLineStyle;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabelLineStyle;
    private javax.swing.JLabel jLabelLineWidth;
    private javax.swing.JLabel jLabelObjectHeight;
    private javax.swing.JLabel jLabelObjectHeight2;
    private javax.swing.JLabel jLabelObjectWidth;
    private javax.swing.JLabel jLabelObjectWidth2;
    private javax.swing.JLabel jLabelSizingType;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JRadioButton jRadioButtonCC;
    private javax.swing.JRadioButton jRadioButtonCL;
    private javax.swing.JRadioButton jRadioButtonCR;
    private javax.swing.JRadioButton jRadioButtonFixedSizing;
    private javax.swing.JRadioButton jRadioButtonLC;
    private javax.swing.JRadioButton jRadioButtonLL;
    private javax.swing.JRadioButton jRadioButtonLR;
    private javax.swing.JRadioButton jRadioButtonUC;
    private javax.swing.JRadioButton jRadioButtonUL;
    private javax.swing.JRadioButton jRadioButtonUR;
    private javax.swing.JRadioButton jRadioButtonVariableSizing;
    private javax.swing.JSpinner jSpinnerLineWidth;
    private javax.swing.JSpinner jSpinnerObjectHeight;
    private javax.swing.JSpinner jSpinnerObjectWidth;
    private javax.swing.JTextField jTextFieldLabel;
    /**
     * The last file picked through Select..., which is null until the first approved choice.
     */
    private File _mostRecentImageFile;
    // End of variables declaration//GEN-END:variables
}
