/*
 * Serializable system message holding text, an int id, a title, a publication time as a long and
 * an int read flag, each with a plain getter and setter.
 */
package com.taltavex.entity;

import java.io.Serializable;

public class SystemMsgEntity implements Serializable {

	private String Text;
	private int TextId;
	private String Title;
	private long publicTime;
	/**
	 * Kept as an int, not a boolean, and nothing here limits its values.
	 */
	private int isRead;

	public long getPublicTime() {
		return publicTime;
	}

	public void setPublicTime(long publicTime) {
		this.publicTime = publicTime;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public int getTextId() {
		return TextId;
	}

	public void setTextId(int textId) {
		TextId = textId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

}
