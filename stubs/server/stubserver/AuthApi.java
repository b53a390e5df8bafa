// Part of the stand-in backend server (see StubServer): the app version, sign-in and sessions.
package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

class AuthApi {

	static void register(StubServer s) {
		s.on("/api/Common/getAppVersion.htm", call -> StubServer.reply(s.data.getJSONObject("appVersion")));

		s.on("/Provider/login.htm", call -> {
			String who = call.json.optString("umEmail").trim();
			JSONObject p = s.find("providers", "userEmail", who);
			if (p == null)
				p = s.find("providers", "userMobile", who);
			if (p == null || !p.optString("userPassword").equals(call.json.optString("umPassword")))
				return StubServer.reply(StubServer.status(false).put("statusCode", "401")
						.put("message", "Invalid email / mobile number or password"));
			p.put("deviceToken", call.json.optString("umDeviceToken"));
			return StubServer.reply(session(s, p));
		});

		s.on("/api/Provider/providerCheckToken.htm", call -> StubServer.reply(signedIn(s, call.provider)));

		s.on("/api/tokenRefresh.htm", call -> {
			StubServer.Session old = s.sessions.remove(call.json.optString("token"));
			if (old == null || !old.providerId.equals(call.json.optString("loginId")))
				return StubServer.reply(StubServer.status("false"));
			String token = s.newSession(old.providerId);
			return StubServer.reply(StubServer.status("true").put("loginToken", token)
					.put("loginId", old.providerId).put("loginKey", StubServer.LOGIN_KEY));
		});
	}

	/** The provider's details as login returns them, with a new session. */
	static JSONObject session(StubServer s, JSONObject p) throws JSONException {
		return signedIn(s, p).put("loginToken", s.newSession(p.getString("userId")))
				.put("loginId", p.getString("userId")).put("loginKey", StubServer.LOGIN_KEY);
	}

	static JSONObject signedIn(StubServer s, JSONObject p) throws JSONException {
		JSONObject o = StubServer.status(true).put("statusCode", "200");
		for (String k : new String[] { "userId", "gender", "userMobile", "userEmail", "userType", "userName",
				"userProfileImage", "userAddress1", "userAddress2" })
			o.put(k, p.optString(k));
		return o.put("callCenterNumber", s.data.optString("callCenterNumber"));
	}
}
