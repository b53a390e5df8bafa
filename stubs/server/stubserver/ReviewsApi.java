// Part of the stand-in backend server (see StubServer).
package stubserver;

class ReviewsApi {

	static void register(StubServer s) {
	}
}
