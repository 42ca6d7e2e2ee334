/*
 * Base settings record for glyphs, with two lazily created notification lists. setModified(true)
 * calls every observer with this record as argument, even when the record is already modified.
 * Modifiable listeners hear only actual transitions. copy() makes a shallow clone detached from
 * both lists.
 */
package hec.map;

import hec.event.ModifiableListener;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import rma.lang.Modifiable;

/**
 * The drawing settings of a glyph, saved with the workspace. Observers are told (with the
 * record as argument) when the record is marked modified; modifiable listeners hear when the
 * modified state changes.
 */
public class GlyphDataRecord implements Modifiable, Cloneable, java.io.Serializable
{
	protected boolean _modified = false;
	/**
	 * Transient, so neither list is serialized; after deserialization they are null and the
	 * accessors above recreate them empty on first use.
	 */
	private transient List<ModifiableListener> _modifiableListeners;
	private transient List<Observer> _observers;

	public GlyphDataRecord()
	{
	}

	private List<ModifiableListener> listeners()
	{
		if (_modifiableListeners == null)
			_modifiableListeners = new ArrayList<>();
		return _modifiableListeners;
	}

	private List<Observer> observers()
	{
		if (_observers == null)
			_observers = new ArrayList<>();
		return _observers;
	}

	public boolean isModified()
	{
		return _modified;
	}

	public void setModified(boolean modified)
	{
		// The change is measured before the field is overwritten, so listeners fire only on a real
		// transition such as false to true.
		boolean changed = _modified != modified;
		_modified = modified;
		// Observers run on every true call: setModified(true) twice notifies observers twice but
		// listeners once, and setModified(false) notifies no observers.
		if (modified)
		{
			// Iterating over a copy lets a callback add or remove itself without a
			// ConcurrentModificationException.
			for (Observer observer : new ArrayList<>(observers()))
				observer.update(null,this);
		}
		if (changed)
		{
			for (ModifiableListener listener : new ArrayList<>(listeners()))
				listener.modifiedStateChanged(this,modified);
		}
	}

	public void addObserver(Observer observer)
	{
		// Adding an observer that is already present has no effect, so each one is called at most
		// once per notification.
		if (!observers().contains(observer))
			observers().add(observer);
	}

	public void deleteObserver(Observer observer)
	{
		observers().remove(observer);
	}

	public void addModifiableListener(ModifiableListener listener)
	{
		if (!listeners().contains(listener))
			listeners().add(listener);
	}

	public void removeModifiableListener(ModifiableListener listener)
	{
		listeners().remove(listener);
	}

	/** a copy, with no observers or listeners, for editing; the values themselves are shared */
	public GlyphDataRecord copy()
	{
		try
		{
			// Object.clone copies fields shallowly, so the copy shares the same contour and other
			// referenced objects with the original.
			GlyphDataRecord rec = (GlyphDataRecord)super.clone();
			// The list references are cleared so that changes to the copy never notify the
			// original's observers or listeners.
			rec._modifiableListeners = null;
			rec._observers = null;
			return rec;
		}
		catch (CloneNotSupportedException e)
		{
			// Cannot occur in practice, because the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}

	/** writes the record as the workspace's GlyphDataRecordBegin ... End block */
	public void write(BufferedWriter out) throws IOException
	{
		// At this level the only line written is the record's class name.
		out.write("GlyphDataRecordClass=" + getClass().getName());
		out.newLine();
	}
}
