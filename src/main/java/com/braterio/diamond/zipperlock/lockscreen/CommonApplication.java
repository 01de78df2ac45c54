package com.braterio.diamond.zipperlock.lockscreen;

/**
 * Common variables that should be used throughout the application default and
 * public.
 *
 */
public class CommonApplication {

	/**
	 * Shared by SettingActivity and BootCompleteReceiver; renaming either constant loses the saved
	 * on/off state.
	 */
	public static final String PREFS_NAME = "lock_prefs";
	public static final String IS_ACTIVATE = "isActivate";
}
