package hec.metvue.nb.ui; public class MapPanel extends javax.swing.JPanel {}
