package com.beldavio.voice.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable value object for one entry; equality and hashing use uid alone, and natural
 * ordering puts newer createdTime first.
 */
public final class VoiceInfo
  implements Serializable, Comparable {
  private String address;
  private int code;
  private String url;
  private String region;
  private double price;
  private String brand;
  private String model;
  private String cover;
  private String description;
  private String phone;
  private int width;
  private int height;
  private int depth;
  private String category;
  private int type;

  public final String getTelephone()
  {
    // A null or empty address comes back as a fixed placeholder string, so this getter never
    // returns null.
    return TextUtils.isEmpty(this.address) ? "无" : this.address;
  }

  public final int getAvgPrice() {
    return this.code;
  }

  public final String getUrl() {
    return this.url;
  }

  public final String getSpecialties() {
    // Same placeholder rule as getAddress: null or empty region gives the fixed string, never
    // null.
    return TextUtils.isEmpty(this.region) ? "无" : this.region;
  }

  public final double getPrice() {
    return this.price;
  }

  public final String getCategoryName() {
    // Same placeholder rule for brand; the setter still stores null or empty as given.
    return TextUtils.isEmpty(this.brand) ? "无" : this.brand;
  }

  public final String getOpenTime() {
    return this.model;
  }

  public final String getTraffic() {
    return this.cover;
  }

  public final String getFeature() {
    return this.description;
  }

  public final String getAtmosphere() {
    return this.phone;
  }

  public final int getFlavorScore() {
    return this.width;
  }

  public final int getEnvironmentScore() {
    return this.height;
  }

  public final int getServiceScore() {
    return this.depth;
  }

  public final String getRadius() {
    return this.category;
  }

  public final int getRecommendFlag() {
    return this.type;
  }

  public final void setPrice(double value)
  {
    this.price = value;
  }

  public final void setRecommendFlag(int type) {
    this.type = type;
  }

  public final void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public final void setDetail(LocationInfo detail) {
    this.detail = detail;
  }

  public final void setDeal(Contact contact) {
    this.session = contact;
  }

  public final void setRecommendDesc(String key) {
    this.key = key;
  }

  public final void setItems(ArrayList al) {
    this.items = al;
  }

  public final String getRecommendDesc() {
    return this.key;
  }

  public final void setRank(int rank) {
    this.rank = rank;
  }

  public final void setCreatedTime(long time) {
    this.createdTime = time;
  }

  public final void setCouponId(String l) {
    this.language = l;
  }

  public final void setComments(ArrayList al) {
    this.tags = al;
  }

  public final int getRank() {
    return this.rank;
  }

  public final void setScore(int score) {
    this.score = score;
  }

  public final void setCouponContent(String summary) {
    this.summary = summary;
  }

  public final int getScore() {
    return this.score;
  }

  public final void setLevel(int level) {
    this.level = level;
  }

  public final void setLikes(String channel) {
    this.channel = channel;
  }

  public final ArrayList getItems() {
    return this.items;
  }

  public final void setFavouriteCount(int sampleRate) {
    this.sampleRate = sampleRate;
  }

  public final void setOptTime(String extra) {
    this.extra = extra;
  }

  public final ArrayList getComments() {
    return this.tags;
  }

  public final void setPhotoCount(int duration) {
    this.duration = duration;
  }

  public final void setLogo(String artist) {
    this.artist = artist;
  }

  public final int getLevel() {
    return this.level;
  }

  public final void setCommentCount(int volume) {
    this.volume = volume;
  }

  public final void setIntroduction(String nick) {
    this.nickname = nick;
  }

  public final int getFavouriteCount() {
    return this.sampleRate;
  }

  public final void setCheckInCount(int retryCount) {
    this.retryCount = retryCount;
  }

  public final void setUid(String uid) {
    this.uid = uid;
  }

  public final int getPhotoCount() {
    return this.duration;
  }

  public final void setDealFlag(int position) {
    this.position = position;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final int getCommentCount() {
    return this.volume;
  }

  public final void setCouponFlag(int status) {
    this.status = status;
  }

  public final void setTelephone(String address) {
    this.address = address;
  }

  public final long getTimestamp() {
    return this.timestamp;
  }

  public final void setDistance(int flags) {
    this.flags = flags;
  }

  public final void setUrl(String url) {
    this.url = url;
  }

  public final int getCheckInCount() {
    return this.retryCount;
  }

  public final void setAvgPrice(int code) {
    this.code = code;
  }

  public final void setSpecialties(String region) {
    this.region = region;
  }

  public final String getCouponId() {
    return this.language;
  }

  public final void setFlavorScore(int width) {
    this.width = width;
  }

  public final void setCategoryName(String brand) {
    this.brand = brand;
  }

  public final void setEnvironmentScore(int height) {
    this.height = height;
  }

  public final void setOpenTime(String model) {
    this.model = model;
  }

  public final int getDealFlag() {
    return this.position;
  }

  public final void setServiceScore(int depth) {
    this.depth = depth;
  }

  public final void setTraffic(String cover) {
    this.cover = cover;
  }

  public final String getCouponContent() {
    return this.summary;
  }

  public final void setFeature(String description) {
    this.description = description;
  }

  public final int getCouponFlag() {
    return this.status;
  }

  public final void setAtmosphere(String phone) {
    this.phone = phone;
  }

  public final long getCreatedTime() {
    return this.createdTime;
  }

  public final void setRadius(String category) {
    this.category = category;
  }

  public final String getLikes() {
    return this.channel;
  }

  public final String getOptTime() {
    return this.extra;
  }

  public final String getLogo() {
    return this.artist;
  }

  public final String getIntroduction() {
    return this.nickname;
  }

  public final String getUid() {
    return this.uid;
  }

  public final String getTitle() {
    return this.title;
  }

  public final LocationInfo getDetail() {
    return this.detail;
  }

  public final int getDistance() {
    return this.flags;
  }

  /**
   * Sorts by createdTime, newest first; equal times give 0. A null argument gives 0. The argument
   * is cast straight to VoiceInfo.
   */
  public final int compareTo(Object another)
  {
    VoiceInfo vi = (VoiceInfo)another;
    if (vi == null) return 0;
    if (this.createdTime == vi.createdTime) return 0;
    return this.createdTime > vi.createdTime ? -1 : 1;
  }

  /**
   * Two entries are equal when their uid strings match; every other field is ignored. The argument
   * is cast to VoiceInfo without a type check.
   */
  public final boolean equals(Object o)
  {
    if (o == null) return false;
    VoiceInfo vi = (VoiceInfo)o;
    return this.uid.equals(vi.uid);
  }

  /**
   * Kept on the same uid field as equals, so entries hash consistently in sets and maps.
   */
  public final int hashCode()
  {
    return this.uid.hashCode();
  }

  public final Contact getDeal() {
    return this.session;
  }

  private ArrayList items;
  private String summary;
  private ArrayList tags;
  private String language;
  private String extra;
  private int sampleRate;
  /**
   * Starts as "0" rather than null, so getChannel returns "0" until a channel is set.
   */
  private String channel = "0";
  /**
   * Every new entry starts as VENDOR; nothing shown here changes it.
   */
  private SourceType sourceType = SourceType.VENDOR;

  private long createdTime;
  private long timestamp;
  private String nickname;
  private String artist;
  private int rank;
  private LocationInfo detail;
  private int score;
  private int retryCount;
  private int level;
  private int status;
  private Contact session;
  private int duration;
  private int volume;
  private String uid;
  private String title;
  private String key;
  private int position;
  private int flags;
}
