/*
 * Holds two strings, fixed at construction and possibly null; equality is by reference, since
 * equals is not overridden.
 */
package com.qihoo.ak.ad.model;

public final class StringPair {

	private String first;

	private String second;

	public StringPair(String first, String second) {
		this.first = first;
		this.second = second;
	}

	public final String getFirst() {
		return first;
	}

	public final String getSecond() {
		return second;
	}

}
