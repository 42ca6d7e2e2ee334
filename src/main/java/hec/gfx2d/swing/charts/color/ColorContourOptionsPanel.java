/*
 * Edits a color contour through a Swing form and shows a live preview of it beside the form.
 * loadContour copies a ColorContourRecord into the widgets and shows the controls that belong to
 * the given ColorContourType. saveContour goes the other way: it builds a new contour and record
 * from whatever the widgets hold at that moment. Every listener, when it acts, ends in
 * updateScalePanel, which runs saveContour and hands the result to the ColorContourJPanel preview,
 * so the preview follows each edit. A type change or a banded color edit takes the longer
 * save-then-load path, which also rebuilds the type-specific controls. Two-color and banded colors
 * live in the panel's own lists between calls.
 */
package hec.gfx2d.swing.charts.color;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;

import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJColorChooserButton;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJLabel;
import rma.swing.RmaJPanel;
import rma.util.BandedColorContour;
import rma.util.Clipping;
import rma.util.ColorContour;
import rma.util.GrayscaleColorContour;
import rma.util.LinearColorContour;
import rma.util.PrecipColorContour;
import rma.util.RGBColorContour;
import rma.util.TerrainColorContour;
import rma.util.TwoColorColorContour;
import rma.util.WaterDepthColorContour;
import rma.util.contour.ColorContourJPanel;
import rma.util.contour.ColorContourRecord;

/**
 * The panel holds an input column on the left and the preview panel on the right. The input column
 * stacks the type controls, the limits, the color properties and the clipping controls, in that
 * order.
 */
public class ColorContourOptionsPanel extends RmaJPanel {

  /**
   * Always holds the type combo box. The base color button, the reversed checkbox and the
   * configure button are added to it and removed from it as the selected type changes.
   */
  private RmaJPanel _configurationPanel;
  private RmaJComboBox<ColorContourType> _typeOptionBox;
  private RmaJColorChooserButton _baseColorButton;
  private RmaJCheckBox _reversedCheckbox;
  private RmaJButton _configureColorButton;
  /**
   * Positions of the minimum and maximum color in _twoColors.
   */
  private static final int MIN_INDEX = 0;
  private static final int MAX_INDEX = 1;
  /**
   * Minimum and maximum colors of the two-color type, kept between loads so that saveContour and
   * the color dialog can read them. The list is filled in MIN_INDEX then MAX_INDEX order.
   */
  private final List<Color> _twoColors = new ArrayList<Color>();
  /**
   * One color per band distance for the banded type, refilled from the loaded contour or from the
   * color dialog.
   */
  private final List<BandedColor> _bandedColors = new ArrayList<BandedColor>();
  private RmaJDecimalField _maxLimitField;
  private RmaJDecimalField _minLimitField;
  private RmaJDecimalField _ticIntervalField;
  /**
   * Each of the brightness, saturation and alpha sliders works in hundredths: slider 0–100 stands
   * for field 0.0–1.0.
   */
  private JSlider _brightnessSlider;
  private RmaJDecimalField _brightnessField;
  private JSlider _saturationSlider;
  private RmaJDecimalField _saturationField;
  private JSlider _alphaSlider;
  private RmaJDecimalField _alphaField;
  private RmaJCheckBox _adjustColorClippingCheckbox;
  /**
   * The clipping sliders and integer fields share the 0–100 range; the use checkboxes switch each
   * pair on or off.
   */
  private RmaJCheckBox _useMaxClippingCheckbox;
  private JSlider _maxClippingSlider;
  private RmaJIntegerField _maxClippingField;
  private RmaJCheckBox _useMinClippingCheckbox;
  private JSlider _minClippingSlider;
  private RmaJIntegerField _minClippingField;
  private ColorContourJPanel _scalePanel;

  /**
   * addListeners must run after buildLayout, because it dereferences every widget field that the
   * build methods create.
   */
  public ColorContourOptionsPanel() {
    super();
    buildLayout();
    addListeners();
  }

  /**
   * Reads the type from the selected index of the combo box rather than from the selected item.
   */
  public ColorContourType getContourType() {
    ColorContourType type = _typeOptionBox.getItemAt(_typeOptionBox.getSelectedIndex());
    return type;
  }

  /**
   * Order matters here. The type-specific load runs before the limit fields are filled, because
   * the banded load rewrites the contour's max and min and locks those fields, and the later reads
   * must pick that up. Editing is switched back on first so that non-banded types are left
   * editable. Each slider setValue that changes the value fires that slider's listener, which
   * rewrites the paired field and refreshes the preview.
   */
  public void loadContour(ColorContourRecord contourRecord, ColorContourType type) {
    ColorContour contour = contourRecord.getColorContour();
    _maxLimitField.setEditable(true);
    _minLimitField.setEditable(true);
    loadTypeSpecificContour(contour, type);
    _configurationPanel.revalidate();
    _configurationPanel.repaint();
    _maxLimitField.setValue(contour.getMaxValue());
    _minLimitField.setValue(contour.getMinValue());
    _ticIntervalField.setValue(contourRecord.getTicInterval());
    _brightnessSlider.setValue((int) Math.round(contour.getBrightness() * 100));
    // This overwrites the rounded value the slider listener may have just put in the field. For
    // example, a brightness of 0.456 gives slider 46, the listener writes 0.46, and this line
    // restores 0.456.
    _brightnessField.setValue(contour.getBrightness());
    _saturationSlider.setValue((int) Math.round(contour.getSaturation() * 100));
    _saturationField.setValue(contour.getSaturation());
    // getAlpha is multiplied as a float, so Math.round already returns an int and no cast is
    // needed.
    _alphaSlider.setValue(Math.round(contourRecord.getAlpha() * 100));
    _alphaField.setValue(contourRecord.getAlpha());
    _adjustColorClippingCheckbox.setSelected(contour.getScaleToClipping());
    _useMaxClippingCheckbox.setSelected(contour.getMaxClipping().getEnabled());
    // The clipping value is rounded to a whole percent. JSlider's default model holds it within
    // 0–100, so 150 becomes 100.
    _maxClippingSlider.setValue((int) Math.round(contour.getMaxClipping().getValue()));
    _maxClippingSlider.setEnabled(_useMaxClippingCheckbox.isSelected());
    // The field copies the slider's possibly clamped value rather than the contour's raw value.
    _maxClippingField.setValue(_maxClippingSlider.getValue());
    _maxClippingField.setEnabled(_useMaxClippingCheckbox.isSelected());
    _useMinClippingCheckbox.setSelected(contour.getMinClipping().getEnabled());
    _minClippingSlider.setValue((int) Math.round(contour.getMinClipping().getValue()));
    _minClippingSlider.setEnabled(_useMinClippingCheckbox.isSelected());
    _minClippingField.setValue(_minClippingSlider.getValue());
    _minClippingField.setEnabled(_useMinClippingCheckbox.isSelected());
    // The preview is first rebuilt from the widgets and then replaced by the record that was
    // passed in, so the panel ends up showing the caller's record.
    updateScalePanel();
    _scalePanel.setDataRecord(contourRecord);
    _scalePanel.revalidate();
    _scalePanel.repaint();
    revalidate();
    repaint();
  }

  /**
   * The casts below rely on the caller passing a contour whose class matches type. reloadContour
   * keeps to this because its save and its load read the same combo selection. Types other than
   * the three listed get no extra controls.
   */
  private void loadTypeSpecificContour(ColorContour contour, ColorContourType type) {
    removeConfigurationComponents();
    // Keeps the combo box in step when the load comes from outside rather than from a combo
    // change.
    _typeOptionBox.setSelectedItem(type);
    switch (type) {
      case BANDED -> {
        addConfigureColorButton();
        loadBandedContour((BandedColorContour) contour);
      }
      case LINEAR -> {
        addBaseColorButton();
        addReversedCheckbox();
        loadLinearContour((LinearColorContour) contour);
      }
      case TWO_COLOR -> {
        addConfigureColorButton();
        loadTwoColorContour((TwoColorColorContour) contour);
      }
      default -> {}
    }
  }

  private void loadLinearContour(LinearColorContour contour) {
    _baseColorButton.setColor(contour.getColor());
    _reversedCheckbox.setSelected(contour.isReversed());
  }

  /**
   * Clearing first lets the positional adds land at indexes 0 and 1. Skipping the clear would make
   * add(MIN_INDEX, ...) push older colors along the list.
   */
  private void loadTwoColorContour(TwoColorColorContour contour) {
    _twoColors.clear();
    _twoColors.add(MIN_INDEX, contour.getMinColor());
    _twoColors.add(MAX_INDEX, contour.getMaxColor());
  }

  /**
   * Copies each index of the contour and its color into _bandedColors in the order that getIndexes
   * iterates. It then sets the contour's max from the first index and its min from the last index.
   * loadContour later shows these in the limit fields, which are made read-only here, so for the
   * banded type the limits follow the bands.
   */
  private void loadBandedContour(BandedColorContour contour) {
    _bandedColors.clear();
    for (Double dist : contour.getIndexes()) {
      _bandedColors.add(new BandedColor(contour.getColorAtIndex(dist), dist));
    }
    contour.setMaxValue(contour.getIndexes().first());
    contour.setMinValue(contour.getIndexes().last());
    _maxLimitField.setEditable(false);
    _minLimitField.setEditable(false);
  }

  /**
   * Builds a fresh contour of the selected type on each call. Only the linear, two-color and
   * banded contours take settings from the type controls; the depth, gray, RGB, precip and terrain
   * contours keep their constructor colors. Limits, brightness, saturation, scale-to-clipping and
   * both clippings come from the shared widgets for every type, and alpha and tic interval go into
   * the returned record.
   */
  public ColorContourRecord saveContour() {
    ColorContourType type = _typeOptionBox.getItemAt(_typeOptionBox.getSelectedIndex());
    ColorContour contour;
    switch (type) {
      case LINEAR -> {
        contour = new LinearColorContour();
        saveLinearContour((LinearColorContour) contour);
      }
      case TWO_COLOR -> {
        contour = new TwoColorColorContour();
        saveTwoColorContour((TwoColorColorContour) contour);
      }
      case DEPTH -> {
        contour = new WaterDepthColorContour();
      }
      case GRAY -> {
        contour = new GrayscaleColorContour();
      }
      case RGB -> {
        contour = new RGBColorContour();
      }
      case PRECIP -> {
        contour = new PrecipColorContour();
      }
      case TERRAIN -> {
        contour = new TerrainColorContour();
      }
      // banded and any other type
      default -> {
        // Starts from the preset built by buildSwtBandedColor, and the stored band colors are then
        // written over it.
        contour = BandedColorContour.buildSwtBandedColor();
        saveBandedContour((BandedColorContour) contour);
      }
    }
    // This applies to every type, banded included, so the banded limits come from the read-only
    // fields that the last load filled.
    contour.setMaxValue(_maxLimitField.getValue());
    contour.setMinValue(_minLimitField.getValue());
    contour.setBrightness(_brightnessField.getValue());
    contour.setSaturation(_saturationField.getValue());
    contour.setScaleToClipping(_adjustColorClippingCheckbox.isSelected());
    // New Clipping objects are built each time, so nothing is shared with a record that was loaded
    // earlier.
    Clipping maxClipping = new Clipping();
    maxClipping.setEnabled(_useMaxClippingCheckbox.isSelected());
    // The clipping fields hold whole numbers 0–100, read here as doubles.
    maxClipping.setValue(_maxClippingField.getValueAsDbl());
    Clipping minClipping = new Clipping();
    minClipping.setEnabled(_useMinClippingCheckbox.isSelected());
    minClipping.setValue(_minClippingField.getValueAsDbl());
    contour.setMaxClipping(maxClipping);
    contour.setMinClipping(minClipping);
    // The alpha field holds a double from 0.0 to 1.0, and the record takes it as a float.
    float alpha = (float) _alphaField.getValue();
    double ticInterval = _ticIntervalField.getValue();
    return new PieChartColorContourRecord(contour, alpha, ticInterval);
  }

  private void saveLinearContour(LinearColorContour contour) {
    contour.setColor(_baseColorButton.getColor());
    contour.setReverse(_reversedCheckbox.isSelected());
  }

  /**
   * If the list does not hold exactly two colors, for example before any two-color contour has
   * been loaded, the new contour keeps its constructor colors.
   */
  private void saveTwoColorContour(TwoColorColorContour contour) {
    if (_twoColors.size() == 2) {
      contour.setMinColor(_twoColors.get(MIN_INDEX));
      contour.setMaxColor(_twoColors.get(MAX_INDEX));
    }
  }

  /**
   * Writes each stored band color onto the preset contour at its distance. An empty list leaves
   * the preset as built.
   */
  private void saveBandedContour(BandedColorContour contour) {
    for (BandedColor bandedColor : _bandedColors) {
      contour.setColorAtIndex(bandedColor.getDist(), bandedColor.getColor());
    }
  }

  /**
   * A gridx of RELATIVE places the preview to the right of the input column, and a gridheight of
   * REMAINDER lets each one span the full height. Equal weights make the two share extra space
   * evenly.
   */
  private void buildLayout() {
    setLayout(new GridBagLayout());
    RmaJPanel inputPanel = buildInputPanel();
    GridBagConstraints buildInputPanelConstraints = new GridBagConstraints();
    buildInputPanelConstraints.gridx = -1;
    buildInputPanelConstraints.gridy = -1;
    buildInputPanelConstraints.gridheight = 0;
    buildInputPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
    buildInputPanelConstraints.fill = GridBagConstraints.BOTH;
    buildInputPanelConstraints.insets = RmaInsets.INSETS5505;
    buildInputPanelConstraints.weightx = 1.0;
    buildInputPanelConstraints.weighty = 1.0;
    add(inputPanel, buildInputPanelConstraints);
    _scalePanel = new ColorContourJPanel();
    GridBagConstraints _scalePanelConstraints = new GridBagConstraints();
    _scalePanelConstraints.gridx = -1;
    _scalePanelConstraints.gridy = -1;
    _scalePanelConstraints.gridheight = 0;
    _scalePanelConstraints.anchor = GridBagConstraints.NORTHWEST;
    _scalePanelConstraints.fill = GridBagConstraints.BOTH;
    _scalePanelConstraints.insets = RmaInsets.INSETS5505;
    _scalePanelConstraints.weightx = 1.0;
    _scalePanelConstraints.weighty = 1.0;
    add(_scalePanel, _scalePanelConstraints);
  }

  /**
   * A gridwidth of REMAINDER ends the row after each subpanel, so the four subpanels stack
   * vertically. The configuration panel alone has weightx 0.
   */
  private RmaJPanel buildInputPanel() {
    RmaJPanel inputPanel = new RmaJPanel();
    inputPanel.setLayout(new GridBagLayout());
    _configurationPanel = buildConfigurationPanel();
    GridBagConstraints buildConfigurationPanelConstraints = new GridBagConstraints();
    buildConfigurationPanelConstraints.gridx = -1;
    buildConfigurationPanelConstraints.gridy = -1;
    buildConfigurationPanelConstraints.gridwidth = 0;
    buildConfigurationPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
    buildConfigurationPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
    buildConfigurationPanelConstraints.insets = RmaInsets.INSETS5505;
    buildConfigurationPanelConstraints.weightx = 0.0;
    buildConfigurationPanelConstraints.weighty = 0.0;
    inputPanel.add(_configurationPanel, buildConfigurationPanelConstraints);
    RmaJPanel limitsPanel = buildLimitsPanel();
    GridBagConstraints limitsPanelConstraints = new GridBagConstraints();
    limitsPanelConstraints.gridx = -1;
    limitsPanelConstraints.gridy = -1;
    limitsPanelConstraints.gridwidth = 0;
    limitsPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
    limitsPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
    limitsPanelConstraints.insets = RmaInsets.INSETS5505;
    limitsPanelConstraints.weightx = 1.0;
    limitsPanelConstraints.weighty = 0.0;
    inputPanel.add(limitsPanel, limitsPanelConstraints);
    RmaJPanel colorPropertiesPanel = buildColorPropertiesPanel();
    GridBagConstraints colorPropertiesPanelConstraints = new GridBagConstraints();
    colorPropertiesPanelConstraints.gridx = -1;
    colorPropertiesPanelConstraints.gridy = -1;
    colorPropertiesPanelConstraints.gridwidth = 0;
    colorPropertiesPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
    colorPropertiesPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
    colorPropertiesPanelConstraints.insets = RmaInsets.INSETS5505;
    colorPropertiesPanelConstraints.weightx = 1.0;
    colorPropertiesPanelConstraints.weighty = 0.0;
    inputPanel.add(colorPropertiesPanel, colorPropertiesPanelConstraints);
    RmaJPanel clippingPanel = buildClippingPanel();
    GridBagConstraints buildClippingPanelConstraints = new GridBagConstraints();
    buildClippingPanelConstraints.gridx = -1;
    buildClippingPanelConstraints.gridy = -1;
    buildClippingPanelConstraints.gridwidth = 0;
    buildClippingPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
    buildClippingPanelConstraints.fill = GridBagConstraints.HORIZONTAL;
    buildClippingPanelConstraints.insets = RmaInsets.INSETS5505;
    buildClippingPanelConstraints.weightx = 1.0;
    buildClippingPanelConstraints.weighty = 0.0;
    inputPanel.add(clippingPanel, buildClippingPanelConstraints);
    return inputPanel;
  }

  /**
   * Only the combo box is added here. It lists every ColorContourType constant. The other three
   * controls are created once and then attached or detached by the add and remove methods whenever
   * a contour is loaded.
   */
  private RmaJPanel buildConfigurationPanel() {
    RmaJPanel configurationPanel = new RmaJPanel();
    configurationPanel.setLayout(new GridBagLayout());
    _typeOptionBox = new RmaJComboBox<ColorContourType>(ColorContourType.values());
    GridBagConstraints typeOptionBoxConstraints = new GridBagConstraints();
    typeOptionBoxConstraints.gridx = -1;
    typeOptionBoxConstraints.gridy = -1;
    typeOptionBoxConstraints.anchor = GridBagConstraints.NORTHWEST;
    typeOptionBoxConstraints.insets = RmaInsets.INSETS5505;
    typeOptionBoxConstraints.weightx = 1.0;
    typeOptionBoxConstraints.weighty = 0.0;
    configurationPanel.add(_typeOptionBox, typeOptionBoxConstraints);
    _baseColorButton = new RmaJColorChooserButton();
    _baseColorButton.setText("Base Color");
    _reversedCheckbox = new RmaJCheckBox();
    _reversedCheckbox.setText("Reversed");
    _configureColorButton = new RmaJButton();
    _configureColorButton.setText("Configure Colors");
    return configurationPanel;
  }

  /**
   * No constraint here uses a REMAINDER width, so the Maximum label and field and the Minimum
   * label and field all sit in one row.
   */
  private RmaJPanel buildLimitsPanel() {
    RmaJPanel limitsPanel = new RmaJPanel();
    limitsPanel.setLayout(new GridBagLayout());
    limitsPanel.setBorder(BorderFactory.createTitledBorder("Contour Limits"));
    RmaJLabel maximumLabel = new RmaJLabel();
    maximumLabel.setText("Maximum:");
    GridBagConstraints maximumLabelConstraints = new GridBagConstraints();
    maximumLabelConstraints.gridx = -1;
    maximumLabelConstraints.gridy = -1;
    maximumLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
    maximumLabelConstraints.insets = RmaInsets.INSETS5505;
    maximumLabelConstraints.weightx = 0.0;
    maximumLabelConstraints.weighty = 0.0;
    limitsPanel.add(maximumLabel, maximumLabelConstraints);
    _maxLimitField = new RmaJDecimalField();
    GridBagConstraints maxLimitFieldConstraints = new GridBagConstraints();
    maxLimitFieldConstraints.gridx = -1;
    maxLimitFieldConstraints.gridy = -1;
    maxLimitFieldConstraints.anchor = GridBagConstraints.NORTHWEST;
    maxLimitFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
    maxLimitFieldConstraints.insets = RmaInsets.INSETS5505;
    maxLimitFieldConstraints.weightx = 1.0;
    maxLimitFieldConstraints.weighty = 0.0;
    limitsPanel.add(_maxLimitField, maxLimitFieldConstraints);
    RmaJLabel minimumLabel = new RmaJLabel();
    minimumLabel.setText("Minimum:");
    GridBagConstraints minimumLabelConstraints = new GridBagConstraints();
    minimumLabelConstraints.gridx = -1;
    minimumLabelConstraints.gridy = -1;
    minimumLabelConstraints.anchor = GridBagConstraints.NORTHWEST;
    minimumLabelConstraints.insets = RmaInsets.INSETS5505;
    minimumLabelConstraints.weightx = 0.0;
    minimumLabelConstraints.weighty = 0.0;
    limitsPanel.add(minimumLabel, minimumLabelConstraints);
    _minLimitField = new RmaJDecimalField();
    GridBagConstraints _minLimitFieldConstraints = new GridBagConstraints();
    _minLimitFieldConstraints.gridx = -1;
    _minLimitFieldConstraints.gridy = -1;
    _minLimitFieldConstraints.anchor = GridBagConstraints.NORTHWEST;
    _minLimitFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
    _minLimitFieldConstraints.insets = RmaInsets.INSETS5505;
    _minLimitFieldConstraints.weightx = 1.0;
    _minLimitFieldConstraints.weighty = 0.0;
    limitsPanel.add(_minLimitField, _minLimitFieldConstraints);
    return limitsPanel;
  }

  /**
   * In each row, the final field uses a gridwidth of REMAINDER to end that row. This gives one row
   * each for tic interval, brightness, saturation and alpha.
   */
  private RmaJPanel buildColorPropertiesPanel() {
    RmaJPanel colorPropertiesPanel = new RmaJPanel();
    colorPropertiesPanel.setLayout(new GridBagLayout());
    colorPropertiesPanel.setBorder(BorderFactory.createTitledBorder("Contour Color Properties"));
    RmaJLabel ticIntervalLabel = new RmaJLabel();
    ticIntervalLabel.setText("Tic Interval:");
    GridBagConstraints ticIntervalLabelConstraints = new GridBagConstraints();
    ticIntervalLabelConstraints.gridx = -1;
    ticIntervalLabelConstraints.gridy = -1;
    ticIntervalLabelConstraints.anchor = GridBagConstraints.EAST;
    ticIntervalLabelConstraints.insets = RmaInsets.INSETS5505;
    ticIntervalLabelConstraints.weightx = 0.0;
    ticIntervalLabelConstraints.weighty = 0.0;
    colorPropertiesPanel.add(ticIntervalLabel, ticIntervalLabelConstraints);
    _ticIntervalField = new RmaJDecimalField();
    GridBagConstraints ticIntervalFieldConstraints = new GridBagConstraints();
    ticIntervalFieldConstraints.gridx = -1;
    ticIntervalFieldConstraints.gridy = -1;
    ticIntervalFieldConstraints.gridwidth = 0;
    ticIntervalFieldConstraints.anchor = GridBagConstraints.WEST;
    ticIntervalFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
    ticIntervalFieldConstraints.insets = RmaInsets.INSETS5505;
    ticIntervalFieldConstraints.weightx = 1.0;
    ticIntervalFieldConstraints.weighty = 0.0;
    colorPropertiesPanel.add(_ticIntervalField, ticIntervalFieldConstraints);
    RmaJLabel brightnessLabel = new RmaJLabel();
    brightnessLabel.setText("Brightness (0.0-1.0):");
    GridBagConstraints brightnessLabelConstraints = new GridBagConstraints();
    brightnessLabelConstraints.gridx = -1;
    brightnessLabelConstraints.gridy = -1;
    brightnessLabelConstraints.anchor = GridBagConstraints.EAST;
    brightnessLabelConstraints.insets = RmaInsets.INSETS5505;
    brightnessLabelConstraints.weightx = 0.0;
    brightnessLabelConstraints.weighty = 0.0;
    colorPropertiesPanel.add(brightnessLabel, brightnessLabelConstraints);
    // A new JSlider runs from 0 to 100, which matches the hundredths scale used by the load and
    // the listeners.
    _brightnessSlider = new JSlider();
    _brightnessSlider.setSnapToTicks(false);
    _brightnessSlider.setPaintTicks(false);
    GridBagConstraints brightnessSliderConstraints = new GridBagConstraints();
    brightnessSliderConstraints.gridx = -1;
    brightnessSliderConstraints.gridy = -1;
    brightnessSliderConstraints.fill = GridBagConstraints.HORIZONTAL;
    brightnessSliderConstraints.anchor = GridBagConstraints.WEST;
    brightnessSliderConstraints.insets = RmaInsets.INSETS5505;
    brightnessSliderConstraints.weightx = 1.0;
    brightnessSliderConstraints.weighty = 0.0;
    colorPropertiesPanel.add(_brightnessSlider, brightnessSliderConstraints);
    _brightnessField = new RmaJDecimalField();
    _brightnessField.setMinValue(0.0);
    _brightnessField.setMaxValue(1.0);
    GridBagConstraints brightnessFieldConstraints = new GridBagConstraints();
    brightnessFieldConstraints.gridx = -1;
    brightnessFieldConstraints.gridy = -1;
    brightnessFieldConstraints.gridwidth = 0;
    brightnessFieldConstraints.anchor = GridBagConstraints.WEST;
    brightnessFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
    brightnessFieldConstraints.insets = RmaInsets.INSETS5505;
    brightnessFieldConstraints.weightx = 1.0;
    brightnessFieldConstraints.weighty = 0;
    colorPropertiesPanel.add(_brightnessField, brightnessFieldConstraints);
    RmaJLabel saturationLabel = new RmaJLabel();
    saturationLabel.setText("Saturation (0.0-1.0):");
    GridBagConstraints saturationLabelConstraints = new GridBagConstraints();
    saturationLabelConstraints.gridx = -1;
    saturationLabelConstraints.gridy = -1;
    saturationLabelConstraints.anchor = GridBagConstraints.EAST;
    saturationLabelConstraints.insets = RmaInsets.INSETS5505;
    saturationLabelConstraints.weightx = 0.0;
    saturationLabelConstraints.weighty = 0.0;
    colorPropertiesPanel.add(saturationLabel, saturationLabelConstraints);
    _saturationSlider = new JSlider();
    _saturationSlider.setSnapToTicks(false);
    _saturationSlider.setPaintTicks(false);
    GridBagConstraints saturationSliderConstraints = new GridBagConstraints();
    saturationSliderConstraints.gridx = -1;
    saturationSliderConstraints.gridy = -1;
    saturationSliderConstraints.fill = GridBagConstraints.HORIZONTAL;
    saturationSliderConstraints.anchor = GridBagConstraints.WEST;
    saturationSliderConstraints.insets = RmaInsets.INSETS5505;
    saturationSliderConstraints.weightx = 1.0;
    saturationSliderConstraints.weighty = 0.0;
    colorPropertiesPanel.add(_saturationSlider, saturationSliderConstraints);
    _saturationField = new RmaJDecimalField();
    _saturationField.setMinValue(0.0);
    _saturationField.setMaxValue(1.0);
    GridBagConstraints saturationFieldConstraints = new GridBagConstraints();
    saturationFieldConstraints.gridx = -1;
    saturationFieldConstraints.gridy = -1;
    saturationFieldConstraints.gridwidth = 0;
    saturationFieldConstraints.anchor = GridBagConstraints.WEST;
    saturationFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
    saturationFieldConstraints.insets = RmaInsets.INSETS5505;
    saturationFieldConstraints.weightx = 1.0;
    saturationFieldConstraints.weighty = 0.0;
    colorPropertiesPanel.add(_saturationField, saturationFieldConstraints);
    RmaJLabel alphaLabel = new RmaJLabel();
    alphaLabel.setText("Alpha (0.0-1.0):");
    GridBagConstraints alphaLabelConstraints = new GridBagConstraints();
    alphaLabelConstraints.gridx = -1;
    alphaLabelConstraints.gridy = -1;
    alphaLabelConstraints.anchor = GridBagConstraints.EAST;
    alphaLabelConstraints.insets = RmaInsets.INSETS5505;
    alphaLabelConstraints.weightx = 0.0;
    alphaLabelConstraints.weighty = 0.0;
    colorPropertiesPanel.add(alphaLabel, alphaLabelConstraints);
    _alphaSlider = new JSlider();
    _alphaSlider.setSnapToTicks(false);
    _alphaSlider.setPaintTicks(false);
    GridBagConstraints alphaSliderConstraints = new GridBagConstraints();
    alphaSliderConstraints.gridx = -1;
    alphaSliderConstraints.gridy = -1;
    alphaSliderConstraints.fill = GridBagConstraints.HORIZONTAL;
    alphaSliderConstraints.anchor = GridBagConstraints.WEST;
    alphaSliderConstraints.insets = RmaInsets.INSETS5505;
    alphaSliderConstraints.weightx = 1.0;
    alphaSliderConstraints.weighty = 0.0;
    colorPropertiesPanel.add(_alphaSlider, alphaSliderConstraints);
    _alphaField = new RmaJDecimalField();
    _alphaField.setMinValue(0.0);
    _alphaField.setMaxValue(1.0);
    GridBagConstraints alphaFieldConstraints = new GridBagConstraints();
    alphaFieldConstraints.gridx = -1;
    alphaFieldConstraints.gridy = -1;
    alphaFieldConstraints.gridwidth = 0;
    alphaFieldConstraints.anchor = GridBagConstraints.WEST;
    alphaFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
    alphaFieldConstraints.insets = RmaInsets.INSETS5505;
    alphaFieldConstraints.weightx = 1.0;
    alphaFieldConstraints.weighty = 0.0;
    colorPropertiesPanel.add(_alphaField, alphaFieldConstraints);
    return colorPropertiesPanel;
  }

  /**
   * The adjust checkbox takes a row of its own. Below it sit a max row and a min row, each with a
   * checkbox, a slider and a field that ends the row.
   */
  private RmaJPanel buildClippingPanel() {
    RmaJPanel clippingPanel = new RmaJPanel();
    clippingPanel.setLayout(new GridBagLayout());
    clippingPanel.setBorder(BorderFactory.createTitledBorder("Contour Clipping"));
    _adjustColorClippingCheckbox = new RmaJCheckBox();
    _adjustColorClippingCheckbox.setText("Adjust Color Scale to Clipping Area");
    GridBagConstraints adjustColorClippingCheckboxConstraints = new GridBagConstraints();
    adjustColorClippingCheckboxConstraints.gridx = -1;
    adjustColorClippingCheckboxConstraints.gridy = -1;
    adjustColorClippingCheckboxConstraints.gridwidth = 0;
    adjustColorClippingCheckboxConstraints.anchor = GridBagConstraints.NORTHWEST;
    adjustColorClippingCheckboxConstraints.insets = RmaInsets.INSETS5505;
    adjustColorClippingCheckboxConstraints.weightx = 0.0;
    adjustColorClippingCheckboxConstraints.weighty = 0.0;
    clippingPanel.add(_adjustColorClippingCheckbox, adjustColorClippingCheckboxConstraints);
    _useMaxClippingCheckbox = new RmaJCheckBox();
    _useMaxClippingCheckbox.setText("Max Clipping Value:");
    GridBagConstraints useMaxClippingCheckboxConstraints = new GridBagConstraints();
    useMaxClippingCheckboxConstraints.gridx = -1;
    useMaxClippingCheckboxConstraints.gridy = -1;
    useMaxClippingCheckboxConstraints.anchor = GridBagConstraints.NORTHWEST;
    useMaxClippingCheckboxConstraints.insets = RmaInsets.INSETS5505;
    useMaxClippingCheckboxConstraints.weightx = 0.0;
    useMaxClippingCheckboxConstraints.weighty = 0.0;
    clippingPanel.add(_useMaxClippingCheckbox, useMaxClippingCheckboxConstraints);
    _maxClippingSlider = new JSlider();
    _maxClippingSlider.setSnapToTicks(false);
    _maxClippingSlider.setPaintTicks(false);
    GridBagConstraints _maxClippingSliderConstraints = new GridBagConstraints();
        _maxClippingSliderConstraints.gridx = -1;
        _maxClippingSliderConstraints.gridy = -1;
        _maxClippingSliderConstraints.anchor = GridBagConstraints.NORTHWEST;
        _maxClippingSliderConstraints.fill = GridBagConstraints.HORIZONTAL;
        _maxClippingSliderConstraints.insets = RmaInsets.INSETS5505;
        _maxClippingSliderConstraints.weightx = 1.0;
        _maxClippingSliderConstraints.weighty = 0.0;
        clippingPanel.add(_maxClippingSlider, _maxClippingSliderConstraints);
    _maxClippingField = new RmaJIntegerField();
    _maxClippingField.setMinValue(0);
    _maxClippingField.setMaxValue(100);
    GridBagConstraints _maxClippingFieldConstraints = new GridBagConstraints();
        _maxClippingFieldConstraints.gridx = -1;
        _maxClippingFieldConstraints.gridy = -1;
        _maxClippingFieldConstraints.anchor = GridBagConstraints.NORTHWEST;
        _maxClippingFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        _maxClippingFieldConstraints.gridwidth = 0;
        _maxClippingFieldConstraints.insets = RmaInsets.INSETS5505;
        _maxClippingFieldConstraints.weightx = 1.0;
        _maxClippingFieldConstraints.weighty = 0.0;
        clippingPanel.add(_maxClippingField, _maxClippingFieldConstraints);
    _useMinClippingCheckbox = new RmaJCheckBox();
    _useMinClippingCheckbox.setText("Min Clipping Value:");
    GridBagConstraints useMinClippingCheckboxConstraints = new GridBagConstraints();
    useMinClippingCheckboxConstraints.gridx = -1;
    useMinClippingCheckboxConstraints.gridy = -1;
    useMinClippingCheckboxConstraints.anchor = GridBagConstraints.NORTHWEST;
    useMinClippingCheckboxConstraints.insets = RmaInsets.INSETS5505;
    useMinClippingCheckboxConstraints.weightx = 0.0;
    useMinClippingCheckboxConstraints.weighty = 0.0;
    clippingPanel.add(_useMinClippingCheckbox, useMinClippingCheckboxConstraints);
    _minClippingSlider = new JSlider();
    _minClippingSlider.setSnapToTicks(false);
    _minClippingSlider.setPaintTicks(false);
    GridBagConstraints _minClippingSliderConstraints = new GridBagConstraints();
        _minClippingSliderConstraints.gridx = -1;
        _minClippingSliderConstraints.gridy = -1;
        _minClippingSliderConstraints.anchor = GridBagConstraints.NORTHWEST;
        _minClippingSliderConstraints.fill = GridBagConstraints.HORIZONTAL;
        _minClippingSliderConstraints.insets = RmaInsets.INSETS5505;
        _minClippingSliderConstraints.weightx = 1.0;
        _minClippingSliderConstraints.weighty = 0.0;
        clippingPanel.add(_minClippingSlider, _minClippingSliderConstraints);
    _minClippingField = new RmaJIntegerField();
    _minClippingField.setMinValue(0);
    _minClippingField.setMaxValue(100);
    GridBagConstraints _minClippingFieldConstraints = new GridBagConstraints();
        _minClippingFieldConstraints.gridx = -1;
        _minClippingFieldConstraints.gridy = -1;
        _minClippingFieldConstraints.anchor = GridBagConstraints.NORTHWEST;
        _minClippingFieldConstraints.fill = GridBagConstraints.HORIZONTAL;
        _minClippingFieldConstraints.gridwidth = 0;
        _minClippingFieldConstraints.insets = RmaInsets.INSETS5505;
        _minClippingFieldConstraints.weightx = 1.0;
        _minClippingFieldConstraints.weighty = 0.0;
        clippingPanel.add(_minClippingField, _minClippingFieldConstraints);
    return clippingPanel;
  }

  /**
   * Container.remove does nothing for a component that is not a child, so this is safe to call
   * whatever subset of the controls is currently shown.
   */
  private void removeConfigurationComponents() {
    _configurationPanel.remove(_baseColorButton);
    _configurationPanel.remove(_reversedCheckbox);
    _configurationPanel.remove(_configureColorButton);
  }

  /**
   * A gridx of RELATIVE appends the button after the combo box, or after whatever was added last.
   */
  private void addBaseColorButton() {
    GridBagConstraints colorButtonConstraints = new GridBagConstraints();
    colorButtonConstraints.gridx = -1;
    colorButtonConstraints.gridy = -1;
    colorButtonConstraints.anchor = GridBagConstraints.NORTHWEST;
    colorButtonConstraints.insets = RmaInsets.INSETS5505;
    colorButtonConstraints.weightx = 0.0;
    colorButtonConstraints.weighty = 0.0;
    _configurationPanel.add(_baseColorButton, colorButtonConstraints);
  }

  private void addReversedCheckbox() {
    GridBagConstraints reversedCheckboxConstraints = new GridBagConstraints();
    reversedCheckboxConstraints.gridx = -1;
    reversedCheckboxConstraints.gridy = -1;
    reversedCheckboxConstraints.anchor = GridBagConstraints.NORTHWEST;
    reversedCheckboxConstraints.insets = RmaInsets.INSETS5505;
    reversedCheckboxConstraints.weightx = 1.0;
    reversedCheckboxConstraints.weighty = 0.0;
    _configurationPanel.add(_reversedCheckbox, reversedCheckboxConstraints);
  }

  private void addConfigureColorButton() {
    GridBagConstraints configureColorButtonConstraints = new GridBagConstraints();
    configureColorButtonConstraints.gridx = -1;
    configureColorButtonConstraints.gridy = -1;
    configureColorButtonConstraints.anchor = GridBagConstraints.NORTHWEST;
    configureColorButtonConstraints.insets = RmaInsets.INSETS5505;
    configureColorButtonConstraints.weightx = 1.0;
    configureColorButtonConstraints.weighty = 0.0;
    _configurationPanel.add(_configureColorButton, configureColorButtonConstraints);
  }

  /**
   * The base color button reports sampled colors through a property listener. The sliders use
   * change listeners, and the fields and checkboxes use action listeners.
   */
  private void addListeners() {
    _typeOptionBox.addActionListener(this::onTypeChanged);
    PropertyChangeListener listener = this::onBaseColorSampled;
    _baseColorButton.addSampleListener(listener);
    _reversedCheckbox.addActionListener(this::onReversedChanged);
    _configureColorButton.addActionListener(this::onConfigureColors);
    _maxLimitField.addActionListener(this::onMaxLimitAction);
    _minLimitField.addActionListener(this::onMinLimitAction);
    _ticIntervalField.addActionListener(this::onTicIntervalAction);
    _brightnessSlider.addChangeListener(this::onBrightnessSliderChanged);
    _brightnessField.addActionListener(this::onBrightnessFieldAction);
    _saturationSlider.addChangeListener(this::onSaturationSliderChanged);
    _saturationField.addActionListener(this::onSaturationFieldAction);
    _alphaSlider.addChangeListener(this::onAlphaSliderChanged);
    _alphaField.addActionListener(this::onAlphaFieldAction);
    _adjustColorClippingCheckbox.addActionListener(this::onAdjustClippingChanged);
    _useMaxClippingCheckbox.addActionListener(this::onUseMaxClippingChanged);
    _maxClippingSlider.addChangeListener(this::onMaxClippingSliderChanged);
    _maxClippingField.addActionListener(this::onMaxClippingFieldAction);
    _useMinClippingCheckbox.addActionListener(this::onUseMinClippingChanged);
    _minClippingSlider.addChangeListener(this::onMinClippingSliderChanged);
    _minClippingField.addActionListener(this::onMinClippingFieldAction);
  }

  /**
   * Round-trips the widget state through a save and a load. This rebuilds the type-specific
   * controls and the linked field values for the currently selected type, then refreshes the
   * preview from the widgets again, so the preview no longer shows the record that loadContour
   * handed to it.
   */
  private void reloadContour() {
    loadContour(saveContour(), _typeOptionBox.getItemAt(_typeOptionBox.getSelectedIndex()));
    updateScalePanel();
  }

  /**
   * Each call builds a whole new record through saveContour, so the preview always matches the
   * present widget values, limits and colors included.
   */
  private void updateScalePanel() {
    _scalePanel.setDataRecord(saveContour());
    _scalePanel.revalidate();
    _scalePanel.repaint();
  }

  /**
   * Setting the slider can fire its change listener, which writes the same whole value back into
   * the field and refreshes the preview a second time.
   */
  private void onMinClippingFieldAction(ActionEvent actionEvent) {
    _minClippingSlider.setValue(_minClippingField.getValue());
    updateScalePanel();
  }

  private void onMinClippingSliderChanged(ChangeEvent changeEvent) {
    _minClippingField.setValue(_minClippingSlider.getValue());
    updateScalePanel();
  }

  private void onUseMinClippingChanged(ActionEvent actionEvent) {
    _minClippingSlider.setEnabled(_useMinClippingCheckbox.isSelected());
    _minClippingField.setEnabled(_useMinClippingCheckbox.isSelected());
    updateScalePanel();
  }

  /**
   * The field is limited to 0–100, the same range as the slider, so the value carries over without
   * conversion.
   */
  private void onMaxClippingFieldAction(ActionEvent actionEvent) {
    _maxClippingSlider.setValue(_maxClippingField.getValue());
    updateScalePanel();
  }

  private void onMaxClippingSliderChanged(ChangeEvent changeEvent) {
    _maxClippingField.setValue(_maxClippingSlider.getValue());
    updateScalePanel();
  }

  private void onUseMaxClippingChanged(ActionEvent actionEvent) {
    _maxClippingSlider.setEnabled(_useMaxClippingCheckbox.isSelected());
    _maxClippingField.setEnabled(_useMaxClippingCheckbox.isSelected());
    updateScalePanel();
  }

  private void onAdjustClippingChanged(ActionEvent actionEvent) {
    updateScalePanel();
  }

  /**
   * Converts to hundredths by rounding. If the slider value changes, the slider listener writes
   * the rounded value back to the field, so a typed 0.374 ends up as 0.37. If the slider is
   * already at 37, no change event fires and 0.374 stays.
   */
  private void onAlphaFieldAction(ActionEvent actionEvent) {
    _alphaSlider.setValue((int) Math.round(_alphaField.getValue() * 100));
    updateScalePanel();
  }

  /**
   * Divides as a double, so slider 37 gives exactly 0.37 rather than an integer quotient of 0.
   */
  private void onAlphaSliderChanged(ChangeEvent changeEvent) {
    _alphaField.setValue((double) _alphaSlider.getValue() / 100);
    updateScalePanel();
  }

  private void onSaturationFieldAction(ActionEvent actionEvent) {
    _saturationSlider.setValue((int) Math.round(_saturationField.getValue() * 100));
    updateScalePanel();
  }

  private void onSaturationSliderChanged(ChangeEvent changeEvent) {
    _saturationField.setValue((double) _saturationSlider.getValue() / 100);
    updateScalePanel();
  }

  private void onBrightnessFieldAction(ActionEvent actionEvent) {
    _brightnessSlider.setValue((int) Math.round(_brightnessField.getValue() * 100));
    updateScalePanel();
  }

  private void onBrightnessSliderChanged(ChangeEvent changeEvent) {
    _brightnessField.setValue((double) _brightnessSlider.getValue() / 100);
    updateScalePanel();
  }

  /**
   * The limit and tic interval fields have no slider partner; their handlers only rebuild the
   * preview.
   */
  private void onTicIntervalAction(ActionEvent actionEvent) {
    updateScalePanel();
  }

  private void onMinLimitAction(ActionEvent actionEvent) {
    updateScalePanel();
  }

  private void onMaxLimitAction(ActionEvent actionEvent) {
    updateScalePanel();
  }

  /**
   * Only the banded and two-color types open the dialog, seeded with the matching color list;
   * other types do nothing. The dialog is modal, so setVisible blocks until it closes, and the
   * colors are read back after it returns. The two-color branch reads entries 0 and 1 of the
   * returned list into the min and max slots. The banded branch replaces the whole list and
   * reloads, so the read-only limits are taken again from the new band indexes.
   */
  private void onConfigureColors(ActionEvent actionEvent) {
    ColorConfigDialog ccd = null;
    switch (_typeOptionBox.getItemAt(_typeOptionBox.getSelectedIndex())) {
      case BANDED -> {
        ccd = new ColorConfigDialog(this, false);
        ccd.fillColors(_bandedColors);
      }
      case TWO_COLOR -> {
        ccd = new ColorConfigDialog(this, true);
        ccd.fillTwoColors(_twoColors);
      }
      default -> {
      }
    }
    if (ccd != null) {
      ccd.setModal(true);
      ccd.setResizable(false);
      ccd.setVisible(true);
      if (ccd.isTwoColor()) {
        List<BandedColor> colors = ccd.getColors();
        _twoColors.clear();
        _twoColors.add(MIN_INDEX, colors.get(0).getColor());
        _twoColors.add(MAX_INDEX, colors.get(1).getColor());
      } else {
        _bandedColors.clear();
        _bandedColors.addAll(ccd.getColors());
        reloadContour();
      }
      updateScalePanel();
    }
  }

  private void onReversedChanged(ActionEvent actionEvent) {
    updateScalePanel();
  }

  /**
   * The button's listener can receive other property names, so only the color property is acted
   * on. Its new value is applied to the button and the preview is rebuilt.
   */
  private void onBaseColorSampled(PropertyChangeEvent propertyChangeEvent) {
    if (propertyChangeEvent.getPropertyName().equals("RmaJColorChooserButton.Property.Color")) {
      _baseColorButton.setColor((Color) propertyChangeEvent.getNewValue());
      updateScalePanel();
    }
  }

  /**
   * reloadContour builds a contour of the newly chosen type from the current widget values and
   * then reloads it, which swaps in the matching configuration controls.
   */
  private void onTypeChanged(ActionEvent actionEvent) {
    _typeOptionBox.setSelectedItem(_typeOptionBox.getSelectedIndex());
    reloadContour();
  }
}
