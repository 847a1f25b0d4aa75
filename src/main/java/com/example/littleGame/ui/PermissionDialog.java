package com.example.littleGame.ui;

import android.content.Context;

/**
 * The prompt asking for the shortcut permission: a FamilyDialog (message, yes / no).
 */
public class PermissionDialog extends FamilyDialog {

	public PermissionDialog(Context context) {
		super(context);
	}
}
