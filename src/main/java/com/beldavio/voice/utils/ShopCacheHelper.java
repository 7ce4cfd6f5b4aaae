/*
 * Copies cached shop records and decides when a cached one is stale. copyShop builds a new
 * VoiceInfo from another. needsDownload compares the record's timestamp, which parseVendor sets to
 * the parse time, against a three-day limit.
 */
package com.beldavio.voice.utils;

import com.beldavio.voice.model.Contact;
import com.beldavio.voice.model.LocationInfo;
import com.beldavio.voice.model.VoiceInfo;

public final class ShopCacheHelper
{
    /**
     * Never returns null; a null input gives an empty VoiceInfo. Deal and detail are rebuilt
     * field by field, and other values go straight through the setters. A new field on VoiceInfo
     * needs a line here or the copy loses it.
     */
    public static VoiceInfo copyShop(VoiceInfo info)
    {
        // Setting a field on the result never changes info, since the result is a separate
        // VoiceInfo.
        VoiceInfo copy = null;
        if (info == null)
            copy = new VoiceInfo();
        else {
            copy = new VoiceInfo();
            copy.setUid(info.getUid());
            copy.setTitle(info.getTitle());
            copy.setAtmosphere(info.getAtmosphere());
            copy.setUrl(info.getUrl());
            copy.setAvgPrice(info.getAvgPrice());
            copy.setCategoryName(info.getCategoryName());
            copy.setDistance(info.getDistance());
            copy.setEnvironmentScore(info.getEnvironmentScore());
            copy.setFeature(info.getFeature());
            copy.setFlavorScore(info.getFlavorScore());
            copy.setIntroduction(info.getIntroduction());
            copy.setLogo(info.getLogo());
            copy.setOpenTime(info.getOpenTime());
            copy.setOptTime(info.getOptTime());
            copy.setCreatedTime(info.getCreatedTime());
            copy.setPrice(info.getPrice());
            copy.setServiceScore(info.getServiceScore());
            copy.setSpecialties(info.getSpecialties());
            copy.setTelephone(info.getTelephone());
            copy.setTraffic(info.getTraffic());
            // The flags are copied as stored and are not recomputed from the coupon fields or the
            // deal.
            copy.setCouponFlag(info.getCouponFlag());
            copy.setCouponId(info.getCouponId());
            copy.setCouponContent(info.getCouponContent());
            copy.setLikes(info.getLikes());
            copy.setDealFlag(info.getDealFlag());
            copy.setCheckInCount(info.getCheckInCount());
            // Because null deals become empty Contact objects, only the deal flag copied above
            // still separates a shop that had a deal from one that did not.
            Contact deal = info.getDeal();
            Contact dealCopy;
            // A null deal or detail becomes an empty object, so the copy never carries null
            // there.
            if (deal == null)
                dealCopy = new Contact();
            else {
                dealCopy = new Contact();
                dealCopy.setId(deal.getId());
                dealCopy.setContent(deal.getContent());
                dealCopy.setSourceName(deal.getSourceName());
                dealCopy.setSourceUrl(deal.getSourceUrl());
                dealCopy.setExpireTime(deal.getExpireTime());
            }
            copy.setDeal(dealCopy);

            LocationInfo detail = info.getDetail();
            LocationInfo detailCopy;
            // Likewise, a missing detail, as left by a failed parseLocation, turns into a
            // LocationInfo with no address or coordinates set.
            if (detail == null)
                detailCopy = new LocationInfo();
            else {
                detailCopy = new LocationInfo();
                detailCopy.setAddress(detail.getAddress());
                detailCopy.setLatitude(detail.getLatitude());
                detailCopy.setLongitude(detail.getLongitude());
            }
            copy.setDetail(detailCopy);

            // Copying the timestamp keeps the copy's age equal to the source's, so needsDownload
            // treats both alike.
            copy.setTimestamp(info.getTimestamp());

            copy.setFavouriteCount(info.getFavouriteCount());
            copy.setPhotoCount(info.getPhotoCount());
            copy.setCommentCount(info.getCommentCount());
            copy.setLevel(info.getLevel());
            copy.setComments(info.getComments());

            copy.setScore(info.getScore());
            copy.setItems(info.getItems());
            copy.setRank(info.getRank());
            copy.setRecommendDesc(info.getRecommendDesc());
            copy.setRecommendFlag(info.getRecommendFlag());
        }
        return copy;
    }

    public static boolean needsDownload(VoiceInfo info)
    {
        // Starts true, so a null record is always downloaded.
        boolean needDownload = true;
        if (info != null) {
            long now = System.currentTimeMillis();
            // Age in milliseconds from the stored timestamp. A timestamp in the future gives a
            // negative age and counts as fresh.
            long age = now - info.getTimestamp();
            // cached entries older than three days are fetched again
            if (age > 259200000L) {
                needDownload = true;
                CommonUtils.logDebug("needDownload =" + needDownload + " now: " + now + " createtime :" + info.getTimestamp());
            } else {
                needDownload = false;
                CommonUtils.logDebug("needDownload =" + needDownload + " now :" + now + " createtime :" + info.getTimestamp());
            }
        }
        return needDownload;
    }
}
