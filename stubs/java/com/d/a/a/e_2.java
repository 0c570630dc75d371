/*
 * Stand-in for the async HTTP client's file response handler: streams the body into its file,
 * reporting progress as it goes.
 */
package com.d.a.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class e_2 extends c {
	private final File file;

	public e_2(File file) {
		this.file = file;
	}

	/** Success: status and headers of the response, and the file holding its body. */
	public abstract void a(int statusCode, b.a.a.a.e_2[] headers, File file);

	/** Failure: status (0 for an I/O error), headers and what went wrong. */
	public abstract void a(int statusCode, b.a.a.a.e_2[] headers, Throwable error, File file);

	/** Progress: bytes written so far of the total (-1 when the size is not known). */
	public void a(long bytesWritten, long totalSize) {
	}

	@Override
	void received(final int status, final b.a.a.a.e_2[] headers, InputStream body,
			final long length) throws IOException {
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[4096];
			long written = 0;
			for (int n; (n = body.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				written += n;
				final long soFar = written;
				post(new Runnable() {
					@Override
					public void run() {
						a(soFar, length);
					}
				});
			}
		} finally {
			out.close();
		}
		post(new Runnable() {
			@Override
			public void run() {
				a(status, headers, file);
			}
		});
	}

	@Override
	void failed(final int status, final b.a.a.a.e_2[] headers, byte[] body, final Throwable error) {
		post(new Runnable() {
			@Override
			public void run() {
				a(status, headers, error, file);
			}
		});
	}
}
