/*
 * Checks the launcher entry: GOScreenLockInstallDialog shows an alert with dialog_message, and its
 * positive button starts an activity for the locker's store page and finishes the activity.
 */
package com.evrotia.goscreenlock.theme.eva.getjar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GOScreenLockInstallDialogTest {

	@Test
	public void okOpensTheLockerStorePage() {
		GOScreenLockInstallDialog activity = Robolectric.setupActivity(GOScreenLockInstallDialog.class);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.dialog_message), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Drains work posted by the click, so the started intent exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.evrotia.goscreenlock", intent.getDataString());
		assertTrue(activity.isFinishing());
	}
}
