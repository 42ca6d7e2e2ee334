/*
 * Adapts the shared pattern panel so that its name list offers the ten built-in distribution
 * patterns ahead of the user's stored patterns, and its table uses the outer panel's model with
 * the total row. When a built-in name is selected, getSelectedPattern returns null and deleting is
 * disabled. The table is loaded with the computed distribution, and SelectedPatternChanged is
 * fired. The outer panel handles that event by recording the name for the selected input interval
 * and redrawing the hyetograph. User pattern names fall through to the base class behaviour.
 */
package hec.metvue.gui.dialogs.qpf;

import hec.metvue.gui.dialogs.patterns.PatternPanel;
import hec.metvue.util.interfaces.pattern.IPatternDefinition;
import hec.metvue.util.interfaces.pattern.IPatternManager;
import hec.metvue.util.interfaces.pattern.ITemporalTransformationPattern;

import java.util.Collections;

import rma.swing.RmaJDecimalField;
import rma.swing.table.RmaCellEditor;

/**
 * Pattern panel listing the built in patterns ahead of the user defined ones.
 */
class MyPatternPanel extends PatternPanel
    {
        private IPatternDefinition _uniformDef = new hec.metvue.gui.prefs.pattern.PatternDefinition("Uniform", Collections.singletonList(1.0));
        final TemporalTransformationPanel outerPanel;

        public MyPatternPanel(TemporalTransformationPanel panel, IPatternManager container, String label, boolean useCumulativeValuesOnly)
        {
            super(container, label, useCumulativeValuesOnly, true);
            outerPanel = panel;
            configureTable();
        }

        private void configureTable()
        {
            // The outer panel's table model already exists, because it is a field initializer that
            // runs before the outer constructor builds this panel; column 1 holds the factors and
            // gets the select-all editor.
            setCustomTableModel(outerPanel._patternTableModel);
            final RmaJDecimalField editorComp = new SelectAllDecimalField();
            setCustomEditor(1, new RmaCellEditor(editorComp));
        }

        @Override
        public void createEmptyPattern(String p) throws Exception
        {
            // A new user pattern starts uniform with one entry per output step in the selected
            // input interval, e.g. a 6 hour input interval with 1 hour output gives six entries.
            final long intervalMs = ((IntervalChoice) outerPanel.jComboBoxTemporalDistributionInterval.getSelectedItem()).getMillis();
            final long outputMs = outerPanel._settings.getOutputTimeInterval();
            outerPanel._patternManager.addPattern(new hec.metvue.gui.prefs.pattern.PatternDefinition(p, ITemporalTransformationPattern
                    .getDefaultDistribution(ITemporalTransformationPattern.DefaultPattern.Uniform, (int) ((int) intervalMs / outputMs), false)));
        }

        @Override
        public String[] getPatternNames()
        {
            // The built-in names occupy indices 0 to 9 and the stored names follow, shifted by
            // ten, so the array size and the shift must change together with the number of
            // built-in entries.
            final String[] regularList = super.getPatternNames();
            final String[] newList = new String[regularList.length + 10];
            newList[0] = ITemporalTransformationPattern.DefaultPattern.Uniform.name();
            newList[1] = ITemporalTransformationPattern.DefaultPattern.Peaked_Start_1.name();
            newList[2] = ITemporalTransformationPattern.DefaultPattern.Peaked_Start_2.name();
            newList[3] = ITemporalTransformationPattern.DefaultPattern.Peaked_Center_1.name();
            newList[4] = ITemporalTransformationPattern.DefaultPattern.Peaked_Center_2.name();
            newList[5] = ITemporalTransformationPattern.DefaultPattern.Peaked_End_1.name();
            newList[6] = ITemporalTransformationPattern.DefaultPattern.Peaked_End_2.name();
            newList[7] = ITemporalTransformationPattern.DefaultPattern.Triangular.name();
            newList[8] = ITemporalTransformationPattern.DefaultPattern.Linear_Ascending.name();
            newList[9] = ITemporalTransformationPattern.DefaultPattern.Linear_Descending.name();
            for (int i = 0; i < regularList.length; i++)
            {
                newList[i + 10] = regularList[i];
            }
            return newList;
        }

        @Override
        public IPatternDefinition getSelectedPattern()
        {
            // returns null to signal that a built in pattern is selected
            String selPat = (String) jComboBoxPatternName.getSelectedItem();
            // Callers that use the result, such as getCurrentDistribution, check isBuiltInPattern
            // first and never reach the null.
            if (outerPanel.isBuiltInPattern())
            {
                return null;
            }
            else
            {
                return super.getSelectedPattern();
            }
        }

        @Override
        public void updateTableBasedOnComboBoxAction(boolean keepSelectedIndex, boolean userCancelledLastChange)
        {
            final String selectedItem = (String) jComboBoxPatternName.getSelectedItem();

            if (outerPanel.isBuiltInPattern())
            {
                // built in - no need to add default pattern
                setDeleteButtonEnabled(false);
                checkSaveCurrent(false);
                // The table shows the computed distribution of the built-in pattern;
                // MyPatternTableModel.isCellEditable refuses edits to it.
                outerPanel._patternTableModel.setPattern(outerPanel.getCurrentDistribution());
                // Handled by the outer panel's propertyChange once addListeners has attached it.
                firePropertyChange("SelectedPatternChanged", null, selectedItem);
            }
            else
            {
                setDeleteButtonEnabled(true);
                // The base class is told to keep the selected index unless the current set maps
                // the selected interval to Uniform.
                boolean keepIndex = !"Uniform".equals(outerPanel.getCurrentPattern()
                        .getPatternNameForInterval(outerPanel.getSelectedIntervalMillis()));
                super.updateTableBasedOnComboBoxAction(keepIndex, false);
            }
            // _parent is assigned last in the outer constructor, so table updates fired while
            // building do not mark the dialog modified.
            if (outerPanel._parent != null)
            {
                outerPanel._parent.setModified(true);
            }
        }

        public void refresh()
        {
            // Does nothing without a current set, a selected input interval, or a pattern name
            // stored for that interval.
            if ((outerPanel.getCurrentPattern() != null) && ((IntervalChoice) outerPanel.jComboBoxTemporalDistributionInterval.getSelectedItem() != null)
                && (outerPanel.getCurrentPattern().getPatternNameForInterval(((IntervalChoice) outerPanel.jComboBoxTemporalDistributionInterval.getSelectedItem()).getMillis()) != null))
            {
                String patternNameForInterval = outerPanel.getCurrentPattern()
                        .getPatternNameForInterval(((IntervalChoice) outerPanel.jComboBoxTemporalDistributionInterval.getSelectedItem()).getMillis());
                // Shows the pattern name that the current set stores for the selected input
                // interval.
                jComboBoxPatternName.setSelectedItem(patternNameForInterval);

            }
        }
    }
