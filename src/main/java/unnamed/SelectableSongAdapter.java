/*
 * Shows song rows with name and singer and, in selection mode, a checkbox for each row whose state
 * is kept in a boolean array indexed by position. The array comes from outside through
 * setSelectionArray. It must be set before selection mode or any selection call, and be long
 * enough for every position drawn, because the adapter never creates or resizes it. The selection
 * methods change the array and redraw the list, and getSelectedIds turns the set flags back into
 * song ids by position.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.braravia.songchordfinder.R;
import com.braravia.songchordfinder.base.BaseItemAdapter;
import com.braravia.songchordfinder.models.Song;

import java.util.ArrayList;

/**
 * Adapter for a selectable song item.
 */
public class SelectableSongAdapter extends BaseItemAdapter {

	private boolean selectionMode = false;
	/**
	 * Entry i is the checked flag for item i; it stays null until setSelectionArray is called.
	 */
	private boolean[] selection;

	public SelectableSongAdapter(Context context, int resourceId) {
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

		CheckBox cb = (CheckBox) view.findViewById(R.id.cb_selected);
		if (selectionMode) {
			cb.setVisibility(View.VISIBLE);
			if (selection[position])
				cb.setChecked(true);
			else
				cb.setChecked(false);
		} else {
			cb.setVisibility(View.GONE);
		}
		
		return view;
	}

	public void enterSelectionMode() {
		selectionMode = true;
		// Entering selection mode clears any earlier choices.
		for (int i = 0; i < selection.length; i++) {
			selection[i] = false;
		}
		notifyDataSetChanged();
	}

	public void exitSelectionMode() {
		selectionMode = false;
		notifyDataSetChanged();
	}

	public void toggleSelection(int position) {
		selection[position] = !selection[position];
		notifyDataSetChanged();
	}
	
	public void selectAll(){
		for(int i =0;i<selection.length;i++){
			selection[i]=true;
		}
		notifyDataSetChanged();
	}
	
	public void clearSelection(){
		for(int i =0;i<selection.length;i++){
			selection[i]=false;
		}
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		int count = 0;
		// For example, {true, false, true} gives 2.
		for (int i = 0; i < selection.length; i++)
			count = selection[i] ? count + 1 : count;
		return count;
	}
	
	public void setSelectionArray(boolean[] newSelection){
		// The array is stored by reference, so the caller and this adapter see the same flags.
		selection=newSelection;
	}

	
	public ArrayList<Long> getSelectedIds() {
		ArrayList<Long> selectedIds = new ArrayList<Long>();
		// Ids come out in position order, one for each set flag.
		for (int i = 0; i < selection.length; i++)
			if (selection[i])
				selectedIds.add(((Song) this.items.get(i)).getId());
		return selectedIds;
	}

}
