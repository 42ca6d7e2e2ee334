/*
 * Edits the parameters of a projection in a modal form. setCoordinateInfo builds one labelled
 * field per parameter, taking the current values from the object. okAction parses every field and
 * builds a new object from them, which getCoordinateInfo then returns. wasCanceled stays true
 * unless OK succeeded.
 */
package hec.map.transform;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the parameters of a custom Albers or polar stereographic projection. Other systems are
 * shown without fields.
 */
public class CoordinateTransformDialog extends JDialog
{
	CoordinateInfo _ci;
	/**
	 * Starts true, so closing by Cancel or by the window frame reports cancelled; only a
	 * successful okAction clears it.
	 */
	boolean _canceled = true;
	JPanel _fieldPanel = new JPanel(new GridLayout(0,2,5,5));
	/**
	 * Empty for systems without parameters, so okAction parses nothing and keeps _ci.
	 */
	JTextField[] _fields = new JTextField[0];

	public CoordinateTransformDialog(Dialog owner,boolean modal,int type)
	{
		super(owner,"Coordinate System",modal);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		JButton cancel = new JButton("Cancel");
		ok.addActionListener(e -> okAction());
		cancel.addActionListener(e -> setVisible(false));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(_fieldPanel,BorderLayout.CENTER);
		getContentPane().add(buttons,BorderLayout.SOUTH);
	}

	public void setCoordinateInfo(CoordinateInfo ci)
	{
		_ci = ci;
		// Clears the fields of any earlier system before building the new ones.
		_fieldPanel.removeAll();
		if (ci instanceof PolarStereographicCoordinateInfo)
		{
			PolarStereographicCoordinateInfo ps = (PolarStereographicCoordinateInfo)ci;
			// The label order must match the constructor's argument order in okAction, v[0] to
			// v[6].
			addFields(new String[] {"Latitude","Longitude","Standard Latitude","Standard Longitude","X Length","Y Length","True North Rotation"},
				new double[] {ps.getLatitude(),ps.getLongitude(),ps.getSlatitude(),ps.getSlongitude(),ps.xLength,ps.yLength,ps.TrueNorthRotation});
		}
		else if (ci instanceof AlbersCoordinateInfo)
		{
			AlbersCoordinateInfo albers = (AlbersCoordinateInfo)ci;
			addFields(new String[] {"Upper Left Latitude","Upper Left Longitude","True North Rotation"},
				new double[] {albers.getUpperLeftLatitude(),albers.getUpperLeftLongitude(),albers.TrueNorthRotation});
		}
		else
		{
			// Other systems get a single label showing their type, or None for null.
			_fields = new JTextField[0];
			_fieldPanel.add(new JLabel(ci == null ? "None" : ci.getType()));
		}
		// Resizes the dialog to the new set of fields.
		pack();
	}

	void addFields(String[] labels,double[] values)
	{
		_fields = new JTextField[labels.length];
		for (int i = 0; i < labels.length; i++)
		{
			_fields[i] = new JTextField(Double.toString(values[i]),12);
			_fieldPanel.add(new JLabel(labels[i]));
			_fieldPanel.add(_fields[i]);
		}
	}

	void okAction()
	{
		try
		{
			double[] v = new double[_fields.length];
			for (int i = 0; i < v.length; i++)
				v[i] = Double.parseDouble(_fields[i].getText().trim());
			// The result is a new object from the parameter constructor, so its getType is Polar
			// Stereographic or Albers and the object passed in is left unchanged.
			if (_ci instanceof PolarStereographicCoordinateInfo)
				_ci = new PolarStereographicCoordinateInfo(v[0],v[1],v[2],v[3],v[4],v[5],v[6]);
			else if (_ci instanceof AlbersCoordinateInfo)
				_ci = new AlbersCoordinateInfo(v[0],v[1],v[2]);
		}
		catch (NumberFormatException e)
		{
			// A bad number shows a message and returns, leaving the dialog open and _canceled
			// unchanged.
			javax.swing.JOptionPane.showMessageDialog(this,"Not a number: " + e.getMessage());
			return;
		}
		_canceled = false;
		setVisible(false);
	}

	public boolean wasCanceled()
	{
		return _canceled;
	}

	public CoordinateInfo getCoordinateInfo()
	{
		return _ci;
	}
}
