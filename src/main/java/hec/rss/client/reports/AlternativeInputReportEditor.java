/*
 * Builds a plain-text report of an alternative's inputs and shows it in a non-modal dialog, with a
 * read-only monospaced text area and a Close button that disposes of the dialog. The report is
 * built once, in the constructor, so the text does not follow later edits of the alternative.
 */
package hec.rss.client.reports;

import hec.rss.model.InflowLocationFactor;
import hec.rss.model.RssAlt;
import hec.rss.plugins.model.AltPluginData;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the inputs of an alternative as a text report: its network, data sets, inflow factors,
 * yield analysis and plug-in data.
 */
public class AlternativeInputReportEditor extends JDialog
{
	public AlternativeInputReportEditor(Frame parent, RssAlt alt)
	{
		super(parent, "Alternative Input Report - " + alt.getName(), false);
		JTextArea text = new JTextArea(report(alt), 25, 70);
		text.setEditable(false);
		text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		JButton close = new JButton("Close");
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(close);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Writes one "label: value" line per input in a fixed order; each inflow factor is indented
	 * under the global factor and printed by its toString, and each plug-in data entry gives one
	 * line with its type.
	 */
	private static String report(RssAlt alt)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("Alternative: ").append(alt.getName()).append('\n');
		sb.append("Description: ").append(alt.getDescription() == null ? "" : alt.getDescription()).append('\n');
		// Without a loaded system, the stored system path is shown in place of a name.
		sb.append("Network: ").append(alt.getSystem() == null ? alt.getSystemPath() : alt.getSystem().getName()).append('\n');
		sb.append("Data Set: ").append(alt.getDataSetPath()).append('\n');
		sb.append("Global Inflow Factor: ").append(alt.getGlobalInflowFactor()).append('\n');
		if (alt.getLocationInflowFactors() != null)
		{
			for (InflowLocationFactor f : alt.getLocationInflowFactors())
				sb.append("  Inflow Factor: ").append(f).append('\n');
		}
		sb.append("Yield Analysis: ").append(alt.useYieldAnalysis() ? "yes" : "no").append('\n');
		for (AltPluginData data : alt.getPluginDataList())
			sb.append("Plug-in Data: ").append(data.getType()).append('\n');
		return sb.toString();
	}
}
