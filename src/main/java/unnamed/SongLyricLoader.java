/*
 * Gets a song's lyric either from the local database or by fetching and parsing its page.
 * loadLyric answers synchronously when the song URL is stored under any type. Otherwise it queues
 * a Volley GET, whose callbacks parse the HTML with SongManager's parser and report through the
 * listener.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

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

	/**
	 * setListener must be called first, since every path calls the listener without a null check.
	 */
	public void loadLyric(){

		boolean isSaved = AppApplication.getInstance().getSongRepository().isSaved(song);

		if(isSaved) {
			lyric = AppApplication.getInstance().getSongRepository().getLyricByUrl(song.getSongUrl());
			// Only this path stores the lyric on the song; the network path passes the parsed text
			// to the listener and leaves song untouched.
			song.setLyric(lyric);
			listener.onLyricLoaded(lyric);
			return;
		}


		StringRequest stringRequest = new StringRequest(Request.Method.GET, song.getSongUrl(),
				createSuccessListener(),
				createErrorListener());
		AppApplication.getInstance().getRequestQueue().add(stringRequest);

	}

	private Response.Listener<String> createSuccessListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String html) {
				if(TextUtils.isEmpty(html)){
					// An empty body is reported as an error with an empty description.
					listener.onLyricError("");
				} else {
					String parsedLyric = SongManager.getInstance().getParser().parseLyric(html);
					listener.onLyricLoaded(parsedLyric);
				}
			}
		};
	}

	private Response.ErrorListener createErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				listener.onLyricError("error here");
			}
		};
	}

	public void setListener(LyricListener listener) {
		this.listener = listener;
	}
}
