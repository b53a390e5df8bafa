// Part of the stand-in backend server (see StubServer): the service catalogue.
package stubserver;

class ProfileApi {

	static void register(StubServer s) {
		s.on("/Customer/getAllCategorySubCategoryList.htm", call -> s.list("services"));
	}
}
