package com.milevan.server;

import com.google.gson.JsonObject;

/** For the tests alone: what a completed payment would leave on the stand-in server (nothing there can pay). */
public final class Paid {
	private Paid() {
	}

	/** The user with this phone has bought VIP membership. */
	public static void vip(StubServer server, String phone) {
		synchronized (server) {
			server.store.userByPhone(phone).addProperty("is_vip", 1);
		}
	}

	/** Every unpaid order of the user with this phone has been paid. */
	public static void orders(StubServer server, String phone) {
		synchronized (server) {
			int uid = server.store.userByPhone(phone).get("uid").getAsInt();
			for (JsonObject o : server.store.orders)
				if (o.get("uid").getAsInt() == uid && o.get("state").getAsString().equals("unpaid")) o.addProperty("state", "paid");
		}
	}
}
