package hec.gfx2d;

/**
 * Properties of something drawn in a plot: a curve's line or a marker line.
 */
public interface PlotProperties
{
}
