/*
 * Control bar over a lyric page with favorite, auto-scroll speed, transpose and zoom buttons that
 * act on a bound Song and LyricWebView. bind must run before any button is used, because it stores
 * the song and view and only then attaches the click listeners. Every accepted action restarts a 3
 * second timer through hideHandler, after which the bar fades out; toggleVisibility shows or hides
 * it on demand. Text size lives in the app's SongRepository, which LyricWebView reads back when it
 * refreshes its font.
 */
package com.braravia.songchordfinder.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braravia.songchordfinder.AppApplication;
import com.braravia.songchordfinder.R;
import com.braravia.songchordfinder.lyricwebview.LyricWebView;
import com.braravia.songchordfinder.models.AutoScrollOption;
import com.braravia.songchordfinder.models.Song;

import java.util.ArrayList;

public class LyricControllWidget extends LinearLayout {

    ImageButton favoriteButton;
    ImageButton autoScrollButton;
    ImageButton zoomInButton;
    ImageButton zoomOutButton;
    ImageButton upToneButton;
    ImageButton downToneButton;
    ImageView shadowView;
    Song song;
    private LyricWebView lyricView;
    String lyric;
    /**
     * Built once by refreshAutoScroll; autoScrollIndex selects the active option and is kept
     * across later bind calls.
     */
    ArrayList<AutoScrollOption> autoScrollOptions;
    int autoScrollIndex = 0;

    /**
     * Message 0 means hide. scheduleHide and hide remove pending messages, so only one timer is
     * live at a time.
     */
    Handler hideHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            hide();
            return false;
        }
    });
    OnClickListener favoriteListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // After saving, the icon is recomputed from the repository rather than flipped
            // locally, so it matches what exists reports.
            AppApplication.getInstance().getSongRepository().saveSong(song, 0);
            refreshFavorite();
            scheduleHide();
        }
    };
    OnClickListener autoScrollListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // Cycles through the five options and wraps: from the last one (30), the next click
            // returns to the first, speed 0, which stops scrolling.
            if (autoScrollIndex < autoScrollOptions.size() - 1) {

                autoScrollIndex++;

            } else {
                autoScrollIndex = 0;
            }
            autoScrollButton.setImageResource(autoScrollOptions.get(autoScrollIndex).getIconRes());
            lyricView.setAutoScroll(autoScrollOptions.get(autoScrollIndex).getScrollSpeed());
            scheduleHide();
        }
    };
    OnClickListener upToneListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            lyricView.transposeUp();
            scheduleHide();
        }
    };
    OnClickListener downToneListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            lyricView.transposeDown();
            scheduleHide();
        }
    };

    OnClickListener zoomInListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // The stored size changes only below 50, so it tops out at 49. At 49 a tap computes 50
            // and returns without saving or restarting the hide timer.
            float size = AppApplication.getInstance().getSongRepository().getTextSize() + 1;
            if (size >= 50.0F) {
                return;
            }
            AppApplication.getInstance().getSongRepository().setTextSize(size);
            lyricView.updateFontSize();
            scheduleHide();

        }
    };

    OnClickListener zoomOutListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // Mirrors zoom in with a floor: a result of 10 or below is refused, so the size stays
            // at 11 or above.
            float size = AppApplication.getInstance().getSongRepository().getTextSize() - 1;
            if (size <= 10.0F) {
                return;
            }

            AppApplication.getInstance().getSongRepository().setTextSize(size);
            lyricView.updateFontSize();
            scheduleHide();

        }
    };

    public LyricControllWidget(Context context) {
        this(context, null);
    }

    public LyricControllWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children directly to the widget, and v
        // is the widget itself.
        View v = inflater.inflate(
                R.layout.lyric_controll_widget, this);
        setUpView(v);

    }

    public LyricControllWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public void bind(Song song, LyricWebView lyricView) {
        this.song = song;
        this.lyric = song.getLyric();
        this.lyricView = lyricView;

        refreshFavorite();
        favoriteButton.setOnClickListener(favoriteListener);

        refreshAutoScroll();
        autoScrollButton.setOnClickListener(autoScrollListener);

        upToneButton.setOnClickListener(upToneListener);
        downToneButton.setOnClickListener(downToneListener);
        zoomInButton.setOnClickListener(zoomInListener);
        zoomOutButton.setOnClickListener(zoomOutListener);

    }

    private void setUpView(View v) {
        favoriteButton = (ImageButton) v.findViewById(R.id.bt_favorite);
        autoScrollButton = (ImageButton) v.findViewById(R.id.bt_auto_scroll);
        zoomInButton = (ImageButton) v.findViewById(R.id.bt_zoom_in);
        zoomOutButton = (ImageButton) v.findViewById(R.id.bt_zoom_out);
        upToneButton = (ImageButton) v.findViewById(R.id.bt_up_tone);
        downToneButton = (ImageButton) v.findViewById(R.id.bt_down_town);
        shadowView = (ImageView) v.findViewById(R.id.iv_shadown);
    }

    private void refreshFavorite() {
        // The favorite icon depends only on what the repository reports for this song with the 0
        // argument.
        if (AppApplication.getInstance().getSongRepository().exists(song, 0)) {
            favoriteButton.setImageResource(R.drawable.remove_favorite);
        } else {
            favoriteButton.setImageResource(R.drawable.adding_favorite);
        }
    }

    private void refreshAutoScroll() {

        // Speeds are ms per one-pixel step, so larger values are slower: 180 is about 5.5 px per
        // second and 30 about 33.
        if (autoScrollOptions == null) {
            autoScrollOptions = new ArrayList<AutoScrollOption>();
            autoScrollOptions.add(new AutoScrollOption(R.drawable.auto_0, 0));
            autoScrollOptions.add(new AutoScrollOption(R.drawable.auto_1, 180));
            autoScrollOptions.add(new AutoScrollOption(R.drawable.auto_2, 120));
            autoScrollOptions.add(new AutoScrollOption(R.drawable.auto_3, 60));
            autoScrollOptions.add(new AutoScrollOption(R.drawable.auto_4, 30));
        }
        autoScrollButton.setImageResource(autoScrollOptions.get(autoScrollIndex).getIconRes());
    }

    public void toggleVisibility() {
        // Decides by current visibility, and the bar stays VISIBLE during its fade-out, so a tap
        // then hides it again rather than showing it.
        if (getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show();
        }

    }

    /**
     * Removing the pending message first makes each interaction restart the full 3000 ms wait
     * instead of adding a second timer.
     */
    private void scheduleHide() {
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessageDelayed(0, 3000L);
    }

    /**
     * The bar becomes visible before the 200 ms fade starts, so the animation is drawn.
     */
    private void show() {

        Animation animFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        animFadeIn.setDuration(200L);
        this.setVisibility(View.VISIBLE);
        this.startAnimation(animFadeIn);

        scheduleHide();

    }

    private void hide() {

        // Cancels the timer so that a hide started by toggleVisibility does not fire again later.
        hideHandler.removeMessages(0);
        Animation animFadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        animFadeOut.setDuration(200L);
        animFadeOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // GONE is set only when the 200 ms fade ends, so the bar stays visible and clickable
            // while it fades.
            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);

            }
        });

        this.startAnimation(animFadeOut);

    }
}
