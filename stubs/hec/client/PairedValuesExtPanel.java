// Stand-in for hec.client.PairedValuesExtPanel of the outside desktop framework: a table of a
// PairedValuesExt (x and its curves), column units shown in the display unit system, with a
// pop-up plot of the curves.
package hec.client;

import hec.data.Parameter;
import hec.model.PairedValuesExt;
import hec.model.PairedValuesExtTableModel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import rma.swing.RmaJTable;

public class PairedValuesExtPanel extends JPanel
{
	private static final Color[] COLORS = {Color.BLUE, Color.RED, Color.GREEN.darker(), Color.MAGENTA, Color.ORANGE};

	private final String[] _columnNames;
	private final int[] _paramIds;
	private final boolean[] _editable;
	private final RmaJTable _table = new RmaJTable(this);
	private String[] _legendNames = new String[0];
	private String _plotTitle = "";

	/**
	 * @param columnNames the column headings; "%S" stands for the column's units
	 * @param unitLabels the columns' axis labels, "%S" likewise
	 * @param paramIds the columns' parameters (hec.data.Parameter ids)
	 * @param editable whether the curves may be edited
	 */
	public PairedValuesExtPanel(String[] columnNames, String[] unitLabels, int[] paramIds, boolean editable)
	{
		super(new GridBagLayout());
		_columnNames = columnNames;
		_paramIds = paramIds;
		_editable = new boolean[columnNames.length];
		java.util.Arrays.fill(_editable, editable);
		add(_table.getScrollPane(), new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		JPopupMenu popup = new JPopupMenu();
		JMenuItem plot = new JMenuItem("Plot...");
		plot.addActionListener(e -> showPlot());
		popup.add(plot);
		_table.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent e)
			{
				if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
					popup.show(_table, e.getX(), e.getY());
			}
		});
	}

	private String[] headings()
	{
		int unitSystem = ClientApp.frame() == null ? 1 : ClientApp.frame().getDisplayUnitSystem();
		String[] names = new String[_columnNames.length];
		for (int i = 0; i < names.length; i++)
			names[i] = _columnNames[i].replace("%S", Parameter.getUnitsStringForSystem(_paramIds[i], unitSystem));
		return names;
	}

	public void fillForm(PairedValuesExt pv)
	{
		_table.setModel(new PairedValuesExtTableModel(headings(), pv, _editable));
	}

	public RmaJTable getTable()
	{
		return _table;
	}

	public void setPopupPlotLegendNames(String[] names)
	{
		_legendNames = names;
	}

	public void setPopupPlotTitle(String title)
	{
		_plotTitle = title;
	}

	/** Plots each curve column against the first column. */
	private void showPlot()
	{
		JDialog dlg = new JDialog(SwingUtilities.getWindowAncestor(this), _plotTitle);
		dlg.getContentPane().add(new JPanel()
		{
			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				plot((Graphics2D) g, getWidth(), getHeight());
			}
		});
		dlg.setSize(new Dimension(600, 400));
		dlg.setLocationRelativeTo(this);
		dlg.setVisible(true);
	}

	private void plot(Graphics2D g, int w, int h)
	{
		int rows = _table.getRowCount();
		int cols = _table.getColumnCount();
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		double[][] v = new double[rows][cols];
		for (int r = 0; r < rows; r++)
		{
			for (int c = 0; c < cols; c++)
			{
				Object o = _table.getValueAt(r, c);
				v[r][c] = o instanceof Number ? ((Number) o).doubleValue() : Double.NaN;
				if (Double.isNaN(v[r][c]))
					continue;
				if (c == 0)
				{
					minX = Math.min(minX, v[r][c]);
					maxX = Math.max(maxX, v[r][c]);
				}
				else
				{
					minY = Math.min(minY, v[r][c]);
					maxY = Math.max(maxY, v[r][c]);
				}
			}
		}
		if (minX >= maxX || minY > maxY)
			return;
		if (minY == maxY)
			maxY = minY + 1;
		int m = 40;
		g.drawRect(m, m / 2, w - 2 * m, h - 2 * m);
		g.setStroke(new BasicStroke(2f));
		for (int c = 1; c < cols; c++)
		{
			g.setColor(COLORS[(c - 1) % COLORS.length]);
			if (c - 1 < _legendNames.length)
				g.drawString(_legendNames[c - 1], m + 10, m / 2 + 15 * c);
			for (int r = 1; r < rows; r++)
			{
				if (Double.isNaN(v[r - 1][c]) || Double.isNaN(v[r][c]) || Double.isNaN(v[r - 1][0]) || Double.isNaN(v[r][0]))
					continue;
				g.drawLine(x(v[r - 1][0], minX, maxX, w, m), y(v[r - 1][c], minY, maxY, h, m),
						x(v[r][0], minX, maxX, w, m), y(v[r][c], minY, maxY, h, m));
			}
		}
	}

	private static int x(double v, double min, double max, int w, int m)
	{
		return m + (int) ((v - min) / (max - min) * (w - 2 * m));
	}

	private static int y(double v, double min, double max, int h, int m)
	{
		return h - 3 * m / 2 - (int) ((v - min) / (max - min) * (h - 2 * m));
	}
}
