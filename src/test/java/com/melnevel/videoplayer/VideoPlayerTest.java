/*
 * Runs each of the plug-in's actions through a CordovaHost on a device without an SD card. It
 * checks what reaches the app: the replies, the clipboard, the orientation, the files written, the
 * activities started and the screens those open. Started intents are read one at a time from
 * Robolectric's queue, and CordovaHost.open builds the started activity so that its view can be
 * inspected. One test serves a redirect from a local HTTP server.
 */
package com.melnevel.videoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.VideoView;

import com.ept.taman.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.awt.image.BufferedImage;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
	/**
	 * Base64 image data passed to storeimage; the test decodes it with Android's Base64 to compare
	 * it with the saved bytes.
	 */
	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";

	private CordovaHost host;

	@Before
	public void setUp() {
		host = new CordovaHost(false);
	}

	/**
	 * Pops the next started intent; each call consumes one, and null means none is left.
	 */
	private Intent started() {
		return shadowOf(host.activity).getNextStartedActivity();
	}

	@Test
	public void getExtStoragePathCreatesTheDataFoldersAndTellsARemovableStorage() {
		String dir = host.primary.toURI().toString().replace("file:", "");
		assertEquals(dir + ";;0", host.exec("getExtStoragePath", "[]").getStrMessage());
		for (String name : new String[] { "ePropTrack_SP", "ePropTrack_Images", "ePropTrack_Videos", "ePropTrack_Files" }) {
			assertTrue(name, new File(host.primary, name).isDirectory());
		}
		// Only the removable flag changes, and the reply's code turns from 0 to 1.
		ShadowEnvironment.setExternalStorageRemovable(Environment.getExternalStorageDirectory(), true);
		assertEquals(dir + ";;1", host.exec("getExtStoragePath", "[]").getStrMessage());
	}

	@Test
	public void lockToLandscapeTurnsTheScreenAndHidesTheSplash() {
		host.exec("lockToLandscape", "[]");
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, host.activity.getRequestedOrientation());
		// postMessage calls are recorded as the id and the data joined by a space.
		assertEquals(Arrays.asList("splashscreen hide"), host.messages);
	}

	@Test
	public void copyTextPutsTheTextOnTheClipboard() {
		assertEquals(PluginResult.Status.OK.ordinal(), host.exec("copyText", "[\"hello\"]").getStatus());
		ClipboardManager clipboard = host.activity.getSystemService(ClipboardManager.class);
		assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText());
		// With no argument, the action replies JSON_EXCEPTION rather than OK.
		assertEquals(PluginResult.Status.JSON_EXCEPTION.ordinal(), host.exec("copyText", "[]").getStatus());
	}

	@Test
	public void closeAppFinishesTheActivity() {
		host.exec("closeApp", "[]");
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void getmemorysizeAnswersMegabytes() {
		double mb = Double.parseDouble(host.exec("getmemorysize", "[]").getStrMessage());
		// The answer is in megabytes, so it is bounded by the runtime's maximum heap divided by
		// 1024 twice.
		assertTrue(mb + " MB", mb > 0 && mb <= Runtime.getRuntime().maxMemory() / 1024 / 1024);
	}

	@Test
	public void playVideoOpensYouTubeOrItsStorePage() {
		host.exec("playVideo", "[\"https://www.youtube.com/watch?v=abc\"]");
		// With no YouTube package installed, the action opens the store page instead.
		assertEquals("market://details?id=com.google.android.youtube", started().getDataString());
		PackageInfo youTube = new PackageInfo();
		youTube.packageName = "com.google.android.youtube";
		shadowOf(host.activity.getPackageManager()).installPackage(youTube);
		host.exec("playVideo", "[\"https://www.youtube.com/watch?v=abc\"]");
		// Once the package is installed, the video id after v= goes into a vnd.youtube URI.
		assertEquals("vnd.youtube:abc", started().getDataString());
	}

	@Test
	public void playVideoCopiesAnAssetAndOpensIt() throws Exception {
		host.exec("playVideo", "[\"file:///android_asset/clip.mp4\"]");
		File copy = new File(host.activity.getFilesDir(), "clip.mp4");
		// The copy's content comes from the clip.mp4 asset.
		assertEquals("vid", new String(Files.readAllBytes(copy.toPath())));
		Intent intent = started();
		assertEquals("file://" + copy, intent.getDataString());
		assertEquals("video/*", intent.getType());
	}

	@Test
	public void playVideoFollowsAShortLink() throws Exception {
		// Port 0 lets the system pick a free port on loopback.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// Paths containing bit.ly/ answer 302 with Location /v.mp4, and all other paths answer
			// 200, so the action must follow one redirect to reach /v.mp4.
			boolean shortLink = exchange.getRequestURI().getPath().contains("bit.ly/");
			exchange.getResponseHeaders().add("Location", "/v.mp4");
			exchange.sendResponseHeaders(shortLink ? 302 : 200, -1);
			exchange.close();
		});
		server.start();
		String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
		try {
			host.exec("playVideo", "[\"" + base + "/bit.ly/x\"]");
		} finally {
			// Stopped in finally so that a failing exec still frees the port.
			server.stop(0);
		}
		Intent intent = started();
		assertEquals(base + "/v.mp4", intent.getDataString());
		assertEquals("video/*", intent.getType());
	}

	@Test
	public void storeimageSavesUnderPicturesAndFailsOtherwise() throws Exception {
		// Saved files go under Pictures, in a folder named after the app.
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				host.activity.getString(R.string.app_name) + "/a.png");
		assertEquals(saved.getPath(), host.exec("storeimage", "[\"" + PNG + "\", \"a.png\"]").getStrMessage());
		assertArrayEquals(android.util.Base64.decode(PNG, 0), Files.readAllBytes(saved.toPath()));
		// A name that leaves that folder through .. fails with the same error text.
		assertEquals("Error on saving files", host.exec("storeimage", "[\"" + PNG + "\", \"../x.png\"]").getStrMessage());
		// A directory already at b.png makes the write fail.
		new File(saved.getParentFile(), "b.png").mkdir();
		assertEquals("Error on saving files", host.exec("storeimage", "[\"" + PNG + "\", \"b.png\"]").getStrMessage());
	}

	@Test
	public void playintrovideoOpensTheIntroScreen() throws Exception {
		host.exec("playintrovideo", "[]");
		VideoView shown = (VideoView) CordovaHost.open(started());
		assertEquals("Intro Video", ((Activity) shown.getContext()).getTitle());
		assertEquals("android.resource://com.ept.taman/" + R.raw.intro, shadowOf(shown).getVideoURIString());
		// Firing the completion listener by hand finishes the player screen.
		shadowOf(shown).getOnCompletionListener().onCompletion(null);
		assertTrue(((Activity) shown.getContext()).isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void showimageviewerOpensTheImagesAtTheGivenPage() throws Exception {
		File folder = host.activity.getFilesDir();
		for (int i = 1; i <= 3; i++) {
			// The images are 1, 2 and 3 pixels wide, so each page's drawable width tells which
			// file it shows.
			ImageIO.write(new BufferedImage(i, i, BufferedImage.TYPE_INT_RGB), "png", new File(folder, i + ".png"));
		}
		// The arguments are the names joined by ;, two empty strings, the folder and the start
		// index "1".
		assertEquals(PluginResult.Status.OK.ordinal(), host.exec("showimageviewer", "[\"1.png;2.png;3.png\", \"\", \"\", \"" + folder + "\", \"1\"]").getStatus());
		ViewPager shown = (ViewPager) CordovaHost.open(started());
		assertEquals(3, shown.getAdapter().getCount());
		assertEquals(1, shown.getCurrentItem());
		for (int i = 0; i < 3; i++) {
			ImageView page = (ImageView) shown.getAdapter().instantiateItem(shown, i);
			assertEquals(i + 1, page.getDrawable().getIntrinsicWidth());
		}
		// With only the names given, the action still answers OK but starts no screen.
		assertEquals(PluginResult.Status.OK.ordinal(), host.exec("showimageviewer", "[\"1.png\"]").getStatus());
		assertEquals(null, started());
	}

	@Test
	public void anUnknownActionIsInvalid() {
		// An action name that the plug-in doesn't know gets INVALID_ACTION.
		assertEquals(PluginResult.Status.INVALID_ACTION.ordinal(), host.exec("rewind", "[]").getStatus());
	}
}
