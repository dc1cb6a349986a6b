package com.braralin.intelligent_radio.common;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Process;

import com.braralin.intelligent_radio.services.PostExceptionData;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static final long RESTART_DELAY = 2000;
	private static final long SEND_TIMEOUT = 10000;

	private PendingIntent pendingIntent;
	private Activity activity;

	public CustomExceptionHandler(PendingIntent _pendingIntent, Activity _activity) {
		pendingIntent = _pendingIntent;
		activity = _activity;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringWriter trace = new StringWriter();
		ex.printStackTrace(new PrintWriter(trace));
		SendReport(trace.toString());

		AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + RESTART_DELAY, pendingIntent);

		Process.killProcess(Process.myPid());
	}

	// The report goes out on a thread of its own (the crash may be on the main thread,
	// where network calls are refused); wait a bounded time for it before the process ends.
	private void SendReport(final String stackTrace) {
		Thread sender = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					PostExceptionData service = new PostExceptionData(stackTrace);
					service.run();
				} catch (Exception e) {
					// nothing more can be done for the report
				}
			}
		});
		sender.start();
		try {
			sender.join(SEND_TIMEOUT);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
