package hec.metvue.nb.editors.hyetograph; public class HyetographTreeModel  {}
