/*
 * Refreshes three clock text views once a minute: on each time-tick broadcast it builds a fresh
 * TimeAndDateSetter over the views passed to the constructor and writes the current time and date
 * into them.
 */
package com.braterio.diamond.zipperlock.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

public class TimeChangeReceiver extends BroadcastReceiver {
	private TextView tvTime ,tvDate ,tvampm;
	
	public TimeChangeReceiver(TextView time ,TextView date ,TextView ampm) {
		tvTime = time;
		tvDate = date;
		tvampm = ampm;
	}
	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
			TimeAndDateSetter txtSetter = new TimeAndDateSetter(tvTime,tvDate,tvampm);
            txtSetter.setTimeAndDate();
		}
		// Runs for every action received, not just ticks.
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

}
