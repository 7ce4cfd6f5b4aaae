package com.beldavio.voice.model;

import java.util.ArrayList;

/**
 * Holder for share content; payload carries a PersonDetail.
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
