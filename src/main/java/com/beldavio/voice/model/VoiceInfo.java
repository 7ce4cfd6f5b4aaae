/*
 * Holds one listing's details as a Serializable bean, such as contact and price fields, three
 * integer scores, coupon and deal data, and lists of items and comments, mostly set and read
 * through plain accessors. Three string getters return a placeholder in place of null or empty
 * values. Identity and ordering use different fields: equals and hashCode go by uid alone, while
 * compareTo orders by createdTime, newest first. Sorting a list of these therefore puts the latest
 * entries at the front, while equality still depends only on uid.
 */
package com.beldavio.voice.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public final class VoiceInfo
  implements Serializable, Comparable {
  private String telephone;
  private int avgPrice;
  private String url;
  private String specialties;
  /**
   * Price as a double, kept apart from the int avgPrice; nothing in this class links the two.
   */
  private double price;
  private String categoryName;
  private String openTime;
  private String traffic;
  private String feature;
  private String atmosphere;
  /**
   * The three scores are plain ints, and their setters do no range checks.
   */
  private int flavorScore;
  private int environmentScore;
  private int serviceScore;
  private String radius;
  private int recommendFlag;

  public final String getTelephone()
  {
    // A null or empty telephone comes back as a fixed placeholder string, so this getter never
    // returns null.
    return TextUtils.isEmpty(this.telephone) ? "无" : this.telephone;
  }

  public final int getAvgPrice() {
    return this.avgPrice;
  }

  public final String getUrl() {
    return this.url;
  }

  public final String getSpecialties() {
    // Same placeholder rule as getTelephone: null or empty specialties give the fixed string,
    // never null.
    return TextUtils.isEmpty(this.specialties) ? "无" : this.specialties;
  }

  public final double getPrice() {
    return this.price;
  }

  public final String getCategoryName() {
    // Same placeholder rule for the category name; the setter still stores null or empty as given.
    return TextUtils.isEmpty(this.categoryName) ? "无" : this.categoryName;
  }

  public final String getOpenTime() {
    return this.openTime;
  }

  public final String getTraffic() {
    return this.traffic;
  }

  public final String getFeature() {
    return this.feature;
  }

  public final String getAtmosphere() {
    return this.atmosphere;
  }

  public final int getFlavorScore() {
    return this.flavorScore;
  }

  public final int getEnvironmentScore() {
    return this.environmentScore;
  }

  public final int getServiceScore() {
    return this.serviceScore;
  }

  public final String getRadius() {
    return this.radius;
  }

  public final int getRecommendFlag() {
    return this.recommendFlag;
  }

  public final void setPrice(double value)
  {
    this.price = value;
  }

  public final void setRecommendFlag(int recommendFlag) {
    this.recommendFlag = recommendFlag;
  }

  /**
   * timestamp is stored apart from createdTime and has no part in ordering.
   */
  public final void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public final void setDetail(LocationInfo detail) {
    this.detail = detail;
  }

  public final void setDeal(Contact deal) {
    this.deal = deal;
  }

  public final void setRecommendDesc(String recommendDesc) {
    this.recommendDesc = recommendDesc;
  }

  /**
   * Keeps the given list itself rather than a copy, so changes made through getItems or through
   * the caller's own reference are shared; the list is raw, so its element type is not checked.
   */
  public final void setItems(ArrayList al) {
    this.items = al;
  }

  public final String getRecommendDesc() {
    return this.recommendDesc;
  }

  public final void setRank(int rank) {
    this.rank = rank;
  }

  /**
   * createdTime is the only key compareTo uses.
   */
  public final void setCreatedTime(long time) {
    this.createdTime = time;
  }

  public final void setCouponId(String couponId) {
    this.couponId = couponId;
  }

  /**
   * Stores the comments list by reference, with the same sharing as setItems.
   */
  public final void setComments(ArrayList al) {
    this.comments = al;
  }

  public final int getRank() {
    return this.rank;
  }

  public final void setScore(int score) {
    this.score = score;
  }

  public final void setCouponContent(String couponContent) {
    this.couponContent = couponContent;
  }

  public final int getScore() {
    return this.score;
  }

  public final void setLevel(int level) {
    this.level = level;
  }

  /**
   * Replaces the "0" default with whatever is passed, null included.
   */
  public final void setLikes(String likes) {
    this.likes = likes;
  }

  public final ArrayList getItems() {
    return this.items;
  }

  public final void setFavouriteCount(int favouriteCount) {
    this.favouriteCount = favouriteCount;
  }

  public final void setOptTime(String optTime) {
    this.optTime = optTime;
  }

  public final ArrayList getComments() {
    return this.comments;
  }

  public final void setPhotoCount(int photoCount) {
    this.photoCount = photoCount;
  }

  public final void setLogo(String logo) {
    this.logo = logo;
  }

  public final int getLevel() {
    return this.level;
  }

  public final void setCommentCount(int commentCount) {
    this.commentCount = commentCount;
  }

  public final void setIntroduction(String introduction) {
    this.introduction = introduction;
  }

  public final int getFavouriteCount() {
    return this.favouriteCount;
  }

  public final void setCheckInCount(int checkInCount) {
    this.checkInCount = checkInCount;
  }

  /**
   * uid is the only identity that equals and hashCode use; changing it while the object is in a
   * hash-based collection leaves it filed under its old hash, so lookups miss it.
   */
  public final void setUid(String uid) {
    this.uid = uid;
  }

  public final int getPhotoCount() {
    return this.photoCount;
  }

  public final void setDealFlag(int dealFlag) {
    this.dealFlag = dealFlag;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final int getCommentCount() {
    return this.commentCount;
  }

  public final void setCouponFlag(int couponFlag) {
    this.couponFlag = couponFlag;
  }

  /**
   * Stored as given; the placeholder is applied only when the value is read.
   */
  public final void setTelephone(String telephone) {
    this.telephone = telephone;
  }

  public final long getTimestamp() {
    return this.timestamp;
  }

  public final void setDistance(int distance) {
    this.distance = distance;
  }

  public final void setUrl(String url) {
    this.url = url;
  }

  public final int getCheckInCount() {
    return this.checkInCount;
  }

  public final void setAvgPrice(int avgPrice) {
    this.avgPrice = avgPrice;
  }

  public final void setSpecialties(String specialties) {
    this.specialties = specialties;
  }

  public final String getCouponId() {
    return this.couponId;
  }

  public final void setFlavorScore(int flavorScore) {
    this.flavorScore = flavorScore;
  }

  public final void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }

  public final void setEnvironmentScore(int environmentScore) {
    this.environmentScore = environmentScore;
  }

  public final void setOpenTime(String openTime) {
    this.openTime = openTime;
  }

  public final int getDealFlag() {
    return this.dealFlag;
  }

  public final void setServiceScore(int serviceScore) {
    this.serviceScore = serviceScore;
  }

  public final void setTraffic(String traffic) {
    this.traffic = traffic;
  }

  public final String getCouponContent() {
    return this.couponContent;
  }

  public final void setFeature(String feature) {
    this.feature = feature;
  }

  public final int getCouponFlag() {
    return this.couponFlag;
  }

  public final void setAtmosphere(String atmosphere) {
    this.atmosphere = atmosphere;
  }

  public final long getCreatedTime() {
    return this.createdTime;
  }

  public final void setRadius(String radius) {
    this.radius = radius;
  }

  public final String getLikes() {
    return this.likes;
  }

  public final String getOptTime() {
    return this.optTime;
  }

  public final String getLogo() {
    return this.logo;
  }

  public final String getIntroduction() {
    return this.introduction;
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
    return this.distance;
  }

  /**
   * Sorts by createdTime, newest first; equal times give 0. A null argument gives 0. The argument
   * is cast straight to VoiceInfo.
   */
  public final int compareTo(Object another)
  {
    // With this.createdTime 200 and another's at 100 the result is -1, so this one sorts first; an
    // entry whose time was never set keeps 0 and sorts after any entry with a positive time.
    VoiceInfo vi = (VoiceInfo)another;
    if (vi == null) return 0;
    if (this.createdTime == vi.createdTime) return 0;
    return this.createdTime > vi.createdTime ? -1 : 1;
  }

  public final boolean equals(Object o)
  {
    // uid must be non-null on this object, since equals dereferences it; two entries with the same
    // uid are equal whatever their other fields hold.
    if (o == null) return false;
    VoiceInfo vi = (VoiceInfo)o;
    return this.uid.equals(vi.uid);
  }

  public final int hashCode()
  {
    // Agrees with equals: entries with equal uids get equal hashes, so a hash set keeps one entry
    // per uid.
    return this.uid.hashCode();
  }

  public final Contact getDeal() {
    return this.deal;
  }

  /**
   * These fields are declared after the methods but are ordinary instance fields; their accessors
   * appear above.
   */
  private ArrayList items;
  private String couponContent;
  private ArrayList comments;
  private String couponId;
  private String optTime;
  private int favouriteCount;
  /**
   * Starts as "0" rather than null, so getLikes returns "0" until likes are set.
   */
  private String likes = "0";
  /**
   * Each new instance starts as VENDOR.
   */
  private SourceType sourceType = SourceType.VENDOR;

  /**
   * Starts at 0, which is the value compareTo sees for entries whose time was never set.
   */
  private long createdTime;
  private long timestamp;
  private String introduction;
  private String logo;
  private int rank;
  private LocationInfo detail;
  private int score;
  private int checkInCount;
  private int level;
  private int couponFlag;
  private Contact deal;
  private int photoCount;
  private int commentCount;
  /**
   * Null until setUid runs, and equals and hashCode need it set.
   */
  private String uid;
  private String title;
  private String recommendDesc;
  private int dealFlag;
  private int distance;
}
