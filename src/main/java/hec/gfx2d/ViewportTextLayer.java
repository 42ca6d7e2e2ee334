/*
 * A ViewportLayer whose component is a new ViewportTextComponent, with text and font setters
 * forwarded to that component.
 */
package hec.gfx2d;

import java.awt.Font;

public class ViewportTextLayer extends ViewportLayer<ViewportTextComponent>
{
	public ViewportTextLayer() 
	{
		setComponent(new ViewportTextComponent());
	}

	public void setText(String text) 
	{
		getComponent().setText(text);
	}

	public void setFont(Font font) 
	{
		getComponent().setFont(font);
	}

}
