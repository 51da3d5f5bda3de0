/*
 * One reply, with username and content as public strings; CommentItemData holds a list of these.
 */
package com.welronia.smartestate.android.data.dto;

public class ReplayItemData {
	public String username;
	public String content;
}
