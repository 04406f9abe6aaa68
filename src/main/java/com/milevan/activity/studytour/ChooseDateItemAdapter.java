/*
 * Grid adapter that shows GridViewItem cells as text buttons in one of three styles: disabled
 * (label contains the full marker, or the item is over), selected, or default. Each cell view is
 * built once and cached by position, and only enabled cells get a click listener. A click
 * reflectively calls chooseItem and then resetData on the owning list adapter, so every grid is
 * reset to default styling. Only after that does it restyle the clicked cell and mark its item as
 * checked and selected, so the reset cannot undo the new highlight.
 */
package com.milevan.activity.studytour;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milevan.R;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class ChooseDateItemAdapter extends BaseAdapter {
    class ViewHolder {
        private TextView tv_name;
    }

    private ViewHolder vh = null;
    private Context context;
    private ArrayList<GridViewItem> data;
    /**
     * Typed as Object and reached only through reflection; it needs public
     * chooseItem(GridViewItem) and resetData() methods. Reflection failures are printed, and the
     * click styling still runs.
     */
    private Object listAdapter;
    /**
     * One cached view per item, filled lazily by getView and read again by resetData.
     */
    private View[] children;

    class vhListener implements View.OnClickListener {
        private GridViewItem item;
        private int index;
        private TextView view;

        public vhListener(GridViewItem item, int index, TextView view) {
            this.item = item;
            this.index = index;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            try {
                Method method = listAdapter.getClass().getMethod("chooseItem", GridViewItem.class);
                method.invoke(listAdapter, item);
                method = listAdapter.getClass().getMethod("resetData");
                method.invoke(listAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after resetData so the clicked cell keeps the selected look.
            view.setBackgroundResource(R.drawable.choose_selected);
            view.setTextColor(Color.rgb(255, 255, 255));
            item.setChecked(1);
            item.setSelected(1);
        }
    }

    public ChooseDateItemAdapter(Context context, ArrayList<GridViewItem> nList, Object listAdapter) {
        this.context = context;
        this.data = nList;
        this.listAdapter = listAdapter;
        this.children = new View[nList.size()];
    }

    /**
     * The cache is replaced as well, so cells from the old list are rebuilt on demand.
     */
    public void setData(ArrayList<GridViewItem> nList) {
        this.data = nList;
        this.children = new View[nList.size()];
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads each cell's label through the cached views, so every cell must already have been built
     * by getView.
     */
    public void resetData() {
        for (int j = 0; j < data.size(); j++) {
            data.get(j).setSelected(0);
            TextView tv = (TextView) children[j].findViewById(R.id.category_tv);

            // Disabled cells keep their disabled style; every other cell goes back to the default
            // background and colour.
            if(tv.getText().toString().contains("已报满")||data.get(j).isOver()){

            }else{
                tv.setBackgroundResource(R.drawable.choose_default);
                tv.setTextColor(Color.rgb(0, 147, 243));
            }
        }
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        View view = null;
        if (children[i] != null) {
            view = children[i];
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.choose_date_item, null);
            vh = new ViewHolder();
            vh.tv_name = (TextView) view.findViewById(R.id.category_tv);
            view.setTag(vh);

            GridViewItem item = data.get(i);
            String name = item.getName();
            vh.tv_name.setText(name);
            // Disabled cells get no listener, so they can never be chosen.
            if(item.getName().contains("已报满")||item.isOver()){
                vh.tv_name.setBackgroundResource(R.drawable.choose_disable);
                vh.tv_name.setTextColor(Color.rgb(204, 204, 204));
            }else{
                // The selected state comes from the preselection made when the parent row built
                // this list.
                if (item.getSelected() == 1) {
                    vh.tv_name.setBackgroundResource(R.drawable.choose_selected);
                    vh.tv_name.setTextColor(Color.rgb(255, 255, 255));
                } else {
                    vh.tv_name.setBackgroundResource(R.drawable.choose_default);
                    vh.tv_name.setTextColor(Color.rgb(0, 147, 243));
                }
                vh.tv_name.setOnClickListener(new vhListener(item, i, vh.tv_name));
            }
            children[i] = view;
        }
        return view;
    }
}
