/*
 * Key-value bag that one page fills and the page it opens reads; a missing key reads as null.
 */
package com.solsavio.mobile.widget;

import java.util.HashMap;

/** What one page of the centre view hands to the page it opens. */
public class GrTransferInfo {
	private final int type;
	private final HashMap<String, Object> elements = new HashMap<String, Object>();

	public GrTransferInfo(int type) {
		this.type = type;
	}

	public void addElement(String key, Object value) {
		elements.put(key, value);
	}

	public Object getElement(String key) {
		return elements.get(key);
	}
}
