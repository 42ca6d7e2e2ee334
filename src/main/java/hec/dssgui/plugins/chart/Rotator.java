/*
 * A Swing timer that spins a pie plot: every 100 ms it sets the start angle, starting from 270 and
 * adding one degree per tick. The angle wraps from 359 to 0, so a full turn takes 360 ticks, about
 * 36 seconds.
 */
package hec.dssgui.plugins.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PiePlot3D;

class Rotator extends Timer implements ActionListener{
	
	private PiePlot plot;
	
	private int angle = 270;
	final PieChartTool tool;
	
	Rotator(PieChartTool tool, PiePlot3D p) {
		super(100, null);
		this.tool = tool;
		plot = p;
		addActionListener(this);
	}
	
	Rotator(PieChartTool tool, PiePlot p) {
		super(100, null);
		this.tool = tool;
		plot = p;
		addActionListener(this);
	}
	
	public void actionPerformed(ActionEvent e) {
		plot.setStartAngle(angle);
		angle++;
		if (angle == 360) {
			angle = 0;
		}
	}
	
}
