/*
 * Base list fragment: subclasses supply a layout id and an adapter. onCreateView inflates the
 * layout, and onActivityCreated then calls initList, which sends single-choice item clicks to this
 * fragment and installs the adapter. openLyric opens a song in LyricActivity.
 */
package com.braravia.songchordfinder.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.braravia.songchordfinder.R;
import com.braravia.songchordfinder.activities.LyricActivity;
import com.braravia.songchordfinder.models.Song;

public abstract class BaseListFragment extends ListFragment implements AdapterView.OnItemClickListener{
    int layoutResId = 0;
    protected BaseItemAdapter adapter;
    protected ListView listView;

    protected abstract int getLayoutResId();
    protected abstract BaseItemAdapter createAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
      
        // Without a container the fragment has no place in the view hierarchy, so it creates no
        // view.
        if (container == null) {
             return null;
        }
        
        View view = inflater.inflate(getLayoutResId(), container, false);
        return view;
    }
    
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       

    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initList(savedInstanceState);
    }
    
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
    }
    
    /**
     * Runs from onActivityCreated, after onCreateView, so getListView can find the list in the
     * inflated layout. A null adapter leaves the list without one.
     */
    public void initList(Bundle savedInstanceState){
        this.listView = getListView();
        listView.setTextFilterEnabled(true);
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        
        adapter = createAdapter();
        if(adapter != null){
            setListAdapter(adapter);
        }
    }
    
  


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
    
    /**
     * The request is started on the activity, so the result with code 10003 reaches the activity's
     * onActivityResult, not this fragment's. The fade transition is applied right after the start.
     */
    protected void openLyric(Song song) {
        Intent intent = new Intent(getActivity(), LyricActivity.class);
        intent.putExtra("song", song);
        getActivity().startActivityForResult(intent, 10003);
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.hold);

    }

}
