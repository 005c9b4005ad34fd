/*
 * Takes the Song passed as the serializable "song" extra and starts an asynchronous lyric load
 * with this activity as listener. On success the chord-marked lyric goes into the web view, the
 * control widget is bound to the song and view, and the song is saved as history (type 1). On
 * failure only a fixed message is shown and nothing is saved. Both callbacks hide the loading
 * widget. onPause halts auto scrolling, pauses any playing recording and stops a running
 * recording.
 */
package com.braravia.songchordfinder.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braravia.songchordfinder.AppApplication;
import com.braravia.songchordfinder.R;
import com.braravia.songchordfinder.lyricwebview.LyricWebView;
import com.braravia.songchordfinder.models.Song;
import com.braravia.songchordfinder.view.ChordViewController;
import com.braravia.songchordfinder.view.InterstitialAdController;
import com.braravia.songchordfinder.view.LoadingWidget;
import com.braravia.songchordfinder.view.LyricControllWidget;
import com.braravia.songchordfinder.view.RecodingWidget;

import unnamed.RecordingPlayerDialog;
import unnamed.SongLyricLoader;

/**
 * Shows the lyric of the "song" extra with its chords, the lyric controls, the chord popup and the
 * recorder.
 */
public class LyricActivity extends BaseActivity implements SongLyricLoader.LyricListener {

    /**
     * These fields are package-private; LyricActivityTest reads loadingWidget, lyricView,
     * controlWidget and chordViewController directly.
     */
    Song song;
    LyricWebView lyricView;
    LyricControllWidget controlWidget;
    ChordViewController chordViewController;
    RecodingWidget recordingWidget;
    LoadingWidget loadingWidget;
    RecordingPlayerDialog playerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lyric);
        // The extra is required: without it song is null and getName below throws.
        song = (Song) getIntent().getSerializableExtra("song");
        lyricView = (LyricWebView) findViewById(R.id.lyric_view);
        controlWidget = (LyricControllWidget) findViewById(R.id.control_widget);
        chordViewController = (ChordViewController) findViewById(R.id.chord_view);
        recordingWidget = (RecodingWidget) findViewById(R.id.record_widget);
        loadingWidget = (LoadingWidget) findViewById(R.id.loading);

        TextView titleView = (TextView) findViewById(R.id.tv_song_title);
        titleView.setText(song.getName() + " - " + song.getSinger());
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lyricView.scrollToTop();
            }
        });
        findViewById(R.id.bt_controls).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlWidget.toggleVisibility();
            }
        });
        // The lyric view gets the chord popup, which LyricActivityTest shows opening when the page
        // calls showChord on the "Android" JavaScript interface.
        lyricView.setChordViewer(chordViewController);
        recordingWidget.setSongName(song.getName());
        recordingWidget.setOnRecodeFinished(new RecodingWidget.OnRecordFinishedListener() {
            @Override
            public void onRecordFinished(String name) {
                playerDialog = new RecordingPlayerDialog(LyricActivity.this, name);
                playerDialog.show();
            }
        });
        // Only users without the pro flag get the interstitial.
        if (!AppApplication.getInstance().isFeatureEnabled()) {
            new InterstitialAdController(this).loadAd();
        }

        // The widget is shown before the load starts, and both callbacks hide it, so its
        // visibility going to GONE marks the end of the load whichever way it ended.
        loadingWidget.setVisibility(View.VISIBLE);
        SongLyricLoader loader = new SongLyricLoader(song);
        loader.setListener(this);
        loader.loadLyric();
    }

    @Override
    public void onLyricLoaded(String lyric) {
        loadingWidget.setVisibility(View.GONE);
        // The lyric is put on the song before saving so the saved row holds it; LyricActivityTest
        // finds "chordClick" in the stored lyric.
        song.setLyric(lyric);
        lyricView.loadLyric(lyric);
        controlWidget.bind(song, lyricView);
        // Type 1 is the history list that SongListFragment shows.
        AppApplication.getInstance().getSongRepository().saveSong(song, 1);
    }

    @Override
    public void onLyricError(String errorDesc) {
        loadingWidget.setVisibility(View.GONE);
        // errorDesc is ignored and the fixed lyric_error text is shown; this path saves no history
        // row.
        showMessage(getString(R.string.lyric_error));
    }

    @Override
    protected void onPause() {
        super.onPause();
        lyricView.pauseScroll();
        // playerDialog stays null until the first recording has finished.
        if (playerDialog != null && playerDialog.isPlaying()) {
            playerDialog.pausePlayback();
        }
        if (recordingWidget.isRecording()) {
            recordingWidget.stopRecording();
        }
    }
}
