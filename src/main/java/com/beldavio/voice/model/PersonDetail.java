package com.beldavio.voice.model;

import java.io.Serializable;

/**
 * Public fields only, with no accessors; every value may be null.
 */
public final class PersonDetail implements Serializable {

	/**
	 * 联系人 uuid
	 */
	public String uuid;

	/**
	 * 联系人 id
	 */
	public String id;

	/**
	 * 联系人电话
	 */
	public String phone;

	/**
	 * 联系人通讯录的 md5
	 */
	public String md5;

	/**
	 * 联系人头像地址
	 */
	public String avatarUrl;

}
