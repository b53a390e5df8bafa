// Part of the stand-in backend server (see StubServer): the app version, sign-in, sessions, sign-up and
// one-time passwords.
package stubserver;

import java.util.Base64;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Providers and one-time passwords live in the shared "providers" and "otps" lists of the server,
 * so sign-up, forgotten and resent passwords, reset and login all read and change the same
 * records.
 */
class AuthApi {

	static void register(StubServer s) {
		s.on("/api/Common/getAppVersion.htm", call -> StubServer.reply(s.data.getJSONObject("appVersion")));

		// umEmail may hold an email or a mobile number; an unknown user and a wrong password get
		// the same 401 reply, and a good login stores the sent device token before opening a
		// session.
		s.on("/Provider/login.htm", call -> {
			JSONObject p = user(s, call.json.optString("umEmail"));
			if (p == null || !p.optString("userPassword").equals(call.json.optString("umPassword")))
				return StubServer.reply(StubServer.status(false).put("statusCode", "401")
						.put("message", "Invalid email / mobile number or password"));
			p.put("deviceToken", call.json.optString("umDeviceToken"));
			return StubServer.reply(session(s, p));
		});

		// Answers with the details of call.provider and opens no new session.
		s.on("/api/Provider/providerCheckToken.htm", call -> StubServer.reply(signedIn(s, call.provider)));

		s.on("/api/tokenRefresh.htm", call -> {
			// The old token is removed before any check, so even a failed refresh ends that
			// session; success needs loginId to match the token's provider and that provider to
			// still exist.
			StubServer.Session old = s.sessions.remove(call.json.optString("token"));
			if (old == null || !old.providerId.equals(call.json.optString("loginId")) || s.provider(old.providerId) == null)
				return StubServer.reply(StubServer.status("false"));
			String token = s.newSession(old.providerId);
			return StubServer.reply(StubServer.status("true").put("loginToken", token)
					.put("loginId", old.providerId).put("loginKey", StubServer.LOGIN_KEY));
		});

		s.on("/Customer/loginWithFbAndGPlus.htm", call -> {
			// Matches on userEmail only and checks no password.
			JSONObject p = s.find("providers", "userEmail", call.json.optString("userEmail"));
			return StubServer.reply(p == null ? StubServer.status("false")
					: session(s, p).put("status", "User Login Successfully"));
		});

		// A new provider from the form or a social sign-up; a one-time password goes to the mobile number.
		s.on("/Provider/signUp.htm", call -> {
			// Either value, stored as any provider's email or mobile number, rejects the sign-up.
			if (user(s, call.json.optString("umEmail")) != null || user(s, call.json.optString("umMobile")) != null)
				return StubServer.reply(StubServer.status("Email or mobile number is already registered"));
			// A sent image is named "profile<id>.png"; with none, userProfileImage stays empty.
			String id = s.newId(), image = call.json.optString("umProfileImage");
			JSONObject p = new JSONObject().put("userId", id).put("gender", call.json.optString("umGender"))
					.put("userType", "Provider").put("userProfileImage", image.isEmpty() ? "" : "profile" + id + ".png")
					.put("providerStatus", "Not Available").put("deviceToken", call.json.optString("umDeviceToken"))
					.put("subServices", new JSONArray());
			// Absent form fields are stored as empty strings through optString.
			for (String[] f : ProfileApi.FIELDS)
				p.put(f[1], call.json.optString(f[0]));
			if (!image.isEmpty())
				s.putImage(p.getString("userProfileImage"), Base64.getDecoder().decode(image));
			s.list("providers").put(p);
			sendOtp(s, id);
			return StubServer.reply(StubServer.status("User Register Successful").put("userId", id)
					.put("userName", p.get("userName")).put("userMobile", p.get("userMobile"))
					.put("userType", "Provider").put("deviceToken", p.get("deviceToken")));
		});

		s.on("/Customer/forgetPassword.htm", call -> {
			// temp may be an email or a mobile number; an unknown user gets status false and an
			// empty userId.
			JSONObject p = user(s, call.json.optString("temp"));
			if (p != null)
				sendOtp(s, p.getString("userId"));
			return StubServer.reply(StubServer.status(p != null).put("userId", p == null ? "" : p.get("userId")));
		});

		// The one-time password, kept for the provider, sets a new password and is used up.
		s.on("/Customer/resetPassword.htm", call -> {
			JSONObject otp = s.find("otps", "userId", call.json.optString("umId"));
			String code = call.json.optString("otpCode");
			// The empty-code check matters: optString on an otp whose code was used gives "",
			// which would otherwise match an empty otpCode.
			if (otp == null || code.isEmpty() || !code.equals(otp.optString("otpCode")))
				return StubServer.reply(StubServer.status(false).put("userId", ""));
			// Removing the code makes it single use; the otps entry stays, and the next sendOtp
			// puts a new code into it.
			otp.remove("otpCode");
			s.provider(otp.getString("userId")).put("userPassword", call.json.optString("umPassword"));
			return StubServer.reply(StubServer.status(true).put("userId", otp.get("userId")));
		});

		s.on("/api/Common/resendOtp.htm", call -> {
			JSONObject p = user(s, call.json.optString("umMobile"));
			if (p != null)
				sendOtp(s, p.getString("userId"));
			return StubServer.reply(StubServer.status(p != null ? "OTP sent successfully" : "Invalid Mobile Number"));
		});
	}

	/** The provider with this email address or mobile number, or null. */
	static JSONObject user(StubServer s, String who) throws JSONException {
		// Email is tried before mobile number, both with the trimmed value.
		JSONObject p = s.find("providers", "userEmail", who.trim());
		return p != null ? p : s.find("providers", "userMobile", who.trim());
	}

	/** Makes the provider a new one-time password (kept in "otps"), in place of an earlier one. */
	static void sendOtp(StubServer s, String userId) throws JSONException {
		JSONObject otp = s.find("otps", "userId", userId);
		if (otp == null)
			s.list("otps").put(otp = new JSONObject().put("userId", userId));
		// nextInt(9000) gives 0 to 8999, so codes are four digits, "1000" to "9999", replacing any
		// earlier one.
		otp.put("otpCode", String.valueOf(1000 + new Random().nextInt(9000)));
	}

	/** The provider's details as login returns them, with a new session. */
	static JSONObject session(StubServer s, JSONObject p) throws JSONException {
		// loginToken and loginId here are the pair tokenRefresh checks later.
		return signedIn(s, p).put("loginToken", s.newSession(p.getString("userId")))
				.put("loginId", p.getString("userId")).put("loginKey", StubServer.LOGIN_KEY);
	}

	static JSONObject signedIn(StubServer s, JSONObject p) throws JSONException {
		// Only the listed keys are copied, so the stored password never reaches the reply; missing
		// ones become "".
		JSONObject o = StubServer.status(true).put("statusCode", "200");
		for (String k : new String[] { "userId", "gender", "userMobile", "userEmail", "userType", "userName",
				"userProfileImage", "userAddress1", "userAddress2" })
			o.put(k, p.optString(k));
		return o.put("callCenterNumber", s.data.optString("callCenterNumber"));
	}
}
