/*
 * Tests the help screen and the feedback form. The help test follows a row tap to the page screen
 * and checks its title and body against the pages data in the test server. The feedback tests fill
 * the four fields through fill and submit the form, then check the toast and either what the
 * server stored or that nothing was sent.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HelpFeedbackTest extends AppTestBase {

	@Test
	public void helpOpensThePageARowNamesUnderItsHeading() {
		// No intent and no sign-in are given; the help screen is started bare.
		HelpSectionActivity help = start(HelpSectionActivity.class, null);
		click(help, R.id.click_contactus);
		Intent page = next();
		assertEquals(AboutActivity.class.getName(), page.getComponent().getClassName());
		AboutActivity about = start(AboutActivity.class, page);
		assertEquals("Contact us", text(about.getWindow().getDecorView(), R.id.tv_title_header));
		// The page body must equal the server's contactus text exactly, so the screen shows the
		// fetched page unchanged.
		assertEquals(server.data.optJSONObject("pages").optString("contactus"),
				text(about.getWindow().getDecorView(), R.id.tv_page));
	}

	/**
	 * Starts a fresh form on each call, so no case in the loop below sees text typed by an earlier
	 * case.
	 */
	private FeedBackActivity fill(String name, String email, String mobile, String comment) {
		FeedBackActivity feedback = start(FeedBackActivity.class, null);
		type(feedback, R.id.ed_name_feedback, name);
		type(feedback, R.id.ed_emailid_feedback, email);
		type(feedback, R.id.ed_contact_feedback, mobile);
		type(feedback, R.id.ed_comment_feedback, comment);
		return feedback;
	}

	@Test
	public void feedbackIsSentKeptByTheServerAndTheFormClears() throws Exception {
		signIn("101");
		FeedBackActivity feedback = fill("Ravi Kumar", "ravi@example.com", "9876543210", "Great app.\nThanks");
		click(feedback, R.id.tv_submit_feedback);
		assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
		JSONObject kept = server.list("feedback").getJSONObject(0);
		// The newline typed in the comment reaches the server as <br>.
		assertEquals("Great app.<br>Thanks", kept.getString("comments"));
		assertEquals("9876543210", kept.getString("contactNo"));
		assertEquals("ravi@example.com", kept.getString("userEmail"));
		// userType and userId come from the signed-in provider, not from the form.
		assertEquals("Provider", kept.getString("userType"));
		assertEquals("101", kept.getString("userId"));
		// After a successful send the form is cleared; only the name and comment fields are
		// checked.
		assertEquals("", text(feedback.getWindow().getDecorView(), R.id.ed_name_feedback));
		assertEquals("", text(feedback.getWindow().getDecorView(), R.id.ed_comment_feedback));
	}

	@Test
	public void eachMissingOrWrongFieldIsNamedAndNothingIsSent() {
		// In each case one field is missing or malformed and the rest are valid; the fifth entry
		// is the toast expected for that case. A two-digit mobile number is accepted in the cases
		// where it is not the faulty field.
		String[][] cases = { { "", "ravi@example.com", "98", "Hi", "Please enter name." },
				{ "Ravi", "ravi@", "98", "Hi", "Please enter valid email id." },
				{ "Ravi", "ravi@example.com", "", "Hi", "Please enter mobile no." },
				{ "Ravi", "ravi@example.com", "98", "", "Please enter comment" } };
		for (String[] c : cases) {
			click(fill(c[0], c[1], c[2], c[3]), R.id.tv_submit_feedback);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// Nothing signed in and no case submitted, so the server saw no request at all.
		assertTrue(server.requests.isEmpty());
	}
}
