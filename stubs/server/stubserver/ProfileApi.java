// Part of the stand-in backend server (see StubServer): the service catalogue, and each provider's
// profile and the sub-services it offers.
package stubserver;

import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

class ProfileApi {

	/** Request names of the profile fields and the names the server keeps them under. */
	static final String[][] FIELDS = { { "umFirstName", "userName" }, { "umEmail", "userEmail" },
			{ "umMobile", "userMobile" }, { "umPassword", "userPassword" }, { "umCompany", "companyName" },
			{ "umAddress1", "userAddress1" }, { "umAddress2", "userAddress2" }, { "umCity", "userCity" },
			{ "umZipCode", "userZipCode" } };

	static void register(StubServer s) {
		s.on("/Customer/getAllCategorySubCategoryList.htm", call -> s.list("services"));

		// The profile with services[]: each mapped service and its mapped sub-services, named from the catalogue.
		s.on("/Provider/getDataForUpdateProviderProfile.htm", call -> {
			JSONObject p = s.provider(call.json.optString("umId"));
			if (p == null)
				return StubServer.reply(StubServer.status("No record Found"));
			JSONObject o = new JSONObject(p.toString());
			o.remove("subServices");
			JSONArray mapped = p.optJSONArray("subServices");
			JSONArray services = new JSONArray(), catalogue = s.list("services");
			for (int i = 0; i < catalogue.length(); i++) {
				JSONObject service = catalogue.getJSONObject(i);
				JSONArray all = service.getJSONArray("subService"), subs = new JSONArray();
				for (int j = 0; j < all.length(); j++)
					if (offers(mapped, service.getString("serviceId"), all.getJSONObject(j).getString("subServiceId")))
						subs.put(new JSONObject().put("subServiceId", all.getJSONObject(j).getString("subServiceId"))
								.put("subServiceName", all.getJSONObject(j).getString("subServiceName")));
				if (subs.length() > 0)
					services.put(new JSONObject().put("serviceId", service.getString("serviceId"))
							.put("serviceName", service.getString("serviceName")).put("subServices", subs));
			}
			return StubServer.reply(o.put("services", services));
		});

		// Keeps the fields sent; a non-empty umProfileImage (base64 PNG) becomes the provider's photo.
		s.on("/Provider/updateProviderProfile.htm", call -> {
			JSONObject p = s.provider(call.json.optString("umId"));
			if (p == null)
				return StubServer.reply(StubServer.status("No record Found"));
			for (String[] f : FIELDS)
				if (call.json.has(f[0]))
					p.put(f[1], call.json.optString(f[0]));
			String image = call.json.optString("umProfileImage");
			if (!image.isEmpty()) {
				String name = "profile" + p.optString("userId") + "_" + s.newId() + ".png";
				s.putImage(name, Base64.getDecoder().decode(image));
				p.put("userProfileImage", name);
			}
			return StubServer.reply(StubServer.status("Profile Updated Successfully"));
		});

		// Maps the provider to the sub-services sent, in place of the earlier ones.
		s.on("/Provider/AddSubServiceDetails.htm", call -> {
			JSONObject p = s.provider(call.json.optString("umId"));
			JSONArray subs = call.json.optJSONArray("subServices");
			if (p == null || subs == null)
				return StubServer.reply(new JSONObject().put("Status", "No record Found"));
			p.put("subServices", subs);
			return StubServer.reply(new JSONObject().put("Status", "Sub Services Mapped Successfully"));
		});
	}

	/** Whether a provider's mapping holds the sub-service of the service. */
	static boolean offers(JSONArray mapped, String serviceId, String subServiceId) {
		for (int i = 0; mapped != null && i < mapped.length(); i++)
			if (mapped.optJSONObject(i).optString("serviceId").equals(serviceId)
					&& mapped.optJSONObject(i).optString("subServiceId").equals(subServiceId))
				return true;
		return false;
	}
}
