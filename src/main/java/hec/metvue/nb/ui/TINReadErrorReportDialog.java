/*
 * Builds and shows an HTML report of the errors raised when a TIN is read with the active read
 * settings. The context constructor stores the workspace settings and runs the read for the given
 * identifier, collecting error messages per provider. It formats those messages into the _report
 * string, and only then builds the components, which put that string into a scrolling HTML editor
 * pane. The single button disposes the dialog through the listener class in this package. The
 * two-argument constructor skips the read, so _report stays null.
 */
package hec.metvue.nb.ui;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.ioconstraints.ReadConstraints;
import hec.metvue.util.util.ErrorMessage;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ImageIcon;

/**
 * Workspace errors and related to read diagnostics.
 *
 */
public class TINReadErrorReportDialog extends javax.swing.JDialog
{

	private String _report;
	/**
	 * Supplies the provider manager and descriptive name for the read; it must be set before
	 * getReadReportText runs.
	 */
	private ICommonWorkspaceSettings _mapPanel;

	/**
	 * Blank construction.
	 *
	 * @param parent	Container context.
	 * @param modal	Modal nature of the dialog.
	 */
	public TINReadErrorReportDialog(java.awt.Frame parent, boolean modal)
	{
		// This title is replaced by the bundle title that initComponents sets.
		super(parent, "TIN Read Error Report", modal);
		initComponents();
	}

	/**
	 * Construction with context.
	 *
	 * @param parent	Container context.
	 * @param modal	Modal nature of the dialog.
	 * @param errant_tin_identifier	The tin source.
	 * @param mapSettings	Map panel settings.
	 */
	public TINReadErrorReportDialog(java.awt.Frame parent, boolean modal,
		ITINIdentifier errant_tin_identifier, ICommonWorkspaceSettings mapSettings)
	{
		super(parent, modal);
		URL iconURL = this.getClass().getClassLoader().getResource(
			"hec/metvue/nb/resources/icons/raindrop32png.png");
		ImageIcon kickerIcon = new ImageIcon(iconURL);
		this.setIconImage(kickerIcon.getImage());
		// Order matters: getReadReportText reads _mapPanel, and initComponents copies _report into
		// the editor pane, so both must be assigned first.
		_mapPanel = mapSettings;
		_report = getReadReportText(errant_tin_identifier);
		initComponents();
	}

	//Compose print report.
	private String getReadReportText(ITINIdentifier id)
	{
		// The map starts empty, so every entry the loop reports is one put there by readTINObject;
		// HashMap gives no fixed provider order.
		Map<ITINIdentifier, List<ErrorMessage>> errorMessageMap = new HashMap<>();
		ReadConstraints rc = _mapPanel.getTinProviderManager().getReadConstraintForActiveReadSettingsProvider();
		TinIo.readTINObject(TinIo.getTinReadOptions(_mapPanel.getDescriptiveName(), null, true, true, rc), id, null, errorMessageMap, new AtomicBoolean());
		StringBuilder buf = new StringBuilder();
		buf.append("<html>");
		for(Map.Entry<ITINIdentifier, List<ErrorMessage>> e : errorMessageMap.entrySet())
		{
			// Providers with a null or empty message list are left out of the report.
			if(e.getValue() != null && !e.getValue().isEmpty())
			{
				// Labels the section with the provider class's simple name, or with the identifier
				// itself when it has no provider class.
				buf.append("Provider: ").append(e.getKey().getTinProviderClass() == null ? e.getKey() : e.getKey().getTinProviderClass().getSimpleName()).append(":").append("<br>");
				for(ErrorMessage em : e.getValue())
				{
					buf.append("&nbsp;&nbsp;");
					buf.append(em.getMessage());
					buf.append("<br>");
					// Example: a provider with one message whose exception is set gives the
					// provider line, then the message indented by two spaces, then the exception
					// text indented by four.
					if(em.getException() != null)
					{
						buf.append("&nbsp;&nbsp;&nbsp;&nbsp;");
						buf.append(em.getException().getMessage());
						buf.append("<br>");
					}

				}
				buf.append("<br>");
			}
		}
		buf.append("</html>");
		return buf.toString();
	}

	private void initComponents()
	{

		jButton1 = new javax.swing.JButton();
		jScrollPane1 = new javax.swing.JScrollPane();
		jEditorPane1 = new javax.swing.JEditorPane();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(org.openide.util.NbBundle.getMessage(TINReadErrorReportDialog.class, "TINReadErrorReportDialog.title")); // NOI18N

		org.openide.awt.Mnemonics.setLocalizedText(jButton1, org.openide.util.NbBundle.getMessage(TINReadErrorReportDialog.class, "TINReadErrorReportDialog.jButton1.text")); // NOI18N
		jButton1.addActionListener(new TINReadErrorReportDialog$1(this));

		jEditorPane1.setContentType("text/html");
		jEditorPane1.setText(_report);
		jScrollPane1.setViewportView(jEditorPane1);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGap(0, 0, Short.MAX_VALUE)
				.addComponent(jButton1))
			.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE)
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 638, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jButton1))
		);

		pack();
	}

	final void jButton1ActionPerformed(java.awt.event.ActionEvent evt)
	{
		this.dispose();
	}
	// Variables declaration - do not modify                     
	private javax.swing.JButton jButton1;
	private javax.swing.JEditorPane jEditorPane1;
	private javax.swing.JScrollPane jScrollPane1;
	// End of variables declaration                   
}
