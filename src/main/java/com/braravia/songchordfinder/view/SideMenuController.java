/*
 * Wires the buttons in the side drawer's left panel to rating, sharing, feedback, favorite backup,
 * the recordings list, and pro purchase or restore. The constructor only stores the drawer, its
 * left view and the Activity. bindButtons must run next to look up the buttons and attach the
 * listener fields, which field initialisation has already built by then. Every listener except
 * rate calls toggleLeftDrawer before acting. When the stored settings mark the pro version, the
 * purchase and restore groups are hidden.
 */
package com.braravia.songchordfinder.view;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import com.braravia.songchordfinder.R;
import com.braravia.songchordfinder.activities.BaseActivity;

import unnamed.BillingHelper;
import unnamed.NetworkChecker;
import unnamed.PermissionUtils;
import unnamed.RecordListDialog;
import unnamed.SettingsStore;

/**
 * Wires the buttons in the drawer's left-side view. The Activity must be a BaseActivity for backup
 * and for the offline and no-email messages.
 */
public class SideMenuController {
    Activity activity;
    SimpleSideDrawer drawer;
    /**
     * Taken once in the constructor; every lookup in bindButtons searches only this view.
     */
    View leftBehindView;
    Button backupFavoriteButton, rateButton, shareButton, feedbackButton, buyProButton, restoreProButton,
            recordListButton;

    View inAppGroup, restoreGroup;

    public SideMenuController(SimpleSideDrawer drawer, Activity activity) {
        super();
        this.drawer = drawer;
        this.leftBehindView = drawer.getLeftBehindView();
        this.activity = activity;

    }

    /**
     * Must come before any hideProSections call, since inAppGroup and restoreGroup stay null until
     * they are assigned here.
     */
    public void bindButtons() {
        backupFavoriteButton = (Button) leftBehindView.findViewById(R.id.bt_backup_favorite);
        backupFavoriteButton.setOnClickListener(backupListener);

        rateButton = (Button) leftBehindView.findViewById(R.id.bt_rate_us);
        rateButton.setOnClickListener(rateListener);

        shareButton = (Button) leftBehindView.findViewById(R.id.bt_share_us);
        shareButton.setOnClickListener(shareListener);

        feedbackButton = (Button) leftBehindView.findViewById(R.id.bt_feedback);
        feedbackButton.setOnClickListener(feedbackListener);

        buyProButton = (Button) leftBehindView.findViewById(R.id.bt_buy_pro_version);
        buyProButton.setOnClickListener(buyProListener);

        restoreProButton = (Button) leftBehindView.findViewById(R.id.bt_restore_pro);
        restoreProButton.setOnClickListener(restoreProListener);

        recordListButton = (Button) leftBehindView.findViewById(R.id.bt_record_list);
        recordListButton.setOnClickListener(recordListListener);

        inAppGroup = leftBehindView.findViewById(R.id.in_app_group);
        restoreGroup = leftBehindView.findViewById(R.id.restore_group);
        SettingsStore settingsStore = new SettingsStore(activity);
        // A pro user has nothing to buy or restore, so both groups are removed from layout.
        if (settingsStore.isProVersion())
            hideProSections();

    }

    View.OnClickListener rateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The market scheme is handled by an installed store app. Without one, startActivity
            // throws ActivityNotFoundException, which is swallowed, so the tap does nothing.
            Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {

            }
        }
    };
    View.OnClickListener backupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            drawer.toggleLeftDrawer();
            // Without storage permission this tap only requests it, with request code 1005;
            // backupFavorites runs on a tap made once the permission is already granted.
            if (!PermissionUtils.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                PermissionUtils.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        1005);
            else
                ((BaseActivity) activity).backupFavorites();
        }
    };
    View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            drawer.toggleLeftDrawer();

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent
                    .putExtra(
                            android.content.Intent.EXTRA_TEXT,
                            "I am using this Song Chord Finder Android Application, you will love it! Check it here: https://play.google.com/store/apps/details?id=com.example.songchordfinder");
            // The chooser lets the user pick a target app on every share instead of reusing a
            // default.
            activity.startActivity(Intent.createChooser(sharingIntent, "Pick up your sharing application"));
        }
    };
    View.OnClickListener feedbackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            drawer.toggleLeftDrawer();
            sendFeedbackEmail();
        }
    };
    View.OnClickListener buyProListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            drawer.toggleLeftDrawer();
            // Checked before a BillingHelper is created, so an offline tap only shows a message
            // and returns.
            if (!new NetworkChecker(activity).isNetworkAvailable()) {
                ((BaseActivity) activity).showMessage("Please enable wifi/3G for purchasing or restoring");
                return;
            }
            new BillingHelper(activity).purchasePro();
        }
    };
    View.OnClickListener restoreProListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            drawer.toggleLeftDrawer();
            // Same offline guard as the purchase button, leading to restorePro instead.
            if (!new NetworkChecker(activity).isNetworkAvailable()) {
                ((BaseActivity) activity).showMessage("Please enable wifi/3G for purchasing or restoring");
                return;
            }
            new BillingHelper(activity).restorePro();
        }
    };
    View.OnClickListener recordListListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            drawer.toggleLeftDrawer();
            new RecordListDialog(activity).show();
        }
    };

    /**
     * Relies on bindButtons having run; calling it again just sets GONE again.
     */
    public void hideProSections() {
        inAppGroup.setVisibility(View.GONE);
        restoreGroup.setVisibility(View.GONE);
    }

    private void sendFeedbackEmail() {

        // Stays "?" when the package lookup fails, so the message always carries a version line.
        String version = "?";

        try {
            String packageName = activity.getPackageName();
            version = activity.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }
        String lineSeparator = System.getProperty("line.separator");
        String androidVersion = Build.VERSION.RELEASE;
        String deviceModel = Build.MODEL;
        String feedBackEmail = activity.getString(R.string.feedback_email);
        String feedBackTitle = activity.getString(R.string.feedback_title);
        // Four leading separators leave empty lines at the top of the body, followed by three
        // lines: app version, Android release and device model.
        String message = lineSeparator + lineSeparator + lineSeparator + lineSeparator + "App version " + version
                + lineSeparator + "Android version " + androidVersion + lineSeparator + "Device model " + deviceModel;

        // ACTION_SENDTO with a bare mailto URI limits the handlers to email apps; the recipient
        // comes from EXTRA_EMAIL rather than the URI.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{feedBackEmail});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, feedBackTitle);
        emailIntent.putExtra(Intent.EXTRA_TEXT, message);
        // If no email app is installed, startActivity throws, and the user gets a message through
        // BaseActivity instead.
        try {
            activity.startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            ((BaseActivity) activity).showMessage("No email application found");
        }
    }

}
