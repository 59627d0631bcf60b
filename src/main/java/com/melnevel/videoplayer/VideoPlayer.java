/*
 * Exposes device features to the web layer as Cordova actions: playing videos, locating and
 * preparing app storage, moving app data between internal and removable storage, clipboard copy,
 * closing the activity, launching an intro video or image viewer, saving base64 images and
 * estimating free heap. execute dispatches on the action name and reads arguments from the JSON
 * array by position. The storage actions share getFilesDirs and isStorageSDCard to sort app
 * directories into removable and non-removable. They answer the caller with strings of the form
 * path;;code, where the separator is Resp_Separator.
 */
package com.melnevel.videoplayer;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.util.Base64;

import com.ept.taman.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class VideoPlayer extends CordovaPlugin {
	private static final String YOU_TUBE = "youtube.com";
	private static final String ASSETS = "file:///android_asset/";
	/**
	 * Subfolder names that getStoragePath creates under the chosen storage root, in the order SP,
	 * Images, Videos, Files.
	 */
	private static final String DIR_SP="ePropTrack_SP";
	private static final String DIR_IMG="ePropTrack_Images";
	private static final String DIR_VID="ePropTrack_Videos";
	private static final String DIR_FIL="ePropTrack_Files";
	/**
	 * Joins a path and a status code in storage responses, for example /storage/x/files/;;0.
	 */
	private static final String Resp_Separator=";;";
	

	@SuppressLint("NewApi")
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) {
		// Apart from the unknown-action branch, this stays OK; the final sendPluginResult below
		// still runs after branches that already replied through success or error.
		PluginResult.Status status = PluginResult.Status.OK;
		String result = "";
		try {
			if (action.equals("playVideo")) {
				playVideo(args.getString(0));
			} else if (action.equals("getExtStoragePath")) {
				getStoragePath(callbackContext);
			} else if (action.equals("moveToInt")) {
				 moveToInt(args.getString(0),callbackContext);
			} else if (action.equals("moveToSD")) {
				 moveToSD(args.getString(0),callbackContext);
			} else if (action.equals("lockToLandscape")) {
				lockToLandscape();
			} else if (action.equals("copyText")) {
				copyText(args.getString(0));
			} else if (action.equals("closeApp")) {
				closeCurrentActivity();
			}  else if (action.equals("playintrovideo")) {
				runIntroVideo();
			} else if (action.equals("showimageviewer")) {
				// The image viewer runs only with exactly five arguments; any other count just
				// falls through to the OK result.
				if(args!=null && args.length()==5){
					showImageView(args.getString(0),args.getString(1), args.getString(2), args.getString(3), args.getString(4));
				}
			} 
			else if (action.equals("storeimage")) {
				     try{
						String strImgB64=args.getString(0);
						
						// The image argument is plain base64 text, decoded with the default flags;
						// malformed input throws and is caught below as an error reply.
						byte[] theFileBytes =Base64.decode(strImgB64.getBytes(), Base64.DEFAULT);
						
						String imgname = args.getString(1);
						String strFilePath=storeImageFromByte(theFileBytes,imgname);
						
						// storeImageFromByte returns an empty string on any failure, so length
						// zero is the error signal.
						if (strFilePath.length() > 0)
						{
							callbackContext.success(strFilePath);
						}
						else
						callbackContext.error("Error on saving files");
						
				     }catch(Exception e){
				    	 android.util.Log.d("storeimage", "storeimage: high level error " );
				    	 callbackContext.error("Error on saving files");
				     }
				 }
			else if (action.equals("getmemorysize")) {
			     
			           double availableMB=availableMemoryMB();
					   String strMemorySize=Double.toString(availableMB);
					    callbackContext.success(strMemorySize);
			 }
			else {
				// Unknown actions get INVALID_ACTION, but execute still returns true below, so
				// Cordova treats the call as handled.
				status = PluginResult.Status.INVALID_ACTION;
			}
			callbackContext.sendPluginResult(new PluginResult(status, result));
		
		} catch (JSONException e) {
			// Any missing or mistyped argument in args lands here as a JSON_EXCEPTION result.
			callbackContext.sendPluginResult(new PluginResult(
					PluginResult.Status.JSON_EXCEPTION));
		} catch (IOException e) {
			callbackContext.sendPluginResult(new PluginResult(
					PluginResult.Status.IO_EXCEPTION));
		}
		// Returned for every action, including unknown ones.
		return true;
	}
	
	 /**
	  * Estimates free heap in MB as the VM's max heap minus the process's total PSS. Example: a
	  * 256 MB max heap and a PSS of 102400 KB give 256 - 100 = 156.
	  */
	 private double  availableMemoryMB()
	 {
		  double availableMB=0;
		      int  myMaxMemory = (int) ( Runtime.getRuntime().maxMemory()/1024/1024);
			  Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
			  Debug.getMemoryInfo(memoryInfo);
			   // getTotalPss is in KB and the division is done on ints, so any fraction of a MB is
			   // dropped before the double assignment.
			   availableMB= memoryInfo.getTotalPss() / 1024;
			   availableMB=myMaxMemory- availableMB;
		return availableMB;
	 }
	 /**
	  * Moves an app data directory from removable storage to the first non-removable app files
	  * directory. Replies path;;code through success even on failure: 2 means the source is
	  * missing, not a directory, or a check threw; 4 means the source is already internal; 5 means
	  * no target was found; 1 means an outer exception. Otherwise the code is the value that
	  * moveApplicationData returns.
	  */
	 private void moveToInt(String strPath, CallbackContext callbackContext) {
		 android.util.Log.d("getExtStorage", "moveToInt: got here " );
		 String strResp="";
		 try{
			 
			  File sourceLocation= new File(strPath);
			    File targetLocation=null;
			  //Check source directory exists
			      try{
			    	  if (sourceLocation == null || !sourceLocation.exists() || !sourceLocation.isDirectory()) {
						  
						  strResp=strPath+Resp_Separator+"2"; //source path does not exists.
						  callbackContext.success(strResp);
						  return;
					  }
					  
					    android.util.Log.d("getExtStorage", "moveToInt: basic check passed " );
					  //check source directory location is external
					    if(isStorageSDCard(sourceLocation)==false){
					    	 strResp=strPath+Resp_Separator+"4"; //source  already in int memory
							  callbackContext.success(strResp);
							  return;
					    }
					    android.util.Log.d("getExtStorage", "moveToInt: not internal " );
					    // May return null when no non-removable entry exists; the check below
					    // turns that into code 5.
					    targetLocation =getIntStoragePath();// get target directory based on operation type
					  
					  //check output directory exists
					  if (targetLocation == null || !targetLocation.exists() || !targetLocation.isDirectory()) {
						  
						  strResp=strPath+Resp_Separator+"5"; // destination path could not be found
						  callbackContext.success(strResp);
						  return;
					  }
			      }catch(Exception e){
			    	  android.util.Log.d("getExtStorage", "moveToInt: lower lever error " );
			    	  strResp=strPath+Resp_Separator+"2"; //source path does not exists.
					  callbackContext.success(strResp);
					  return;
			      }
				    
					    //start moving source to destination
					    android.util.Log.d("getExtStorage", "moveToInt: ready to start move " );
					    MoveApplicationData objMApp=new MoveApplicationData();
					    // Both paths go in without the file: scheme, e.g. file:/storage/a/ becomes
					    // /storage/a/; a directory URI ends in a slash.
					    int iresult=objMApp.moveApplicationData(sourceLocation.toURI().toString().replace("file:", ""), targetLocation.toURI().toString().replace("file:", ""));
					    // append target path
					    strResp=targetLocation.toURI().toString().replace("file:", "")+Resp_Separator+iresult;
					    android.util.Log.d("getExtStorage", "moveToInt:response " +strResp);
					    
					    callbackContext.success(strResp);
		 }catch(Exception e){
			 android.util.Log.d("getExtStorage", "moveToInt: high level error " );
			 strResp=strPath+Resp_Separator+"1";
		 		callbackContext.success(strResp);
		 }
		
	}
	
	
	

	/**
	 * Mirrors moveToInt in the other direction: the source must be non-removable and the target is
	 * the first removable app files directory; the response codes have the same meanings.
	 */
	private void moveToSD(String strPath,CallbackContext callbackContext) {
		 android.util.Log.d("getExtStorage", "moveToSD: got here " );
		 String strResp="";
		 try{
			 
			  File sourceLocation= new File(strPath);
			    File targetLocation=null;
			  //Check source directory exists
			      try{
			    	  if (sourceLocation == null || !sourceLocation.exists() || !sourceLocation.isDirectory()) {
						  
						  strResp=strPath+Resp_Separator+"2"; //source path does not exists.
						  callbackContext.success(strResp);
						  return;
					  }
					  
					  android.util.Log.d("getExtStorage", "moveToSD: basic check passed " );
					  //check source directory location is external
					  if(isStorageSDCard(sourceLocation)==true){
					    	 strResp=strPath+Resp_Separator+"4"; //source  already in ext memory
							  callbackContext.success(strResp);
							  return;
					    }
					  android.util.Log.d("getExtStorage", "moveToSD: not already sd " );
					  targetLocation =getExtStoragePath();// get target directory based on operation type
			  
					  //check output directory exists
					  if (targetLocation == null || !targetLocation.exists() || !targetLocation.isDirectory()) {
						  
						  strResp=strPath+Resp_Separator+"5"; // destination path could not be found
						  callbackContext.success(strResp);
						  return;
					  }
			      }catch(Exception e){
			    	  android.util.Log.d("getExtStorage", "moveToSD: lower lever error " );
			    	  strResp=strPath+Resp_Separator+"2"; //source path does not exists.
					  callbackContext.success(strResp);
					  return;
			      }
				    
					    //start moving source to destination
					  android.util.Log.d("getExtStorage", "moveToSD: ready to start move " );
					    MoveApplicationData objMApp=new MoveApplicationData();
					    int iresult=objMApp.moveApplicationData(sourceLocation.toURI().toString().replace("file:", ""), targetLocation.toURI().toString().replace("file:", ""));
					    // append target path
					    strResp=targetLocation.toURI().toString().replace("file:", "")+Resp_Separator+iresult;
					    android.util.Log.d("getExtStorage", "moveToSD:response " +strResp);
					    
					    callbackContext.success(strResp);
		 }catch(Exception e){
			 android.util.Log.d("getExtStorage", "moveToSD: high level error " );
			 strResp=strPath+Resp_Separator+"1";
		 		callbackContext.success(strResp);
		 }
	}


	/**
	 * Returns the first non-null app external files directory that isStorageSDCard treats as
	 * non-removable, or null.
	 */
	private File getIntStoragePath() {
		File frmlocalPath = null;
		File[] paths = null;
		paths = getFilesDirs();

		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				// The loop skips null entries in the array from getFilesDirs, for example a
				// storage volume that is not available.
				if (paths[i] != null) {
					android.util.Log.d("getExtStorage", "1: "	+ paths[i].toURI().toString());
					if (isStorageSDCard(paths[i]) == false) { // first non-removable storage
						frmlocalPath = paths[i];
						break;
					}
				}
			}
		}
		return frmlocalPath;
	}
	
	
	/**
	 * Returns the first app files directory judged removable. Before KitKat, when none is found,
	 * it falls back to Android/data/<package>/files/ on the first removable volume listed by
	 * ListAllStorageOnAndroid, creating it if needed.
	 */
	private File getExtStoragePath() {
		File frmlocalPath = null;
		File[] paths = null;
		paths = getFilesDirs();

		if (paths != null) {
			for (int i = 0; i < paths.length; i++) {
				if (paths[i] != null) {
					android.util.Log.d("getExtStorage", "1: "	+ paths[i].toURI().toString());
					if (isStorageSDCard(paths[i]) == true) { // get the ext SD card
						frmlocalPath = paths[i];
						break;
					}
				}
			}
		}
		// On KitKat and later this fallback is skipped, so the result can stay null.
		if(frmlocalPath==null && isKitKatOrMore()==false)
		{
			// fall back to the app folder on the first removable storage
			File root = null;
		  	 List<ListAllStorageOnAndroid.StorageInfo> lstStorageInfo=ListAllStorageOnAndroid.getStorageList();
		  	    for (int i = 0; i < lstStorageInfo.size(); i++) {
		  	    	if(lstStorageInfo.get(i).removable==true){
		  	    		root =new File(lstStorageInfo.get(i).path);
		  	    		break;
		  	    	}
				}
		  	    if(root!=null){
		  	    	File frExtlocalPath=new File(root,"Android/data/"+cordova.getActivity().getPackageName()+"/files/");
		  	    	if(frExtlocalPath!=null)
		  	    	{
		  	    		if(frExtlocalPath.exists())
		  	    		{
		  	    			frmlocalPath=frExtlocalPath	;
		  	    		}
		  	    		else if(frExtlocalPath.mkdirs()){
		  	    			frmlocalPath=frExtlocalPath;
		  	    		}
		  	    	}
		  	    }
		}
		return frmlocalPath;
	}
	
   

	@SuppressLint("NewApi")
	private File[] getFilesDirs() {
		File[] paths = null;
		if (isKitKatOrMore()) {
			paths = cordova.getActivity().getExternalFilesDirs(null);
		}

		if (paths == null) {
			File f = cordova.getActivity().getExternalFilesDir(null);
			if (f != null)
				paths = new File[] { f };
		}

		return paths;
	}
	
	/**
	 * Decides removability in three passes. First, does the URI contain "sdcard" in any case?
	 * Next, each storage root whose path occurs in the URI overrides that guess with its removable
	 * flag, and the last match wins. Last, on KitKat and later, a path still judged non-removable
	 * that lies outside the primary external storage directory is treated as removable.
	 */
	private boolean isStorageSDCard(File dirToCheck)
	{
		boolean blIsSDCard = false;
		blIsSDCard=dirToCheck.toURI().toString().toLowerCase().contains("sdcard");
		List<ListAllStorageOnAndroid.StorageInfo> lstStorageInfo=ListAllStorageOnAndroid.getStorageList();
		String strFilePath=dirToCheck.toURI().toString();
		 for (int i = 0; i < lstStorageInfo.size(); i++) {
			 if(strFilePath.contains(lstStorageInfo.get(i).path)){
				 android.util.Log.d("getExtStorage", "sd check. found root : " + lstStorageInfo.get(i).removable);
				 blIsSDCard= lstStorageInfo.get(i).removable;  
			 }
		 }
		 if(blIsSDCard==false && isKitKatOrMore()==true)
		 {
			 String localExtDir=Environment.getExternalStorageDirectory().getPath();
			 // Example: with primary storage at /storage/emulated/0, a directory under
			 // /storage/extsd/ does not contain it and is reported as removable.
			 if(strFilePath.contains(localExtDir)==false){
				 blIsSDCard=true;
			 }
		 }
	 return blIsSDCard;
	}

	private boolean isKitKatOrMore() {
		boolean blIsKitKat=Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		android.util.Log.d("getExtStorage", "kit kat or more " + blIsKitKat);
		return blIsKitKat;
	}

	@SuppressLint("NewApi")
	private void getStoragePath(CallbackContext callbackContext) {
		try {
			String path = "";
			boolean pathFailed = false;
			boolean isSD = false;
			File frmPath=null;
			// Only KitKat and later try removable storage first; older versions always use the
			// primary app external files directory.
			if (isKitKatOrMore()) {
				frmPath = getExtStoragePath();
			}
			android.util.Log.d("getExtStorage", "done 1" );
			if(frmPath==null){
					frmPath=cordova.getActivity().getExternalFilesDir(null);
					android.util.Log.d("getExtStorage", "no external was found");
				}
			
			if(frmPath==null)
			    	pathFailed=true;
				else{
					android.util.Log.d("getExtStorage", "2 : "	+ frmPath.toURI().toString());
					isSD=isStorageSDCard(frmPath);
					android.util.Log.d("getExtStorage", "3 : "	+ frmPath.toURI().toString());
				}

				if (pathFailed == false) {
					// Each folder is made with mkdir, so frmPath must already exist; the first
					// failed mkdir sets pathFailed, which skips the later folders and leaves path
					// empty.
					File newFolder = new File(frmPath, DIR_SP+"/");
					if (!newFolder.exists()) {
						pathFailed = newFolder.mkdir() == false;
					}
				}
				if (pathFailed == false) {
					File newFolder = new File(frmPath, DIR_IMG+"/");
					if (!newFolder.exists()) {
						pathFailed = newFolder.mkdir() == false;
					}
				}
				if (pathFailed == false) {
					File newFolder = new File(frmPath, DIR_VID+"/");
					if (!newFolder.exists()) {
						pathFailed = newFolder.mkdir() == false;
					}
				}
				if (pathFailed == false) {
					File newFolder = new File(frmPath, DIR_FIL+"/");
					if (!newFolder.exists()) {
						pathFailed = newFolder.mkdir() == false;
					}
				}
			if (pathFailed == false) {

				android.util.Log.d("getExtStorage", "5 : "	+ frmPath.toURI().toString());
				// Strips the scheme, e.g. file:/storage/x/files/ becomes /storage/x/files/.
				path = frmPath.toURI().toString().replace("file:", "");
				path=path+Resp_Separator+(isSD?"1":"0");
				android.util.Log.d("getExtStorage",path);
			}
			callbackContext.success(path);

		} catch (Exception e) {
			callbackContext.error(e.getMessage());
		}
	}

	/**
	 * Hides the splash screen on the UI thread through a plugin message, then fixes the activity
	 * to landscape while still letting the sensor flip it between the two landscape sides.
	 */
	private void lockToLandscape() throws IOException {

		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.postMessage("splashscreen", "hide");
			}
		});

		cordova.getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	private void playVideo(String url) throws IOException {

		String launchUrl = url;

		// resolve short links to their final address
		if (url.contains("bit.ly/") || url.contains("goo.gl/")
				|| url.contains("tinyurl.com/") || url.contains("youtu.be/")) {
			// This makes a network request, and after connecting getURL gives the address finally
			// reached, which becomes the URL the checks below test.
			URL inputUrl = new URL(url);
			URLConnection urlConnection = inputUrl.openConnection();
			urlConnection.connect();
			InputStream is = urlConnection.getInputStream();
			launchUrl = urlConnection.getURL().toString();
			is.close();
		}

		Uri uri = Uri.parse(launchUrl);
		Intent intent = null;
		if (launchUrl.contains(YOU_TUBE)) {
			// open in the YouTube app, or its store page when it is not installed
			uri = Uri.parse("vnd.youtube:" + uri.getQueryParameter("v"));
			if (isYouTubeInstalled()) {
				intent = new Intent(Intent.ACTION_VIEW, uri);
			}
			else {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.google.android.youtube"));
			}
		}

		else if (launchUrl.contains(ASSETS)) { 
			// copies the file from assets to the app's internal storage before playing it
			String filepath = launchUrl.replace(ASSETS, "");
			String filename = filepath.substring(filepath.lastIndexOf("/") + 1, filepath.length());
			File vid = new File(cordova.getActivity().getFilesDir() + "/" + filename);
			// The copy happens only once; later calls reuse the existing file, even if the asset
			// has changed.
			if (!vid.exists()) {
				copy(filepath, filename);
			}
			uri = Uri.parse("file://" + cordova.getActivity().getFilesDir() + "/" + filename);
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "video/*");
		}
		else {
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "video/*");
		}

		cordova.getActivity().startActivity(intent);
	}

	/**
	 * Copies an asset into the app's files directory in 1 KB chunks until read returns no more
	 * bytes. The file is created world-readable, and its file URI is handed to whichever app
	 * handles the video intent.
	 */
	private void copy(String fileFrom, String fileTo) throws IOException {
		InputStream in = cordova.getActivity().getAssets().open(fileFrom);
		FileOutputStream out = cordova.getActivity().openFileOutput(fileTo, Context.MODE_WORLD_READABLE);
		
		try {
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	/**
	 * Reports whether the YouTube package is installed, judged by whether getPackageInfo throws
	 * NameNotFoundException.
	 */
	private boolean isYouTubeInstalled() {
		PackageManager packageManager = cordova.getActivity().getPackageManager();
		boolean installed = true;
		try {
			packageManager.getPackageInfo("com.google.android.youtube", PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	private void copyText(String txtmsg) {
		ClipboardManager myClipboard=(ClipboardManager) cordova.getActivity().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE); 
		try {
			 // Versions before Honeycomb only support setText; newer ones get a plain-text
			 // ClipData. Failures are only logged, and the caller receives no error.
			 if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			 {
			     myClipboard.setText(txtmsg);
			    
			 }
			 else
			 {
			     
			     ClipData myClip = ClipData.newPlainText("copytext",txtmsg);
			     myClipboard.setPrimaryClip(myClip);
			 }
			}
			catch (Exception e) {
				android.util.Log.d("copyText", "exception on copy text" + e.getMessage());
			} 
			 
		}

	private void closeCurrentActivity(){
		android.util.Log.d("closeCurrentActivity", "close activity" );
		cordova.getActivity().finish();
	}
	
	
	/**
	 * Counts both large and xlarge screen-size classes as tablets, judged by the size bits of the
	 * configuration's screenLayout.
	 */
	public static boolean isTabletDevice(Context activityContext) {
	    // Large and xlarge screens are treated as tablets
	    boolean xlarge = ((activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
	    boolean large = ((activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);

	    return xlarge || large;
	}
	
	
	
	 /**
	  * Starts the activity named below with a Video extra keyed by the Video class name. The extra
	  * has an empty path, fixed title and description, and the tablet flag. The splash screen is
	  * hidden on the UI thread first.
	  */
	 private void runIntroVideo() {
		     Intent i = null;
			try {
				i = new Intent(cordova.getActivity(), Class.forName("com.melnevel.videoplayer.VideoPlayerActivity"));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		    String strPath="";
		    Video v = new Video(strPath);
		    
		    boolean isTablet=isTabletDevice(cordova.getActivity().getApplicationContext());

		    
		    v.setIsTablet(isTablet);
		    v.setTitle("Intro Video");
		    v.setAuthor("Sample Studio"); 
		    v.setDescription("Intro video.");

		    i.putExtra(Video.class.getName(), v);
		    
		   
		    
		    cordova.getActivity().runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		            webView.postMessage("splashscreen", "hide");
		        }
		    });
		    cordova.getActivity().startActivity(i);
		}
	 
	 /**
	  * Builds file URIs from a semicolon-separated list of image names and opens the pager
	  * activity with them and the start index. The start index is passed as the raw string;
	  * imgTitleCSV and isOnline are not read here.
	  */
	 private void showImageView(String imgListCSV,String imgTitleCSV, String isOnline,String folderName,String strIndex) {
		 
	     Intent i = null;
		try {
			i = new Intent(cordova.getActivity(), Class.forName("com.melnevel.videoplayer.ViewPagerExampleActivity"));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	    
	    List<String> lstImgPathTemp = new ArrayList<String>(Arrays.asList(imgListCSV.split(";")));
	    
	    /// Adding file schema
	    List<String> lstImgPath=new ArrayList<String>();

	    
    	String oneItem="";
	    for (String imgName : lstImgPathTemp) {
	    	oneItem="file://"+folderName+"/"+imgName;
	    	lstImgPath.add(oneItem);
		}
	    
	    String[] simpleArray = new String[ lstImgPath.size() ];
	    lstImgPath.toArray( simpleArray );
	    i.putExtra("imgList", simpleArray );
	    
	    i.putExtra("startIndex", strIndex);
	    cordova.getActivity().startActivity(i);
	}
	/**
	 * Writes the bytes into the public Pictures/<app name> folder and asks the media scanner to
	 * index the file. It returns the written path, or an empty string if the name resolves outside
	 * that folder or an I/O error occurs.
	 */
	private String storeImageFromByte(byte[] theFileByte,String filename)
 {
			
			String s = "";
			String strAppName=cordova.getActivity().getResources().getString(R.string.app_name);
			try {
				File imageStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES +'/'+strAppName);
				// The result of mkdirs is not checked; if the folder still cannot be used, opening
				// the stream fails and the method returns an empty string.
				imageStorageDir.mkdirs();
				File imageFile = new File(imageStorageDir, filename);
				String dirPath = imageStorageDir.getCanonicalPath() + File.separator;
				// Canonical paths resolve names like ../x.png, so any filename that would land
				// outside the folder is rejected before writing.
				if (!imageFile.getCanonicalPath().startsWith(dirPath)) {
					return "";
				}
				s = imageStorageDir.toString() + '/' + filename;
				
				FileOutputStream fileOutputStream = new FileOutputStream(s);

				BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

				try {
					bos.write(theFileByte);
					bos.flush();
				} finally {
					bos.close();
				}
				scanPhoto(s);
			} catch (FileNotFoundException ex) {
				s = "";
			} catch (IOException ex) {
				s = "";
			}
			return s;
		}
		
		/**
		 * Broadcasts a media scan request for the file URI so the saved image can be indexed by
		 * the system media store.
		 */
		private void scanPhoto(String imageFileName) {   
		    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);   
		    File f = new File(imageFileName);   
		    Uri contentUri = Uri.fromFile(f);   
		    mediaScanIntent.setData(contentUri);   
		    cordova.getActivity().sendBroadcast(mediaScanIntent);
		}
}
