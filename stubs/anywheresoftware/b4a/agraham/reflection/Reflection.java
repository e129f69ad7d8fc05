// Stand-in for the Reflection library of B4A: calls a method of Target by name, its arguments
// given as text with a type name (java.lang.boolean, java.lang.int and java.lang.long are the
// primitives).
package anywheresoftware.b4a.agraham.reflection;

import java.lang.reflect.Method;

public class Reflection {
	public Object Target;

	private static Class<?> typeOf(String typeName) throws ClassNotFoundException {
		switch (typeName) {
		case "java.lang.boolean":
			return boolean.class;
		case "java.lang.int":
			return int.class;
		case "java.lang.long":
			return long.class;
		case "java.lang.string":
			return String.class;
		default:
			return Class.forName(typeName);
		}
	}

	private static Object valueOf(String text, Class<?> type) {
		if (type == boolean.class)
			return Boolean.parseBoolean(text);
		if (type == int.class)
			return Integer.parseInt(text);
		if (type == long.class)
			return Long.parseLong(text);
		return text;
	}

	public Object RunMethod(String method) throws Exception {
		return RunMethod4(method, new Object[0], new String[0]);
	}

	public Object RunMethod2(String method, String arg, String typeName) throws Exception {
		Class<?> type = typeOf(typeName);
		return RunMethod4(method, new Object[] { valueOf(arg, type) }, new String[] { typeName });
	}

	public Object RunMethod4(String method, Object[] args, String[] typeNames) throws Exception {
		Class<?>[] types = new Class<?>[typeNames.length];
		for (int i = 0; i < types.length; i++)
			types[i] = typeOf(typeNames[i]);
		Method m = Target.getClass().getMethod(method, types);
		m.setAccessible(true);
		return m.invoke(Target, args);
	}
}
