// Stand-in for hec.chart.SaveAsDialog of the outside HEC library (not served by any registry).
package hec.chart;

import java.io.File;
import java.io.IOException;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;

/**
 * Asks for a file and saves a chart to it as a PNG or JPEG image of the given size. The dialog
 * is shown as soon as it is made.
 */
public class SaveAsDialog
{
	public SaveAsDialog(JFreeChart chart, int height, int width)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Save Chart As");
		FileNameExtensionFilter png = new FileNameExtensionFilter("PNG image (*.png)", "png");
		FileNameExtensionFilter jpeg = new FileNameExtensionFilter("JPEG image (*.jpg)", "jpg", "jpeg");
		chooser.addChoosableFileFilter(png);
		chooser.addChoosableFileFilter(jpeg);
		chooser.setFileFilter(png);
		if (chooser.showSaveDialog(null) != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null)
		{
			return;
		}
		File file = chooser.getSelectedFile();
		String name = file.getName().toLowerCase();
		boolean isJpeg = name.endsWith(".jpg") || name.endsWith(".jpeg")
			|| (!name.endsWith(".png") && chooser.getFileFilter() == jpeg);
		if (!name.endsWith(".png") && !name.endsWith(".jpg") && !name.endsWith(".jpeg"))
		{
			file = new File(file.getPath() + (isJpeg ? ".jpg" : ".png"));
		}
		try
		{
			if (isJpeg)
			{
				ChartUtilities.saveChartAsJPEG(file, chart, width, height);
			}
			else
			{
				ChartUtilities.saveChartAsPNG(file, chart, width, height);
			}
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(null, "Unable to save " + file + ": " + e.getMessage(),
				"Save Chart As", JOptionPane.WARNING_MESSAGE);
		}
	}
}
