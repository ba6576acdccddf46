/*
 * Holds an exam class's news class id, which is part of ER02_AddExamination's reminder key. It is
 * Serializable so it can be an Intent extra.
 */
package com.example.examda.entitys;

import java.io.Serializable;

/** An exam class that reminders and news are kept for. */
public class ExamClass implements Serializable {
	private final String newsClassId;

	public ExamClass(String newsClassId) {
		this.newsClassId = newsClassId;
	}

	public String getNewsClassId() {
		return newsClassId;
	}
}
