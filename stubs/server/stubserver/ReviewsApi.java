// Part of the stand-in backend server (see StubServer): ratings received, feedback and the help pages.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

class ReviewsApi {

	static void register(StubServer s) {
		s.on("/api/Common/auth/getRating.htm", call -> {
			JSONArray all = s.list("ratings"), found = new JSONArray();
			for (int i = 0; i < all.length(); i++)
				if (all.getJSONObject(i).optString("toWhomId").equals(call.json.optString("umId")))
					found.put(all.getJSONObject(i));
			return found.length() > 0 ? found : StubServer.reply(StubServer.status("No Record Found"));
		});

		s.on("/api/Common/auth/deleteRating.htm", call -> {
			JSONArray all = s.list("ratings");
			for (int i = 0; i < all.length(); i++)
				if (all.getJSONObject(i).optString("rateId").equals(call.json.optString("rateId"))) {
					all.remove(i);
					return StubServer.reply(StubServer.status("success").put("msg", "Rating deleted successfully"));
				}
			return StubServer.reply(StubServer.status("failure").put("msg", "No such rating"));
		});

		s.on("/Common/sendFeedback.htm", call -> {
			s.list("feedback").put(call.json);
			return StubServer.reply(StubServer.status("success").put("msg", "Thank you for your feedback"));
		});

		// Not in the app's API reference: AboutActivity reads a help page, named by "page", as its "content".
		s.on("/Common/getPage.htm", call -> StubServer.reply(new JSONObject().put("content",
				s.data.getJSONObject("pages").optString(call.json.optString("page")))));
	}
}
