/*
 * Wraps one private SharedPreferences file, "AppVersionManager", that holds the update flow's
 * saved values: the installed parser version and a per-version "APK downloaded" flag. Every write
 * uses commit, so it completes synchronously on the calling thread.
 */
package com.braravia.versionmanager.configloading.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore
{
	private Context context;

	public PreferenceStore(Context ctx)
	{
		this.context = ctx;
	}

	private SharedPreferences getPrefs(String name)
	{
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void saveInt(String key, int value)
	{
		getPrefs("AppVersionManager").edit().putInt(key, value).commit();
	}

	public int getInt(String key, int defaultValue)
	{
		return getPrefs("AppVersionManager").getInt(key, defaultValue);
	}

	public void saveBoolean(String key, boolean value)
	{
		getPrefs("AppVersionManager").edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key)
	{
		return getPrefs("AppVersionManager").getBoolean(key, false);
	}

	public void setParserVersion(int version)
	{
		saveInt("PARSER_VERSION", version);
	}

	public int getParserVersion()
	{
		// Defaults to 0, so a parser version that was never saved reads as 0.
		return getInt("PARSER_VERSION", 0);
	}

	public boolean isApkDownloaded(int apkVersion)
	{
		// The key includes the version, so version 12 uses "isDownloadedNewApkVersion12"; a flag
		// saved for one version never answers for another, and a missing key reads false.
		return getBoolean("isDownloadedNewApkVersion" + apkVersion);
	}

	public void setApkDownloaded(boolean isDownloaded, int apkVersion)
	{
		saveBoolean("isDownloadedNewApkVersion" + apkVersion, isDownloaded);
	}

}
