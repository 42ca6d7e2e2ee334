// Stand-in for hec.io.AsciiSerializer of the outside data library: writes an object's fields as text, read back by AsciiDeserializer.
package hec.io;

import java.io.BufferedWriter;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes the non-static, non-transient fields of an object and of the objects it holds, a line
 * a value: "name@type=value" for numbers, booleans, characters, strings, enums and dates,
 * "name=null", and "name@type{" ... "}" around objects, arrays (items named i), collections
 * (items i) and maps (items k and v in turn). An AsciiSerializable object gives its field values
 * through getFieldObject. An object met again inside itself is written as null.
 */
public class AsciiSerializer {
	private final BufferedWriter _writer;
	private final IdentityHashMap<Object, Object> _open = new IdentityHashMap<Object, Object>();

	public AsciiSerializer(BufferedWriter writer) {
		_writer = writer;
	}

	/** @return true when all was written */
	public boolean serializeObject(Object object) {
		try {
			write("object", object);
			return true;
		} catch (IOException e) {
			System.out.println("AsciiSerializer: " + e);
			return false;
		}
	}

	private void write(String name, Object value) throws IOException {
		if (value == null || _open.containsKey(value)) {
			line(name + "=null");
			return;
		}
		Class<?> c = value.getClass();
		if (isScalar(c)) {
			line(name + "@" + scalarType(value) + "=" + escape(scalarText(value)));
			return;
		}
		_open.put(value, value);
		if (c.isArray()) {
			line(name + "@" + c.getName() + "{");
			for (int i = 0; i < Array.getLength(value); i++) {
				write("i", Array.get(value, i));
			}
		} else if (value instanceof Collection) {
			line(name + "@" + c.getName() + "{");
			for (Object item : (Collection<?>) value) {
				write("i", item);
			}
		} else if (value instanceof Map) {
			line(name + "@" + c.getName() + "{");
			for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
				write("k", e.getKey());
				write("v", e.getValue());
			}
		} else {
			line(name + "@" + c.getName() + "{");
			for (Field f : fields(c)) {
				write(f.getName(), value instanceof AsciiSerializable
					? ((AsciiSerializable) value).getFieldObject(f) : get(f, value));
			}
		}
		line("}");
		_open.remove(value);
	}

	private void line(String text) throws IOException {
		_writer.write(text);
		_writer.newLine();
	}

	private static Object get(Field f, Object owner) {
		try {
			return f.get(owner);
		} catch (IllegalAccessException e) {
			return null;
		}
	}

	/** The stored fields of a class and its superclasses, made accessible. */
	static List<Field> fields(Class<?> c) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
			if (k.getName().startsWith("java.") || k.getName().startsWith("javax.")) {
				break;
			}
			for (Field f : k.getDeclaredFields()) {
				int m = f.getModifiers();
				if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
					try {
						f.setAccessible(true);
						fields.add(f);
					} catch (RuntimeException e) {
						// a field of a closed module is left out
					}
				}
			}
		}
		return fields;
	}

	static boolean isScalar(Class<?> c) {
		return c.isPrimitive() || Number.class.isAssignableFrom(c) && c.getName().startsWith("java.lang.")
			|| c == Boolean.class || c == Character.class || c == String.class || c.isEnum()
			|| c.getSuperclass() != null && c.getSuperclass().isEnum() || c == java.util.Date.class;
	}

	private static String scalarType(Object value) {
		Class<?> c = value.getClass();
		return c.getSuperclass() != null && c.getSuperclass().isEnum() ? c.getSuperclass().getName() : c.getName();
	}

	private static String scalarText(Object value) {
		if (value instanceof java.util.Date) {
			return Long.toString(((java.util.Date) value).getTime());
		}
		return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
	}

	private static String escape(String s) {
		return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
	}
}
