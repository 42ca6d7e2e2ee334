/*
 * Opens a separate window that pairs a color chooser with a drop-down of the pie dataset's section
 * keys. Whenever the chooser's selected color changes, the chosen section is repainted in that
 * color. The plot is read from the tool's chart once, at construction. Picking another section
 * alone repaints nothing; only a color change does.
 */
package hec.dssgui.plugins.chart;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jfree.chart.plot.PiePlot;

class ColorChanger implements ChangeListener {
	
	JFrame frame;
	PiePlot plot;
	JColorChooser chooser;
	JComboBox sectionBox;
	final PieChartTool tool;
	
	ColorChanger(PieChartTool tool) {
		this.tool = tool;
		plot = (PiePlot)this.tool.jfchart.getPlot();
		frame = new JFrame();
		frame.setLayout(new FlowLayout());
		sectionBox = new JComboBox();
		
		List keys = tool.pieChart.getDataset().getKeys();
		int ktsize = keys.size();
		
		for (int i = 0; i < ktsize; i++) {
			// Keys are cast to String, so the dataset must use String keys for this window to
			// open.
			String sKey = (String)keys.get(i);
			sectionBox.addItem(sKey);
		}
		
		chooser = new JColorChooser();
		chooser.getSelectionModel().addChangeListener(this);
		
		frame.add(chooser);
		frame.add(sectionBox);
		frame.pack();
		frame.setVisible(true);
	}

	public void stateChanged(ChangeEvent e) {
		String section = sectionBox.getSelectedItem().toString();
		Color color = chooser.getSelectionModel().getSelectedColor();
		plot.setSectionPaint(section, color);
	}

}
