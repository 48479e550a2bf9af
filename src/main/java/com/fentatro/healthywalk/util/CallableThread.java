/*
 * Builds the whole request body in memory, sends it in one write and reads the full response as
 * UTF-8. A null file selects a URL-encoded form; otherwise each param becomes a multipart text
 * part, followed by the file part. Any failure is thrown out of call(), including an HTTP error
 * status, which makes getInputStream throw.
 */
package com.fentatro.healthywalk.util;

import com.fentatro.healthywalk.util.constant.NetConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Posts the params as a form to NetConstant.URL + method and returns the response body. With a
 * file the form is multipart and carries the file under fileKey.
 */
public class CallableThread implements Callable<String> {

	private File file;
	private String fileKey;
	private String method;
	private Map<String, String> params;

	public CallableThread(File file, String fileKey, String method, Map<String, String> params) {
		this.file = file;
		this.fileKey = fileKey;
		this.method = method;
		this.params = params;
	}

	@Override
	public String call() throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(NetConstant.URL + method).openConnection();
		conn.setConnectTimeout(30000);
		// Connecting may take up to 30 s and each read up to 50 s before a timeout exception.
		conn.setReadTimeout(50000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (file == null) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			StringBuilder form = new StringBuilder();
			// Keys and values are URL-encoded and joined with & in the map's iteration order, e.g.
			// a=1 and b="x y" give a=1&b=x+y; a null value is sent as the text null.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			body.write(form.toString().getBytes("UTF-8"));
		} else {
			// A random UUID as boundary is unlikely to appear inside the file bytes.
			String boundary = UUID.randomUUID().toString();
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			for (Map.Entry<String, String> entry : params.entrySet()) {
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
			}
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			// The whole file is read into the body buffer, so its size is limited by memory; copy
			// closes the file stream.
			copy(new FileInputStream(file), body);
			body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		}
		OutputStream out = conn.getOutputStream();
		body.writeTo(out);
		out.close();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		copy(conn.getInputStream(), result);
		conn.disconnect();
		return result.toString("UTF-8");
	}

	/**
	 * Closes in when done but leaves out open for the caller.
	 */
	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
	}
}
