// Stand-in for rma.swing.table.RmaCellEditor (outside widget library): a table cell editor around any of the library's fields.
package rma.swing.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractButton;
import javax.swing.AbstractCellEditor;
import javax.swing.InputVerifier;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import hec.data.ParamDouble;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJDescriptionField;
import rma.swing.RmaJIntegerField;
import rma.util.RMAConst;

public class RmaCellEditor extends AbstractCellEditor implements TableCellEditor
{
	protected JComponent editorComponent;
	protected EditorDelegate delegate;
	protected int clickCountToStart = 1;

	private double _scale = 1;

	/**
	 * For subclasses that set editorComponent and delegate themselves.
	 */
	protected RmaCellEditor()
	{
	}

	public RmaCellEditor(JComponent component)
	{
		editorComponent = component;
		if (component instanceof JTextComponent)
		{
			clickCountToStart = 2;
		}
		delegate = new EditorDelegate();
		if (component instanceof JComboBox)
		{
			((JComboBox<?>) component).addActionListener(delegate);
		}
		else if (component instanceof AbstractButton)
		{
			((AbstractButton) component).addActionListener(delegate);
		}
		else if (component instanceof javax.swing.JTextField)
		{
			((javax.swing.JTextField) component).addActionListener(delegate);
		}
	}

	public Component getComponent()
	{
		return editorComponent;
	}

	public void setClickCountToStart(int count)
	{
		clickCountToStart = count;
	}

	/**
	 * The unit system (1 English, 2 SI) in which a number field editor shows parameter values.
	 */
	public void setUnitSystem(int unitSystem)
	{
		if (editorComponent instanceof RmaJDecimalField)
		{
			((RmaJDecimalField) editorComponent).setDisplayUnitsSystem(unitSystem);
		}
	}

	public void setDisplayUnitSystem(int unitSystem)
	{
		setUnitSystem(unitSystem);
	}

	/**
	 * Numbers of the parameter are edited multiplied by the scale and stored divided by it.
	 */
	public void setDisplayScaleFactor(int paramId, double scale)
	{
		_scale = scale == 0 ? 1 : scale;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		delegate.setValue(value);
		return editorComponent;
	}

	@Override
	public Object getCellEditorValue()
	{
		return delegate.getCellEditorValue();
	}

	@Override
	public boolean isCellEditable(EventObject e)
	{
		return delegate.isCellEditable(e);
	}

	@Override
	public boolean shouldSelectCell(EventObject e)
	{
		return delegate.shouldSelectCell(e);
	}

	@Override
	public boolean stopCellEditing()
	{
		if (!delegate.stopCellEditing())
		{
			return false;
		}
		fireEditingStopped();
		return true;
	}

	@Override
	public void cancelCellEditing()
	{
		delegate.cancelCellEditing();
		fireEditingCanceled();
	}

	/**
	 * Moves values between the cell and the editor component.
	 */
	public class EditorDelegate implements ActionListener, ItemListener
	{
		protected Object value;
		private final RmaCellEditor _editor;

		public EditorDelegate()
		{
			_editor = RmaCellEditor.this;
		}

		public EditorDelegate(RmaCellEditor editor)
		{
			_editor = editor;
		}

		public void setValue(Object newValue)
		{
			value = newValue;
			if (editorComponent instanceof RmaJDecimalField)
			{
				RmaJDecimalField field = (RmaJDecimalField) editorComponent;
				if (newValue instanceof ParamDouble)
				{
					field.setValue((ParamDouble) newValue);
				}
				else
				{
					double number = toDouble(newValue);
					field.setValue(RMAConst.isUndefinedValue(number) ? number : number * _scale);
				}
			}
			else if (editorComponent instanceof RmaJIntegerField)
			{
				double number = toDouble(newValue);
				((RmaJIntegerField) editorComponent).setValue(
						RMAConst.isUndefinedValue(number) ? null : Integer.valueOf((int) Math.round(number)));
			}
			else if (editorComponent instanceof JTextComponent)
			{
				((JTextComponent) editorComponent).setText(newValue == null ? "" : newValue.toString());
			}
			else if (editorComponent instanceof RmaJDescriptionField)
			{
				((RmaJDescriptionField) editorComponent).setText(newValue == null ? "" : newValue.toString());
			}
			else if (editorComponent instanceof JComboBox)
			{
				((JComboBox<?>) editorComponent).setSelectedItem(newValue);
			}
			else if (editorComponent instanceof AbstractButton)
			{
				AbstractButton button = (AbstractButton) editorComponent;
				if (newValue instanceof Boolean)
				{
					button.setSelected((Boolean) newValue);
				}
				else
				{
					button.setText(newValue == null ? "" : newValue.toString());
				}
			}
		}

		public Object getCellEditorValue()
		{
			if (editorComponent instanceof RmaJDecimalField)
			{
				RmaJDecimalField field = (RmaJDecimalField) editorComponent;
				if (value instanceof ParamDouble)
				{
					return field.getParamValue();
				}
				double number = field.getValue();
				return RMAConst.isUndefinedValue(number) ? null : Double.valueOf(number / _scale);
			}
			if (editorComponent instanceof RmaJIntegerField)
			{
				int number = ((RmaJIntegerField) editorComponent).getValue();
				return RMAConst.isUndefinedValue(number) ? null : Integer.valueOf(number);
			}
			if (editorComponent instanceof JTextComponent)
			{
				return ((JTextComponent) editorComponent).getText();
			}
			if (editorComponent instanceof RmaJDescriptionField)
			{
				return ((RmaJDescriptionField) editorComponent).getText();
			}
			if (editorComponent instanceof JComboBox)
			{
				return ((JComboBox<?>) editorComponent).getSelectedItem();
			}
			if (editorComponent instanceof AbstractButton)
			{
				AbstractButton button = (AbstractButton) editorComponent;
				return value instanceof Boolean ? Boolean.valueOf(button.isSelected()) : button.getText();
			}
			return value;
		}

		public boolean isCellEditable(EventObject e)
		{
			if (e instanceof MouseEvent)
			{
				return ((MouseEvent) e).getClickCount() >= clickCountToStart;
			}
			return true;
		}

		public boolean shouldSelectCell(EventObject e)
		{
			return true;
		}

		/**
		 * False, with a beep, while the editor component's input verifier refuses its entry.
		 */
		public boolean stopCellEditing()
		{
			InputVerifier verifier = editorComponent.getInputVerifier();
			if (verifier != null && !verifier.verify(editorComponent))
			{
				UIManager.getLookAndFeel().provideErrorFeedback(editorComponent);
				return false;
			}
			return true;
		}

		public void cancelCellEditing()
		{
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			_editor.stopCellEditing();
		}

		@Override
		public void itemStateChanged(ItemEvent e)
		{
			_editor.stopCellEditing();
		}
	}

	private static double toDouble(Object value)
	{
		if (value instanceof Number)
		{
			return ((Number) value).doubleValue();
		}
		if (value == null || value.toString().trim().isEmpty())
		{
			return Double.NaN;
		}
		try
		{
			return Double.parseDouble(value.toString().trim().replace(",", ""));
		}
		catch (NumberFormatException e)
		{
			return Double.NaN;
		}
	}
}
