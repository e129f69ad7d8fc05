// Stand-in for the JavaObject library of B4A: a Java object or class whose constructors, methods
// and fields are reached by name, and interface events raised to a BA.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

public class JavaObject extends AbsObjectWrapper<Object> {
	private static final List<Class<?>> NUMBERS = Arrays.<Class<?>>asList(byte.class, short.class, int.class, long.class, float.class, double.class);
	private static final List<Class<?>> BOXED = Arrays.<Class<?>>asList(Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class);

	// A nested class may be named with a dot: com.a.Outer.Inner is com.a.Outer$Inner
	private static Class<?> classOf(String className) throws ClassNotFoundException {
		String name = className;
		while (true) {
			try {
				return Class.forName(name);
			} catch (ClassNotFoundException e) {
				int dot = name.lastIndexOf('.');
				if (dot < 0)
					throw new ClassNotFoundException(className);
				name = name.substring(0, dot) + "$" + name.substring(dot + 1);
			}
		}
	}

	// Boxed values fit primitive parameters (with widening), null fits any object
	private static boolean fits(Class<?>[] types, Object[] args) {
		if (types.length != args.length)
			return false;
		for (int i = 0; i < types.length; i++) {
			Class<?> t = types[i];
			Object a = args[i];
			if (a == null) {
				if (t.isPrimitive())
					return false;
			} else if (t == boolean.class || t == char.class) {
				if (a.getClass() != (t == boolean.class ? Boolean.class : Character.class))
					return false;
			} else if (t.isPrimitive()) {
				int from = BOXED.indexOf(a.getClass());
				if (from < 0 || from > NUMBERS.indexOf(t))
					return false;
			} else if (!t.isInstance(a)) {
				return false;
			}
		}
		return true;
	}

	// The class itself where this wraps a class, so that its static members are reached
	private Class<?> targetClass() {
		Object target = getObject();
		return target instanceof Class ? (Class<?>) target : target.getClass();
	}

	public void InitializeStatic(String className) throws ClassNotFoundException {
		setObject(classOf(className));
	}

	public void InitializeNewInstance(String className, Object[] args) throws Exception {
		Object[] a = args == null ? new Object[0] : args;
		for (Constructor<?> c : classOf(className).getConstructors()) {
			if (fits(c.getParameterTypes(), a)) {
				setObject(c.newInstance(a));
				return;
			}
		}
		throw new NoSuchMethodException(className + " constructor");
	}

	public Object RunMethod(String method, Object[] params) throws Exception {
		Class<?> cls = targetClass();
		Object[] a = params == null ? new Object[0] : params;
		for (Method m : cls.getMethods()) {
			if (m.getName().equals(method) && fits(m.getParameterTypes(), a)) {
				m.setAccessible(true);
				return m.invoke(getObject(), a);
			}
		}
		throw new NoSuchMethodException(cls.getName() + "." + method);
	}

	public JavaObject RunMethodJO(String method, Object[] params) throws Exception {
		return (JavaObject) ConvertToWrapper(new JavaObject(), RunMethod(method, params));
	}

	public Object GetField(String field) throws Exception {
		return targetClass().getField(field).get(getObject());
	}

	// A Proxy of the interface whose every call raises <EventName>_Event(MethodName, Args) on the BA
	public Object CreateEvent(final BA ba, String interfaceName, String eventName, final Object defaultValue) throws ClassNotFoundException {
		final String sub = eventName.toLowerCase() + "_event";
		Class<?> type = classOf(interfaceName);
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getDeclaringClass() == Object.class) {
					if (method.getName().equals("equals"))
						return proxy == args[0];
					return method.getName().equals("hashCode") ? System.identityHashCode(proxy) : sub;
				}
				Object result = ba.raiseEvent(proxy, sub, method.getName(), args == null ? new Object[0] : args);
				return result == null ? defaultValue : result;
			}
		});
	}
}
