package com.beldavio.voice.model;

import java.util.ArrayList;

/**
 * A friend's profile: taste, likes in common, remark, news and vendor counts and lists; user
 * carries a PersonDetail.
 */
public final class ShareData {

	public ArrayList news;

	public String vendorCount;

	public String newsCount;

	public PersonDetail user;

	public ArrayList vendors;

	public String taste;

	public String alike;

	public String friendRemark;

}
