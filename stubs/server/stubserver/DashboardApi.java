// Part of the stand-in backend server (see StubServer): the dashboard's jobs, and each provider's
// availability and position.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

class DashboardApi {

	static void register(StubServer s) {
		// The provider's bookings: those assigned to them, and those offered to them still Assigned.
		s.on("/Provider/getJobsForDashboard.htm", call -> {
			String id = call.json.optString("umId");
			JSONArray jobs = new JSONArray(), all = s.list("bookings");
			for (int i = 0; i < all.length(); i++) {
				JSONObject b = all.getJSONObject(i);
				if (id.equals(b.optString("providerId")) || "Assigned".equals(b.optString("bookingStatus"))
						&& String.valueOf(b.optJSONArray("offeredTo")).contains("\"" + id + "\""))
					jobs.put(b);
			}
			return jobs;
		});

		s.on("/Provider/getProviderDetails.htm", call -> {
			JSONObject p = s.provider(call.json.optString("providerId"));
			return StubServer.reply(p == null ? StubServer.status("No record Found")
					: new JSONObject().put("providerId", p.get("userId")).put("providerStatus", p.opt("providerStatus")));
		});

		s.on("/Provider/updateLongitudeLatitude.htm", call -> {
			JSONObject p = s.provider(call.json.optString("umId"));
			if (p == null)
				return StubServer.reply(StubServer.status("No record Found"));
			p.put("providerStatus", call.json.optString("status")).put("latitude", call.json.optString("latitude"))
					.put("longitude", call.json.optString("longitude"));
			return StubServer.reply(StubServer.status("true"));
		});
	}
}
