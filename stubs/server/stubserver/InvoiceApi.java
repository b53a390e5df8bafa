// Part of the stand-in backend server (see StubServer).
package stubserver;

class InvoiceApi {

	static void register(StubServer s) {
	}
}
