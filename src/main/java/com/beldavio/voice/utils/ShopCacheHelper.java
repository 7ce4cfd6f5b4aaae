package com.beldavio.voice.utils;

import com.beldavio.voice.model.Contact;
import com.beldavio.voice.model.LocationInfo;
import com.beldavio.voice.model.VoiceInfo;

public final class ShopCacheHelper
{
    /**
     * Never returns null; a null input gives an empty VoiceInfo. Session and detail are rebuilt
     * field by field, and other values go straight through the setters. A new field on VoiceInfo
     * needs a line here or the copy loses it.
     */
    public static VoiceInfo copyShop(VoiceInfo info)
    {
        VoiceInfo music = null;
        if (info == null)
            music = new VoiceInfo();
        else {
            music = new VoiceInfo();
            music.setUid(info.getUid());
            music.setTitle(info.getTitle());
            music.setPhone(info.getPhone());
            music.setUrl(info.getUrl());
            music.setCode(info.getCode());
            music.setBrand(info.getBrand());
            music.setFlags(info.getFlags());
            music.setHeight(info.getHeight());
            music.setDescription(info.getDescription());
            music.setWidth(info.getWidth());
            music.setNickname(info.getNickname());
            music.setArtist(info.getArtist());
            music.setModel(info.getModel());
            music.setExtra(info.getExtra());
            music.setCreatedTime(info.getCreatedTime());
            music.setPrice(info.getPrice());
            music.setDepth(info.getDepth());
            music.setRegion(info.getRegion());
            music.setAddress(info.getAddress());
            music.setCover(info.getCover());
            music.setStatus(info.getStatus());
            music.setLanguage(info.getLanguage());
            music.setSummary(info.getSummary());
            music.setChannel(info.getChannel());
            music.setPosition(info.getPosition());
            music.setRetryCount(info.getRetryCount());
            Contact session = info.getSession();
            Contact sessionCopy;
            // A null session or detail becomes an empty object, so the copy never carries null
            // there.
            if (session == null)
                sessionCopy = new Contact();
            else {
                sessionCopy = new Contact();
                sessionCopy.setName(session.getName());
                sessionCopy.setPhone(session.getPhone());
                sessionCopy.setEmail(session.getEmail());
                sessionCopy.setAddress(session.getAddress());
                sessionCopy.setRemark(session.getRemark());
            }
            music.setSession(sessionCopy);

            LocationInfo detail = info.getDetail();
            LocationInfo detailCopy;
            if (detail == null)
                detailCopy = new LocationInfo();
            else {
                detailCopy = new LocationInfo();
                detailCopy.setAddress(detail.getAddress());
                detailCopy.setLatitude(detail.getLatitude());
                detailCopy.setLongitude(detail.getLongitude());
            }
            music.setDetail(detailCopy);

            music.setTimestamp(info.getTimestamp());

            music.setSampleRate(info.getSampleRate());
            music.setDuration(info.getDuration());
            music.setVolume(info.getVolume());
            music.setLevel(info.getLevel());
            music.setTags(info.getTags());

            music.setScore(info.getScore());
            music.setItems(info.getItems());
            music.setRank(info.getRank());
            music.setKey(info.getKey());
            music.setType(info.getType());
        }
        return music;
    }

    /**
     * A null info always needs download.
     */
    public static boolean needsDownload(VoiceInfo info)
    {
        boolean needDownload = true;
        if (info != null) {
            long now = System.currentTimeMillis();
            long dis = now - info.getTimestamp();
            // cached entries older than three days are fetched again
            if (dis > 259200000L) {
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
