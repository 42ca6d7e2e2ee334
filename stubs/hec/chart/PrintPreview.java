// Stand-in for hec.chart.PrintPreview of the outside HEC library (not served by any registry).
package hec.chart;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A window showing how a component will print, with buttons to print it or close. The window is
 * shown as soon as it is made.
 */
public class PrintPreview extends JFrame implements Printable
{
	private final Component _component;

	public PrintPreview(Component component)
	{
		super("Print Preview");
		_component = component;
		int width = Math.max(1, component.getWidth());
		int height = Math.max(1, component.getHeight());
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, width, height);
		component.printAll(g);
		g.dispose();
		JButton print = new JButton("Print");
		print.addActionListener(e -> print());
		JButton close = new JButton("Close");
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(print);
		buttons.add(close);
		getContentPane().add(new JScrollPane(new JLabel(new ImageIcon(image))), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	private void print()
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		if (job.printDialog())
		{
			try
			{
				job.print();
			}
			catch (PrinterException e)
			{
				JOptionPane.showMessageDialog(this, "Unable to print: " + e.getMessage(), "Print",
					JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	/**
	 * Prints the component on one page, scaled down to fit the printable area.
	 */
	@Override
	public int print(Graphics graphics, PageFormat format, int page)
	{
		if (page > 0)
		{
			return NO_SUCH_PAGE;
		}
		Graphics2D g = (Graphics2D) graphics;
		g.translate(format.getImageableX(), format.getImageableY());
		double scale = Math.min(1.0, Math.min(format.getImageableWidth() / Math.max(1, _component.getWidth()),
			format.getImageableHeight() / Math.max(1, _component.getHeight())));
		g.scale(scale, scale);
		_component.printAll(g);
		return PAGE_EXISTS;
	}
}
