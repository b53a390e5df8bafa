/*
 * Opens a connection, sets the request method and reads the whole reply as UTF-8 text into one
 * string. The connection is disconnected whether the read returns or throws.
 */
package com.garrelix.udsprovider.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSONParser {

	/**
	 * Sends a request with no body and returns the response body. An error status throws
	 * IOException.
	 */
	public String makeServiceCall(String url, String method) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod(method);
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// readLine strips line ends, so each line gets a '\n' back; a body with no final
				// newline gains one.
				body.append(line).append('\n');
			}
			reader.close();
			return body.toString();
		} finally {
			connection.disconnect();
		}
	}
}
