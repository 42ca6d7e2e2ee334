package hec.metvue.nb.ui; public class GageInterpMouseAdapter  {}
