package com.melnevel.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.VideoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs one action of the plug-in as the app's web page calls it, on the device that
 * Robolectric stands in for, and prints what the app shows. Not part of the default test run:
 * mvn -q test -Dtest=VideoPlayerExample -Daction=copyText -Dargs='["hello"]' [-Dcard=true]
 * In the arguments, $primary and $card stand for the app's files dir on each storage. A move
 * first finds a file in each data folder of its source, as the web pages would have saved them.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerExample {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void run() throws Exception {
		// Boolean.getBoolean reads the system property, so -Dcard=true selects a device with a
		// card.
		CordovaHost host = new CordovaHost(Boolean.getBoolean("card"));
		File[] storages = host.activity.getExternalFilesDirs(null);
		String action = System.getProperty("action");
		// $card is the last storage, so without a card it names the primary too.
		String args = System.getProperty("args", "[]").replace("$primary", MoveTest.path(storages[0]))
				.replace("$card", MoveTest.path(storages[storages.length - 1]));
		// The action property must be set. A move takes its source from the first argument.
		File source = action.startsWith("move") ? new File(new JSONArray(args).getString(0)) : null;
		// Data is written only into an existing directory, so a wrong source still reaches the
		// plug-in and reports its code.
		if (source != null && source.isDirectory()) {
			MoveTest.writeData(source);
		}
		host.exec(action, args);
		for (PluginResult result : host.results) {
			// Status is an ordinal, so the enum name is printed instead.
			System.out.println("result: " + PluginResult.Status.values()[result.getStatus()] + " " + result.getStrMessage());
		}
		for (String message : host.messages) {
			System.out.println("message: " + message);
		}
		Intent intent;
		// Every screen the plug-in started is drained in order.
		while ((intent = shadowOf(host.activity).getNextStartedActivity()) != null) {
			System.out.println("started: " + intent.getAction() + " " + intent.getDataString() + " " + intent.getType() + " " + intent.getComponent());
			// Implicit intents, such as the YouTube or store links, are printed but not opened.
			if (intent.getComponent() != null) {
				View shown = CordovaHost.open(intent);
				System.out.println("screen: " + ((Activity) shown.getContext()).getTitle());
				if (shown instanceof VideoView) {
					System.out.println("plays: " + shadowOf((VideoView) shown).getVideoURIString());
				}
				if (shown instanceof ViewPager) {
					int page = ((ViewPager) shown).getCurrentItem();
					System.out.println("pages: " + ((ViewPager) shown).getAdapter().getCount() + ", at page " + page + ": " + intent.getStringArrayExtra("imgList")[page]);
				}
			}
		}
		for (File storage : storages) {
			// try-with-resources closes the walk stream and its directory handles.
			try (Stream<Path> files = Files.walk(storage.toPath())) {
				files.filter(Files::isRegularFile).forEach(file -> System.out.println("file: " + file));
			}
		}
		ClipData clip = host.activity.getSystemService(ClipboardManager.class).getPrimaryClip();
		System.out.println("orientation: " + host.activity.getRequestedOrientation());
		System.out.println("finishing: " + host.activity.isFinishing());
		// The clip is null when nothing was copied.
		System.out.println("clipboard: " + (clip == null ? null : clip.getItemAt(0).getText()));
	}
}
