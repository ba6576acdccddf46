/*
 * Looks up an app resource id by type and name in the context's own package. getResId is the same
 * call, and a name that is not found gives getIdentifier's 0.
 */
package com.synono.library.view.util;

import android.content.Context;

/**
 * Finds a resource of the app by its type and name.
 */
public class ResourceUtil {

	public static int getId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getResId(Context context, String type, String name) {
		return getId(context, type, name);
	}
}
