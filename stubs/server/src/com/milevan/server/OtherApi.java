/*
 * Binds request paths on a StubServer to handlers that read parameters with Req.str and Req.num,
 * falling back to the given defaults, and build their replies from the Store the routes share,
 * mostly as Gson objects and for Recommend_Controller/getHotel as an HTML string. Handlers for
 * favourites, comments, study-tour applications, invitations, accounts and activity details change
 * that Store, so later requests see the change. Register and findPassword need a code issued
 * earlier by getPhoneCode for the same phone and drop it on success, so a code serves one such
 * call. The private helpers turn catalogue products and places into the reply shapes the routes
 * share.
 */
package com.milevan.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.milevan.server.StubServer.Req;

/**
 * Part of the stand-in server: the other version's endpoints (UrlConfig and the controllers' URLs), in the
 * shapes that version reads: mostly {"code":1,...} for success, "retcode":0 for orders and pay.
 * Users are named by the uid parameters it sends (omUserId, uid, userId).
 */
class OtherApi {
	private static final java.util.Random RANDOM = new java.util.Random();

	static void register(StubServer s) {
		Store st = s.store;
		// home: banner and the weekend / month / season sections of a city
		s.route("huodong/act/getIndex", r -> {
			JsonArray scroll = new JsonArray();
			for (JsonElement e : st.site.getAsJsonArray("banners")) {
				JsonObject b = e.getAsJsonObject();
				JsonObject t = tile(b.get("image").getAsString(), b.get("title").getAsString(), "0", b.get("url").getAsString(), 0);
				t.addProperty("pic", b.get("image").getAsString()); // the banner view reads "pic"
				scroll.add(t);
			}
			JsonObject o = new JsonObject();
			o.add("scroll", scroll);
			return o;
		});
		s.route("Recommend_Controller/getWeekendRecommend", r -> recommend(st, city(r), 7 - st.today.getDayOfWeek().getValue() % 7));
		s.route("Recommend_Controller/getMonthRecommend", r -> recommend(st, city(r), 31));
		s.route("Recommend_Controller/getSeaonRecommend", r -> recommend(st, city(r), 92));
		// scenic spots, shows, hotels
		s.route("Recommend_Controller/getNearBySceneryBycityId", r -> famousList(st, "scenery", r.str("cityName"),
				r.num("page", 1), r.num("pageSize", 10)));
		s.route("Show_Controller/getShow", r -> famousList(st, "show", r.str("city"), r.num("pageIndex", 1), r.num("pageSize", 12)));
		s.route("Recommend_Controller/getSceneryDetail", r -> {
			JsonObject p = place(st, r.num("sceneryId", 0));
			if (p == null) return code(0, "景点不存在");
			JsonObject sc = new JsonObject();
			sc.addProperty("sceneryId", String.valueOf(p.get("id").getAsInt()));
			sc.addProperty("sceneryName", p.get("name").getAsString());
			MainApi.copy(p, sc, "amount", "intro", "buyNotice", "lon", "lat", "imgs");
			sc.addProperty("amountAdvice", p.get("amountAdv").getAsString());
			JsonObject res = new JsonObject();
			res.addProperty("isCollect", collected(st, r.num("omUserId", 0), 1, p.get("id").getAsInt()) ? 1 : 0);
			res.addProperty("priceId", "P" + p.get("id").getAsInt());
			res.addProperty("refId", p.get("id").getAsInt());
			res.add("scenery", sc);
			JsonObject o = code(1, "成功");
			o.add("result", res);
			return o;
		});
		s.route("Recommend_Controller/getHotel", r -> {
			StringBuilder b = new StringBuilder("<html><head><meta charset='utf-8'></head><body>");
			for (JsonObject p : st.places)
				if (p.get("kind").getAsString().equals("hotel") && p.get("city").getAsString().equals(city(r)))
					b.append("<p><b>").append(p.get("name").getAsString()).append("</b> ￥").append(p.get("amountAdv").getAsString())
							.append("起<br>").append(p.get("intro").getAsString()).append("</p>");
			return b.append("</body></html>").toString();
		});
		// comments, by the id of a scenic spot or a tour
		s.route("Recommend_Controller/getComment", r -> {
			JsonArray list = new JsonArray();
			for (JsonObject c : MainApi.comments(st, r.num("sceneryId", 0), 0)) {
				JsonObject e = new JsonObject();
				e.addProperty("headImage", c.get("avatar").getAsString());
				e.addProperty("nickName", c.get("author").getAsString());
				e.addProperty("commentContent", c.get("content").getAsString());
				e.addProperty("commentTime", c.get("time").getAsLong());
				e.addProperty("level", c.get("level").getAsInt());
				list.add(e);
			}
			JsonObject o = code(1, "成功");
			o.addProperty("commentCount", list.size());
			o.add("result", list);
			return o;
		});
		s.route("Recommend_Controller/addcomment", r -> {
			JsonObject u = st.user(r.num("userId", 0));
			int id = r.num("sceneryId", 0);
			JsonObject p = st.product(id);
			if (u == null) return code(0, "请先登录");
			if (r.str("commentContent").isEmpty() || (p == null && place(st, id) == null)) return code(0, "评论失败");
			MainApi.addComment(st, u, id, p == null ? 0 : MainApi.cat(p), r.str("commentContent"), r.num("level", 1));
			return code(1, "评论成功");
		});
		// favourites
		s.route("Tour_Controller/addToMyfavoriteList", r -> {
			int uid = r.num("omUserId", 0), type = r.num("tourType", 0), id = r.num("tcTourId", 0);
			if (st.user(uid) == null) return code(0, "请先登录");
			st.collects.removeIf(c -> c.get("omUserId").getAsInt() == uid && c.get("tourType").getAsInt() == type
					&& c.get("tcTourId").getAsInt() == id);
			if (r.num("isAdd", 1) == 0) return code(1, "已取消收藏");
			JsonObject c = new JsonObject();
			c.addProperty("omUserId", uid);
			c.addProperty("tourType", type);
			c.addProperty("tcTourId", id);
			for (String k : new String[] { "tcTourTitle", "tcTourImg", "tcTourAge", "tcTourPrice" }) c.addProperty(k, r.str(k));
			st.collects.add(c);
			return code(1, "收藏成功");
		});
		s.route("Tour_Controller/getMyCollection", r -> {
			JsonArray list = new JsonArray();
			for (int i = st.collects.size() - 1; i >= 0; i--)
				if (st.collects.get(i).get("omUserId").getAsInt() == r.num("omUserId", 0)) {
					JsonObject c = st.collects.get(i).deepCopy();
					c.remove("omUserId");
					list.add(c);
				}
			JsonObject o = code(1, "成功");
			o.add("result", list);
			return o;
		});
		// overseas lines: the catalogue's 境外 tours
		s.route("Recommend_Controller/getAboardLineList", r -> {
			List<JsonObject> lines = products(st, 1, 0);
			JsonArray res = new JsonArray();
			int size = Math.max(1, r.num("pageSize", 12)), from = (Math.max(1, r.num("pageIndex", 1)) - 1) * size;
			for (int i = from; i < Math.min(lines.size(), from + size); i++) {
				JsonObject p = lines.get(i), e = new JsonObject();
				e.addProperty("lineId", p.get("id").getAsInt());
				e.addProperty("img", p.getAsJsonArray("gallery").get(0).getAsString());
				e.addProperty("title", p.get("title").getAsString());
				e.addProperty("subTitle", p.get("alias").getAsString());
				e.add("priceList", priceList(st, p));
				res.add(e);
			}
			JsonObject result = new JsonObject(), o = new JsonObject();
			result.add("resources", res);
			o.add("result", result);
			return o;
		});
		s.route("Recommend_Controller/getAboardLineInfo", r -> {
			JsonObject p = st.product(r.num("lineid", 0));
			if (p == null || MainApi.cat(p) != 1) return code(0, "线路不存在");
			JsonObject d = new JsonObject(), summary = new JsonObject(), inner = new JsonObject(), o = new JsonObject();
			d.addProperty("lineId", p.get("id").getAsInt());
			d.addProperty("title", p.get("title").getAsString());
			d.addProperty("subTitle", p.get("recommend_info").getAsString());
			d.addProperty("minPrice", minPrice(st, p));
			d.addProperty("costInclude", p.get("fee").getAsString());
			d.addProperty("preference", Store.itinerary(p));
			d.addProperty("securityNoticy", p.get("notice").getAsString());
			d.add("priceList", priceList(st, p));
			summary.add("imgs", p.get("gallery").deepCopy());
			d.add("summary", summary);
			inner.addProperty("isCollect", collected(st, r.num("omUserId", 0), 2, p.get("id").getAsInt()) ? 1 : 0);
			inner.add("result", d);
			o.add("result", inner);
			return o;
		});
		// study tours: the catalogue's 冬夏令营 and 游学 (area_type 1 abroad, 2 at home)
		s.route("Study_Abroad/lists", r -> {
			// startId pins the list as it was at page 1: later tours (higher ids) wait for a refresh
			int size = Math.max(1, r.num("pageSize", 10)), last = 0;
			for (JsonObject p : st.products) last = Math.max(last, p.get("id").getAsInt());
			int startId = r.num("startId", 0) == 0 ? last : r.num("startId", 0);
			List<JsonObject> all = products(st, 0, r.num("type", 2));
			all.removeIf(p -> p.get("id").getAsInt() > startId);
			JsonArray data = new JsonArray();
			int from = (Math.max(1, r.num("pageId", 1)) - 1) * size;
			for (int i = from; i < Math.min(all.size(), from + size); i++) data.add(studyItem(st, all.get(i)));
			JsonObject o = code(1, "成功");
			o.addProperty("startId", startId);
			o.add("data", data);
			return o;
		});
		s.route("Study_Abroad/info", r -> {
			JsonObject p = st.product(r.num("id", 0));
			if (p == null || !p.has("area_type")) return code(0, "游学不存在");
			JsonObject d = studyItem(st, p);
			d.remove("pic");
			d.addProperty("aid", String.valueOf(p.get("id").getAsInt()));
			d.addProperty("area_type", p.get("area_type").getAsString());
			d.addProperty("price_apply", String.valueOf(p.get("arles").getAsInt()));
			d.add("pics", p.get("gallery").deepCopy());
			d.addProperty("isCollect", collected(st, r.num("omUserId", 0), p.get("area_type").getAsInt() == 1 ? 3 : 4,
					p.get("id").getAsInt()) ? 1 : 0);
			d.addProperty("type_name", p.get("model_type_str").getAsString());
			d.addProperty("recommend_msg", p.get("recommend_info").getAsString());
			List<JsonObject> up = st.upcoming(p);
			d.addProperty("apply_stop", up.isEmpty() ? "" : LocalDate.parse(up.get(0).get("date").getAsString()).minusDays(7).toString());
			d.addProperty("feature", p.get("feature").getAsString());
			d.addProperty("cost_in", p.get("fee").getAsString());
			d.addProperty("cost_out", p.get("cost_out").getAsString());
			d.addProperty("askphone", st.site.get("askphone").getAsString());
			d.add("itinerary", p.get("schedule").deepCopy());
			if (p.get("area_type").getAsString().equals("1")) {
				JsonObject c = new JsonObject();
				JsonArray dates = new JsonArray(), places = new JsonArray();
				for (JsonObject g : up) {
					dates.add(g.get("date").getAsString());
					places.add(Store.seatsLeft(g));
				}
				c.addProperty("city", p.get("from_city").getAsString());
				c.add("dates", dates);
				c.add("places", places);
				JsonArray cities = new JsonArray();
				cities.add(c);
				d.add("start_city", cities);
			} else {
				JsonObject c = new JsonObject();
				JsonArray names = new JsonArray(), days = new JsonArray(), start = new JsonArray(), end = new JsonArray();
				for (JsonObject g : up) {
					names.add("第" + (names.size() + 1) + "期");
					days.add(String.valueOf(p.get("travel_days").getAsInt()));
					start.add(g.get("date").getAsString());
					end.add(Store.endDate(p, g.get("date").getAsString()));
				}
				c.add("names", names);
				c.add("days", days);
				c.add("start_time", start);
				c.add("end_time", end);
				d.add("start_city", c);
				d.addProperty("area", p.get("to_city").getAsString());
				int booked = 0;
				for (JsonElement g : p.getAsJsonArray("calendar")) booked += g.getAsJsonObject().get("booked").getAsInt();
				d.addProperty("applicants", "已报名" + booked + "人");
				d.addProperty("remind", p.get("notice").getAsString());
			}
			JsonObject o = new JsonObject();
			o.add("data", d);
			return o;
		});
		s.route("Study_Abroad/apply", r -> {
			JsonObject u = st.user(r.num("uid", 0)), p = st.product(r.num("special_id", 0));
			if (u == null) return code(0, "请先登录");
			if (p == null || !p.has("area_type")) return code(0, "游学不存在");
			String refused = MainApi.refuse(st, p, MainApi.cat(p), r.str("start_date"), 0, 1);
			if (refused != null) return code(0, refused);
			if (r.str("true_name").isEmpty() || r.str("mobile").isEmpty()) return code(0, "请填写姓名和手机号");
			JsonObject person = new JsonObject();
			person.addProperty("name", r.str("true_name"));
			person.addProperty("mobile", r.str("mobile"));
			JsonArray persons = new JsonArray();
			persons.add(person);
			JsonObject order = st.newOrder(u, p, Store.group(p, r.str("start_date")), 0, 1, false, null, r.str("true_name"),
					r.str("mobile"), persons);
			order.addProperty("email", r.str("email"));
			JsonObject sn = new JsonObject();
			sn.addProperty("order_sn", order.get("order_sn").getAsString());
			JsonArray data = new JsonArray();
			data.add(sn);
			JsonObject o = code(1, "报名成功");
			o.add("data", data);
			return o;
		});
		s.route("specialorder/order_list", r -> {
			JsonArray data = new JsonArray();
			for (int i = st.orders.size() - 1; i >= 0; i--) {
				JsonObject o = st.orders.get(i), p = st.product(o.get("product").getAsInt());
				if (o.get("uid").getAsInt() != r.num("uid", 0) || !p.has("area_type") || st.stateId(o).equals("3")) continue;
				JsonObject e = studyOrder(st, o);
				JsonArray info = new JsonArray();
				info.add(p.get("from_city").getAsString());
				info.add(o.get("date").getAsString());
				e.add("order_info", info);
				e.addProperty("type", p.get("area_type").getAsInt());
				data.add(e);
			}
			JsonObject o = new JsonObject();
			o.addProperty("retcode", 0);
			o.add("data", data);
			return o;
		});
		s.route("specialorder/order_info", r -> {
			JsonObject o = st.order(r.str("order_sn"));
			if (o == null) return retcode(-1, "订单不存在");
			JsonObject p = st.product(o.get("product").getAsInt()), d = studyOrder(st, o);
			d.addProperty("true_name", o.get("contact").getAsString());
			d.addProperty("mobile", o.get("mobile").getAsString());
			d.addProperty("email", o.has("email") ? o.get("email").getAsString() : "");
			d.addProperty("start_city", p.get("from_city").getAsString());
			d.addProperty("start_date", o.get("date").getAsString());
			d.addProperty("today", String.valueOf(p.get("travel_days").getAsInt()));
			d.addProperty("price_all", String.valueOf(o.get("order_amount").getAsInt()));
			JsonObject out = retcode(0, "成功");
			out.add("data", d);
			return out;
		});
		s.route("specialorder/wxpay_package", r -> {
			JsonObject o = st.order(r.str("order_sn"));
			if (o == null) return retcode(-1, "订单不存在");
			if (!st.stateId(o).equals("1")) return retcode(-1, "该订单不是待付款状态");
			JsonObject pay = st.prepay(o), out = retcode(0, "成功");
			for (String k : pay.keySet()) out.add(k, pay.get(k));
			out.addProperty("package", "Sign=WXPay");
			out.addProperty("package_qv", "Sign=WXPay");
			return out;
		});
		// invitations
		s.route("Tour_Controller/createTour", r -> {
			JsonObject u = st.user(r.num("omUserId", 0));
			if (u == null) return code(0, "请先登录");
			if (r.str("tourName").isEmpty() || r.str("place").isEmpty() || r.num("startDate", 0) == 0)
				return code(0, "请填写完整的邀约信息");
			JsonObject t = new JsonObject();
			t.addProperty("id", String.valueOf(st.nextId++));
			t.addProperty("omUserId", MainApi.uid(u));
			for (String k : new String[] { "tcTourId", "startDate", "babyMiniAge", "babyMaxAge", "participantCount",
					"tourName", "place", "tourType", "tcTourImg", "tcTourTitle" })
				t.addProperty(k, r.str(k));
			JsonArray join = new JsonArray();
			JsonObject me = new JsonObject();
			me.addProperty("headImgUrl", u.get("avatar").getAsString());
			join.add(me);
			t.add("joinUser", join);
			st.invites.add(t);
			JsonObject res = new JsonObject(), o = code(1, "邀约已创建");
			res.addProperty("teamTourId", t.get("id").getAsInt());
			o.add("result", res);
			return o;
		});
		s.route("Tour_Controller/getMyCreateTour", r -> {
			JsonArray list = new JsonArray();
			for (int i = st.invites.size() - 1; i >= 0; i--) {
				JsonObject t = st.invites.get(i);
				if (t.get("omUserId").getAsInt() != r.num("omUserId", 0)) continue;
				JsonObject e = new JsonObject();
				MainApi.copy(t, e, "id", "tourName", "startDate", "place", "tcTourImg", "joinUser");
				list.add(e);
			}
			JsonObject o = code(1, "成功");
			o.add("result", list);
			return o;
		});
		// search: study tours and nearby activities by keyword
		s.route("Search", r -> {
			JsonArray study = new JsonArray(), acts = new JsonArray();
			String kw = r.str("kw").toLowerCase();
			for (JsonObject p : st.products) {
				if (kw.isEmpty() || !p.get("title").getAsString().toLowerCase().contains(kw)) continue;
				if (p.has("area_type")) {
					JsonObject e = studyItem(st, p);
					e.remove("pic");
					study.add(e);
				} else if (MainApi.cat(p) == 3) {
					acts.add(activity(p));
				}
			}
			// SearchResult reads every key but "code" as an array, so no "msg" here
			JsonObject o = new JsonObject();
			o.addProperty("code", 1);
			o.add("study_abroad_data", study);
			o.add("at_activity_data", acts);
			return o;
		});
		account(s, st);
		// family activities (the catalogue's 周边) of a city, nearest first when the location is known
		s.route("user/friend/actnearby", r -> {
			String tag = r.str("tag_name");
			double lat = parse(r.str("lat")), lng = parse(r.str("lng"));
			List<JsonObject> acts = new ArrayList<>();
			for (JsonObject p : st.products)
				if (MainApi.cat(p) == 3 && p.get("from_city").getAsString().equals(city(r)) && (tag.isEmpty()
						|| (p.get("title").getAsString() + p.get("alias").getAsString() + p.get("model_type_str").getAsString()).contains(tag)))
					acts.add(p);
			boolean located = lat != 0 || lng != 0;
			if (located) acts.sort(java.util.Comparator.comparingDouble(p -> metres(p, lat, lng)));
			JsonArray list = new JsonArray();
			for (JsonObject p : acts) {
				JsonObject e = activity(p);
				if (located) e.addProperty("distance", (int) metres(p, lat, lng));
				list.add(e);
			}
			JsonObject o = code(1, "成功");
			o.add("result", list);
			return o;
		});
		s.route("huodong/act/getDetail", r -> {
			JsonObject p = st.product(r.num("activity_id", 0));
			if (p == null || MainApi.cat(p) != 3) return code(0, "活动不存在");
			p.addProperty("view_count", p.get("view_count").getAsInt() + 1);
			List<JsonObject> up = st.upcoming(p);
			JsonObject d = activity(p);
			d.addProperty("time", (up.isEmpty() ? "" : up.get(0).get("date").getAsString() + " ") + p.get("start_time").getAsString()
					+ "-" + p.get("end_time").getAsString());
			d.addProperty("content", p.get("recommend_info").getAsString() + "\n" + p.get("notice").getAsString());
			d.addProperty("looknum", p.get("view_count").getAsInt());
			JsonObject o = code(1, "成功");
			o.add("result", d);
			return o;
		});
		// the circle of friends and the family videos, from the seed data
		s.route("circle/getList", r -> {
			JsonArray list = new JsonArray();
			for (JsonElement e : st.site.getAsJsonArray("circle")) {
				JsonObject m = e.getAsJsonObject().deepCopy();
				m.addProperty("time", Store.epoch(st.today.minusDays(m.remove("d").getAsInt())) + 36000);
				list.add(m);
			}
			JsonObject o = code(1, "成功");
			o.add("result", list);
			return o;
		});
		s.route("mv/index", r -> {
			JsonObject o = code(1, "成功");
			o.add("result", st.site.get("videos").deepCopy());
			return o;
		});
	}

	/**
	 * Accounts: login, register and reset by phone with an SMS code (handed back in the reply, as
	 * the app compares it itself), profile updates. Replies {"code":1,"result":profile} or
	 * {"code":0,"msg":...}.
	 */
	private static void account(StubServer s, Store st) {
		s.route("User_Controller/login", r -> {
			JsonObject u = st.userByPhone(r.str("phonenumber"));
			if (u == null) return code(0, "该手机号未注册");
			if (!u.get("password").getAsString().equals(r.str("password"))) return code(0, "密码错误");
			return profile(u, "登录成功");
		});
		s.route("User_Controller/getPhoneCode", r -> {
			String phone = r.str("phonenumber");
			if (!phone.matches("1\\d{10}")) return code(0, "手机号码不合法");
			boolean known = st.userByPhone(phone) != null;
			if (r.num("type", 0) == 3 && !known) return code(0, "该手机号未注册");
			if (r.num("type", 0) == 2 && known) return code(0, "该手机号已注册");
			if (r.num("type", 0) == 1 && known) return code(0, "该手机号已被绑定");
			String sms = String.format("%06d", RANDOM.nextInt(1000000));
			st.smsCodes.put(phone, sms);
			JsonObject res = new JsonObject(), o = code(1, "验证码已发送");
			res.addProperty("code", sms);
			o.add("result", res);
			return o;
		});
		s.route("User_Controller/checkPhoneCode", r -> r.str("code").equals(st.smsCodes.get(r.str("phonenumber")))
				? code(1, "验证码正确") : code(0, "验证码不正确"));
		s.route("User_Controller/register", r -> {
			String phone = r.str("phonenumber");
			if (!phone.matches("1\\d{10}")) return code(0, "手机号码不合法");
			if (st.userByPhone(phone) != null) return code(0, "该手机号已注册");
			if (r.str("password").length() < 6) return code(0, "密码不能少于6位");
			if (!r.str("code").equals(st.smsCodes.get(phone))) return code(0, "验证码不正确");
			st.smsCodes.remove(phone);
			JsonObject u = new JsonObject();
			int uid = 10001;
			for (JsonObject o : st.users) uid = Math.max(uid, MainApi.uid(o) + 1);
			u.addProperty("uid", uid);
			u.addProperty("mobile", phone);
			u.addProperty("password", r.str("password"));
			u.addProperty("uname", "用户" + phone.substring(7));
			u.addProperty("avatar", st.origin + "/img/avatar" + uid + ".png");
			u.addProperty("is_vip", 0);
			u.addProperty("bonus", 0);
			st.users.add(u);
			return profile(u, "注册成功");
		});
		s.route("User_Controller/findPassword", r -> {
			JsonObject u = st.userByPhone(r.str("phonenumber"));
			if (u == null) return code(0, "该手机号未注册");
			if (!r.str("code").equals(st.smsCodes.get(r.str("phonenumber")))) return code(0, "验证码不正确");
			if (r.str("password").length() < 6) return code(0, "密码不能少于6位");
			st.smsCodes.remove(r.str("phonenumber"));
			u.addProperty("password", r.str("password"));
			return code(1, "密码已重置");
		});
		s.route("User_Controller/updateUserInfo", r -> {
			JsonObject u = st.user(r.num("uid", 0));
			if (u == null) return code(0, "请先登录");
			JsonObject other = st.userByPhone(r.str("phonenumber"));
			if (other != null && other != u) return code(0, "该手机号已被绑定");
			if (!r.str("nickname").isEmpty()) u.addProperty("uname", r.str("nickname"));
			if (!r.str("phonenumber").isEmpty()) u.addProperty("mobile", r.str("phonenumber"));
			for (String k : new String[] { "email", "babyage", "babygender", "usergender" })
				if (r.params.containsKey(k)) u.addProperty(k, r.str(k));
			return profile(u, "保存成功");
		});
	}

	/** The other version's stored profile (android.UserProfile reads these keys). */
	private static JsonObject profile(JsonObject u, String msg) {
		JsonObject p = new JsonObject();
		p.addProperty("uid", MainApi.uid(u));
		p.addProperty("nickname", u.get("uname").getAsString());
		p.addProperty("photo", u.get("avatar").getAsString());
		p.addProperty("phonenumber", u.get("mobile").getAsString());
		p.addProperty("email", u.has("email") ? u.get("email").getAsString() : "");
		p.addProperty("babyage", u.has("babyage") ? u.get("babyage").getAsString() : "");
		p.addProperty("babygender", u.has("babygender") ? (int) parse(u.get("babygender").getAsString()) : -1);
		p.addProperty("usergender", u.has("usergender") ? (int) parse(u.get("usergender").getAsString()) : -1);
		JsonObject o = code(1, msg);
		o.add("result", p);
		return o;
	}

	/** A 周边 product as the other version's activity (BaseActivityMessage keys). */
	private static JsonObject activity(JsonObject p) {
		JsonObject e = new JsonObject();
		e.addProperty("atid", p.get("id").getAsInt());
		e.addProperty("actname", p.get("title").getAsString());
		e.addProperty("pic", p.getAsJsonArray("gallery").get(0).getAsString());
		e.addProperty("actmoney", String.valueOf(p.get("milevan_price").getAsInt()));
		e.addProperty("address", p.get("address").getAsString());
		return e;
	}

	private static double metres(JsonObject p, double lat, double lng) {
		double dy = (p.get("lat").getAsDouble() - lat) * 111000;
		double dx = (p.get("lon").getAsDouble() - lng) * 111000 * Math.cos(Math.toRadians(lat));
		return Math.sqrt(dx * dx + dy * dy);
	}

	private static double parse(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JsonObject code(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		return o;
	}

	private static JsonObject retcode(int code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("retcode", code);
		o.addProperty("retmsg", msg);
		return o;
	}

	private static String city(Req r) {
		return r.str("city").isEmpty() ? "北京" : r.str("city");
	}

	private static JsonObject place(Store st, int id) {
		for (JsonObject p : st.places)
			if (p.has("id") && p.get("id").getAsInt() == id) return p;
		return null;
	}

	private static boolean collected(Store st, int uid, int type, int id) {
		for (JsonObject c : st.collects)
			if (c.get("omUserId").getAsInt() == uid && c.get("tourType").getAsInt() == type && c.get("tcTourId").getAsInt() == id)
				return true;
		return false;
	}

	/** Catalogue products of a category, or (cat 0) study tours of an area type. */
	private static List<JsonObject> products(Store st, int cat, int areaType) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject p : st.products)
			if (cat != 0 ? MainApi.cat(p) == cat : p.has("area_type") && p.get("area_type").getAsInt() == areaType) list.add(p);
		return list;
	}

	private static int minPrice(Store st, JsonObject p) {
		int min = p.get("milevan_price").getAsInt();
		for (JsonObject g : st.upcoming(p)) min = Math.min(min, g.get("adult_price").getAsInt());
		return min;
	}

	private static JsonArray priceList(Store st, JsonObject p) {
		JsonArray list = new JsonArray();
		for (JsonObject g : st.upcoming(p)) {
			JsonObject e = new JsonObject();
			e.addProperty("date", g.get("date").getAsString());
			e.addProperty("tcPrice", g.get("adult_price").getAsInt());
			e.addProperty("advicePirce", p.get("market_price").getAsInt());
			list.add(e);
		}
		return list;
	}

	private static JsonObject tile(String img, String title, String recoType, String adUrl, int tcId) {
		JsonObject t = new JsonObject();
		t.addProperty("img", img);
		t.addProperty("title", title);
		t.addProperty("recoType", recoType);
		t.addProperty("adUrl", adUrl);
		t.addProperty("tcId", tcId);
		return t;
	}

	/**
	 * Up to four tiles for a city: catalogue tours leaving it within the window (境外 open the
	 * overseas detail, 周边 the activity detail, others their page), then its scenic spots and
	 * shows; four when there are four, else two.
	 */
	private static JsonObject recommend(Store st, String city, int days) {
		List<JsonObject> tiles = new ArrayList<>();
		for (JsonObject p : st.products) {
			if (!p.get("from_city").getAsString().equals(city)) continue;
			if (st.upcoming(p).stream().noneMatch(g -> !LocalDate.parse(g.get("date").getAsString()).isAfter(st.today.plusDays(days))))
				continue;
			int cat = MainApi.cat(p), id = p.get("id").getAsInt();
			String img = p.getAsJsonArray("gallery").get(0).getAsString(), title = p.get("title").getAsString();
			tiles.add(tile(img, title, cat == 1 ? "2" : cat == 3 ? "4" : "0", cat == 1 || cat == 3 ? "" : st.url("share", p), id));
		}
		for (JsonObject p : st.places)
			if (!p.get("kind").getAsString().equals("hotel") && p.get("city").getAsString().equals(city))
				tiles.add(tile(p.getAsJsonArray("imgs").get(0).getAsString(), p.get("name").getAsString(),
						p.get("kind").getAsString().equals("scenery") ? "1" : "3", "", p.get("id").getAsInt()));
		JsonArray result = new JsonArray();
		for (int i = 0; i < (tiles.size() >= 4 ? 4 : Math.min(2, tiles.size())); i++) result.add(tiles.get(i));
		JsonObject o = new JsonObject();
		o.add("result", result);
		return o;
	}

	private static JsonObject famousList(Store st, String kind, String city, int page, int size) {
		List<JsonObject> all = new ArrayList<>();
		for (JsonObject p : st.places)
			if (p.get("kind").getAsString().equals(kind) && p.get("city").getAsString().equals(city.isEmpty() ? "北京" : city))
				all.add(p);
		JsonArray res = new JsonArray();
		size = Math.max(1, size);
		for (int i = (Math.max(1, page) - 1) * size; i < Math.min(all.size(), Math.max(1, page) * size); i++) {
			JsonObject p = all.get(i), e = new JsonObject();
			e.addProperty("sceneryId", String.valueOf(p.get("id").getAsInt()));
			e.addProperty("sceneryName", p.get("name").getAsString());
			e.addProperty("imgPath", p.getAsJsonArray("imgs").get(0).getAsString());
			MainApi.copy(p, e, "amount", "amountAdv", "themeName");
			res.add(e);
		}
		JsonObject o = code(1, "成功");
		o.add("result", res);
		return o;
	}

	private static JsonObject studyItem(Store st, JsonObject p) {
		JsonObject e = new JsonObject();
		String pic = p.getAsJsonArray("gallery").get(0).getAsString();
		e.addProperty("aid", p.get("id").getAsInt());
		e.addProperty("title", p.get("title").getAsString());
		e.addProperty("pic", pic);
		e.addProperty("pics", pic);
		e.addProperty("price", String.valueOf(p.get("milevan_price").getAsInt()));
		e.addProperty("hots", st.likeCount(p));
		JsonArray ages = p.getAsJsonArray("new_ages");
		e.addProperty("crowd", "适合" + ages.get(0).getAsInt() + "-" + ages.get(ages.size() - 1).getAsInt() + "岁");
		return e;
	}

	private static JsonObject studyOrder(Store st, JsonObject o) {
		JsonObject p = st.product(o.get("product").getAsInt()), e = new JsonObject();
		e.addProperty("order_sn", o.get("order_sn").getAsString());
		e.addProperty("order_content", p.get("title").getAsString());
		e.addProperty("order_price", String.valueOf(o.get("arles").getAsInt()));
		e.addProperty("is_pay", st.stateId(o).equals("1") ? "0" : "1");
		return e;
	}
}
