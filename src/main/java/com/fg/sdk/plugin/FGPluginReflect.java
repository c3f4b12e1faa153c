/*
 * Static reflection helpers for classes loaded from the plugin: loading a class, building
 * instances with or without constructor arguments, and invoking static or instance methods by
 * name. Every helper catches any exception and prints its stack trace, then returns null or
 * nothing, so callers must check results rather than expect a throw. Two overloads also report
 * failure through a callback with a caller-given error code. That callback is kept in a shared
 * static field, so the last one passed wins.
 */
package com.fg.sdk.plugin;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class FGPluginReflect {

	/**
	 * Overwritten by every call to the callback-taking overloads, even with null, which then
	 * leaves that call without an error report.
	 */
	public static FGPluginLoadErrorCallback mGDPluginLoadErrorCallback;

	/**
	 * 加载一个类
	 * 
	 * @param dexClassLoader
	 * @param className
	 * @return Class
	 */
	public static Class<?> loadClass(DexClassLoader dexClassLoader,
			String className) {

		Class<?> newClass = null;

		try {
			// Yields null when the class cannot be found through this loader; the
			// ClassNotFoundException is only printed.
			newClass = dexClassLoader.loadClass(className);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return newClass;
	}

	/**
	 * 加载一个类，调用无参构造器
	 * 
	 * @param dexClassLoader
	 * @param className
	 * @return Object
	 */
	public static Object loadClassCtor(DexClassLoader dexClassLoader,
			String className) {

		Object obj = null;

		try {

			Class localClass = dexClassLoader.loadClass(className);

			Constructor localConstructor = localClass
					.getDeclaredConstructor(new Class[0]);

			// setAccessible lets private or package-private constructors run, which the
			// Class.newInstance path in loadNewInstance cannot do.
			localConstructor.setAccessible(true);

			obj = localConstructor.newInstance(new Object[0]);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * 加载一个类，调用带参数的构造器
	 * 
	 * @param dexClassLoader
	 * @param className
	 * @param clzValue
	 *            构造器参数类型
	 * @param objValue
	 *            构造器参数值
	 * @return Object
	 */
	public static Object loadClassCtor(DexClassLoader dexClassLoader,
			String className, Class<?>[] clzValue, Object[] objValue) {

		Object obj = null;

		try {

			Class localClass = dexClassLoader.loadClass(className);

			Constructor localConstructor = localClass
					.getDeclaredConstructor(clzValue);

			localConstructor.setAccessible(true);

			// objValue must match clzValue in count and order; a mismatch reaches the catch as
			// IllegalArgumentException and yields null.
			obj = localConstructor.newInstance(objValue);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * 创建对象
	 * 
	 * @param newClass
	 * @return Object
	 */
	public static Object loadNewInstance(DexClassLoader dexClassLoader,
			Class<?> newClass) {
		Object obj = null;
		try {
			// Class.newInstance needs an accessible no-argument constructor and rethrows checked
			// exceptions from it unwrapped; both cases end in the catch with null.
			obj = newClass.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * 加载一个类，调用无参构造器，创建对象
	 * 
	 * @param dexClassLoader
	 * @param className
	 * @return Object
	 */
	public static Object loadNewInstance(DexClassLoader dexClassLoader,
			String className) {

		Object obj = null;
		try {

			Class<?> localClass = dexClassLoader.loadClass(className);
			// Unlike loadClassCtor, a non-public constructor makes this return null.
			obj = localClass.newInstance();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * 调用带参数的构造器，创建对象
	 * 
	 * @param dexClassLoader
	 * @param newClass
	 * @param clzValue
	 *            构造器参数类型
	 * @param objValue
	 *            构造器参数值
	 * @return Object
	 */
	public static Object loadNewInstance(DexClassLoader dexClassLoader,
			Class<?> newClass,
			Class<?>[] clzValue, Object[] objValue) {

		Object obj = null;

		try {

			Constructor localConstructor = newClass
					.getDeclaredConstructor(clzValue);

			localConstructor.setAccessible(true);

			obj = localConstructor.newInstance(objValue);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}

	/**
	 * 加载一个类，调用static函数，无参数
	 * 
	 * @param dexClassLoader
	 * @param className
	 * @param functionName
	 * @return void
	 */
	public static void loadStaticMethod(DexClassLoader dexClassLoader,
			String className, String functionName) {

		try {

			Class localClass = dexClassLoader.loadClass(className);

			Method method = localClass.getMethod(functionName);
			// Method.invoke treats a null argument array as no arguments. getMethod finds only
			// public methods, including inherited ones.
			method.invoke(null, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载一个类，调用static函数，有参数
	 * 
	 * @param dexClassLoader
	 * @param className
	 * @param functionName
	 * @param clzValue
	 *            函数参数类型
	 * @param objValue
	 *            函数参数值
	 * @return void
	 */
	public static void loadStaticMethod(DexClassLoader dexClassLoader,
			String className, String functionName, Class<?>[] clzValue,
			Object[] objValue) {

		try {

			Class localClass = dexClassLoader.loadClass(className);

			Method method = localClass.getMethod(functionName, clzValue);
			method.invoke(null, objValue);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用static函数，无参数
	 * 
	 * @param dexClassLoader
	 * @param newClass
	 * @param functionName
	 * @return void
	 */
	public static void loadStaticMethod(DexClassLoader dexClassLoader,
			Class<?> newClass,
			String functionName) {

		try {

			Method method = newClass.getMethod(functionName);
			method.invoke(null, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用static函数，有参数
	 * 
	 * @param dexClassLoader
	 * @param newClass
	 * @param functionName
	 * @param clzValue
	 *            函数参数类型
	 * @param objValue
	 *            函数参数值
	 * @return void
	 */
	public static void loadStaticMethod(DexClassLoader dexClassLoader,
			Class<?> newClass,
			String functionName, Class<?>[] clzValue, Object[] objValue) {

		try {

			Method method = newClass
					.getMethod(functionName, clzValue);
			method.invoke(null, objValue);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用非static函数，无参数
	 * 
	 * @param obj
	 *            某个对象（调用obj的方法）
	 * @param functionName
	 *            函数名称
	 * @return Object
	 */
	public static Object loadMethod(Object obj, String functionName) {

		Object objValue = null;

		try {

			// The lookup uses the object's runtime class and finds only public methods, so
			// setAccessible mainly matters when that public method belongs to a non-public class.
			Method method = obj.getClass().getMethod(functionName);
			method.setAccessible(true);

			objValue = method.invoke(obj, null);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return objValue;
	}

	/**
	 * 调用非static函数，有参数
	 * 
	 * @param obj
	 *            某个对象（调用obj的方法）
	 * @param functionName
	 *            函数名称
	 * @param clzValue
	 *            函数参数类型
	 * @param objValue
	 *            调用函数参数值
	 * @return Object
	 */
	public static Object loadMethod(Object obj, String functionName,
			Class<?>[] clzValue, Object[] objValue) {

		Object value = null;

		try {

			Method method = obj.getClass().getMethod(functionName, clzValue);
			method.setAccessible(true);

			value = method.invoke(obj, objValue);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * 调用非static函数，有参数，失败时通过回调报告错误码
	 * 
	 * @param obj
	 *            某个对象（调用obj的方法）
	 * @param functionName
	 *            函数名称
	 * @param clzValue
	 *            函数参数类型
	 * @param objValue
	 *            调用函数参数值
	 * @return Object
	 */
	public static Object loadMethod(Object obj, String functionName,
			Class<?>[] clzValue, Object[] objValue,int pluginErrorCode ,FGPluginLoadErrorCallback callback) {

		mGDPluginLoadErrorCallback = callback;
		
		Object value = null;

		try {

			Method method = obj.getClass().getMethod(functionName, clzValue);
			method.setAccessible(true);

			value = method.invoke(obj, objValue);

		} catch (Exception e) {
			// Any failure triggers the callback with pluginErrorCode and returns null. This covers
			// failures in the lookup and exceptions thrown inside the method, which arrive wrapped
			// as InvocationTargetException.
			if (mGDPluginLoadErrorCallback != null) {
				mGDPluginLoadErrorCallback.onPluginLoadError(pluginErrorCode);
			}
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * 调用非static函数，有参数；调用失败时返回参数数组本身
	 * 
	 * @param obj
	 *            某个对象（调用obj的方法）
	 * @param functionName
	 *            函数名称
	 * @return Object
	 */
	public static Object loadMethod(Class<?> newClass, Object obj,
			String functionName, Class<?>[] clzValue, Object[] objValue) {

		// Starts as the argument array, so a failed lookup or invocation returns objValue itself
		// rather than null, while a successful void method returns null. The lookup uses newClass,
		// so obj must be an instance of it, or null for a static method.
		Object value = objValue;

		try {

			Method method = newClass.getMethod(functionName, clzValue);
			method.setAccessible(true);

			value = method.invoke(obj, objValue);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * Behaves like the other static-method overloads, but a failure also calls the callback with
	 * pluginErrorCode.
	 */
	public static void loadStaticMethod(DexClassLoader dexClassLoader,
			String className, String methodName,
			Class<?>[] paramsType,
			Object[] parms,final int  pluginErrorCode,FGPluginLoadErrorCallback callback) {
		
		mGDPluginLoadErrorCallback = callback;
		try {
			Class<?> cls = dexClassLoader.loadClass(className);
			Method method = cls.getMethod(methodName,paramsType);
			method.invoke(null,parms);
		} catch (Exception e) {
			if (mGDPluginLoadErrorCallback != null) {
				mGDPluginLoadErrorCallback.onPluginLoadError(pluginErrorCode);
			}
			e.printStackTrace();
		}
	}

}
