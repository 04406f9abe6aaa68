/*
 * Tests the category list screen, opened for a category id with the city 北京 against a fresh test
 * server. open waits for the first load. openFilter taps the filter tab until the popup's age grid
 * has an adapter. pick finds a filter option by its label and clicks its checkbox. The tests cover
 * opening a tapped tour, the nearby category's location and city filter, and sorting, filtering
 * and the end of paging, all read back through the Browse helpers.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milevan.R;
import com.milevan.TestServer;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest {

	@Before
	public void setUp() {
		TestServer.start();
	}

	private static ClassifyActivity open(int catId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassifyActivity.class)
				.putExtra("cat_id", catId).putExtra("cityStr", "北京");
		ClassifyActivity activity = Robolectric.buildActivity(ClassifyActivity.class, intent).setup().get();
		Browse.waitLoaded();
		return activity;
	}

	/** Opens the filter popup once the filter options have come. */
	private static View openFilter(ClassifyActivity activity) {
		// The filter options arrive in their own reply. Until that reply fills the age grid, the
		// popup has nothing to pick. So each early popup is dismissed and the tab is tapped again
		// on the next poll.
		TestServer.waitFor(() -> {
			activity.findViewById(R.id.rb_sx).performClick();
			boolean ready = ((GridView) Browse.popup().getContentView().findViewById(R.id.gv_age)).getAdapter() != null;
			if (!ready) {
				Browse.popup().dismiss();
			}
			return ready;
		});
		return Browse.popup().getContentView();
	}

	private static void pick(View filter, int gridId, String value) {
		GridView grid = (GridView) filter.findViewById(gridId);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each option view is built through the adapter's getView, not found on screen.
			// Clicking its CheckBox toggles that value, so picking the same label twice clears it.
			CheckBox option = (CheckBox) grid.getAdapter().getView(i, null, grid).findViewById(R.id.rb_value);
			if (option.getText().toString().equals(value)) {
				option.performClick();
				return;
			}
		}
		throw new AssertionError("no option " + value);
	}

	@Test
	public void categoryListOpensTheTappedTour() {
		ClassifyActivity activity = open(1);
		ListView list = Browse.list(activity, R.id.listView_Classify);
		assertEquals(Arrays.asList("日本东京大阪亲子6日游", "新加坡科学探索5日游", "澳大利亚自然课堂10日游"), Browse.titles(list));

		// Position 0 is the list header, so position 2 is the second tour, whose id is expected to
		// be 102.
		list.performItemClick(null, 2, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(102, next.getIntExtra("id", 0));
	}

	@Test
	public void nearbyCategoryFiltersByCityAndOpensNearbyDetail() {
		// The location permission and a last-known GPS fix are set before the screen opens, so the
		// nearby category can read a location.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		here.setTime(System.currentTimeMillis());
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		ClassifyActivity activity = open(3);
		View filter = openFilter(activity);
		// In the nearby category the rl_target row is hidden, and the location text starts as the
		// city passed in the intent.
		assertEquals(View.GONE, filter.findViewById(R.id.rl_target).getVisibility());
		TextView location = (TextView) filter.findViewById(R.id.tv_location);
		assertEquals("北京", location.getText().toString());

		// relocating asks the location stand-in, then the geocoder (which knows no address here)
		filter.findViewById(R.id.tv_relocation).performClick();
		// The geocoder has no address for this fix in the test, so relocating ends with the
		// failure text.
		TestServer.waitFor(() -> location.getText().toString().equals("定位失败"));

		// Picking a city updates the shown value at once. The list reloads only when tv_enter is
		// tapped.
		pick(filter, R.id.gv_city, "上海");
		assertEquals("上海", ((TextView) filter.findViewById(R.id.tv_city_value)).getText().toString());
		filter.findViewById(R.id.tv_enter).performClick();
		Browse.waitLoaded();
		ListView list = Browse.list(activity, R.id.listView_Classify);
		assertEquals(Arrays.asList("湿地观鸟一日行"), Browse.titles(list));

		// Position 1 is the first row after the header. A nearby tour opens NearbyDetailsActivity,
		// not DetailsActivity.
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NearbyDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(303, next.getIntExtra("id", 0));
	}

	@Test
	public void sortAndFiltersComeBackFromTheServerAndPagingStopsAtTheEnd() {
		// the home (whose header fades its white) has been shown: the sort menu stays white
		Robolectric.buildActivity(MainActivity.class).setup().visible();
		ClassifyActivity activity = open(1);
		ListView list = Browse.list(activity, R.id.listView_Classify);

		activity.findViewById(R.id.rb_px).performClick();
		// Alpha 255 is fully opaque. The sort popup opens with the rb_zh sort already checked.
		assertEquals(255, Browse.popup().getContentView().getBackground().getAlpha());
		assertTrue(((RadioButton) Browse.popup().getContentView().findViewById(R.id.rb_zh)).isChecked());
		// rb_dg and rb_gd each reload the list from the server. They give exactly opposite orders
		// of the same three tours.
		Browse.popup().getContentView().findViewById(R.id.rb_dg).performClick();
		Browse.waitLoaded();
		assertEquals(Arrays.asList("新加坡科学探索5日游", "日本东京大阪亲子6日游", "澳大利亚自然课堂10日游"), Browse.titles(list));

		activity.findViewById(R.id.rb_px).performClick();
		Browse.popup().getContentView().findViewById(R.id.rb_gd).performClick();
		Browse.waitLoaded();
		assertEquals(Arrays.asList("澳大利亚自然课堂10日游", "日本东京大阪亲子6日游", "新加坡科学探索5日游"), Browse.titles(list));

		View filter = openFilter(activity);
		// City and age filters combine, so only one tour matches both.
		pick(filter, R.id.gv_address, "北京");
		pick(filter, R.id.gv_age, "15岁以上");
		filter.findViewById(R.id.tv_enter).performClick();
		Browse.waitLoaded();
		assertEquals(Arrays.asList("澳大利亚自然课堂10日游"), Browse.titles(list));

		// dropping the age again widens the list to the city alone
		filter = openFilter(activity);
		// Picking the same age again unchecks it while the city stays chosen, so the list widens
		// to two tours.
		pick(filter, R.id.gv_age, "15岁以上");
		filter.findViewById(R.id.tv_enter).performClick();
		Browse.waitLoaded();
		assertEquals(Arrays.asList("澳大利亚自然课堂10日游", "日本东京大阪亲子6日游"), Browse.titles(list));

		// hasMore was false: a pull-up asks for nothing and says so
		Browse.pullUp((PullToRefreshListView) activity.findViewById(R.id.listView_Classify));
		// Moves the main looper's clock on by 300 ms, so work that the pull posts with a delay
		// runs before the toast is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
		// No page was appended, so the list still holds the two filtered rows.
		assertEquals(2, Browse.titles(list).size());
	}
}
