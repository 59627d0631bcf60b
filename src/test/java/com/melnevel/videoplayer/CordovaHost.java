package com.melnevel.videoplayer;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginManager;
import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Does the host's part, as the Cordova app does for the plug-in: the app's activity on a device
 * with or without an SD card, Cordova's real ConfigXmlParser and PluginManager, and a web view
 * (a mock standing in for Cordova's, which can't run here) that records what reaches it.
 */
public class CordovaHost {
	public final AppCompatActivity activity;
	public final File primary;
	public final List<PluginResult> results = new ArrayList<PluginResult>();
	public final List<String> messages = new ArrayList<String>();
	private final PluginManager pluginManager;

	public CordovaHost(boolean card) {
		// With a card, CardActivity reports a second external files dir.
		Class<? extends AppCompatActivity> device = card ? CardActivity.class : AppCompatActivity.class;
		activity = Robolectric.buildActivity(device).setup().get();
		primary = activity.getExternalFilesDir(null);
		// the primary storage holds the app's files dir, as on a device
		File root = primary.getParentFile().getParentFile().getParentFile();
		ShadowEnvironment.setExternalStorageDirectory(root.toPath());
		// Each storage gets 100000 blocks, enough for any move; MoveTest lowers the card to 100 to
		// make the space check fail.
		ShadowStatFs.registerStats(root, 100000, 100000, 100000);
		if (card) {
			ShadowStatFs.registerStats(activity.getExternalFilesDirs(null)[1], 100000, 100000, 100000);
		}
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(activity);
		CordovaWebView webView = mock(CordovaWebView.class);
		// The plug-in reads its preferences through the web view, taken from the app's own
		// config.xml.
		when(webView.getPreferences()).thenReturn(parser.getPreferences());
		// Results are kept in the order they were sent, and exec relies on that order.
		doAnswer(call -> results.add(call.getArgument(0))).when(webView).sendPluginResult(any(), anyString());
		// A posted message is recorded as "id data", e.g. "splashscreen hide".
		doAnswer(call -> messages.add(call.getArgument(0) + " " + call.getArgument(1))).when(webView).postMessage(anyString(), any());
		pluginManager = new PluginManager(webView, new CordovaInterfaceImpl(activity), parser.getPluginEntries());
	}

	/** Runs an action as the web page's cordova.exec does and returns the first result it sent. */
	public PluginResult exec(String action, String args) {
		// Earlier results are skipped by starting from the current count. The count also makes
		// each callback id unique, e.g. "VideoPlayer0". If the action sends nothing before
		// returning, get throws IndexOutOfBoundsException.
		int sent = results.size();
		pluginManager.exec("VideoPlayer", action, "VideoPlayer" + sent, args);
		return results.get(sent);
	}

	/** Opens a screen of the app that the plug-in started, as Android does, and returns its content. */
	public static View open(Intent intent) throws ClassNotFoundException {
		// Only an intent with an explicit component can be opened this way.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The first child of the content frame is the view that the screen passed to
		// setContentView.
		return ((ViewGroup) Robolectric.buildActivity(screen, intent).setup().get().findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A device with a removable SD card beside the primary storage. */
	public static class CardActivity extends AppCompatActivity {
		@Override
		public File[] getExternalFilesDirs(String type) {
			// Index 1 is the card, a temp "card" folder that is created if absent.
			return new File[] { getExternalFilesDir(type), RuntimeEnvironment.getTempDirectory().createIfNotExists("card").toFile() };
		}
	}
}
