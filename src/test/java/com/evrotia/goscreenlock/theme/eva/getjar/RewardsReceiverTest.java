/*
 * Checks the statistics record the purchase dialog posts when it starts, decrypted with KEY, and
 * that CryptTool round-trips text, hides the plaintext and returns null for another key or for
 * input that was never encrypted.
 */
package com.evrotia.goscreenlock.theme.eva.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import gostore.StatisticsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Statistics: the record of a click reaches the server (gostore.example is 127.0.0.1 here). */
@RunWith(RobolectricTestRunner.class)
public class RewardsReceiverTest {

	@Test
	public void clickRecordIsPostedEncrypted() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
		StatisticsServer server = new StatisticsServer();
		// The server is stopped in finally, so a failed assertion does not leave it running for
		// later tests.
		try {
			DialogActivityTest.start();
			assertTrue(DialogActivityTest.waitFor(false, () -> !server.getRecords().isEmpty()));
			StatisticsServer.Record record = server.getRecords().get(0);
			assertEquals("android-1", record.mAid);
			// Fields are joined by "||": first the id extra from DialogActivityTest.start, then
			// the country in upper case, then the package name.
			assertEquals("IMEI-1||US||" + app.getPackageName() + "||0||0||-1||-1||-1||-1||-1||-1||-1",
					CryptTool.decrypt(record.mData, DialogActivityTest.KEY));
		} finally {
			server.stop();
		}
	}

	@Test
	public void cryptToolRoundTripsAndRefusesOtherKey() {
		String secret = CryptTool.encrypt("android-12026115", DialogActivityTest.KEY);
		assertTrue(!secret.contains("android"));
		assertEquals("android-12026115", CryptTool.decrypt(secret, DialogActivityTest.KEY));
		// The other key has 16 characters like KEY, so decryption fails on the key's content, not
		// its length.
		assertNull(CryptTool.decrypt(secret, "another_16char_k"));
		assertNull(CryptTool.decrypt("not encrypted", DialogActivityTest.KEY));
	}
}
