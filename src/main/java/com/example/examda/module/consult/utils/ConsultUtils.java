/*
 * Reads the saved exam category id from the "consult" preferences; it is "0" when none has been
 * saved.
 */
package com.example.examda.module.consult.utils;

import android.content.Context;

/** The exam category that the user chose, saved in SharedPreferences. */
public class ConsultUtils {

	public static String getCategoryId(Context context) {
		return context.getSharedPreferences("consult", Context.MODE_PRIVATE).getString("categoryId", "0");
	}
}
