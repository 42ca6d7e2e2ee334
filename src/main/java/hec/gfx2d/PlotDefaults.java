package hec.gfx2d;

public class PlotDefaults
{
}
