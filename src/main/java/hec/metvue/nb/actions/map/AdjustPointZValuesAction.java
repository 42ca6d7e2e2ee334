/*
 * Lets the user add a constant to, multiply by, or set the Z values of chosen TIN points, or of
 * the whole TIN when the index list is null. actionPerformed stops an empty list with a message
 * and otherwise calls the static adjustZValues. That method opens a modal ModifyZValuesDialog,
 * reads the chosen action and constant, and applies them through the panel's TinEditor. Afterwards
 * the map is invalidated and repainted. Failures are logged and also shown to the user.
 */
package hec.metvue.nb.actions.map;

import hec.metvue.gui.dialogs.tineditors.ModifyZValuesDialog;
import hec.metvue.gui.dialogs.tineditors.ModifyZValuesDialog.EditAction;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.logging.MetVueLogger;

import java.awt.MouseInfo;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

import rma.swing.WindowUtilities;

public class AdjustPointZValuesAction implements ActionListener
{
	MapPanel mapPanel;
	List<Integer> selectedIndexes = null;

	/**
	 * Leaves selectedIndexes null, which adjustZValues treats as a request to change every point
	 * in the TIN.
	 */
	public AdjustPointZValuesAction(MapPanel mp)
	{
		mapPanel = mp;
	}

	public AdjustPointZValuesAction(MapPanel mp, int indexOfOnePoint)
	{
		mapPanel = mp;
		selectedIndexes = new ArrayList<Integer>();
		selectedIndexes.add(indexOfOnePoint);
	}

	public AdjustPointZValuesAction(MapPanel mp, List<Integer> indexesOfPointsToAdjust)
	{
		mapPanel = mp;
		selectedIndexes = indexesOfPointsToAdjust;
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		Window desktopWin = SwingUtilities.windowForComponent(TopComponent.getRegistry().getActivated());

		// A null list passes through to the whole-TIN path; only an empty list stops here.
		if (selectedIndexes != null && selectedIndexes.isEmpty())
		{
			// there are no points to change
			JOptionPane.showMessageDialog(desktopWin, "No points defined.");
			return;
		}

		// call static function to adjust z values.
		adjustZValues(mapPanel, selectedIndexes);
	}

	/**
	 * Lets the user modify the z values of the given points, or of the whole TIN when no list is given.
	 */
	public static void adjustZValues(final MapPanel panel, List<Integer> selectedIndexes2)
	{
		Window desktopWin = SwingUtilities.windowForComponent(TopComponent.getRegistry().getActivated());

		ModifyZValuesDialog dialog = null;

		// With exactly one index, the dialog opens showing that point's current Z. The index goes
		// straight into the TIN point list, so it must be in range.
		if (selectedIndexes2 != null && selectedIndexes2.size() == 1)
		{
			// Get the z value for this point and pass it to the dialog
			double val = ((ITINPoint) panel.getTinGrid().getTinPoints().get(selectedIndexes2.get(0))).getZ();
			dialog = new ModifyZValuesDialog(SwingUtilities.windowForComponent(panel), true, val);
		}
		else
		{
			// single point wasn't selected so use one without a starting value
			dialog = new ModifyZValuesDialog(SwingUtilities.windowForComponent(panel), true);
		}

		// The dialog opens at the current mouse pointer position rather than centred on a window.
		dialog.setLocation(MouseInfo.getPointerInfo().getLocation());
		WindowUtilities.toFront(dialog);
		dialog.setVisible(true);

		// Any exit other than OK leaves the TIN and the map untouched.
		if (dialog.getExitOption() != JOptionPane.OK_OPTION)
			return;

		try
		{
			// Modify the TIN
			double constant = dialog.getConstant();

			// Nothing to apply for a NaN constant
			if (Double.isNaN(constant))
				return;

			TinEditor editor = panel.getTinEditor();

			if (editor != null)
			{
				// Add shifts each Z by the constant; for example, a constant of 2.5 turns a Z of
				// 10 into 12.5.
				if (dialog.getEditAction() == EditAction.Add)
				{
					if (selectedIndexes2 != null)
					{
						editor.addConstantZValueToPoints(constant, selectedIndexes2);
					}
					else
					{
						editor.addConstantZValueToTin(constant);
					}

					// Basin polygons are invalidated only inside a matched branch. If the dialog
					// returns none of the three actions, nothing changes, but the map is still
					// repainted.
					panel.invalidateBasinPolygons();
				}
				else if (dialog.getEditAction() == EditAction.Multiply)
				{
					if (selectedIndexes2 != null)
					{
						// Multiply scales each Z; for example, a constant of 2 turns 10 into 20,
						// and a constant of 0 makes every Z zero.
						editor.scalePointsZValues(constant, selectedIndexes2);
					}
					else
					{
						editor.scaleTinZValues(constant);
					}
					panel.invalidateBasinPolygons();
				}
				else if (dialog.getEditAction() == EditAction.Set)
				{
					if (selectedIndexes2 != null)
					{
						// Set on the selected points goes through the editor together with the
						// panel's coordinate converter.
						editor.setPointsZValues(constant, selectedIndexes2, panel.getCoordinateConverter());
					}
					else
					{
						// A whole-TIN set is done in two steps: scale every Z to 0, then add the
						// constant. For example, a Z of 7 becomes 0 and then 4 when the constant
						// is 4.
						editor.scaleTinZValues(0.0);
						editor.addConstantZValueToTin(constant);
					}
					panel.invalidateBasinPolygons();
				}
			}

			panel.invalidateMap();
			panel.repaint();
		}
		catch (Exception ex)
		{
			// The error is logged with the panel's name, and its message is also shown in a
			// dialog.
			MetVueLogger.log(AdjustPointZValuesAction.class.getName(), panel.getMapPanelSettings().getDescriptiveName(),
					Level.SEVERE, "Error while applying changes to measurement values.", ex);
			JOptionPane.showMessageDialog(desktopWin, "Error while applying changes to measurement values. Error is: "
					+ ex.getMessage());
		}
	}
}
