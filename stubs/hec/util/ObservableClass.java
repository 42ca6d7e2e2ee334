// Stand-in for hec.util.ObservableClass of the outside HEC library (not served by any registry).
package hec.util;

import java.util.Observable;

/**
 * An observable that anyone may fire: each notification reaches all observers.
 */
public class ObservableClass extends Observable
{
	@Override
	public void notifyObservers(Object arg)
	{
		setChanged();
		super.notifyObservers(arg);
	}
}
