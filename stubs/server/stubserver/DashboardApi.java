// Part of the stand-in backend server (see StubServer).
package stubserver;

class DashboardApi {

	static void register(StubServer s) {
	}
}
