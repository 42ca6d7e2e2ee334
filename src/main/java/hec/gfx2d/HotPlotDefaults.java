package hec.gfx2d;

public class HotPlotDefaults
{
}
