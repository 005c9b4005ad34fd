/*
 * Keeps a list of arbitrary items for list views and leaves row creation (getView) to subclasses.
 * Every mutator calls notifyDataSetChanged so that attached lists redraw, and all rows share one
 * view type.
 */
package com.braravia.songchordfinder.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class BaseItemAdapter extends BaseAdapter {
    
    /**
     * Raw list of rows; getCount, getItem and the mutators all work on this one instance.
     */
    protected ArrayList items = new ArrayList();
    protected LayoutInflater inflater;
    protected Context context;
    protected int itemLayoutId;
    
    public BaseItemAdapter(Context context, int layoutId) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.itemLayoutId = layoutId;

    }
    
    public void clear(){
        items.clear();
        notifyDataSetChanged();
    }
    
    public void addItem(Object item){
        items.add(item);
        notifyDataSetChanged();
    }
    
    /**
     * Removes only the first element equal to item. When nothing matches, the list stays unchanged
     * but listeners are still notified.
     */
    public void removeItem(Object item){
        items.remove(item);
        notifyDataSetChanged();
    }
    

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Ids are positions, so an item's id shifts when an earlier item is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
    
    @Override
    public int getViewTypeCount() {
        return 1;
    }
    
    /**
     * Returns the live list, so changes made through it skip notifyDataSetChanged and leave
     * attached lists stale until something notifies.
     */
    public ArrayList getItems(){
        return items;
    }

}
