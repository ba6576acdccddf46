/*
 * Posts a URL-encoded form to the exam service and turns the answer into an android Message.
 * connect sends the form, and post reads the status and the JSON and sorts the result into
 * SUCCESS, FAILURE, SERVER_ERROR, TIMEOUT or CONNECT_FAILED. On success, postForText and the
 * subclasses' parsers replace obj. userId, data and text are the shared helpers for building forms
 * and reading "data".
 */
package com.example.examda.api;

import android.content.Context;
import android.os.Message;

import com.example.examda.entitys.Account;
import com.example.examda.entitys.SiteTime;
import com.example.examda.session.AccountManager;
import com.synono.library.methods.networking.NetworkTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking calls to the exam service (run them off the main thread). Every answer is JSON
 * {"code", "msg", "data"}; code 10006 means done. The Message's what says how the call ended,
 * arg2 holds the server's code, obj the result or, on any failure, the text to show.
 */
public class ApiClient {
	/** The server's code for a request that it carried out. */
	public static final int DONE = 10006;
	/**
	 * Used for both the connect timeout and the read timeout, in milliseconds.
	 */
	static final int TIMEOUT_MS = 10000;

	/** obj: a Map holding "siteTime" (a SiteTime, or null when the server has none). */
	public Message getSiteTime(Context context, String newsClassId, String areaCode) {
		Message msg = post(ApiUrls.SITE_TIME, "newsClassId", newsClassId, "areaCode", areaCode);
		if (msg.what == NetworkTask.SUCCESS) {
			// optJSONObject gives null both when "siteTime" is missing and when it is not an
			// object, and either case puts a null SiteTime in the map.
			JSONObject time = data(msg).optJSONObject("siteTime");
			Map<String, Object> result = new HashMap<String, Object>();
			result.put("siteTime", time == null ? null : new SiteTime(text(time, "registerStart"), text(time, "registerEnd"),
					text(time, "registerSyncStart"), text(time, "registerSyncEnd"), text(time, "paymentStart"),
					text(time, "paymentEnd"), text(time, "printTime")));
			msg.obj = result;
		}
		return msg;
	}

	/** Posts the form; the answer's body can then be read from the connection. */
	private HttpURLConnection connect(String path, String... params) throws IOException {
		StringBuilder form = new StringBuilder();
		// params are name/value pairs. The test i + 1 < length drops an odd last name, and a null
		// value is sent empty, e.g. ("a", "1", "b", null) gives "a=1&b=".
		for (int i = 0; i + 1 < params.length; i += 2) {
			form.append(form.length() == 0 ? "" : "&").append(params[i]).append('=')
					.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(ApiUrls.url(path)).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		// Writing the body sends the request; post reads the response code afterwards.
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		return conn;
	}

	/** Posts the form; on success obj holds the server's whole answer (a JSONObject). */
	protected Message post(String path, String... params) {
		Message msg = new Message();
		HttpURLConnection conn = null;
		try {
			conn = connect(path, params);
			int status = conn.getResponseCode();
			// A 5xx status ends here, without reading the body.
			if (status >= 500) {
				return end(msg, NetworkTask.SERVER_ERROR, "The server is having trouble, please try again later");
			}
			// A 4xx answer comes on the error stream, and its JSON may still carry "code" and
			// "msg". An empty body makes the JSONObject constructor throw, which ends in the
			// "could not be read" text.
			JSONObject answer = new JSONObject(new String(read(status >= 400 ? conn.getErrorStream() : conn.getInputStream()), "UTF-8"));
			// optInt gives 0 when "code" is missing, so such an answer counts as refused.
			msg.arg2 = answer.optInt("code");
			if (msg.arg2 == DONE) {
				msg.what = NetworkTask.SUCCESS;
				msg.obj = answer;
			} else {
				end(msg, NetworkTask.FAILURE, answer.optString("msg", "The request was refused"));
			}
		} catch (SocketTimeoutException e) {
			end(msg, NetworkTask.TIMEOUT, "The server took too long to answer, please try again");
		} catch (IOException e) {
			end(msg, NetworkTask.CONNECT_FAILED, "Cannot reach the server, please check the network");
		} catch (JSONException e) {
			end(msg, NetworkTask.FAILURE, "The server's answer could not be read");
		} finally {
			// Runs on every path, including the early return for 5xx.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return msg;
	}

	/** Posts the form; on success obj holds the server's message text. */
	protected Message postForText(String path, String... params) {
		Message msg = post(path, params);
		if (msg.what == NetworkTask.SUCCESS) {
			// Keeps only the "msg" text and drops "data".
			msg.obj = ((JSONObject) msg.obj).optString("msg");
		}
		return msg;
	}

	/** The saved signed-in user's id ("0" for a guest). */
	protected static String userId(Context context) {
		Account account = new AccountManager().getAccount(context);
		return account == null ? "0" : account.getUserId();
	}

	/** The "data" object of a successful answer (empty when the server sent none). */
	protected static JSONObject data(Message msg) {
		JSONObject data = ((JSONObject) msg.obj).optJSONObject("data");
		// An empty object lets callers use the opt getters without null checks; those then return
		// their defaults.
		return data == null ? new JSONObject() : data;
	}

	/** A string field, null when it is missing or JSON null. */
	protected static String text(JSONObject json, String name) {
		// isNull is true both for a missing name and for JSON null. Any other value is turned into
		// a string, so a number 12 comes back as "12".
		return json.isNull(name) ? null : json.optString(name);
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// A null stream gives an empty array, and the loop ends when read returns -1 at the end of
		// the stream.
		for (int n; in != null && (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		if (in != null) {
			in.close();
		}
		return out.toByteArray();
	}

	/**
	 * Sets the failure kind and the text to show, and returns msg so post can end in one step.
	 */
	private static Message end(Message msg, int what, String text) {
		msg.what = what;
		msg.obj = text;
		return msg;
	}
}
