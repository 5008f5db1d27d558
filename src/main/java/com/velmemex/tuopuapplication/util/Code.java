/*
 * Static helpers that build a six-digit verification code and send text by SMS.
 */
package com.velmemex.tuopuapplication.util;

import android.telephony.SmsManager;

import java.security.SecureRandom;
import java.util.List;

public class Code {
	// 获取验证码
	/**
	 * 手机验证码封包函数
	 */
	public static int[] getCheckNum() {
		// Each digit is kept in its own slot, so leading zeros survive, for example {0,3,7,1,9,2}.
		int[] tempCheckNum = new int[6];
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < 6; i++) {
			tempCheckNum[i] = random.nextInt(10);
		}
		return tempCheckNum;
	}

	/**
	 * 发送短信封装函数
	 * 
	 * @param str_num
	 *            手机号
	 * @param infTexts
	 *            消息体
	 */
	public static void sendInfo(String str_num, String infTexts) {
		SmsManager smsManager = SmsManager.getDefault();
		// 如果字数超过70,需要分条发送
		if (infTexts.length() > 70) {
			// Long text is split into SMS-sized parts, and each part goes out as its own message
			// with no send or delivery callbacks.
			List<String> contents = smsManager.divideMessage(infTexts);
			for (String sms : contents) {
				smsManager.sendTextMessage(str_num, null, sms, null, null);
			}
		} else {
			smsManager.sendTextMessage(str_num, null, infTexts, null, null);
		}
	}
}
