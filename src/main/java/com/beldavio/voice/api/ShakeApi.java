/*
 * Wraps the voice server's API as one shared client built on ApiClient, covering nearby-vendor
 * search, messages, friends, favorites, chat, profiles and uploads. Each method other than
 * uploadImage that sends a request starts from commonParams(). It then adds an "m" value that
 * selects the server method, plus its own fields, and sends them through the inherited get or
 * doRequest. Read methods parse the reply's "data" object with JsonEntityParser. List readers
 * print and skip elements that fail to parse, while a missing envelope or required key fails the
 * whole call as a NetworkException. Many requests read shared static state, such as the selected
 * location from LocationUtils and the settings and id collections in LeheApplication, so that
 * state must be ready before the call.
 */
package com.beldavio.voice.api;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.beldavio.voice.LeheApplication;
import com.beldavio.voice.R;
import com.beldavio.voice.loc.LocationUtils;
import com.beldavio.voice.model.ResultGroup;
import com.beldavio.voice.model.Route;
import com.beldavio.voice.model.UserProfile;
import com.beldavio.voice.model.PostalAddress;
import com.beldavio.voice.model.Notice;
import com.beldavio.voice.model.ContactInfo;
import com.beldavio.voice.model.ShareData;
import com.beldavio.voice.model.Article;
import com.beldavio.voice.model.KeyValue;
import com.beldavio.voice.model.UserAccount;
import com.beldavio.voice.model.ResponseStatus;
import com.beldavio.voice.model.ItemList;
import com.beldavio.voice.model.FeedItem;
import com.beldavio.voice.model.PersonDetail;
import com.beldavio.voice.model.VoiceInfo;
import com.beldavio.voice.utils.JsonEntityParser;
import com.beldavio.voice.utils.SearchFilter;
import com.beldavio.voice.utils.CommonUtils;
import com.beldavio.voice.utils.CommonTypeCache;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇附近api
 * 
 */
public final class ShakeApi extends ApiClient {
	/**
	 * The single shared instance. getInstance creates it on first use and never replaces it
	 * afterwards.
	 */
	private static ShakeApi instance;
	
	/**
	 * Private so that getInstance is the only way to build the client. The context is stored in
	 * the context field inherited from ApiClient and used for resources and settings.
	 */
	private ShakeApi(Context context) {
		this.context = context;
	}
	
	public static ShakeApi getInstance(Context context) {
		// Only the first caller's context is kept. Later calls return the same instance and ignore
		// their argument.
		if (instance == null) {
			// Holding the application context rather than the caller's own context keeps this
			// static from holding a short-lived context such as an Activity.
			instance = new ShakeApi(context.getApplicationContext());
		}
		return instance;
	}
	
	public ResultGroup shout(int mode, ArrayList<BasicNameValuePair> params, String kwd) throws NetworkException {
		// The group is filled only after every vendor has been parsed. An error before that point
		// leaves the caller with an exception and no partial group.
		ResultGroup group = new ResultGroup();
		ArrayList<VoiceInfo> items = new ArrayList<VoiceInfo>();
		try {
			boolean mallow_kwd = false;
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			// The caller's params are added after the common ones and before the fixed fields
			// below, so the fixed fields are appended even when the caller supplied its own.
			pramas.addAll(params);
			pramas.add(new BasicNameValuePair("m", "shout"));
			
			// Latitude and longitude come from whatever location LocationUtils has currently
			// selected, not from a parameter.
			pramas.add(new BasicNameValuePair("lat", String.valueOf(LocationUtils.getSelectedLocation().getLatitude())));
			pramas.add(new BasicNameValuePair("lon", String.valueOf(LocationUtils.getSelectedLocation().getLongitude())));
			
			// The transaction id is the inherited currentTimestamp() value taken at the moment of
			// the call, so two shouts made at different times carry different ids.
			pramas.add(new BasicNameValuePair("transactionid", String.valueOf(currentTimestamp())));
			
			// Mode 1 sends mode=1 and no keyword. Any other mode, such as 0 or 2, sends
			// keyword=kwd instead, even when kwd is null or empty.
			if (mode == 1) {
				pramas.add(new BasicNameValuePair("mode",  String.valueOf(1)));
			}
			else {
				pramas.add(new BasicNameValuePair("keyword",  kwd));
			}
			
			// A district name is added in CBD mode only when a CBD is selected and its name is
			// non-empty. In current-location mode it is added only when DEFAULT_ADDRESS is
			// non-empty, and in any other mode it is not sent.
			if (LocationUtils.mode == LocationUtils.MODE_CBD && LeheApplication.selectedCbd != null && !TextUtils.isEmpty(LeheApplication.selectedCbd.getName())) {
				pramas.add(new BasicNameValuePair("districtname",  LeheApplication.selectedCbd.getName()));
			}
			if (LocationUtils.mode == LocationUtils.MODE_CURRENT && !TextUtils.isEmpty(LocationUtils.DEFAULT_ADDRESS)) {
				pramas.add(new BasicNameValuePair("districtname",  LocationUtils.DEFAULT_ADDRESS));
			}
			
			String rs = get(pramas);
			// getJSONObject throws JSONException when "data" is absent or is not an object, and
			// the same holds for the "vendors" array. The catch below turns either case into a
			// NetworkException, so a reply without vendors fails the call instead of returning an
			// empty group.
			JSONObject json = new JSONObject(rs).getJSONObject("data");
			JSONArray jsonarray = json.getJSONArray("vendors");
			VoiceInfo v = null;
			JSONObject obj = null;
			for (int i = 0; i < jsonarray.length(); i++)  {
				try {
					// optJSONObject returns null for an entry that is not an object, and such
					// entries are skipped.
					obj = jsonarray.optJSONObject(i);
					if (obj == null) {
						continue;	
					}
					// Each vendor is parsed inside its own try, so one malformed entry is printed
					// and dropped while the rest are kept. A null result from the parser is
					// dropped as well.
					v = JsonEntityParser.parseVendor(obj);
					if (v != null) {
						items.add(v);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			// optString yields an empty string when a key is absent, so the category name and title
			// are never null here.
			group.setCategoryName(json.optString("catename"));
			group.setTitle(json.optString("title"));
			group.setItems(items);
			return group;
		} catch (NetworkException e) {
			// A NetworkException from get is wrapped in a new NetworkException, so callers see the
			// original as its cause.
			throw new NetworkException(e);
		} catch (JSONException e) {
			throw new NetworkException(e);
		}
	}
	
    /**
     * 获取城市分区信息
     * @param lat
     * @param lon
     * @return
     * @throws NetworkException
     */
	public Route getCityDistrict(double lat, double lon) throws NetworkException {
        // The type is fixed to "cname" and sent as the type field of the request.
        String type = "cname";
		try {
			boolean mallow_kwd = true;
			
			//common params
            ArrayList<BasicNameValuePair> pramas = commonParams();
            pramas.add(new BasicNameValuePair("m", "city_district"));
            pramas.add(new BasicNameValuePair("lat",
                    String.valueOf(lat)));
            pramas.add(new BasicNameValuePair("lon",
                    String.valueOf(lon)));
            pramas.add(new BasicNameValuePair("type", type));
            if ("districts".equals(type)) {
                pramas.add(new BasicNameValuePair("city", null));
            }

            String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");
			// The reply's data object is handed whole to parseCity. Because the catch takes every
			// Exception, any failure here, whether from the network, the JSON or the parser, is
			// printed and rethrown as a NetworkException.
			return JsonEntityParser.parseCity(json);
		} catch (Exception e) {
			e.printStackTrace();
			throw new NetworkException(e);
		}
	}
	
	public String uploadImage(int category, String vid, String filePath, String remark) throws NetworkException {
		// Stays null unless the parsed reply yields an avatar url or a picture address.
		String content = null;
    	StringBuilder paramStringBuilder = new StringBuilder();
    	// Each text part written by hand is a boundary line, a Content-Disposition header naming
    	// the field, an empty line, the value and CRLF. The fields are the API version, client
    	// version, device id, the fixed strings "android" and "voice", and the user agent from
    	// LeheApplication.
    	paramStringBuilder.append("--").append("---------7d4a6d158c9").append("\r\n");
    	
    	paramStringBuilder.append("Content-Disposition: form-data; name=\"").append("version").append("\"").append("\r\n").append("\r\n").append(LeheApplication.apiVersion).append("\r\n");
    	paramStringBuilder.append("--").append("---------7d4a6d158c9").append("\r\n");
    	
    	paramStringBuilder.append("Content-Disposition: form-data; name=\"").append("client_version").append("\"").append("\r\n").append("\r\n").append(LeheApplication.versionName).append("\r\n");
    	paramStringBuilder.append("--").append("---------7d4a6d158c9").append("\r\n");
    	
    	paramStringBuilder.append("Content-Disposition: form-data; name=\"").append("uuid").append("\"").append("\r\n").append("\r\n").append(LeheApplication.deviceId).append("\r\n");
    	paramStringBuilder.append("--").append("---------7d4a6d158c9").append("\r\n");
    	
    	paramStringBuilder.append("Content-Disposition: form-data; name=\"").append("via").append("\"").append("\r\n").append("\r\n").append("android").append("\r\n");
    	paramStringBuilder.append("--").append("---------7d4a6d158c9").append("\r\n");
    	
    	paramStringBuilder.append("Content-Disposition: form-data; name=\"").append("ua").append("\"").append("\r\n").append("\r\n").append(LeheApplication.userAgent).append("\r\n");
    	paramStringBuilder.append("--").append("---------7d4a6d158c9").append("\r\n");
    	
    	paramStringBuilder.append("Content-Disposition: form-data; name=\"").append("app").append("\"").append("\r\n").append("\r\n").append("voice").append("\r\n");
    	
    	// The remaining fields are appended as parts built by the inherited buildFormPart from a
    	// name and a value. m=shake_upload selects the server method, as it does for the
    	// query-string calls.
    	paramStringBuilder.append(buildFormPart("m", "shake_upload"));

    	paramStringBuilder.append(buildFormPart("category", String.valueOf(category)));
    	
    	// Categories 2 and 9 add the same three fields: vid, dish taken from remark, and
    	// share_weibo set to 1 or 0 by the Weibo sync setting. Category 5 and every other value
    	// send nothing beyond category.
    	if (category == 2) {
    		paramStringBuilder.append(buildFormPart("vid", vid));
    		paramStringBuilder.append(buildFormPart("dish", remark));
    		
    		if (LeheApplication.settings.isWeiboSync()) {
    			paramStringBuilder.append(buildFormPart("share_weibo", String.valueOf(1)));
    		}
    		else {
    			paramStringBuilder.append(buildFormPart("share_weibo", String.valueOf(0)));
    		}
    	}
    	else if (category == 5) {  
    		// no extra fields for this category
    	}
    	else if (category == 9) {
    		paramStringBuilder.append(buildFormPart("vid", vid));
    		paramStringBuilder.append(buildFormPart("dish", remark));
    		
    		if (LeheApplication.settings.isWeiboSync()) {
    			paramStringBuilder.append(buildFormPart("share_weibo", String.valueOf(1)));
    		}
    		else {
    			paramStringBuilder.append(buildFormPart("share_weibo", String.valueOf(0)));
    		}
    	}

		HttpURLConnection connection = null;
		try {
			// The target address is read from the url_api string resource, the same for every
			// category.
			URL url = new URL(context.getResources().getString(
					R.string.url_api));
			connection = openConnection(url);

			// The order of writes matters. First the text parts, then the photo header, then the
			// file bytes, and last the end marker; the server reads parts in that sequence and the
			// end marker must come last.
			OutputStream os = connection.getOutputStream();
			// getBytes() with no argument encodes with the platform default charset.
			os.write(paramStringBuilder.toString().getBytes()); // 发送的string参数
			// Built here but written only after the file bytes. It is a CRLF, the boundary and a
			// trailing "--", which closes the multipart body.
			byte[] endData = ("\r\n" + "--" + "---------7d4a6d158c9" + "--" + "\r\n")
					.getBytes();// 数据结束标志
			
			// filePath must name a readable file. Otherwise FileInputStream throws
			// FileNotFoundException, an IOException, which is wrapped as a NetworkException. Only
			// the file's name goes into the filename attribute.
			File file = new File(filePath);
			StringBuilder localStringBuilder = new StringBuilder();
			// The photo part is always labeled image/jpeg, whatever the file actually contains.
			localStringBuilder.append("--").append("---------7d4a6d158c9").append("\r\n");
			// 图片头参数
			localStringBuilder
					.append("Content-Disposition: form-data")
					.append(";")
					.append("name=\"").append("photo")
					.append("\"").append(";")
	                .append("filename=\"").append(file.getName())
					.append("\"").append("\r\n")
					.append("Content-Type: image/jpeg").append("\r\n")
					.append("\r\n");

			os.write(localStringBuilder.toString().getBytes()); // 写入图片头
			DataInputStream inStream = new DataInputStream(new FileInputStream(
							file));
			
			int bytes = 0;
			// The file is copied through a 1024-byte buffer. A 2500-byte file whose reads each
			// fill the buffer goes out as writes of 1024, 1024 and 452 bytes, after which read
			// returns -1.
			int size = 1024;// 每次存储 1024个字节
			byte[] buffer = new byte[size];
			try {
				while ((bytes = inStream.read(buffer)) != -1) {
					os.write(buffer, 0, bytes);
				}
			} finally {
				// Closing in finally releases the file handle even when writing to the connection
				// fails partway.
				inStream.close();
			}

			os.write(endData); // 写上结束标志
			os.flush();
			// The output is flushed and closed before getInputStream is called, so the whole
			// request is sent before the reply is read.
			os.close();

			BufferedReader reader = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			StringBuffer sb = new StringBuffer();
			String line = "";
			// Reply lines are joined without separators. This is harmless for JSON but would merge
			// lines of any plain-text reply.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
			CommonUtils.logDebug("http response:" + sb.toString());
			// The raw reply is checked for a server error before any JSON is parsed. The code from
			// parseErrorCode is set on a ServerException, which then travels as the cause of a
			// NetworkException.
			if (isServerError(sb.toString())) {
				ServerException e = new ServerException();
				e.setCode(parseErrorCode(sb.toString()));
				throw new NetworkException(e);
			}
			JSONObject json = new JSONObject(sb.toString()).getJSONObject("data");
			
			// The response shape depends on category. Category 5 reads
			// data.shake_upload.shake_user and returns its avatar url. All others read
			// data.shake_upload as a picture and return its address. The result is null when the
			// parser returns null.
			if (category == 5) {
				PersonDetail detail = JsonEntityParser.parseShakeUser(json.getJSONObject("shake_upload").getJSONObject("shake_user"));
				if (detail != null) {
					content = detail.avatarUrl;
				}
			}
			else {
				UserAccount account = JsonEntityParser.parsePicture(json.getJSONObject("shake_upload"));
				if (account != null) {
					content = account.getAddress();
				}
			}
			return content;
		} catch (IOException e) {
			throw new NetworkException("uploadImage!!", e);
		} catch (JSONException e) {
			throw new NetworkException("uploadImage!!", e);
		}
		finally {
			// The connection is disconnected on every outcome. It is null here only if building
			// the URL or opening the connection failed.
			if (connection != null) {
				connection.disconnect();
			}
		}
    }
	
    /**
     * 获取首页 shake message
     * @param p
     * @return
     * @throws NetworkException
     */
	public ArrayList<Article> getShakeMessages(int p) throws NetworkException {
		// Messages are added in the order the server lists them, minus those dropped by the checks
		// below.
		ArrayList<Article> list = new ArrayList<Article>();
		try {
			boolean mallow_kwd = false;
			
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			pramas.add(new BasicNameValuePair("m", "shake_msg"));
			pramas.add(new BasicNameValuePair("lat", String.valueOf(LocationUtils.getSelectedLocation().getLatitude())));
			pramas.add(new BasicNameValuePair("lon", String.valueOf(LocationUtils.getSelectedLocation().getLongitude())));
			// Pages hold 10 messages. p is passed through unchanged as the page number.
			pramas.add(new BasicNameValuePair("pagesize",  String.valueOf(10)));
			pramas.add(new BasicNameValuePair("p",  String.valueOf(p)));
			
			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");
			// "msg" is required. Its absence makes getJSONArray throw, which fails the whole call.
			JSONArray jsonarray = json.getJSONArray("msg");
			JSONObject obj = null;
			Article item = null;
			VoiceInfo v = null;
			for (int i = 0; i < jsonarray.length(); i++)  {
				try {
					obj = jsonarray.optJSONObject(i);
					if (obj == null) {
						continue;
					}
					item = JsonEntityParser.parseMessage(obj);
					// A message the parser cannot build is skipped before any check on its type.
					if (item == null) {
						continue;
					}
					// Only types 1 through 13 are accepted, and all thirteen values appear in
					// this list. Any other type drops the message. Adding a new message type
					// means adding it here as well.
					if (item.getType() != 1
							&& item.getType() != 2 
							&& item.getType() != 3 
							&& item.getType() != 4
							&& item.getType() != 6
							&& item.getType() != 8
							&& item.getType() != 9
							&& item.getType() != 10
							&& item.getType() != 11
							&& item.getType() != 7
							&& item.getType() != 12
							&& item.getType() != 13
							&& item.getType() != 5)  {
						continue;
					}

					try {
						// message types that carry a vendor
						if (item.getType() == 1  
								|| item.getType() == 2
								|| item.getType() == 3 
								|| item.getType() == 4
								|| item.getType() == 10
								|| item.getType() == 12) {
							v = JsonEntityParser.parseVendor(obj.optJSONObject("vendor"));
							if (v != null) {
								item.setVendor(v);
							} else {
								continue;
							}
						} else if (item.getType() == 7 || item.getType() == 8 
								|| item.getType() == 9) {
							JSONArray tagsArray = obj.getJSONArray("items");
							if (tagsArray != null && tagsArray.length() > 0) {
								ArrayList<KeyValue> kvs = new ArrayList<KeyValue>();
								KeyValue kv = null;
								for (int k = 0; k < tagsArray.length(); k++) {
									// A non-object entry makes getJSONObject(k) throw and ends
									// this loop before setItems runs. The message then keeps no
									// items at all, not even those already parsed.
									kv = JsonEntityParser.parseKeyValue(tagsArray.getJSONObject(k));
									if (kv != null) {
										kvs.add(kv);
									}
								}
								item.setItems(kvs);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Types 5, 6, 11 and 13 reach this add unchanged, with neither a vendor nor
					// items attached.
					list.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return list;
		} catch (NetworkException e) {
			throw new NetworkException(e);
		} catch (JSONException e) {
			throw new NetworkException(e);
		}
	}
	
    /**
     * 获取好友动态
     * @param p
     * @param fuuid
     * @return
     * @throws NetworkException
     */
	public ArrayList<Article> getFriendNews(int p, String fuuid) throws NetworkException {
		ArrayList<Article> list = new ArrayList<Article>();
		try {
			boolean mallow_kwd = false;
			
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			pramas.add(new BasicNameValuePair("m", "shake_friend_news"));
			// Pages hold 10 news entries. The reply array "shake_friend_news" must be present or
			// the call fails.
			pramas.add(new BasicNameValuePair("pagesize",  String.valueOf(10)));
			pramas.add(new BasicNameValuePair("p",  String.valueOf(p)));
			pramas.add(new BasicNameValuePair("fuuid", fuuid));
			
			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");
			JSONArray jsonarray = json.getJSONArray("shake_friend_news");
			JSONObject obj = null;
			Article item = null;
			for (int i = 0; i < jsonarray.length(); i++)  {
				try {
					obj = jsonarray.optJSONObject(i);
					item = JsonEntityParser.parseMessage(obj);
					list.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return list;
		} catch (NetworkException e) {
			throw new NetworkException(e);
		} catch (JSONException e) {
			throw new NetworkException(e);
		}
	}
	
    /**
     * 搜索周边家
     * @param p
     * @param keyword
     * @param tags
     * @return
     * @throws NetworkException
     */
	public ArrayList<VoiceInfo> searchVendors(int p, String keyword, String tags) throws NetworkException {
		ArrayList<VoiceInfo> list = new ArrayList<VoiceInfo>();
		try {
			boolean mallow_kwd = false;
			
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			pramas.add(new BasicNameValuePair("m", "shake_search"));
			
			pramas.add(new BasicNameValuePair("lat", String.valueOf(LocationUtils.getSelectedLocation().getLatitude())));
			pramas.add(new BasicNameValuePair("lon", String.valueOf(LocationUtils.getSelectedLocation().getLongitude())));
			
			pramas.add(new BasicNameValuePair("pagesize",  String.valueOf(10)));
			pramas.add(new BasicNameValuePair("p",  String.valueOf(p)));
			// keyword and tags are each sent only when non-empty, so null and "" both leave the
			// field out entirely.
			if (!TextUtils.isEmpty(keyword)) {
				pramas.add(new BasicNameValuePair("keyword",  keyword));	
			}
			
		    if (!TextUtils.isEmpty(tags)) {
	    		pramas.add(new BasicNameValuePair("tags",  tags));	
			}
			
			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");
			// "vendors" is required. Entries are parsed one by one and failures are skipped, as in
			// shout.
			JSONArray jsonarray = json.getJSONArray("vendors");
			JSONObject obj = null;
			VoiceInfo item = null;
			for (int i = 0; i < jsonarray.length(); i++)  {
				try {
					obj = jsonarray.optJSONObject(i);
					if (obj == null) {
						continue;	
					}
					item = JsonEntityParser.parseVendor(obj);
					if (item == null) {
						continue;	
					} 
					
					list.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return list;
		} catch (NetworkException e) {
			throw new NetworkException(e);
		} catch (JSONException e) {
			throw new NetworkException(e);
		}
	}
	
    /**
     * 根据 transactionid 搜索家
     * @param transactionId
     * @return
     * @throws NetworkException
     */
	public ArrayList<VoiceInfo> searchVendorsByTransaction(long transactionId) throws NetworkException {
		ArrayList<VoiceInfo> list = new ArrayList<VoiceInfo>();
		try {
			boolean mallow_kwd = false;
			
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			pramas.add(new BasicNameValuePair("m", "shake_search"));
			
			pramas.add(new BasicNameValuePair("lat", String.valueOf(LocationUtils.getSelectedLocation().getLatitude())));
			pramas.add(new BasicNameValuePair("lon", String.valueOf(LocationUtils.getSelectedLocation().getLongitude())));
			
			// The transaction id is sent exactly as given, with no location-derived value of its
			// own.
			pramas.add(new BasicNameValuePair("transactionid",  String.valueOf(transactionId)));
			
		    // tags is always the fixed value "999" in this call, unlike searchVendors, where tags
		    // comes from the caller.
		    pramas.add(new BasicNameValuePair("tags", "999"));

		    // The saved search settings are appended last, after every fixed field.
		    pramas.addAll(LeheApplication.settings.getSearchParams(context));
			
			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");
			// "r" is required. Without it getString throws and the whole search fails, even if
			// vendors were returned.
			String radius = json.getString("r");

			JSONArray jsonarray = json.getJSONArray("vendors");
			JSONObject obj = null;
			VoiceInfo item = null;
			for (int i = 0; i < jsonarray.length(); i++)  {
				try {
					obj = jsonarray.optJSONObject(i);
					if (obj == null) {
						continue;	
					}
					item = JsonEntityParser.parseVendor(obj);
					if (item == null) {
						continue;	
					} 
					
					// Every vendor in this result gets the same search radius, taken from "r".
					item.setRadius(radius);
					list.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return list;
		} catch (NetworkException e) {
			throw new NetworkException(e);
		} catch (JSONException e) {
			throw new NetworkException(e);
		}
	}
	
    /**
     * 获取食肆图片列表
     * @param vid
     * @param p
     * @return
     * @throws NetworkException
     */
	public ArrayList<UserAccount> getVendorPictures(String vid, int p) throws NetworkException {
		ArrayList<UserAccount> list = new ArrayList<UserAccount>();
		try {
			boolean mallow_kwd = false;
			
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			// Pages hold 10 pictures for the vendor given by vid. Each entry is parsed by
			// parsePicture into a UserAccount.
			pramas.add(new BasicNameValuePair("m", "shake_vendor_pictures"));
			pramas.add(new BasicNameValuePair("vid", vid));
			pramas.add(new BasicNameValuePair("pagesize",  String.valueOf(10)));
			pramas.add(new BasicNameValuePair("p",  String.valueOf(p)));
			
			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");
			// "shake_vendor_pictures" is required in data. A non-object or unparsable entry is
			// skipped.
			JSONArray jsonarray = json.getJSONArray("shake_vendor_pictures");
			JSONObject obj = null;
			UserAccount item = null;
			for (int i = 0; i < jsonarray.length(); i++)  {
				try {
					obj = jsonarray.optJSONObject(i);
					if (obj == null) {
						continue;	
					}
					item = JsonEntityParser.parsePicture(obj);
					if (item == null) {
						continue;	
					} 
					
					list.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return list;
		} catch (NetworkException e) {
			throw new NetworkException(e);
		} catch (JSONException e) {
			throw new NetworkException(e);
		}
	}

    /**
     * 纠错
     * @param type
     * @param vid
     * @param phone
     * @param traffic
     * @param feature
     * @return
     * @throws NetworkException
     */
	public boolean correctVendor(int type, String vid, String phone, String traffic, String feature) throws NetworkException {
		//common params
		boolean mallow_kwd = true;
		
		// This request is built outside any try. A NetworkException from commonParams or get
		// therefore reaches the caller unwrapped.
		ArrayList<BasicNameValuePair> pramas = commonParams();
		pramas.add(new BasicNameValuePair("m", "shake_vendor_correction"));
		pramas.add(new BasicNameValuePair("lat", String.valueOf(LocationUtils.getSelectedLocation().getLatitude())));
		pramas.add(new BasicNameValuePair("lon", String.valueOf(LocationUtils.getSelectedLocation().getLongitude())));
		pramas.add(new BasicNameValuePair("vid", vid));
		pramas.add(new BasicNameValuePair("type", String.valueOf(type)));
		
		// Only type 3 sends phone, traffic and feature. Every other type sends just vid and type,
		// together with the location.
		if (type == 3) {
			pramas.add(new BasicNameValuePair("phone", phone));
			pramas.add(new BasicNameValuePair("traffic", traffic));
			pramas.add(new BasicNameValuePair("feature", feature));
		}
		
		get(pramas);
		
		// The reply body is ignored. The method returns true whenever get returns; a failure shows
		// up only as the exception thrown by get.
		return true;
	}
	
    /**
     * 发送微聊
     * @param vid
     * @param phone
     * @param content
     * @return
     * @throws NetworkException
     */
	public boolean sendChat(String vid, String phone,  String content) throws NetworkException {
		//common params
		boolean mallow_kwd = true;
		
		ArrayList<BasicNameValuePair> pramas = commonParams();
		pramas.add(new BasicNameValuePair("m", "shake_chat"));
		// act=1 posts a message to the shake_chat method. getChatSession reads the same method
		// with act=0.
		pramas.add(new BasicNameValuePair("act", "1"));
		pramas.add(new BasicNameValuePair("vid", vid));	
		pramas.add(new BasicNameValuePair("content", content));
		
		// The phone field is sent only when phone is non-empty.
		if (!TextUtils.isEmpty(phone)) {
			pramas.add(new BasicNameValuePair("phone", phone));
		}
		
		get(pramas);
		return true;
	}
	
	/**
	 * 发邀请文本短信
	 * @param is_marketing
	 * @param from
	 * @param to
	 * @return
	 * @throws NetworkException
	 */
	public boolean inviteSms(boolean is_marketing, String from, String to) throws NetworkException{
		boolean mallow_kwd = true;
		ArrayList<BasicNameValuePair> pramas = commonParams();
		pramas.add(new BasicNameValuePair("m", "invite_sms"));
		pramas.add(new BasicNameValuePair("act", "1"));
		pramas.add(new BasicNameValuePair("from", from));	
		pramas.add(new BasicNameValuePair("to", to));
		if (is_marketing) {
			// type=1 is sent only for marketing invites. For other invites the type field is left
			// out, not sent as 0.
			pramas.add(new BasicNameValuePair("type", "1"));
		}
		
		get(pramas);
		return true;
	}
	
    /**
     * 获取描述地址
	 * @param lat
	 * @param lon
	 * @return
     * @throws NetworkException
     */
	public String getLocationDesc(double lat, double lon) throws NetworkException {
		// Starts empty so that the emptiness check below also covers a location object with no
		// usable description.
		String remark = "";
		try {
			boolean mallow_kwd = false;
			
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			pramas.add(new BasicNameValuePair("m", "getlocation"));
			pramas.add(new BasicNameValuePair("getdesc", "1"));
			pramas.add(new BasicNameValuePair("lat", String.valueOf(lat)));
			pramas.add(new BasicNameValuePair("lon", String.valueOf(lon)));
			
			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");
			// The "location" object is required. Its absence throws JSONException, which the
			// catch-all wraps as a NetworkException.
			JSONObject obj = json.getJSONObject("location");
			if (obj != null) {
				remark = obj.getString("desc");
			}
			// An empty description raises a ServerException inside the try. The catch-all wraps it
			// as a NetworkException, so callers never receive an empty string.
			if (TextUtils.isEmpty(remark)) {
				throw new ServerException("api get location desc is empty");
			}
			return remark;
		} catch (Exception e) {
			e.printStackTrace();
			throw new NetworkException(e);
		}
	}
	
    /**
     * 获取好友收藏夹
     * @param p
     * @param fuuid
     * @return
     * @throws NetworkException
     */
	public ArrayList<VoiceInfo> getFriendFavorites(int p, String fuuid) throws NetworkException {
		ArrayList<VoiceInfo> list = new ArrayList<VoiceInfo>();
		try {
			boolean mallow_kwd = false;
			
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			pramas.add(new BasicNameValuePair("m", "shake_friend_favorites"));
			
			// Pages hold 10 vendors from the friend named by fuuid. No location is sent.
			pramas.add(new BasicNameValuePair("pagesize",  String.valueOf(10)));
			pramas.add(new BasicNameValuePair("p",  String.valueOf(p)));
			pramas.add(new BasicNameValuePair("fuuid",  fuuid));
			
			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");
			// "shake_friend_favorites" is required. Entries are parsed as vendors and failures are
			// skipped.
			JSONArray jsonarray = json.getJSONArray("shake_friend_favorites");
			JSONObject obj = null;
			VoiceInfo item = null;
			for (int i = 0; i < jsonarray.length(); i++)  {
				try {
					obj = jsonarray.optJSONObject(i);
					if (obj == null) {
						continue;	
					}
					item = JsonEntityParser.parseVendor(obj);
					if (item == null) {
						continue;	
					} 
					
					list.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return list;
		} catch (NetworkException e) {
			throw new NetworkException(e);
		} catch (JSONException e) {
			throw new NetworkException(e);
		}
	}
	
    /**
     * 获取评论列表
     * @param vid
     * @param p
     * @return
     * @throws NetworkException
     */
	public ArrayList<Notice> getVendorComments(String vid, int p) throws NetworkException {
		ArrayList<Notice> list = new ArrayList<Notice>();
		try {
			boolean mallow_kwd = false;
			
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			// Pages hold 10 comments for the vendor given by vid.
			pramas.add(new BasicNameValuePair("m", "shake_vendor_comments"));
			pramas.add(new BasicNameValuePair("vid", vid));
			
			pramas.add(new BasicNameValuePair("pagesize",  String.valueOf(10)));
			pramas.add(new BasicNameValuePair("p",  String.valueOf(p)));	
			
			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");
			// comments_count is required, and the same total is stored on every comment through
			// setCommentsCount.
			int comments_count = json.getInt("comments_count");
			JSONArray jsonarray = json.getJSONArray("shake_vendor_comments");
			JSONObject obj = null;
			Notice item = null;
			for (int i = 0; i < jsonarray.length(); i++)  {
				try {
					obj = jsonarray.optJSONObject(i);
					if (obj == null) {
						continue;	
					}
					item = JsonEntityParser.parseComment(obj);
					if (item == null) {
						continue;	
					} 
					// Every comment on the page gets the same total, so a page of 10 out of 37
					// comments sets 37 on each of the 10.
					item.setCommentsCount(comments_count);
					list.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return list;
		} catch (NetworkException e) {
			throw new NetworkException(e);
		} catch (JSONException e) {
			throw new NetworkException(e);
		}
	}

    /**
     * 客户端错误上报
     * @param content
     * @param client
     * @return
     * @throws NetworkException
     */
	public boolean reportClientError(String content, String client) throws NetworkException {
		//common params
		boolean mallow_kwd = true;
		
		// Location is sent with the report, read from the current LocationUtils selection.
		ArrayList<BasicNameValuePair> pramas = commonParams();
		pramas.add(new BasicNameValuePair("m", "client_error"));
		pramas.add(new BasicNameValuePair("lat", String.valueOf(LocationUtils.getSelectedLocation().getLatitude())));
		pramas.add(new BasicNameValuePair("lon", String.valueOf(LocationUtils.getSelectedLocation().getLongitude())));
		pramas.add(new BasicNameValuePair("content", content));
		pramas.add(new BasicNameValuePair("client",  client));
		// Sent with doRequest using POST instead of get. The reply is not read, and the method
		// returns true once doRequest returns.
		doRequest(pramas, "POST");
		return true;
	}
	
    /**
     * 分享
     * @param vid
     * @return
     * @throws NetworkException
     */
	public String shareThirdParty(String vid) throws NetworkException {
		//common params
		boolean mallow_kwd = true;
		
		ArrayList<BasicNameValuePair> pramas = commonParams();
		pramas.add(new BasicNameValuePair("m", "shake_share_3rd"));
		pramas.add(new BasicNameValuePair("lat", String.valueOf(LocationUtils.getSelectedLocation().getLatitude())));
		pramas.add(new BasicNameValuePair("lon", String.valueOf(LocationUtils.getSelectedLocation().getLongitude())));
		// category is fixed to 2 and authtype to "weibo". Only vid varies with the caller.
		pramas.add(new BasicNameValuePair("category", "2"));
		pramas.add(new BasicNameValuePair("authtype",  "weibo"));
		pramas.add(new BasicNameValuePair("vid",  vid));
		
		// The raw reply string is returned unparsed, so the caller has to read its JSON.
		return get(pramas);
	}
	
    /**
     * 足迹列表
     * @param vid
     * @param p
     * @return
     * @throws NetworkException
     */
	public ArrayList<ContactInfo> getVendorFootprints(String vid, int p) throws NetworkException {
		ArrayList<ContactInfo> list = new ArrayList<ContactInfo>();
		try {
			boolean mallow_kwd = false;
			
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			pramas.add(new BasicNameValuePair("m", "shake_vendor_footprint"));
			
			pramas.add(new BasicNameValuePair("vid",  vid));
			// Pages hold 10 footprints for the vendor given by vid.
			pramas.add(new BasicNameValuePair("pagesize",  String.valueOf(10)));
			pramas.add(new BasicNameValuePair("p",  String.valueOf(p)));
			
			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");
			JSONArray jsonarray = json.getJSONArray("shake_vendor_footprint");
			JSONObject obj = null;
			ContactInfo fp = null;
			for (int i = 0; i < jsonarray.length(); i++)  {
				try {
					obj = jsonarray.optJSONObject(i);
					if (obj == null) {
						// Skipped entries are logged through CommonUtils.logDebug rather than
						// dropped silently.
						CommonUtils.logDebug("obj is null.");
						continue;	
					}
					// The request's vid is passed to the parser along with each element, so every
					// footprint is built with the same vendor id.
					fp = JsonEntityParser.parseFootprint(obj, vid);
					if (fp == null) {
						CommonUtils.logDebug("fp is null.");
						continue;	
					} 
					
					list.add(fp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return list;
		} catch (NetworkException e) {
			throw new NetworkException(e);
		} catch (JSONException e) {
			throw new NetworkException(e);
		}
	}
	
    /**
     * 意见反馈
     * @param content
     * @param client
     * @return
     * @throws NetworkException
     */
	public boolean sendAdvice(String content, String client) throws NetworkException {
		//common params
		boolean mallow_kwd = true;
		
		ArrayList<BasicNameValuePair> pramas = commonParams();
		pramas.add(new BasicNameValuePair("m", "advice"));
		pramas.add(new BasicNameValuePair("content", content));
		// content and client are sent as query fields through get. The reply is ignored and the
		// method returns true.
		pramas.add(new BasicNameValuePair("client", client));
		
		get(pramas);
		return true;
	}
	
    /**
     * 获取聊天场次
     * @param phone
     * @param p
     * @return
     * @throws NetworkException
     */
	public UserProfile getChatSession(String phone, int p) throws NetworkException {
		try {
			boolean mallow_kwd = false;
			
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			pramas.add(new BasicNameValuePair("m", "shake_chat"));
			// act=0 reads the chat session, while sendChat uses act=1 on the same method.
			pramas.add(new BasicNameValuePair("act", "0"));
			
			// Pages here hold 5 chats rather than the 10 used elsewhere. phone is sent only when
			// non-empty.
			pramas.add(new BasicNameValuePair("pagesize",  String.valueOf(5)));
			pramas.add(new BasicNameValuePair("p",  String.valueOf(p)));
			if (!TextUtils.isEmpty(phone)) {
				pramas.add(new BasicNameValuePair("phone", phone));
			}	
			
			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");
			// "chat_session" is optional, so when it is absent the method returns null instead of
			// failing.
			JSONObject obj = json.optJSONObject("chat_session");
			UserProfile item = null;
			if (obj != null) {
				item = JsonEntityParser.parseChatSession(obj);
				if (item != null) {
					// "chats" is read only after a session has been parsed, and once it is read it
					// is required. A missing array throws and fails the whole call.
					JSONArray chatsArray = json.getJSONArray("chats");
					ArrayList<PostalAddress> chats = new ArrayList<PostalAddress>();                  
					PostalAddress chat = null;
					for (int k = 0; k < chatsArray.length(); k++) {
						try {
							obj = chatsArray.optJSONObject(k);
							if (obj == null) {
								continue;	
							}
							chat = JsonEntityParser.parseChatMessage(obj);
							if (chat != null) {
								chats.add(chat);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Messages are set even when none parsed, so a session always comes back with
					// a list, possibly empty.
					item.setMessages(chats);
				}
			}
			return item;
		} catch (NetworkException e) {
			throw new NetworkException(e);
		} catch (JSONException e) {
			throw new NetworkException(e);
		}
	}
	
    /**
     * 第三方渠道打点
     * @param netType 
     * @return
     * @throws NetworkException
     */
    public String countPid(String netType) throws NetworkException {
		try {
			// The pid is read from the R.string.pid resource, not passed by the caller. Any
			// failure in this method, including the resource lookup, is wrapped as a
			// NetworkException.
			String pid = context.getString(R.string.pid);
			boolean mallow_kwd = false;
			
			ArrayList<BasicNameValuePair> pramas = commonParams();
			pramas.add(new BasicNameValuePair("m", "count_pid"));
			
			pramas.add(new BasicNameValuePair("pid", pid));
			pramas.add(new BasicNameValuePair("net_type", netType));
			
			// The raw reply is returned unparsed.
			return get(pramas);
		} catch (Exception e) {
			throw new NetworkException(e);
		}
	}
	
    /**
     * 收藏夹地图数据
     * @return
     * @throws NetworkException
     */
	public ArrayList<VoiceInfo> getFavorites() throws NetworkException {
		ArrayList<VoiceInfo> list = new ArrayList<VoiceInfo>();
		try {
			boolean mallow_kwd = false;
			
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			pramas.add(new BasicNameValuePair("m", "shake_favorites_pipe"));
			// act=0 reads the list. Unlike the other list readers, no page or pagesize fields are
			// sent.
			pramas.add(new BasicNameValuePair("act", "0"));	
			
			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");
			// The vendors sit one level deeper here, at data.shake_favorites_pipe.results, and
			// both levels are required.
			JSONObject obj = json.getJSONObject("shake_favorites_pipe");
			JSONArray jsonarray = obj.getJSONArray("results");
			VoiceInfo item = null;
			for (int i = 0; i < jsonarray.length(); i++)  {
				try {
					obj = jsonarray.optJSONObject(i);
					if (obj == null) {
						continue;	
					}
					item = JsonEntityParser.parseVendor(obj);
					if (item == null) {
						continue;	
					} 
					
					list.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return list;
		} catch (NetworkException e) {
			throw new NetworkException(e);
		} catch (JSONException e) {
			throw new NetworkException(e);
		}
	}
	
    /**
     * 注册昵称
     * @param phone
     * @param name
     * @throws NetworkException
     */
	public boolean registerShakeUser(String phone, String name) throws NetworkException {
		//common params
		boolean mallow_kwd = false;
		
		ArrayList<BasicNameValuePair> pramas = commonParams();
		// No act field is sent here, while getShakeUser sends act=0 to the same shake_user method.
		// The reply is ignored and the method returns true.
		pramas.add(new BasicNameValuePair("m", "shake_user"));
		pramas.add(new BasicNameValuePair("phone", phone));
		pramas.add(new BasicNameValuePair("name", name));
		get(pramas);
		return true;
	}
	
    /**
     * 获取注册昵称
     * @return
     * @throws NetworkException
     */
	public PersonDetail getShakeUser() throws NetworkException {
		try {
			boolean mallow_kwd = false;
			
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			pramas.add(new BasicNameValuePair("m", "shake_user"));
			pramas.add(new BasicNameValuePair("act", "0"));
			
			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");
			// "shake_user" is required. The parser's result, which may be null, is returned as is.
			return JsonEntityParser.parseShakeUser(json.getJSONObject("shake_user"));
		} catch (NetworkException e) {
			throw new NetworkException(e);
		} catch (JSONException e) {
			throw new NetworkException(e);
		}
	}
	
	/**
	 * 验证是否绑定
	 * @param act
	 * @return
	 * @throws NetworkException
	 */
	public Boolean checkAuthorization(String act) throws NetworkException {
		try {
			boolean mallow_kwd = false;
			
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			pramas.add(new BasicNameValuePair("m", "authorize"));
			// act is passed through unchanged, so the caller decides which authorization is
			// checked.
			pramas.add(new BasicNameValuePair("act", act));
			
			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");	
			JSONObject obj = json.getJSONObject("auths");
			// The result is true only when is_valid equals 1, so 0 or 2 both give false. A missing
			// "auths" or "is_valid" throws and fails the call rather than returning false.
			return obj.getInt("is_valid") == 1 ? true : false;
		} catch (NetworkException e) {
			throw new NetworkException(e);
		} catch (JSONException e) {
			throw new NetworkException(e);
		}
	}
	
    /**
     * 获取广场食肆列表。
     * @param tags
     * @param p
     * @return
     * @throws NetworkException 
     */
	public ArrayList<VoiceInfo> getSquareVendors(String tags, int p) throws NetworkException {
		ArrayList<VoiceInfo> list = new ArrayList<VoiceInfo>();
		try {
			boolean mallow_kwd = false;
			
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			pramas.add(new BasicNameValuePair("m", "9_square"));
			
			pramas.add(new BasicNameValuePair("lat", String.valueOf(LocationUtils.getSelectedLocation().getLatitude())));
			pramas.add(new BasicNameValuePair("lon", String.valueOf(LocationUtils.getSelectedLocation().getLongitude())));
			pramas.add(new BasicNameValuePair("tags",  tags));
			
			pramas.add(new BasicNameValuePair("pagesize",  String.valueOf(10)));
			pramas.add(new BasicNameValuePair("p",  String.valueOf(p)));
			// The radius is the entry of the cached distanceTypes list at the index stored in
			// settings, as looked up by SearchFilter.getValueAt.
			pramas.add(new BasicNameValuePair("radius",  SearchFilter.getValueAt(CommonTypeCache.getInstance(context).distanceTypes, LeheApplication.settings.getRadiusIndex())));
			
			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");
			// "vendors" is required. Unparsable entries are skipped one by one.
			JSONArray jsonarray = json.getJSONArray("vendors");
			VoiceInfo v = null;
			JSONObject obj = null;
			for (int i = 0; i < jsonarray.length(); i++)  {
				try {
					obj = jsonarray.optJSONObject(i);
					if (obj == null) {
						continue;	
					}
					v = JsonEntityParser.parseVendor(obj);
					if (v != null) {
						list.add(v);	
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return list;
		} catch (NetworkException e) {
			throw new NetworkException(e);
		} catch (JSONException e) {
			throw new NetworkException(e);
		}
	}
	
	/**
	 * 上传通讯录
	 * @param md5
	 * @param json_str
	 * @return
	 * @throws NetworkException 
	 */
	public boolean uploadAddressBook(String md5, String json_str) throws NetworkException {
		boolean mallow_kwd = false;
		
		ArrayList<BasicNameValuePair> pramas = commonParams();
		pramas.add(new BasicNameValuePair("m", "address_book"));
		pramas.add(new BasicNameValuePair("md5", md5));
		pramas.add(new BasicNameValuePair("act", "1"));
		// The contact list is sent as the given JSON string together with its md5. Like
		// reportClientError, it goes through doRequest with POST, and the reply is ignored.
		pramas.add(new BasicNameValuePair("contact_list", json_str));
		
		doRequest(pramas, "POST");
		return true;
	}
	
	/**
	 * 获取摇友列表
	 * @return
	 * @throws NetworkException 
	 */
	public ItemList getShakeFriends() throws NetworkException {
		// Returned only after the whole reply has been parsed. Any failure throws instead of
		// returning a partial list.
		ItemList items = new ItemList();
		try {
			boolean mallow_kwd = false;
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			pramas.add(new BasicNameValuePair("m", "shake_friends"));

			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");	
			JSONObject itemsJson = json.getJSONObject("shake_friends");
			JSONArray jsonarray = itemsJson.getJSONArray("friends");
			// There is no per-friend try here. One friend missing any of the eight keys makes
			// getString throw, and the whole call fails.
			for (int i = 0; i < jsonarray.length(); i++)  {
				ContentValues cv = null;
				JSONObject ob = jsonarray.getJSONObject(i);
				cv = new ContentValues();
				// view_type is always "1", and sort_key is a copy of the friend's name, so the
				// rows sort by name.
				cv.put("view_type", "1");
				cv.put("sort_key", ob.getString("name"));
				cv.put("uuid", ob.getString("uuid"));
				cv.put("phone", ob.getString("phone"));
				cv.put("name", ob.getString("name"));
				cv.put("alike", ob.getString("alike"));
				cv.put("news_sum", ob.getString("news_sum"));
				cv.put("avatar_url", ob.getString("avatar_url"));
				cv.put("taste", ob.getString("taste"));
				items.add(cv);
			}
			// meta holds the current user, parsed from shake_friends.user. That object is
			// required, so its absence also fails the call.
			items.meta = JsonEntityParser.parseShakeUser(json.getJSONObject("shake_friends").getJSONObject("user"));
			
	   } catch (NetworkException e) {
		   e.printStackTrace();
		   throw new NetworkException(e);
	   } catch (JSONException e) {
		   e.printStackTrace();
		   throw new NetworkException(e);
	   }

		return items;
	}
	
	/**
	 * 获取食肆招牌菜
	 * @param vid
	 * @return
	 * @throws NetworkException
	 */
	public ArrayList<UserAccount> getVendorDishes(String vid) throws NetworkException {
		ArrayList<UserAccount> list = new ArrayList<UserAccount>();
		try {
			boolean mallow_kwd = false;
			
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			pramas.add(new BasicNameValuePair("m", "shake_vendor_dish"));
			pramas.add(new BasicNameValuePair("vid", vid));
			
			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");	
			// "shake_vendor_dish" is required. Each entry is parsed by parseDish, and null or
			// failing entries are skipped.
			JSONArray jsonarray = json.getJSONArray("shake_vendor_dish");
			JSONObject obj = null;
			UserAccount item = null;
			for (int i = 0; i < jsonarray.length(); i++)  {
				try {
					obj = jsonarray.optJSONObject(i);
					if (obj == null) {
						continue;	
					}
					item = JsonEntityParser.parseDish(obj);
					if (item == null) {
						continue;	
					} 
					
					list.add(item);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return list;
		} catch (NetworkException e) {
			throw new NetworkException(e);
		} catch (JSONException e) {
			throw new NetworkException(e);
		}
	}
	
	/**
	 * 不喜欢食肆
	 * @param vid
	 * @param remark 
	 * @return
	 * @throws NetworkException 
	 */
	public boolean dislikeVendor(String vid, String remark) throws NetworkException {
		//common params
		boolean mallow_kwd = true;
		
		ArrayList<BasicNameValuePair> pramas = commonParams();
		pramas.add(new BasicNameValuePair("m", "shake_dislike"));
		pramas.add(new BasicNameValuePair("vid",  vid));
		pramas.add(new BasicNameValuePair("remark", remark));
		
		// share_weibo is always sent, as 1 or 0 according to the Weibo sync setting, the same rule
		// uploadImage uses.
		if (LeheApplication.settings.isWeiboSync()) {
			pramas.add(new BasicNameValuePair("share_weibo", String.valueOf(1)));
		}
		else {
			pramas.add(new BasicNameValuePair("share_weibo", String.valueOf(0)));
		}
		
		get(pramas);
		
		return true;
	}
	
	/**
	 * 获取个人资料
	 * @param fuuid
	 * @return
	 * @throws NetworkException
	 */
	public ShareData getProfile(String fuuid) throws NetworkException {
		ShareData shareData = new ShareData();
		try {
			boolean mallow_kwd = false;
			
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			// act=0 reads the profile of the user named by fuuid.
			pramas.add(new BasicNameValuePair("m", "shake_profile"));
			pramas.add(new BasicNameValuePair("act", "0")); 
			pramas.add(new BasicNameValuePair("fuuid", fuuid));
			
			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");			
			// Fields are read in this order, and the first missing key stops the rest. Earlier
			// fields keep their values, and user stays unset if any field before it fails. The
			// call itself does not fail.
			try {
				shareData.taste = json.getString("taste");
				shareData.alike = json.getString("alike");
				shareData.friendRemark = json.getString("friend_remark");
				shareData.newsCount = json.getString("news_sum");
				shareData.vendorCount = json.getString("vendors_sum");
				
				shareData.user = JsonEntityParser.parseShakeUser(json.getJSONObject("user"));
			} catch (Exception e) {
				// missing profile fields are ignored
			}
			
			// The vendor list is assigned before "vendors" is read. If that array is missing, the
			// JSONException fails the whole call and no ShareData is returned.
			shareData.vendors = new ArrayList<>();
			JSONArray jsonarray = json.getJSONArray("vendors");
			VoiceInfo v = null;
			JSONObject obj = null;
			for (int i = 0; i < jsonarray.length(); i++)  {
				try {
					obj = jsonarray.optJSONObject(i);
					if (obj == null) {
						continue;	
					}
					v = JsonEntityParser.parseVendor(obj);
					if (v != null) {
						shareData.vendors.add(v);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// "news" is also required. A missing array fails the call even though the profile
			// fields and vendors were already read.
			JSONArray newsArray = json.getJSONArray("news");
			shareData.news = new ArrayList<>();
			Article item = null;
			for (int i = 0; i < newsArray.length(); i++)  {
				try {
					obj = newsArray.optJSONObject(i);
					if (obj == null) {
						continue;	
					}
					// Each news entry goes through the same parseMessage as getShakeMessages, but
					// without the type filter or vendor lookup applied there.
					item = JsonEntityParser.parseMessage(obj);
					if (item != null) {
						shareData.news.add(item);	
					} 
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (NetworkException e) {
			throw new NetworkException(e);
		} catch (JSONException e) {
			throw new NetworkException(e);
		}
		return shareData;
	}
	
	/**
	 * 获取通用类型
	 * @return
	 * @throws NetworkException 
	 */
	public String getCommonTypes() throws NetworkException {
		boolean mallow_kwd = false;
		
		//common params
		ArrayList<BasicNameValuePair> pramas = commonParams();
		pramas.add(new BasicNameValuePair("m", "shake_common_types"));
		// typeid is sent as -1. The raw reply string is returned for the caller to parse.
		pramas.add(new BasicNameValuePair("typeid", String.valueOf(-1))); 

		return get(pramas);
	}
	
	/**
	 * 设置微名片
	 * @param fuuid
	 * @param remark
	 * @return
	 * @throws NetworkException 
	 */
	public boolean setFriendRemark(String fuuid, String remark) throws NetworkException {
		//common params
		boolean mallow_kwd = true;
		
		ArrayList<BasicNameValuePair> pramas = commonParams();
		pramas.add(new BasicNameValuePair("m", "shake_friend_remark"));
		// The remark is sent for the friend given by fuuid. The reply is ignored.
		pramas.add(new BasicNameValuePair("fuuid", fuuid));
		pramas.add(new BasicNameValuePair("remark",  remark));
		
		get(pramas);
		
		return true;
	}
	
	/**
	 * 获取 shouter 数据
	 * @return
	 * @throws NetworkException 
	 */
	public FeedItem getShouter() throws NetworkException {
		// Replaced by the parser's result on success. On any failure the catch-all throws, so this
		// initial object is never returned.
		FeedItem item = new FeedItem();
		try {
			boolean mallow_kwd = false;
			
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			pramas.add(new BasicNameValuePair("m", "shouter"));
			
			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");
			// The whole data object goes to parseShouter, which decides which keys it reads.
			item = JsonEntityParser.parseShouter(json);
		} catch (Exception e) {
			e.printStackTrace();
			throw new NetworkException(e);
		}
		
		return item;
	}
	
	/**
	 * 食肆详情
	 * @param vid
	 * @return
	 * @throws NetworkException
	 */
	public VoiceInfo getVendorDetail(String vid) throws NetworkException {
		try {
			boolean mallow_kwd = false;
			
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			pramas.add(new BasicNameValuePair("m", "shake_vendor_detail"));
			pramas.add(new BasicNameValuePair("vid",  vid));
			
			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");
			// "shake_vendor_detail" is required. The parser's result, which may be null, is
			// returned unchanged.
			return JsonEntityParser.parseVendor(json.getJSONObject("shake_vendor_detail"));
		} catch (NetworkException e) {
			throw new NetworkException(e);
		} catch (JSONException e) {
			throw new NetworkException(e);
		}
	}
	
	/**
	 * 发送优惠券短信
	 * @param vid coupon id
	 * @param phone
	 * @return
	 * @throws NetworkException 
	 */
	public boolean sendCouponSms(String vid, String phone) throws NetworkException {
		//common params
		boolean mallow_kwd = true;
		
		ArrayList<BasicNameValuePair> pramas = commonParams();
		pramas.add(new BasicNameValuePair("m", "coupon_sms"));
		// The vid argument is sent under the name couponid.
		pramas.add(new BasicNameValuePair("couponid", vid));
		pramas.add(new BasicNameValuePair("phone",  phone));
		
		get(pramas);
		
		return true;
	}
	
	/**
	 * 上传用户关注的家
	 * @return
	 * @throws NetworkException 
	 */
	public boolean uploadAttentionVendors() throws NetworkException {
		// When all five id collections are empty, no request is made and the method returns true
		// at once.
		if (LeheApplication.calledVendorIds.size() <= 0 && LeheApplication.navigatedVendorIds.size() <= 0
				&& LeheApplication.sharedVendorIds.size() <= 0 && LeheApplication.visitedIds.size() <= 0
				&& LeheApplication.likedIds.size() <= 0) {
			CommonUtils.logDebug("LeheApplication.EVENT.size is null.");
			return true;
		}
		
		// Each collection is joined by CommonUtils.joinWithComma into one field: call, map, meal,
		// lp and lc in turn.
		String call = CommonUtils.joinWithComma(LeheApplication.calledVendorIds);
		String map = CommonUtils.joinWithComma(LeheApplication.navigatedVendorIds);
		String meal = CommonUtils.joinWithComma(LeheApplication.sharedVendorIds);
		String lp = CommonUtils.joinWithComma(LeheApplication.visitedIds);
		String lc = CommonUtils.joinWithComma(LeheApplication.likedIds);
		
		boolean mallow_kwd = true;
		
		//common params
		ArrayList<BasicNameValuePair> pramas = commonParams();
		pramas.add(new BasicNameValuePair("m", "shake_atten_vendor"));
		pramas.add(new BasicNameValuePair("call", call));
		pramas.add(new BasicNameValuePair("map", map));
		
		pramas.add(new BasicNameValuePair("meal", meal));
		pramas.add(new BasicNameValuePair("lp", lp));
		pramas.add(new BasicNameValuePair("lc", lc));
		
		get(pramas);
		
		// The five collections are read but not cleared here, so they stay as they are after a
		// successful upload.
		return true;
	}
	
	/**
	 * 收藏到我的食肆
	 * @param vid
	 * @return
	 * @throws NetworkException 
	 */
	public boolean addFavorite(String vid) throws NetworkException {
		boolean mallow_kwd = true;
		ArrayList<BasicNameValuePair> pramas = commonParams();
		pramas.add(new BasicNameValuePair("m", "shake_favorites"));
		
		// act=1 adds the vendor to favorites, and removeFavorite uses act=2 on the same
		// shake_favorites method.
		pramas.add(new BasicNameValuePair("act", "1"));
		pramas.add(new BasicNameValuePair("vid",  vid));
		
		get(pramas);
		
		return true;
	}
	
	/**
	 * 获取更新信息
	 * @return
	 * @throws NetworkException 
	 */
	public ResponseStatus getReleaseInfo() throws NetworkException {
		ResponseStatus item = new ResponseStatus();
		try {
			boolean mallow_kwd = false;
			
			//common params
			ArrayList<BasicNameValuePair> pramas = commonParams();
			pramas.add(new BasicNameValuePair("m", "release_info"));
			// appname is fixed to "voice". Any failure, including one inside parseReleaseInfo, is
			// wrapped as a NetworkException.
			pramas.add(new BasicNameValuePair("appname", "voice"));
			
			String rs = get(pramas);
			JSONObject json = new JSONObject(rs).getJSONObject("data");
			item = JsonEntityParser.parseReleaseInfo(json);
		} catch (Exception e) {
			e.printStackTrace();
			throw new NetworkException(e);
		}
		
		return item;
	}
	
	/**
	 * 取消收藏
	 * @param vid
	 * @return
	 * @throws NetworkException 
	 */
	public boolean removeFavorite(String vid) throws NetworkException {
		boolean mallow_kwd = true;
		ArrayList<BasicNameValuePair> pramas = commonParams();
		pramas.add(new BasicNameValuePair("m", "shake_favorites"));
		
		// act=2 removes the favorite. The reply is ignored and the method returns true.
		pramas.add(new BasicNameValuePair("act", "2"));
		pramas.add(new BasicNameValuePair("vid",  vid));
		
		get(pramas);
		
		return true;
	}
	
	/**
	 * 发送 dinner_msg
	 * @param vid
	 * @return
	 * @throws NetworkException 
	 */
	public boolean sendDinnerMsg(String vid) throws NetworkException {
		boolean mallow_kwd = true;
		ArrayList<BasicNameValuePair> pramas = commonParams();
		pramas.add(new BasicNameValuePair("m", "dinner_msg"));
		// Only the vid is sent. The reply is ignored and the method returns true.
		pramas.add(new BasicNameValuePair("vid", vid));
		
		get(pramas);
		
		return true;
	}
	
	//签到
	public boolean checkIn(String vendorList) throws NetworkException {
		boolean mallow_kwd = true;
		ArrayList<BasicNameValuePair> pramas = commonParams();
		pramas.add(new BasicNameValuePair("m", "shake_check_in"));
		// vendorList is sent exactly as the caller built it, together with act=1. The reply is
		// ignored.
		pramas.add(new BasicNameValuePair("vendor_list", vendorList));
		pramas.add(new BasicNameValuePair("act", "1"));
		
		get(pramas);
		return true;
	}
}
