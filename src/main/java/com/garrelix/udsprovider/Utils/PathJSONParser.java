package com.garrelix.udsprovider.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PathJSONParser {

	/**
	 * Reads a directions reply into one list per route, holding the end point of each step as a
	 * map with keys "lat" and "lng".
	 */
	public List<List<HashMap<String, String>>> parse(JSONObject json) throws JSONException {
		List<List<HashMap<String, String>>> routes = new ArrayList<>();
		JSONArray jRoutes = json.getJSONArray("routes");
		for (int i = 0; i < jRoutes.length(); i++) {
			List<HashMap<String, String>> path = new ArrayList<>();
			JSONArray legs = jRoutes.getJSONObject(i).getJSONArray("legs");
			for (int j = 0; j < legs.length(); j++) {
				JSONArray steps = legs.getJSONObject(j).getJSONArray("steps");
				for (int k = 0; k < steps.length(); k++) {
					JSONObject end = steps.getJSONObject(k).getJSONObject("end_location");
					HashMap<String, String> point = new HashMap<>();
					point.put("lat", end.getString("lat"));
					point.put("lng", end.getString("lng"));
					path.add(point);
				}
			}
			routes.add(path);
		}
		return routes;
	}
}
