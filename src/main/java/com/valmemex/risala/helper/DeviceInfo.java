/*
 * Builds a device description of the form "android/V<os>/<app version>/<manufacturer>/<model>"
 * from static fields. initialize must run first; until then, or if the package lookup fails, the
 * missing parts appear as "null". Spaces are removed from the manufacturer and model.
 */
package com.valmemex.risala.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class DeviceInfo{
	
	static DeviceInfo deviceInfo =null;
	private static String manufacturer=null;
	private static String model=null;
	private static String app_version=null;
	private static String os_version=null;
	public static void initialize(Context context){
		manufacturer=trimSpaces(Build.MANUFACTURER);
        os_version=Build.VERSION.RELEASE;
		model=trimSpaces(Build.MODEL);
		try {
			app_version=context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	private static String trimSpaces(String str){
		
		return str.replaceAll(" ", "");
	}
	public static String getDeviceInfo(){
		
		return "android/V"+os_version+"/"+app_version+"/"+manufacturer+"/"+model;
	}
	
}
