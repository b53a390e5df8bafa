// Part of the stand-in backend server (see StubServer).
package stubserver;

class JobsApi {

	static void register(StubServer s) {
	}
}
