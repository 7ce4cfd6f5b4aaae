package com.beldavio.voice.utils;

import android.text.TextUtils;

import com.beldavio.voice.model.ApiResult;
import com.beldavio.voice.model.Article;
import com.beldavio.voice.model.Badge;
import com.beldavio.voice.model.Contact;
import com.beldavio.voice.model.ContactInfo;
import com.beldavio.voice.model.Coordinate;
import com.beldavio.voice.model.FeedItem;
import com.beldavio.voice.model.KeyValue;
import com.beldavio.voice.model.LocationInfo;
import com.beldavio.voice.model.Notice;
import com.beldavio.voice.model.PersonDetail;
import com.beldavio.voice.model.PostalAddress;
import com.beldavio.voice.model.ResponseStatus;
import com.beldavio.voice.model.Route;
import com.beldavio.voice.model.UserAccount;
import com.beldavio.voice.model.UserProfile;
import com.beldavio.voice.model.VoiceInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static parsers from server JSON to model objects. Required fields are read with
 * getString/getInt, which throw when a key is missing or can't be converted. The outer catch then
 * returns null for the whole object. Optional groups sit in inner try blocks, so they can fail
 * without losing the rest.
 */
public final class JsonEntityParser
{

    public static Route parseCity(JSONObject json)
    {
        Route city = null;
        try {
            city = new Route();
            // "city" takes precedence over "cname" when both are present
            if (!TextUtils.isEmpty(json.optString("cname"))) {
                city.setName(json.getString("cname"));
            }
            if (!TextUtils.isEmpty(json.optString("city"))) {
                city.setName(json.getString("city"));
            }
            // optDouble yields NaN when "lat" or "lon" is missing or not numeric, so a city can
            // carry NaN coordinates.
            city.setLatitude(json.optDouble("lat"));
            city.setLongitude(json.optDouble("lon"));
            city.setAddress(json.optString("city_py"));
            // A missing array leaves the list unset. An entry that fails to parse is added as
            // null, so the list length always matches the JSON array.
            JSONArray districts = json.optJSONArray("districts");
            if (districts != null) {
                List list = new ArrayList();
                for (int i = 0; i < districts.length(); i++) {
                    list.add(parseDistrict(districts.optJSONObject(i)));
                }
                city.setStops((ArrayList) list);
            }
            JSONArray hotDistricts = json.optJSONArray("hot_districts");
            if (hotDistricts != null) {
                List list = new ArrayList();
                for (int i = 0; i < hotDistricts.length(); i++) {
                    list.add(parseDistrict(hotDistricts.optJSONObject(i)));
                }
                city.setSegments((ArrayList) list);
            }
        } catch (Exception e) {

            e.printStackTrace();
            city = null;
        }
        return city;
    }

    /**
     * Expects {"data":{"result":{"result":int,"title":..,"content":..}}}. Invalid JSON or any
     * missing level returns null.
     */
    public static ApiResult parseResult(String content)
    {
        ApiResult result = null;
        try {
            result = new ApiResult();
            JSONObject json = new JSONObject(content);
            JSONObject data = json.getJSONObject("data");
            JSONObject result2= data.getJSONObject("result");
            result.setCode(result2.getInt("result"));
            result.setTitle(result2.getString("title"));
            result.setMessage(result2.getString("content"));
        } catch (Exception e) {

            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static ResponseStatus parseReleaseInfo(JSONObject json)
    {
        ResponseStatus status = null;
        try {
            status = new ResponseStatus();
            status.name = json.getString("version");
            // getString also accepts a JSON number, so "version_code" may be sent as a string or a
            // number. A value that isn't an integer, such as "1.2", makes the whole result null.
            status.code = Integer.parseInt(json.getString("version_code"));
            status.message = json.getString("feature");
            status.url = json.getString("url");

        } catch (Exception e) {

            e.printStackTrace();
            status = null;
        }
        return status;
    }


    /**
     * Keys from "uid" through "avg_price" are required; if any is missing the shop is null. The
     * later groups are optional and may be filled only in part.
     */
    public static VoiceInfo parseVendor(JSONObject json)
    {
        VoiceInfo info = null;
        try {
            info = new VoiceInfo();
            info.setUid(json.getString("uid"));
            info.setTitle(json.getString("name"));
            info.setArtist(json.getString("logo"));
            info.setFlags(json.getInt("m"));
            info.setBrand(json.getString("categoryname"));
            info.setAddress(json.getString("tel_phone"));
            info.setNickname(json.getString("introduction"));
            info.setModel(json.getString("onbusiness"));
            info.setCover(json.getString("traffic"));
            info.setDescription(json.getString("feature"));
            info.setPhone(json.getString("atmosphere"));
            info.setRegion(json.getString("recommend_dish"));
            info.setCode(json.getInt("avg_price"));


            // Within a group, a missing key stops the group there. Setters already run keep their
            // values and the rest keep their defaults. For example, without "environment", width
            // is set but height and depth are not.
            try {
                info.setWidth(json.getInt("dish_taste"));
                info.setHeight(json.getInt("environment"));
                info.setDepth(json.getInt("service"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                info.setSampleRate(json.getInt("fav_sum"));
                info.setDuration(json.getInt("pic_sum"));
                info.setVolume(json.getInt("comment_sum"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Failures in this group are swallowed without a trace.
            try {
                info.setRank(json.getInt("rank"));
                info.setType(json.getInt("rec_flag"));
                info.setKey(json.getString("recommend_desc"));
            } catch (Exception e) {

            }

            try {
                info.setLevel(json.getInt("www_sum"));

                // A non-object entry makes getJSONObject throw, which drops the whole list while
                // level stays set. A comment that fails to parse is added as null.
                JSONArray tags = json.optJSONArray("www_comments");
                if (tags != null) {
                    List comments = new ArrayList();
                    for (int i = 0; i < tags.length(); i++) {
                        JSONObject item = tags.getJSONObject(i);
                        Notice notice = parseComment(item);

                        comments.add(notice);
                    }
                    info.setTags((ArrayList) comments);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Position 1 and the session are set only when the deal parsed. A deal missing
                // required keys leaves both untouched.
                JSONObject tuangou = json.optJSONObject("tuangou");
                if (tuangou != null) {
                    Contact contact = parseDeal(tuangou);
                    if (contact != null) {
                        info.setPosition(1);
                        info.setSession(contact);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // This call is outside any inner try. parseLocation catches its own errors, so a
            // malformed location sets detail to null instead of failing the shop.
            JSONObject detail = json.optJSONObject("location");
            if (detail != null) {
                info.setDetail(parseLocation(detail));
            }
            try {
                // "likes" is read first, so when it is missing the coupon is skipped too. Status 1
                // is set only after both coupon fields were read.
                info.setChannel(json.getString("likes"));
                JSONObject discount = json.optJSONObject("coupon");
                if (discount != null) {
                    info.setSummary(discount.getString("content"));
                    info.setLanguage(discount.getString("coupon_id"));
                    info.setStatus(1);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The raw "favorite_time" string is stored before conversion, so it survives a
                // failed date parse. In that case createdTime keeps its default and nothing is
                // logged.
                info.setRetryCount(json.getInt("checkin_num"));
                info.setExtra(json.getString("favorite_time"));
                if (!TextUtils.isEmpty(info.getExtra())) {
                    Date date = DateUtils.parseDateTime(info.getExtra());
                    long time = date.getTime();
                    info.setCreatedTime(time);
                }
            } catch (Exception e) {

            }

            // Parse time, which ShopCacheHelper.needsDownload uses to expire the cache.
            info.setTimestamp(System.currentTimeMillis());

        } catch (Exception e) {

            e.printStackTrace();
            info = null;
        }
        return info;
    }

    /**
     * Both "parent_id" and "message" are required, otherwise null.
     */
    public static KeyValue parseKeyValue(JSONObject json)
    {
        KeyValue message = null;
        try {
            message = new KeyValue();
            message.setKey(json.getString("parent_id"));
            message.setValue(json.getString("message"));

        } catch (Exception e) {

            e.printStackTrace();
            message = null;
        }
        return message;
    }

    /**
     * "id", "content", "sourcename" and "sourceurl" are required. "expire_time" is optional.
     */
    private static Contact parseDeal(JSONObject json)
    {
        Contact message = null;
        try {
            message = new Contact();
            message.setName(json.getString("id"));
            message.setPhone(json.getString("content"));
            message.setEmail(json.getString("sourcename"));
            message.setAddress(json.getString("sourceurl"));
            try {
                message.setRemark(json.getString("expire_time"));
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {

            e.printStackTrace();
            message = null;
        }
        return message;
    }

    /**
     * Unlike parseCity, lat and lon must be present and numeric here. A null or incomplete entry
     * yields null.
     */
    private static Coordinate parseDistrict(JSONObject json)
    {
        Coordinate message = null;
        try {
            message = new Coordinate();
            message.setLat(json.getDouble("lat"));
            message.setLng(json.getDouble("lon"));
            message.setName(json.getString("dname"));

        } catch (Exception e) {

            e.printStackTrace();
            message = null;
        }
        return message;
    }

    /**
     * "lat", "lon" and "desc" are all required, otherwise null.
     */
    private static LocationInfo parseLocation(JSONObject json)
    {
        LocationInfo message = null;
        try {
            message = new LocationInfo();
            message.setLatitude(json.getDouble("lat"));
            message.setLongitude(json.getDouble("lon"));
            message.setAddress(json.getString("desc"));

        } catch (Exception e) {

            e.printStackTrace();
            message = null;
        }
        return message;
    }

    /**
     * All seven keys are required, otherwise null.
     */
    public static UserProfile parseChatSession(JSONObject json)
    {
        UserProfile message = null;
        try {
            message = new UserProfile();
            message.setNickname(json.getString("id"));
            message.setAvatar(json.getString("act1_id"));
            message.setSignature(json.getString("act1_uuid"));
            message.setBirthday(json.getString("act1_phone"));
            message.setGender(json.getString("act2_id"));
            message.setRegion(json.getString("act2_uuid"));
            message.setHometown(json.getString("act2_phone"));

        } catch (Exception e) {

            e.printStackTrace();
            message = null;
        }
        return message;
    }

    /**
     * All five keys are required, otherwise null.
     */
    public static PersonDetail parseShakeUser(JSONObject json)
    {
        PersonDetail message = null;
        try {
            message = new PersonDetail();
            message.name = json.getString("id");
            message.avatar = json.getString("uuid");
            message.phone = json.getString("phone");
            message.email = json.getString("md5");
            message.remark = json.getString("avatar_url");

        } catch (Exception e) {

            e.printStackTrace();
            message = null;
        }
        return message;
    }

    /**
     * The holiday tag keys are required only when "holiday_flag" equals FeedItem.DEFAULT_TYPE.
     * Then a missing tag makes the whole result null.
     */
    public static FeedItem parseShouter(JSONObject json)
    {
        FeedItem message = null;
        try {
            message = new FeedItem();
            message.setTitle(json.getString("shaker_times"));
            message.setTotal(json.getInt("msg_count"));
            message.setPage(json.getInt("new_friends"));
            message.setName(json.getString("holiday_flag"));
            message.setLink(json.getString("sct_md5"));
            if (message.getName().equals(FeedItem.DEFAULT_TYPE)) {
                message.setAvatar(json.getString("holiday_tag_code"));
                message.setDesc(json.getString("holiday_tag_name"));
            }

        } catch (Exception e) {

            e.printStackTrace();
            message = null;
        }
        return message;
    }

    /**
     * The session argument is stored as name whatever the JSON holds. The first four keys are
     * required and the last three are optional.
     */
    public static ContactInfo parseFootprint(JSONObject json, String session)
    {
        ContactInfo message = null;
        try {
            message = new ContactInfo();
            message.name = session;
            message.setAddress(json.getString("commit_time"));
            message.setPhoto(json.getString("title"));
            message.setExtra(json.getString("content"));
            message.setRemark(json.getString("avatar"));
            try {
                message.setAvatar(json.getString("fuuid"));
                message.setPhone(json.getString("name"));
                message.setEmail(json.getString("phone"));
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {

            e.printStackTrace();
            message = null;
        }
        return message;
    }

    /**
     * All seven keys are required, otherwise null.
     */
    public static PostalAddress parseChatMessage(JSONObject json)
    {
        PostalAddress message = null;
        try {
            message = new PostalAddress();
            message.setAddress(json.getString("id"));
            message.setPhone(json.getString("session_id"));
            message.setEmail(json.getString("vendor_id"));
            message.setCity(json.getString("vendorname"));
            message.setProvince(json.getString("owner_id"));
            message.setDistrict(json.getString("content"));
            message.setStreet(json.getString("commit_time"));

        } catch (Exception e) {

            e.printStackTrace();
            message = null;
        }
        return message;
    }

    /**
     * Both "dish" and "pic" are required, otherwise null.
     */
    public static UserAccount parseDish(JSONObject json)
    {
        UserAccount message = null;
        try {
            message = new UserAccount();
            message.setToken(json.getString("dish"));
            message.setAddress(json.getString("pic"));

        } catch (Exception e) {

            e.printStackTrace();
            message = null;
        }
        return message;
    }

    /**
     * All five keys are required. A null result here becomes a null entry in parseVendor's tag list.
     */
    public static Notice parseComment(JSONObject json)
    {
        Notice message = null;
        try {
            message = new Notice();
            message.setTitle(json.getString("id"));
            message.setSubtitle(json.getString("vendor_id"));
            message.setContent(json.getString("message"));
            message.setUrl(json.getString("source_name"));
            message.setIcon(json.getString("commit_time"));

        } catch (Exception e) {

            e.printStackTrace();
            message = null;
        }
        return message;
    }

    /**
     * All six keys are required, otherwise null.
     */
    public static UserAccount parsePicture(JSONObject json)
    {
        UserAccount message = null;
        try {
            message = new UserAccount();
            message.setPhone(json.getString("id"));
            message.setNickname(json.getString("uuid"));
            message.setEmail(json.getString("vendor_id"));
            message.setAvatar(json.getString("pic_sn"));
            message.setAddress(json.getString("pic_url"));
            message.setRemark(json.getString("commit_time"));

        } catch (Exception e) {

            e.printStackTrace();
            message = null;
        }
        return message;
    }

    /**
     * Only opt readers are used, so missing keys give "" or 0 instead of failing. Null comes back
     * only if json itself is null.
     */
    public static Article parseMessage(JSONObject json)
    {
        Article message = null;
        try {
            message = new Article();
            message.setTitle(json.optString("id"));
            message.setSubtitle(json.optString("uuid"));
            message.setCount(json.optInt("msg_type"));
            message.setKeyword(json.optString("message"));
            message.name = json.optString("vendor_id");
            message.avatar = json.optString("vendor_name");

            message.setSummary(json.optString("fuuid"));
            message.setNote(json.optString("friend_name"));
            message.setUrl(json.optString("friend_phone"));
            message.cover = json.optString("read_flag");
            message.desc = json.optString("commit_time");
            message.time = json.optString("content");
            message.location = json.optString("title");
            try {
                // message type 13 carries a card
                if (message.getCount() == 13) {
                    Badge badge = new Badge();
                    // "status" is required for the card. If it is missing or not an int, no badge
                    // is attached and the message is still returned.
                    badge.setCount(json.getInt("status"));
                    badge.setLabel(json.optString("card_title"));
                    badge.setColor(json.optString("card_content"));
                    message.setBadge(badge);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {

            e.printStackTrace();
            message = null;
        }
        return message;
    }
}
