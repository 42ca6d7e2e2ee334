/*
 * Shows a text report in a read-only, scrollable editor pane, with one button that closes the
 * dialog. The report constructor builds the form, swaps in a fresh styled document, sets the text
 * again and attaches a find action to the pane.
 */
package hec.metvue.nb.ui;

import com.rma.ui.action.FindTextAction;

import javax.swing.ImageIcon;

public class FileReportDialog extends javax.swing.JDialog {

    private String _report;

    /**
     * Creates new form FileReportDialog
     */
    public FileReportDialog(java.awt.Frame parent, boolean modal) {
        // The title given here is replaced by the bundle title that initComponents sets.
        super(parent, "TIN File Contents Report", modal);
        initComponents();
    }

    public FileReportDialog(java.awt.Frame parent, boolean modal, String report) {
        super(parent, modal);
        setIconImage(new ImageIcon(this.getClass().getClassLoader().getResource("hec/metvue/nb/resources/icons/raindrop32png.png")).getImage());
        _report = report;
        initComponents();
        // Replacing the document drops the text initComponents put in, so the report is set again
        // after the swap.
        jEditorPane1.setDocument(new javax.swing.text.DefaultStyledDocument());
        jEditorPane1.setText(_report);
        jEditorPane1.setEditable(false);

        // Make Find work
        new FindTextAction(jEditorPane1);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        jButton1 = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        jEditorPane1 = new javax.swing.JEditorPane();

        // Closing the window and pressing the button both dispose the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(FileReportDialog.class, "FileReportDialog.title")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jButton1, org.openide.util.NbBundle.getMessage(FileReportDialog.class, "FileReportDialog.jButton1.text")); // NOI18N    
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jEditorPane1.setText(_report);
        jScrollPane2.setViewportView(jEditorPane1);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The button is pushed to the right edge by a gap that can grow from 0 to any width, while
        // the scroll pane spans the full width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(0, 660, Short.MAX_VALUE)
                .addComponent(jButton1))
                .addComponent(jScrollPane2)
        );
        // The scroll pane takes all extra height starting from a preferred 649 pixels, and the
        // button stays below it at its own height.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jScrollPane2, javax.swing.GroupLayout.DEFAULT_SIZE, 649, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButton1))
        );

        pack();
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    private javax.swing.JButton jButton1;
    private javax.swing.JEditorPane jEditorPane1;
    private javax.swing.JScrollPane jScrollPane2;
}
