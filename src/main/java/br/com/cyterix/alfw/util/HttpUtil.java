/*
 * Blocking HTTP helpers that return response bodies as strings. get and the raw-body post use
 * HttpURLConnection and read the reply in 4096-character chunks. The form post uses the Apache
 * HttpClient and reports failure as null instead of throwing. Each call blocks the calling thread
 * until the whole reply is read.
 */
package br.com.cyterix.alfw.util;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	private static final int HTTP_STATUS_CODE_SUCCESS = 200;

	public static String get(String p_url) throws IOException {
		URL v_url = new URL(p_url);
		HttpURLConnection v_connection = (HttpURLConnection) v_url.openConnection();

		v_connection.setRequestMethod("GET");
		v_connection.setDoInput(true);
		v_connection.setDoOutput(false);
		v_connection.connect();

		// The reader decodes with the platform default charset. getInputStream throws IOException
		// for statuses of 400 and above, so only non-error bodies reach the loop.
		InputStreamReader v_inputStream = new InputStreamReader(v_connection.getInputStream());
		StringBuilder v_content = new StringBuilder();
		char[] v_buffer = new char[4096];
		int v_bytesRead;
		// read returns -1 at the end of the stream, which ends the loop; each pass appends only
		// the characters actually read.
		while ((v_bytesRead = v_inputStream.read(v_buffer)) > 0) {
			v_content.append(v_buffer, 0, v_bytesRead);
		}
		v_inputStream.close();

		return v_content.toString();
	}

	public static String post(String p_url, String p_postContent) throws IOException {
		URL v_url = new URL(p_url);
		HttpURLConnection v_connection = (HttpURLConnection) v_url.openConnection();

		v_connection.setRequestMethod("POST");
		v_connection.setDoInput(true);
		v_connection.setDoOutput(true);
		v_connection.connect();

		// The body is encoded with the platform default charset and must be fully written before
		// the response is read below.
		v_connection.getOutputStream().write(p_postContent.getBytes());
		v_connection.getOutputStream().close();

		InputStreamReader v_inputStream = new InputStreamReader(v_connection.getInputStream());
		StringBuilder v_content = new StringBuilder();
		char[] v_buffer = new char[4096];
		int v_bytesRead;
		while ((v_bytesRead = v_inputStream.read(v_buffer)) > 0) {
			v_content.append(v_buffer, 0, v_bytesRead);
		}
		v_inputStream.close();

		return v_content.toString();
	}

	/**
	 * Sends the pairs as a UTF-8 form-encoded body. It returns the response text for status 200
	 * and null for any other status or when execution throws. A 200 with no entity yields the
	 * fixed message string. If encoding fails, the error is printed and the request goes out
	 * without a body.
	 */
	public static String post(String p_url, List<NameValuePair> p_params) throws Exception {
		String v_response = null;
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(p_url);

		try {
			httpPost.setEntity(new UrlEncodedFormEntity(p_params, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		try {
			HttpResponse response = httpClient.execute(httpPost);

			HttpEntity respEntity = response.getEntity();
			if (respEntity != null) {
				// EntityUtils to get the response content
				v_response = EntityUtils.toString(respEntity);
			} else {
				v_response = "Sem detalhes do erro!";
			}

			// The status is checked after the body is read, so a non-200 body is read and then
			// discarded.
			if (response.getStatusLine().getStatusCode() != HTTP_STATUS_CODE_SUCCESS) {
				v_response = null;
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return v_response;
	}
}
