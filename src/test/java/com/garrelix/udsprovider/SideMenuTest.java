/*
 * Checks the side menu that the header button opens on the dashboard and the feedback screen. In
 * the first test, each of the seven rows in turn shows the provider's name, opens its screen and
 * hides the menu again. In the second, each screen fills its own menu even when another screen was
 * started after it.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class SideMenuTest extends AppTestBase {

	@Test
	public void theMenuShowsTheProviderAndARowPerScreen() throws Exception {
		signIn("101");
		DashBoardActivity d = start(DashBoardActivity.class, null);
		View menu = d.findViewById(R.id.side_menu);
		// Rows and screens pair up by index, so both arrays must keep the same order and length.
		int[] rows = {R.id.menu_dashboard, R.id.menu_jobs, R.id.menu_profile, R.id.menu_services, R.id.menu_reviews,
				R.id.menu_help, R.id.menu_feedback};
		Class<?>[] screens = {DashBoardActivity.class, BookingActivity.class, MyProfileActivity.class,
				GetAllCategoryDisplayActivity.class, MyReviewsActivity.class, HelpSectionActivity.class, FeedBackActivity.class};
		for (int i = 0; i < rows.length; i++) {
			// The menu is reopened each pass because a row tap hides it.
			click(d, R.id.iv_back_header);
			assertEquals(View.VISIBLE, menu.getVisibility());
			assertEquals("Ravi Kumar", text(menu, R.id.tv_name_drawermenu));
			click(d, rows[i]);
			assertEquals(screens[i].getName(), next().getComponent().getClassName());
			assertEquals(View.GONE, menu.getVisibility());
		}
	}

	@Test
	public void eachScreenFillsItsOwnMenuEvenAfterAnotherScreenWasOpened() throws Exception {
		signIn("101");
		DashBoardActivity d = start(DashBoardActivity.class, null);
		// The feedback screen starts after the dashboard, and the dashboard's menu is opened only
		// afterwards to check that it still fills in.
		FeedBackActivity f = start(FeedBackActivity.class, null);
		click(f, R.id.iv_back_header);
		assertEquals(View.VISIBLE, f.findViewById(R.id.side_menu).getVisibility());
		assertEquals("Ravi Kumar", text(f.findViewById(R.id.side_menu), R.id.tv_name_drawermenu));

		click(d, R.id.iv_back_header);
		assertEquals("Ravi Kumar", text(d.findViewById(R.id.side_menu), R.id.tv_name_drawermenu));
	}
}
