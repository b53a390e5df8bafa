// Part of the stand-in backend server (see StubServer).
package stubserver;

class ProfileApi {

	static void register(StubServer s) {
	}
}
