package com.garrelix.udsprovider.Utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.garrelix.udsprovider.BookingActivity;
import com.garrelix.udsprovider.GetSet.AgentTOCustomer;
import com.garrelix.udsprovider.JobDetailsViewActivity;
import com.garrelix.udsprovider.NewJobRequest;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.SAXParserFactory;

/**
 * Asks the server's click-to-call bridge (Constants.CLICK_TO_CALL_URL) to connect two phones, the
 * provider's (From) and the customer's (To), and hands its XML reply to the screen that asked,
 * named by the tag. The reply is null when the bridge could not be reached.
 */
public class CallAgentToCustomer extends AsyncTask<String, Void, AgentTOCustomer> {

	private Activity activity;
	private String tag;

	public CallAgentToCustomer(Activity activity, String tag) {
		this.activity = activity;
		this.tag = tag;
	}

	@Override
	protected AgentTOCustomer doInBackground(String... numbers) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(Constants.SERVER_URL + Constants.CLICK_TO_CALL_URL)
					.openConnection();
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(("json=" + URLEncoder.encode("[{\"From\":\"" + numbers[0] + "\",\"To\":\"" + numbers[1] + "\"}]",
						"UTF-8")).getBytes("UTF-8"));
			}
			try (InputStream in = connection.getInputStream()) {
				return parse(in);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Reads the bridge's XML reply: its To, From, Message and Status. */
	public static AgentTOCustomer parse(InputStream xml) throws Exception {
		SAXXMLHandler handler = new SAXXMLHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(xml, handler);
		return handler.getReply();
	}

	@Override
	protected void onPostExecute(AgentTOCustomer reply) {
		if (tag.equals("MNewJobRequest"))
			((NewJobRequest) activity).ResponseAgentToCustomer(reply);
		else if (tag.equals("MJobView"))
			((JobDetailsViewActivity) activity).ResponseAgentToCustomer(reply);
		else if (tag.equals("MBooking"))
			((BookingActivity) activity).ResponseAgentToCustomer(reply);
	}
}
