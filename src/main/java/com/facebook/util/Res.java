/*
 * Maps resource names to integer ids at run time through Resources.getIdentifier in the app's own
 * package. Each typed wrapper passes its resource type to the three-argument getId. Styleable
 * lookups work differently: they read fields of the inner classes of the package's generated R
 * class by reflection, because a styleable entry can be an int[] rather than a single identifier.
 */
package com.facebook.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Field;

public class Res {

	public static int getColor(Context cxt, String color){
		return getId(cxt, color, "color");
	}
	
	public static int getDimensionId(Context cxt, String dimen) {
		return getId(cxt, dimen, "dimen");
	}
	
	public static Drawable getDrawable(Context cxt, String drawable){
		// Resolves the name to a drawable id first and then loads it through ContextCompat, which
		// handles the drawable API differences between platform levels.
		Drawable dra =  ContextCompat.getDrawable(cxt, getId(cxt, drawable, "drawable"));
		// Sets the bounds to the intrinsic size, so the caller can draw the drawable without
		// sizing it first.
		dra.setBounds( 0, 0, dra.getIntrinsicWidth(), dra.getIntrinsicHeight());
		return dra;
	}

	public static int getDrawableId(Context cxt, String drawable) {
		return getId(cxt, drawable, "drawable");
	}

	public static int getId(Context cxt, String id) {
		return getId(cxt, id, "id");
	}

	public static int getId(Context cxt, String name, String type) {
		// getIdentifier returns 0 when no resource of that name and type exists in the package.
		return cxt.getResources()
				.getIdentifier(name, type, cxt.getPackageName());
	}

	public static int getLayout(Context cxt, String layout) {
		return getId(cxt, layout, "layout");
	}

	// Looks up a field of the app's R inner class by reflection
	private static Object getResourceId(Context context, String name, String type) {
		// Builds the class name "<package>.R". getClasses lists its public member classes, so the
		// type "styleable" matches R.styleable.
		String text = context.getPackageName() + ".R";
		try {
			Class<?>[] classes = Class.forName(text).getClasses();
			for (Class<?> rClass : classes) {
				if (rClass.getSimpleName().equals(type)) {
					Field[] fields = rClass.getFields();
					for (Field field : fields) {
						if (field.getName().equals(name)) {
							// The field is static, so it is read with a null receiver. If no class
							// or field matches, or any exception occurs, the method returns null.
							return field.get(null);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static int getString(Context cxt, String name) {
		return getId(cxt, name, "string");
	}

	public static int getStyle(Context cxt, String name) {
		return getId(cxt, name, "style");
	}

	public static int getStyleable(Context context, String str) {
		// The cast unboxes the result, so a name that is not found makes this call throw instead
		// of returning 0.
		return (Integer) getResourceId(context, str, "styleable");
	}

	public static int[] getstyleableArray(Context context, String str) {
		return (int[]) getResourceId(context, str, "styleable");
	}

}
