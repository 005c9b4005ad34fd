/*
 * Screen shown at launch while a newer config is checked. It builds a ConfigLoadingPresenter from
 * the AppConfig serialized into the launching intent, and that presenter drives the screen by
 * calling the show/hide methods here, which toggle stacked panels (loading, error, force update,
 * downloading) through visibility. Button clicks are forwarded to the presenter, except skip,
 * which finishes at once. Every exit goes through finishWithResult.
 */
package com.braravia.versionmanager.configloading.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.toolbox.Volley;
import com.braravia.versionmanager.configloading.storage.ApkContentProvider;
import com.braravia.versionmanager.configloading.storage.FileStorage;
import com.braravia.versionmanager.configloading.storage.PreferenceStore;

import java.io.File;

import unnamed.AppConfig;
import unnamed.ImageTintUtil;
import unnamed.NetworkChecker;
import unnamed.R;
import com.android.volley.RequestQueue;

/**
 * Loading new config UI, handle force update, UI for apk downloading
 */
public class ConfigLoadingActivity extends AppCompatActivity
{

	/**
	 * Built only after the views are bound, because start() immediately calls setThemeColor and
	 * other view methods.
	 */
	ConfigLoadingPresenter presenter;

	View loadingView;
	View errorView;
	View forceUpdateView;
	View downloadingView;
	Button downloadButton;
	Button installButton;
	Button tryAgainButton;
	Button skipButton;

	ImageView errorIcon;
	ImageView forceUpdateIcon;
	TextView errorText;
	TextView forceUpdateText;
	ProgressBar progressBar;

	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_config_loading);

		initViews();
		// The launching intent must carry an AppConfig under this key, since the presenter reads
		// its fields as soon as start() runs.
		AppConfig config = (AppConfig)getIntent().getSerializableExtra("APP_VERSION_MANAGER_CONFIG_KEY");
		presenter = new ConfigLoadingPresenter(this, new NetworkChecker(this),
				new PreferenceStore(this), new FileStorage(this),
				getRequestQueue(), config);
		presenter.start();
	}

	private void initViews()
	{
		loadingView = findViewById(R.id.vLoading);
		progressBar = (ProgressBar)findViewById(R.id.pbLoading);

		errorView = findViewById(R.id.vError);
		//Force update UI
		forceUpdateView = findViewById(R.id.vForceUpdate);
		//Downloading apk UI
		downloadingView = findViewById(R.id.vDownloadingApk);
		downloadButton = (Button)findViewById(R.id.btDownload);
		installButton = (Button)findViewById(R.id.btInstall);

		//Views that need colorize
		tryAgainButton = (Button)findViewById(R.id.btTryAgain);
		errorIcon = (ImageView)findViewById(R.id.vErrorIcon);
		errorText = (TextView)findViewById(R.id.tvLoadError);
		forceUpdateIcon = (ImageView)findViewById(R.id.vForceUpdateIcon);
		forceUpdateText = (TextView)findViewById(R.id.tvForceUpdate);

		skipButton = (Button)findViewById(R.id.btSkip);
		tryAgainButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				presenter.onTryAgainClicked();
			}
		});
		downloadButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				presenter.onDownloadClicked();
			}
		});
		installButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				presenter.onInstallClicked();
			}
		});
		skipButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finishWithResult();
			}
		});
	}

	public void setThemeColor(int colorResId)
	{
		int color = getResources().getColor(colorResId);
		ImageTintUtil.tintImage(errorIcon, color);
		ImageTintUtil.tintImage(forceUpdateIcon, color);
		errorText.setTextColor(color);
		forceUpdateText.setTextColor(color);

		// Tint lists need API 21; on older devices only the icons and texts above are colored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			progressBar.setIndeterminateTintList(ContextCompat.getColorStateList(this, colorResId));

			tryAgainButton.setBackgroundTintList(ContextCompat.getColorStateList(this, colorResId));
			downloadButton.setBackgroundTintList(ContextCompat.getColorStateList(this, colorResId));
			installButton.setBackgroundTintList(ContextCompat.getColorStateList(this, colorResId));
		}
	}

	public void showForceUpdateView()
	{
		forceUpdateView.setVisibility(View.VISIBLE);
	}

	public void hideLoadingView()
	{
		loadingView.setVisibility(View.GONE);
	}

	public void showLoadingView()
	{
		loadingView.setVisibility(View.VISIBLE);
	}

	public void showErrorView()
	{
		errorView.setVisibility(View.VISIBLE);
	}

	public void hideErrorView()
	{
		errorView.setVisibility(View.GONE);
	}

	public void hideDownloadButton()
	{
		downloadButton.setVisibility(View.GONE);
	}

	public void showDownloadingView()
	{
		downloadingView.setVisibility(View.VISIBLE);
	}

	public void hideDownloadingView()
	{
		downloadingView.setVisibility(View.GONE);
	}

	public void showDownloadButton()
	{
		downloadButton.setVisibility(View.VISIBLE);
	}

	public void hideDownloadingProgress()
	{
		// Hides the same downloadingView as hideDownloadingView does.
		downloadingView.setVisibility(View.GONE);
	}

	public void showInstallButton()
	{
		installButton.setVisibility(View.VISIBLE);
	}

	public void openApk(String filePath)
	{
		// Points the installer at the provider's content URI rather than a file path; the read
		// grant lets the installer open the APK through ApkContentProvider.openFile.
		Intent promptInstall = new Intent(Intent.ACTION_VIEW);
		promptInstall.setDataAndType(ApkContentProvider.getContentUri(ConfigLoadingActivity.this), "application/vnd.android.package-archive");
		promptInstall.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(promptInstall);
	}

	private RequestQueue getRequestQueue()
	{
		// One Volley queue per activity instance, created on first use and shared by every request
		// the presenter starts.
		if (requestQueue == null)
		{
			requestQueue = Volley.newRequestQueue(this);
		}
		return requestQueue;
	}

	public void deleteDexJar()
	{
		// Deleting old dex files if any
		String oldDexPath = getFilesDir().getAbsolutePath() + File.separator + "createdDex.jar";
		File oldDexJar = new File(oldDexPath);
		// The result of delete is ignored, so a missing jar is fine; the presenter calls this
		// after a new parser download succeeds.
		oldDexJar.delete();
	}

	public void showLoadFailure()
	{
		Toast.makeText(this, "Loading new config fail, the app may work not properly", Toast.LENGTH_LONG).show();
		finishWithResult();
	}

	public void finishWithResult()
	{
		// RESULT_OK is set on every exit, including skip and load failure, so the caller cannot
		// tell them apart by result code.
		setResult(RESULT_OK);
		finish();
	}

	public void showErrorDialog(int messageResId)
	{
		new SweetAlertDialog(ConfigLoadingActivity.this, SweetAlertDialog.ERROR_TYPE)
				.setTitleText("Oops...")
				.setContentText(getString(messageResId))
				.show();
	}

	public void showSkipButton()
	{
		skipButton.setVisibility(View.VISIBLE);
	}

	public void openMarket()
	{
		Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try
		{
			startActivity(intent);
		}
		catch (ActivityNotFoundException e)
		{
			// Reached when no installed app handles the market: scheme.
			showErrorDialog(R.string.unexpected_error);
		}
	}
}
