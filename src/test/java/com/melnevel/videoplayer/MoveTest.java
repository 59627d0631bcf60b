/*
 * Exercises the moveToSD and moveToInt actions through a CordovaHost whose device has an SD card,
 * plus one direct call to MoveApplicationData. Each test writes data into the data folders of one
 * files dir and runs a move. It then checks the reply, which is the target path followed by ";;"
 * and a code, and checks where the files ended up.
 */
package com.melnevel.videoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MoveTest {
	static final String[] FOLDERS = { "ePropTrack_SP", "ePropTrack_Images", "ePropTrack_Videos", "ePropTrack_Files" };

	private CordovaHost host;
	private File card;

	@Before
	public void setUp() {
		host = new CordovaHost(true);
		card = host.activity.getExternalFilesDirs(null)[1];
	}

	/**
	 * toURI gives an existing directory a trailing slash, so a files dir at /x/files becomes
	 * "/x/files/", the form the plug-in's replies use.
	 */
	static String path(File dir) {
		return dir.toURI().toString().replace("file:", "");
	}

	private String move(String action, File dir) {
		return host.exec(action, "[\"" + path(dir) + "\"]").getStrMessage();
	}

	static void writeData(File dir) throws Exception {
		for (String folder : FOLDERS) {
			// Each folder gets one file one level down, holding its own name's bytes, so nested
			// copying is checked too.
			File file = new File(dir, folder + "/nested/" + folder + ".bin");
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), folder.getBytes());
		}
	}

	private static void assertMoved(File from, File to) throws Exception {
		for (String folder : FOLDERS) {
			File file = new File(to, folder + "/nested/" + folder + ".bin");
			assertArrayEquals(folder.getBytes(), Files.readAllBytes(file.toPath()));
			assertFalse(new File(from, folder).exists());
		}
	}

	@Test
	public void moveToSDAndMoveToIntMoveTheDataFolders() throws Exception {
		writeData(host.primary);
		assertEquals(path(card) + ";;0", move("moveToSD", host.primary));
		assertMoved(host.primary, card);
		assertEquals(path(host.primary) + ";;0", move("moveToInt", card));
		assertMoved(card, host.primary);
	}

	@Test
	public void movesStopEarlyOnAWrongSource() {
		File missing = new File(host.primary, "missing");
		// The missing path is passed as it is, and it comes back unchanged in the reply.
		assertEquals(missing.getPath() + ";;2", host.exec("moveToSD", "[\"" + missing + "\"]").getStrMessage());
		assertEquals(path(card) + ";;4", move("moveToSD", card));
		assertEquals(path(host.primary) + ";;4", move("moveToInt", host.primary));
	}

	@Test
	public void moveToSDWithoutACardFindsNoTarget() {
		CordovaHost plain = new CordovaHost(false);
		assertEquals(path(plain.primary) + ";;5", plain.exec("moveToSD", "[\"" + path(plain.primary) + "\"]").getStrMessage());
	}

	@Test
	public void tooLittleSpaceMovesNothing() throws Exception {
		writeData(host.primary);
		// Shrinks the card's reported free space, so the move is refused and the data stays on the
		// primary.
		ShadowStatFs.registerStats(card, 100, 100, 100);
		assertEquals(path(card) + ";;3", move("moveToSD", host.primary));
		assertMoved(card, host.primary);
	}

	@Test
	public void moveApplicationDataNeedsADirectoryAsDestination() throws Exception {
		File file = new File(card, "file");
		file.createNewFile();
		// The destination names a plain file, so the direct call returns 2 instead of moving.
		assertEquals(2, new MoveApplicationData().moveApplicationData(path(host.primary), file.getPath() + "/"));
	}
}
