/*
 * One page of the main screen. Its type comes from the "type" argument set in newInstance: -1 for
 * search results, 0 for favorites, 1 for history. The type decides the adapter and which buttons
 * are wired. The saved pages load their songs from SongRepository in reload. The results page gets
 * its songs only through showSongs from MainActivity. Favorites support a long-press selection
 * mode with a selection bar, select all and delete, and history gets a clear button.
 */
package com.braravia.songchordfinder.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.braravia.songchordfinder.AppApplication;
import com.braravia.songchordfinder.R;
import com.braravia.songchordfinder.base.BaseItemAdapter;
import com.braravia.songchordfinder.base.BaseListFragment;
import com.braravia.songchordfinder.models.Song;

import java.util.Collections;
import java.util.List;

import unnamed.SelectableSongAdapter;
import unnamed.SongListAdapter;
import unnamed.SongRepository;

/**
 * One page of the main screen: search results (type -1), favorites (type 0, with selection and
 * delete) or history (type 1, with clear).
 */
public class SongListFragment extends BaseListFragment implements AdapterView.OnItemLongClickListener {

    /**
     * The type is 0 until initList reads the argument, so it must be read before super.initList,
     * because createAdapter chooses the adapter by type.
     */
    private int type;
    private View selectionBar;

    public static SongListFragment newInstance(int type) {
        SongListFragment fragment = new SongListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.song_list_page;
    }

    @Override
    protected BaseItemAdapter createAdapter() {
        // Only favorites get the selectable adapter; selectable() casts to it, so the selection
        // helpers are meant for type 0 only.
        if (type == 0) {
            return new SelectableSongAdapter(getActivity(), R.layout.song_item);
        }
        return new SongListAdapter(getActivity(), R.layout.song_item);
    }

    @Override
    public void initList(Bundle savedInstanceState) {
        type = getArguments().getInt("type");
        super.initList(savedInstanceState);
        View root = getView();
        selectionBar = root.findViewById(R.id.selection_bar);
        if (type == 0) {
            listView.setOnItemLongClickListener(this);
            root.findViewById(R.id.bt_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selected rows are deleted by id, then reload also leaves selection mode.
                    AppApplication.getInstance().getSongRepository().deleteByIds(selectable().getSelectedIds());
                    reload();
                }
            });
            root.findViewById(R.id.bt_select_all).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This toggles: with 3 of 3 rows selected it clears the selection, and with 2
                    // of 3 it selects all.
                    if (selectable().getSelectedCount() == selectable().getCount()) {
                        selectable().clearSelection();
                    } else {
                        selectable().selectAll();
                    }
                }
            });
            root.findViewById(R.id.bt_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitSelection();
                }
            });
        } else if (type == 1) {
            View clearButton = root.findViewById(R.id.bt_clear_history);
            clearButton.setVisibility(View.VISIBLE);
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppApplication.getInstance().getSongRepository().clearHistory();
                    reload();
                }
            });
        }
        // This is the first fill of the list; for the results page it does nothing.
        reload();
    }

    /**
     * Loads the saved songs of this page's type again, in the stored sort order.
     */
    public void reload() {
        // The results page has no saved list. adapter is null before initList, so a call from
        // MainActivity that comes too early is ignored.
        if (type == -1 || adapter == null) {
            return;
        }
        // Selection state is sized to the current rows, so it is dropped before the rows are
        // replaced.
        if (type == 0) {
            exitSelection();
        }
        SongRepository repository = AppApplication.getInstance().getSongRepository();
        List<Song> songs = repository.loadSongsByType(type, repository.isSortByTime());
        // Each Song orders itself by the sortByTime flag it was built with, so this sort keeps the
        // order the repository was asked for: newest id first, or name without regard to case.
        Collections.sort(songs);
        showSongs(songs);
    }

    public void showSongs(List<Song> songs) {
        // The list is replaced: old rows are cleared before the new ones are added.
        adapter.clear();
        for (Song song : songs) {
            adapter.addItem(song);
        }
    }

    private SelectableSongAdapter selectable() {
        return (SelectableSongAdapter) adapter;
    }

    private void exitSelection() {
        selectable().exitSelectionMode();
        selectionBar.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (selectionBar.getVisibility() == View.VISIBLE) {
            selectable().toggleSelection(position);
        } else {
            openLyric((Song) adapter.getItem(position));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A fresh all-false array sized to the current row count means selection mode starts with
        // nothing picked, not even the row that was pressed. Returning true consumes the long
        // press, so no click follows.
        selectable().setSelectionArray(new boolean[selectable().getCount()]);
        selectable().enterSelectionMode();
        selectionBar.setVisibility(View.VISIBLE);
        return true;
    }
}
