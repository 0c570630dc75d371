/*
 * Stand-in for the async HTTP client's response handler base. The client reads the response on
 * its worker thread and the handler posts its callbacks to the main looper.
 */
package com.d.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;

import b.a.a.a.e_2;

public abstract class c {
	private final Handler handler = new Handler(Looper.getMainLooper());

	protected void post(Runnable r) {
		handler.post(r);
	}

	/** Called on the worker thread with a 2xx response and its body. */
	abstract void received(int status, e_2[] headers, InputStream body, long length)
			throws IOException;

	/** Called on the worker thread with any other status, or status 0 for an I/O error. */
	abstract void failed(int status, e_2[] headers, byte[] body, Throwable error);
}
