// Stand-in for the app's backend server, which can't be had: the data it loads from
// /server/data.json, what each device (uuid) stores with it, and the JSON shapes the app reads.
package server;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class World {
	static final String[] TYPE_LISTS = {"price_types", "cuisine_types", "taboo_types", "distance_types", "first_types",
			"dislike_types", "friendimage_types", "nav_types", "shouttitlelist", "feature_types"};
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	final JSONObject types = new JSONObject();
	final String typesMd5;
	final JSONArray cities = new JSONArray();
	final Map<String, String> cuisines = new HashMap<>();
	final Map<String, Vendor> vendors = new LinkedHashMap<>();
	final Map<String, User> users = new LinkedHashMap<>();
	final List<String[]> pictures = new ArrayList<>(); // id, vid, uuid, time, url ("" = drawn here), dish
	final List<String[]> checkins = new ArrayList<>(); // uuid, vid, time, text
	final List<String[]> dislikes = new ArrayList<>(); // uuid, vid, time, remark
	final List<String[]> comments = new ArrayList<>(); // id, vid, message, source, time
	final List<String[]> invites = new ArrayList<>(); // from uuid, to phone, time
	final List<String[]> chats = new ArrayList<>(); // id, from uuid, to uuid (a user's or the service's), vid, content, time
	final Map<String, List<JSONObject>> logs = new HashMap<>(); // advice, client errors, shares...
	final JSONArray messages;
	final JSONObject holiday, service, release;
	String base = "http://127.0.0.1";
	int shouts, seq = 2000;

	static final class Vendor {
		final JSONObject d;
		final String id, city, desc;
		final double lat, lon;

		Vendor(JSONObject d, String city, String desc) throws JSONException {
			this.d = d;
			this.id = d.getString("uid");
			this.lat = d.getDouble("lat");
			this.lon = d.getDouble("lon");
			this.city = city;
			this.desc = desc;
		}

		boolean in(String list, String value) throws JSONException {
			JSONArray a = d.optJSONArray(list);
			for (int i = 0; a != null && i < a.length(); i++)
				if (a.getString(i).equals(value)) return true;
			return false;
		}
	}

	static final class User {
		final String uuid, id;
		String name = "", phone = "", avatar = "", taste = "", md5 = "";
		boolean weibo;
		int seenFriends;
		final Map<String, String> friends = new LinkedHashMap<>(); // uuid -> since
		final Map<String, String> favs = new LinkedHashMap<>(); // vid -> time
		final Map<String, String[]> remarks = new LinkedHashMap<>(); // fuuid -> remark, time
		final Set<String> book = new HashSet<>(), read = new HashSet<>();
		final Map<String, Set<String>> atten = new HashMap<>(); // call, map, meal, lp, lc -> vids
		final Map<String, JSONObject> fixes = new HashMap<>(); // vid -> corrected fields

		User(String uuid, String id) {
			this.uuid = uuid;
			this.id = id;
		}
	}

	static World load() throws Exception {
		try (InputStream in = World.class.getResourceAsStream("/server/data.json")) {
			if (in == null) throw new IllegalStateException("/server/data.json is not on the class path");
			return new World(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
		}
	}

	World(JSONObject d) throws JSONException {
		JSONObject t = d.getJSONObject("types");
		for (String key : TYPE_LISTS) {
			JSONArray rows = t.getJSONArray(key), out = new JSONArray();
			for (int i = 0; i < rows.length(); i++) {
				JSONArray r = rows.getJSONArray(i);
				JSONObject o = new JSONObject().put("code", r.getString(0)).put("name", r.getString(1));
				if (r.length() > 2) o.put("img", r.getInt(2));
				out.put(o);
				if (key.equals("cuisine_types")) cuisines.put(r.getString(0), r.getString(1));
			}
			types.put(key, out);
		}
		JSONArray cs = d.getJSONArray("cities");
		for (int i = 0; i < cs.length(); i++) {
			JSONObject c = cs.getJSONObject(i);
			cities.put(new JSONObject().put("cname", c.getString("cname")).put("city_py", c.getString("city_py"))
					.put("lat", c.getDouble("lat")).put("lon", c.getDouble("lon"))
					.put("districts", places(c.getJSONArray("districts")))
					.put("hot_districts", places(c.getJSONArray("hot_districts"))));
		}
		types.put("city_districts", cities);
		typesMd5 = md5(types.toString());
		JSONArray vs = d.getJSONArray("vendors");
		for (int i = 0; i < vs.length(); i++) {
			JSONObject v = vs.getJSONObject(i);
			JSONObject city = nearestCity(v.getDouble("lat"), v.getDouble("lon"));
			JSONObject district = nearest(city.getJSONArray("districts"), v.getDouble("lat"), v.getDouble("lon"));
			vendors.put(v.getString("uid"), new Vendor(v, city.getString("cname"), district.getString("dname") + v.getString("addr")));
		}
		rows(d, "pictures", pictures);
		rows(d, "checkins", checkins);
		rows(d, "dislikes", dislikes);
		rows(d, "comments", comments);
		pictures.replaceAll(p -> new String[] {p[0], p[1], p[2], p[3], "", p.length > 4 ? p[4] : ""}); // a 5th column names the dish shown
		JSONArray us = d.getJSONArray("users");
		for (int i = 0; i < us.length(); i++) {
			JSONObject o = us.getJSONObject(i);
			User u = new User(o.getString("uuid"), o.getString("id"));
			u.name = o.getString("name");
			u.phone = o.getString("phone");
			u.taste = o.getString("taste");
			JSONObject favs = o.getJSONObject("favs");
			for (String vid : names(favs)) u.favs.put(vid, favs.getString(vid));
			users.put(u.uuid, u);
		}
		for (int i = 0; i < us.length(); i++) {
			JSONArray fs = us.getJSONObject(i).getJSONArray("friends");
			for (int k = 0; k < fs.length(); k++)
				befriend(users.get(us.getJSONObject(i).getString("uuid")), users.get(fs.getString(k)), "2024-04-01 00:00:00");
		}
		messages = d.getJSONArray("messages");
		holiday = d.getJSONObject("holiday");
		service = d.getJSONObject("service");
		release = d.getJSONObject("release");
	}

	// ---- helpers over the data ----

	static String now() {
		return LocalDateTime.now().format(TIME);
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static double metres(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static List<String> names(JSONObject o) {
		List<String> out = new ArrayList<>();
		for (java.util.Iterator<String> it = o.keys(); it.hasNext();) out.add(it.next());
		return out;
	}

	private static JSONArray places(JSONArray rows) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONArray r = rows.getJSONArray(i);
			out.put(new JSONObject().put("lat", r.getDouble(1)).put("lon", r.getDouble(2)).put("dname", r.getString(0)));
		}
		return out;
	}

	private static void rows(JSONObject d, String key, List<String[]> into) throws JSONException {
		JSONArray rows = d.getJSONArray(key);
		for (int i = 0; i < rows.length(); i++) {
			JSONArray r = rows.getJSONArray(i);
			String[] row = new String[r.length()];
			for (int k = 0; k < row.length; k++) row[k] = r.getString(k);
			into.add(row);
		}
	}

	JSONObject nearest(JSONArray places, double lat, double lon) throws JSONException {
		JSONObject best = null;
		double bestM = Double.MAX_VALUE;
		for (int i = 0; i < places.length(); i++) {
			JSONObject p = places.getJSONObject(i);
			double m = metres(lat, lon, p.getDouble("lat"), p.getDouble("lon"));
			if (m < bestM) {
				bestM = m;
				best = p;
			}
		}
		return best;
	}

	JSONObject nearestCity(double lat, double lon) throws JSONException {
		return nearest(cities, lat, lon);
	}

	User user(String uuid) {
		return users.computeIfAbsent(uuid, k -> new User(k, String.valueOf(++seq)));
	}

	static void befriend(User a, User b, String since) {
		if (a == null || b == null || a == b) return;
		a.friends.putIfAbsent(b.uuid, since);
		b.friends.putIfAbsent(a.uuid, since);
	}

	void log(String kind, JSONObject record) throws JSONException {
		logs.computeIfAbsent(kind, k -> new ArrayList<>()).add(record.put("time", now()));
	}

	int favCount(String vid) {
		int n = 0;
		for (User u : users.values()) if (u.favs.containsKey(vid)) n++;
		return n;
	}

	int attenCount(String vid, String kind) {
		int n = 0;
		for (User u : users.values()) if (u.atten.getOrDefault(kind, Set.of()).contains(vid)) n++;
		return n;
	}

	static int count(List<String[]> rows, int col, String value) {
		int n = 0;
		for (String[] r : rows) if (r[col].equals(value)) n++;
		return n;
	}

	int popularity(Vendor v) {
		return favCount(v.id) + count(checkins, 1, v.id) + attenCount(v.id, "call") + attenCount(v.id, "meal");
	}

	String avatar(User u) {
		return u.avatar.isEmpty() ? base + "/img/avatar/" + u.uuid + ".png" : u.avatar;
	}

	String alike(User a, User b) {
		Set<String> all = new HashSet<>(a.favs.keySet());
		all.addAll(b.favs.keySet());
		int same = 0;
		for (String v : a.favs.keySet()) if (b.favs.containsKey(v)) same++;
		return (all.isEmpty() ? 0 : same * 100 / all.size()) + "%";
	}

	// ---- the shapes the app's parsers read ----

	JSONObject userJson(User u) throws JSONException {
		return new JSONObject().put("id", u.id).put("uuid", u.uuid).put("phone", u.phone).put("md5", u.md5)
				.put("avatar_url", avatar(u));
	}

	JSONObject commentJson(String[] c) throws JSONException {
		return new JSONObject().put("id", c[0]).put("vendor_id", c[1]).put("message", c[2]).put("source_name", c[3])
				.put("commit_time", c[4]);
	}

	String picUrl(String[] p) {
		return p[4].isEmpty() ? base + "/img/large/pic/" + p[0] + ".png" : p[4];
	}

	JSONObject pictureJson(String[] p) throws JSONException {
		return new JSONObject().put("id", p[0]).put("uuid", p[2]).put("vendor_id", p[1]).put("pic_sn", p[0])
				.put("pic_url", picUrl(p)).put("commit_time", p[3]);
	}

	/** A vendor as seen by viewer (its corrections), m metres from at (0 without at). */
	JSONObject vendorJson(Vendor v, User viewer, Map<String, String> favs, double[] at) throws JSONException {
		JSONObject d = v.d, fix = viewer == null ? null : viewer.fixes.get(v.id);
		JSONObject o = new JSONObject().put("uid", v.id).put("name", d.getString("name"))
				.put("logo", base + "/img/logo/" + v.id + ".png")
				.put("m", at == null ? 0 : (int) Math.round(metres(at[0], at[1], v.lat, v.lon)))
				.put("categoryname", cuisines.getOrDefault(d.getString("cate"), ""));
		for (String k : new String[] {"tel_phone", "introduction", "onbusiness", "traffic", "feature", "atmosphere"})
			o.put(k, fix != null && fix.has(k) ? fix.getString(k) : d.getString(k));
		JSONArray dishes = d.getJSONArray("dishes"), s = d.getJSONArray("score");
		List<String> names = new ArrayList<>();
		for (int i = 0; i < dishes.length(); i++) names.add(dishes.getString(i));
		o.put("recommend_dish", String.join("、", names)).put("avg_price", d.getInt("avg_price"))
				.put("dish_taste", s.getInt(0)).put("environment", s.getInt(1)).put("service", s.getInt(2))
				.put("fav_sum", favCount(v.id)).put("pic_sum", count(pictures, 1, v.id));
		int remarks = 0;
		for (String[] x : dislikes) if (x[1].equals(v.id) && !x[3].isEmpty()) remarks++;
		o.put("comment_sum", remarks).put("rank", d.getInt("rank")).put("rec_flag", d.has("rec") ? 1 : 0)
				.put("recommend_desc", d.optString("rec"));
		List<String[]> webComments = commentsOf(v.id);
		JSONArray top = new JSONArray();
		for (int i = 0; i < Math.min(3, webComments.size()); i++) top.put(commentJson(webComments.get(i)));
		o.put("www_sum", webComments.size()).put("www_comments", top);
		JSONObject t = d.optJSONObject("tuan");
		if (t != null)
			o.put("tuangou", new JSONObject().put("id", t.getString("id")).put("content", t.getString("content"))
					.put("sourcename", t.getString("source")).put("sourceurl", base + "/deal/" + t.getString("id"))
					.put("expire_time", t.getString("expire")));
		o.put("location", new JSONObject().put("lat", v.lat).put("lon", v.lon).put("desc", v.desc));
		o.put("likes", String.valueOf(attenCount(v.id, "lc")));
		if (d.has("coupon"))
			o.put("coupon", new JSONObject().put("content", d.getString("coupon")).put("coupon_id", "c" + v.id));
		return o.put("checkin_num", count(checkins, 1, v.id)).put("favorite_time", favs == null ? "" : favs.getOrDefault(v.id, ""));
	}

	List<String[]> commentsOf(String vid) {
		List<String[]> out = new ArrayList<>();
		for (String[] c : comments) if (c[1].equals(vid)) out.add(c);
		out.sort((a, b) -> b[4].compareTo(a[4]));
		return out;
	}

	static final Set<Integer> VENDOR_MSG = Set.of(1, 2, 3, 4, 10, 12);

	JSONObject msg(String id, String owner, int type, String title, String content, String time, String vid,
			String fuuid, User reader, double[] at) throws JSONException {
		JSONObject o = new JSONObject().put("id", id).put("uuid", owner).put("msg_type", type).put("title", title)
				.put("message", content).put("content", content).put("commit_time", time)
				.put("read_flag", reader != null && reader.read.contains(id) ? "1" : "0");
		Vendor v = vid == null ? null : vendors.get(vid);
		if (v != null) {
			o.put("vendor_id", v.id).put("vendor_name", v.d.getString("name"));
			if (VENDOR_MSG.contains(type)) o.put("vendor", vendorJson(v, reader, reader == null ? null : reader.favs, at));
		}
		User f = fuuid == null ? null : users.get(fuuid);
		if (f != null) o.put("fuuid", f.uuid).put("friend_name", f.name).put("friend_phone", f.phone);
		return o;
	}

	String vname(String vid) throws JSONException {
		return vendors.get(vid).d.getString("name");
	}

	/** What f did (favourites, remarks, check-ins, photos), newest first. */
	List<JSONObject> news(User f, User reader, double[] at) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (Map.Entry<String, String> e : f.favs.entrySet())
			out.add(msg("n2-" + f.uuid + "-" + e.getKey(), f.uuid, 2, f.name + "收藏了" + vname(e.getKey()), "",
					e.getValue(), e.getKey(), f.uuid, reader, at));
		for (String[] x : dislikes)
			if (x[0].equals(f.uuid) && !x[3].isEmpty())
				out.add(msg("n3-" + f.uuid + "-" + x[1] + "-" + x[2].replaceAll("\\D", ""), f.uuid, 3, f.name + "点评了" + vname(x[1]), x[3],
						x[2], x[1], f.uuid, reader, at));
		for (String[] c : checkins)
			if (c[0].equals(f.uuid))
				out.add(msg("n4-" + f.uuid + "-" + c[1] + "-" + c[2].replaceAll("\\D", ""), f.uuid, 4, f.name + "在" + vname(c[1]) + "签到", c[3],
						c[2], c[1], f.uuid, reader, at));
		for (String[] p : pictures)
			if (p[2].equals(f.uuid) && vendors.containsKey(p[1]))
				out.add(msg("n12-" + p[0], f.uuid, 12, f.name + "上传了" + vname(p[1]) + "的照片", p[5], p[3], p[1],
						f.uuid, reader, at));
		out.sort((a, b) -> b.optString("commit_time").compareTo(a.optString("commit_time")));
		return out;
	}

	/** u's inbox: the data's messages (vendor ones of the city at at only), friends' news, new friends, chats, cards. */
	List<JSONObject> inbox(User u, double[] at) throws JSONException {
		String city = at == null ? null : nearestCity(at[0], at[1]).getString("cname");
		List<JSONObject> out = new ArrayList<>();
		for (int i = 0; i < messages.length(); i++) {
			JSONObject m = messages.getJSONObject(i);
			Vendor v = vendors.get(m.optString("vid"));
			if (city != null && v != null && !v.city.equals(city)) continue;
			String fuuid = m.optString("fuuid", null); // seeded friend news: skip where the real one shows
			if (fuuid != null && (fuuid.equals(u.uuid) || u.friends.containsKey(fuuid))) continue;
			JSONObject o = msg(m.getString("id"), u.uuid, m.getInt("type"), m.getString("title"), m.getString("content"),
					m.getString("t"), m.optString("vid", null), fuuid, u, at);
			JSONArray items = m.optJSONArray("items"), card = m.optJSONArray("card");
			if (items != null) {
				JSONArray kv = new JSONArray();
				for (int k = 0; k < items.length(); k++)
					kv.put(new JSONObject().put("parent_id", items.getJSONArray(k).getString(0))
							.put("message", items.getJSONArray(k).getString(1)));
				o.put("items", kv);
			}
			if (card != null) o.put("status", card.getInt(0)).put("card_title", card.getString(1)).put("card_content", card.getString(2));
			out.add(o);
		}
		for (Map.Entry<String, String> e : u.friends.entrySet()) {
			User f = users.get(e.getKey());
			out.add(msg("j-" + f.uuid, u.uuid, 5, f.name + "成为了你的摇友", "", e.getValue(), null, f.uuid, u, at));
			for (JSONObject n : news(f, u, at)) out.add(n.put("uuid", u.uuid));
		}
		for (String[] c : chats) {
			User f = users.get(c[1]);
			if (c[2].equals(u.uuid)) out.add(msg("chat-" + c[0], u.uuid, 6, (f.name.isEmpty() ? "摇友" + f.id : f.name) + "的留言", c[4], c[5],
					c[3].isEmpty() ? null : c[3], f.uuid, u, at));
		}
		for (User x : users.values()) {
			String[] r = x.remarks.get(u.uuid);
			if (r != null) out.add(msg("c-" + x.uuid, u.uuid, 11, x.name + "给你写了微名片", r[0], r[1], null, x.uuid, u, at));
		}
		out.sort((a, b) -> b.optString("commit_time").compareTo(a.optString("commit_time")));
		return out;
	}
}
