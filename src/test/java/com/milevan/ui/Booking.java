package com.milevan.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.milevan.TestServer;
import com.milevan.UserHolder;
import com.milevan.bean.MyDetails;
import com.milevan.bean.User;
import com.milevan.server.StubServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** For the booking tests: logs the seed user in and asks the stand-in server directly. */
final class Booking {
	private static String token = "";

	private Booking() {
	}

	/** A fresh server, with 13800000000 logged in in the app. */
	static StubServer start() {
		StubServer server = TestServer.start();
		logIn("13800000000", "123456");
		return server;
	}

	/** Logs a seed user in against the stand-in server and stores it as LoginActivity does. */
	static void logIn(String phone, String password) {
		token = "";
		User user = data(call("user/login", "phone=" + phone + "&password=" + password), User.class);
		token = user.getToken();
		UserHolder.getInstance().setLoginState(true);
		UserHolder.getInstance().setLoginUser(user);
	}

	/** POSTs a form to the server as the logged-in user; the reply's envelope. */
	static JsonObject call(String path, String form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("milevan.server") + "/" + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("token", token);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static <T> T data(JsonObject reply, Class<T> type) {
		JsonElement data = reply.get("data");
		if (data == null) throw new AssertionError(reply.toString());
		return new Gson().fromJson(data, type);
	}

	/** A product as the detail screen hands it to BuyActivity. */
	static MyDetails details(int id) {
		return data(call("Tour/detail", "id=" + id), MyDetails.class);
	}

	/** Waits for the activity to start another one, and returns its intent. */
	static Intent started(Activity activity) {
		TestServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}
}
