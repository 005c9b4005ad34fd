/*
 * Decides at launch whether the app needs a full update, a new parser jar, or nothing. start()
 * fetches VersionInfo from config.url; the fetch listener either shows the force-update panel,
 * downloads the parser jar and saves its version, or finishes the screen. Download either opens
 * the store listing or fetches the APK into NewVersion.apk, and install hands that file to the
 * system installer. apkVersion and newParserVersion are set before a download starts and read by
 * the success listeners.
 */
package com.braravia.versionmanager.configloading.ui;

import android.text.TextUtils;

import com.braravia.versionmanager.configloading.storage.FileStorage;
import com.braravia.versionmanager.configloading.storage.PreferenceStore;

import unnamed.AppConfig;
import unnamed.ConfigFetchTask;
import unnamed.JarConfig;
import unnamed.JarDownloadTask;
import unnamed.NetworkChecker;
import unnamed.R;
import com.android.volley.RequestQueue;
import unnamed.TcvLog;
import unnamed.VersionInfo;

public class ConfigLoadingPresenter
{
	private ConfigLoadingActivity activity;
	private NetworkChecker networkChecker;
	private PreferenceStore prefStore;
	FileStorage fileStorage;
	private RequestQueue requestQueue;

	ConfigFetchTask versionCheckTask;
	JarDownloadTask parserDownloadTask;
	JarDownloadTask apkDownloadTask;
	private AppConfig config;
	/**
	 * Set by showUpdateState and read by apkDownloadListener to key the downloaded flag.
	 */
	private int apkVersion;

	//Instance varibales that save the new version content
	int newParserVersion = 0;

	public ConfigLoadingPresenter(ConfigLoadingActivity activity, NetworkChecker networkChecker,
			PreferenceStore prefStore, FileStorage fileStorage, RequestQueue requestQueue,
			AppConfig config)
	{
		this.activity = activity;
		this.networkChecker = networkChecker;
		this.prefStore = prefStore;
		this.fileStorage = fileStorage;
		this.requestQueue = requestQueue;
		this.config = config;
	}

	public void start()
	{
		// Checks only that NewVersion.apk exists in the files directory, not the per-version
		// preference flag.
		if (isApkDownloaded())
		{
			//Display skip button to bypass apk install process
			activity.showSkipButton();
		}
		activity.setThemeColor(config.themeColorResId);
		// The theme is applied before the asynchronous fetch, so the loading panel is already
		// colored while the fetch runs.
		checkVersion();
	}

	private boolean isApkDownloaded()
	{
		return fileStorage.fileExists("NewVersion.apk");
	}

	private void checkVersion()
	{
		versionCheckTask = new ConfigFetchTask(versionCheckListener, requestQueue, config.url);
		versionCheckTask.execute();
	}


	private boolean shouldUpdateParser(VersionInfo newVersion, int currentParserVersion)
	{
		// Both the stored and the bundled version must be lower: with stored 3, bundled 4 and
		// remote 5 the parser updates, while remote 4 does not because the bundled parser already
		// has it.
		return currentParserVersion < newVersion.parserVersion && config.parserVersion < newVersion.parserVersion;
	}

	private boolean shouldUpdateApp(VersionInfo newVersion, int currentAppVersion)
	{
		// Needs a newer versionCode and a way to get it: with versionCode 10, remote 11, visible
		// false and an empty apkUrl this is false, so the flow falls through to the parser check.
		return currentAppVersion < newVersion.appVersion && (config.visible || !TextUtils.isEmpty(config.apkUrl));
	}

	ConfigFetchTask.ConfigFetchListener versionCheckListener = new ConfigFetchTask.ConfigFetchListener()
	{
		@Override
		public void onConfigLoaded(VersionInfo newInfo)
		{
			int currentAppVersion = config.versionCode;
			TcvLog.log("currentAppVersion :" + currentAppVersion + " - newAppVersion :" + newInfo.appVersion);
			if (shouldUpdateApp(newInfo, currentAppVersion))
			{
				showUpdateState(newInfo.appVersion);
			}
			else
			{
				TcvLog.log("No new App version");
				TcvLog.logSeparator();
				//Current app version will handle parser
				int currentParserVersion = prefStore.getParserVersion();
				// No core version change so we just check the new dex file
				TcvLog.log("currentDexParserVersion :" + currentParserVersion + " - newParserVersion :" + newInfo.parserVersion);
				if (shouldUpdateParser(newInfo, currentParserVersion))
				{
					// Stored before the download starts so the success listener can save it once
					// the jar is on disk.
					newParserVersion = newInfo.parserVersion;
					downloadParser();
					TcvLog.log("download new parser version");
				}
				else
				{
					TcvLog.log("No new Parser version");
					TcvLog.logSeparator();
					TcvLog.log("go to video list");
					activity.finishWithResult();
				}
			}
		}

		@Override
		public void onConfigError(String error)
		{
			// When config.enabled is false a failed fetch ends the screen with a toast; otherwise
			// the retry panel is shown.
			if (!config.enabled)
			{
				activity.showLoadFailure();
			}
			else
			{
				showErrorState();
			}
		}
	};

	JarDownloadTask.JarDownloadListener parserDownloadListener = new JarDownloadTask.JarDownloadListener()
	{
		@Override
		public void onDownloadSuccess(String path)
		{
			TcvLog.log("Download new parser SUCCESS !!!!");
			// The old dex jar is removed before the new version number is recorded, and only then
			// does the screen finish.
			activity.deleteDexJar();
			// Save new parser version
			prefStore.setParserVersion(newParserVersion);
			// Download complete, close view
			activity.finishWithResult();
		}

		@Override
		public void onDownloadError(int errorMessage)
		{
			TcvLog.log("Download new parser FAIL !!!!");
			if (!config.enabled)
			{
				activity.showLoadFailure();
			}
			else
			{
				showErrorState();
			}
		}
	};

	JarDownloadTask.JarDownloadListener apkDownloadListener = new JarDownloadTask.JarDownloadListener()
	{
		@Override
		public void onDownloadSuccess(String path)
		{
			TcvLog.log("Download APK SUCCESS !!!!");
			// Keyed by the apkVersion saved in showUpdateState, so a later launch for the same
			// version can go straight to install.
			prefStore.setApkDownloaded(true, apkVersion);
			// Prompt user to install app
			activity.hideDownloadingProgress();
			activity.showInstallButton();
		}

		@Override
		public void onDownloadError(int errorMessage)
		{
			if (!config.enabled)
			{
				activity.showLoadFailure();
			}
			else
			{
				// Connectivity is checked after the failure only to choose which message to show.
				if (!networkChecker.isNetworkAvailable())
				{
					activity.showErrorDialog(R.string.error_no_network_message);
				}
				else
				{
					activity.showErrorDialog(errorMessage);
					TcvLog.log("Download APK FAIL !!!!");
				}
				// Restores the download button so the user can retry.
				activity.showDownloadButton();
				activity.hideDownloadingView();
			}
		}
	};

	private void showUpdateState(int apkVersion)
	{
		this.apkVersion = apkVersion;
		// Check saved apk so we don't need to download it again

		if (prefStore.isApkDownloaded(apkVersion))
		{
			activity.hideLoadingView();
			activity.showForceUpdateView();
			activity.hideDownloadingProgress();
			activity.showInstallButton();
		}
		else
		{
			activity.hideLoadingView();
			activity.showForceUpdateView();
			TcvLog.log("Show Force update view");
		}
	}

	private void showErrorState()
	{
		activity.hideLoadingView();
		activity.showErrorView();
	}

	////////// DOWNLOAD PARSER SECTION

	private void downloadParser()
	{
		parserDownloadTask = new JarDownloadTask(fileStorage, parserDownloadListener,
				config.parserUrl,
				JarConfig.fileName, requestQueue);
		parserDownloadTask.execute();
	}

	public void onDownloadClicked()
	{
		//Check network before download
		if (!networkChecker.isNetworkAvailable())
		{
			activity.showErrorDialog(R.string.error_no_network_message);
		}
		else
		{
			// visible sends the user to the store listing; otherwise the APK is fetched from
			// config.apkUrl.
			if (config.visible)
			{
				activity.openMarket();
			}
			else
			{
				activity.hideDownloadButton();
				activity.showDownloadingView();
				//Start downloading the new apk
				downloadApk();
			}
		}
	}

	private void downloadApk()
	{
		apkDownloadTask = new JarDownloadTask(fileStorage, apkDownloadListener, config.apkUrl,
				"NewVersion.apk"
				, requestQueue);
		apkDownloadTask.execute();
	}

	public void onTryAgainClicked()
	{
		// The fetch is asynchronous, so the panels switch immediately and the listener takes over
		// later.
		checkVersion();
		activity.showLoadingView();
		activity.hideErrorView();
	}

	public void onInstallClicked()
	{
		// The activity opens the APK through the provider's content URI, not this path.
		String apkPath = fileStorage.getFilePath("NewVersion.apk");
		// trigger install apk action
		activity.openApk(apkPath);
	}
}
