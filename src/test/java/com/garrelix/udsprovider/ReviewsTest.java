/*
 * Checks provider 101's list of received ratings, the average shown above it and deletion by long
 * press. The reviews field holds the screen in use: list() and average() read from it, so each
 * test assigns it before calling them. deleteRow long-presses a row, checks the confirmation text,
 * answers yes and idles so the delete result is applied before the test asserts.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ReviewsTest extends AppTestBase {

	/**
	 * Set by each test after starting the screen; the helpers below dereference it.
	 */
	private MyReviewsActivity reviews;

	private ListView list() {
		return (ListView) reviews.findViewById(R.id.review_list);
	}

	private String average() {
		return text(reviews.getWindow().getDecorView(), R.id.rating_text_val_avg);
	}

	/** Long-presses a row and answers the confirmation. */
	private void deleteRow(int row) {
		list().getChildAt(row).performLongClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure want to delete?", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The delete's outcome shows only after pending work runs, so assertions come after this.
		idle();
	}

	@Test
	public void theRatingsReceivedShowWithTheirAverageAndALongPressDeletesOne() throws Exception {
		signIn("101");
		reviews = start(MyReviewsActivity.class, null);
		assertEquals(2, list().getCount());
		// The two seeded ratings average 4.5. Deleting rating 801 leaves 5.0, so 801 was the
		// 4-star one: (4 + 5) / 2 = 4.5.
		assertEquals("(4.5/5)", average());
		assertEquals("Quick and tidy work.", text(list().getChildAt(0), R.id.profile_heading));
		assertEquals("10/12/2026", text(list().getChildAt(0), R.id.profile_date));
		deleteRow(0);
		assertNull(server.find("ratings", "rateId", "801"));
		assertEquals("Rating deleted successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list().getCount());
		assertEquals("(5.0/5)", average());
		assertEquals("Fixed the leak in no time.", text(list().getChildAt(0), R.id.profile_heading));
	}

	@Test
	public void deletingTheLastRatingLeavesNoListNoAverageAndNoRecordsNextTime() throws Exception {
		// Removing the first seeded rating before the screen starts leaves one rating, averaging
		// 5.0.
		server.list("ratings").remove(0);
		signIn("101");
		reviews = start(MyReviewsActivity.class, null);
		assertEquals("(5.0/5)", average());
		deleteRow(0);
		assertEquals(0, server.list("ratings").length());
		assertEquals(0, list().getCount());
		// With no ratings left the average reads 0.0 and the rating bar is zero, not left at the
		// old value.
		assertEquals("(0.0/5)", average());
		assertEquals(0f, ((RatingBar) reviews.findViewById(R.id.my_rating)).getRating(), 0f);
		// Reopening the screen with no ratings shows the server's "No Record Found" and an empty
		// list.
		reviews = start(MyReviewsActivity.class, null);
		assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list().getCount());
	}

	@Test
	public void aRatingAlreadyGoneIsNotDeletedAndTheListStays() throws Exception {
		signIn("101");
		reviews = start(MyReviewsActivity.class, null);
		// The rating is removed on the server after the list has loaded, so the row is still there
		// to delete but the server refuses it and both rows stay.
		server.list("ratings").remove(0);
		deleteRow(0);
		assertEquals("Sorry, no rating delete.", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list().getCount());
	}

	@Test
	public void aDeletionGoesToTheApiPathOfTheOtherRatingCalls() throws Exception {
		signIn("101");
		reviews = start(MyReviewsActivity.class, null);
		deleteRow(1);
		// The delete request uses the /api/Common/auth path.
		assertTrue(server.requests.contains("/api/Common/auth/deleteRating.htm"));
		assertNull(server.find("ratings", "rateId", "802"));
	}
}
