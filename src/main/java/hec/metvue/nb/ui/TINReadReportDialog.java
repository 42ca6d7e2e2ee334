/*
 * Shows an HTML listing of the metadata that a partial read finds for one TIN identifier. The
 * context constructor builds the report string first. initComponents then places that string in a
 * scrolling HTML editor pane under a close button, so the order of those two calls must be kept.
 * Unlike the error report, the read here uses default-constructed ReadConstraints rather than the
 * active provider's constraints.
 */
package hec.metvue.nb.ui;

import hec.metvue.base.tin.io.TinIo;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;
import hec.metvue.util.ioconstraints.ReadConstraints;

import java.net.URL;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.ImageIcon;

/**
 * Dialog allows text printing of read diagnostics.
 *
 */
public class TINReadReportDialog extends javax.swing.JDialog {

	private String _report;

	/**
	 * Allowance for a diagnostic dialog with no current context.
	 *
	 * @param parent	The main window.
	 * @param modal	Super-blocking.
	 */
	public TINReadReportDialog(java.awt.Frame parent, boolean modal) {
		// Without an identifier no report is built, so _report stays null; the title given here is
		// replaced by the bundle title in initComponents.
		super(parent, "File Metadata Read Report", modal);
		initComponents();

	}

	/**
	 * Intended for the standard diagnostic case.
	 *
	 * @param parent	The main window.
	 * @param modal	Super-blocking.
	 * @param id	File/tin with the read report.
	 */
	public TINReadReportDialog(java.awt.Frame parent, boolean modal, ITINIdentifier id) {
		super(parent, modal);
		URL iconURL = this.getClass().getClassLoader().getResource(
			"hec/metvue/nb/resources/icons/raindrop32png.png");
		ImageIcon kickerIcon = new ImageIcon(iconURL);
		this.setIconImage(kickerIcon.getImage());
		_report = getReadReportText(id);
		initComponents();
	}

	//Compose the read report text.
	private String getReadReportText(ITINIdentifier id) {
		// Each key names one metadata section; the section lists the name/value pairs that
		// getMetadataDescription returns for the local default time zone.
		Map<String, ITINMetaData> mdmap = TinIo.getPartiallyReadMetaData(null, id, new ReadConstraints());
		StringBuilder buf = new StringBuilder();
		buf.append("<html>");
		for (String key : mdmap.keySet()) {
			buf.append(key).append("<br>").append("<br>");
			ITINMetaData md = mdmap.get(key);
			Map<String, String> mdDescMap = md.getMetadataDescription(TimeZone.getDefault());
			mdDescMap.keySet().stream().forEach((mdKey) -> {
				// Non-empty values print in black; null or empty ones print in red to flag missing
				// fields.
				if(mdDescMap.get(mdKey) != null && !mdDescMap.get(mdKey).isEmpty()) {
					buf.append("<font style=\"plain\" color=\"black\">").append(mdKey).append(":").append(mdDescMap.get(mdKey)).append("<br>").append("</font>");
				} else {
					// A null value still appends, because StringBuilder writes it as the text
					// null: a key X with a null value gives X:null, and one with an empty value
					// gives X: alone.
					buf.append("<font style=\"bold\" color=\"red\">").append(mdKey).append(":").append(mdDescMap.get(mdKey)).append("<br>").append("</font>");
				}
			});
			// A blank line separates each metadata section from the next.
			buf.append("<br>");
		}
		buf.append("</html>");
		return buf.toString();
	}

	private void initComponents() {

		jButton1 = new javax.swing.JButton();
		jScrollPane1 = new javax.swing.JScrollPane();
		jEditorPane1 = new javax.swing.JEditorPane();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(org.openide.util.NbBundle.getMessage(TINReadReportDialog.class, "TINReadReportDialog.title")); // NOI18N

		org.openide.awt.Mnemonics.setLocalizedText(jButton1, org.openide.util.NbBundle.getMessage(TINReadReportDialog.class, "TINReadReportDialog.jButton1.text")); // NOI18N
		jButton1.addActionListener(new TINReadReportDialog$1(this));

		jEditorPane1.setContentType("text/html");
		jEditorPane1.setText(_report);
		jScrollPane1.setViewportView(jEditorPane1);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// A flexible leading gap pushes the button to the right edge, while the pane fills the
		// width and prefers 707 pixels.
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addGap(0, 0, Short.MAX_VALUE)
				.addComponent(jButton1))
			.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 707, Short.MAX_VALUE));
		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 638, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(jButton1)));

		pack();
	}

	/**
	 * Package-private so the listener class can call it; disposing matches the DISPOSE_ON_CLOSE
	 * behaviour of the window close box.
	 */
	final void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		this.dispose();
	}
	// Variables declaration - do not modify                     
	private javax.swing.JButton jButton1;
	private javax.swing.JEditorPane jEditorPane1;
	private javax.swing.JScrollPane jScrollPane1;
	// End of variables declaration                   
}
