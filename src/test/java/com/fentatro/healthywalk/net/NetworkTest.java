/*
 * Checks the app's three ways of calling its backend against the BackendServer test backend.
 * WebUtil's envelope is decoded into ResultVo (data kept as a string) and ResultJSONVo (data kept
 * as an object). JsonRequester sends a form as a POST and as a GET. MultipartUploader uploads
 * fields and a file through the Volley queue. The asynchronous calls put their result into a
 * one-slot array that await polls until it is filled. The upload test then reads BackendServer's
 * stored records to see what arrived.
 */
package com.fentatro.healthywalk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.fentatro.healthywalk.TestSupport;
import com.fentatro.healthywalk.api.ApiUrls;
import com.fentatro.healthywalk.entity.common.ResultJSONVo;
import com.fentatro.healthywalk.entity.common.ResultVo;
import com.fentatro.healthywalk.util.EncryptUtil;
import com.fentatro.healthywalk.util.WebUtil;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * The three ways the app talks to its backend, against the stand-in server: WebUtil's envelope,
 * JsonRequester's form POST and MultipartUploader's upload.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends TestSupport {

	@Test
	public void webUtilReadsObjectAndStringData() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// A refusal carries data "", which becomes an empty object.
		ResultJSONVo wrong = WebUtil.getResultJSONVoFile("mobctcheckverifycode", form("phoneID", "13900000001", "deviceCode", "dev1",
				"encodeStr", EncryptUtil.getEncodingStr("13900000001", "dev1"), "verifyCode", "000000"), context, null);
		// A refused call still yields a full ResultJSONVo, with the refusal code and an empty
		// object, not null.
		assertEquals("92003", wrong.getCode());
		// For a JSONObject, length() is its key count, so 0 shows that data became an object with
		// no keys rather than staying null.
		assertEquals(0, wrong.getData().length());

		ResultJSONVo user = serverLogin("13900000001", "Wang", "700001");
		assertEquals("100", user.getCode());
		// A successful login answers code 100 and memo "0", and its data object carries the token
		// that the next call sends.
		assertEquals("0", user.getMemo());
		String token = user.getData().getString("token");
		assertEquals("Wang", user.getData().getString("userName"));

		// getResultVoFile keeps data as a plain string, here the company invitation code that was
		// given to the login.
		ResultVo company = WebUtil.getResultVoFile("mobctgetcominvitation", form("token", token), context, null);
		assertEquals("100", company.getCode());
		assertEquals("700001", company.getData());
	}

	@Test
	public void webUtilGivesNullForAnAnswerMissingAKeyOrNoAnswer() {
		Context context = RuntimeEnvironment.getApplication();
		// mbgetmphone answers {code, data} without name and memo.
		Map<String, String> lookup = form("appntIDNo", "310101198001011234", "appntIDType", "15", "appntName", "张三");
		// Both decoders return null, not a partly filled object, when the answer lacks keys they
		// read.
		assertNull(WebUtil.getResultVoFile("mbgetmphone", lookup, context, null));
		assertNull(WebUtil.getResultJSONVoFile("mbgetmphone", lookup, context, null));
		// An unknown method name also yields null.
		assertNull(WebUtil.getResultVoFile("no_such_method", form(), context, null));
	}

	/** As a form POST, and as a GET whose values (a name in Chinese) go in the address. */
	@Test
	public void jsonRequesterSendsTheFormAndHandsBackTheBody() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The same request is sent twice, first as POST and then as GET. Both transports must
		// carry the Chinese name intact and return the same body.
		for (boolean post : new boolean[] { true, false }) {
			// The anonymous callback can only write into an effectively final holder. A failure
			// stores an AssertionError, so await still stops, and the later cast to String then
			// throws.
			final Object[] box = new Object[1];
			Map<String, String> lookup = form("appntIDNo", "310101198001011234", "appntIDType", "15", "appntName", "张三");
			JsonRequester.sendRequest(context, ApiUrls.baseUrl + "mbgetmphone", lookup, 0, new ResultCallback<String>() {
				@Override
				public void onSuccess(Response<String> response) {
					box[0] = response.getData();
				}

				@Override
				public void onFailure(Response<String> response) {
					box[0] = new AssertionError(response.getData());
				}
			}, "utf-8", post);
			await(() -> box[0] != null);
			// The body nests the answer under data.response, which holds a status object and a
			// result array.
			JSONObject response = new JSONObject((String) box[0]).getJSONObject("data").getJSONObject("response");
			assertEquals("200", response.getJSONObject("status").getString("statusCode"));
			JSONArray result = response.getJSONArray("result");
			assertEquals("13800000001", result.getJSONObject(0).getString("mobile"));
		}
	}

	@Test
	public void multipartUploaderSendsFieldsAndFile() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Here the first element of the login result is used as the user id sent with the post.
		String userId = login("13900000002", "Wang", "")[0];
		File photo = File.createTempFile("post", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// Five bytes, so the backend's record for the part named "file" is expected to hold 5
		// under file:file.
		out.write(new byte[]{1, 2, 3, 4, 5});
		out.close();
		Map<String, String> fields = form("t_userid", userId, "t_content", "今天走了一万步");
		final Object[] box = new Object[1];
		// The queue is initialised before upload, so the multipart request has a Volley queue to
		// join.
		VolleyManager.initQueue(context);
		MultipartUploader.upload(ApiUrls.baseUrl + "RunManager/app/saveAndPostbar", new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				box[0] = error;
			}
		}, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				box[0] = response;
			}
		}, "file", Collections.singletonList(photo), fields);
		await(() -> box[0] != null);
		assertEquals("100", new JSONObject((String) box[0]).getString("code"));
		// Records build up over the run, so the newest post is the last one in the list.
		List<JsonObject> posts = BackendServer.records("post");
		JsonObject post = posts.get(posts.size() - 1);
		assertEquals("今天走了一万步", post.get("t_content").getAsString());
		assertEquals(5, post.get("file:file").getAsInt());
	}
}
