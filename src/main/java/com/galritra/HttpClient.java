/*
 * Sends HTTP requests through the loopj async client and reports the results back to native code.
 * The static send and getFile move onto the UI thread through PlatformActivity. There the lazily
 * created singleton converts the header strings, issues the request, and builds a response handler
 * tied to the caller's requestId. Handler callbacks turn response headers into text and pass the
 * results to the processXJava helpers. Those helpers hand the work to
 * PlatformActivity.runOnGLThread before calling the matching native method. Cookies persist only
 * after onCreate has attached the persistent store to the shared client.
 */
package com.galritra;

import android.os.Bundle;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.message.BasicHeader;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class HttpClient {
	private static HttpClient instance = null;
	/**
	 * One client serves every request, so the cookie store set in onCreate applies to all of them.
	 */
	private AsyncHttpClient clientLoopj;

	private PersistentCookieStore cookieStore;
	protected String TAG = "HttpClient";
	private String APIVersion;

	protected HttpClient() {
		clientLoopj = new AsyncHttpClient();
	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static HttpClient getInstance() {
		if (instance == null) {
			instance = new HttpClient();
		}
		return instance;
	}

	public void onCreate(Bundle savedInstanceState) {
		cookieStore = new PersistentCookieStore(PlatformActivity.getActivity()
				.getApplicationContext());
		clientLoopj.setCookieStore(cookieStore);
	}

	/**
	 * The output array has the same length and order as the input. For example, "Accept:
	 * text/html" gives the name "Accept" and the value " text/html", keeping its leading space.
	 */
	public Header[] convertHeaderString(ArrayList<String> headerArray) {
		Header[] headers = new Header[headerArray.size()];
		for (int i = 0; i < headerArray.size(); ++i) {
			String header = headerArray.get(i);
			// split only at the first colon so values may contain colons
			String[] parts = header.split(":", 2);
			headers[i] = new BasicHeader(parts[0], parts[1]);
		}
		return headers;
	}

	/**
	 * Renders each header as "name : value" plus a newline, for example "Content-Type :
	 * text/html\n". Null headers give an empty string.
	 */
	public final String convertHeadersToString(Header[] headers) {
		StringBuilder result = new StringBuilder();
		if (headers != null) {
			for (Header h : headers) {
				String header_templt = "%s : %s";
				String header_key = h.getName();

				result.append(String.format(Locale.US, header_templt,
						header_key, h.getValue()));
				result.append("\n");
			}
		}
		return result.toString();
	}

	public void sendJava(final String method, final int requestId,
			String url, String data, final ArrayList<String> headerArray,
			final int responseBufferType) {

		// The ".*" pattern is the allowed content-type list, so a response of any content type
		// reaches onSuccess instead of being rejected by the handler.
		BinaryHttpResponseHandler responseHandler = new BinaryHttpResponseHandler(new String[] { ".*" }) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Log.i(HttpClient.this.TAG, "onSuccess");
				// Any status up to 300 counts as success: 200 and 204 give true, while 304 gives
				// false.
				boolean success = statusCode <= 300;
				String headers_String = HttpClient.this
						.convertHeadersToString(headers);
				HttpClient.processRequestJava(requestId, success, statusCode,
						responseBody, headers_String);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Log.i(HttpClient.this.TAG, "onFailure:" + error);
				String headers_String = HttpClient.this
						.convertHeadersToString(headers);
				// Failures report false along with the same body and header text, so native code
				// gets one callback shape for both outcomes.
				HttpClient.processRequestJava(requestId, false, statusCode,
						responseBody, headers_String);
			}

		};

		Header[] headers = convertHeaderString(headerArray);

		RequestParams params = new RequestParams();
		// Stays null if the default encoding is rejected. Only POST and PUT send this entity; GET
		// and DELETE send the empty params instead.
		StringEntity entity = null;
		try {
			entity = new StringEntity(data);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Method names match case-insensitively. Any other method sends nothing, so no callback
		// reaches native code for that requestId.
		if (method.equalsIgnoreCase("GET")) {
			clientLoopj.get(Cocos2dxActivity.getContext(), url, headers,
					params, responseHandler);
		} else if (method.equalsIgnoreCase("POST")) {
			clientLoopj.post(Cocos2dxActivity.getContext(), url, headers,
					entity, null, responseHandler);
		} else if (method.equalsIgnoreCase("PUT")) {
			clientLoopj.put(Cocos2dxActivity.getContext(), url, headers,
					entity, null, responseHandler);
		} else if (method.equalsIgnoreCase("DELETE")) {
			clientLoopj.delete(Cocos2dxActivity.getContext(), url, headers,
					params, responseHandler);
		}
	}

	public void getFileJava(final int requestId, String url,
			String location, final ArrayList<String> headerArray,
			final int responseBufferType) {

		// The handler writes the downloaded body into this file.
		File file = new File(location);

		FileAsyncHttpResponseHandler responseHandler = new FileAsyncHttpResponseHandler(file) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				Log.i(HttpClient.this.TAG, "onSuccess");

				// 304 not modified
				boolean success = statusCode != 304;
				String headers_String = HttpClient.this
						.convertHeadersToString(headers);
				// A 304 maps to false, telling native code the file was not replaced. Any other
				// status delivered to onSuccess counts as success.
				HttpClient.processFileJava(requestId, success, statusCode,
						headers_String);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable error, File file) {
				Log.i(HttpClient.this.TAG, "onFailure:" + error);
				String headers_String = HttpClient.this
						.convertHeadersToString(headers);
				HttpClient.processFileJava(requestId, false, statusCode,
						headers_String);
			}

			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				// The byte counts are widened from long to double to fit the progress helper's
				// signature.
				HttpClient.processFileProgressJava(requestId, bytesWritten,
						totalSize);
			}
		};
		Header[] headers = convertHeaderString(headerArray);
		RequestParams params = new RequestParams();

		clientLoopj.get(Cocos2dxActivity.getContext(), url, headers, params,
				responseHandler);
	}

	public static void send(final int requestId, final String method,
			final String url, final String data,
			final ArrayList<String> headerArray, final int responseBufferType) {

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				HttpClient.getInstance().sendJava(method, requestId,
						url, data, headerArray, responseBufferType);
			}
		};

		// The request and its handler are built on the UI thread instead of the calling thread.
		// loopj delivers callbacks to the Looper of the thread that created the handler, and the
		// UI thread has one.
		PlatformActivity.getActivity().runOnUiThread(runnable);
	}

	public static void getFile(final int requestId, final String url,
			final String location, final ArrayList<String> headerArray,
			final int responseBufferType) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				HttpClient.getInstance().getFileJava(requestId, url,
						location, headerArray, responseBufferType);
			}
		};
		PlatformActivity.getActivity().runOnUiThread(runnable);
	}

	public static void processRequestJava(final int id, final boolean success,
			final int statusCode, final byte[] responseBody,
			final String headers) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				HttpClient.processRequest(id, success, statusCode, responseBody,
						headers);
			}

		};
		// The native callback runs on the GL thread rather than on the thread that delivered the
		// response.
		PlatformActivity.getActivity().runOnGLThread(runnable);
	}

	/**
	 * Implemented in native code and resolved through JNI when first called, so its library must
	 * be loaded before the first response is processed.
	 */
	public native static void processRequest(final int id,
			final boolean success, final int statusCode,
			final byte[] responseBody, final String headers);

	public static void processFileJava(final int id, final boolean success,
			final int statusCode, final String headers) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				HttpClient.processFile(id, success, statusCode, headers);
			}

		};
		PlatformActivity.getActivity().runOnGLThread(runnable);
	}

	public native static void processFile(final int id, final boolean success,
			final int statusCode, final String headers);

	public static void processFileProgressJava(final int id,
			final double current, final double total) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				HttpClient.processFileProgress(id, current, total);
			}

		};
		PlatformActivity.getActivity().runOnGLThread(runnable);
	}

	public native static void processFileProgress(final int id,
			final double current, final double total);
}
