package hec.metvue.nb.ui; public class MapPanelMouseAdapterBase extends java.awt.event.MouseAdapter {}
