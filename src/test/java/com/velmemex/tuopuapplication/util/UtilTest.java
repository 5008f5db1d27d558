/*
 * Tests the six-digit check number and SMS sending of util.Code, and that util.AnswerParcelable
 * keeps its three answer maps through a Parcel. The SMS test first installs a proxy SMS service so
 * that SmsManager calls made under Robolectric get answers. It then reads what Robolectric's
 * SmsManager shadow recorded.
 */
package com.velmemex.tuopuapplication.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.telephony.SmsManager;

import com.android.internal.telephony.ISms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;

/** util.Code and util.AnswerParcelable. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
	@Test
	public void checkNumIsSixRandomDigits() {
		// Twenty draws that give more than one distinct result show the digits vary, and each
		// array must print as six single digits in the form [d, d, d, d, d, d].
		java.util.Set<String> seen = new java.util.HashSet<>();
		for (int k = 0; k < 20; k++)
			seen.add(java.util.Arrays.toString(Code.getCheckNum()));
		assertTrue(seen.size() > 1);
		for (String num : seen)
			assertTrue(num, num.matches("\\[\\d(, \\d){5}]"));
	}

	/** Gives the SMS service a phone has, which SmsManager.divideMessage asks for the subscription. */
	private void phoneSmsService() {
		Binder binder = new Binder();
		// Every ISms call is answered by its return type: 1 for an int, false for a boolean, the
		// binder for an IBinder and null otherwise.
		IInterface isms = (IInterface) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ISms.class},
				(proxy, method, args) -> {
					Class<?> t = method.getReturnType();
					return t == int.class ? 1 : t == boolean.class ? false : t == IBinder.class ? binder : null;
				});
		binder.attachInterface(isms, ISms.class.getName());
		// Registers the proxy under the isms name, where the SmsManager lookup finds it.
		ShadowServiceManager.addBinderService("isms", ISms.class, isms);
	}

	@Test
	public void smsOver70CharactersGoesInParts() {
		phoneSmsService();
		ShadowSmsManager sms = Shadows.shadowOf(SmsManager.getDefault());
		// Five copies of the 16-character text make 80 characters, cut to exactly 70, the most a
		// single UCS-2 SMS holds.
		String seventy = "您的验证码是1234567890".repeat(5).substring(0, 70);
		Code.sendInfo("13800138000", seventy);
		// At 70 characters the text goes as one message.
		assertEquals(seventy, sms.getLastSentTextMessageParams().getText());
		assertEquals("13800138000", sms.getLastSentTextMessageParams().getDestinationAddress());

		// One more character makes 71, which divideMessage splits into two parts.
		List<String> parts = SmsManager.getDefault().divideMessage(seventy + "谢");
		assertEquals(2, parts.size());
		Code.sendInfo("13800138000", seventy + "谢");
		// each part goes as its own text message, the last one last
		assertEquals(parts.get(1), sms.getLastSentTextMessageParams().getText());
		// No multipart send is recorded, so the two parts were not sent as one multipart message.
		assertNull(sms.getLastSentMultipartTextMessageParams());
	}

	@Test
	public void answersSurviveAParcel() {
		HashMap<String, String> single = new HashMap<>(), multiple = new HashMap<>();
		single.put("1", "A");
		single.put("2", "C");
		multiple.put("1", "ABD");
		// The third map is passed empty and must come back empty.
		AnswerParcelable answers = new AnswerParcelable(single, multiple, new HashMap<>());
		android.os.Parcel parcel = android.os.Parcel.obtain();
		parcel.writeParcelable(answers, 0);
		// Rewinding to position 0 lets the same parcel be read from the start.
		parcel.setDataPosition(0);
		AnswerParcelable back = parcel.readParcelable(AnswerParcelable.class.getClassLoader());
		assertEquals(single, back.danxuanMap);
		assertEquals(multiple, back.duoxuanMap);
		assertTrue(back.panduanMap.isEmpty());
	}
}
