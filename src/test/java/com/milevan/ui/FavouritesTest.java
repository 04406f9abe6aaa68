/*
 * Checks the favourites screen against the test server. Two liked products are listed. Opening one
 * starts its detail page, and after it is unliked there and the detail returns, the list reloads
 * with one row. Switching to the second tab lists the liked activity.
 */
package com.milevan.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.milevan.R;
import com.milevan.TestServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	@Test
	public void likedProductsShowInTwoTabsAndOneUnlikedInItsDetailLeaves() {
		Booking.start();
		MyCollectActivity collect = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
		ListView list = Browse.list(collect, R.id.list_collect);
		// Waits until the reply is in, then compares titles in server order.
		TestServer.waitFor(() -> Browse.titles(list).size() == 2);
		assertEquals(List.of("日本东京大阪亲子6日游", "三亚海边亲子5日游"), Browse.titles(list));

		// The list's header views come before the data rows, so headerCount + 1 is the second
		// product, id 201.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		Intent detail = Booking.started(collect);
		assertEquals(DetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(201, detail.getIntExtra("id", 0));
		// Unlikes 201 on the server directly, standing in for the action taken inside the detail
		// page.
		Booking.call("tour/like", "type=0&id=201&cat_id=2");
		// A result code of 222 from the detail page makes the collection screen fetch its list
		// again.
		shadowOf(collect).receiveResult(detail, 222, null);
		TestServer.waitFor(() -> Browse.titles(list).size() == 1);
		assertEquals(List.of("日本东京大阪亲子6日游"), Browse.titles(list));

		((RadioButton) collect.findViewById(R.id.rb_hd)).setChecked(true);
		TestServer.waitFor(() -> Browse.titles(list).equals(List.of("周末森林探险营")));
	}
}
