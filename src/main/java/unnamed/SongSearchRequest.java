/*
 * Runs one song search against the site's search page and reports the parsed results. execute
 * builds the URL from the query and page and queues a Volley GET. Its callbacks either parse a
 * non-empty body with SongManager's parser or report an error. The listener is optional.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.braravia.songchordfinder.AppApplication;
import com.braravia.songchordfinder.models.Song;

import java.net.URLEncoder;
import java.util.List;

public class SongSearchRequest {

	public interface SearchListener {
		void onSongsLoaded(List<Song> songChords);
		void onError(String errorDesc);
	}

	private final String query;
	private final int page;
	private SearchListener listener;




	public SongSearchRequest(String query, int page) {
		this.query = query;
		this.page = page;
	}

	public void execute(){
		// A page of -1 is sent as page 1.
		String url = buildSearchUrl(query, page==-1?1:page);

		StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
				createSuccessListener(),
				createErrorListener());
		AppApplication.getInstance().getRequestQueue().add(stringRequest);

	}

	private Response.Listener<String> createSuccessListener() {
		return new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {
				if (!TextUtils.isEmpty(s)) {
					final List<Song> songChordList = SongManager.getInstance().getParser().parseSongs(s);
					if(listener !=null){
						listener.onSongsLoaded(songChordList);
					}
				} else if(listener !=null){
					listener.onError("empty response");
				}
			}
		};
	}

	private Response.ErrorListener createErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if(listener !=null){
					listener.onError("error here");
				}
			}
		};
	}

	public static String buildSearchUrl(String query, int page){
		String rs = getBaseUrl()+"/search.php?view_state=advanced&order=myweight" +
				"&tab_type_group=text&app_name=ugt&type=300&title=";
		// URLEncoder turns spaces into '+' and leaves '-' alone, so the replace makes hyphens act
		// like spaces too. For example, "let it-be" becomes let+it+be.
		return rs + URLEncoder.encode(query).replace("-","+")+"&page="+page;
	}

	public static String getBaseUrl() {
		// The base URL is read from a string resource, so it can change without editing this
		// class.
		return AppApplication.getInstance().getString(R.string.site_base_url);
	}

	public void setListener(SearchListener listener) {
		this.listener = listener;
	}


}
