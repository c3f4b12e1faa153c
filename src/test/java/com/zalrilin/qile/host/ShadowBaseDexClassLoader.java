/*
 * Robolectric shadow that replaces dex loading with JAR-style loading. The constructor builds
 * apkLoader over dexPath and, for a system-loader parent, rewrites the real loader's parent field.
 * findClass then answers every lookup from apkLoader, so the constructor has to run first.
 */
package com.zalrilin.qile.host;

import dalvik.system.BaseDexClassLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Host stand-in for ART's dex loading. The plugin APK carries plain class files beside its
 * manifest and resources; a DexClassLoader over it loads them with a URLClassLoader whose parent
 * is the sandbox's class loader, so the plugin sees the same Android and SDK classes as the app.
 * On a device the system class loader holds the framework; here the sandbox's loader does, so a
 * loader made with the system class loader as its parent gets the sandbox's loader instead (else
 * views that a plugin-hosting activity inflates by name would come from an uninstrumented copy
 * of the framework). That needs the JVM flag --add-opens java.base/java.lang=ALL-UNNAMED.
 */
@Implements(BaseDexClassLoader.class)
public class ShadowBaseDexClassLoader {

    @RealObject
    private BaseDexClassLoader realLoader;

    private URLClassLoader apkLoader;

    @Implementation
    protected void __constructor__(String dexPath, File optimizedDirectory, String librarySearchPath,
            ClassLoader parent) {
        // The loader that loaded this shadow is the sandbox's loader; it is used twice, as the
        // parent of apkLoader and as the replacement parent.
        ClassLoader sandbox = ShadowBaseDexClassLoader.class.getClassLoader();
        try {
            // The whole dexPath becomes a single URL. toURI gives an existing directory a trailing
            // slash, so it is read as a class folder; a file is read as a JAR.
            apkLoader = new URLClassLoader(new URL[] {new File(dexPath).toURI().toURL()}, sandbox);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(dexPath, e);
        }
        // This is an identity test: only the exact system loader object is replaced, and any other
        // parent stays as given.
        if (parent == ClassLoader.getSystemClassLoader()) {
            setParent(realLoader, sandbox);
        }
    }

    @Implementation
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        // loadClass asks the sandbox first, so a class found in both comes from the sandbox. A
        // name found in neither throws ClassNotFoundException.
        return apkLoader.loadClass(name);
    }

    private static void setParent(ClassLoader loader, ClassLoader parent) {
        try {
            // ClassLoader's fields are read through the private getDeclaredFields0 (false: all
            // fields, not only public ones). Making it accessible needs java.lang opened.
            Method declaredFields = Class.class.getDeclaredMethod("getDeclaredFields0", boolean.class);
            declaredFields.setAccessible(true);
            for (Field field : (Field[]) declaredFields.invoke(ClassLoader.class, false)) {
                if (field.getName().equals("parent")) {
                    field.setAccessible(true);
                    // This writes the final parent field of the real loader, so its later
                    // delegation goes to the sandbox.
                    field.set(loader, parent);
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // InaccessibleObjectException is a RuntimeException, so it is caught here with the
            // reflective errors and turned into the flag hint.
            throw new IllegalStateException(
                    "run the JVM with --add-opens java.base/java.lang=ALL-UNNAMED", e);
        }
    }
}
