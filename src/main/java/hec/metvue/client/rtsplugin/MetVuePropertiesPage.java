/*
 * Provides a Swing settings page for extra command-line options and a port number, kept in
 * user-level Java Preferences rather than in the Project. fillPanel loads stored values into the
 * widgets, and savePanel writes them back. savePanel stores only values that differ from the
 * defaults, removes keys that match them, then notifies the client. Edits through the text fields,
 * the spinner or the reset button call RMAUtil.setParentModified so the host knows the page
 * changed. The public getters read Preferences directly, so they return the last saved values, not
 * what is currently typed in the widgets.
 */
package hec.metvue.client.rtsplugin;

import com.rma.client.PropertiesPage;
import com.rma.model.Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import rma.util.RMAUtil;

public class MetVuePropertiesPage extends PropertiesPage
{

	/**
	 * Preferences path under the user root that every instance reads and writes; all keys below
	 * live in this one node.
	 */
	private static final String ConfigNode = "hec/mpvt/cavi3";
	private static final String EXECUTABLE = "executable";
	private static final String COMMANDLINEOPTIONS = "commandlineoptions";
	private static final String RMIPORT = "rmiport";
	/**
	 * Carries leading and trailing spaces, so savePanel compares trimmed text against it; the
	 * tokenizer in getMetVueStartupOptions drops the spaces anyway.
	 */
	public static final String DEFAULTOPTIONS = " --nosplash --invisible ";
	/**
	 * Supplies the tab name and receives the change notification after a save; savePanel skips the
	 * notification when it is null.
	 */
	private transient MetVuePluginClient _mpvtClient = null;
	
	public MetVuePropertiesPage(MetVuePluginClient mpvtClient)
	{
		super();
		_mpvtClient = mpvtClient;
		// Must run first, because the widget fields stay null until initComponents creates them.
		initComponents();
		// host selection is hidden
		jLabelHostname.setVisible(false);
		jTextFieldHostname.setVisible(false);
		// One listener is shared by both text fields, and any insert, removal or attribute change
		// flags the parent as modified. setText calls from fillPanel and the reset button also
		// reach it.
		DocumentListener docListener = new DocumentListener()
		{

			@Override
			public void insertUpdate(DocumentEvent de)
			{
				RMAUtil.setParentModified(MetVuePropertiesPage.this);
			}

			@Override
			public void removeUpdate(DocumentEvent de)
			{
				RMAUtil.setParentModified(MetVuePropertiesPage.this);
			}

			@Override
			public void changedUpdate(DocumentEvent de)
			{
				RMAUtil.setParentModified(MetVuePropertiesPage.this);
			}

		};		
		jTextFieldHostname.getDocument().addDocumentListener(docListener);
		jTextFieldOptions.getDocument().addDocumentListener(docListener);
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{

		jLabelOptions = new JLabel();
		jTextFieldOptions = new JTextField();
		jButtonResetToDefault = new JButton();
		jSpinnerRmiPort = new JSpinner();
		jLabelRmiPort = new JLabel();
		jTextFieldHostname = new JTextField();
		jLabelHostname = new JLabel();

		jLabelOptions.setText("Additional command line options:");

		jTextFieldOptions.setToolTipText("");

		jButtonResetToDefault.setText("Reset to Default");
		jButtonResetToDefault.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jButtonResetToDefaultActionPerformed(evt);
			}
		});

		// Port range is 1 to 65535 with step 1, starting at 9196, the same default used by
		// fillPanel, savePanel and getMetVueListeningPort.
		jSpinnerRmiPort.setModel(new SpinnerNumberModel(9196, 1, 65535, 1));
		jSpinnerRmiPort.setToolTipText("<html>This specifies the port to contact MPVT on. By default MPVT uses port 9196<br>If MPVT is started by this program the specified port is used.<br>If MPVT is already running, this port must match the port MPVT is listening on.</html>");
		// The "#" pattern shows the port without grouping separators, for example 9196 instead of
		// 9,196.
		jSpinnerRmiPort.setEditor(new JSpinner.NumberEditor(jSpinnerRmiPort, "#"));
		// Also fires when fillPanel or the reset button calls setValue with a different number,
		// not only on user edits.
		jSpinnerRmiPort.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent evt)
			{
				jSpinnerRmiPortStateChanged(evt);
			}
		});

		jLabelRmiPort.setText("Port:");

		jTextFieldHostname.setToolTipText("<html>Specifies the host machine to use. Default is to leave blank<br>Application will not start MPVT on a remote server but will connect to a currently running instance</html>");

		jLabelHostname.setText("Host:");

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(layout.createParallelGroup(Alignment.LEADING)
								.addGroup(layout.createSequentialGroup()
										.addComponent(jLabelOptions)
										.addPreferredGap(ComponentPlacement.RELATED)
										.addComponent(jTextFieldOptions, GroupLayout.DEFAULT_SIZE, 220, Short.MAX_VALUE))
										.addGroup(Alignment.TRAILING, layout.createSequentialGroup()
												.addGap(0, 0, Short.MAX_VALUE)
												.addComponent(jButtonResetToDefault))
												.addGroup(layout.createSequentialGroup()
														.addComponent(jLabelHostname)
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(jTextFieldHostname, GroupLayout.PREFERRED_SIZE, 137, GroupLayout.PREFERRED_SIZE)
														.addPreferredGap(ComponentPlacement.UNRELATED)
														.addComponent(jLabelRmiPort)
														.addPreferredGap(ComponentPlacement.RELATED)
														.addComponent(jSpinnerRmiPort, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
														.addGap(0, 0, Short.MAX_VALUE)))
														.addContainerGap())
				);
		// The bottom gap can grow from 0 to 40, or without limit, so extra height collects below
		// the rows and they stay at the top.
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
						.addGroup(layout.createParallelGroup(Alignment.BASELINE)
								.addComponent(jTextFieldOptions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(jLabelOptions))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(Alignment.BASELINE)
										.addComponent(jLabelHostname)
										.addComponent(jTextFieldHostname, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(jSpinnerRmiPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabelRmiPort))
										.addPreferredGap(ComponentPlacement.UNRELATED)
										.addComponent(jButtonResetToDefault)
										.addGap(0, 40, Short.MAX_VALUE))
				);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Only the widgets change here; nothing reaches Preferences until savePanel runs, and the
	 * explicit setParentModified makes sure the host offers that save.
	 */
	private void jButtonResetToDefaultActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonResetToDefaultActionPerformed
	{//GEN-HEADEREND:event_jButtonResetToDefaultActionPerformed
		jTextFieldOptions.setText(DEFAULTOPTIONS);
		jSpinnerRmiPort.setValue(9196);
		RMAUtil.setParentModified(this);
	}//GEN-LAST:event_jButtonResetToDefaultActionPerformed

	private void jSpinnerRmiPortStateChanged(ChangeEvent evt)//GEN-FIRST:event_jSpinnerRmiPortStateChanged
	{//GEN-HEADEREND:event_jSpinnerRmiPortStateChanged
		RMAUtil.setParentModified(this);
	}//GEN-LAST:event_jSpinnerRmiPortStateChanged

	/**
	 * Each key is read with a fallback, so a missing key, for example after savePanel removed a
	 * default value, shows DEFAULTOPTIONS or 9196.
	 */
	@Override
	public void fillPanel(Project project)
	{
		//the Project is not even touched. our configuration is being kept in Preferences.UserRoot()
		Preferences node = Preferences.userRoot().node(ConfigNode);
		jTextFieldOptions.setText(node.get(COMMANDLINEOPTIONS, DEFAULTOPTIONS));
		jSpinnerRmiPort.setValue(node.getInt(RMIPORT, 9196));
	}

	@Override
	public boolean savePanel(Project project)
	{
		//the Project is not even touched. our configuration is being kept in Preferences.UserRoot()
		// this is not isolated from multiple instances running at the same time.
		try
		{
			Preferences node = Preferences.userRoot().node(ConfigNode);
			// Example: " --nosplash --invisible" trims to the same text as the default, so the key
			// is removed and later reads fall back to DEFAULTOPTIONS. An empty field trims to "",
			// which differs, so "" is stored and startup options become an empty list.
			if (!jTextFieldOptions.getText().trim().equals(DEFAULTOPTIONS.trim()))
			{
				node.put(COMMANDLINEOPTIONS, jTextFieldOptions.getText().trim());
			}
			else
			{
				node.remove(COMMANDLINEOPTIONS);
			}
			// The cast holds because the spinner model was built from int arguments, so its values
			// are Integers.
			int rmiPort = (Integer) jSpinnerRmiPort.getValue();
			// Same rule as the options: the default port is represented by an absent key rather
			// than by a stored 9196.
			if (rmiPort != 9196)
			{
				node.putInt(RMIPORT, rmiPort);
			}
			else
			{
				node.remove(RMIPORT);
			}
			// Pushes the changes to the persistent store before the client is told; a failure
			// here, like any other exception, ends in the catch and makes the method return false.
			node.flush();
			if (_mpvtClient != null)
			{
				_mpvtClient.optionsPropertiesChanged(this);
			}
		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	}

	/**
	 * Dereferences the client without a null check, unlike savePanel.
	 */
	@Override
	public String getTabName()
	{
		return _mpvtClient.getName();
	}

	/**
	 * This page never writes the EXECUTABLE key, so unless it is set elsewhere the default
	 * "metvue.exe" is returned.
	 */
	public String getMetVueExeName()
	{
		Preferences node = Preferences.userRoot().node(ConfigNode);
		return node.get(EXECUTABLE, "metvue.exe");
	}

	/**
	 * Splits the stored string on whitespace, so the default yields ["--nosplash", "--invisible"],
	 * and an empty or blank stored value yields an empty list.
	 */
	public List<String> getMetVueStartupOptions()
	{
		Preferences node = Preferences.userRoot().node(ConfigNode);
		String sOpt = node.get(COMMANDLINEOPTIONS, DEFAULTOPTIONS);
		StringTokenizer st = new StringTokenizer(sOpt);
		List<String> tokens = new ArrayList<String>();
		while (st.hasMoreTokens())
		{
			String nextToken = st.nextToken();
			tokens.add(nextToken);
		}
		return tokens;
	}

	/**
	 * Returns the saved port, or 9196 when the key is absent, matching how savePanel removes the
	 * default.
	 */
	public int getMetVueListeningPort()
	{
		Preferences node = Preferences.userRoot().node(ConfigNode);
		return node.getInt(RMIPORT, 9196);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton jButtonResetToDefault;
	private javax.swing.JLabel jLabelHostname;
	private javax.swing.JLabel jLabelOptions;
	private javax.swing.JLabel jLabelRmiPort;
	private javax.swing.JSpinner jSpinnerRmiPort;
	private javax.swing.JTextField jTextFieldHostname;
	private javax.swing.JTextField jTextFieldOptions;
	// End of variables declaration//GEN-END:variables

}
