package com.beldavio.voice.model;

import java.util.ArrayList;

/**
 * Holder for share content; payload carries a PersonDetail.
 */
public final class ShareData {

	public ArrayList tags;

	public String imageUrl;

	public String linkUrl;

	public PersonDetail payload;

	public ArrayList images;

	public String title;

	public String desc;

	public String text;

}
