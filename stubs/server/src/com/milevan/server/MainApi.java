/*
 * Binds each endpoint path to a handler that reads the request's parameters, looks users,
 * products, orders and coupons up in the shared Store, and answers through ok or fail. Handlers
 * change that Store in place: likes, comments, claimed coupons, orders, passwords, tokens,
 * feedback, and a product's view_count, which details raises on each read. Paged lists are first
 * built in full as Java lists, sorted, then cut to one page by pageOf. Ordering takes two calls:
 * order/checkout checks the seats with refuse and prices them with tripOrder, and order/done runs
 * refuse again before the store's newOrder records the order.
 */
package com.milevan.server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import com.milevan.server.StubServer.Req;

/**
 * Part of the stand-in server: the main version's endpoints, in its envelope
 * {"code","msg","data"}; code 0 = success, 2 = not logged in, 1 = refused.
 */
class MainApi {
	private static final Random RANDOM = new Random();
	private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyy年MM月");

	static void register(StubServer s) {
		Store st = s.store;
		// start: advert, theme, home
		s.route("ad/advert", r -> ok(st.site.getAsJsonObject("advert")));
		s.route("appHome/theme", r -> ok(st.site.get("theme")));
		s.route("appHome/banner", r -> ok(st.site.get("banners")));
		s.route("AppHome/recommend", r -> {
			List<JsonObject> list = new ArrayList<>(st.products);
			list.sort(Comparator.comparing((JsonObject p) -> -p.get("is_best").getAsInt())
					.thenComparing(p -> -p.get("view_count").getAsInt()));
			return ok(page(st, list, r.num("page", 1), r.num("limit", 10)));
		});
		// catalogue
		s.route("category/getfilterattr", r -> ok(filterAttr(st, r.num("cat_id", 0))));
		s.route("category/filter", r -> ok(page(st, filter(st, r), r.num("page", 1), r.num("limit", 10))));
		s.route("AppHome/search", r -> {
			String q = r.str("q").toLowerCase();
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject p : st.products)
				if (!q.isEmpty() && cat(p) == r.num("cat_id", 0)
						&& (p.get("title").getAsString().toLowerCase().contains(q)
								|| p.get("alias").getAsString().toLowerCase().contains(q)))
					list.add(p);
			JsonObject data = page(st, list, r.num("page", 1), r.num("limit", 10));
			data.addProperty("prompt", !list.isEmpty());
			return ok(data);
		});
		s.route("Tour/detail", r -> {
			JsonObject p = st.product(r.num("id", 0));
			return p == null ? fail(1, "产品不存在") : ok(details(st, p, st.user(r)));
		});
		s.route("huodong/detail", r -> {
			JsonObject p = st.product(r.num("id", 0));
			return p == null || cat(p) != 3 ? fail(1, "活动不存在") : ok(nearby(st, p, st.user(r)));
		});
		s.route("tour/like", r -> {
			JsonObject u = st.user(r), p = st.product(r.num("id", 0));
			if (u == null) return fail(2, "请先登录");
			if (p == null) return fail(1, "产品不存在");
			var set = st.likes.computeIfAbsent(uid(u), k -> new java.util.LinkedHashSet<>());
			if (r.num("type", 1) == 1) {
				set.remove(p.get("id").getAsInt());
				set.add(p.get("id").getAsInt());
				return ok("收藏成功", new JsonObject());
			}
			set.remove(p.get("id").getAsInt());
			return ok("取消收藏成功", new JsonObject());
		});
		s.route("user/likes", r -> {
			JsonObject u = st.user(r);
			if (u == null) return fail(2, "请先登录");
			List<JsonObject> list = new ArrayList<>();
			for (int id : st.likes.getOrDefault(uid(u), java.util.Set.of())) {
				JsonObject p = st.product(id);
				if (p != null && (r.num("cat_id", 0) == 3) == (cat(p) == 3)) list.add(p);
			}
			Collections.reverse(list);
			return ok(page(st, list, r.num("page", 1), r.num("limit", 10)));
		});
		// comments
		s.route("comment/list", r -> {
			List<JsonElement> list = new ArrayList<>();
			for (JsonObject c : comments(st, r.num("object_id", 0), r.num("cat_id", 0))) {
				JsonObject e = new JsonObject();
				e.addProperty("avatar", c.get("avatar").getAsString());
				e.addProperty("author", c.get("author").getAsString());
				e.addProperty("create_time", Instant.ofEpochSecond(c.get("time").getAsLong()).atZone(ZoneId.systemDefault())
						.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
				e.addProperty("content", c.get("content").getAsString());
				list.add(e);
			}
			return ok(pageOf(list, r.num("page", 1), r.num("limit", 10)));
		});
		s.route("comment/postcomment", r -> {
			JsonObject u = st.user(r), p = st.product(r.num("object_id", 0));
			if (u == null) return fail(2, "请先登录");
			JsonObject data = new JsonObject();
			data.addProperty("status", p != null && !r.str("content").isEmpty());
			if (p == null || r.str("content").isEmpty()) return ok("评论失败", data);
			addComment(st, u, p.get("id").getAsInt(), cat(p), r.str("content"), 1);
			return ok("评论成功", data);
		});
		// account
		s.route("user/login", r -> {
			JsonObject u = st.userByPhone(r.str("phone"));
			if (u == null) return fail(1, "该手机号未注册");
			if (!u.get("password").getAsString().equals(r.str("password"))) return fail(1, "密码错误");
			return ok("登录成功", user(u, st.login(u)));
		});
		s.route("auth/SendVerifyCode", r -> {
			String phone = r.str("phone");
			if (!phone.matches("1\\d{10}")) return fail(1, "手机号码不合法");
			if (st.userByPhone(phone) != null) return fail(1, "该手机号已注册");
			// No text message is sent here: the six-digit code is kept in smsCodes for rebind to
			// check, and it goes back to the caller in the reply's verify field.
			String code = String.format("%06d", RANDOM.nextInt(1000000));
			st.smsCodes.put(phone, code);
			JsonObject data = new JsonObject();
			data.addProperty("verify", code);
			return ok("验证码已发送", data);
		});
		StubServer.Handler rebind = r -> {
			JsonObject u = st.user(r);
			String phone = r.str("phone");
			if (u == null) return fail(2, "请先登录");
			if (!r.str("code").equals(st.smsCodes.get(phone))) return fail(1, "验证码不正确");
			JsonObject other = st.userByPhone(phone);
			if (other != null && other != u) return fail(1, "该手机号已被绑定");
			st.smsCodes.remove(phone);
			u.addProperty("mobile", phone);
			return ok("绑定成功", user(u, r.token()));
		};
		s.route("user/rebind", rebind);
		s.route("user/modifyPwd", r -> {
			JsonObject u = st.user(r);
			if (u == null) return fail(2, "请先登录");
			if (!u.get("password").getAsString().equals(r.str("old_pass"))) return fail(1, "原密码错误");
			if (r.str("new_pass").length() < 6) return fail(1, "密码不能少于6位");
			u.addProperty("password", r.str("new_pass"));
			st.tokens.values().removeIf(id -> id == uid(u));
			return ok("修改成功", new JsonObject());
		});
		s.route("user/messages", r -> {
			JsonObject u = st.user(r);
			JsonArray list = new JsonArray();
			st.messages.sort(Comparator.comparing(m -> m.get("d").getAsInt()));
			for (JsonObject m : st.messages)
				if (!m.has("uid") || (u != null && m.get("uid").getAsInt() == uid(u))) {
					JsonObject e = new JsonObject();
					e.addProperty("title", m.get("title").getAsString());
					e.addProperty("detail", m.get("detail").getAsString());
					e.addProperty("time", Store.epoch(st.today.minusDays(m.get("d").getAsInt())) + 32400);
					e.addProperty("type", m.get("type").getAsInt());
					list.add(e);
				}
			return ok(list);
		});
		s.route("system/feedback", r -> {
			JsonObject u = st.user(r);
			JsonObject data = new JsonObject();
			data.addProperty("status", String.valueOf(!r.str("content").isEmpty()));
			if (r.str("content").isEmpty()) return ok(1, "反馈内容不能为空", data);
			JsonObject f = new JsonObject();
			f.addProperty("uid", u != null ? uid(u) : r.num("uid", 0));
			f.addProperty("content", r.str("content"));
			f.addProperty("time", st.now());
			st.feedback.add(f);
			return ok("感谢您的反馈", data);
		});
		// coupons
		s.route("coupon/list", r -> {
			JsonObject u = st.user(r);
			return u == null ? fail(2, "请先登录") : ok(coupons(st, u));
		});
		s.route("coupon/add", r -> {
			JsonObject u = st.user(r);
			if (u == null) return fail(2, "请先登录");
			for (JsonObject c : st.coupons)
				if (c.has("code") && c.get("code").getAsString().equalsIgnoreCase(r.str("code"))) {
					if (c.has("uid") || !c.get("use_time").getAsString().equals("0")) return fail(1, "该代金码已被使用");
					if (c.get("deadline").getAsLong() < st.now()) return fail(1, "该代金码已过期");
					c.addProperty("uid", uid(u));
					return ok("添加成功", coupons(st, u));
				}
			return fail(1, "代金码无效");
		});
		// orders
		s.route("order/checkout", r -> {
			JsonObject u = st.user(r), p = st.product(r.num("id", 0));
			if (u == null) return fail(2, "请先登录");
			String refused = refuse(st, p, r.num("cat_id", 0), r.str("date"), r.num("adult", 0), r.num("child", 0));
			if (refused != null) return fail(1, refused);
			return ok(tripOrder(st, u, p, Store.group(p, r.str("date")), r.num("adult", 0), r.num("child", 0)));
		});
		s.route("order/done", r -> {
			JsonObject u = st.user(r), p = st.product(r.num("tour_id", 0));
			if (u == null) return fail(2, "请先登录");
			int adult = r.num("adult", 0), child = r.num("children", 0);
			String refused = refuse(st, p, r.num("cat_id", 0), r.str("date"), adult, child);
			if (refused != null) return fail(1, refused);
			if (r.str("contact").isEmpty() || r.str("mobile").isEmpty()) return fail(1, "请填写联系人和手机号");
			JsonObject coupon = null;
			if (!r.str("coupon_id").isEmpty() && cat(p) != 3) {
				for (JsonObject c : st.coupons)
					if (c.get("id").getAsString().equals(r.str("coupon_id")) && c.has("uid") && c.get("uid").getAsInt() == uid(u)
							&& c.get("use_time").getAsString().equals("0") && c.get("deadline").getAsLong() > st.now())
						coupon = c;
				if (coupon == null) return fail(1, "代金券不可用");
			}
			JsonArray persons = new JsonArray(); // the filled travellers, in order; blank slots are left out
			if (r.str("persons").startsWith("["))
				for (JsonElement e : JsonParser.parseString(r.str("persons")).getAsJsonArray()) {
					if (!e.isJsonObject()) return fail(1, "出行人信息有误");
					if (e.getAsJsonObject().has("name") && !e.getAsJsonObject().get("name").getAsString().isEmpty()) persons.add(e);
				}
			JsonObject o = st.newOrder(u, p, Store.group(p, r.str("date")), adult, child, true, coupon, r.str("contact"),
					r.str("mobile"), persons);
			return ok("下单成功", orderDetail(st, o));
		});
		s.route("order/list", r -> {
			JsonObject u = st.user(r);
			if (u == null) return fail(2, "请先登录");
			List<JsonObject> list = new ArrayList<>();
			for (JsonObject o : st.orders)
				if (o.get("uid").getAsInt() == uid(u)
						&& (r.num("order_status", 0) == 0 || st.stateId(o).equals(r.str("order_status"))))
					list.add(o);
			if (r.str("sort").equals("travel_time")) list.sort(Comparator.comparing(o -> o.get("date").getAsString()));
			else list.sort(Comparator.comparing(o -> -o.get("created").getAsLong()));
			JsonArray out = new JsonArray();
			for (JsonObject o : list) out.add(order(st, o));
			return ok(out);
		});
		s.route("order/detail", r -> {
			JsonObject o = own(st, r, r.str("id"));
			return o == null ? fail(st.user(r) == null ? 2 : 1, "订单不存在") : ok(orderDetail(st, o));
		});
		s.route("order/cancel", r -> {
			JsonObject o = own(st, r, r.str("order_sn"));
			if (o == null) return fail(st.user(r) == null ? 2 : 1, "订单不存在");
			if (!st.stateId(o).equals("1")) return fail(1, "只有待付款的订单可以取消");
			st.cancel(o);
			return ok("取消订单成功", new JsonObject());
		});
		s.route("order/pay", r -> {
			JsonObject o = own(st, r, r.str("order_sn"));
			if (o == null) return fail(st.user(r) == null ? 2 : 1, "订单不存在");
			if (!st.stateId(o).equals("1")) return fail(1, "该订单不是待付款状态");
			JsonObject pay = st.prepay(o);
			pay.addProperty("packageValue", "Sign=WXPay");
			return ok(pay);
		});
		s.route("user/feedbackBonus", r -> {
			JsonObject o = own(st, r, r.str("order_id"));
			if (o == null) return fail(st.user(r) == null ? 2 : 1, "订单不存在");
			int cashback = st.product(o.get("product").getAsInt()).get("cashback").getAsInt();
			String state = st.stateId(o);
			if (cashback == 0 || !(state.equals("2") || state.equals("4"))) return fail(1, "该订单不能申请返现");
			if (o.get("feedback_bonus").getAsInt() == 1) return fail(1, "已申请过返现");
			o.addProperty("feedback_bonus", 1);
			JsonObject u = st.user(o.get("uid").getAsInt());
			u.addProperty("bonus", u.get("bonus").getAsInt() + cashback);
			return ok("返现¥" + cashback + "已存入爱心红包", new JsonObject());
		});
	}

	// ---- envelope ----

	static JsonObject ok(int code, String msg, JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		if (data != null) o.add("data", data);
		return o;
	}

	static JsonObject ok(String msg, JsonElement data) {
		return ok(0, msg, data);
	}

	static JsonObject ok(JsonElement data) {
		return ok(0, "成功", data);
	}

	static JsonObject fail(int code, String msg) {
		return ok(code, msg, null);
	}

	// ---- helpers ----

	static int uid(JsonObject u) {
		return u.get("uid").getAsInt();
	}

	static int cat(JsonObject p) {
		return p.get("cat_id").getAsInt();
	}

	private static JsonObject own(Store st, Req r, String sn) {
		JsonObject u = st.user(r), o = st.order(sn);
		return u == null || o == null || o.get("uid").getAsInt() != uid(u) ? null : o;
	}

	static void copy(JsonObject from, JsonObject to, String... keys) {
		for (String k : keys)
			if (from.has(k)) to.add(k, from.get(k).deepCopy());
	}

	static List<JsonObject> comments(Store st, int objectId, int catId) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject c : st.comments)
			if (c.get("object_id").getAsInt() == objectId && (catId == 0 || c.get("cat_id").getAsInt() == catId)) list.add(c);
		list.sort(Comparator.comparing(c -> -c.get("time").getAsLong()));
		return list;
	}

	static void addComment(Store st, JsonObject u, int objectId, int catId, String content, int level) {
		JsonObject c = new JsonObject();
		c.addProperty("object_id", objectId);
		c.addProperty("cat_id", catId);
		c.addProperty("uid", uid(u));
		c.addProperty("author", u.get("uname").getAsString());
		c.addProperty("avatar", u.get("avatar").getAsString());
		c.addProperty("content", content);
		c.addProperty("level", level);
		c.addProperty("time", st.now());
		st.comments.add(c);
	}

	/** {hasMore, results} for one page (1-based) of a list. */
	static JsonObject pageOf(List<JsonElement> all, int page, int limit) {
		page = Math.max(1, page);
		limit = limit <= 0 ? 10 : limit;
		JsonArray results = new JsonArray();
		int from = (page - 1) * limit, to = Math.min(all.size(), from + limit);
		for (int i = from; i < to; i++) results.add(all.get(i));
		JsonObject data = new JsonObject();
		data.addProperty("hasMore", to < all.size());
		data.add("results", results);
		return data;
	}

	static JsonObject page(Store st, List<JsonObject> products, int page, int limit) {
		List<JsonElement> list = new ArrayList<>();
		for (JsonObject p : products) list.add(homepage(st, p));
		return pageOf(list, page, limit);
	}

	static JsonObject filterAttr(Store st, int cat) {
		TreeSet<Integer> ages = new TreeSet<>();
		TreeSet<String> cities = new TreeSet<>(), months = new TreeSet<>(), dests = new TreeSet<>();
		for (JsonObject p : st.products) {
			if (cat(p) != cat) continue;
			for (JsonElement a : p.getAsJsonArray("new_ages")) ages.add(a.getAsInt());
			cities.add(p.get("from_city").getAsString());
			dests.add(p.get("to_city").getAsString());
			for (JsonObject g : st.upcoming(p)) months.add(LocalDate.parse(g.get("date").getAsString()).format(MONTH));
		}
		JsonObject data = new JsonObject();
		JsonArray a = new JsonArray(), c = new JsonArray(), m = new JsonArray(), d = new JsonArray();
		ages.forEach(a::add);
		cities.forEach(c::add);
		months.forEach(m::add);
		dests.forEach(d::add);
		data.add("age", a);
		data.add("city", c);
		data.add("calendar", m);
		if (cat != 3) data.add("destination", d);
		return data;
	}

	static List<JsonObject> filter(Store st, Req r) {
		int cat = r.num("cat_id", 0), age = r.num("age", 0);
		String city = r.str("city"), dest = r.str("destination"), month = r.str("calendar");
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject p : st.products) {
			if (cat != 0 && cat(p) != cat) continue;
			if (age != 0 && !p.getAsJsonArray("new_ages").contains(new JsonPrimitive(age))) continue;
			if (!city.isEmpty() && !city.equals(p.get("from_city").getAsString())) continue;
			if (!dest.isEmpty() && !dest.equals(p.get("to_city").getAsString())) continue;
			if (r.num("is_best", 0) == 1 && p.get("is_best").getAsInt() != 1) continue;
			if (!month.isEmpty() && st.upcoming(p).stream()
					.noneMatch(g -> LocalDate.parse(g.get("date").getAsString()).format(MONTH).equals(month))) continue;
			list.add(p);
		}
		switch (r.str("sort")) {
		case "price_asc":
			list.sort(Comparator.comparing(p -> p.get("milevan_price").getAsInt()));
			break;
		case "price_desc":
			list.sort(Comparator.comparing(p -> -p.get("milevan_price").getAsInt()));
			break;
		case "date":
			list.sort(Comparator.comparing(st::firstDate));
			break;
		case "like":
			list.sort(Comparator.comparing(p -> -st.likeCount(p)));
			break;
		default: // total: featured first, then the most viewed
			list.sort(Comparator.comparing((JsonObject p) -> -p.get("is_best").getAsInt())
					.thenComparing(p -> -p.get("view_count").getAsInt()));
		}
		return list;
	}

	// ---- beans ----

	static JsonObject homepage(Store st, JsonObject p) {
		JsonObject h = new JsonObject();
		copy(p, h, "id", "cat_id", "title", "alias", "model_type_str", "view_count", "market_price", "milevan_price",
				"has_teacher", "is_vip", "is_self", "gift_str", "new_ages", "flag", "is_best");
		h.addProperty("cover", p.getAsJsonArray("gallery").get(0).getAsString());
		h.add("ages", p.get("new_ages").deepCopy());
		h.addProperty("teacher_url", p.get("has_teacher").getAsInt() == 1 ? st.url("teacher", p) : "");
		h.addProperty("is_self_business", "1".equals(p.get("is_self").getAsString()));
		return h;
	}

	static JsonArray calendar(Store st, JsonObject p) {
		JsonArray cal = new JsonArray();
		for (JsonObject g : st.upcoming(p)) {
			JsonObject b = new JsonObject();
			copy(g, b, "id", "date", "adult_price", "children_price", "children_price_desc");
			b.addProperty("num", String.valueOf(Store.seatsLeft(g)));
			b.addProperty("part_num", g.has("part_num") ? g.get("part_num").getAsString() : "0");
			b.addProperty("cat_id", cat(p));
			cal.add(b);
		}
		return cal;
	}

	static JsonObject details(Store st, JsonObject p, JsonObject u) {
		p.addProperty("view_count", p.get("view_count").getAsInt() + 1);
		JsonObject d = homepage(st, p);
		d.remove("is_self_business");
		copy(p, d, "gallery", "gifts", "arles", "from_city", "to_city", "tuan_qi", "recommend_info", "travel_days");
		d.add("calendar", calendar(st, p));
		d.addProperty("is_like", st.liked(u, p) ? 1 : 0);
		d.addProperty("comments_count", comments(st, p.get("id").getAsInt(), cat(p)).size());
		d.addProperty("itinerary_url", st.url("itinerary", p));
		d.addProperty("feature_url", st.url("feature", p));
		d.addProperty("book_url", st.url("notice", p));
		d.addProperty("book_notice_url", st.url("notice", p));
		d.addProperty("fee_des_url", st.url("fee", p));
		d.addProperty("share_url", st.url("share", p));
		d.addProperty("visa_info_url", p.has("visa") ? st.url("visa", p) : "");
		return d;
	}

	static JsonObject nearby(Store st, JsonObject p, JsonObject u) {
		JsonObject d = details(st, p, u);
		for (String k : new String[] { "from_city", "to_city", "tuan_qi", "travel_days", "gifts", "arles", "has_teacher",
				"teacher_url", "alias", "gift_str", "is_self", "flag", "is_best", "book_url",
				"book_notice_url", "fee_des_url", "visa_info_url" })
			d.remove(k);
		List<JsonObject> up = st.upcoming(p);
		JsonObject g = up.isEmpty() ? p.getAsJsonArray("calendar").get(0).getAsJsonObject() : up.get(0);
		copy(p, d, "address", "lat", "lon", "is_third");
		d.addProperty("city", p.get("from_city").getAsString());
		d.addProperty("start_date", g.get("date").getAsString() + " " + p.get("start_time").getAsString() + ":00");
		d.addProperty("end_date", Store.endDate(p, g.get("date").getAsString()) + " " + p.get("end_time").getAsString() + ":00");
		d.addProperty("num", Store.seatsLeft(g));
		d.addProperty("part_num", g.has("part_num") ? g.get("part_num").getAsInt() : 0);
		return d;
	}

	/** Why an order of these seats cannot be made, or null. */
	static String refuse(Store st, JsonObject p, int cat, String date, int adult, int child) {
		if (p == null || cat(p) != cat) return "产品不存在";
		JsonObject g = Store.group(p, date);
		if (g == null || LocalDate.parse(g.get("date").getAsString()).isBefore(st.today)) return "该日期没有团期";
		if (adult < 0 || child < 0 || adult + child == 0) return "请选择出行人数";
		if (Store.seatsLeft(g) < adult + child) return "余位不足";
		return null;
	}

	static JsonObject tripOrder(Store st, JsonObject u, JsonObject p, JsonObject g, int adult, int child) {
		int amount = adult * g.get("adult_price").getAsInt() + child * Store.childPrice(g), arles = p.get("arles").getAsInt();
		JsonObject t = new JsonObject();
		t.addProperty("id", g.get("id").getAsString());
		t.addProperty("tour_id", String.valueOf(p.get("id").getAsInt()));
		copy(p, t, "cat_id", "title", "allow_use_bonus", "contract", "warn");
		t.addProperty("cover", p.getAsJsonArray("gallery").get(0).getAsString());
		t.addProperty("adult", adult);
		t.addProperty("child", child);
		t.addProperty("date", g.get("date").getAsString());
		t.addProperty("start_date", g.get("date").getAsString());
		t.addProperty("end_date", Store.endDate(p, g.get("date").getAsString()));
		t.addProperty("days", String.valueOf(p.get("travel_days").getAsInt()));
		t.addProperty("amount", amount);
		t.addProperty("arles", (adult + child) * arles);
		t.addProperty("adult_arles", adult * arles);
		t.addProperty("child_arles", child * arles);
		t.addProperty("bonus", String.valueOf(p.get("allow_use_bonus").getAsInt() == 1 ? Math.min(u.get("bonus").getAsInt(), amount) : 0));
		t.addProperty("bonus_note_url", st.origin + "/h5/bonus_note/" + p.get("id").getAsInt());
		t.addProperty("order_note_url", st.origin + "/h5/order_note/" + p.get("id").getAsInt());
		return t;
	}

	static JsonObject order(Store st, JsonObject o) {
		JsonObject p = st.product(o.get("product").getAsInt());
		String state = st.stateId(o);
		JsonObject e = new JsonObject();
		e.addProperty("order_sn", o.get("order_sn").getAsString());
		e.addProperty("cover", p.getAsJsonArray("gallery").get(0).getAsString());
		e.addProperty("title", p.get("title").getAsString());
		e.addProperty("current_state_id", state);
		e.addProperty("current_state", Store.stateName(state));
		e.addProperty("price", o.get("order_amount").getAsInt());
		e.addProperty("days", String.valueOf(p.get("travel_days").getAsInt()));
		e.addProperty("model_type_str", p.get("model_type_str").getAsString());
		e.addProperty("city", p.get("from_city").getAsString());
		e.addProperty("start_date", o.get("date").getAsString());
		e.addProperty("cat_id", String.valueOf(cat(p)));
		return e;
	}

	static JsonObject orderDetail(Store st, JsonObject o) {
		JsonObject p = st.product(o.get("product").getAsInt());
		JsonObject d = order(st, o);
		d.remove("current_state_id");
		d.remove("price");
		d.remove("model_type_str");
		d.addProperty("id", o.get("id").getAsString());
		d.addProperty("state_id", st.stateId(o));
		d.addProperty("feedback_bonus", o.get("feedback_bonus").getAsInt());
		d.addProperty("allow_use_feedback_bonus", p.get("cashback").getAsInt() > 0 ? 1 : 0);
		d.addProperty("end_date", Store.endDate(p, o.get("date").getAsString()));
		d.addProperty("destination", p.get("to_city").getAsString());
		copy(o, d, "order_amount", "arles", "contact", "mobile", "adult", "child", "persons");
		d.addProperty("email", "");
		JsonArray acc = new JsonArray();
		if (d.get("state_id").getAsString().equals("2") || d.get("state_id").getAsString().equals("4")) {
			acc.add(accessory("行程单", st.url("itinerary", p)));
			acc.add(accessory("出行须知", st.url("notice", p)));
		}
		d.add("accessories", acc);
		return d;
	}

	private static JsonObject accessory(String title, String url) {
		JsonObject a = new JsonObject();
		a.addProperty("title", title);
		a.addProperty("url", url);
		return a;
	}

	static JsonArray coupons(Store st, JsonObject u) {
		JsonArray list = new JsonArray();
		for (JsonObject c : st.coupons)
			if (c.has("uid") && c.get("uid").getAsInt() == uid(u)) {
				JsonObject e = new JsonObject();
				copy(c, e, "id", "title", "money", "deadline", "use_time");
				list.add(e);
			}
		return list;
	}

	static JsonObject user(JsonObject u, String token) {
		JsonObject o = new JsonObject();
		copy(u, o, "uid", "uname", "avatar", "is_vip", "mobile");
		o.addProperty("token", token);
		return o;
	}
}
