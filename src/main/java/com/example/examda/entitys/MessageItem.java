/*
 * Holds one message of the list as MessageApi reads it. Every field comes through ApiClient.text,
 * so any of them may be null. It is set once in the constructor and has getters only.
 */
package com.example.examda.entitys;

/** One message of a user's message list, as the server sends it. */
public class MessageItem {
	private String id, title, subject, summary, time, imageUrl;

	public MessageItem(String id, String title, String subject, String summary, String time, String imageUrl) {
		this.id = id;
		this.title = title;
		this.subject = subject;
		this.summary = summary;
		this.time = time;
		this.imageUrl = imageUrl;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSubject() {
		return subject;
	}

	public String getSummary() {
		return summary;
	}

	public String getTime() {
		return time;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
