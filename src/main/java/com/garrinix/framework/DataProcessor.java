/*
 * Sends a Request over HttpURLConnection and wraps the reply in a Response. execute takes the
 * query or form text from encode and the target URL from hostedUrl, which swaps in the api.host
 * system property when it is set. For a GET it appends the parameters to the URL; for a POST it
 * writes them as a form body. read then drains the success or error stream as UTF-8 text.
 */
package com.garrinix.framework;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.http.message.BasicNameValuePair;

public class DataProcessor<T extends DataHook> {

	public enum DataPolicy {
		Optimized, LiveOnly
	}

	// the setting "api.host" (scheme and host, e.g. http://127.0.0.1:8089) sends every request there
	public static final String API_HOST_PROPERTY = "api.host";

	public Response execute(Request request, DataPolicy policy) {
		String params = encode(request);
		String url = hostedUrl(request.getUrl());
		boolean post = request.getRequestType() == Request.RequestType.POST;
		if (!post && params.length() > 0)
			url += (url.contains("?") ? "&" : "?") + params;
		// Records on the request the URL actually used, after the host rewrite and query append.
		request._finalUrl = url;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setRequestMethod(post ? "POST" : "GET");
			for (BasicNameValuePair header : request._mheaders)
				connection.setRequestProperty(header.getName(), header.getValue());
			if (post) {
				byte[] body = params.getBytes("UTF-8");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = connection.getResponseCode();
			// A non-2xx code reads the error stream, so a 404 with a body still gives a Response
			// carrying 404, while any empty body gives NoDataResponse.
			String data = read(code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream());
			if (data.length() == 0)
				return Response.NoDataResponse;
			return new Response(code, true, data);
		} catch (IOException e) {
			return Response.NetDisconnectedResponse;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	static String hostedUrl(String url) {
		String host = System.getProperty(API_HOST_PROPERTY);
		if (host == null || host.length() == 0)
			return url;
		int start = url.indexOf("://");
		int path = start < 0 ? -1 : url.indexOf('/', start + 3);
		return host.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
	}

	static String encode(Request request) {
		StringBuilder builder = new StringBuilder();
		try {
			for (BasicNameValuePair param : request._mparams) {
				if (builder.length() > 0)
					builder.append('&');
				builder.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
		}
		return builder.toString();
	}

	static String read(InputStream stream) throws IOException {
		if (stream == null)
			return "";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = stream.read(buffer)) > 0)
			out.write(buffer, 0, count);
		stream.close();
		return out.toString("UTF-8");
	}
}
