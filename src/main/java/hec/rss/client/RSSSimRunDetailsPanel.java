/*
 * A panel that shows the name, compute time and status of a simulation run, or blanks when there
 * is no run. fillPanel reads the run's user name and looks up its alternative item through
 * RssComputeInfo. From that item it builds a key of alternative name plus index and asks the
 * period for that alternative's compute time under "rss". RssComputeInfo then formats the time and
 * the status text. initComponents must run before clearLabels or fillPanel, because both write to
 * the labels it creates.
 */
package hec.rss.client;

import hec.model.AltItem;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import rma.swing.RmaInsets;
import rma.swing.RmaJPanel;

/**
 * Custom panel to provide details on a currently-opened simulation run.
 */
public class RSSSimRunDetailsPanel extends hec.client.SimRunDetailsPanel
{
    /**
     * Alpha 0, so a component given this background draws nothing.
     */
    private final static Color TRANSPARENT = new Color(0, 0, 0, 0);
    private JScrollPane _contentPanelScrollPane;
    private JPanel _contentPanel;
    private JLabel _runId;
    private JLabel _computedTime;
    private JLabel _computeStatus;

    public RSSSimRunDetailsPanel()
    {
        initComponents();
        clearLabels();
    }

    @Override
    public void fillPanel(SimulationPeriod period, SimulationRun newRun)
    {
        // If either the run or the period is missing, all three labels are reset.
        if (null == newRun || null == period)
        {
            clearLabels();
        }
        else
        {
            String runName = newRun.getUserName();
            _runId.setText(runName);
            // compute time
            AltItem altItem = RssComputeInfo.getAltItem(newRun);
            
            // With no alternative item, both key parts stay empty.
            String altName = "";
            String altVersion = "";
            if (null != altItem)
            {
                altName = altItem.getAltName();
                altVersion = Integer.toString(altItem.getAltIndex());
            }
            // The name and index are joined with no separator. For example, name "Base" with index
            // 3 gives the key "Base3".
            long computeTime = period.getAltComputeTime(altName + altVersion, "rss");
            
            // Wrapping the status in html tags makes the JLabel render it as HTML.
            String htmlCmpStat = "<html>"
                                                         + RssComputeInfo.getComputeStatusText(newRun, computeTime) 
                                                         + "</html>";
            _computeStatus.setText(htmlCmpStat);
            _computedTime.setText(RssComputeInfo.getComputeTimeString(computeTime));
        }
    }

    private void initComponents()
    {
        setLayout(new GridBagLayout());

        _contentPanel = new RmaJPanel(new GridBagLayout());
        GridBagConstraints gridBagConstraints;

        // Non-opaque with a transparent background, so the content panel's background shows behind
        // the Run row.
        JPanel runIdLabelPanel = new JPanel(new GridBagLayout());
        runIdLabelPanel.setOpaque(false);
        runIdLabelPanel.setBackground(TRANSPARENT);

        JLabel label = new JLabel("Run:");
        gridBagConstraints = new GridBagConstraints();
        // RELATIVE puts each component after the previous one; a gridwidth of REMAINDER ends the
        // row. Here "Run:" and the run name share one row.
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = 1;       
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = RmaInsets.insets(2,2,0,2);
        runIdLabelPanel.add(label, gridBagConstraints);

        _runId = new JLabel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = RmaInsets.insets(2,2,0,2);
        runIdLabelPanel.add(_runId, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = RmaInsets.INSETS0000;
        // The Run row spans the full content width through REMAINDER and HORIZONTAL fill.
        _contentPanel.add(runIdLabelPanel, gridBagConstraints);

        label = new JLabel("Compute Time:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = RmaInsets.insets(2,2,0,2);
        // "Compute Time:" ends its own row, so the time value sits on the line below it.
        _contentPanel.add(label, gridBagConstraints);

        _computedTime = new JLabel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        // The larger left inset of 7 indents the time value under its heading.
        gridBagConstraints.insets = RmaInsets.insets(2,7,0,2);
        _contentPanel.add(_computedTime, gridBagConstraints);

        label = new JLabel("Status: ");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        // A gridwidth of 1 keeps "Status:" on the same row as the status value that follows.
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = RmaInsets.insets(2,2,2,2);

        _contentPanel.add(label, gridBagConstraints);
        
        _computeStatus = new JLabel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.insets = RmaInsets.insets(2,2,2,2);

        _contentPanel.add(_computeStatus, gridBagConstraints);

        // The scroll pane keeps all labels reachable when the panel is smaller than its content.
        _contentPanelScrollPane = new JScrollPane(_contentPanel);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = RmaInsets.INSETS0000;
        // Weight 1.0 on both axes with BOTH fill lets the scroll pane take all of the panel's
        // space.
        add(_contentPanelScrollPane, gridBagConstraints);
    }

    private void clearLabels()
    {
        _runId.setText("");
        // A single space, rather than an empty string, keeps the time label's text height, so its
        // row does not shrink.
        _computedTime.setText(" ");
        _computeStatus.setText("");
    }
}
