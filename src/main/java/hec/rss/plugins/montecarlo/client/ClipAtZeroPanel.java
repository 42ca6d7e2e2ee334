/*
 * Shows a "Clip at zero" checkbox and turns its state into clip settings on a distribution's clip
 * data. Both clip values are set to zero, and only one side is clipped, chosen by the clip data's
 * minimum probability. `fillPanel` loads a distribution, sets the checkbox from its clip flags and
 * rewrites the data; each later checkbox click rewrites it again. When the parent panel is
 * relative, a button is added below that opens a parameter value report for the parent's parent's
 * input variables.
 */
package hec.rss.plugins.montecarlo.client;

import hec.rss.plugins.montecarlo.model.MCInputStochasticVariableImpl;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;

import rma.stats.ClipData;
import rma.stats.ClipDist;
import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJPanel;

public class ClipAtZeroPanel extends ClipPanelImpl {

  private static final long serialVersionUID = -7051926051793799772L;
  /**
   * Protected so the seasonal subclass can read and set the checkbox itself.
   */
  protected RmaJCheckBox _clipZeroCheckbox;
  /**
   * Created only when the parent is relative and null otherwise, so `disableReporting` and
   * `enableReporting` assume a relative parent.
   */
  private RmaJButton _parameterValueReportButton;
  private RmaJPanel _buttonPanel;
  private DistributionPanel _parent;

  /**
   * The parent must be stored before `buildPanel`, which reads `isRelative` from it.
   */
  public ClipAtZeroPanel(DistributionPanel parent) {
    _parent = parent;
    buildPanel();
    addListeners();

  }

  private void buildPanel() {

    GridBagConstraints gbc = new GridBagConstraints();
    gbc.insets = RmaInsets.INSETS0555;

    RmaJPanel clipPanel = new RmaJPanel(new GridBagLayout());
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    this.add(clipPanel, gbc);
    clipPanel.setBorder(BorderFactory.createTitledBorder("Distribution Clipping"));

    _clipZeroCheckbox = new RmaJCheckBox("Clip at zero");
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.NONE;
    clipPanel.add(_clipZeroCheckbox, gbc);

    // The button panel sits in row 1 of this panel, below the clipping box in row 0.
    _buttonPanel = new RmaJPanel();
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.anchor = GridBagConstraints.NORTH;
    gbc.fill = GridBagConstraints.NONE;
    this.add(_buttonPanel, gbc);
    if (_parent.isRelative()) {
      _parameterValueReportButton = new RmaJButton("Parameter Value Report");
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.anchor = GridBagConstraints.NORTH;
      gbc.fill = GridBagConstraints.NONE;
      _buttonPanel.add(_parameterValueReportButton, gbc);
      _parameterValueReportButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The cast assumes the input variables are `MCInputStochasticVariableImpl` instances.
          new ParameterValueReportDialog((MCInputStochasticVariableImpl[]) _parent._parent
              .getInputVariable(), _parent._parent);
        }

      });

    }
  }

  protected void disableReporting() {
    _parameterValueReportButton.setEnabled(false);
  }

  protected void enableReporting() {
    _parameterValueReportButton.setEnabled(true);
  }

  private void addListeners() {
    _clipZeroCheckbox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        updateActions();
      }
    });

  }

  /**
   * Writes the checkbox into the clip data. Example: with minimum probability 0.3, checked gives a
   * lower clip at 0 and no upper clip; with 0.7, checked gives an upper clip at 0 and no lower
   * clip; unchecked clears both flags either way. It does nothing until a distribution with clip
   * data has been loaded.
   */
  @Override
  protected void updateActions() {
    boolean zeroClip = _clipZeroCheckbox.isSelected();
    if (_dist == null || _dist.getClipData() == null) {
      return; // we cannot set till distrib is set.
    }
    ClipData clipData = _dist.getClipData();
    clipData.setMinVal(0);
    clipData.setMaxVal(0);
    // here check if the min prob is less or greater than 0.5.
    if (clipData.getMinProb() <= 0.5) {
      clipData.setMinClip(zeroClip);
      clipData.setMaxClip(false);
    } else {
      clipData.setMinClip(false);
      clipData.setMaxClip(zeroClip);
    }

  }

  /**
   * The checkbox is checked if either clip flag is set, and `updateActions` then rewrites the
   * values to zero, so loading also normalises the data; a lower clip at 5, for example, becomes a
   * lower clip at 0.
   */
  public void fillPanel(ClipDist dist, int paramID) {
    this._dist = dist;
    if (_dist == null || _dist.getClipData() == null) {
      return; // we cannot set till distrib is set.
    }
    ClipData clipData = _dist.getClipData();
    _clipZeroCheckbox.setSelected(clipData.hasMinClip() || clipData.hasMaxClip());
    updateActions();
  }

  /**
   * Gives the base class the one checkbox this panel manages.
   */
  @Override
  protected RmaJCheckBox[] getClipCheckboxes() {
    return new RmaJCheckBox[] { _clipZeroCheckbox };
  }

}
