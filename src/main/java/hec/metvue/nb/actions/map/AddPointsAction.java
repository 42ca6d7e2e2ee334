/*
 * Inserts one or more points into the map panel's TIN through its TinEditor, then refreshes the
 * map. A single point built with interpolation turned on gets special handling. Its Z is first
 * filled in from the triangle that contains it. A modal dialog then lets the user edit its tag,
 * position and value, and cancelling leaves the TIN unchanged. Any exception is logged at SEVERE
 * level rather than thrown to the caller.
 */
package hec.metvue.nb.actions.map;

import hec.metvue.gui.dialogs.helpers.AddTinPointDialog;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.primitives.Triangle;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

public class AddPointsAction implements ActionListener
{
	MapPanel mapPanel;
	ArrayList<ITINPoint> points;
	boolean interpolateZ = false;

	/**
	 * Only this constructor can turn on interpolation and the edit dialog, and then only for its
	 * one point.
	 */
	public AddPointsAction(MapPanel mp, ITINPoint point, boolean interpZ)
	{
		mapPanel = mp;
		points = new ArrayList<ITINPoint>();
		points.add(point);
		interpolateZ = interpZ;
	}

	/**
	 * Leaves interpolateZ false, so these points are added as they are. The list is stored as
	 * passed, not copied.
	 */
	public AddPointsAction(MapPanel mp, ArrayList<ITINPoint> pointsAdded)
	{
		mapPanel = mp;
		points = pointsAdded;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		try
		{
			// Get the TIN editor
			TinEditor editor = mapPanel.getTinEditor();
			if (editor != null)
			{
				// Get the coordinate converter
				ICoordinateConversion converter = mapPanel.getCoordinateConverter();

				// A single point that came from the list constructor skips this block and is added
				// without asking the user.
				if (points.size() == 1 && interpolateZ == true)
				{
					int[] triangleIndexes = editor.getTinGrid().getTriangleIndexesForPoints(points, null);
					// Z is reset to 0 first, so the dialog shows 0 when no valid triangle index
					// comes back, whether negative or past the end of the triangle list.
					points.get(0).setZ(0.);
					if (triangleIndexes[0] >= 0)
					{
						if (triangleIndexes[0] < editor.getTinGrid().getTriangles().size())
						{
							Triangle tri = (Triangle) editor.getTinGrid().getTriangles().get(triangleIndexes[0]);
							// The containing triangle interpolates Z at the point's XY position,
							// so the dialog opens with a value that already fits the surface.
							points.get(0).setZ(tri.calculateZValue(editor.getTinGrid(), points.get(0).getXY(converter), converter));
						}
					}

					// Ask user for ID and Z. Only valid for one point
					IXYPoint xyPoint = points.get(0).getXY(converter);

	                Window desktopWin = SwingUtilities.windowForComponent(TopComponent.getRegistry().getActivated());
					AddTinPointDialog dialog = new AddTinPointDialog(desktopWin, true, null, xyPoint.getX(), xyPoint.getY(), points.get(0).getZ());
	                dialog.setLocationRelativeTo(desktopWin);
					dialog.setVisible(true);

					// Any exit option other than 0 counts as a cancel. It returns before the add
					// and before the map is invalidated and repainted.
					if (dialog.getExitOption() != 0)
					{
						// user cancelled
						return;
					}

					// change the point ID and value
					points.get(0).setTag(dialog.getTinPointPanel().getGageName());

					// The X and Y typed by the user are converted back to lat/lon and written into
					// the point itself. This needs the point to also be an ILatLonPoint; if it
					// isn't, the cast throws and the catch below logs the error.
					converter.XYToLL(dialog.getTinPointPanel().getXCoord(), dialog.getTinPointPanel().getYCoord(),
							(ILatLonPoint) points.get(0));
					points.get(0).setZ(dialog.getTinPointPanel().getMeasurement());
				}

				// Add the TIN point to the TIN.
				editor.addPoints(points, converter);

				// Basin polygons are rebuilt only when an editor exists, but the map is
				// invalidated and repainted either way.
				mapPanel.invalidateBasinPolygons();
			}
			mapPanel.invalidateMap();
			mapPanel.repaint();
		}
		catch (Exception ex)
		{
			MetVueLogger.log(AddPointsAction.class.getName(), mapPanel.getMapPanelSettings().getDescriptiveName(),
					Level.SEVERE, "Error adding point to TIN.", ex);
		}
	}
}
