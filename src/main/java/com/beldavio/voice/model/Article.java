/*
 * Serializable record for one message that mixes private fields behind accessors with public
 * fields that callers read and write directly. Setters store their arguments as given, with no
 * checks. getTitle is the only accessor for a public field.
 */
package com.beldavio.voice.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One message. Its text, id, owner uuid and badge have setters only, and the public fields have
 * no accessors.
 */
public final class Article implements Serializable {
	
	private String message; // 消息
	
	private String friendPhone;
	
	private int type; // 消息类型
	
	private int pageSize=61;

	private String id;

	private String ownerUuid;

	private String friendUuid;

	private ArrayList items;
	
	public String vendorId; // 商家编号
	
	public String readFlag; // 已读标记
	
	public String title; // 消息标题
	
	public String content; // 消息内容
	
	public String vendorName; // 商家名称
	
	public String commitTime; // 提交时间


	private String friendName;

	private VoiceInfo vendor;

	private Badge badge; // 徽章


	/**
	 * Returns the public title field, which callers may also assign directly.
	 */
	public final String getTitle() {
		return title;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setBadge(Badge badge) {
		this.badge = badge;
	}

	public final void setVendor(VoiceInfo vendor) {
		this.vendor = vendor;
	}

	/**
	 * Keeps the caller's list itself, so later changes to that list show through getItems.
	 */
	public final void setItems(ArrayList items) {
		this.items = items;
	}

	public final void setId(String id) {
		this.id = id;
	}

	public final ArrayList getItems() {
		return items;
	}

	public final void setOwnerUuid(String ownerUuid) {
		this.ownerUuid = ownerUuid;
	}

	public final int getType() {
		return type;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final String getFriendUuid() {
		return friendUuid;
	}

	public final void setFriendUuid(String friendUuid) {
		this.friendUuid = friendUuid;
	}


	public final String getFriendName() {
		return friendName;
	}

	public final void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public final VoiceInfo getVendor() {
		return vendor;
	}
	
	public final void setFriendPhone(String friendPhone){
		this.friendPhone=friendPhone;
	}
	
	public final String getFriendPhone(){
		return this.friendPhone;
	}


}
