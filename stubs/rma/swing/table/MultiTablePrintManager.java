// Stand-in for rma.swing.table.MultiTablePrintManager (outside widget library): prints several tables one after the other, with title, header, footer and page texts.
package rma.swing.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class MultiTablePrintManager implements Printable
{
	private static final int GAP = 6;

	private final JTable[] _tables;
	private final TablePrintProperties _properties = new TablePrintProperties();
	/** For each page: the table printed on it and that table's page index. */
	private List<int[]> _pages;
	private Printable[] _printables;

	public MultiTablePrintManager(JTable[] tables)
	{
		_tables = tables.clone();
	}

	/**
	 * The texts and fonts printed around the tables; changes apply to the next print.
	 */
	public TablePrintProperties getPrintProperties()
	{
		return _properties;
	}

	public void printTables()
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		if (!job.printDialog())
		{
			return;
		}
		try
		{
			_pages = null;
			job.print();
		}
		catch (PrinterException e)
		{
			JOptionPane.showMessageDialog(owner(), "Printing failed: " + e.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Shows the printed pages in a dialog, with a button that prints them.
	 */
	public void printPreview()
	{
		PageFormat format = PrinterJob.getPrinterJob().defaultPage();
		_pages = null;
		List<ImageIcon> images = new ArrayList<>();
		try
		{
			for (int page = 0;; page++)
			{
				BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
				Graphics2D g = image.createGraphics();
				g.setColor(Color.WHITE);
				g.fillRect(0, 0, image.getWidth(), image.getHeight());
				g.setColor(Color.BLACK);
				int result = print(g, format, page);
				g.dispose();
				if (result == NO_SUCH_PAGE)
				{
					break;
				}
				images.add(new ImageIcon(image));
			}
		}
		catch (PrinterException e)
		{
			JOptionPane.showMessageDialog(owner(), "Preview failed: " + e.getMessage(), "Print Preview", JOptionPane.ERROR_MESSAGE);
			return;
		}
		JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(owner()), "Print Preview");
		JLabel pageLabel = new JLabel();
		int[] current = {0};
		JButton previous = new JButton("Previous");
		JButton next = new JButton("Next");
		JButton print = new JButton("Print...");
		Runnable show = () -> {
			pageLabel.setIcon(images.isEmpty() ? null : images.get(current[0]));
			previous.setEnabled(current[0] > 0);
			next.setEnabled(current[0] < images.size() - 1);
			dialog.setTitle("Print Preview - page " + (current[0] + 1) + " of " + images.size());
		};
		previous.addActionListener(e -> {
			current[0]--;
			show.run();
		});
		next.addActionListener(e -> {
			current[0]++;
			show.run();
		});
		print.addActionListener(e -> {
			dialog.dispose();
			printTables();
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(previous);
		buttons.add(next);
		buttons.add(print);
		dialog.getContentPane().add(new JScrollPane(pageLabel), BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		show.run();
		dialog.setSize(new Dimension((int) format.getWidth() + 60, Math.min((int) format.getHeight() + 100, 800)));
		dialog.setLocationRelativeTo(owner());
		dialog.setVisible(true);
	}

	private Component owner()
	{
		return _tables.length > 0 ? _tables[0] : null;
	}

	/**
	 * Each table starts on a new page; the title and header texts come before the first table
	 * and the footer text after the last.
	 */
	@Override
	public int print(Graphics graphics, PageFormat format, int pageIndex) throws PrinterException
	{
		if (_pages == null)
		{
			_pages = layoutPages(format);
			_printables = new Printable[_tables.length];
		}
		if (pageIndex >= _pages.size())
		{
			return NO_SUCH_PAGE;
		}
		Graphics2D g = (Graphics2D) graphics;
		int[] page = _pages.get(pageIndex);
		boolean first = pageIndex == 0;
		double x = format.getImageableX();
		double width = format.getImageableWidth();
		double top = format.getImageableY();
		double bottom = top + format.getImageableHeight();
		if (!(first && _properties.y))
		{
			top = drawThree(g, _properties.l, _properties.n, _properties.m, x, top, width);
		}
		if (!(first && _properties.z))
		{
			bottom = drawThreeAtBottom(g, _properties.o, _properties.q, _properties.p, x, bottom, width);
		}
		if (first)
		{
			top = drawText(g, _properties.r, _properties.v, x, top, width);
			top = drawText(g, _properties.s, _properties.w, x, top, width);
		}
		if (page[0] == _tables.length - 1)
		{
			bottom -= textHeight(g, _properties.t, _properties.x);
			if (pageIndex == _pages.size() - 1)
			{
				drawText(g, _properties.t, _properties.x, x, bottom, width);
			}
		}
		if (_printables[page[0]] == null)
		{
			_printables[page[0]] = _tables[page[0]].getPrintable(JTable.PrintMode.FIT_WIDTH, null, null);
		}
		_printables[page[0]].print(g, area(format, x, top, width, bottom - top), page[1]);
		return PAGE_EXISTS;
	}

	/**
	 * Finds how many pages each table takes in the area its pages leave it, with the same
	 * heights print uses.
	 */
	private List<int[]> layoutPages(PageFormat format) throws PrinterException
	{
		List<int[]> pages = new ArrayList<>();
		BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		for (int t = 0; t < _tables.length; t++)
		{
			Printable table = _tables[t].getPrintable(JTable.PrintMode.FIT_WIDTH, null, null);
			for (int page = 0;; page++)
			{
				Graphics2D g = scratch.createGraphics();
				boolean first = pages.isEmpty();
				double height = format.getImageableHeight() - pageMargins(g, first)
						- (first ? textHeight(g, _properties.r, _properties.v) + textHeight(g, _properties.s, _properties.w) : 0)
						- (t == _tables.length - 1 ? textHeight(g, _properties.t, _properties.x) : 0);
				int result = table.print(g, area(format, format.getImageableX(), format.getImageableY(),
						format.getImageableWidth(), height), page);
				g.dispose();
				if (result == NO_SUCH_PAGE)
				{
					break;
				}
				pages.add(new int[] {t, page});
			}
		}
		return pages;
	}

	private double pageMargins(Graphics2D g, boolean first)
	{
		double height = 0;
		if (!(first && _properties.y))
		{
			height += threeHeight(g, _properties.l, _properties.n, _properties.m);
		}
		if (!(first && _properties.z))
		{
			height += threeHeight(g, _properties.o, _properties.q, _properties.p);
		}
		return height;
	}

	private static PageFormat area(PageFormat format, double x, double y, double width, double height)
	{
		PageFormat area = (PageFormat) format.clone();
		Paper paper = new Paper();
		if (area.getOrientation() == PageFormat.PORTRAIT)
		{
			paper.setSize(format.getWidth(), format.getHeight());
			paper.setImageableArea(x, y, width, Math.max(height, 1));
		}
		else
		{
			paper.setSize(format.getHeight(), format.getWidth());
			paper.setImageableArea(y, x, Math.max(height, 1), width);
		}
		area.setPaper(paper);
		return area;
	}

	private static String[] lines(String text)
	{
		return text == null || text.isEmpty() ? new String[0] : text.split("\n");
	}

	private static double textHeight(Graphics2D g, String text, Font font)
	{
		String[] lines = lines(text);
		if (lines.length == 0)
		{
			return 0;
		}
		FontMetrics metrics = g.getFontMetrics(font != null ? font : g.getFont());
		return lines.length * metrics.getHeight() + GAP;
	}

	private static double drawText(Graphics2D g, String text, Font font, double x, double y, double width)
	{
		String[] lines = lines(text);
		if (lines.length == 0)
		{
			return y;
		}
		Font old = g.getFont();
		if (font != null)
		{
			g.setFont(font);
		}
		FontMetrics metrics = g.getFontMetrics();
		for (String line : lines)
		{
			y += metrics.getHeight();
			g.drawString(line, (float) (x + (width - metrics.stringWidth(line)) / 2), (float) (y - metrics.getDescent()));
		}
		g.setFont(old);
		return y + GAP;
	}

	private static double threeHeight(Graphics2D g, String left, String centre, String right)
	{
		boolean any = lines(left).length > 0 || lines(centre).length > 0 || lines(right).length > 0;
		return any ? g.getFontMetrics().getHeight() + GAP : 0;
	}

	private static double drawThree(Graphics2D g, String left, String centre, String right, double x, double y, double width)
	{
		double height = threeHeight(g, left, centre, right);
		if (height == 0)
		{
			return y;
		}
		drawLine(g, left, centre, right, x, y + g.getFontMetrics().getAscent(), width);
		return y + height;
	}

	private static double drawThreeAtBottom(Graphics2D g, String left, String centre, String right, double x, double bottom, double width)
	{
		double height = threeHeight(g, left, centre, right);
		if (height == 0)
		{
			return bottom;
		}
		drawLine(g, left, centre, right, x, bottom - g.getFontMetrics().getDescent(), width);
		return bottom - height;
	}

	private static void drawLine(Graphics2D g, String left, String centre, String right, double x, double baseline, double width)
	{
		FontMetrics metrics = g.getFontMetrics();
		if (left != null)
		{
			g.drawString(left, (float) x, (float) baseline);
		}
		if (centre != null)
		{
			g.drawString(centre, (float) (x + (width - metrics.stringWidth(centre)) / 2), (float) baseline);
		}
		if (right != null)
		{
			g.drawString(right, (float) (x + width - metrics.stringWidth(right)), (float) baseline);
		}
	}
}
