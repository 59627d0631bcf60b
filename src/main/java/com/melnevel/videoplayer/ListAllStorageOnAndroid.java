/*
 * Builds the list of storage roots: the primary external storage comes first with its removable
 * flag from Environment, then every mount point in /proc/mounts whose device lies under
 * /dev/block/vold/, each flagged removable. A set of seen paths keeps the primary and repeated
 * mount points from being listed twice. If /proc/mounts can't be read, only the primary is
 * returned.
 */
package com.melnevel.videoplayer;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the storage mounted on the device: the primary external storage first, then each SD card
 * that vold mounted.
 */
public class ListAllStorageOnAndroid {

	public static class StorageInfo {
		public final String path;
		public final boolean removable;

		StorageInfo(String path, boolean removable) {
			this.path = path;
			this.removable = removable;
		}
	}

	public static List<StorageInfo> getStorageList() {
		List<StorageInfo> list = new ArrayList<StorageInfo>();
		String primary = Environment.getExternalStorageDirectory().getPath();
		list.add(new StorageInfo(primary, Environment.isExternalStorageRemovable()));
		// Seeded with the primary so that a vold mount at the same path is skipped.
		Set<String> paths = new HashSet<String>();
		paths.add(primary);
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Fields are space separated, with the device first and the mount point second.
				String[] parts = line.split(" ");
				// SD cards are mounted from vold's block devices
				if (parts.length > 1 && parts[0].startsWith("/dev/block/vold/") && paths.add(parts[1])) {
					list.add(new StorageInfo(parts[1], true));
				}
			}
			reader.close();
		} catch (IOException e) {
			android.util.Log.d("getExtStorage", "could not read /proc/mounts " + e.getMessage());
		}
		return list;
	}
}
