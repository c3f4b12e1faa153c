/*
 * Binds views to fields by reflection. init(Activity) derives a layout name from the class name
 * and sets it as the content view. The general init then matches each View-typed field to an id of
 * the same name and wires any click methods named by FGView.
 */
package com.fg.sdk.util;

import android.app.Activity;
import android.view.View;

import com.facebook.util.Res;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Binds each View field of an object to the view whose id has the field's name.
 */
public class ViewFinder {

	/**
	 * Sets the activity's content view from the layout named after its class (FgCheckVersionActivity
	 * uses fg_check_version_activity), then binds its fields.
	 */
	public static void init(Activity activity) {
		// Inserts an underscore between a lowercase letter or digit and a following capital, so
		// runs of capitals stay joined: FGLoginActivity becomes fglogin_activity.
		String name = activity.getClass().getSimpleName()
				.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
		activity.setContentView(Res.getLayout(activity, name));
		init(activity, activity.getWindow().getDecorView());
	}

	/**
	 * Fields whose name is no id in the view are left as they are. A field marked with FGView and
	 * an onClick name gets that method as its click listener.
	 */
	public static void init(final Object target, View root) {
		// getDeclaredFields covers only the class's own fields, not those of its superclasses.
		for (Field field : target.getClass().getDeclaredFields()) {
			if (!View.class.isAssignableFrom(field.getType())) {
				continue;
			}
			int id = Res.getId(root.getContext(), field.getName());
			View view = id == 0 ? null : root.findViewById(id);
			if (view == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(target, view);
				FGView annotation = field.getAnnotation(FGView.class);
				if (annotation != null && annotation.onClick().length() > 0) {
					// getMethod finds only public methods; if the lookup fails, the field stays
					// bound but no listener is set.
					final Method method = target.getClass().getMethod(annotation.onClick(), View.class);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								method.invoke(target, v);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
