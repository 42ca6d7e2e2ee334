package hec.metvue.nb.actions; public class AnimateImagesAction extends javax.swing.AbstractAction {}
