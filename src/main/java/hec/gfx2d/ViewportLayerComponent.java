/*
 * Holds the JComponent given at construction and lets callers read it or set its size.
 */
package hec.gfx2d;

import java.awt.Dimension;

import javax.swing.JComponent;

class ViewportLayerComponent<T extends JComponent>
{
	T component;

	public ViewportLayerComponent(T component)
	{
		this.component = component;
	}

	public T getComponent() 
	{
		return component;
	}

	public void setSize(Dimension size) 
	{
		component.setSize(size);
	}
	
}
