/*
 * Provides a status-line component with one cell for each mouse tracking choice. The constructor
 * builds a hidden sub-panel for every enum constant, holding a vertical separator and a
 * lowered-bevel label, and adds all of them in enum order to one outer panel. printElements shows
 * each cell whose choice has text and widens its label when the text needs more room. It hides and
 * blanks each cell whose choice has no text.
 */
package hec.metvue.nb.ui;

import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.prefs.IWorkstationManager.MouseTrackingChoice;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;

import org.openide.awt.StatusLineElementProvider;

public class StatusLineMouseTracker implements StatusLineElementProvider {

    private JPanel panel = new JPanel();
    /**
     * One cell per choice, plus the widest text width in pixels seen so far for each choice.
     */
    Map<IWorkstationManager.MouseTrackingChoice, JPanel> choicePanels = new EnumMap<>(IWorkstationManager.MouseTrackingChoice.class);
    Map<IWorkstationManager.MouseTrackingChoice, Integer> choiceWidths = new EnumMap<>(IWorkstationManager.MouseTrackingChoice.class);

    public StatusLineMouseTracker() {

        EnumSet<IWorkstationManager.MouseTrackingChoice> allChoices = EnumSet.<IWorkstationManager.MouseTrackingChoice>allOf(IWorkstationManager.MouseTrackingChoice.class);
        for (IWorkstationManager.MouseTrackingChoice choice : allChoices) {
            //the new JPanel allows separators between the choicePanels
            JPanel choicePanel = new JPanel(new BorderLayout());
            // The separator is child 0 and the label is child 1. printElements uses index 1 to
            // reach the label.
            choicePanel.add(new JSeparator(SwingConstants.VERTICAL));
            JLabel mousePositionLabel = new JLabel();
            mousePositionLabel.setBorder(new BevelBorder(BevelBorder.LOWERED));
            choicePanel.add(mousePositionLabel);
            // Each cell starts hidden until its choice first receives text.
            choicePanel.setVisible(false);

            panel.add(choicePanel);
            choicePanels.put(choice, choicePanel);
        }
    }

    public void printElements(HashMap<IWorkstationManager.MouseTrackingChoice, String> texts) {
        EnumSet<MouseTrackingChoice> allChoices = EnumSet.<MouseTrackingChoice>allOf(IWorkstationManager.MouseTrackingChoice.class);
        for (MouseTrackingChoice choice : allChoices) {
            String text = texts.get(choice);

            JPanel choicePanel = choicePanels.get(choice);
            if (text != null) {
                if (!choicePanel.isVisible()) {
                    choicePanel.setVisible(true);
                }
                JLabel mousePositionLabel = (JLabel) choicePanel.getComponents()[1];
                mousePositionLabel.setText(text);
                // The width needed is the text's pixel width plus the border's left and right
                // insets. For example, 80-pixel text with insets of 2 and 2 gives 84.
                int newWidth = mousePositionLabel.getFontMetrics(mousePositionLabel.getFont()).stringWidth(text) + mousePositionLabel.getBorder().getBorderInsets(mousePositionLabel).left + mousePositionLabel.getBorder().getBorderInsets(mousePositionLabel).right;

                boolean update = false;
                // The stored width only grows. A shorter text keeps the earlier, larger minimum
                // and preferred width, so the cell keeps its size as values change.
                if (!choiceWidths.containsKey(choice)) {
                    choiceWidths.put(choice, newWidth);
                    update = true;
                } else {
                    if (choiceWidths.get(choice) < newWidth) {
                        choiceWidths.put(choice, newWidth);
                        update = true;
                    }
                }
                if (update) {
                    // Only the width is replaced; the current minimum and preferred heights are
                    // kept.
                    Dimension currentDim = mousePositionLabel.getMinimumSize();
                    currentDim.width = newWidth;
                    mousePositionLabel.setMinimumSize(currentDim);
                    currentDim = mousePositionLabel.getPreferredSize();
                    currentDim.width = newWidth;
                    mousePositionLabel.setPreferredSize(currentDim);
                }
            } else {
                // A choice missing from the map hides its cell. Its stored width and label sizes
                // remain, so the cell comes back at its widest size.
                if (choicePanel.isVisible()) {
                    choicePanel.setVisible(false);
                }
                //reset text to empty string 
                ((JLabel) choicePanel.getComponents()[1]).setText("");
            }
        }
    }

    @Override
    public Component getStatusLineElement() {
        // The same panel instance is returned on every call.
        return panel;
    }
}
