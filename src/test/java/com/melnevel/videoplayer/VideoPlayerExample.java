package com.melnevel.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;

import org.apache.cordova.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs one action of the plug-in as the app's web page calls it, on the device that
 * Robolectric stands in for, and prints what the app shows. Not part of the default test run:
 * mvn -q test -Dtest=VideoPlayerExample -Daction=copyText -Dargs='["hello"]' [-Dcard=true]
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerExample {

	@Test
	public void run() {
		CordovaHost host = new CordovaHost(Boolean.getBoolean("card"));
		host.exec(System.getProperty("action"), System.getProperty("args", "[]"));
		for (PluginResult result : host.results) {
			System.out.println("result: " + PluginResult.Status.values()[result.getStatus()] + " " + result.getStrMessage());
		}
		for (String message : host.messages) {
			System.out.println("message: " + message);
		}
		Intent intent;
		while ((intent = shadowOf(host.activity).getNextStartedActivity()) != null) {
			System.out.println("started: " + intent.getAction() + " " + intent.getDataString() + " " + intent.getType() + " " + intent.getComponent());
		}
		ClipData clip = host.activity.getSystemService(ClipboardManager.class).getPrimaryClip();
		System.out.println("orientation: " + host.activity.getRequestedOrientation());
		System.out.println("finishing: " + host.activity.isFinishing());
		System.out.println("clipboard: " + (clip == null ? null : clip.getItemAt(0).getText()));
	}
}
