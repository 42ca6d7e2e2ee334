package hec.metvue.nb.actions; public class CreateImageAction extends javax.swing.AbstractAction {}
