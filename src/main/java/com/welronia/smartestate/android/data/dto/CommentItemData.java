/*
 * One comment held as public string fields, with its counts kept as text, plus a list of
 * ReplayItemData replies; it implements IcdType.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.List;

public class CommentItemData implements IcdType {
	public String id;
	public String time;
	public String userId;
	public String username;
	public String content;
	public String userhead;
	public String point;
	public String goodNum;
	public String myAgree;
	public String replayNum;
	public List<ReplayItemData> list;
}
