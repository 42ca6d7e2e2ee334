package hec.gfx2d;

public interface G2dPointerComponent
{
}
