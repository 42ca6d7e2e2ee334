package hec.metvue.nb.editors.hyetograph; public class HyetographTreeView extends javax.swing.JPanel {}
