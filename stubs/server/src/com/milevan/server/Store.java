package com.milevan.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The stand-in server's state, in memory: seeded at start from the JSON files in
 * stubs/server/data (products, site, people, places), then changed by the requests.
 * Seed dates are day offsets from today ("d"), so the catalogue never goes stale.
 */
class Store {
	final String origin;
	final LocalDate today = LocalDate.now();
	final List<JsonObject> products = new ArrayList<>();
	final List<JsonObject> users = new ArrayList<>();
	final List<JsonObject> coupons = new ArrayList<>(); // every voucher, owned ("uid") or not yet claimed
	final List<JsonObject> comments = new ArrayList<>();
	final List<JsonObject> messages = new ArrayList<>();
	final List<JsonObject> orders = new ArrayList<>();
	final List<JsonObject> places = new ArrayList<>(); // other version: scenery, show, hotel
	final List<JsonObject> collects = new ArrayList<>(); // other version's favourites
	final List<JsonObject> invites = new ArrayList<>();
	final List<JsonObject> feedback = new ArrayList<>();
	final Map<Integer, Set<Integer>> likes = new HashMap<>(); // uid -> liked product ids
	final Map<String, Integer> tokens = new HashMap<>();
	final Map<String, String> smsCodes = new HashMap<>(); // phone -> last code issued
	final JsonObject site;
	int nextId = 1000;

	Store(String origin) {
		this.origin = origin;
		site = read("site.json").getAsJsonObject();
		JsonObject people = read("people.json").getAsJsonObject();
		for (JsonElement e : read("products.json").getAsJsonArray()) products.add(e.getAsJsonObject());
		for (JsonElement e : read("places.json").getAsJsonArray()) places.add(e.getAsJsonObject());
		for (JsonElement e : people.getAsJsonArray("users")) users.add(e.getAsJsonObject());
		for (JsonElement e : site.getAsJsonArray("messages")) messages.add(e.getAsJsonObject());
		for (JsonElement e : people.getAsJsonArray("comments")) {
			JsonObject c = e.getAsJsonObject();
			c.addProperty("time", epoch(today.minusDays(c.get("d").getAsInt())) + 36000);
			comments.add(c);
		}
		for (JsonElement e : site.getAsJsonArray("coupons")) {
			JsonObject c = e.getAsJsonObject();
			c.addProperty("id", String.valueOf(nextId++));
			c.addProperty("deadline", String.valueOf(epoch(today.plusDays(c.get("days").getAsInt()))));
			if (!c.has("use_time")) c.addProperty("use_time", "0");
			coupons.add(c);
		}
		for (JsonObject p : products) {
			int i = 0;
			for (JsonElement e : p.getAsJsonArray("calendar")) {
				JsonObject g = e.getAsJsonObject();
				g.addProperty("id", String.valueOf(p.get("id").getAsInt() * 100 + i++));
				g.addProperty("date", today.plusDays(g.get("d").getAsInt()).toString());
				g.addProperty("booked", 0);
			}
		}
		for (JsonElement e : people.getAsJsonArray("likes")) {
			JsonObject l = e.getAsJsonObject();
			likes.computeIfAbsent(l.get("uid").getAsInt(), k -> new LinkedHashSet<>()).add(l.get("id").getAsInt());
		}
		for (JsonElement e : people.getAsJsonArray("orders")) {
			JsonObject o = e.getAsJsonObject();
			JsonObject p = product(o.get("product").getAsInt());
			JsonObject g = group(p, today.plusDays(o.get("d").getAsInt()).toString());
			JsonObject order = newOrder(user(o.get("uid").getAsInt()), p, g, o.get("adult").getAsInt(),
					o.get("child").getAsInt(), false, null, o.get("contact").getAsString(), o.get("mobile").getAsString(),
					o.getAsJsonArray("persons"));
			order.addProperty("created", epoch(today.minusDays(o.get("created_d").getAsInt())));
			if (o.get("state").getAsString().equals("cancelled")) cancel(order);
		}
	}

	private JsonElement read(String name) {
		File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
		while (dir != null && !new File(dir, "stubs/server/data").isDirectory()) dir = dir.getParentFile();
		if (dir == null) throw new IllegalStateException("stubs/server/data not found from " + System.getProperty("user.dir"));
		try {
			String text = new String(Files.readAllBytes(new File(dir, "stubs/server/data/" + name).toPath()),
					StandardCharsets.UTF_8);
			return JsonParser.parseString(text.replace("${origin}", origin));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static long epoch(LocalDate d) {
		return d.atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
	}

	long now() {
		return System.currentTimeMillis() / 1000;
	}

	// ---- look-ups ----

	JsonObject product(int id) {
		for (JsonObject p : products)
			if (p.get("id").getAsInt() == id) return p;
		return null;
	}

	JsonObject user(int uid) {
		for (JsonObject u : users)
			if (u.get("uid").getAsInt() == uid) return u;
		return null;
	}

	JsonObject userByPhone(String phone) {
		for (JsonObject u : users)
			if (u.get("mobile").getAsString().equals(phone)) return u;
		return null;
	}

	/** The user of the request's login token, or null. */
	JsonObject user(StubServer.Req r) {
		Integer uid = tokens.get(r.token());
		return uid == null ? null : user(uid);
	}

	String login(JsonObject u) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, u.get("uid").getAsInt());
		return t;
	}

	JsonObject order(String sn) {
		for (JsonObject o : orders)
			if (o.get("order_sn").getAsString().equals(sn) || o.get("id").getAsString().equals(sn)) return o;
		return null;
	}

	/** The calendar entry of a product on a date (yyyy-MM-dd, or longer), or null. */
	static JsonObject group(JsonObject p, String date) {
		if (p == null || date == null || date.length() < 10) return null;
		for (JsonElement e : p.getAsJsonArray("calendar"))
			if (e.getAsJsonObject().get("date").getAsString().equals(date.substring(0, 10))) return e.getAsJsonObject();
		return null;
	}

	static int seatsLeft(JsonObject g) {
		return g.get("seats").getAsInt() - g.get("booked").getAsInt();
	}

	static int likeBase(JsonObject p) {
		return p.get("like_count").getAsInt();
	}

	int likeCount(JsonObject p) {
		int n = likeBase(p);
		for (Set<Integer> s : likes.values())
			if (s.contains(p.get("id").getAsInt())) n++;
		return n;
	}

	boolean liked(JsonObject u, JsonObject p) {
		return u != null && likes.getOrDefault(u.get("uid").getAsInt(), Set.of()).contains(p.get("id").getAsInt());
	}

	/** Upcoming calendar entries (today or later). */
	List<JsonObject> upcoming(JsonObject p) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : p.getAsJsonArray("calendar"))
			if (!LocalDate.parse(e.getAsJsonObject().get("date").getAsString()).isBefore(today)) list.add(e.getAsJsonObject());
		return list;
	}

	String firstDate(JsonObject p) {
		List<JsonObject> up = upcoming(p);
		return up.isEmpty() ? "9999-12-31" : up.get(0).get("date").getAsString();
	}

	String url(String kind, JsonObject p) {
		return origin + "/h5/" + kind + "/" + p.get("id").getAsInt();
	}

	static int childPrice(JsonObject g) {
		return g.has("children_price") ? g.get("children_price").getAsInt() : g.get("adult_price").getAsInt();
	}

	static String endDate(JsonObject p, String date) {
		return LocalDate.parse(date).plusDays(Math.max(1, p.get("travel_days").getAsInt()) - 1).toString();
	}

	// ---- orders ----

	/**
	 * Prices an order from the data (calendar prices, the product's deposit, the user's red
	 * packet when asked for and the product allows it, a voucher when given), reserves the seats and keeps it.
	 */
	JsonObject newOrder(JsonObject u, JsonObject p, JsonObject g, int adult, int child, boolean useBonus,
			JsonObject coupon, String contact, String mobile, JsonArray persons) {
		int amount = adult * g.get("adult_price").getAsInt() + child * childPrice(g);
		int bonus = useBonus && p.get("allow_use_bonus").getAsInt() == 1 ? Math.min(u.get("bonus").getAsInt(), amount) : 0;
		int money = coupon == null ? 0 : Math.min(coupon.get("money").getAsInt(), amount - bonus);
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(nextId++));
		o.addProperty("order_sn", today.toString().replace("-", "") + o.get("id").getAsString());
		o.addProperty("uid", u.get("uid").getAsInt());
		o.addProperty("product", p.get("id").getAsInt());
		o.addProperty("date", g.get("date").getAsString());
		o.addProperty("adult", adult);
		o.addProperty("child", child);
		o.addProperty("amount", amount);
		o.addProperty("bonus", bonus);
		o.addProperty("coupon_money", money);
		o.addProperty("order_amount", amount - bonus - money);
		o.addProperty("arles", Math.min((adult + child) * p.get("arles").getAsInt(), amount - bonus - money));
		if (coupon != null) {
			o.addProperty("coupon_id", coupon.get("id").getAsString());
			coupon.addProperty("use_time", String.valueOf(now()));
		}
		u.addProperty("bonus", u.get("bonus").getAsInt() - bonus);
		g.addProperty("booked", g.get("booked").getAsInt() + adult + child);
		o.addProperty("contact", contact);
		o.addProperty("mobile", mobile);
		o.add("persons", persons == null ? new JsonArray() : persons);
		o.addProperty("state", "unpaid");
		o.addProperty("feedback_bonus", 0);
		o.addProperty("created", now());
		orders.add(o);
		return o;
	}

	/** Cancels an unpaid order: frees its seats, gives back its voucher and red packet. */
	void cancel(JsonObject o) {
		JsonObject p = product(o.get("product").getAsInt());
		JsonObject g = group(p, o.get("date").getAsString());
		if (g != null) g.addProperty("booked", g.get("booked").getAsInt() - o.get("adult").getAsInt() - o.get("child").getAsInt());
		if (o.has("coupon_id"))
			for (JsonObject c : coupons)
				if (c.get("id").getAsString().equals(o.get("coupon_id").getAsString())) c.addProperty("use_time", "0");
		JsonObject u = user(o.get("uid").getAsInt());
		u.addProperty("bonus", u.get("bonus").getAsInt() + o.get("bonus").getAsInt());
		o.addProperty("state", "cancelled");
	}

	/** 1 待付款, 2 待出发 (paid), 3 已取消, 4 已完成 (paid and back). */
	String stateId(JsonObject o) {
		switch (o.get("state").getAsString()) {
		case "unpaid":
			return "1";
		case "cancelled":
			return "3";
		default:
			JsonObject p = product(o.get("product").getAsInt());
			return LocalDate.parse(endDate(p, o.get("date").getAsString())).isBefore(today) ? "4" : "2";
		}
	}

	static String stateName(String id) {
		return new String[] { "", "待付款", "待出发", "已取消", "已完成" }[Integer.parseInt(id)];
	}

	/** A prepay order for WeChat: it is recorded, but nothing here ever completes it. */
	JsonObject prepay(JsonObject o) {
		String nonce = UUID.randomUUID().toString().replace("-", "");
		long ts = now();
		// The prepay id is made up here from the current second and the order id, whereas a real
		// WeChat Pay prepay id is issued by WeChat's unified-order call.
		String prepayid = "wx" + ts + o.get("id").getAsString();
		o.addProperty("prepayid", prepayid);
		JsonObject p = new JsonObject();
		p.addProperty("prepayid", prepayid);
		p.addProperty("noncestr", nonce);
		p.addProperty("timestamp", ts);
		// The sign is the upper-case hex of Java's String.hashCode over prepay id, nonce and
		// timestamp. WeChat Pay instead signs the sorted request parameters plus the merchant key
		// with MD5 or HMAC-SHA256, so the WeChat SDK would not accept this signature.
		p.addProperty("sign", Integer.toHexString((prepayid + nonce + ts).hashCode()).toUpperCase());
		return p;
	}

	// ---- web pages for the URLs the products carry ----

	static String itinerary(JsonObject p) {
		StringBuilder b = new StringBuilder();
		for (JsonElement e : p.getAsJsonArray("schedule")) {
			JsonObject d = e.getAsJsonObject();
			b.append("<p><b>").append(d.get("days").getAsString()).append(" ").append(d.get("city").getAsString())
					.append("</b><br>").append(d.get("info").getAsString()).append("<br>住宿：")
					.append(d.get("stay").getAsString()).append("</p>");
		}
		return b.toString();
	}

	String page(String path) {
		String[] parts = path.split("/");
		if (parts.length < 4) return null;
		JsonObject p = parts[3].matches("\\d{1,9}") ? product(Integer.parseInt(parts[3])) : null;
		if (p == null) return null;
		StringBuilder b = new StringBuilder("<html><head><meta charset='utf-8'><title>")
				.append(p.get("title").getAsString()).append("</title></head><body><h3>")
				.append(p.get("title").getAsString()).append("</h3>");
		if (parts[2].equals("itinerary")) {
			b.append(itinerary(p));
		} else if (p.has(parts[2]) || site.getAsJsonObject("notes").has(parts[2])) {
			JsonObject from = p.has(parts[2]) ? p : site.getAsJsonObject("notes");
			b.append("<p>").append(from.get(parts[2]).getAsString()).append("</p>");
		} else {
			b.append("<p>").append(p.get("recommend_info").getAsString()).append("</p>");
		}
		return b.append("</body></html>").toString();
	}
}
