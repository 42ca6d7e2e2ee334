package hec.metvue.nb.topcomponents; public class ViewRainSessionTopComponent extends org.openide.windows.TopComponent {}
