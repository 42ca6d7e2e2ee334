/*
 * Shows a property sheet for one node in a dialog. The node constructor makes it modeless, takes
 * the title from the node's display name, loads an icon from the classpath and hands the node to
 * the sheet before initComponents places the sheet in a panel that fills the content pane. The
 * other constructor sets no nodes, so its sheet stays empty.
 */
package hec.metvue.nb.clientsupport;

import javax.swing.ImageIcon;

import org.netbeans.core.windows.view.ui.NbSheet;
import org.openide.nodes.Node;

public class SheetDialog extends javax.swing.JDialog {

    /**
     * Created when the field is initialised, so it exists before either constructor body and
     * before initComponents lays it out.
     */
    NbSheet _mySheet = new NbSheet();
        
    /**
     * Creates new form SheetDialog
     */
    public SheetDialog(java.awt.Frame parent, boolean modal) {
        // No nodes are set on the sheet here.
        super(parent, modal);
        initComponents();
    }
    
    public SheetDialog(java.awt.Frame parent, Node node) {
        // The false argument makes the dialog modeless.
        super(parent, node.getDisplayName(), false);
        
        // The path is looked up through the class loader, so it is relative to the classpath root,
        // not a file path.
        this.setIconImage(new ImageIcon(this.getClass().getClassLoader().getResource("hec/metvue/nb/resources/icons/raindrop32png.png")).getImage());
        
        _mySheet.setNodes(new Node[]{node});
        initComponents();
    }
        
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();

        // Closing the window disposes it instead of just hiding it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // This 400 by 300 placeholder group is replaced by the groups set below, because each
        // setHorizontalGroup or setVerticalGroup call replaces the previous one.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 300, Short.MAX_VALUE)
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // The sheet fills the panel in both directions and can grow without limit.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(_mySheet, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(_mySheet, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Sizes the dialog to the preferred size of its contents.
        pack();
    }// </editor-fold>                        

    // Variables declaration - do not modify                     
    private javax.swing.JPanel jPanel1;
    // End of variables declaration                   
}
