// Part of the stand-in backend server (see StubServer): one booking, and its status.
package stubserver;

import org.json.JSONObject;

class JobsApi {

	static void register(StubServer s) {
		s.on("/Provider/getBookingDetailsByBookingId.htm", call -> {
			JSONObject b = s.find("bookings", "serviceBookingId", call.json.optString("bookingId"));
			return StubServer.reply(b != null ? b : StubServer.status("No record Found"));
		});

		s.on("/Common/auth/updateServiceBookingStatus.htm", call -> {
			JSONObject b = s.find("bookings", "serviceBookingId", call.json.optString("bookingId"));
			if (b == null)
				return StubServer.reply();
			b.put("bookingStatus", call.json.optString("bookingStatus"));
			return StubServer.reply(new JSONObject().put("bookingId", b.getString("serviceBookingId"))
					.put("Status", b.getString("bookingStatus")));
		});
	}
}
