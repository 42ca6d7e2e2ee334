/*
 * Turns mouse presses, drags and releases on a MapPanel into a rotate, translate or scale edit of
 * its TIN. A left press in one of those mouse modes starts an image edit around the rotation
 * center point. Drags redraw the edited image with a live label. The release applies rotation,
 * scaling and translation to the TIN through its TinEditor and ends the edit. A further press
 * during an edit switches the editor tool until that press is released. The two boolean fields
 * carry this state between events, and all other input falls through to the base adapter.
 */
package hec.metvue.nb.ui;

import hec.metvue.gui.imageeditors.IImageEditor;
import hec.metvue.gui.imageeditors.ImageEditor;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.nb.actions.ICursorAction;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.geometry.TinGeometry;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings.ImageRotationCenterpointChoice;
import hec.metvue.util.interfaces.prefs.IWorkstationManager;
import hec.metvue.util.interfaces.prefs.IWorkstationManager.MouseModeChoice;
import hec.metvue.util.logging.MetVueLogger;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.primitives.XYPoint;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.logging.Level;

import javax.swing.AbstractAction;

/*
 * Mouse adapter that supports rotating, translating and scaling the TIN shown in a MapPanel.
 */
public class MapPanelTinEditAdapter extends MapPanelMouseAdapterBase {
	/**
	 * True from the press that starts an edit until the release that applies it.
	 */
	private boolean editActive = false;
	/**
	 * Set by a press that switches tools during an active edit, so the matching release switches
	 * back instead of ending the edit.
	 */
	private boolean modeToggled = false;

	Font labelFont = new Font("SansSerif", Font.BOLD, 16);
	
	public MapPanelTinEditAdapter() {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (!(e.getComponent() instanceof MapPanel)) return;
		MapPanel mp = (MapPanel)e.getComponent();

		// Background painting and any zoom in progress are stopped first so they do not draw over
		// the edit.
		mp.stopBackgroundPaint();
		killZoom(mp);

		// Re-read on each press, so a mode change made elsewhere takes effect on the next click.
		_mouseMode = WorkstationManager.getWorkstationManager().getMouseMode();

		if (e.getButton() == MouseEvent.BUTTON1)
		{
			if (_mouseMode == IWorkstationManager.MouseModeChoice.Rotate || 
					_mouseMode == IWorkstationManager.MouseModeChoice.Translate || 
					_mouseMode == IWorkstationManager.MouseModeChoice.Scale)
			{
				// Without a TIN there is nothing to edit, and the press only updates the cursor.
				if (mp.getTinGrid() != null) {
					if (!editActive) {
						editActive = true;
						modeToggled = false;
						// Redraw stays off until the release turns it back on in a finally block.
						mp.allowRedraw(false);
						((ImageEditor) mp.getImageEditor()).setCurrentMode(IImageEditor.ImageEditMode.getEditMode());

						// start edit on image
						IXYPoint ref = mp.computeRotationCenterPointScreenCoord(mp.getMapPanelSettings().getRotationCenterpointChoice());

						// The rotation center is rounded to whole pixels for the editor. Only if
						// beginEdit succeeds is the background merged and the first edited frame
						// drawn straight onto the panel graphics.
						if (mp.getImageEditor().beginEdit(new Point((int)Math.round(ref.getX()), (int)Math.round(ref.getY())))) {
							mp.getBackgroundPainter().forceImageMerge();
							Graphics myG = mp.getGraphics();
							mp.getBackgroundPainter().quickPaint(myG, mp);
							myG.drawImage(mp.getImageEditor().getImage(e.getPoint()), 0, 0, null);
							myG.dispose();
						}
					}
					else {
						// change tools (translate vs. rotate vs. scale)
				    	modeToggled = true;
				    	((ImageEditor) mp.getImageEditor()).toggleMode();
					}
				}
				checkCursor(e);
			} else {
				super.mousePressed(e);
			}
		}
		else if (e.getButton() == MouseEvent.BUTTON3)
		{
			// The right button switches tools only during an edit; otherwise it gets the base
			// behavior.
			if (editActive) {
		    	modeToggled = true;
		    	((ImageEditor) mp.getImageEditor()).toggleMode();
			} else {
				super.mousePressed(e);
			}
		}
		else
		{
			super.mousePressed(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (!(e.getComponent() instanceof MapPanel)) return;
		MapPanel mp = (MapPanel)e.getComponent();

		// This is the release of a tool-switching press, so the tool goes back to what it was and
		// the edit stays open.
		if (modeToggled) {
			// ignore this tool switch
			modeToggled = false;
			((ImageEditor) mp.getImageEditor()).toggleMode();
			_mouseMode = IWorkstationManager.MouseModeChoice.Unknown;
		}
		else if (editActive) {
			editActive = false;
			modeToggled = false;
			
			// Stays false if processing throws, which forces the full redraw below.
			boolean napChanged = false;
			try {
				napChanged = processImageEdit(mp, (ImageEditor) mp.getImageEditor());
			} catch (Exception ex) {
				// Failures are only logged at FINEST; the finally block still ends the edit and
				// turns redraw back on.
				MetVueLogger.log(MapPanelTinEditAdapter.class.getName(), mp.getMapPanelSettings().getDescriptiveName(), Level.FINEST, ex.getMessage(), ex);
			}
			finally {
				mp.getImageEditor().endEdit();

				mp.allowRedraw(true);
			}

			// When the TIN was not changed, the map is invalidated and repainted here so the panel
			// is redrawn from its current state.
			if (!napChanged) {
				mp.invalidateMap();
    			
    			mp.repaint();
			}
			_mouseMode = IWorkstationManager.MouseModeChoice.Unknown;
		}
		else {
			super.mouseReleased(e);
		}
		
		checkCursor(e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (!(e.getComponent() instanceof MapPanel)) return;
		MapPanel mp = (MapPanel)e.getComponent();

		// Each drag renders the editor image for the current point onto the panel graphics, then
		// adds a label for the current tool.
		if (editActive) {
			ImageEditor editor = (ImageEditor) mp.getImageEditor();
			BufferedImage img = editor.getImage(e.getPoint());
			Graphics myG = mp.getGraphics();
			myG.drawImage(img, 0, 0, null);
			if (editor.getCurrentMode() == IImageEditor.ImageEditMode.rotate) {
				// The negation applies before %, and a negative result is lifted by 360. For
				// example, a rotation of 30.4 rounds to 30, becomes -30, and is shown as 330
				// degrees.
				long degrees = -1 * Math.round(editor.getRotationInDegrees()) % 360;
				while (degrees < 0) {
					degrees += 360;
				}
				while (degrees > 360) {
					degrees -= 360;
				}
				myG.setFont(labelFont);
				myG.drawString("Rotating " + degrees + " degrees", e.getX() + 20, e.getY() + 8);
			}
			else if (editor.getCurrentMode() == IImageEditor.ImageEditMode.translate) {
				java.awt.geom.Point2D delta = editor.getTranslationInMapUnits(mp.getMapScale(), true);
				double sum = Math.sqrt(delta.getX() * delta.getX() + delta.getY() * delta.getY());
				// Smaller distances get more decimals. A delta of 12.5 has log10 about 1.1,
				// truncated to 1, giving 3 digits. A delta of 0.05 has log10 about -1.3, truncated
				// toward zero to -1, giving 5 digits. Zero uses 3. The doubled percent signs
				// survive the first format, so 3 digits yields "dX: %.3f  dY: %.3f   delta: %.3f
				// %s".
				int decimalDigits = (sum == 0.0) ? 3 : Math.max(0, 4 - (int)Math.log10(sum));
				String digitFormat = String.format("dX: %%.%df  dY: %%.%df   delta: %%.%df %%s", decimalDigits, decimalDigits, decimalDigits);
				
				// The units come from the panel's coordinate converter.
				String label = String.format(digitFormat, delta.getX(), delta.getY(), sum, mp.getCoordinateConverter().getUnits());
				myG.setFont(labelFont);
				myG.drawString(label, e.getX() + 20, e.getY() + 8);
			}
			else if (editor.getCurrentMode() == IImageEditor.ImageEditMode.scale) {
				double scaleFactor = editor.getScalingFactorX();
				// Uses the same digit rule as the translate label, applied only to the X scale
				// factor. For example, 1.25 gives 4 digits and 150 gives 2.
				int decimalDigits = scaleFactor == 0.0 ? 3 : Math.max(0, 4 - (int)Math.log10(scaleFactor));
				String digitFormat = String.format("scale: %%.%df", decimalDigits);
				
				String label = String.format(digitFormat, scaleFactor);
				myG.setFont(labelFont);
				myG.drawString(label, e.getX() + 20, e.getY() + 8);
			}
			myG.dispose();
		}
		
		// let the base adapter handle the drag, keeping the current mouse mode
		MouseModeChoice backup = _mouseMode;
		super.mouseDragged(e);
		_mouseMode = backup;
	}
    
	@Override
	protected void checkCursor(MouseEvent e) {
		if (!(e.getComponent() instanceof MapPanel)) return;
		MapPanel mp = (MapPanel)e.getComponent();

		AbstractAction action = null;
		
		// While a tool-switching press is held, the cursor shows the other of rotate and
		// translate; a toggled scale mode falls through to the plain scale cursor.
		if (modeToggled && _mouseMode == MouseModeChoice.Translate)
		{
			action = hec.metvue.nb.actions.RotateTinAction.getInstance();
		}
		else if (modeToggled && _mouseMode == MouseModeChoice.Rotate)
		{
			action = hec.metvue.nb.actions.TranslateTinAction.getInstance();
		}
		else if (_mouseMode == MouseModeChoice.Rotate)
		{
			action = hec.metvue.nb.actions.RotateTinAction.getInstance();
		}
		else if (_mouseMode == MouseModeChoice.Scale)
		{
			action = hec.metvue.nb.actions.ScaleTinAction.getInstance();
		}
		else if (_mouseMode == MouseModeChoice.Translate)
		{
			action = hec.metvue.nb.actions.TranslateTinAction.getInstance();
		}

		// Falls back to the base cursor when no TIN mode applies or the action supplies no cursor.
		if (action == null || !(action instanceof ICursorAction)) {
			super.checkCursor(e);
		}
		else {
			Cursor c = ((ICursorAction)action).getIconCursor();
		
			// Compared by reference, so setCursor runs only when the cursor object differs.
			if (c != mp.getCursor()){
				mp.setCursor(c);
			}
		}
	}
	
	/*
	 * Process changes made in the editor.  If necessary, adjust the tin.
	 */
	private boolean processImageEdit(MapPanel mp, ImageEditor editor) {
		boolean NapChanged = false;
		if (editor == null) {
			// There was nothing to do.
			return NapChanged;
		}

		// Before we start doing stuff to the TIN...
	    mp.stopWorkerThreads();
	    
		// Worker threads are stopped above before the TIN is touched.
		TinEditor tinEditor = mp.getTinEditor();
		// Rotation, scaling and translation are applied in that order. Each call sits to the left
		// of ||, so every one runs even if an earlier one changed the TIN, and the result is true
		// if any of them did.
		boolean modified = editor.rotateActualTin(tinEditor, mp.getMapScale(), mp.getCoordinateConverter());

		modified = editor.scaleActualTin(tinEditor, mp.getMapScale(), mp.getCoordinateConverter()) || modified; 

    	NapChanged = editor.translateActualTin(tinEditor, mp.getMapScale(), mp.getCoordinateConverter(), mp.getMapPanelSettings().getRotationCenterpointChoice()) ||  modified;
		    		
		return NapChanged;
	}
	
	/*
	 * Computes the latlon coordinate of the "rotation center point"
	 */
	public static ILatLonPoint computeRotationCenterPointLLCoord(ImageRotationCenterpointChoice rotationCenterpointChoice, MapPanel mp) {
		// A null choice, or a TIN-based choice with no TIN loaded, gives null.
		if (null != rotationCenterpointChoice) {
			switch (rotationCenterpointChoice) {
			case UserDefined:
				return mp.getMapPanelSettings().getUserDefinedRotationCenterpoint();
			case MapPanelCenter:
				// Takes the center of the master paint buffer in pixels using integer division, so
				// a width of 801 gives 400. The map scale turns it into easting and northing,
				// which are then converted to lat/lon.
				java.awt.Point mpCenter = new java.awt.Point(mp.getBackgroundPainter().getMasterPaintBuffer().getWidth() / 2,
						mp.getBackgroundPainter().getMasterPaintBuffer().getHeight() / 2);
				return new XYPoint(
						mp.getMapScale().x2e(mpCenter.x), mp.getMapScale().y2n(mpCenter.y)
						).getLatLon(mp.getCoordinateConverter());
			case GeometricTinCenter:
				if (mp.getTinGrid() != null) {
					// The second argument is false here and true for WeightedTinCenter; otherwise
					// the two cases are identical.
					IXYPoint tinCenterOfMass = TinGeometry.getTinCenterOfMass(mp.getTinGrid(),
							false, new Geographic());
					return new LatLonPoint(tinCenterOfMass.getX(), tinCenterOfMass.getY());
				}
				break;
			case WeightedTinCenter:
				if (mp.getTinGrid() != null) {
					IXYPoint tinCenterOfMass = TinGeometry.getTinCenterOfMass(mp.getTinGrid(),
							true, new Geographic());
					return new LatLonPoint(tinCenterOfMass.getX(), tinCenterOfMass.getY());
				}
				break;
			default:
				break;
			}
		}
		return null;
	}
	
	/*
	 * Computes the screen coordinate of the "rotation center point"
	 */
	public static IXYPoint computeRotationCenterPointScreenCoord(ImageRotationCenterpointChoice rotationCenterpointChoice, MapPanel mp) {
		// Returns pixel coordinates on the panel, or null for a null choice or for a TIN-based
		// choice without a TIN.
		if (null != rotationCenterpointChoice) {
			switch (rotationCenterpointChoice) {
				case UserDefined:
					// A user-defined point with NaN latitude or longitude gives a NaN screen point
					// rather than null.
					if (!Double.isNaN(mp.getMapPanelSettings().getUserDefinedRotationCenterpoint().getLon()) && 
						!Double.isNaN(mp.getMapPanelSettings().getUserDefinedRotationCenterpoint().getLat())) {
						// Lat/lon goes to map coordinates through the converter, then to pixels
						// through the map scale, overwriting the same point object.
						IXYPoint ref = mp.getCoordinateConverter().LLToXY(mp.getMapPanelSettings().getUserDefinedRotationCenterpoint().getLon(),
								mp.getMapPanelSettings().getUserDefinedRotationCenterpoint().getLat());
	
						ref.setXY(mp.getMapScale().e2x(ref.getX()), mp.getMapScale().n2y(ref.getY()));
							
						return ref;
					}
					else {
						return new XYPoint(Double.NaN, Double.NaN);
					}
				case MapPanelCenter:
					// Uses the same integer-division buffer center as the lat/lon version,
					// returned without conversion.
					java.awt.Point mpCenter = new java.awt.Point(mp.getBackgroundPainter().getMasterPaintBuffer().getWidth() / 2,
							mp.getBackgroundPainter().getMasterPaintBuffer().getHeight() / 2);
					return new XYPoint(
							mpCenter.x, mpCenter.y
							);
				case GeometricTinCenter:
					if (mp.getTinGrid() != null) {
						IXYPoint tinCenterOfMass = TinGeometry.getTinCenterOfMass(mp.getTinGrid(),
								false, new Geographic());
	
						// The center's X is passed in the longitude position and its Y as
						// latitude, matching the argument order used for the user-defined point.
						IXYPoint ref = mp.getCoordinateConverter().LLToXY(tinCenterOfMass.getX(), tinCenterOfMass.getY());
						ref.setXY(mp.getMapScale().e2x(ref.getX()), mp.getMapScale().n2y(ref.getY()));
						
						return ref;
					}
					break;
				case WeightedTinCenter:
					if (mp.getTinGrid() != null) {
						IXYPoint tinCenterOfMass = TinGeometry.getTinCenterOfMass(mp.getTinGrid(),
								true, new Geographic());
	
						IXYPoint ref = mp.getCoordinateConverter().LLToXY(tinCenterOfMass.getX(), tinCenterOfMass.getY());
						ref.setXY(mp.getMapScale().e2x(ref.getX()), mp.getMapScale().n2y(ref.getY()));
						
						return ref;
					}
					break;
				default:
						break;
			}
		}
		return null;
	}
}
