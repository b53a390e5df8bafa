/*
 * Checks the service catalogue and choosing services. GetAllCategoryDisplayActivity shows the
 * server's services in a grid and stores them and their sub-services through DBAdapter. Ticking
 * cells and moving on passes every sub-service of each ticked service to SelectServiceActivity1.
 * That screen maps the rows left ticked to provider 102 on the server, then opens login after a
 * delay. Other tests read and filter DBAdapter directly, and check that a tick survives its cell
 * being rebuilt.
 */
package com.garrelix.udsprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.garrelix.udsprovider.database.DBAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ServicesTest extends AppTestBase {

	/** The tick box of a grid cell (its id is the cell position). */
	private static CheckBox tick(GridView grid, int position) {
		View cell = grid.getChildAt(position);
		// The cell's first child is a group whose second child is the tick box; a layout change
		// breaks this lookup.
		return (CheckBox) ((ViewGroup) ((ViewGroup) cell).getChildAt(0)).getChildAt(1);
	}

	@Test
	public void theCatalogueIsShownAndKeptInTheDatabase() throws Exception {
		server.list("services").put(new JSONObject("{\"serviceId\":\"9\",\"serviceName\":\"Swachh Bharat\","
				+ "\"serviceImage\":\"\",\"subService\":[]}"));
		GetAllCategoryDisplayActivity screen = start(GetAllCategoryDisplayActivity.class, null);
		GridView grid = (GridView) screen.findViewById(R.id.iv_grid);
		// Even with the extra entry, the grid and the service table each hold 3 rows, with
		// Cleaning at position 2.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("Cleaning", text(grid.getAdapter().getView(2, null, grid), R.id.grid_text));

		DBAdapter db = new DBAdapter(app).open();
		assertEquals(3, db.GetServicedata().size());
		ArrayList<HashMap<String, String>> subs = db.GetSubServiceData();
		// The seed's five sub-services are stored, with Tap repair (id 11, under service 1) first.
		assertEquals(5, subs.size());
		HashMap<String, String> tap = subs.get(0);
		assertEquals("1", tap.get("mainsubserviceId"));
		assertEquals("Tap repair", tap.get("subServiceName"));
		assertEquals("1", tap.get("parentId"));
		assertEquals("11", tap.get("subServiceId"));
		db.close();
	}

	@Test
	public void tickedServicesGoOnWithAllTheirSubServices() throws Exception {
		GetAllCategoryDisplayActivity screen = start(GetAllCategoryDisplayActivity.class, null);
		click(screen, R.id.selctet_service_ll);
		// Without a tick the screen shows a toast and opens nothing.
		assertEquals("Please select atleast one service", ShadowToast.getTextOfLatestToast());
		assertNull(next());

		GridView grid = (GridView) screen.findViewById(R.id.iv_grid);
		tick(grid, 0).setChecked(true);
		tick(grid, 2).setChecked(true);
		tick(grid, 2).setChecked(false);
		// Ticking then unticking cell 2 leaves only cell 0 counted.
		assertEquals("1", text(screen.getWindow().getDecorView(), R.id.count_ofservice));
		click(screen, R.id.selctet_service_ll);
		Intent intent = next();
		assertEquals(SelectServiceActivity1.class.getName(), intent.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, String>> chosen = (ArrayList<HashMap<String, String>>) intent
				.getSerializableExtra("Serviceselecteddata");
		// Service 1 alone brings both its sub-services, and the second is Pipe leakage.
		assertEquals(2, chosen.size());
		assertEquals("Pipe leakage", chosen.get(1).get("subServiceName"));
		assertEquals("1", chosen.get(1).get("serviceId"));
	}

	/**
	 * Builds the extra SelectServiceActivity1 reads. The first digit of each sub-service id serves
	 * as its service and parent id, so "21" goes under service 2.
	 */
	private Intent selection(String... subServiceIds) {
		ArrayList<HashMap<String, String>> list = new ArrayList<>();
		for (String id : subServiceIds) {
			HashMap<String, String> row = new HashMap<>();
			row.put("serviceId", id.substring(0, 1));
			row.put("serviceName", "Service " + id.charAt(0));
			row.put("subServiceId", id);
			row.put("subServiceName", "Sub-service " + id);
			row.put("parentId", id.substring(0, 1));
			row.put("flag", "True");
			list.add(row);
		}
		return new Intent(app, SelectServiceActivity1.class).putExtra("Serviceselecteddata", list);
	}

	@Test
	public void theTickedSubServicesAreMappedToTheProviderThenSignInOpens() throws Exception {
		signIn("102");
		// Unticking row 1 ("22") leaves 21 and 31, and the mapping sent to provider 102 has
		// exactly those two, in order.
		SelectServiceActivity1 screen = start(SelectServiceActivity1.class, selection("21", "22", "31"));
		ListView list = (ListView) screen.findViewById(R.id.lv_selectservicelist);
		((CheckBox) ((ViewGroup) list.getChildAt(1)).getChildAt(1)).setChecked(false);
		// Scrolled back into view, the row still shows it unticked.
		assertFalse(((CheckBox) ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(1)).isChecked());
		click(screen, R.id.next_btn);
		assertEquals("[{\"serviceId\":\"2\",\"subServiceId\":\"21\"},{\"serviceId\":\"3\",\"subServiceId\":\"31\"}]",
				server.provider("102").getJSONArray("subServices").toString());
		assertEquals("Sub Services Mapped Successfully", ShadowToast.getTextOfLatestToast());
		// Login opens only after the clock moves 3 seconds, with CLEAR_TASK so no earlier screen
		// stays beneath it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent login = next();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
	}

	@Test
	public void aMappingTheServerRefusesShowsWhyAndStays() {
		// No one is signed in here, and the server refuses the mapping. Even after 3 seconds
		// nothing opens.
		SelectServiceActivity1 screen = start(SelectServiceActivity1.class, selection("11"));
		click(screen, R.id.next_btn);
		assertEquals("No record Found", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(next());
	}

	@Test
	public void theDatabaseReadsBackWhatItStoredAndFiltersSubServicesByService() {
		DBAdapter db = new DBAdapter(app).open();
		// Arguments are used as id, image, name, flag and sub-service id, name, parent, id.
		// getsubservicebyid("4") keeps only Termites, whose parent is 4.
		db.insertservicedetail("4", "pest.png", "Pest control", "yes");
		db.insertSubServiceDetail("4", null, "Termites", "4", "41");
		db.insertSubServiceDetail("5", null, "Painting", "5", "51");
		assertEquals(1, db.GetServicedata().size());
		assertEquals("Pest control", db.GetServicedata().get(0).get("serviceName"));
		assertEquals("pest.png", db.GetServicedata().get(0).get("serviceImage"));
		assertEquals(1, db.getsubservicebyid("4").size());
		assertEquals("Termites", db.getsubservicebyid("4").get(0).getSubServiceName());
		assertEquals("41", db.getsubservicebyid("4").get(0).getSubServiceId());
		// deleteall reports true and the sub-service table is then empty.
		assertTrue(db.deleteall("subService"));
		assertEquals(0, db.GetSubServiceData().size());
		db.close();
	}

	@Test
	public void aServiceWithoutSubServicesIsStoredSoAfterOneWithThem() throws Exception {
		// Service 4 has no sub-services and is stored after the three seeded ones. The last seeded
		// row has "yes" at index 2, and the new row's flag is null at index 3.
		server.list("services").put(new JSONObject("{\"serviceId\":\"4\",\"serviceName\":\"Pest control\","
				+ "\"serviceImage\":\"\",\"subService\":[]}"));
		start(GetAllCategoryDisplayActivity.class, null);
		DBAdapter db = new DBAdapter(app).open();
		assertEquals("yes", db.GetServicedata().get(2).get("havesubService"));
		assertNull(db.GetServicedata().get(3).get("havesubService"));
		db.close();
	}

	@Test
	public void aTickedCellScrolledBackShowsItsTickAndATapUnticksIt() throws Exception {
		GetAllCategoryDisplayActivity screen = start(GetAllCategoryDisplayActivity.class, null);
		GridView grid = (GridView) screen.findViewById(R.id.iv_grid);
		tick(grid, 0).setChecked(true);
		// Scrolled back into view, the cell is built again.
		CheckBox again = (CheckBox) ((ViewGroup) ((ViewGroup) grid.getAdapter().getView(0, null, grid)).getChildAt(0)).getChildAt(1);
		assertTrue(again.isChecked());
		// A tap on the rebuilt box unticks the cell, so the count drops to 0 and moving on is
		// refused again.
		again.performClick();
		assertEquals("0", text(screen.getWindow().getDecorView(), R.id.count_ofservice));
		click(screen, R.id.selctet_service_ll);
		assertEquals("Please select atleast one service", ShadowToast.getTextOfLatestToast());
	}
}
