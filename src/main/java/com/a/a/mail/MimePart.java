/*
 * Holds one attachment's bytes together with its name, MIME type, description and encoding. Each
 * constructor copies its input into a private array, either by reading a stream to its end or by
 * copying an array slice. getInputStream opens a new stream over that array on each call, while
 * getData hands out the array itself.
 */
package com.a.a.mail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MimePart {

	private byte[] data;
	private String name;
	private String mimeType;
	private String description;
	private String encoding;

	public MimePart(final InputStream in, final String mimeType, final String name, final String description, final String fileEncoding) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads one byte at a time until read returns -1; the stream is left open for the caller.
		for (int b = in.read(); b != -1; b = in.read()) {
			out.write(b);
		}
		out.flush();
		final byte[] trasmitBuffer = out.toByteArray();
		copyData(trasmitBuffer, 0, trasmitBuffer.length);
		this.name = name;
		this.mimeType = mimeType;
		this.description = description;
		this.encoding = fileEncoding;
	}

	public MimePart(final byte[] data, final int offset, final int lenght, final String mimeType, final String name, final String description, final String fileEncoding) {
		copyData(data, offset, lenght);
		this.name = name;
		this.mimeType = mimeType;
		this.description = description;
		this.encoding = fileEncoding;
	}

	public MimePart(final byte[] data, final String mimeType, final String name, final String description, final String fileEncoding) {
		// Copies the whole array, so a null array throws NullPointerException here.
		this(data, 0, data.length, mimeType, name, description, fileEncoding);
	}

	// Keeps a private copy of the given slice
	private void copyData(final byte[] data, final int offset, final int lenght) {
		this.data = new byte[lenght];
		// Throws IndexOutOfBoundsException if offset plus length runs past the source array.
		System.arraycopy(data, offset, this.data, 0, lenght);
	}

	public String getEncoding() {
		return encoding;
	}

	public int getLength() {
		return data.length;
	}

	public InputStream getInputStream() {
		return new ByteArrayInputStream(data);
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getMimeType() {
		return mimeType;
	}

	public byte[] getData() {
		// Returns the internal array, so changes the caller makes to it show up in this part.
		return data;
	}

}
