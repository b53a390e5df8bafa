// Part of the stand-in backend server (see StubServer): one booking, and its status; a job by its
// serial number with its photos; accepting and passing offered jobs; and the click-to-call bridge.
package stubserver;

import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class JobsApi {

	static void register(StubServer s) {
		s.on("/Provider/getBookingDetailsByBookingId.htm", call -> {
			JSONObject b = s.find("bookings", "serviceBookingId", call.json.optString("bookingId"));
			return StubServer.reply(b != null ? b : StubServer.status("No record Found"));
		});

		// Any status; a later job that the signed-in provider accepts (Yet to Start) becomes theirs.
		s.on("/Common/auth/updateServiceBookingStatus.htm", call -> {
			JSONObject b = s.find("bookings", "serviceBookingId", call.json.optString("bookingId"));
			if (b == null)
				return StubServer.reply();
			b.put("bookingStatus", call.json.optString("bookingStatus"));
			if (b.optString("providerId").isEmpty() && "Yet to Start".equals(b.getString("bookingStatus")))
				b.put("providerId", call.provider.getString("userId")).put("offeredTo", new JSONArray());
			return StubServer.reply(new JSONObject().put("bookingId", b.getString("serviceBookingId"))
					.put("Status", b.getString("bookingStatus")));
		});

		s.on("/Provider/getJobDetailsByJobSerialNo.htm", call -> {
			JSONObject b = s.find("bookings", "jobSerialNo", call.json.optString("jobSerialNo"));
			return StubServer.reply(b != null ? withPhotos(s, b) : StubServer.status("No record Found"));
		});

		// A photo of a job, sent as base64: kept as an image and listed with the job, which is the reply.
		s.on("/Provider/uploadJobPhoto.htm", call -> {
			JSONObject b = s.find("bookings", "serviceBookingId", call.json.optString("bookingId"));
			if (b == null)
				return StubServer.reply(StubServer.status("No record Found"));
			String name = "job" + b.getString("serviceBookingId") + "_" + s.newId() + ".png";
			s.putImage(name, Base64.getDecoder().decode(call.json.optString("fileContentString")));
			s.list("photos").put(new JSONObject().put("bookingId", b.getString("serviceBookingId")).put("fileName", name)
					.put("photoStatus", call.json.optString("photoStatus")));
			return StubServer.reply(withPhotos(s, b));
		});

		// An offered job goes to the first of the providers it is offered to who accepts it.
		s.on("/Provider/acceptJobByProvider.htm", call -> {
			JSONObject b = s.find("bookings", "serviceBookingId", call.json.optString("bookingId"));
			String id = call.json.optString("providerId");
			if (b == null)
				return StubServer.reply();
			if ("Cancelled".equals(b.optString("bookingStatus")))
				return StubServer.reply(new JSONObject().put("message", "Sorry, Job has been cancelled by customer"));
			if (!b.optString("providerId").isEmpty() || !has(b.getJSONArray("offeredTo"), id))
				return StubServer.reply(StubServer.status("Sorry, Other provider already accepted this booking"));
			b.put("providerId", id).put("bookingStatus", "Yet to Start").put("offeredTo", new JSONArray());
			return StubServer.reply(StubServer.status("Status updated successfully").put("bookingId", b.get("serviceBookingId")));
		});

		// A pass is recorded, and the job offered to the providers of its service who have not passed it.
		s.on("/Provider/passProviderFromBookingIdAndProviderId.htm", call -> {
			JSONObject b = s.find("bookings", "serviceBookingId", call.json.optString("bookingId"));
			if (b == null)
				return StubServer.reply(StubServer.status("No record Found"));
			b.getJSONArray("passedBy").put(call.json.optString("providerId"));
			JSONArray offered = new JSONArray(), providers = s.list("providers");
			for (int i = 0; i < providers.length(); i++) {
				JSONObject p = providers.getJSONObject(i);
				if (!has(b.getJSONArray("passedBy"), p.getString("userId"))
						&& p.getJSONArray("subServices").toString().contains("\"serviceId\":\"" + b.getString("serviceId") + "\""))
					offered.put(p.getString("userId"));
			}
			b.put("offeredTo", offered);
			return StubServer.reply(new JSONObject().put("message", offered.length() > 0 ? "Successfully Pass" : "No provider near to you"));
		});

		// Connects a provider's phone (From) with the customer (To) of a job assigned or offered to
		// them, and keeps the call; it answers in XML, with Status 403 and a Message when it refuses.
		s.on("/clicktocall", call -> {
			String from = call.json.optString("From").replaceFirst("^0", ""), to = call.json.optString("To").replaceFirst("^0", "");
			JSONObject p = s.find("providers", "userMobile", from);
			JSONArray all = s.list("bookings");
			for (int i = 0; p != null && i < all.length(); i++) {
				JSONObject b = all.getJSONObject(i);
				if (to.equals(b.optString("customerMobileNo")) && (p.getString("userId").equals(b.optString("providerId"))
						|| has(b.getJSONArray("offeredTo"), p.getString("userId")))) {
					s.list("calls").put(new JSONObject().put("From", from).put("To", to));
					return "<Response><Call><From>0" + from + "</From><To>0" + to + "</To><Status>in-progress</Status></Call></Response>";
				}
			}
			return "<Response><RestException><Status>403</Status><Message>You can call only the customers of your jobs</Message></RestException></Response>";
		});
	}

	static boolean has(JSONArray ids, String id) {
		return ids.toString().contains("\"" + id + "\"");
	}

	/** A copy of the booking with the photos kept for it. */
	static JSONObject withPhotos(StubServer s, JSONObject b) throws JSONException {
		JSONArray photos = new JSONArray(), all = s.list("photos");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("bookingId").equals(b.getString("serviceBookingId")))
				photos.put(all.getJSONObject(i));
		return new JSONObject(b.toString()).put("photos", photos);
	}
}
