/*
 * Tests for placing and paying study-tour orders, run against TestServer with user 10001 logged in
 * before each test. orderForm opens the form with the extras the city and date panel supplies.
 * placeOrder creates an unpaid order directly through HttpRequest, so the pay and list tests do
 * not depend on the form. Payment is checked only up to the WeChat SDK: waitForWeChatRefusal waits
 * for that SDK to log a failed sendReq, and no order ever becomes paid. call invokes the pay
 * page's JavaScript bridge through reflection.
 */
package com.milevan.activity.studytour;

import static com.milevan.activity.studytour.StudyTourTest.next;
import static com.milevan.activity.studytour.StudyTourTest.open;
import static com.milevan.activity.studytour.StudyTourTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.TestServer;
import com.milevan.activity.OtherLogin;
import com.milevan.android.App;
import com.milevan.http.HttpRequest;
import com.milevan.wxpay.PayActivity;

import java.lang.reflect.Method;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TourOrderTest {

	/** The British tour's second date, 35 days ahead in the seed data. */
	private static final String DATE = LocalDate.now().plusDays(35).toString();

	@Before
	public void setUp() {
		TestServer.start();
		OtherLogin.asUser10001();
	}

	/** The order form as the city/date panel opens it for the British tour (501). */
	private static OrderCommitActivity orderForm() {
		// The two prices are strings: order_price is the total, order_price_apply the prepay shown
		// on the form.
		return open(OrderCommitActivity.class, new Intent().putExtra("tour_type", 1).putExtra("order_title", "英国名校游学14日")
				.putExtra("order_price", "27999").putExtra("order_city", "北京").putExtra("order_date", DATE)
				.putExtra("tour_id", "501").putExtra("order_price_apply", "8000"));
	}

	private static void fill(OrderCommitActivity form, String name, String phone, String email) {
		((EditText) form.findViewById(R.id.order_user_name)).setText(name);
		((EditText) form.findViewById(R.id.order_user_phone)).setText(phone);
		((EditText) form.findViewById(R.id.order_user_email)).setText(email);
		form.findViewById(R.id.commit_btn).performClick();
		// Idling runs the click's posted work, such as validation toasts, before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An unpaid order of the British tour, placed the way the form places it. */
	private static String placeOrder() throws Exception {
		ArrayList<NameValuePair> p = new ArrayList<NameValuePair>();
		p.add(new BasicNameValuePair("true_name", "王芳"));
		p.add(new BasicNameValuePair("mobile", "13800000000"));
		p.add(new BasicNameValuePair("email", "wf@example.com"));
		p.add(new BasicNameValuePair("special_id", "501"));
		p.add(new BasicNameValuePair("start_date", DATE));
		p.add(new BasicNameValuePair("uid", "10001"));
		String body = new HttpRequest("http://api.tourapp.example/Study_Abroad/apply", p, HttpRequest.Method.POST, null)
				.connect().getResult();
		// The order number is read from the first element of the reply's "data" array.
		return new JSONObject(body).getJSONArray("data").getJSONObject(0).getString("order_sn");
	}

	/** The WeChat SDK got the prepay order and refused it (no WeChat here): nothing is paid. */
	private static void waitForWeChatRefusal() {
		// Polls Robolectric's captured log for the SDK's tag, which is the only sign the prepay
		// request reached WeChat.
		TestServer.waitFor(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
				.anyMatch(l -> l.msg.startsWith("sendReq failed")));
	}

	private static MyOrderActivity myOrders() {
		MyOrderActivity activity = open(MyOrderActivity.class, new Intent());
		ListView list = (ListView) activity.findViewById(R.id.refreshablelistview);
		// Waits until at least one order row is laid out, so callers can read child 0.
		TestServer.waitFor(() -> list.getChildCount() > 0);
		return activity;
	}

	@Test
	public void orderFormCreatesTheOrderAndOffersPay() {
		OrderCommitActivity form = orderForm();
		assertEquals("￥8000元/人", text(form, R.id.price_tv));
		fill(form, "王芳", "13800000000", "wf@example.com");
		// The pay panel is the layer view, which is made visible once the order is created.
		TestServer.waitFor(() -> form.findViewById(R.id.layer).getVisibility() == View.VISIBLE);
		// the pay panel is up, and the order is on the server, unpaid
		View row = ((ListView) myOrders().findViewById(R.id.refreshablelistview)).getChildAt(0);
		assertEquals("英国名校游学14日", ((TextView) row.findViewById(R.id.order_title)).getText().toString());
		assertEquals("待支付", ((TextView) row.findViewById(R.id.ispay_tv)).getText().toString());
	}

	@Test
	public void orderFormRefusesMissingNameBadPhoneAndBadEmail() {
		OrderCommitActivity form = orderForm();
		// Each call leaves exactly one rule broken. An empty name is reported even though the
		// email is also empty, so the name is checked before the email.
		fill(form, "", "13800000000", "");
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		// A phone number starting with 12 is rejected while 13 passes, and this is checked before
		// the still-empty email.
		fill(form, "王芳", "12800000000", "");
		assertEquals("手机号码输入不正确", ShadowToast.getTextOfLatestToast());
		// An email with no dot after the @ is rejected.
		fill(form, "王芳", "13800000000", "wf@example");
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		// The pay layer stays gone, because no attempt got past validation.
		assertEquals(View.GONE, form.findViewById(R.id.layer).getVisibility());
	}

	@Test
	public void payPanelAsksForThePrepayOrderAndTheOrderStaysUnpaid() throws Exception {
		String sn = placeOrder();
		Intent intent = new Intent().putExtra("order_sn", sn).putExtra("tour_type", 1);
		MyOrderDetail detail = open(MyOrderDetail.class, intent);
		TestServer.waitFor(() -> text(detail, R.id.order_no).equals(sn));
		detail.findViewById(R.id.commit_btn).performClick();
		ViewGroup root = (ViewGroup) detail.findViewById(R.id.rootview);
		// The pay panel is the view added last to rootview by the commit click, and its
		// buttom_container starts the payment.
		root.getChildAt(root.getChildCount() - 1).findViewById(R.id.buttom_container).performClick();
		waitForWeChatRefusal();

		// A fresh screen reloads the order from the server, and a visible pay button means it is
		// still unpaid.
		MyOrderDetail again = open(MyOrderDetail.class, intent);
		TestServer.waitFor(() -> text(again, R.id.order_no).equals(sn));
		assertEquals(View.VISIBLE, again.findViewById(R.id.buttom_container).getVisibility());
	}

	@Test
	public void myOrdersListsTheOrderAndItsDetail() throws Exception {
		String sn = placeOrder();
		MyOrderActivity activity = myOrders();
		ListView list = (ListView) activity.findViewById(R.id.refreshablelistview);
		View row = list.getChildAt(0);
		assertEquals(sn, ((TextView) row.findViewById(R.id.orderno_tv)).getText().toString());
		assertEquals("北京", ((TextView) row.findViewById(R.id.order_city)).getText().toString());
		assertEquals(DATE, ((TextView) row.findViewById(R.id.order_date)).getText().toString());
		assertEquals("￥8000", ((TextView) row.findViewById(R.id.buy_price)).getText().toString());
		activity.findViewById(R.id.ll_item2).performClick();
		// After switching to the second tab the adapter holds one order.
		assertEquals(1, list.getAdapter().getCount());

		// The click target is rootview inside the row, which opens MyOrderDetail.
		row.findViewById(R.id.rootview).performClick();
		MyOrderDetail detail = open(MyOrderDetail.class, next());
		TestServer.waitFor(() -> text(detail, R.id.order_no).equals(sn));
		assertEquals("王芳", text(detail, R.id.order_user_name));
		assertEquals("wf@example.com", text(detail, R.id.order_user_email));
		assertEquals("北京", text(detail, R.id.order_city));
		assertEquals("￥8000元/人", text(detail, R.id.price_tv));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.buttom_container).getVisibility());
	}

	@Test
	public void unpaidOrderStaysUnpaidAfterPayingFromTheList() throws Exception {
		placeOrder();
		View row = ((ListView) myOrders().findViewById(R.id.refreshablelistview)).getChildAt(0);
		row.findViewById(R.id.buy_tv).performClick();
		waitForWeChatRefusal();
		row = ((ListView) myOrders().findViewById(R.id.refreshablelistview)).getChildAt(0);
		assertEquals("待支付", ((TextView) row.findViewById(R.id.ispay_tv)).getText().toString());
	}

	@Test
	public void payPageBridgeChecksLoginAndAsksForThePrepayOrder() throws Exception {
		String sn = placeOrder();
		PayActivity page = open(PayActivity.class, new Intent().putExtra("webview_url", "about:blank"));
		Object om = shadowOf((WebView) page.findViewById(R.id.pay_webview)).getJavascriptInterface("om");
		assertTrue((Boolean) call(om, "needLogin"));
		// getUserinfo returns a JSON string whose status is "1" for the logged-in user.
		assertEquals("1", new JSONObject((String) call(om, "getUserinfo")).getString("status"));
		call(om, "wxpay", sn);
		waitForWeChatRefusal();
	}

	@Test
	public void payForAnOrderTheServerDoesNotKnowShowsItsMessageAndFreesTheRequestThread() throws Exception {
		PayActivity page = open(PayActivity.class, new Intent().putExtra("webview_url", "about:blank"));
		// Order number "0" is unknown to the server, so its error message is shown as a toast.
		call(shadowOf((WebView) page.findViewById(R.id.pay_webview)).getJavascriptInterface("om"), "wxpay", "0");
		TestServer.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
		// An active count of 0 on App.THREAD shows the failed pay request released its worker
		// thread.
		TestServer.waitFor(() -> ((ThreadPoolExecutor) App.THREAD).getActiveCount() == 0);
	}

	/**
	 * Takes the first public method with a matching name, whatever its parameters, so args must
	 * fit that method. setAccessible allows the call even when the bridge object's class is not
	 * reachable from this package.
	 */
	private static Object call(Object target, String name, Object... args) throws Exception {
		for (Method m : target.getClass().getMethods()) {
			if (m.getName().equals(name)) {
				m.setAccessible(true);
				return m.invoke(target, args);
			}
		}
		throw new NoSuchMethodException(name);
	}
}
