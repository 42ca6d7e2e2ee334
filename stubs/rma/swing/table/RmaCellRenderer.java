// Stand-in for rma.swing.table.RmaCellRenderer (outside widget library): draws a cell's value, numbers to the table's precision.
package rma.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import rma.swing.RmaJTable;
import rma.util.RMAConst;

public class RmaCellRenderer extends DefaultTableCellRenderer
{
	private boolean _showCommas;
	private String _missingString = "";
	private int _precision = -1;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		_precision = table instanceof RmaJTable ? ((RmaJTable) table).getPrecision() : -1;
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (table instanceof RmaJTable && !isSelected)
		{
			RmaJTable rmaTable = (RmaJTable) table;
			Color background = rmaTable.getCellBackground(row, column);
			Color foreground = rmaTable.getCellForeground(row, column);
			setBackground(background != null ? background : table.getBackground());
			setForeground(foreground != null ? foreground : table.getForeground());
			Font font = rmaTable.getCellFont(row, column);
			if (font != null)
			{
				setFont(font);
			}
		}
		return this;
	}

	/**
	 * Shows the value: numbers to the precision (with thousands separators when asked), an
	 * undefined number as the missing string.
	 */
	@Override
	public void setValue(Object value)
	{
		if (value instanceof Number && !(value instanceof Integer || value instanceof Long))
		{
			double number = ((Number) value).doubleValue();
			if (RMAConst.isUndefinedValue(number))
			{
				setText(_missingString);
				return;
			}
			setText(format(number));
			return;
		}
		if (value instanceof Number && _showCommas)
		{
			setText(format(((Number) value).doubleValue()));
			return;
		}
		setText(value == null ? _missingString : value.toString());
	}

	private String format(double number)
	{
		if (_precision < 0 && !_showCommas)
		{
			return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
		}
		DecimalFormat format = new DecimalFormat(_showCommas ? "#,##0" : "0", DecimalFormatSymbols.getInstance(Locale.US));
		format.setMinimumFractionDigits(Math.max(_precision, 0));
		format.setMaximumFractionDigits(_precision < 0 ? 10 : _precision);
		return format.format(number);
	}

	public void setShowCommas(boolean showCommas)
	{
		_showCommas = showCommas;
	}

	/**
	 * The text of an empty cell or an undefined number.
	 */
	public void setMissingString(String missing)
	{
		_missingString = missing == null ? "" : missing;
	}
}
