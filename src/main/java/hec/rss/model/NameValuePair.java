/*
 * A simple generic pair of a name and a changeable value.
 */
package hec.rss.model;

import java.io.Serializable;

/**
 * A name with a value.
 */
public class NameValuePair<T> implements Serializable, Cloneable {

	private String _name;
	private T _value;

	public NameValuePair() {
	}

	public NameValuePair(String name, T value) {
		_name = name;
		_value = value;
	}

	public String getName() {
		return _name;
	}

	public T getValue() {
		return _value;
	}

	public void setValue(T value) {
		_value = value;
	}

	@Override
	public NameValuePair<T> clone() {
		// The clone is a new pair that shares the same value object.
		return new NameValuePair<T>(_name, _value);
	}
}
