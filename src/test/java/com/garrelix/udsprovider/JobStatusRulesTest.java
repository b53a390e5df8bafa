/*
 * Checks how the dashboard sorts bookings into its three counters and how its ongoing-job panel
 * reflects one booking's status. The first test adds ten clones of seeded booking 5004 with new
 * ids and statuses, signs in as 101, starts the dashboard and reads the counters and the panel's
 * job id. The second rewrites 5004's status one case at a time and starts a new dashboard for
 * each, checking which step containers show and which label is lit. Both tests change the stub
 * server's bookings before the activity starts.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** How the dashboard buckets booking statuses and lights the ongoing job's steps. */
public class JobStatusRulesTest extends AppTestBase {

	@Test
	public void eachStatusCountsUnderItsCounterAndThePanelShowsTheLastOngoingJob() throws Exception {
		// Besides the seed's Assigned x2, Yet to Start, Started, Completed and Cancelled.
		String[] more = {"Enroute", "Reached", "Resume", "Pause", "Finishing up", "Finished", "Yet to be invoiced",
				"Invoice", "Open", "Cancelled"};
		JSONArray bookings = server.list("bookings");
		// Each clone is parsed from 5004's JSON text, so it is a new object, and changing its id
		// and status leaves the seeded 5004 as it was. The ids run 600 to 609 and the serials
		// UDS600 to UDS609.
		for (int i = 0; i < more.length; i++)
			bookings.put(new JSONObject(server.find("bookings", "serviceBookingId", "5004").toString())
					.put("serviceBookingId", "60" + i).put("jobSerialNo", "UDS60" + i).put("bookingStatus", more[i]));
		signIn("101");
		DashBoardActivity d = start(DashBoardActivity.class, null);
		// Of the 16 bookings (six seeded plus ten added), the three counters take 3 + 9 + 1 = 13,
		// so three bookings are counted in none of them.
		assertEquals("3", DashboardTest.shown(d, R.id.assigned_job_count));
		assertEquals("9", DashboardTest.shown(d, R.id.current_job_count));
		assertEquals("1", DashboardTest.shown(d, R.id.completed_job_count));
		// UDS607 is the clone with "Invoice" at index 7, so the panel passes over the later "Open"
		// and "Cancelled" clones.
		assertEquals("UDS607", DashboardTest.shown(d, R.id.db_job_id));
	}

	@Test
	public void theOngoingPanelLightsTheJobsStepAndShowsTheStepsUpToIt() throws Exception {
		int[] steps = {R.id.job_onmyway_container, R.id.job_reached_container, R.id.job_start_container,
				R.id.job_stop_container, R.id.job_finish_container, R.id.yettobeinvoiced_container, R.id.invoiced_container};
		int[] labels = {R.id.on_my_way_job_text, R.id.reached_job_text, R.id.start_job_text, R.id.stop_job_text,
				R.id.finish_job_text, R.id.yettobeinvoiced_text, R.id.invoiced_text};
		// Each pair is a status and how many steps it shows. For example, "Started" gives 3:
		// containers 0 to 2 are visible and only index 2 is lit. "Pause" gives 0, so every step is
		// hidden and none is lit, and "Resume" matches "Started".
		Object[][] cases = {{"Pause", 0}, {"Enroute", 1}, {"Reached", 2}, {"Started", 3}, {"Resume", 3},
				{"Finishing up", 4}, {"Finished", 5}, {"Yet to be invoiced", 6}, {"Invoice", 7}};
		int active = app.getResources().getColor(R.color.activeState);
		int disabled = app.getResources().getColor(R.color.disabledState);
		signIn("101");
		for (Object[] c : cases) {
			// This changes the seeded 5004 itself, so every case reuses one booking.
			server.find("bookings", "serviceBookingId", "5004").put("bookingStatus", c[0]);
			DashBoardActivity d = start(DashBoardActivity.class, null);
			int shown = (Integer) c[1];
			for (int i = 0; i < steps.length; i++) {
				// Steps below the count are VISIBLE and the rest are GONE, and only the step at
				// count minus one takes the active colour.
				assertEquals(c[0] + " step " + i, i < shown ? View.VISIBLE : View.GONE, d.findViewById(steps[i]).getVisibility());
				assertEquals(c[0] + " step " + i, i == shown - 1 ? active : disabled,
						((TextView) d.findViewById(labels[i])).getCurrentTextColor());
			}
		}
	}
}
