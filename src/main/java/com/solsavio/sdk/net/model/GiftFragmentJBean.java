/*
 * Gson target for the gift reply: a list of gifts, each a name and content; a reply without the
 * list leaves it null.
 */
package com.solsavio.sdk.net.model;

import java.util.List;

/** 礼包列表 */
public class GiftFragmentJBean {
	private List<Gift> gifts;

	public List<Gift> getGifts() {
		return gifts;
	}

	public static class Gift {
		private String name;
		private String content;

		public String getName() {
			return name;
		}

		public String getContent() {
			return content;
		}
	}
}
