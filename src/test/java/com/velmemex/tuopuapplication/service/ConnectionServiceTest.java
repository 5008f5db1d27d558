/*
 * Checks that the service MainActivity starts when it is created reports a successful login by
 * broadcast. The intent of the started service is taken from MainActivity and used to create and
 * start ConnectionService. Every broadcast the application sent is then scanned for the
 * login-response action.
 */
package com.velmemex.tuopuapplication.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.velmemex.tuopuapplication.action.UIDfineAction;
import com.velmemex.tuopuapplication.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The UCS connection service MainActivity starts. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionServiceTest {
	@Test
	public void startedByMainActivityRegistersAndBroadcastsSuccess() {
		// create() alone is enough, since the service start is already recorded once MainActivity
		// is created.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
		Intent start = Shadows.shadowOf(main).getNextStartedService();
		// Robolectric only records service starts, so the test builds the service from that intent
		// and runs its start command with startId 1.
		Robolectric.buildService(ConnectionService.class, start).create().startCommand(0, 1);
		int replies = 0;
		for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if (UIDfineAction.ACTION_TCP_LOGIN_CLIENT_RESPONSE.equals(i.getAction())) {
				// Each login reply must carry result 0, and -1 stands for a missing extra.
				assertEquals(0, i.getIntExtra("result", -1));
				replies++;
			}
		// At least one reply is needed, and more than one is accepted.
		assertTrue(replies > 0);
	}
}
