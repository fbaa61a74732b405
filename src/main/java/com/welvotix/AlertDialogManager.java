/*
 * Builds and shows a one-button alert at once, keeping no state between calls.
 */
package com.welvotix;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogManager {

	/**
	 * Shows a dialog with an OK button. status true gives the success icon, false the error
	 * icon, null none.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		if (status != null) {
			builder.setIcon(status ? R.drawable.done : R.drawable.errorred);
		}
		// A null listener still shows the button, and tapping it only dismisses the dialog.
		builder.setPositiveButton("OK", null);
		builder.show();
	}
}
