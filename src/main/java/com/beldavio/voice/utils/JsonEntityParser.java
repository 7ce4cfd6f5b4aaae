/*
 * Turns server JSON into the app's model objects, with one static method per entity. A key read
 * with a get method outside any inner try is required: if it is missing or of the wrong type, the
 * method returns null. Keys read with an opt method, or inside an inner try, only leave defaults.
 * parseVendor is the compound case: it requires a core set of keys, reads optional groups in their
 * own try blocks, and calls parseDeal, parseLocation and parseComment for nested objects.
 * parseCity calls parseDistrict the same way. Exceptions never reach the caller.
 */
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

import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonEntityParser
{

    /**
     * Every key is either read with an opt method or checked before getString, so a missing key
     * leaves its field unset. A null json reaches the catch and gives null.
     */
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
            // optDouble yields NaN when lat or lon is absent or not numeric, and optString yields
            // an empty pinyin.
            city.setLatitude(json.optDouble("lat"));
            city.setLongitude(json.optDouble("lon"));
            city.setPinyin(json.optString("city_py"));
            JSONArray districts = json.optJSONArray("districts");
            if (districts != null) {
                ArrayList list = new ArrayList();
                for (int i = 0; i < districts.length(); i++) {
                    // A district that fails to parse stays in the list as null. A non-object entry
                    // also becomes null, because optJSONObject returns null and parseDistrict then
                    // fails inside its own try. Example: three entries with the second lacking
                    // dname give a list of size 3 whose index 1 is null.
                    list.add(parseDistrict(districts.optJSONObject(i)));
                }
                city.setDistricts(list);
            }
            JSONArray hotDistricts = json.optJSONArray("hot_districts");
            if (hotDistricts != null) {
                ArrayList list = new ArrayList();
                for (int i = 0; i < hotDistricts.length(); i++) {
                    list.add(parseDistrict(hotDistricts.optJSONObject(i)));
                }
                city.setHotDistricts(list);
            }
        } catch (Exception e) {

            e.printStackTrace();
            city = null;
        }
        return city;
    }

    /**
     * content is the full response text. The three fields come from data.result, where the int
     * code sits under the key result and the message under content. A parse failure or any missing
     * level returns null.
     */
    public static ApiResult parseResult(String content)
    {
        ApiResult result = null;
        try {
            result = new ApiResult();
            JSONObject json = new JSONObject(content);
            JSONObject data = json.getJSONObject("data");
            JSONObject resultJson= data.getJSONObject("result");
            // getInt also accepts a numeric string such as "1".
            result.setCode(resultJson.getInt("result"));
            result.setTitle(resultJson.getString("title"));
            result.setMessage(resultJson.getString("content"));
        } catch (Exception e) {

            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static ResponseStatus parseReleaseInfo(JSONObject json)
    {
        ResponseStatus release = null;
        try {
            release = new ResponseStatus();
            release.name = json.getString("version");
            // The code is read as a string and then parsed, so both 12 and "12" give 12. A value
            // of "1.2" throws NumberFormatException, and the whole result is null.
            release.code = Integer.parseInt(json.getString("version_code"));
            release.message = json.getString("feature");
            release.url = json.getString("url");

        } catch (Exception e) {

            e.printStackTrace();
            release = null;
        }
        return release;
    }


    public static VoiceInfo parseVendor(JSONObject json)
    {
        VoiceInfo vendor = null;
        try {
            vendor = new VoiceInfo();
            // These thirteen keys are required. If any is missing or of the wrong type, the outer
            // catch returns null for the whole shop, even if the later optional groups would have
            // parsed.
            vendor.setUid(json.getString("uid"));
            vendor.setTitle(json.getString("name"));
            vendor.setLogo(json.getString("logo"));
            // getInt truncates a decimal, so a distance of 120.7 becomes 120.
            vendor.setDistance(json.getInt("m"));
            vendor.setCategoryName(json.getString("categoryname"));
            vendor.setTelephone(json.getString("tel_phone"));
            vendor.setIntroduction(json.getString("introduction"));
            vendor.setOpenTime(json.getString("onbusiness"));
            vendor.setTraffic(json.getString("traffic"));
            vendor.setFeature(json.getString("feature"));
            vendor.setAtmosphere(json.getString("atmosphere"));
            vendor.setSpecialties(json.getString("recommend_dish"));
            vendor.setAvgPrice(json.getInt("avg_price"));


            // Within a group, a missing key stops the group there. Setters already run keep their
            // values and the rest keep their defaults. For example, without "environment", the
            // flavour score is set but the environment and service scores are not.
            try {
                vendor.setFlavorScore(json.getInt("dish_taste"));
                vendor.setEnvironmentScore(json.getInt("environment"));
                vendor.setServiceScore(json.getInt("service"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                vendor.setFavouriteCount(json.getInt("fav_sum"));
                vendor.setPhotoCount(json.getInt("pic_sum"));
                vendor.setCommentCount(json.getInt("comment_sum"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Unlike the other groups, this one fails with no stack trace. A missing rank also
            // skips the recommend flag and the description.
            try {
                vendor.setRank(json.getInt("rank"));
                vendor.setRecommendFlag(json.getInt("rec_flag"));
                vendor.setRecommendDesc(json.getString("recommend_desc"));
            } catch (Exception e) {

            }

            try {
                // Level comes from www_sum and gates the comment list: without it, the comments
                // are not read.
                vendor.setLevel(json.getInt("www_sum"));

                JSONArray commentArray = json.optJSONArray("www_comments");
                if (commentArray != null) {
                    ArrayList comments = new ArrayList();
                    for (int i = 0; i < commentArray.length(); i++) {
                        // getJSONObject throws on a non-object entry, which leaves the whole
                        // comment list unset instead of keeping the comments parsed so far.
                        comments.add(parseComment(commentArray.getJSONObject(i)));
                    }
                    vendor.setComments(comments);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Deal flag 1 and the deal are set only when the deal parsed. A deal missing
                // required keys leaves both untouched.
                JSONObject dealJson = json.optJSONObject("tuangou");
                if (dealJson != null) {
                    Contact deal = parseDeal(dealJson);
                    if (deal != null) {
                        vendor.setDealFlag(1);
                        vendor.setDeal(deal);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // This call is outside any inner try. parseLocation catches its own errors, so a
            // malformed location sets the detail to null instead of failing the shop.
            JSONObject location = json.optJSONObject("location");
            if (location != null) {
                vendor.setDetail(parseLocation(location));
            }
            try {
                // "likes" is read first, so when it is missing the coupon is skipped too. Coupon
                // flag 1 is set only after both coupon fields were read.
                vendor.setLikes(json.getString("likes"));
                JSONObject coupon = json.optJSONObject("coupon");
                if (coupon != null) {
                    // If coupon_id is missing, the content is already set but the id is not.
                    vendor.setCouponContent(coupon.getString("content"));
                    vendor.setCouponId(coupon.getString("coupon_id"));
                    vendor.setCouponFlag(1);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // checkin_num gates this group: without it, neither favorite_time nor the created
                // time is read.
                vendor.setCheckInCount(json.getInt("checkin_num"));
                vendor.setOptTime(json.getString("favorite_time"));
                if (!TextUtils.isEmpty(vendor.getOptTime())) {
                    // An empty favorite_time leaves the created time unset. Any exception from the
                    // conversion is swallowed, keeping the check-in count and opt time already
                    // set.
                    vendor.setCreatedTime(DateUtils.parseDateTime(vendor.getOptTime()).getTime());
                }
            } catch (Exception e) {

            }

            // Stamped with the parse time, which ShopCacheHelper.needsDownload later compares
            // against a three-day limit.
            vendor.setTimestamp(System.currentTimeMillis());

        } catch (Exception e) {

            e.printStackTrace();
            vendor = null;
        }
        return vendor;
    }

    /**
     * Both parent_id and message are required; either one missing gives null.
     */
    public static KeyValue parseKeyValue(JSONObject json)
    {
        KeyValue entry = null;
        try {
            entry = new KeyValue();
            entry.setParentId(json.getString("parent_id"));
            entry.setMessage(json.getString("message"));

        } catch (Exception e) {

            e.printStackTrace();
            entry = null;
        }
        return entry;
    }

    /**
     * The four keys id, content, sourcename and sourceurl are required, and a null result makes
     * parseVendor leave its deal flag and deal unset. Only expire_time is optional.
     */
    private static Contact parseDeal(JSONObject json)
    {
        Contact deal = null;
        try {
            deal = new Contact();
            deal.setId(json.getString("id"));
            deal.setContent(json.getString("content"));
            deal.setSourceName(json.getString("sourcename"));
            deal.setSourceUrl(json.getString("sourceurl"));
            try {
                deal.setExpireTime(json.getString("expire_time"));
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {

            e.printStackTrace();
            deal = null;
        }
        return deal;
    }

    /**
     * lat, lon and dname are all required; getDouble accepts numbers or numeric strings. A null
     * json also lands in the catch, which is how parseCity's non-object entries become null.
     */
    private static Coordinate parseDistrict(JSONObject json)
    {
        Coordinate district = null;
        try {
            district = new Coordinate();
            district.setLat(json.getDouble("lat"));
            district.setLng(json.getDouble("lon"));
            district.setName(json.getString("dname"));

        } catch (Exception e) {

            e.printStackTrace();
            district = null;
        }
        return district;
    }

    /**
     * lat, lon and desc are required, with desc becoming the address. Failure gives null, which
     * parseVendor stores as the shop's detail.
     */
    private static LocationInfo parseLocation(JSONObject json)
    {
        LocationInfo location = null;
        try {
            location = new LocationInfo();
            location.setLatitude(json.getDouble("lat"));
            location.setLongitude(json.getDouble("lon"));
            location.setAddress(json.getString("desc"));

        } catch (Exception e) {

            e.printStackTrace();
            location = null;
        }
        return location;
    }

    /**
     * All seven keys are required: a session id, plus an id, uuid and phone for each of the two
     * participants under the act1 and act2 prefixes.
     */
    public static UserProfile parseChatSession(JSONObject json)
    {
        UserProfile session = null;
        try {
            session = new UserProfile();
            session.setId(json.getString("id"));
            session.setFirstId(json.getString("act1_id"));
            session.setFirstUuid(json.getString("act1_uuid"));
            session.setFirstPhone(json.getString("act1_phone"));
            session.setSecondId(json.getString("act2_id"));
            session.setSecondUuid(json.getString("act2_uuid"));
            session.setSecondPhone(json.getString("act2_phone"));

        } catch (Exception e) {

            e.printStackTrace();
            session = null;
        }
        return session;
    }

    /**
     * All five keys are required and go straight into public fields; any one missing gives null.
     */
    public static PersonDetail parseShakeUser(JSONObject json)
    {
        PersonDetail user = null;
        try {
            user = new PersonDetail();
            user.id = json.getString("id");
            user.uuid = json.getString("uuid");
            user.phone = json.getString("phone");
            user.md5 = json.getString("md5");
            user.avatarUrl = json.getString("avatar_url");

        } catch (Exception e) {

            e.printStackTrace();
            user = null;
        }
        return user;
    }

    /**
     * The five base keys are always required. When holiday_flag equals FeedItem.DEFAULT_TYPE, the
     * two holiday tag keys become required too, so a flagged entry without holiday_tag_name
     * returns null. Any other flag leaves the tag fields unset.
     */
    public static FeedItem parseShouter(JSONObject json)
    {
        FeedItem shouter = null;
        try {
            shouter = new FeedItem();
            shouter.setShakerTimes(json.getString("shaker_times"));
            shouter.setMessageCount(json.getInt("msg_count"));
            shouter.setNewFriendCount(json.getInt("new_friends"));
            shouter.setHolidayFlag(json.getString("holiday_flag"));
            shouter.setTypesMd5(json.getString("sct_md5"));
            if (shouter.getHolidayFlag().equals(FeedItem.DEFAULT_TYPE)) {
                shouter.setHolidayTagCode(json.getString("holiday_tag_code"));
                shouter.setHolidayTagName(json.getString("holiday_tag_name"));
            }

        } catch (Exception e) {

            e.printStackTrace();
            shouter = null;
        }
        return shouter;
    }

    /**
     * vendorId comes from the caller, not the JSON. commit_time, title, content and avatar are
     * required. The friend fields form an optional group in which fuuid gates name and phone.
     */
    public static ContactInfo parseFootprint(JSONObject json, String vendorId)
    {
        ContactInfo footprint = null;
        try {
            footprint = new ContactInfo();
            footprint.vendorId = vendorId;
            footprint.setCommitTime(json.getString("commit_time"));
            footprint.setTitle(json.getString("title"));
            footprint.setContent(json.getString("content"));
            footprint.setAvatarUrl(json.getString("avatar"));
            try {
                footprint.setFriendUuid(json.getString("fuuid"));
                footprint.setFriendName(json.getString("name"));
                footprint.setFriendPhone(json.getString("phone"));
            } catch (Exception e) {
                e.printStackTrace();
            }


        } catch (Exception e) {

            e.printStackTrace();
            footprint = null;
        }
        return footprint;
    }

    /**
     * All seven keys, including vendor id and name, are required; any one missing gives null.
     */
    public static PostalAddress parseChatMessage(JSONObject json)
    {
        PostalAddress message = null;
        try {
            message = new PostalAddress();
            message.setId(json.getString("id"));
            message.setSessionId(json.getString("session_id"));
            message.setVendorId(json.getString("vendor_id"));
            message.setVendorName(json.getString("vendorname"));
            message.setOwnerId(json.getString("owner_id"));
            message.setContent(json.getString("content"));
            message.setCommitTime(json.getString("commit_time"));

        } catch (Exception e) {

            e.printStackTrace();
            message = null;
        }
        return message;
    }

    /**
     * Both keys are required. dish is stored as the token and pic as the address of a UserAccount.
     */
    public static UserAccount parseDish(JSONObject json)
    {
        UserAccount dish = null;
        try {
            dish = new UserAccount();
            dish.setToken(json.getString("dish"));
            dish.setAddress(json.getString("pic"));

        } catch (Exception e) {

            e.printStackTrace();
            dish = null;
        }
        return dish;
    }

    /**
     * All five keys are required. A null result here becomes a null entry in parseVendor's comment list.
     */
    public static Notice parseComment(JSONObject json)
    {
        Notice comment = null;
        try {
            comment = new Notice();
            comment.setId(json.getString("id"));
            comment.setVendorId(json.getString("vendor_id"));
            comment.setContent(json.getString("message"));
            comment.setSourceName(json.getString("source_name"));
            comment.setCommitTime(json.getString("commit_time"));

        } catch (Exception e) {

            e.printStackTrace();
            comment = null;
        }
        return comment;
    }

    /**
     * All six keys are required and map onto UserAccount fields by position: id to phone, uuid to
     * nickname, vendor_id to email, pic_sn to avatar, pic_url to address and commit_time to
     * remark. Readers of the result must use that mapping.
     */
    public static UserAccount parsePicture(JSONObject json)
    {
        UserAccount picture = null;
        try {
            picture = new UserAccount();
            picture.setPhone(json.getString("id"));
            picture.setNickname(json.getString("uuid"));
            picture.setEmail(json.getString("vendor_id"));
            picture.setAvatar(json.getString("pic_sn"));
            picture.setAddress(json.getString("pic_url"));
            picture.setRemark(json.getString("commit_time"));

        } catch (Exception e) {

            e.printStackTrace();
            picture = null;
        }
        return picture;
    }

    /**
     * Every base field is read with an opt method, so missing keys give empty strings or a type of
     * 0. A null json reaches the catch and gives null.
     */
    public static Article parseMessage(JSONObject json)
    {
        Article message = null;
        try {
            message = new Article();
            message.setId(json.optString("id"));
            message.setOwnerUuid(json.optString("uuid"));
            message.setType(json.optInt("msg_type"));
            message.setMessage(json.optString("message"));
            message.vendorId = json.optString("vendor_id");
            message.vendorName = json.optString("vendor_name");

            message.setFriendUuid(json.optString("fuuid"));
            message.setFriendName(json.optString("friend_name"));
            message.setFriendPhone(json.optString("friend_phone"));
            message.readFlag = json.optString("read_flag");
            message.commitTime = json.optString("commit_time");
            message.content = json.optString("content");
            message.title = json.optString("title");
            try {
                // message type 13 carries a card
                if (message.getType() == 13) {
                    Badge badge = new Badge();
                    // status is the one required card key. Without it the card is dropped, but the
                    // message is still returned; the card title and content default to empty
                    // strings.
                    badge.setStatus(json.getInt("status"));
                    badge.setTitle(json.optString("card_title"));
                    badge.setContent(json.optString("card_content"));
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
