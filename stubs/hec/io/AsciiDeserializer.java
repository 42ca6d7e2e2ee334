// Stand-in for hec.io.AsciiDeserializer of the outside data library: reads into an object the fields that AsciiSerializer wrote.
package hec.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the text of AsciiSerializer: lines before the first "name@type{" line are skipped.
 * Fields are set by name (through setFieldObject for an AsciiSerializable object); fields the
 * class no longer has are skipped. Class names may be mapped to other classes.
 */
public class AsciiDeserializer {
	private final BufferedReader _reader;
	private final Map<String, String> _classMap = new HashMap<String, String>();

	public AsciiDeserializer(BufferedReader reader) {
		_reader = reader;
	}

	/** Reads objects written as the class oldName into the class newName. */
	public void addClassMapping(String oldName, String newName) {
		_classMap.put(oldName, newName);
	}

	/** @return true when the object was read whole */
	public boolean deserializeObject(Object object) {
		try {
			String line;
			while ((line = _reader.readLine()) != null && !line.endsWith("{")) {
				// header lines before the object
			}
			if (line == null) {
				return false;
			}
			return readFields(object);
		} catch (IOException | ReflectiveOperationException | RuntimeException e) {
			System.out.println("AsciiDeserializer: " + e);
			return false;
		}
	}

	/** Reads field lines into the object up to the closing "}". */
	private boolean readFields(Object object) throws IOException, ReflectiveOperationException {
		Map<String, Field> fields = new HashMap<String, Field>();
		for (Field f : AsciiSerializer.fields(object.getClass())) {
			fields.putIfAbsent(f.getName(), f);
		}
		boolean whole = true;
		String line;
		while ((line = _reader.readLine()) != null && !line.equals("}")) {
			Object[] item = readValue(line);
			Field f = fields.get((String) item[0]);
			if (f == null) {
				continue;
			}
			Object value = fit(item[1], f.getType());
			if (object instanceof AsciiSerializable) {
				whole &= ((AsciiSerializable) object).setFieldObject(f, value);
			} else if (value != null || !f.getType().isPrimitive()) {
				f.set(object, value);
			}
		}
		return whole && line != null;
	}

	/** The name and value of the item starting at the line. */
	private Object[] readValue(String line) throws IOException, ReflectiveOperationException {
		int at = line.indexOf('@');
		int eq = line.indexOf('=');
		if (at < 0 || eq >= 0 && eq < at) {
			return new Object[] {line.substring(0, Math.max(eq, 0)), null};
		}
		String name = line.substring(0, at);
		if (line.endsWith("{") && (eq < 0)) {
			String type = line.substring(at + 1, line.length() - 1);
			return new Object[] {name, readComposite(type)};
		}
		String type = line.substring(at + 1, eq);
		return new Object[] {name, scalar(type, unescape(line.substring(eq + 1)))};
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private Object readComposite(String type) throws IOException, ReflectiveOperationException {
		Class<?> c = classFor(type);
		if (c == null) {
			skip();
			return null;
		}
		if (c.isArray()) {
			List<Object> items = readItems();
			Object array = Array.newInstance(c.getComponentType(), items.size());
			for (int i = 0; i < items.size(); i++) {
				Object v = fit(items.get(i), c.getComponentType());
				if (v != null || !c.getComponentType().isPrimitive()) {
					Array.set(array, i, v);
				}
			}
			return array;
		}
		if (Collection.class.isAssignableFrom(c)) {
			Collection collection = (Collection) newInstance(c);
			collection.addAll(readItems());
			return collection;
		}
		if (Map.class.isAssignableFrom(c)) {
			Map map = (Map) newInstance(c);
			List<Object> items = readItems();
			for (int i = 0; i + 1 < items.size(); i += 2) {
				map.put(items.get(i), items.get(i + 1));
			}
			return map;
		}
		Object object = newInstance(c);
		readFields(object);
		return object;
	}

	private List<Object> readItems() throws IOException, ReflectiveOperationException {
		List<Object> items = new ArrayList<Object>();
		String line;
		while ((line = _reader.readLine()) != null && !line.equals("}")) {
			items.add(readValue(line)[1]);
		}
		return items;
	}

	/** Skips to the "}" that closes the item begun. */
	private void skip() throws IOException {
		int depth = 1;
		String line;
		while (depth > 0 && (line = _reader.readLine()) != null) {
			if (line.equals("}")) {
				depth--;
			} else if (line.endsWith("{") && line.indexOf('=') < 0) {
				depth++;
			}
		}
	}

	private Class<?> classFor(String type) {
		String name = _classMap.getOrDefault(type, type);
		switch (name) {
		case "int": return int.class;
		case "long": return long.class;
		case "double": return double.class;
		case "float": return float.class;
		case "short": return short.class;
		case "byte": return byte.class;
		case "char": return char.class;
		case "boolean": return boolean.class;
		default:
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e) {
				return null;
			}
		}
	}

	private static Object newInstance(Class<?> c) throws ReflectiveOperationException {
		Constructor<?> constructor = c.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private Object scalar(String type, String text) {
		Class<?> c = classFor(type);
		if (c == null) {
			return null;
		}
		if (c == String.class) {
			return text;
		} else if (c == Integer.class) {
			return Integer.valueOf(text);
		} else if (c == Long.class) {
			return Long.valueOf(text);
		} else if (c == Double.class) {
			return Double.valueOf(text);
		} else if (c == Float.class) {
			return Float.valueOf(text);
		} else if (c == Short.class) {
			return Short.valueOf(text);
		} else if (c == Byte.class) {
			return Byte.valueOf(text);
		} else if (c == Boolean.class) {
			return Boolean.valueOf(text);
		} else if (c == Character.class) {
			return text.isEmpty() ? null : text.charAt(0);
		} else if (c == java.util.Date.class) {
			return new java.util.Date(Long.parseLong(text));
		} else if (c.isEnum()) {
			return Enum.valueOf((Class) c, text);
		}
		return null;
	}

	/** The value as the field's type: numbers are converted between number types. */
	private static Object fit(Object value, Class<?> type) {
		if (!(value instanceof Number)) {
			return value;
		}
		Number n = (Number) value;
		if (type == int.class || type == Integer.class) {
			return n.intValue();
		} else if (type == long.class || type == Long.class) {
			return n.longValue();
		} else if (type == double.class || type == Double.class) {
			return n.doubleValue();
		} else if (type == float.class || type == Float.class) {
			return n.floatValue();
		} else if (type == short.class || type == Short.class) {
			return n.shortValue();
		} else if (type == byte.class || type == Byte.class) {
			return n.byteValue();
		}
		return value;
	}

	private static String unescape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '\\' && i + 1 < s.length()) {
				char next = s.charAt(++i);
				sb.append(next == 'n' ? '\n' : next == 'r' ? '\r' : next);
			} else {
				sb.append(ch);
			}
		}
		return sb.toString();
	}
}
