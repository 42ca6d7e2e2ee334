package hec.metvue.nb.actions; public class SaveTinProjectionAction extends javax.swing.AbstractAction {}
