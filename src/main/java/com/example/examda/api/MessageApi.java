package com.example.examda.api;

import android.content.Context;
import android.os.Message;

/** (skeleton: H4 completes) */
public class MessageApi extends ApiClient {

	/** obj: a PageResult whose list holds a SlideItem for each MessageItem. */
	public Message getMessages(Context context, String userId, String categoryId, int type, int page, int pageSize) {
		return null;
	}

	/** ids: message ids joined by ",". */
	public Message deleteMessages(Context context, String ids, String userId) {
		return null;
	}
}
