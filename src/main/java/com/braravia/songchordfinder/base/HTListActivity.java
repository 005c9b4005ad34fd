/*
 * Activity counterpart of BaseListFragment: subclasses supply a layout id and an adapter. onCreate
 * hides the title, sets the layout and wires the ListView through initList.
 */
package com.braravia.songchordfinder.base;

import android.app.ListActivity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

public abstract class HTListActivity extends ListActivity implements AdapterView.OnItemClickListener{
    int layoutResId = 0;
    protected BaseItemAdapter adapter;
    protected ListView listView;
    

    
    protected abstract int getLayoutResId();
    protected abstract BaseItemAdapter createAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A zero id skips setContentView, so getListView falls back to ListActivity's default list
        // layout.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        initList(savedInstanceState);

    }
    
    /**
     * Item clicks go to this activity's onItemClick. A null adapter leaves the list without one.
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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

}
