/*
 * Builds one row per recording, showing a FavoriteEntry's title, artist and key fields in the
 * name, duration and date views.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braravia.songchordfinder.R;
import com.braravia.songchordfinder.base.BaseItemAdapter;
import com.braravia.songchordfinder.models.FavoriteEntry;

public class RecordListAdapter extends BaseItemAdapter {

	public RecordListAdapter(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused; inflating with no
		// parent ignores the row root's layout parameters.
		View view = this.inflater.inflate(this.itemLayoutId, null);

		TextView tvRecordName = (TextView) view
				.findViewById(R.id.tv_record_name);
		TextView tvDuration = (TextView) view
				.findViewById(R.id.tv_duration);
		TextView tvDate = (TextView) view
				.findViewById(R.id.tv_record_date);

		FavoriteEntry record = (FavoriteEntry) this.items.get(position);
		tvRecordName.setText(record.getTitle());
		// The entry's artist and key fields go into the duration and date views, so whatever
		// loadRecordings puts in those fields is what appears here.
		tvDuration.setText(record.getArtist());
		tvDate.setText(record.getKey());

		return view;
	}

}
