/*
 * Holds one page of a list with its total and its page number. The list is untyped, so the reader
 * casts its items, e.g. to the SlideItem list that MessageApi builds.
 */
package com.example.examda.entitys;

import java.util.List;

/** One page of a list that the server answers, with the list's total count. */
public class PageResult {
	private final List<?> list;
	private final int total, page;

	public PageResult(List<?> list, int total, int page) {
		this.list = list;
		this.total = total;
		this.page = page;
	}

	public List<?> getList() {
		return list;
	}

	public int getTotal() {
		return total;
	}

	public int getPage() {
		return page;
	}
}
