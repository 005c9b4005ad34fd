/*
 * Fills a song row with the song's name and singer; items are cast to Song, and a new row is
 * inflated for every position instead of reusing convertView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braravia.songchordfinder.R;
import com.braravia.songchordfinder.base.BaseItemAdapter;
import com.braravia.songchordfinder.models.Song;

public class SongListAdapter extends BaseItemAdapter {

	public SongListAdapter(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = this.inflater.inflate(this.itemLayoutId, null);

		TextView tvSongName = (TextView) view.findViewById(R.id.tv_song_name);
		TextView tvArtist = (TextView) view.findViewById(R.id.tv_singer);

		Song song = (Song) this.items.get(position);
		tvSongName.setText(song.getName());
		tvArtist.setText(song.getSinger());

		return view;
	}

}
