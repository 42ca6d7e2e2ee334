/*
 * Two exclusive radio buttons in a titled, vertically stacked panel stand for a
 * PaletteLevelExceedanceRule. Callers set the rule to show and read the chosen one back.
 */
package hec.metvue.gui.dialogs.scaleeditors;

import hec.metvue.util.interfaces.scale.IScaleDefinition.PaletteLevelExceedanceRule;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Chooses whether a palette level colours the values above its scale value or those below it.
 */
public class PaletteBindingChoicePanel extends javax.swing.JPanel {

    private final JRadioButton jRadioButtonAbove = new JRadioButton("Palette level applies to values above its scale value");
    private final JRadioButton jRadioButtonBelow = new JRadioButton("Palette level applies to values below its scale value");

    public PaletteBindingChoicePanel() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(javax.swing.BorderFactory.createTitledBorder("Palette Linking"));
        ButtonGroup group = new ButtonGroup();
        group.add(jRadioButtonAbove);
        group.add(jRadioButtonBelow);
        // Above is the starting choice, so a fresh panel reports LevelAboveValue.
        jRadioButtonAbove.setSelected(true);
        add(jRadioButtonAbove);
        add(jRadioButtonBelow);
    }

    public PaletteLevelExceedanceRule getScaleBindingChoice() {
        // Any state in which Below is not selected reads as LevelAboveValue.
        return jRadioButtonBelow.isSelected() ? PaletteLevelExceedanceRule.LevelBelowValue : PaletteLevelExceedanceRule.LevelAboveValue;
    }

    public void setScaleBindingChoice(PaletteLevelExceedanceRule rule) {
        // Any rule other than LevelBelowValue, null included, ends with Above selected.
        jRadioButtonBelow.setSelected(rule == PaletteLevelExceedanceRule.LevelBelowValue);
        jRadioButtonAbove.setSelected(rule != PaletteLevelExceedanceRule.LevelBelowValue);
    }
}
