/*
 * Collects an edit action and a constant for TIN Z values. The plain constructor starts on Add
 * with an empty constant. The single-point constructor switches to Set and fills in the point's
 * current Z. OK checks that the constant parses as a number before disposing, and the caller then
 * reads getExitOption, getEditAction and getConstant.
 */
package hec.metvue.gui.dialogs.tineditors;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Asks how to change TIN Z values: add a constant, multiply by it or set them to it.
 */
public class ModifyZValuesDialog extends JDialog
{
	/** The change made with the constant. */
	public enum EditAction { Add, Multiply, Set }

	private final JRadioButton jRadioButtonAdd = new JRadioButton("Add constant");
	private final JRadioButton jRadioButtonMultiply = new JRadioButton("Multiply by constant");
	private final JRadioButton jRadioButtonSet = new JRadioButton("Set to constant");
	private final JTextField jTextFieldConstant = new JTextField(12);
	/**
	 * Starts as CANCEL_OPTION and only OK changes it, so closing the window reports a cancel.
	 */
	private int _exitOption = JOptionPane.CANCEL_OPTION;

	public ModifyZValuesDialog(Window parentWnd, boolean modal)
	{
		super(parentWnd, "Modify Z Values", modal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
		initComponents();
		jRadioButtonAdd.setSelected(true);
	}

	/**
	 * @param currentZ the Z of the single point edited; Set is selected with it as the constant
	 */
	public ModifyZValuesDialog(Window parentWnd, boolean modal, double currentZ)
	{
		this(parentWnd, modal);
		// The chained constructor has already selected Add; the ButtonGroup clears it when Set is
		// selected here.
		jRadioButtonSet.setSelected(true);
		// For example, a Z of 12 shows as "12.0".
		jTextFieldConstant.setText(Double.toString(currentZ));
	}

	private void initComponents()
	{
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		ButtonGroup group = new ButtonGroup();
		// One column with as many rows as needed: the three choices, then the constant row.
		JPanel choices = new JPanel(new GridLayout(0, 1));
		for (JRadioButton button : new JRadioButton[] {jRadioButtonAdd, jRadioButtonMultiply, jRadioButtonSet})
		{
			group.add(button);
			choices.add(button);
		}
		JPanel constant = new JPanel(new FlowLayout(FlowLayout.LEFT));
		constant.add(new javax.swing.JLabel("Constant:"));
		constant.add(jTextFieldConstant);
		choices.add(constant);

		JButton jButtonOK = new JButton("OK");
		jButtonOK.addActionListener(evt -> {
			// An empty or non-numeric constant keeps the dialog open, with the exit option still
			// CANCEL_OPTION.
			if (Double.isNaN(getConstant())) {
				JOptionPane.showMessageDialog(this, "Enter a number for the constant.");
				return;
			}
			_exitOption = JOptionPane.OK_OPTION;
			dispose();
		});
		JButton jButtonCancel = new JButton("Cancel");
		jButtonCancel.addActionListener(evt -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(jButtonOK);
		buttons.add(jButtonCancel);

		getContentPane().add(choices, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(jButtonOK);
		pack();
	}

	/**
	 * @return the constant entered, or NaN when it is not a number
	 */
	public double getConstant()
	{
		try
		{
			// Surrounding blanks are ignored, e.g. " 2.5 " gives 2.5. The text NaN also parses, to
			// NaN, and OK refuses it like any other non-number.
			return Double.parseDouble(jTextFieldConstant.getText().trim());
		}
		catch (NumberFormatException e)
		{
			return Double.NaN;
		}
	}

	public EditAction getEditAction()
	{
		// Add is the fallback, returned whenever neither Multiply nor Set is selected.
		if (jRadioButtonMultiply.isSelected())
			return EditAction.Multiply;
		return jRadioButtonSet.isSelected() ? EditAction.Set : EditAction.Add;
	}

	/**
	 * @return JOptionPane.OK_OPTION if the OK button was pressed, otherwise JOptionPane.CANCEL_OPTION
	 */
	public int getExitOption()
	{
		return _exitOption;
	}
}
