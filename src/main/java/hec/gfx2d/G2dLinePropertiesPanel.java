package hec.gfx2d;

public class G2dLinePropertiesPanel
{
}
