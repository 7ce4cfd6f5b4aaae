// Stand-in for the app's backend server, which can't be had: what each m value of the API does.
// Every answer is {result, error_info, data}; result 0 means failure (unknown m, missing or bad
// parameter, unknown id), anything else success.
package server;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.World.User;
import server.World.Vendor;

final class Api {
	static final int UNKNOWN_M = 1, MISSING = 2, NOT_FOUND = 3, BAD_VALUE = 4;

	static final class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code, String why) {
			super(why);
			this.code = code;
		}
	}

	/** One request: its parameters (query, form or multipart text parts) and an uploaded file. */
	static final class Req {
		final Map<String, String> p;
		final String base, fileName;
		final byte[] file;

		Req(Map<String, String> p, String base, String fileName, byte[] file) {
			this.p = p;
			this.base = base;
			this.fileName = fileName;
			this.file = file;
		}

		String req(String k) {
			String v = p.get(k);
			if (v == null || v.isBlank()) throw new Fail(MISSING, "missing " + k);
			return v.trim();
		}

		/** A parameter that must be sent but may be empty. */
		String sent(String k) {
			if (!p.containsKey(k)) throw new Fail(MISSING, "missing " + k);
			return p.get(k);
		}

		String opt(String k) {
			return p.getOrDefault(k, "").trim();
		}

		double num(String k, double otherwise) {
			String v = opt(k);
			try {
				double d = v.isEmpty() ? otherwise : Double.parseDouble(v);
				if (Double.isNaN(d) || Double.isInfinite(d)) throw new NumberFormatException();
				return d;
			} catch (NumberFormatException e) {
				throw new Fail(BAD_VALUE, "bad " + k + ": " + v);
			}
		}

		double[] at() {
			req("lat");
			req("lon");
			return new double[] {num("lat", 0), num("lon", 0)};
		}

		/** lat/lon when sent and usable, else null. */
		double[] atOpt() {
			try {
				double[] at = at();
				return at[0] == 0 && at[1] == 0 ? null : at;
			} catch (Fail f) {
				return null;
			}
		}

		int page() {
			return Math.max(0, (int) num("p", 0));
		}

		int size(int otherwise) {
			return Math.max(1, Math.min(100, (int) num("pagesize", otherwise)));
		}
	}

	static JSONObject answer(World w, Req r) throws JSONException {
		try {
			JSONObject data;
			synchronized (w) {
				w.base = r.base;
				// the option lists store nothing per device, and the app's start asks for them before its uuid is set
				String m = r.req("m");
				data = call(w, r, m, m.equals("shake_common_types") ? null : w.user(r.req("uuid")));
			}
			return new JSONObject().put("result", 1).put("error_info", 0).put("data", data);
		} catch (Fail f) {
			System.err.println("backend: m=" + r.p.get("m") + ": " + f.getMessage());
			return new JSONObject().put("result", 0).put("error_info", f.code);
		}
	}

	static <T> List<T> page(List<T> all, Req r, int size) {
		int from = Math.min(all.size(), r.page() * r.size(size));
		return all.subList(from, Math.min(all.size(), from + r.size(size)));
	}

	static Vendor vendor(World w, String vid) {
		Vendor v = w.vendors.get(vid);
		if (v == null) throw new Fail(NOT_FOUND, "no vendor " + vid);
		return v;
	}

	static User known(World w, String uuid) {
		User u = w.users.get(uuid);
		if (u == null) throw new Fail(NOT_FOUND, "no user " + uuid);
		return u;
	}

	static JSONArray vendorList(World w, List<Vendor> vs, User viewer, Map<String, String> favs, double[] at)
			throws JSONException {
		JSONArray a = new JSONArray();
		for (Vendor v : vs) a.put(w.vendorJson(v, viewer, favs, at));
		return a;
	}

	static JSONArray array(List<JSONObject> items) {
		JSONArray a = new JSONArray();
		for (JSONObject o : items) a.put(o);
		return a;
	}

	static JSONObject ok() {
		return new JSONObject();
	}

	static JSONObject call(World w, Req r, String m, User u) throws JSONException {
		JSONObject d = new JSONObject();
		switch (m) {
		case "shout": {
			double[] at = r.at();
			String kw = "1".equals(r.opt("mode")) ? "" : r.opt("keyword");
			double km = r.num("radius", 3);
			List<Vendor> found = search(w, r, u, at, km, kw);
			w.shouts++;
			String cate = "";
			for (String name : w.cuisines.values()) if (!kw.isEmpty() && kw.contains(name)) cate = name;
			String where = r.opt("districtname").endsWith("附近") ? r.opt("districtname") : r.opt("districtname") + "附近";
			return d.put("vendors", vendorList(w, page(found, r, 10), u, u.favs, at)).put("catename", cate)
					.put("title", where + km(km) + "公里内有" + found.size() + "家" + (cate.isEmpty() ? "餐厅" : cate));
		}
		case "shake_search": {
			double[] at = r.at();
			boolean map = r.p.containsKey("transactionid");
			double km = r.num("radius", map ? 3 : 50);
			List<Vendor> found = search(w, r, u, at, km, r.opt("keyword"));
			d.put("vendors", vendorList(w, page(found, r, map ? 50 : 10), u, u.favs, at));
			return map ? d.put("r", String.valueOf((int) Math.ceil(km))) : d;
		}
		case "9_square": {
			double[] at = r.at();
			r.sent("tags");
			return d.put("vendors", vendorList(w, page(search(w, r, u, at, r.num("radius", 3), ""), r, 10), u, u.favs, at));
		}
		case "city_district": {
			double[] at = r.at();
			return new JSONObject(w.nearestCity(at[0], at[1]).toString());
		}
		case "getlocation": {
			double[] at = r.at();
			JSONObject city = w.nearestCity(at[0], at[1]);
			JSONObject hot = w.nearest(city.getJSONArray("hot_districts"), at[0], at[1]);
			boolean close = World.metres(at[0], at[1], hot.getDouble("lat"), hot.getDouble("lon")) < 3000;
			String desc = city.getString("cname") + "市" + w.nearest(city.getJSONArray("districts"), at[0], at[1]).getString("dname")
					+ (close ? hot.getString("dname") + "附近" : "");
			return d.put("location", new JSONObject().put("desc", desc));
		}
		case "shake_upload":
			return upload(w, r, u);
		case "shake_msg": {
			List<JSONObject> shown = page(w.inbox(u, r.atOpt()), r, 10);
			for (JSONObject o : shown) u.read.add(o.getString("id"));
			return d.put("msg", array(shown));
		}
		case "shake_friend_news": {
			User f = known(w, r.req("fuuid"));
			return d.put("shake_friend_news", array(page(w.news(f, u, null), r, 10)));
		}
		case "shake_friend_favorites": {
			User f = known(w, r.req("fuuid"));
			return d.put("shake_friend_favorites", friendVendors(w, page(favourites(w, f), r, 10), u, f));
		}
		case "shake_favorites_pipe":
			return d.put("shake_favorites_pipe", new JSONObject().put("results", vendorList(w, favourites(w, u), u, u.favs, null)));
		case "shake_favorites": {
			String act = r.req("act");
			Vendor v = vendor(w, r.req("vid"));
			if (act.equals("1")) u.favs.putIfAbsent(v.id, World.now());
			else if (act.equals("2")) u.favs.remove(v.id);
			else throw new Fail(BAD_VALUE, "bad act " + act);
			return ok();
		}
		case "shake_vendor_detail": {
			Vendor v = vendor(w, r.req("vid"));
			return d.put("shake_vendor_detail", w.vendorJson(v, u, u.favs, null));
		}
		case "shake_vendor_pictures": {
			Vendor v = vendor(w, r.req("vid"));
			List<JSONObject> pics = new ArrayList<>();
			for (String[] p : w.pictures) if (p[1].equals(v.id)) pics.add(w.pictureJson(p));
			pics.sort((a, b) -> b.optString("commit_time").compareTo(a.optString("commit_time")));
			return d.put("shake_vendor_pictures", array(page(pics, r, 10)));
		}
		case "shake_vendor_dish": {
			Vendor v = vendor(w, r.req("vid"));
			JSONArray out = new JSONArray(), dishes = v.d.getJSONArray("dishes");
			Map<String, String[]> newest = new LinkedHashMap<>(); // each dish's newest picture; an uploaded one may add a dish
			for (int i = 0; i < dishes.length(); i++) newest.put(dishes.getString(i), null);
			for (String[] p : w.pictures)
				if (p[1].equals(v.id) && !p[5].isEmpty() && (newest.containsKey(p[5]) || !p[4].isEmpty())
						&& (newest.get(p[5]) == null || newest.get(p[5])[3].compareTo(p[3]) <= 0)) newest.put(p[5], p);
			for (Map.Entry<String, String[]> e : newest.entrySet())
				out.put(new JSONObject().put("dish", e.getKey()).put("pic", e.getValue() == null ? "" : w.picUrl(e.getValue())));
			return d.put("shake_vendor_dish", out);
		}
		case "shake_vendor_comments": {
			List<JSONObject> all = new ArrayList<>();
			for (String[] c : w.commentsOf(vendor(w, r.req("vid")).id)) all.add(w.commentJson(c));
			return d.put("comments_count", all.size()).put("shake_vendor_comments", array(page(all, r, 10)));
		}
		case "shake_vendor_footprint": {
			Vendor v = vendor(w, r.req("vid"));
			List<JSONObject> all = new ArrayList<>();
			for (String[] c : w.checkins) {
				if (!c[1].equals(v.id)) continue;
				User f = w.user(c[0]);
				all.add(new JSONObject().put("commit_time", c[2]).put("title", f.name.isEmpty() ? "摇友" + f.id : f.name)
						.put("content", c[3]).put("avatar", w.avatar(f)).put("fuuid", f.uuid).put("name", f.name).put("phone", f.phone));
			}
			all.sort((a, b) -> b.optString("commit_time").compareTo(a.optString("commit_time")));
			return d.put("shake_vendor_footprint", array(page(all, r, 10)));
		}
		case "shake_vendor_correction": {
			Vendor v = vendor(w, r.req("vid"));
			String type = r.req("type");
			JSONObject fix = new JSONObject();
			if (type.equals("3")) {
				if (!r.opt("phone").isEmpty()) fix.put("tel_phone", r.opt("phone"));
				if (!r.opt("traffic").isEmpty()) fix.put("traffic", r.opt("traffic"));
				if (!r.opt("feature").isEmpty()) fix.put("feature", r.opt("feature"));
				JSONObject old = u.fixes.getOrDefault(v.id, new JSONObject());
				for (String k : World.names(fix)) old.put(k, fix.get(k));
				u.fixes.put(v.id, old);
			}
			w.log("correction", new JSONObject(fix.toString()).put("uuid", u.uuid).put("vid", v.id).put("type", type)
					.put("lat", r.opt("lat")).put("lon", r.opt("lon")));
			return ok();
		}
		case "shake_dislike": {
			Vendor v = vendor(w, r.req("vid"));
			w.dislikes.add(new String[] {u.uuid, v.id, World.now(), r.sent("remark").trim()});
			share(w, r, u, v.id);
			return ok();
		}
		case "shake_chat":
			return chat(w, r, u);
		case "invite_sms": {
			r.req("act");
			// "to" is one number, or for "invite all" the numbers joined with commas; an SMS goes to mobiles only
			for (String one : r.req("to").split(","))
				if (!digits(one).matches("1\\d{10}")) throw new Fail(BAD_VALUE, "not a mobile number: " + one);
			for (String one : r.req("to").split(",")) {
				String to = digits(one);
				w.log("invite", new JSONObject().put("uuid", u.uuid).put("from", r.req("from")).put("to", to)
						.put("marketing", "1".equals(r.opt("type"))));
				w.invites.add(new String[] {u.uuid, to, World.now()});
				for (User x : w.users.values()) if (!x.phone.isEmpty() && x.phone.equals(to)) World.befriend(u, x, World.now());
			}
			return ok();
		}
		case "shake_user": {
			if ("0".equals(r.opt("act"))) return d.put("shake_user", w.userJson(u));
			u.phone = digits(r.req("phone"));
			if (!r.opt("name").isEmpty()) u.name = r.opt("name");
			for (String[] inv : w.invites) if (inv[1].equals(u.phone)) World.befriend(w.users.get(inv[0]), u, World.now());
			for (User x : w.users.values()) if (x.book.contains(u.phone)) World.befriend(x, u, World.now());
			return ok();
		}
		case "address_book": {
			r.req("act");
			u.md5 = r.sent("md5");
			u.book.clear();
			Matcher mt = Pattern.compile("\\+?\\d[\\d -]{5,}\\d").matcher(r.req("contact_list"));
			while (mt.find()) u.book.add(digits(mt.group()));
			for (User x : w.users.values()) if (!x.phone.isEmpty() && u.book.contains(x.phone)) World.befriend(u, x, World.now());
			return ok();
		}
		case "shake_friends": {
			JSONArray fs = new JSONArray();
			for (String id : u.friends.keySet()) {
				User f = w.users.get(id);
				fs.put(new JSONObject().put("name", f.name).put("uuid", f.uuid).put("phone", f.phone).put("alike", w.alike(u, f))
						.put("news_sum", String.valueOf(w.news(f, u, null).size())).put("avatar_url", w.avatar(f)).put("taste", f.taste));
			}
			u.seenFriends = u.friends.size();
			return d.put("shake_friends", new JSONObject().put("friends", fs).put("user", w.userJson(u)));
		}
		case "shake_profile": {
			User f = known(w, r.req("fuuid"));
			String[] remark = u.remarks.get(f.uuid);
			List<JSONObject> news = w.news(f, u, null);
			return d.put("taste", f.taste).put("alike", w.alike(u, f)).put("friend_remark", remark == null ? "" : remark[0])
					.put("news_sum", String.valueOf(news.size())).put("vendors_sum", String.valueOf(f.favs.size()))
					.put("user", w.userJson(f)).put("vendors", friendVendors(w, page(favourites(w, f), r, 3), u, f))
					.put("news", array(page(news, r, 3))); // a preview: the app shows three of each
		}
		case "shake_friend_remark": {
			User f = known(w, r.req("fuuid"));
			u.remarks.put(f.uuid, new String[] {r.sent("remark").trim(), World.now()});
			return ok();
		}
		case "shake_check_in": {
			r.req("act");
			int n = 0;
			for (String vid : r.req("vendor_list").split(","))
				if (w.vendors.containsKey(vid.trim())) {
					w.checkins.add(new String[] {u.uuid, vid.trim(), World.now(), "签到"});
					n++;
				}
			if (n == 0) throw new Fail(NOT_FOUND, "no known vendor in vendor_list");
			return ok();
		}
		case "shake_atten_vendor":
			for (String kind : new String[] {"call", "map", "meal", "lp", "lc"})
				for (String vid : r.sent(kind).split(","))
					if (w.vendors.containsKey(vid.trim())) u.atten.computeIfAbsent(kind, k -> new HashSet<>()).add(vid.trim());
			return ok();
		case "authorize": {
			String act = r.req("act");
			if (act.equals("2")) u.weibo = false;
			return d.put("auths", new JSONObject().put("is_valid", u.weibo ? 1 : 0));
		}
		case "shake_share_3rd": {
			Vendor v = vendor(w, r.req("vid"));
			JSONObject res = u.weibo
					? new JSONObject().put("result", 1).put("title", "分享成功").put("content", "已把" + v.d.getString("name") + "分享到微博")
					: new JSONObject().put("result", -4).put("title", "未绑定微博").put("content", "请先绑定微博帐号");
			if (u.weibo) w.log("share", new JSONObject().put("uuid", u.uuid).put("vid", v.id));
			return d.put("result", res);
		}
		case "coupon_sms": {
			String id = r.req("couponid");
			Vendor v = w.vendors.get(id.startsWith("c") ? id.substring(1) : id);
			if (v == null || !v.d.has("coupon")) throw new Fail(NOT_FOUND, "no coupon " + id);
			w.log("coupon_sms", new JSONObject().put("uuid", u.uuid).put("vid", v.id).put("phone", digits(r.req("phone"))));
			return ok();
		}
		case "dinner_msg":
			w.log("dinner_msg", new JSONObject().put("uuid", u.uuid).put("vid", vendor(w, r.req("vid")).id));
			return ok();
		case "advice":
		case "client_error":
			w.log(m, new JSONObject().put("uuid", u.uuid).put("content", r.req("content")).put("client", r.sent("client"))
					.put("lat", r.opt("lat")).put("lon", r.opt("lon")));
			return ok();
		case "count_pid":
			w.log("count_pid", new JSONObject().put("uuid", u.uuid).put("pid", r.req("pid")).put("net_type", r.sent("net_type")));
			return ok();
		case "shouter": {
			int unread = 0;
			for (JSONObject o : w.inbox(u, null)) if (!u.read.contains(o.getString("id"))) unread++;
			d.put("shaker_times", String.valueOf(w.shouts)).put("msg_count", unread)
					.put("new_friends", Math.max(0, u.friends.size() - u.seenFriends))
					.put("holiday_flag", w.holiday.getString("flag")).put("sct_md5", w.typesMd5);
			if ("1".equals(w.holiday.getString("flag")))
				d.put("holiday_tag_code", w.holiday.getString("code")).put("holiday_tag_name", w.holiday.getString("name"));
			return d;
		}
		case "shake_common_types":
			r.req("typeid");
			return new JSONObject(w.types.toString()).put("sct_md5", w.typesMd5);
		case "release_info":
			if (!r.req("appname").equals("voice")) throw new Fail(NOT_FOUND, "no release of " + r.opt("appname"));
			return d.put("version", w.release.getString("version")).put("version_code", w.release.getInt("version_code"))
					.put("feature", w.release.getString("feature")).put("url", w.base + "/files/" + w.release.getString("file"));
		default:
			throw new Fail(UNKNOWN_M, "unknown m " + m);
		}
	}

	static String km(double km) {
		return km == Math.rint(km) ? String.valueOf((long) km) : String.valueOf(km);
	}

	static String digits(String phone) {
		String s = phone.replaceAll("[^0-9]", "");
		return s.length() > 11 && s.startsWith("86") ? s.substring(2) : s;
	}

	/** f's favourites as u sees them, each with f's own check-ins there. */
	static JSONArray friendVendors(World w, List<Vendor> vs, User u, User f) throws JSONException {
		JSONArray a = vendorList(w, vs, u, f.favs, null);
		for (int i = 0; i < a.length(); i++) {
			int n = 0;
			for (String[] c : w.checkins) if (c[0].equals(f.uuid) && c[1].equals(vs.get(i).id)) n++;
			a.getJSONObject(i).put("checkin_num", n);
		}
		return a;
	}

	static List<Vendor> favourites(World w, User f) {
		List<Vendor> out = new ArrayList<>();
		for (String vid : f.favs.keySet()) out.add(w.vendors.get(vid));
		out.sort((a, b) -> f.favs.get(b.id).compareTo(f.favs.get(a.id)));
		return out;
	}

	static void share(World w, Req r, User u, String vid) throws JSONException {
		if ("1".equals(r.opt("share_weibo")) && u.weibo) w.log("share", new JSONObject().put("uuid", u.uuid).put("vid", vid));
	}

	/** Vendors within km of at that match the keyword, tags and filters sent, not disliked by u, in the order asked. */
	static List<Vendor> search(World w, Req r, User u, double[] at, double km, String keyword) throws JSONException {
		String tags = r.opt("tags"), taste = r.opt("taste"), cate = r.opt("cateid"), price = r.opt("price");
		Set<String> disliked = new HashSet<>();
		for (String[] x : w.dislikes) if (x[0].equals(u.uuid)) disliked.add(x[1]);
		List<Vendor> out = new ArrayList<>();
		for (Vendor v : w.vendors.values()) {
			if (disliked.contains(v.id) || World.metres(at[0], at[1], v.lat, v.lon) > km * 1000) continue;
			if (!keyword(w, v, keyword) || !tags(w, v, tags) || !price(v, price)) continue;
			boolean ok = true;
			for (String t : taste.split(",")) if (!t.isEmpty() && v.in("taboo", t)) ok = false;
			if (!ok || !(all(cate) || List.of(cate.split(",")).contains(v.d.getString("cate")))) continue;
			out.add(v);
		}
		String order = r.opt("orderby");
		Comparator<Vendor> near = Comparator.comparingDouble(v -> World.metres(at[0], at[1], v.lat, v.lon));
		Comparator<Vendor> by = switch (order) {
			case "2" -> Comparator.<Vendor>comparingInt(v -> -v.d.optInt("rank")).thenComparing(near);
			case "3" -> Comparator.<Vendor>comparingInt(v -> v.d.optInt("avg_price")).thenComparing(near);
			case "4" -> Comparator.<Vendor>comparingInt(v -> -w.popularity(v)).thenComparing(near);
			default -> near;
		};
		out.sort(by);
		return out;
	}

	static boolean all(String codes) {
		return codes.isEmpty() || codes.equals("0") || codes.equals("-1") || codes.equals("999");
	}

	static boolean keyword(World w, Vendor v, String keyword) throws JSONException {
		String k = keyword.replaceAll("[\\p{P}\\p{S}\\s]", "");
		if (k.isEmpty()) return true;
		List<String> terms = new ArrayList<>(List.of(v.d.getString("name"), w.cuisines.getOrDefault(v.d.getString("cate"), ""),
				v.d.getString("atmosphere")));
		JSONArray dishes = v.d.getJSONArray("dishes");
		for (int i = 0; i < dishes.length(); i++) terms.add(dishes.getString(i));
		terms.addAll(List.of(v.d.getString("feature").split("、")));
		for (String t : terms) if (t.length() >= 2 && (k.contains(t) || t.contains(k))) return true;
		return false;
	}

	static boolean tags(World w, Vendor v, String tags) throws JSONException {
		if (all(tags)) return true;
		for (String t : tags.split(",")) {
			t = t.trim();
			if (t.isEmpty() || all(t) || t.equals(v.d.getString("cate")) || v.in("tags", t)
					|| t.equals("coupon") && v.d.has("coupon") || t.equals("tuan") && v.d.has("tuan")
					|| !t.matches("[0-9a-z]+") && keyword(w, v, t))
				return true;
		}
		return false;
	}

	static boolean price(Vendor v, String range) {
		if (all(range) || !range.contains("-")) return true;
		String[] ab = range.split("-", 2);
		int p = v.d.optInt("avg_price");
		try {
			return p >= Integer.parseInt(ab[0]) && (ab[1].isEmpty() || p < Integer.parseInt(ab[1]));
		} catch (NumberFormatException e) {
			throw new Fail(BAD_VALUE, "bad price " + range);
		}
	}

	/** A chat between u and the user of the phone sent, or the service account when none is sent. */
	static JSONObject chat(World w, Req r, User u) throws JSONException {
		String act = r.req("act");
		String phone = digits(r.opt("phone"));
		User f = null;
		for (User x : w.users.values()) if (!phone.isEmpty() && x.phone.equals(phone)) f = x;
		if (f == null && !phone.isEmpty()) throw new Fail(NOT_FOUND, "no user with phone " + phone);
		String fid = f == null ? w.service.getString("id") : f.id, fuuid = f == null ? w.service.getString("uuid") : f.uuid;
		String sid = "s" + (u.id.compareTo(fid) < 0 ? u.id + "-" + fid : fid + "-" + u.id);
		if (act.equals("1")) {
			Vendor v = r.opt("vid").isEmpty() ? null : vendor(w, r.opt("vid")); // a chat from a profile has no vendor
			w.chats.add(new String[] {"c" + (++w.seq), u.uuid, fuuid, v == null ? "" : v.id, r.req("content"), World.now()});
			return ok();
		}
		if (!act.equals("0")) throw new Fail(BAD_VALUE, "bad act " + act);
		List<JSONObject> newest = new ArrayList<>();
		for (String[] c : w.chats)
			if (c[1].equals(u.uuid) && c[2].equals(fuuid) || c[1].equals(fuuid) && c[2].equals(u.uuid))
				newest.add(0, new JSONObject().put("id", c[0]).put("session_id", sid).put("vendor_id", c[3])
						.put("vendorname", c[3].isEmpty() ? "" : w.vname(c[3])).put("owner_id", w.users.get(c[1]).id)
						.put("content", c[4]).put("commit_time", c[5]));
		JSONObject session = new JSONObject().put("id", sid).put("act1_id", u.id).put("act1_uuid", u.uuid)
				.put("act1_phone", u.phone).put("act2_id", fid).put("act2_uuid", fuuid)
				.put("act2_phone", f == null ? w.service.getString("phone") : f.phone);
		return new JSONObject().put("chat_session", session).put("chats", array(page(newest, r, 5)));
	}

	static JSONObject upload(World w, Req r, User u) throws JSONException {
		String category = r.req("category");
		if (r.file == null) throw new Fail(MISSING, "missing photo");
		Vendor v = category.equals("2") || category.equals("9") ? vendor(w, r.req("vid")) : null;
		String ext = r.fileName.toLowerCase().matches(".*\\.(jpe?g|png|gif)") ? r.fileName.substring(r.fileName.lastIndexOf('.')) : ".jpg";
		String name = "up" + (++w.seq) + ext.toLowerCase();
		try {
			Files.write(BackendServer.uploads.resolve(name), r.file);
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		String url = w.base + "/uploads/large/" + name;
		if (category.equals("5")) {
			u.avatar = url;
			return new JSONObject().put("shake_upload", new JSONObject().put("shake_user", w.userJson(u)));
		}
		String[] pic = {"p" + w.seq, v == null ? "" : v.id, u.uuid, World.now(), url, category.equals("9") ? r.opt("dish") : ""};
		w.pictures.add(pic);
		if (v != null) share(w, r, u, v.id);
		return new JSONObject().put("shake_upload", w.pictureJson(pic));
	}
}
