package hec.metvue.nb.editors.dbf; public class DBFFileEditor  {}
