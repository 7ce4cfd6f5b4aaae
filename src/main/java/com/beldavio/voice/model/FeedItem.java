/*
 * Serializable status record with string fields for shaker times, a holiday tag name, code and
 * flag, and a types digest, plus two int counts. The strings start as null. Every field has a
 * getter and a setter, and each setter stores its argument unchanged.
 */
package com.beldavio.voice.model;

import java.io.Serializable;

/**
 * Shake status with the message count and the new friend count, both starting at 0.
 */
public final class FeedItem implements Serializable {

	/**
	 * DEFAULT_TYPE is static but not final, so any code can reassign it, and the new value applies
	 * everywhere it is read.
	 */
	public static String DEFAULT_TYPE = "1";

	private String shakerTimes;

	private String holidayTagName;

	private String holidayTagCode;

	private String holidayFlag;

	/**
	 * Stored as given; nothing here computes or checks the digest.
	 */
	private String typesMd5;

	private int messageCount = 0;

	private int newFriendCount = 0;

	public final String getHolidayFlag() {
		return holidayFlag;
	}

	public final void setNewFriendCount(int newFriendCount) {
		this.newFriendCount = newFriendCount;
	}

	public final void setHolidayFlag(String holidayFlag) {
		this.holidayFlag = holidayFlag;
	}

	public final String getHolidayTagCode() {
		return holidayTagCode;
	}

	public final void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public final void setHolidayTagCode(String holidayTagCode) {
		this.holidayTagCode = holidayTagCode;
	}

	public final String getHolidayTagName() {
		return holidayTagName;
	}

	public final void setHolidayTagName(String holidayTagName) {
		this.holidayTagName = holidayTagName;
	}

	public final String getShakerTimes() {
		return shakerTimes;
	}

	public final void setShakerTimes(String shakerTimes) {
		this.shakerTimes = shakerTimes;
	}

	public final int getNewFriendCount() {
		return newFriendCount;
	}

	public final void setTypesMd5(String typesMd5) {
		this.typesMd5 = typesMd5;
	}

	public final int getMessageCount() {
		return messageCount;
	}

	public final String getTypesMd5() {
		return typesMd5;
	}

}
