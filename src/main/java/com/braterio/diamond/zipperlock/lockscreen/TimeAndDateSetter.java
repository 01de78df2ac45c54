package com.braterio.diamond.zipperlock.lockscreen;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes the current time (12-hour), the date with its weekday, and AM or PM into the lock
 * screen's three views.
 */
public class TimeAndDateSetter {

    private TextView tvTime, tvDate, tvampm;

    public TimeAndDateSetter(TextView time, TextView date, TextView ampm) {
        tvTime = time;
        tvDate = date;
        tvampm = ampm;
    }

    public void setTimeAndDate() {
        Date now = new Date();
        tvTime.setText(new SimpleDateFormat("h:mm", Locale.getDefault()).format(now));
        tvDate.setText(new SimpleDateFormat("EEEE, d MMMM", Locale.getDefault()).format(now));
        tvampm.setText(new SimpleDateFormat("a", Locale.getDefault()).format(now));
    }
}
