package hec.metvue.nb.actions; public class SaveTimeSeriesAction extends javax.swing.AbstractAction {}
