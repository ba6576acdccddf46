/*
 * Reads one page of a user's messages into a PageResult, and deletes messages; both go through
 * ApiClient.post.
 */
package com.example.examda.api;

import android.content.Context;
import android.os.Message;

import com.example.examda.entitys.MessageItem;
import com.example.examda.entitys.PageResult;
import com.synono.library.methods.networking.NetworkTask;
import com.synono.library.model.SlideItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A user's messages: one page of a list, and deleting them. */
public class MessageApi extends ApiClient {

	/** obj: a PageResult whose list holds a SlideItem for each MessageItem. */
	public Message getMessages(Context context, String userId, String categoryId, int type, int page, int pageSize) {
		// Numbers are sent as decimal strings, e.g. page 2 as "2".
		Message msg = post(ApiUrls.MESSAGES, "userId", userId, "categoryId", categoryId, "type", String.valueOf(type),
				"page", String.valueOf(page), "pageSize", String.valueOf(pageSize));
		if (msg.what == NetworkTask.SUCCESS) {
			JSONObject data = data(msg);
			JSONArray array = data.optJSONArray("list");
			List<SlideItem<MessageItem>> list = new ArrayList<SlideItem<MessageItem>>();
			// A missing "list" gives an empty page rather than a failure.
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				// Each field goes through text, so any field the server leaves out is null in the
				// MessageItem.
				list.add(new SlideItem<MessageItem>(new MessageItem(text(item, "id"), text(item, "title"),
						text(item, "subject"), text(item, "summary"), text(item, "time"), text(item, "imageUrl"))));
			}
			// total is 0 when the server leaves it out. page falls back to the page asked for, so
			// asking for page 3 from an answer without "page" reports 3.
			msg.obj = new PageResult(list, data.optInt("total"), data.optInt("page", page));
		}
		return msg;
	}

	/** ids: message ids joined by ","; obj: the server's text. */
	public Message deleteMessages(Context context, String ids, String userId) {
		// Here the caller passes userId in; it is not read from the saved account.
		return postForText(ApiUrls.DELETE_MESSAGES, "ids", ids, "userId", userId);
	}
}
