/*
 * Checks that NormalPostRequest writes a map value that is not a string, an Integer here, into the
 * form body as its decimal text.
 */
package com.velmemex.tuopuapplication.protocol;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** NormalPostRequest: its map, whose values may be any object, is posted as form fields. */
@RunWith(RobolectricTestRunner.class)
public class NormalPostRequestTest {
	@Test
	public void aNumberIsPostedAsItsText() throws Exception {
		NormalPostRequest post = new NormalPostRequest("https://course-server.example:3000/online/getCourseDescription", null, null);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("courseId", 11);
		post.setParam(param);
		// Each pair is written as key=value followed by &, so even a single field ends with a
		// trailing &.
		assertEquals("courseId=11&", new String(post.createRequest().getBody(), "UTF-8"));
	}
}
