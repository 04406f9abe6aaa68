/*
 * Shows up to four activity tags in a fixed row of cells and opens the activity list for a tag
 * when its cell is tapped. update binds each tag to a cell and also stores it as that cell's view
 * tag. The one shared click listener reads that tag back to pick the list mode. Before starting
 * AmuseActivity it checks for a location fix when the tag id is 2, and for a stored user profile
 * when the tag id is 1.
 */
package com.milevan.activity.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.milevan.R;
import com.milevan.activity.list.AmuseActivity;
import com.milevan.activity.message.ActivityTag;
import com.milevan.android.App;
import com.milevan.home.LoginConfrim;

import java.util.List;

public class ActivityTagItem extends RelativeLayout {
    /**
     * Filled once in the constructor in layout order item1 to item4, so index i is always the i-th
     * visible slot.
     */
    ActivityTagCell[] views = new ActivityTagCell[4];

    public ActivityTagItem(Context context) {
        this(context, null);
    }

    public ActivityTagItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private LoginConfrim loginConfrim;

    /**
     * Inflates the row's layout into this view itself, so the findViewById calls below search the
     * inflated cells. Both shorter constructors delegate here.
     */
    public ActivityTagItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loginConfrim = new LoginConfrim(context);
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.activity_tag_item, this, true);

        views[0] = (ActivityTagCell)findViewById(R.id.item1);
        views[1] = (ActivityTagCell)findViewById(R.id.item2);
        views[2] = (ActivityTagCell)findViewById(R.id.item3);
        views[3] = (ActivityTagCell)findViewById(R.id.item4);
        // Every cell gets the same listener; which list a tap opens depends only on the
        // ActivityTag that update later stores on the cell.
        for(int i = 0; i < 4; ++i){
            views[i].setOnClickListener(clickListener);
        }
    }
    private final View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            // A cell that update has not bound yet has no tag, so tapping it does nothing.
            ActivityTag tag = (ActivityTag)v.getTag();
            if(tag != null){
                // Tag id 2 opens the list with type 2 only after a location fix. Otherwise a toast
                // says that location is unavailable or disabled, and nothing opens.
                if(tag.getTagId() == 2){
                    if(App.PREFS.getLocationSuccess()){
                        Intent intent = new Intent(getContext(), AmuseActivity.class);
                        intent.putExtra("huodong_type", 2);
                        getContext().startActivity(intent);
                    }else{
                        Toast.makeText(getContext(), "对不起，没有获取到定位信息或者定位已经禁止", Toast.LENGTH_SHORT).show();
                    }
                } else if(tag.getTagId() == 1){
                    // Tag id 1 needs a stored user profile. When the profile is empty, the login
                    // confirmation dialog opens instead of the list.
                    if(TextUtils.isEmpty(App.PREFS.getUserProfile())){
                        loginConfrim.openDialog();
                    } else {
                        Intent intent = new Intent(getContext(), AmuseActivity.class);
                        intent.putExtra("huodong_type", 4);
                        intent.putExtra("huodong_tag_id", tag.getTagId());
                        intent.putExtra("huodong_tag_name", tag.getTagName());
                        getContext().startActivity(intent);
                    }
                } else {
                    // Any other tag id opens the list with type 4 plus the tag's id and name.
                    // These are the same extras as the logged-in path for tag 1.
                    Intent intent = new Intent(getContext(), AmuseActivity.class);
                    intent.putExtra("huodong_type", 4);
                    intent.putExtra("huodong_tag_id", tag.getTagId());
                    intent.putExtra("huodong_tag_name", tag.getTagName());
                    getContext().startActivity(intent);
                }
            }
        }
    };

    /**
     * A list of 1 to 3 tags hides the unused slots; any other size binds the first four entries,
     * so callers must pass at least one tag.
     */
    public void update(List<ActivityTag> data){
        int num = 4;
        if(data.size() == 3){
            num = 3;
            views[3].setVisibility(GONE);
        } else if(data.size() == 2){
            num = 2;
            views[3].setVisibility(GONE);
            views[2].setVisibility(GONE);
        }else if(data.size() == 1){
            num = 1;
            views[3].setVisibility(GONE);
            views[2].setVisibility(GONE);
            views[1].setVisibility(GONE);
        }else{
            // Every slot is shown again here because an earlier, shorter list may have hidden some
            // of them.
            views[3].setVisibility(VISIBLE);
            views[2].setVisibility(VISIBLE);
            views[1].setVisibility(VISIBLE);
            views[0].setVisibility(VISIBLE);
        }
        // For example, a list of size 2 has already hidden slots 2 and 3, so this loop binds, tags
        // and shows only slots 0 and 1.
        for(int i = 0; i < num; ++i){
            views[i].update(data.get(i));
            views[i].setTag(data.get(i));
            views[i].setVisibility(VISIBLE);
        }
    }
}
