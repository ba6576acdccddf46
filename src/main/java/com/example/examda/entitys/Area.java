/*
 * Holds an area code. It is Serializable so it can travel as the Intent extra that
 * ER02_AddExamination reads.
 */
package com.example.examda.entitys;

import java.io.Serializable;

/** An area in which an exam is held. */
public class Area implements Serializable {
	private final int areaCode;

	public Area(int areaCode) {
		this.areaCode = areaCode;
	}

	public int getAreaCode() {
		return areaCode;
	}
}
