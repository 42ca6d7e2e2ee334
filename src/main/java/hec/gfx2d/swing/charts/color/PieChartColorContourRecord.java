package hec.gfx2d.swing.charts.color;

public class PieChartColorContourRecord
{
}
