package unnamed;

import android.text.TextUtils;

import com.braravia.songchordfinder.AppApplication;
import com.braravia.songchordfinder.models.Song;

public class SongLyricLoader {
	private final Song song;
	String lyric;

	public interface LyricListener {
		void onLyricLoaded(String lyric);
		void onLyricError(String errorDesc);
	}

	private LyricListener listener;

	public SongLyricLoader(Song song) {
		this.song = song;
	}

	public void loadLyric(){

		boolean isOnline = AppApplication.getInstance().getSongRepository().isSaved(song);

		if(isOnline) {
			lyric = AppApplication.getInstance().getSongRepository().getLyricByUrl(song.getSongUrl());
			song.setLyric(lyric);
			listener.onLyricLoaded(lyric);
			return;
		}


		PageRequest stringRequest = new PageRequest(0, song.getSongUrl(),
				createSuccessListener(),
				createErrorListener());
		AppApplication.getInstance().getRequestQueue().add(stringRequest);

	}

	private HttpResult.Listener<String> createSuccessListener() {
		return new HttpResult.Listener<String>() {
			@Override
			public void onResponse(String html) {
				if(TextUtils.isEmpty(html)){
					listener.onLyricError("");
				} else {
					String parsedLyric = SongManager.getInstance().getParser().parseLyric(html);
					listener.onLyricLoaded(parsedLyric);
				}
			}
		};
	}

	private HttpResult.ErrorListener createErrorListener() {
		return new HttpResult.ErrorListener() {
			@Override
			public void onErrorResponse(RequestError volleyError) {
				listener.onLyricError("error here");
			}
		};
	}

	public void setListener(LyricListener listener) {
		this.listener = listener;
	}
}
