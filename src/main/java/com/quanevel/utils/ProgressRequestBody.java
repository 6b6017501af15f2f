/*
 * Reports upload progress from a multipart entity. writeTo wraps the destination stream in
 * ProgressOutputStream, which forwards every write and passes the running byte total to the
 * listener.
 */
package com.quanevel.utils;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**Multipart entity that reports the number of bytes written to a listener.*/
public class ProgressRequestBody extends MultipartEntity {

	private final ProgressListener listener;

	public ProgressRequestBody(ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		// A new stream is made on each writeTo, so the count starts again from 0 if the entity is
		// written a second time.
		ProgressOutputStream pos = new ProgressOutputStream(out, listener);
		super.writeTo(pos);
	}

	public static class ProgressOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long bytesWritten;

		public ProgressOutputStream(OutputStream out, ProgressListener listener) {
			super(out);
			this.listener = listener;
			bytesWritten = 0;
		}

		@Override
		public void write(byte[] buffer, int offset, int count) throws IOException {
			out.write(buffer, offset, count);
			bytesWritten += count;
			// The listener gets the cumulative total after each write: writes of 4096 and then
			// 1000 bytes report 4096 and then 5096.
			listener.onProgress(bytesWritten);
		}

		@Override
		public void write(int oneByte) throws IOException {
			out.write(oneByte);
			bytesWritten += 1;
			listener.onProgress(bytesWritten);
		}
	}

	public interface ProgressListener { void onProgress(long progress); }
}
