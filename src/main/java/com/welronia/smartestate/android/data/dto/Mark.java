/*
 * Four boolean hit flags kept behind getters and setters in a cached object. Each flag starts
 * false and changes only through its own setter.
 */
package com.welronia.smartestate.android.data.dto;

// 此类为缓存对象（VO）
public class Mark {
	/**
	 * The flags are independent; setting one leaves the other three unchanged.
	 */
	private boolean coinTag; // 虚拟币分布图命中标志
	private boolean collectTag; // 收藏命中标志
	private boolean msgTag; // 我的消息命中标志
	private boolean dialogTag;// 弹出信息命中标志

	public boolean getCoinTag() {
		return coinTag;
	}

	public void setCoinTag(boolean coinTag) {
		this.coinTag = coinTag;
	}

	public boolean getCollectTag() {
		return collectTag;
	}

	public void setCollectTag(boolean collectTag) {
		this.collectTag = collectTag;
	}

	public boolean getMsgTag() {
		return msgTag;
	}

	public void setMsgTag(boolean msgTag) {
		this.msgTag = msgTag;
	}

	public boolean getDialogTag() {
		return dialogTag;
	}

	public void setDialogTag(boolean dialogTag) {
		this.dialogTag = dialogTag;
	}

}
