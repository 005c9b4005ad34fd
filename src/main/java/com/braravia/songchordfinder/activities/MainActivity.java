/*
 * The launcher screen. Its pager holds three SongListFragment pages: search results (-1),
 * favorites (0) and history (1), with tab buttons mapped to pager indexes 0 to 2. A search typed
 * into the box runs a SongSearchRequest whose callbacks land here and fill the results page. The
 * screen also toggles the repository's sort flag, wraps its content in a side drawer with a menu,
 * restores favorites once when storage permission is present, shows a banner for non-pro users and
 * starts the version check on a fresh create.
 */
package com.braravia.songchordfinder.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.braravia.songchordfinder.AppApplication;
import com.braravia.songchordfinder.R;
import com.braravia.songchordfinder.fragments.SongListFragment;
import com.braravia.songchordfinder.models.Song;
import com.braravia.songchordfinder.view.BannerAdController;
import com.braravia.songchordfinder.view.ClearableEditText;
import com.braravia.songchordfinder.view.LoadingWidget;
import com.braravia.songchordfinder.view.SideMenuController;
import com.braravia.songchordfinder.view.SimpleSideDrawer;

import java.util.Arrays;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ConfigLauncher;
import unnamed.FragmentListAdapter;
import unnamed.PermissionUtils;
import unnamed.SongParser;
import unnamed.SongRepository;
import unnamed.SongSearchRequest;

/**
 * The launcher: song search, favorites and history pages, sorting, side menu and banner. At the
 * first create it starts the version check.
 */
public class MainActivity extends BaseActivity implements SongSearchRequest.SearchListener {

    ClearableEditText searchBox;
    LoadingWidget loadingWidget;
    ViewPager pager;
    SongListFragment resultsFragment;
    SongListFragment favoritesFragment;
    SongListFragment historyFragment;
    SimpleSideDrawer drawer;
    SideMenuController sideMenuController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final SongRepository repository = AppApplication.getInstance().getSongRepository();

        // The adapter order below must match the tab indexes: results 0, favorites 1, history 2.
        // onSongsLoaded relies on results being item 0.
        resultsFragment = SongListFragment.newInstance(-1);
        favoritesFragment = SongListFragment.newInstance(0);
        historyFragment = SongListFragment.newInstance(1);
        pager = (ViewPager) findViewById(R.id.pager);
        // With a limit of 2, all three pages stay alive next to any current page, so the reload
        // calls from the sort button and onActivityResult reach pages whose lists exist.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(),
                Arrays.<Fragment>asList(resultsFragment, favoritesFragment, historyFragment)));
        bindTab(R.id.bt_tab_results, 0);
        bindTab(R.id.bt_tab_favorites, 1);
        bindTab(R.id.bt_tab_history, 2);

        loadingWidget = (LoadingWidget) findViewById(R.id.loading);
        searchBox = (ClearableEditText) findViewById(R.id.search_box);
        searchBox.setOnEnterSearch(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for any other action leaves
                // it to the default editor handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                search(searchBox.getText().toString());
                return true;
            }
        });
        findViewById(R.id.bt_sort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sort flag lives in the repository, so flipping it changes every later load.
                // The two saved pages reload to show the new order. The results page is not
                // reloaded, and its reload is a no-op anyway.
                repository.setSortByTime(!repository.isSortByTime());
                favoritesFragment.reload();
                historyFragment.reload();
            }
        });

        // This must come after setContentView: the drawer moves the content view's first child
        // into itself.
        drawer = new SimpleSideDrawer(this);
        drawer.setLeftBehindContentView(R.layout.side_menu);
        findViewById(R.id.bt_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.toggleLeftDrawer();
            }
        });
        sideMenuController = new SideMenuController(drawer, this);
        sideMenuController.bindButtons();

        // Favorites are restored at most once. The flag is set only after a restore that ran with
        // write permission, so a launch without permission tries again on the next create.
        if (!repository.isFavoritesRestored()
                && PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            repository.restoreFavorites();
            repository.markFavoritesRestored();
        }
        // The banner is loaded only when the pro flag is off.
        if (!AppApplication.getInstance().isFeatureEnabled()) {
            new BannerAdController(this, (ViewGroup) findViewById(R.id.ad_container))
                    .loadBanner(getString(R.string.banner_ad_unit_id));
        }
        // savedInstanceState is null only on a fresh create, so recreating the activity, for
        // example on rotation, does not run the version check again.
        if (savedInstanceState == null) {
            ConfigLauncher.launch(this, createVersionConfig());
        }
    }

    /**
     * Called by BillingHelper once the pro version is bought or restored.
     */
    public void hideProSections() {
        sideMenuController.hideProSections();
    }

    /**
     * Each tab button switches the pager to its fixed page index.
     */
    private void bindTab(int buttonId, final int page) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(page);
            }
        });
    }

    /**
     * The version check of the update server: an unreachable server only shows a toast (enabled
     * false), and a new app is downloaded from the server rather than the market (visible false).
     */
    private AppConfig createVersionConfig() {
        AppConfig config = new AppConfig();
        config.url = getString(R.string.version_config_url);
        config.parserUrl = getString(R.string.parser_url);
        config.apkUrl = getString(R.string.apk_url);
        config.parserVersion = SongParser.VERSION;
        config.themeColorResId = R.color.colorPrimary;
        config.enabled = false;
        config.visible = false;
        try {
            config.versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // stays 0
        }
        return config;
    }

    private void search(String query) {
        loadingWidget.setVisibility(View.VISIBLE);
        // This activity is the listener, so onSongsLoaded or onError will hide the spinner again.
        SongSearchRequest request = new SongSearchRequest(query, -1);
        request.setListener(this);
        request.execute();
    }

    @Override
    public void onSongsLoaded(List<Song> songs) {
        loadingWidget.setVisibility(View.GONE);
        // The results page is replaced, not appended to, and the pager jumps to it even if another
        // tab was open.
        resultsFragment.showSongs(songs);
        pager.setCurrentItem(0);
    }

    @Override
    public void onError(String errorDesc) {
        loadingWidget.setVisibility(View.GONE);
        // errorDesc is ignored; every search failure shows the same no-network text.
        showMessage(getString(R.string.error_no_network_message));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the activity started under request code 10003 returns, both saved pages reload,
        // whatever the result code is.
        if (requestCode == 10003) {
            favoritesFragment.reload();
            historyFragment.reload();
        }
    }
}
