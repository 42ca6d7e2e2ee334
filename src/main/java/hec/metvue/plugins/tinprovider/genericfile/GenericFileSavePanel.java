/*
 * Shows a save-options form where the user picks whether to write an aggregate TIN and the base
 * (discrete) TINs it was built from, edits a filename pattern for each, and sees a sample filename
 * built from the grid's image times. The constructor stores its inputs, builds the Swing
 * components, resolves the sample time zone, attaches document listeners that rebuild the samples
 * on every pattern edit, then loads the stored settings and refreshes the controls. updateControls
 * derives enabled states from the offered options, the checkboxes and the image count, reruns
 * isValid on the sample names and shows the warnings. saveSettings copies checkbox states and
 * pattern texts back into the shared GenericFileWriteSettings object.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.util.interfaces.tin.ISaveSettings;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProviderManager;
import hec.metvue.util.util.ErrorMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class GenericFileSavePanel extends JPanel implements ISaveSettings {

    /**
     * Starts as the JVM default zone and is replaced in the constructor or by timeZoneChanged; it
     * drives both the sample filenames and the bold header of the pattern tooltip.
     */
    private TimeZone _tzForSamples = TimeZone.getDefault();

    /**
     * number of images the edited image was built from
     */
    private final int _imageCount;

    /**
     * provider manager used to determine the time zone of the sample filenames
     */
    private final ITINProviderManager _tinProviderManager;

    /**
     * reference to primary data set
     */
    private final ITINGrid _tingrid;

    /**
     * settings being managed and updates shall be made to
     */
    private final GenericFileWriteSettings _settings;

    /**
     * Not shown as is: updateControls replaces the opening html tag with one that adds a bold line
     * naming the sample time zone.
     */
    private static final String FILETOOLTIP = 
            "<html>Use a Java Date format string to act as a placeholder for the filename."
            + "<br>An example would be as %ddMMMyyyy%"
            + "<br>It is possible to segregate the images into different directories"
            + "<br>by using a format string such as 'C:\\%yyyy_MM%\\%ddMMMyyyyHHmm%"
            + "<br>Use:"
            + "<br>%nnn% for sequence number (number of n's sets width of number)"
            + "<br>%t% for temporary directory"
            + "<br>%durfmt1% for duration such as 1HR"
            + "<br>%durfmt2% for duration that follows the XML schema 'duration' standard"
            + "<br>%s:[any valid java date format]% to use the start time of the TIN"
            + "<br>%e:[any valid java date format]% to use the end  time of the TIN (the 'e:' is optional)"
            + "<br></html>";

    /**
     * whether the aggregate TIN save option is offered
     */
    private final boolean _includeAggregateTinSaveOption;

    /**
     * whether the discrete (base) TIN save option is offered
     */
    private final boolean _includeDiscreteTinSaveOption;

    /**
     * Creates the panel without data
     */
    public GenericFileSavePanel() {
        // Passes null grid, manager and settings, an image count of 0 (stored as 1) and both
        // options offered; the full constructor then returns right after initComponents, so no
        // listeners, loaded settings or control refresh are applied.
        this(null, 0, null, null, true, true);
    }

    /**
     * Creates new form GenericFileSavePanel
     */
    public GenericFileSavePanel(final ITINGrid tingrid, final int imageCount, ITINProviderManager tinProviderManager, GenericFileWriteSettings settings,
            final boolean includeAggregateTinSaveOption, final boolean includeDiscreteTinSaveOption) {

        _tingrid = tingrid;
        // A count of 0 is stored as 1, so the division in buildDiscreteSampleName does not divide
        // by zero for that input, and updateControls then sees a single image and disables the
        // discrete checkbox.
        _imageCount = imageCount == 0 ? 1 : imageCount;
        _tinProviderManager = tinProviderManager;
        _settings = settings;
        _includeAggregateTinSaveOption = includeAggregateTinSaveOption;
        _includeDiscreteTinSaveOption = includeDiscreteTinSaveOption;
        // Must run first because every later step, including the early return path, relies on the
        // generated components existing.
        initComponents();

        // Any of these three being null stops setup here, since the zone lookup, sample builders
        // and loadSettings all dereference them.
        if (_tinProviderManager == null || _tingrid == null || _settings == null) {
            return;
        }
        if (_tinProviderManager != null) {
            // Uses the write constraint's override zone when isTzOverridden is set, otherwise the
            // zone the grid's data was encoded in.
            _tzForSamples = _tinProviderManager.getWriteConstraints().isTzOverridden() ? _tinProviderManager.getWriteConstraints().getTzOverrideForWrite() : _tingrid.getTINMetaData().getTimezoneOfDataEncoding();
            // If the chosen zone is still null, falls back to the display zone of the manager's
            // parent.
            _tzForSamples = _tzForSamples == null ? _tinProviderManager.getParent().getTimeZoneForDisplay() : _tzForSamples;
        }

        // Every insert, removal or attribute change in the aggregate pattern rebuilds the sample
        // aggregate filename; the warning area is not refreshed here, only when updateControls
        // runs.
        jTextFieldAggregateFilenamePattern.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                onSaveAggregatePatternChanged();
            }
            public void insertUpdate(DocumentEvent documentEvent) {
                onSaveAggregatePatternChanged();
            }
            public void removeUpdate(DocumentEvent documentEvent) {
                onSaveAggregatePatternChanged();
            }
        });

        // Same as the aggregate listener, for the base TIN pattern and its sample field.
        jTextFieldDiscreteFilenamePattern.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent) {
                onSaveDiscretePatternChanged();
            }
            public void insertUpdate(DocumentEvent documentEvent) {
                onSaveDiscretePatternChanged();
            }
            public void removeUpdate(DocumentEvent documentEvent) {
                onSaveDiscretePatternChanged();
            }
        });

        // Order matters: the listeners are attached first so the setText calls in loadSettings
        // fill both sample fields, and updateControls comes after so isValid checks filled samples
        // rather than empty ones.
        loadSettings();
        updateControls();

    }

    private void onSaveAggregatePatternChanged() {
        buildAggregateSampleName();
    }

    /**
     * Expands the aggregate pattern over the grid's full image span, from image begin to image
     * end, in the sample zone, writes the result into the read-only sample field and returns it.
     */
    final String buildAggregateSampleName() {

        String newFilename = hec.metvue.client.util.PatternMatch.getStringFromPattern(jTextFieldAggregateFilenamePattern.getText(), _tingrid.getTINMetaData().getImageBegTime(),
                _tingrid.getTINMetaData().getImageEndTime(), 0, _tzForSamples, false);
        jTextFieldSampleAggregateFilename.setText(newFilename);
        return newFilename;
    }

    private void onSaveDiscretePatternChanged() {
        buildDiscreteSampleName();
    }

    final String buildDiscreteSampleName() {

        // The discrete sample covers only the first base TIN, taking the total span split evenly
        // over _imageCount.
        long imageBegTimeMS = _tingrid.getTINMetaData().getImageBegTime().getTime();
        long imageEndTimeMS = _tingrid.getTINMetaData().getImageEndTime().getTime();
        long duration = imageEndTimeMS - imageBegTimeMS;
        // Integer division drops any remainder; for example a 00:00 to 06:00 span with 6 images
        // gives 21,600,000 / 6 = 3,600,000 ms, so the sample ends at 01:00.
        long durationPerRun = duration / _imageCount;

        // Begin stays at the image begin time; only the end is moved in to begin plus one share of
        // the span.
        Date localEndTine = new Date(_tingrid.getTINMetaData().getImageBegTime().getTime() + durationPerRun);
        String newFilename = hec.metvue.client.util.PatternMatch.getStringFromPattern(jTextFieldDiscreteFilenamePattern.getText(), _tingrid.getTINMetaData().getImageBegTime(),
                localEndTine, 0, _tzForSamples, false);
        jTextFieldSampleDiscreteFilename.setText(newFilename);

        return newFilename;
    }

    /**
     * on startup load from settings
     */
    private void loadSettings() {
        // Nothing is loaded without a grid and settings; the constructor already returns before
        // reaching here in that case.
        if (_tingrid == null || _settings == null) {
            return;
        }

        // Setting the pattern texts below fires the document listeners, which is how the sample
        // fields get their first values.
        jCheckBoxSaveAggregateTIN.setSelected(_settings.isSaveAggregateTIN());
        jTextFieldAggregateFilenamePattern.setText(_settings.getAggregateTINFilePattern());

        jCheckBoxSaveDiscreteTINs.setSelected(_settings.isSaveDiscreteTINs());
        jTextFieldDiscreteFilenamePattern.setText(_settings.getDiscreteTINFilePattern());

        // Both checkboxes are shown only when both options are offered; with a single option its
        // checkbox is hidden and updateControls treats that option as always on.
        jCheckBoxSaveAggregateTIN.setVisible(_includeAggregateTinSaveOption && _includeDiscreteTinSaveOption);
        jCheckBoxSaveDiscreteTINs.setVisible(_includeAggregateTinSaveOption && _includeDiscreteTinSaveOption);
        jLabeAggregatelFilenamePattern.setVisible(_includeAggregateTinSaveOption);
        jTextFieldAggregateFilenamePattern.setVisible(_includeAggregateTinSaveOption);
        jLabelSampleAggregateFilename.setVisible(_includeAggregateTinSaveOption);
        jTextFieldSampleAggregateFilename.setVisible(_includeAggregateTinSaveOption);
        jButtonSetDefaultAggregatePattern.setVisible(_includeAggregateTinSaveOption);

        // Each option's label, pattern field, sample label, sample field and reset button follow
        // that option's flag.
        jLabeDiscretelFilenamePattern.setVisible(_includeDiscreteTinSaveOption);
        jTextFieldDiscreteFilenamePattern.setVisible(_includeDiscreteTinSaveOption);
        jLabelSampleDiscreteFilename.setVisible(_includeDiscreteTinSaveOption);
        jTextFieldSampleDiscreteFilename.setVisible(_includeDiscreteTinSaveOption);
        jButtonSetDefaultDiscretePattern.setVisible(_includeDiscreteTinSaveOption);

        if (_includeAggregateTinSaveOption && !_includeDiscreteTinSaveOption) {
        }
    }

    /**
     * update control status, validity, filename patterns plus warnings from validation here
     */
    private void updateControls() {

        // Both flags are false when both options are offered, so enabling then depends on the
        // checkboxes; exactly one is true when a single option is offered.
        boolean isAggregateOnly = (_includeAggregateTinSaveOption && !_includeDiscreteTinSaveOption);
        boolean isDiscreteOnly = !_includeAggregateTinSaveOption && _includeDiscreteTinSaveOption;

        // Aggregate controls are live when aggregate is the only option or its checkbox is ticked;
        // the sample field itself is read-only and is not toggled here.
        jLabeAggregatelFilenamePattern.setEnabled(isAggregateOnly || jCheckBoxSaveAggregateTIN.isSelected());
        jTextFieldAggregateFilenamePattern.setEnabled(isAggregateOnly || jCheckBoxSaveAggregateTIN.isSelected());
        jButtonSetDefaultAggregatePattern.setEnabled(isAggregateOnly || jCheckBoxSaveAggregateTIN.isSelected());
        jLabelSampleAggregateFilename.setEnabled(isAggregateOnly || jCheckBoxSaveAggregateTIN.isSelected());

        // Base TINs only exist when the edited image came from more than one image, so with
        // _imageCount 1 the checkbox is greyed out.
        boolean isActiveDiscrete = _imageCount > 1;
        jCheckBoxSaveDiscreteTINs.setEnabled(isActiveDiscrete);
        // Discrete controls need the checkbox both ticked and enabled, unless discrete is the only
        // option; for example 4 images with the box ticked enables them, 1 image with the box
        // ticked does not.
        jLabeDiscretelFilenamePattern.setEnabled(isDiscreteOnly || (jCheckBoxSaveDiscreteTINs.isSelected() && jCheckBoxSaveDiscreteTINs.isEnabled()));
        jTextFieldDiscreteFilenamePattern.setEnabled(isDiscreteOnly || (jCheckBoxSaveDiscreteTINs.isSelected() && jCheckBoxSaveDiscreteTINs.isEnabled()));
        jLabelSampleDiscreteFilename.setEnabled(isDiscreteOnly || (jCheckBoxSaveDiscreteTINs.isSelected() && jCheckBoxSaveDiscreteTINs.isEnabled()));
        jButtonSetDefaultDiscretePattern.setEnabled(isDiscreteOnly || (jCheckBoxSaveDiscreteTINs.isSelected() && jCheckBoxSaveDiscreteTINs.isEnabled()));

        // Validation is rerun on every refresh so the error area always reflects the current
        // checkbox states and sample names.
        List<ErrorMessage> errors = new ArrayList<>();
        isValid(errors);
        String errStr = ErrorMessage.errorsToString(errors);
        jTextAreaErrors.setText(errStr);

        //set tool tips
        String tipStr = FILETOOLTIP.replace("<html>", "<html><b>Filename times will be in " + _tzForSamples.getDisplayName() + "</b><br>");
        // Both pattern fields get the same tooltip, headed by the display name of the zone the
        // samples are built in.
        jTextFieldAggregateFilenamePattern.setToolTipText(tipStr);
        jTextFieldDiscreteFilenamePattern.setToolTipText(tipStr);

    }

    /**
     * Clears errors and then fills it, returning true when nothing was added. It checks the sample
     * filenames, not the patterns: a blank sample, or one containing "#invalid" in any case, gives
     * a warning. A disabled or unselected checkbox is skipped, so is the aggregate TIN when the
     * panel does not offer it, and an invisible panel is always valid.
     */
    public boolean isValid(List<ErrorMessage> errors) {
        // The caller's list is emptied first, so the result reflects only this call's checks and
        // an invisible panel returns an empty list.
        errors.clear();
        if (!isVisible()) {
            return true;  //(invisible shall be considered valid)
        }
        // if SaveAggregateTIN is offered and enabled (not grayed-out)
        if (_includeAggregateTinSaveOption && this.jCheckBoxSaveAggregateTIN.isEnabled()) {
            // if SaveAggregateTIN is on then
            if (this.jCheckBoxSaveAggregateTIN.isSelected()) {
                // Reads the generated sample, not the pattern, so a pattern counts as bad only
                // through what the pattern expansion produced.
                String outFileName = this.jTextFieldSampleAggregateFilename.getText();
                // if there is a problem 
                if (outFileName.trim().isEmpty() || outFileName.toLowerCase().contains("#invalid")) {
                    // add the error message
                    errors.add(new ErrorMessage(Level.WARNING, "The sample pattern for the aggregate TIN filename is invalid."));
                }
            }
        }
        // if SaveDiscreteTINs is enabled (not grayed-out)
        if (this.jCheckBoxSaveDiscreteTINs.isEnabled()) {
            // if SaveDiscreteTINs is on then
            if (this.jCheckBoxSaveDiscreteTINs.isSelected()) {
                // The discrete check depends only on the checkbox being enabled and ticked, not on
                // _includeDiscreteTinSaveOption, so a hidden but enabled and ticked checkbox is
                // still checked.
                String outFileName = this.jTextFieldSampleDiscreteFilename.getText();
                // if there is a problem 
                if (outFileName.trim().isEmpty() || outFileName.toLowerCase().contains("#invalid")) {
                    // add the error message
                    errors.add(new ErrorMessage(Level.WARNING, "The sample pattern for the base TINs filename is invalid."));
                }
            }
        }

        // True exactly when neither check added a warning.
        return errors.isEmpty();
    }

    @Override
    public List<ErrorMessage> saveSettings(boolean validateFirst) {
        List<ErrorMessage> errors = new ArrayList<>();

        // Equivalent to skipping validation or passing it; when validating fails the settings
        // object is left untouched and the warnings are returned, and when not validating the
        // returned list is empty.
        if ((validateFirst && this.isValid(errors)) || !validateFirst) {

            // save to settings object
            _settings.setSaveAggregateTIN(jCheckBoxSaveAggregateTIN.isSelected());
            // Checkbox states are saved as selected regardless of whether the checkbox is visible
            // or enabled, and patterns are saved as typed, not as expanded samples.
            _settings.setAggregateTINFilePattern(jTextFieldAggregateFilenamePattern.getText());
            _settings.setSaveDiscreteTINs(jCheckBoxSaveDiscreteTINs.isSelected());
            _settings.setDiscreteTINFilePattern(jTextFieldDiscreteFilenamePattern.getText());

        }

        return errors;
    }

    /**
     * Refreshes the tooltip header and the warnings for the new zone; the sample fields are
     * rebuilt only when a pattern is edited or reset.
     */
    public void timeZoneChanged(TimeZone timeZone) {
        _tzForSamples = timeZone;
        updateControls();
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The
     * content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        buttonGroup3 = new javax.swing.ButtonGroup();
        buttonGroup4 = new javax.swing.ButtonGroup();
        jCheckBoxSaveAggregateTIN = new javax.swing.JCheckBox();
        jLabeAggregatelFilenamePattern = new javax.swing.JLabel();
        jTextFieldAggregateFilenamePattern = new javax.swing.JTextField();
        jLabelSampleAggregateFilename = new javax.swing.JLabel();
        jTextFieldSampleAggregateFilename = new javax.swing.JTextField();
        jButtonSetDefaultAggregatePattern = new javax.swing.JButton();
        jCheckBoxSaveDiscreteTINs = new javax.swing.JCheckBox();
        jLabeDiscretelFilenamePattern = new javax.swing.JLabel();
        jTextFieldDiscreteFilenamePattern = new javax.swing.JTextField();
        jLabelSampleDiscreteFilename = new javax.swing.JLabel();
        jTextFieldSampleDiscreteFilename = new javax.swing.JTextField();
        jButtonSetDefaultDiscretePattern = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextAreaErrors = new javax.swing.JTextArea();

        // Fixed preferred size for the form; the GroupLayout below lets the text columns stretch
        // beyond it.
        setPreferredSize(new java.awt.Dimension(850, 319));

        jCheckBoxSaveAggregateTIN.setText("Save aggregate TIN");
        // Ticking or clearing the aggregate checkbox reruns updateControls to re-enable controls
        // and revalidate.
        jCheckBoxSaveAggregateTIN.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSaveAggregateToggled(evt);
            }
        });

        jLabeAggregatelFilenamePattern.setText("Aggregate TIN file pattern:");

        jLabelSampleAggregateFilename.setText("Aggregate TIN sample filename:");

        // Sample fields are read-only; their text is set only by the two sample builders.
        jTextFieldSampleAggregateFilename.setEditable(false);
        jTextFieldSampleAggregateFilename.setToolTipText("This shows a sample of the filename that would be created for the given file pattern.");

        jButtonSetDefaultAggregatePattern.setText("Default pattern");
        jButtonSetDefaultAggregatePattern.setToolTipText("Press this to set the fileanme pattern back to default");
        // Restores the default aggregate pattern and rebuilds its sample.
        jButtonSetDefaultAggregatePattern.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetAggregatePattern(evt);
            }
        });

        jCheckBoxSaveDiscreteTINs.setText("Apply edit changes to base TINs");
        jCheckBoxSaveDiscreteTINs.setToolTipText("Edited image was created from an aggregation of other images");
        // Toggling the base TIN checkbox also goes through updateControls.
        jCheckBoxSaveDiscreteTINs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSaveDiscreteToggled(evt);
            }
        });

        jLabeDiscretelFilenamePattern.setText("Base TIN file pattern:");

        jLabelSampleDiscreteFilename.setText("Base TIN sample filename:");

        jTextFieldSampleDiscreteFilename.setEditable(false);
        jTextFieldSampleDiscreteFilename.setToolTipText("This shows a sample of the filename that would be created for the given file pattern.");

        jButtonSetDefaultDiscretePattern.setText("Default pattern");
        jButtonSetDefaultDiscretePattern.setToolTipText("Press this to set the fileanme pattern back to default");
        jButtonSetDefaultDiscretePattern.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                resetDiscretePattern(evt);
            }
        });

        jTextAreaErrors.setEditable(false);
        // Minimum height keeps the warnings area usable when the panel is shrunk.
        jTextAreaErrors.setMinimumSize(new java.awt.Dimension(4, 94));
        jScrollPane1.setViewportView(jTextAreaErrors);

        // Horizontally: a label column, a stretching column of pattern and sample fields, and a
        // column of reset buttons, with the error area spanning the full width.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabeAggregatelFilenamePattern, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabeDiscretelFilenamePattern, javax.swing.GroupLayout.PREFERRED_SIZE, 155, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelSampleDiscreteFilename, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabelSampleAggregateFilename)
                        .addGap(5, 5, 5)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jTextFieldSampleDiscreteFilename, javax.swing.GroupLayout.DEFAULT_SIZE, 513, Short.MAX_VALUE)
                    .addComponent(jTextFieldDiscreteFilenamePattern)
                    .addComponent(jTextFieldSampleAggregateFilename)
                    .addComponent(jTextFieldAggregateFilenamePattern))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonSetDefaultAggregatePattern, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jButtonSetDefaultDiscretePattern, javax.swing.GroupLayout.Alignment.TRAILING)))
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBoxSaveAggregateTIN)
                    .addComponent(jCheckBoxSaveDiscreteTINs))
                .addGap(0, 0, Short.MAX_VALUE))
        );
        // Vertically: aggregate checkbox, pattern row and sample row, then the same three for base
        // TINs, then the error area at a fixed 105 height.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jCheckBoxSaveAggregateTIN)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldAggregateFilenamePattern, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabeAggregatelFilenamePattern)
                    .addComponent(jButtonSetDefaultAggregatePattern))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelSampleAggregateFilename)
                    .addComponent(jTextFieldSampleAggregateFilename, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addComponent(jCheckBoxSaveDiscreteTINs)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldDiscreteFilenamePattern, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabeDiscretelFilenamePattern)
                    .addComponent(jButtonSetDefaultDiscretePattern))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelSampleDiscreteFilename)
                    .addComponent(jTextFieldSampleDiscreteFilename, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 105, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Checkbox action handler; all enable and validation logic lives in updateControls.
     */
    final void onSaveAggregateToggled(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onSaveAggregateToggled
        updateControls();
    }//GEN-LAST:event_onSaveAggregateToggled

    final void onSaveDiscreteToggled(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_onSaveDiscreteToggled
        updateControls();
    }//GEN-LAST:event_onSaveDiscreteToggled

    /**
     * Uses the same default pattern as the aggregate reset, built from the temporary-directory,
     * duration and end-time tokens listed in the tooltip.
     */
    final void resetDiscretePattern(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_resetDiscretePattern
        jTextFieldDiscreteFilenamePattern.setText("%t%%durfmt1%_%e:yyyyMMMdd_HHmm%.tin");
        // The explicit rebuild ensures the sample matches the new pattern even if the document
        // listeners were never attached.
        buildDiscreteSampleName();
    }//GEN-LAST:event_resetDiscretePattern

    final void resetAggregatePattern(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_resetAggregatePattern
        jTextFieldAggregateFilenamePattern.setText("%t%%durfmt1%_%e:yyyyMMMdd_HHmm%.tin");
        buildAggregateSampleName();
    }//GEN-LAST:event_resetAggregatePattern
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.ButtonGroup buttonGroup3;
    private javax.swing.ButtonGroup buttonGroup4;
    private javax.swing.JButton jButtonSetDefaultAggregatePattern;
    private javax.swing.JButton jButtonSetDefaultDiscretePattern;
    /**
     * The checkboxes and pattern fields are public, so code outside this class can read or set
     * them; a setText on a pattern field still triggers the sample rebuild through the listeners.
     */
    public javax.swing.JCheckBox jCheckBoxSaveAggregateTIN;
    public javax.swing.JCheckBox jCheckBoxSaveDiscreteTINs;
    public javax.swing.JLabel jLabeAggregatelFilenamePattern;
    public javax.swing.JLabel jLabeDiscretelFilenamePattern;
    private javax.swing.JLabel jLabelSampleAggregateFilename;
    private javax.swing.JLabel jLabelSampleDiscreteFilename;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextAreaErrors;
    public javax.swing.JTextField jTextFieldAggregateFilenamePattern;
    public javax.swing.JTextField jTextFieldDiscreteFilenamePattern;
    private javax.swing.JTextField jTextFieldSampleAggregateFilename;
    private javax.swing.JTextField jTextFieldSampleDiscreteFilename;
    // End of variables declaration//GEN-END:variables

}
