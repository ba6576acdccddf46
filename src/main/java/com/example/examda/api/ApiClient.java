package com.example.examda.api;

import android.content.Context;
import android.os.Message;

/** (skeleton: H4 completes) */
public class ApiClient {

	/** obj: a Map holding "siteTime" (a SiteTime, or null when the server has none). */
	public Message getSiteTime(Context context, String newsClassId, String areaCode) {
		return null;
	}
}
