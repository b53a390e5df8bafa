/*
 * Exercises password recovery. recover enters a phone or email on the forgotten-password screen,
 * advances the clock until the OTP screen is opened and returns that screen. otp reads the code
 * the stub server stored for user 101. The tests check that a valid OTP sets a new password that
 * works at sign-in, that the OTP screen checks length first, then the match and then the OTP
 * itself, and that no OTP is stored for an empty or unknown address. One test checks that
 * ResetPassword refuses a confirmation that differs.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PasswordResetTest extends AuthTestBase {

	/** Asks for an OTP on the forgotten-password screen and returns the OTP screen it leads to. */
	OTPActivity recover(String who) {
		ForgotPassword forgot = start(ForgotPassword.class, null);
		type(forgot, R.id.et_forgot_email, who);
		click(forgot, R.id.ll_recovermypwd);
		assertEquals("OTP Send your mobile", ShadowToast.getTextOfLatestToast());
		// The OTP screen is opened only after the main looper's clock moves on, and opened() is
		// read only after that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		Intent next = opened();
		assertEquals(OTPActivity.class.getName(), next.getComponent().getClassName());
		return start(OTPActivity.class, next);
	}

	String otp() throws Exception {
		// The code is looked up for user 101 only, so recover must be given 101's phone or email,
		// as both tests here do.
		return server.find("otps", "userId", "101").getString("otpCode");
	}

	@Test
	public void anOtpByPhoneSetsANewPasswordToSignInWith() throws Exception {
		OTPActivity screen = recover("9876543210");
		// otp() is read after this resend tap, so the test types the code stored at that point.
		click(screen, R.id.tv_received_otp);
		assertEquals("OTP sent successfully", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.ed_otp, otp());
		type(screen, R.id.new_password, "fresh1234");
		type(screen, R.id.confirm_password, "fresh1234");
		click(screen, R.id.tv_verity);
		// A successful verification leads to the login screen. The new password is then proved by
		// signing in with it.
		assertEquals(LoginActivity.class.getName(), openedName());

		LoginActivity login = start(LoginActivity.class, null);
		type(login, R.id.ed_email, "9876543210");
		type(login, R.id.ed_password, "fresh1234");
		click(login, R.id.tv_sign_in);
		assertEquals(DashBoardActivity.class.getName(), openedName());
	}

	@Test
	public void badPasswordsAndAWrongOtpAreRefused() throws Exception {
		OTPActivity screen = recover("ravi@example.com");
		click(screen, R.id.tv_received_otp);
		assertEquals("OTP sent successfully", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.ed_otp, otp());
		type(screen, R.id.new_password, "short");
		click(screen, R.id.tv_verity);
		assertEquals("Password length should be 8 to 16", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.new_password, "fresh1234");
		type(screen, R.id.confirm_password, "fresh12345");
		click(screen, R.id.tv_verity);
		assertEquals("Entered password not matched", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.confirm_password, "fresh1234");
		// This picks a code sure to differ from the stored one: 2222 if the real code is 1111, and
		// 1111 otherwise.
		type(screen, R.id.ed_otp, otp().equals("1111") ? "2222" : "1111");
		click(screen, R.id.tv_verity);
		// A refused OTP shows the literal toast "false", opens nothing and leaves the stored
		// password at secret123.
		assertEquals("false", ShadowToast.getTextOfLatestToast());
		assertNull(openedName());
		assertEquals("secret123", server.provider("101").getString("userPassword"));
	}

	@Test
	public void resetPasswordRefusesAConfirmationThatDiffers() throws Exception {
		// The user id reaches this screen only through the "umId" extra.
		ResetPassword reset = start(ResetPassword.class, new Intent(app, ResetPassword.class).putExtra("umId", "101"));
		type(reset, R.id.et_forgot_otp, "1234");
		type(reset, R.id.et_forgot_password, "fresh1234");
		type(reset, R.id.et_forgot_confirm_password, "fresh12345");
		click(reset, R.id.ll_submit);
		assertEquals("Entered password not matched", ShadowToast.getTextOfLatestToast());
		// The mismatch is caught on the device, so the reset endpoint is never called.
		assertFalse(server.requests.contains("/Customer/resetPassword.htm"));
	}

	@Test
	public void anUnknownOrEmptyAddressGetsNoOtp() throws Exception {
		ForgotPassword forgot = start(ForgotPassword.class, null);
		click(forgot, R.id.ll_recovermypwd);
		assertEquals("Please enter your email address or phone", ShadowToast.getTextOfLatestToast());
		type(forgot, R.id.et_forgot_email, "nobody@example.com");
		click(forgot, R.id.ll_recovermypwd);
		assertEquals("Password cannot be recovered successfully", ShadowToast.getTextOfLatestToast());
		// The empty field and the unknown address each show their own toast, and the otps table
		// stays empty.
		assertEquals(0, server.list("otps").length());
	}
}
