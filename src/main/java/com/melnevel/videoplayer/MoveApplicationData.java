/*
 * Moves four data folders with fixed names from one base path to another. It sums their sizes
 * recursively and checks that the destination volume has that much free space plus 5 MB. It then
 * confirms the destination directory is writable with a probe file and copies each folder tree.
 * The source folders are deleted only if all four copies succeed.
 */
package com.melnevel.videoplayer;

import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MoveApplicationData {

	private static final String DIR_SP = "ePropTrack_SP";
	private static final String DIR_IMG = "ePropTrack_Images";
	private static final String DIR_VID = "ePropTrack_Videos";
	private static final String DIR_FIL = "ePropTrack_Files";

	private static final String TAG = "PLUGIN";

	public int moveApplicationData(String dirSource, String dirDestination) {

		Log.d(TAG, "moveApplicationData");

		// Only the full success path sets 0, so this value remains when any copy fails or a
		// RuntimeException is caught.
		int result = 1;

		// Folder names are appended with no separator, so a base of "/sdcard/" gives
		// "/sdcard/ePropTrack_SP", and each base path needs its own trailing slash.
		String dirSourceSP = dirSource + DIR_SP;
		String dirSourceImages = dirSource + DIR_IMG;
		String dirSourceVideos = dirSource + DIR_VID;
		String dirSourceFiles = dirSource + DIR_FIL;

		String dirDestSP = dirDestination + DIR_SP;
		String dirDestImages = dirDestination + DIR_IMG;
		String dirDestVideos = dirDestination + DIR_VID;
		String dirDestFiles = dirDestination + DIR_FIL;

		try {
			long sizeFile = getFolderSize(new File(dirSourceFiles));
			long sizeImg = getFolderSize(new File(dirSourceImages));
			long sizeSP = getFolderSize(new File(dirSourceSP));
			long sizeVid = getFolderSize(new File(dirSourceVideos));

			// 5 MB of headroom on top of the data to move
			long sizeTotalData = sizeFile + sizeImg + sizeSP + sizeVid
					+ (5 * 1024L * 1024L);

			StatFs statFs = new StatFs(new File(dirDestination).getPath());

			long blockSize = statFs.getBlockSize();

			// Free bytes are the block size times the available blocks, e.g. 4096 × 1000 =
			// 4,096,000.
			long sizeAvailable = blockSize * statFs.getAvailableBlocks();

			Log.d(TAG, "Available space: " + sizeAvailable);

			Log.d(TAG, "Total data size: " + sizeTotalData);

			// The comparison is strict, so free space exactly equal to the total still yields 3.
			if (sizeAvailable > sizeTotalData) {

				boolean isDestWritable = isDirectoryWritable(new File(
						dirDestination));

				Log.d(TAG, "destination writable: " + isDestWritable);

				if (isDestWritable) {
					boolean isCopyFileSuc = copyDirectory(
							new File(dirSourceFiles), new File(dirDestFiles));
					boolean isCopyImgSuc = copyDirectory(new File(
							dirSourceImages), new File(dirDestImages));
					boolean isCopySPSuc = copyDirectory(
							new File(dirSourceSP), new File(dirDestSP));
					boolean isCopyVidSuc = copyDirectory(new File(
							dirSourceVideos), new File(dirDestVideos));

					if (isCopyFileSuc && isCopyImgSuc && isCopySPSuc
							&& isCopyVidSuc) {
						result = 0;
						// Deletion runs only in this branch, so a partial copy leaves every source
						// folder in place.
						deleteDirectory(new File(dirSourceFiles));
						deleteDirectory(new File(dirSourceImages));
						deleteDirectory(new File(dirSourceSP));
						deleteDirectory(new File(dirSourceVideos));
					}
				} else {
					result = 2;
				}

			} else {
				result = 3;
			}
		} catch (RuntimeException e) {
			Log.d(TAG, e.getMessage());
		}

		return result;
	}

	private long getFolderSize(File folder) {
		long length = 0;
		// A missing path or a non-directory counts as 0, so an absent source folder adds nothing
		// to the total. Files add their length, and subdirectories recurse.
		if (folder.isDirectory() && folder.list().length > 0) {
			// get list of all the files in form of array
			File[] files = folder.listFiles();
			for (int i = 0; i < files.length; i++) {

				if (files[i].isFile())
					length += files[i].length();
				else
					length += getFolderSize(files[i]);
			}

		}
		return length;
	}

	private boolean isDirectoryWritable(File dest) {
		boolean result = false;

		if (dest.isDirectory()) {

			File dummyEmptyFile = new File(dest, "dummyEmpty.txt");

			try {
				// The boolean returned by createNewFile is ignored, so the directory is judged
				// writable unless this call throws an IOException.
				dummyEmptyFile.createNewFile();
				dummyEmptyFile.delete();

				result = true;
			} catch (IOException e) {

				Log.d(TAG, e.getMessage());

				// result will be false because something went wrong
			}
		} else {
			Log.d(TAG, "isDirectoryWritable: given path is not a directory");
		}

		return result;
	}

	private boolean copyDirectory(File sourceLocation, File targetLocation) {

		Log.d(TAG, "copying file/Dir: " + sourceLocation.getName()
				+ ", is directory:, source path: "
				+ sourceLocation.getAbsolutePath());

		Log.d(TAG, "target path: " + targetLocation.getAbsolutePath());

		boolean result = false;

		try {

			// Starting at true makes a missing source count as success. The recursive call is
			// written before the && so every child is still copied after an earlier failure.
			result = true;

			if (sourceLocation.exists() && sourceLocation.isDirectory()) {
				if (!targetLocation.exists()) {
					targetLocation.mkdir();
				}

				String[] children = sourceLocation.list();

				for (int i = 0; i < sourceLocation.listFiles().length; i++) {
					result = copyDirectory(new File(sourceLocation,
							children[i]), new File(targetLocation, children[i])) && result;
				}
			} else if (sourceLocation.exists() && sourceLocation.isFile()) {
				InputStream in = new FileInputStream(sourceLocation);
				OutputStream out = new FileOutputStream(targetLocation);

				try {
					// Copy the bits from input stream to output stream
					byte[] buf = new byte[1024];
					int len;
					// Copies in 1 KB chunks until read returns -1, creating or overwriting the
					// target file.
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				} finally {
					in.close();
					out.close();
				}

			} else {

				Log.d(TAG,
						"the following may not exist: "
								+ sourceLocation.getAbsolutePath());

			}
		} catch (IOException e) {
			Log.d(TAG, e.getMessage());

			result = false;
		}

		return result;
	}

	private void deleteDirectory(File dir) {

		Log.d(TAG, "isDirectory: " + dir.isDirectory() + ", path: "
				+ dir.getAbsolutePath());

		// Children are deleted depth first so each directory is empty before its own delete. Files
		// skip the loop and are deleted directly, and the results of delete are ignored.
		if (dir.isDirectory() && dir.list().length > 0) {

			String[] children = dir.list();
			for (int i = 0; i < dir.listFiles().length; i++) {
				deleteDirectory(new File(dir, children[i]));
			}
		}

		// The directory is now empty so delete it
		dir.delete();
	}
}
