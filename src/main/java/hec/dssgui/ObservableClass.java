/*
 * Marks itself changed before each notification, so every notifyObservers call reaches all
 * observers.
 */
package hec.dssgui;

import java.util.Observable;

/**
 * An Observable whose notifyObservers always reaches the observers.
 */
public class ObservableClass extends Observable
{
	public void notifyObservers(Object arg)
	{
		setChanged();
		super.notifyObservers(arg);
	}
}
