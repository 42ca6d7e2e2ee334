/*
 * Wraps a value so that ordering, equality and hashing all go by its text. This lets mixed or
 * non-comparable values sort alphabetically in a combo-box column.
 */
package hec.cwmsVue.f;

/**
 * Holds a value of a combo-box column so that the values sort by their text. A null value is the
 * empty entry and sorts first.
 */
public class TextSortable<T> implements Comparable<TextSortable<T>>
{
	private final T _value;

	public TextSortable(T value)
	{
		_value = value;
	}

	public T getValue()
	{
		return _value;
	}

	@Override
	public int compareTo(TextSortable<T> other)
	{
		// Comparison is plain String order on the text, so it is case-sensitive and "" (a null
		// value) comes before any non-empty text. For example, "B" sorts before "a".
		return toString().compareTo(other.toString());
	}

	@Override
	public boolean equals(Object obj)
	{
		// Two wrappers with equal text are equal even if their values differ, which keeps equals
		// consistent with compareTo and hashCode.
		return obj instanceof TextSortable && toString().equals(obj.toString());
	}

	@Override
	public int hashCode()
	{
		return toString().hashCode();
	}

	@Override
	public String toString()
	{
		return _value == null ? "" : _value.toString();
	}
}
