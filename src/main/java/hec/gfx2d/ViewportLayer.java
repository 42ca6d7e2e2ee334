/*
 * Pairs one G2dComponent with a Location inside a parent and reports location changes to
 * PropertyChangeListeners under the LOCATION property name. Both constructors create the
 * PropertyChangeSupport that holds the listeners. The nested Location enum turns each position
 * into a rectangle through computeBounds, which keeps the child's current size and places it one
 * pixel in from the chosen edges, or centred on an axis.
 */
package hec.gfx2d;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Objects;

public class ViewportLayer<T extends G2dComponent>
{
	
	public static final String LOCATION = "Location";

	T component = null;
	Location location;
	PropertyChangeSupport propertyChangeSupport;
	
	public ViewportLayer() 
	{
		propertyChangeSupport = new PropertyChangeSupport(this);
	}

	public ViewportLayer(T component) 
	{
		// Only this constructor rejects null; setComponent accepts any value.
		Objects.requireNonNull(component,"Invalid NULL Component in ViewportLayer");
		this.component = component;
		propertyChangeSupport = new PropertyChangeSupport(this);
	}
	
	public void setComponent(T component) 
	{
		this.component = component;
	}
	
	public T getComponent()
	{
		return component;
	}
	
	public void setSize(int width, int height)
	{
		// Throws NullPointerException if no component has been set.
		component.setSize(width,height);
	}
	
	public void computePreferredSize()
	{
		// computeBounds reads the child's current width and height, so a child that was never
		// sized this way or through setSize gets a zero-size rectangle.
		component.setSize(component.getPreferredSize());
	}
	
	public void setLocation(Location location)
	{
		Location oldLocation = this.location;
		this.location = location;
		// PropertyChangeSupport skips the event when the old and new values are equal and
		// non-null, so setting the same location twice notifies only once.
		propertyChangeSupport.firePropertyChange(LOCATION, oldLocation, location);
	}

	public Location getLocation() 
	{
		return location;
	}
	
  public void addPropertyChangeListener(PropertyChangeListener listener) 
  {
    propertyChangeSupport.addPropertyChangeListener(listener);
  }
  
  public void addPropertyChangeListener(String propertyName,
                                        PropertyChangeListener listener) 
  {
    propertyChangeSupport.addPropertyChangeListener(propertyName, listener);
  }
  
  public void removePropertyChangeListener(PropertyChangeListener listener) 
  {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }
  
  public void removePropertyChangeListener(String propertyName,
                                           PropertyChangeListener listener) 
  {
    propertyChangeSupport.removePropertyChangeListener(propertyName, listener);
  }


	public static enum Location
	{ 
		BOTTOM_LEFT("Bottom Left",1),
		BOTTOM_RIGHT("Bottom Right",2),
		TOP_LEFT("Top Left",3),
		TOP_RIGHT("Top Right",4),
		TOP_CENTER("Top Center",5),
		RIGHT_CENTER("Right Center",6),
		BOTTOM_CENTER("Bottom Center",7),
		LEFT_CENTER("Left Center",8),
		CENTER("Center",9); //can add more as needed
		
		/**
		 * Selects the case in computeBounds; each of the nine constants has its own number from 1
		 * to 9.
		 */
		int location;
		String name;
		Location(String name,int location) 
		{
			this.name = name;
			this.location = location;
		}
		
		public String getName()
		{
			return name;
		}

		/**
		 * Returns the display name, so a JComboBox of these constants shows text such as "Top
		 * Left".
		 */
		public String toString()
		{
			return getName();
		}
		
		/**
		 * Example: with a 200x100 parent and a 50x20 child, BOTTOM_RIGHT gives x = 200-50-1 = 149
		 * and y = 100-20-1 = 79, while CENTER gives x = (200-50)/2 = 75 and y = (100-20)/2 = 40.
		 * Integer division drops odd halves, and a child larger than its parent gets negative
		 * coordinates.
		 */
		public Rectangle computeBounds(Component parent, Component child)
		{
			Dimension parentSize = parent.getSize();
			switch(location)
			{
				case 1:
					return new Rectangle(1,parentSize.height-child.getHeight()-1,child.getWidth(),child.getHeight());
				case 2:
					return new Rectangle(parentSize.width-child.getWidth()-1,parentSize.height-child.getHeight()-1,child.getWidth(),child.getHeight());
				
				case 3:
					return new Rectangle(1,1,child.getWidth(),child.getHeight());
				case 4:
					return new Rectangle(parentSize.width-child.getWidth()-1,1,child.getWidth(),child.getHeight());
				case 5:
					return new Rectangle((parentSize.width-child.getWidth())/2,1,child.getWidth(),child.getHeight());
				case 6:
					return new Rectangle(parentSize.width-child.getWidth()-1,(parentSize.height-child.getHeight())/2,child.getWidth(),child.getHeight());
				case 7:
					return new Rectangle((parentSize.width-child.getWidth())/2,parentSize.height-child.getHeight()-1,child.getWidth(),child.getHeight());
				case 8:
					return new Rectangle(1,(parentSize.height-child.getHeight())/2,child.getWidth(),child.getHeight());
				case 9:
					return new Rectangle((parentSize.width-child.getWidth())/2,(parentSize.height-child.getHeight())/2,child.getWidth(),child.getHeight());
				default:			
			}
			// This fallback, at the top-left corner with no one-pixel margin, is not reached by
			// any declared constant, because each one matches a case.
			return new Rectangle(0,0,child.getWidth(),child.getHeight());
		}
	}
}
