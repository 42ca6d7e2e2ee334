/*
 * Edits the map panel's user-defined rotation centre point, either as longitude/latitude or as map
 * panel X/Y coordinates. The constructor fills the two text fields from the stored centre point;
 * when none is stored, it converts the given screen location through the map scale and coordinate
 * converter. The radio buttons rewrite the field text between the two forms, and a static flag
 * tracks which form the fields hold. The select button installs a one-shot toolkit mouse listener
 * that takes the next click on the map panel as the point. saveSettings parses the fields,
 * converts X/Y to lat/lon when needed, and stores the point with the UserDefined choice.
 */
package hec.metvue.gui.dialogs.helpers;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.IMapPanel;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings.ImageRotationCenterpointChoice;
import hec.metvue.util.primitives.LatLonPoint;
import hec.metvue.util.util.ErrorMessage;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class SetLocationPanel extends JPanel
{
	/**
	 * Supplies the map scale, coordinate converter and settings for every conversion and for the
	 * save.
	 */
	final IMapPanel _mapPanel;
	/**
	 * Holds the last map panel click in the panel's own pixel coordinates; it is reused for each
	 * selection.
	 */
	final Point _pointClicked = new Point();
	/**
	 * Point selection checks only whether this is non-null before converting a click.
	 */
	private final Point _screenLoc;

	/**
	 * Static, so it is shared by all instances: the form last shown carries over to the next panel
	 * built. It records what the text fields currently hold, and the convert methods read it to
	 * skip a conversion that is already done.
	 */
	static boolean _locationLatLon = true;

	/**
	 * Non-null only while a map click is awaited; the listener clears it when it fires.
	 */
	AWTEventListener _mouseCaptureListener = null;

	/**
	 * Builds the widgets only: no field text, no radio selection, and no map panel.
	 */
	public SetLocationPanel() {
		_mapPanel = null;
		_screenLoc = new Point();
		initComponents();
	}

	public SetLocationPanel(IMapPanel mapPanel, Point screenLoc) {
		_mapPanel = mapPanel;
		_screenLoc = screenLoc;
		
		// A stored user-defined point wins. Otherwise the screen point is mapped to
		// easting/northing with x2e/y2n and then to lat/lon.
		ILatLonPoint rotationCenterpoint = _mapPanel.getMapPanelSettings().getUserDefinedRotationCenterpoint(); 
		if (rotationCenterpoint == null) {
			double x = _mapPanel.getMapScale().x2e(_screenLoc.x);
			double y = _mapPanel.getMapScale().y2n(_screenLoc.y);
			rotationCenterpoint = _mapPanel.getCoordinateConverter().XYToLL(x,y);
		}
				
		initComponents();

		// "#.0000" turns -97.123456 into "-97.1235" and 0.5 into ".5000"; "#,###.00" turns
		// 1234567.891 into "1,234,567.89".
		if (_locationLatLon) {
			jRadioButtonLatLon.setSelected(true);
			DecimalFormat form = new DecimalFormat("#.0000");
			jTextFieldXCoord.setText(form.format(rotationCenterpoint.getLon()));
			jTextFieldYCoord.setText(form.format(rotationCenterpoint.getLat()));
		} else {
			jRadioButtonXY.setSelected(true);
			DecimalFormat form = new DecimalFormat("#,###.00");
			IXYPoint xyPoint = rotationCenterpoint.getXY(_mapPanel.getCoordinateConverter());
			jTextFieldXCoord.setText(form.format(xyPoint.getX()));
			jTextFieldYCoord.setText(form.format(xyPoint.getY()));
		}
		// Must follow the radio selection above, since updateLabels reads it.
		updateLabels();
	}
	
	private void updateLabels() {
		if (jRadioButtonLatLon.isSelected()) {
			jLabelXCoord.setText("Longitude:");
			jLabelYCoord.setText("Latitude");
		} else {
			jLabelXCoord.setText("X Coordinate:");
			jLabelYCoord.setText("Y Coordinate");
		}
	}
	
	/**
	 * Parses with the default-locale NumberFormat, so the grouping commas written by "#,###.00"
	 * are accepted, and trailing non-numeric text is ignored. Empty or non-numeric text throws,
	 * which becomes NaN; callers test for that NaN.
	 */
	public double getXCoord() {
		try {
			Number value = NumberFormat.getNumberInstance().parse(jTextFieldXCoord.getText());
			return value.doubleValue();
		} catch (Exception ex) {
			return Double.NaN;
		}
	}
	
	public double getYCoord() {
		try {
			Number value = NumberFormat.getNumberInstance().parse(jTextFieldYCoord.getText());
			return value.doubleValue();
		} catch (Exception ex) {
			return Double.NaN;
		}
	}

    /**
     * The button group makes the two radio buttons mutually exclusive. Each radio button and the
     * select button is wired to its handler below.
     */
    private void initComponents() {
        buttonGroupCoordType = new ButtonGroup();
        jLabelXCoord = new JLabel();
        jLabelYCoord = new JLabel();
        jTextFieldXCoord = new JTextField();
        jTextFieldYCoord = new JTextField();
        jRadioButtonLatLon = new JRadioButton();
        jRadioButtonXY = new JRadioButton();
        jLabel1 = new JLabel();
        jButtonSelectRotationPoint = new JButton();

        jLabelXCoord.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelXCoord.setText("X Coordinate:");

        jLabelYCoord.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelYCoord.setText("Y Coordinate:");

        buttonGroupCoordType.add(jRadioButtonLatLon);
        jRadioButtonLatLon.setText("Lat/Lon");
        jRadioButtonLatLon.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                convertToLatLon(evt);
            }
        });

        buttonGroupCoordType.add(jRadioButtonXY);
        jRadioButtonXY.setText("Map Panel Coordiantes");
        jRadioButtonXY.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                convertToXY(evt);
            }
        });

        jLabel1.setText("Define in coordinates:");

        jButtonSelectRotationPoint.setText("Select Rotation Point...");
        jButtonSelectRotationPoint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                startPointSelection(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(18, 18, 18)
                        .addComponent(jRadioButtonLatLon)
                        .addGap(18, 18, 18)
                        .addComponent(jRadioButtonXY, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabelYCoord, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabelXCoord, GroupLayout.DEFAULT_SIZE, 110, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jTextFieldXCoord)
                            .addComponent(jTextFieldYCoord))))
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jButtonSelectRotationPoint)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jRadioButtonLatLon)
                    .addComponent(jRadioButtonXY)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelXCoord)
                    .addComponent(jTextFieldXCoord, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldYCoord, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelYCoord))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonSelectRotationPoint)
                .addContainerGap())
        );
    }

	/**
	 * Returns early when the fields already hold lat/lon. If either field fails to parse, the text
	 * and the flag are left unchanged.
	 */
	final void convertToLatLon(ActionEvent event) {
		if (_locationLatLon) {
			return;
		}
		double x = getXCoord();
		double y = getYCoord();
		if (!Double.isNaN(x) && !Double.isNaN(y)) {
			ILatLonPoint rotationCenterpoint = _mapPanel.getCoordinateConverter().XYToLL(x,y);
			DecimalFormat form = new DecimalFormat("#.0000");
			jTextFieldXCoord.setText(form.format(rotationCenterpoint.getLon()));
			jTextFieldYCoord.setText(form.format(rotationCenterpoint.getLat()));
			_locationLatLon = true;
			updateLabels();
		}		
	}
	
	/**
	 * Mirror of convertToLatLon: the X field (longitude) and the Y field (latitude) go to LLToXY
	 * in that order.
	 */
	final void convertToXY(ActionEvent event) {
		if (!_locationLatLon) {
			return;
		}
		double x = getXCoord();
		double y = getYCoord();
		if (!Double.isNaN(x) && !Double.isNaN(y)) {
			IXYPoint rotationCenterpoint = _mapPanel.getCoordinateConverter().LLToXY(x,y);
			DecimalFormat form = new DecimalFormat("#,###.00");
			jTextFieldXCoord.setText(form.format(rotationCenterpoint.getX()));
			jTextFieldYCoord.setText(form.format(rotationCenterpoint.getY()));	
			_locationLatLon = false;
			updateLabels();
		}	
	}
	
	/**
	 * The listener is registered on the default Toolkit, so it sees mouse events from every
	 * component in the application and filters them itself.
	 */
	final void startPointSelection(ActionEvent event) {
		// MOUSE_EVENT_MASK covers press, release, click, enter and exit; only a click on the
		// map panel itself is taken as the chosen point.
		long mask = AWTEvent.MOUSE_EVENT_MASK;
		_mouseCaptureListener = new AWTEventListener() {
			public void eventDispatched(AWTEvent awtEvent) {
				assert awtEvent instanceof MouseEvent;
				MouseEvent mouseEvent = (MouseEvent) awtEvent;
				// Presses, releases, enter and exit events, and clicks on other components, are
				// ignored without removing the listener.
				if (mouseEvent.getID() != MouseEvent.MOUSE_CLICKED || mouseEvent.getComponent() != _mapPanel) {
					return;
				}
				_pointClicked.setLocation(mouseEvent.getPoint());
				Point2D source = _screenLoc;
				if (source != null) {
					// The click pixel becomes easting/northing through the same map scale calls
					// the constructor uses.
					double x = _mapPanel.getMapScale().x2e(_pointClicked.x);
					double y = _mapPanel.getMapScale().y2n(_pointClicked.y);
					// The conversion and the field updates are queued with invokeLater, so they
					// run after the current mouse event has finished dispatching.
					SwingUtilities.invokeLater( new Runnable() {
						public void run()
						{
							ILatLonPoint point = _mapPanel.getCoordinateConverter().XYToLL(x,y);
							DecimalFormat form = new DecimalFormat("#.0000");
							jTextFieldXCoord.setText(form.format(point.getLon()));
							jTextFieldYCoord.setText(form.format(point.getLat()));
							// setSelected does not fire the radio button's action listener, so
							// convertToLatLon is not run and the flag is set here directly.
							jRadioButtonLatLon.setSelected(true);
							_locationLatLon = true;
							updateLabels();
						}
					});
				}
				// One-shot: the listener removes itself after the first map panel click, whether or
				// not a point was set.
				Toolkit.getDefaultToolkit().removeAWTEventListener(_mouseCaptureListener);
				_mouseCaptureListener = null;
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(_mouseCaptureListener, mask);
	}
	
	/**
	 * Each unparsable field adds one SEVERE error, named after the form the XY radio implies, and
	 * the method returns false without touching the settings. Otherwise a LatLonPoint is built
	 * from the X and Y values; in XY mode it is replaced by XYToLL, which receives that point as
	 * its third argument. The point is stored before the choice is switched to UserDefined.
	 */
	public boolean saveSettings (List<ErrorMessage> errors) {
		double x = getXCoord();
		double y = getYCoord();
		if (Double.isNaN(x) || Double.isNaN(y)) {
			if (Double.isNaN(x)) {
				errors.add(new ErrorMessage(Level.SEVERE, (jRadioButtonXY.isSelected() ? "X coordinate" : "Longitude") + " could not be parsed"));
			}
			if (Double.isNaN(y)) {
				errors.add(new ErrorMessage(Level.SEVERE, (jRadioButtonXY.isSelected() ? "Y coordinate" : "Latitude") + " could not be parsed"));
			}
			return false;
		}
		ILatLonPoint point = new LatLonPoint(x,y);
		if (jRadioButtonXY.isSelected()) {
			point = _mapPanel.getCoordinateConverter().XYToLL(x,y,point);
		}
		_mapPanel.getMapPanelSettings().setUserDefinedRotationCenterpoint(point);
		_mapPanel.getMapPanelSettings().setRotationCenterpointChoice(ImageRotationCenterpointChoice.UserDefined);
		return true;
	}

    /**
     * The text fields are package-visible; the other widgets are private and created only in
     * initComponents.
     */
    private ButtonGroup buttonGroupCoordType;
	private javax.swing.JButton jButtonSelectRotationPoint;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabelXCoord;
	private javax.swing.JLabel jLabelYCoord;
	private javax.swing.JRadioButton jRadioButtonLatLon;
	private javax.swing.JRadioButton jRadioButtonXY;
	JTextField jTextFieldXCoord;
	JTextField jTextFieldYCoord;
	// End of variables declaration                   
}
