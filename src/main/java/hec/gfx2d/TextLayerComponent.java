/*
 * Wraps a new JLabel as a ViewportLayerComponent and forwards font and text changes to that label.
 */
package hec.gfx2d;

import java.awt.Font;

import javax.swing.JLabel;

public class TextLayerComponent extends ViewportLayerComponent<JLabel>
{

	public TextLayerComponent()
	{
		super(new JLabel());
	}

	public void setFont(Font font) 
	{
		 getComponent().setFont(font);
	}

	public void setText(String string)
	{
		getComponent().setText(string);	
	}

}
