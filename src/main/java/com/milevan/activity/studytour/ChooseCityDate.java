/*
 * A float popup for picking a departure city and date for a study tour, or a group for the home
 * variant, before opening OrderCommitActivity. Calling either setData overload sets
 * currentStudyTourType to 1 or 2, resizes the CityAdapter caches and attaches the adapter. The
 * adapter builds one row per start city, or a single row for type 2, and each row holds a grid of
 * GridViewItem cells served by a ChooseDateItemAdapter. Tapping a cell calls chooseItem by
 * reflection, which records the selection and updates the summary labels. show and hide only flip
 * flags and return the inflated popup, which is never added to this FrameLayout itself.
 */
package com.milevan.activity.studytour;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.account.AccountActivity;
import com.milevan.android.App;
import com.milevan.home.FloatViewController;
import com.milevan.home.FloatViewHostController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChooseCityDate extends FrameLayout implements FloatViewController, View.OnClickListener {
    /**
     * One adapter instance is reused across setData calls; init must run before it is attached,
     * because getView indexes the arrays that init sizes.
     */
    private CityAdapter adapter = new CityAdapter();

    /**
     * Start cities for type 1; for type 2 the single start-city record is held in dataHome
     * instead.
     */
    private List<StudyTourDetailBean.StudyStartCity> data = new ArrayList<StudyTourDetailBean.StudyStartCity>();
    private StudyTourHomeDetailBean.StudyStartCity dataHome;
    private StudyTourDetailBean detailBean = new StudyTourDetailBean();
    private StudyTourHomeDetailBean detailHomeBean;

    private String checkCity;
    private String checkedDate;
    private String dayNum;
    /**
     * Stays -1 until setData runs; onClick and the adapter treat every value other than 2 like
     * type 1.
     */
    private int currentStudyTourType = -1; //当前类型 1-StudyTourDetailBean 2-StudyTourHomeDetailBean
    private SpannableStringBuilder builder = new SpannableStringBuilder();
    protected Activity activity;

    private ListView listView;
    private RelativeLayout next_btn;
    private TextView startcity_tv, startdate_tv,tv_pop_title;

    protected FloatViewHostController host;
    protected boolean showing;
    protected View popViewContainer;
    protected boolean playing;

    /**
     * Cell most recently chosen in any grid; while it is null the next button does nothing.
     * initDates also uses it to preselect a cell when a row is rebuilt.
     */
    private GridViewItem temp = null;
    private int sizes = 0;

    public ChooseCityDate(Context context) {
        this(context, null);
    }

    public ChooseCityDate(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseCityDate(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and never attached here; hosts get this view from getRoot,
        // show or hide.
        popViewContainer = layoutInflater.inflate(R.layout.popup_choose_citydate, null);
        listView = (ListView) popViewContainer.findViewById(R.id.listview);
        next_btn = (RelativeLayout) popViewContainer.findViewById(R.id.next_btn);
        next_btn.setOnClickListener(this);
        startcity_tv = (TextView) popViewContainer.findViewById(R.id.startcity_tv);
        startdate_tv = (TextView) popViewContainer.findViewById(R.id.startdate_tv);
        tv_pop_title = (TextView) popViewContainer.findViewById(R.id.tv_pop_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                // An empty stored profile counts as logged out and opens the login screen instead.
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when getContext() is not an
                // Activity.
                if (TextUtils.isEmpty(App.PREFS.getUserProfile())) {
                    Intent intent = new Intent(getContext(), AccountActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } else {
                    if (temp != null) {
                        Intent intent = new Intent(getContext(), OrderCommitActivity.class);
                        intent.putExtra("tour_type", currentStudyTourType);
                        // Type 2 also passes the chosen cell's day count; the type 1 branch below
                        // sends the same extras without it.
                        if(2 == currentStudyTourType){
                            intent.putExtra("order_title", detailHomeBean.getData().getTitle());
                            intent.putExtra("order_price", detailHomeBean.getData().getPrice());
                            intent.putExtra("order_city", checkCity);
                            intent.putExtra("order_date", checkedDate);
                            intent.putExtra("tour_id", detailHomeBean.getData().getAid());
                            intent.putExtra("order_price_apply", detailHomeBean.getData().getPrice_apply());
                            try {
                                intent.putExtra("tour_day_num",dayNum);
                            } catch (Exception e) {

                            }
                        }else{
                            intent.putExtra("order_title", detailBean.getData().getTitle());
                            intent.putExtra("order_price", detailBean.getData().getPrice());
                            intent.putExtra("order_city", checkCity);
                            intent.putExtra("order_date", checkedDate);
                            intent.putExtra("tour_id", detailBean.getData().getAid());
                            intent.putExtra("order_price_apply", detailBean.getData().getPrice_apply());
                        }
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Replaces data with this bean's start cities; init then resizes the caches, so rows cached
     * from an earlier call are dropped.
     */
    public void setData(StudyTourDetailBean datas) {
        this.detailBean = datas;
        currentStudyTourType = 1;
        data = detailBean.getData().getStart_city();
        adapter.init();
        listView.setAdapter(adapter);
    }

    /**
     * Type 2 always shows exactly one row, fed from dataHome; data keeps its old value and the
     * adapter does not read it for this type.
     */
    public void setData(StudyTourHomeDetailBean datas) {
        this.detailHomeBean = datas;
        currentStudyTourType = 2;
        tv_pop_title.setText("选择团次");
        dataHome = detailHomeBean.getData().getStart_city();
        adapter.init();
        listView.setAdapter(adapter);
    }

    private class CityAdapter extends BaseAdapter {
        /**
         * Row views and their grid adapters are cached by position and never recycled, so each
         * grid keeps its own selection styling.
         */
        private View[] children;
        private ChooseDateItemAdapter[] adapters;
        class ViewHolder {
            TextView tv_city, tv_price;
            GridView gv_date;

            LinearLayout rootview;
        }


        public void init() {
            if(2==currentStudyTourType){
                children = new View[1];
                adapters = new ChooseDateItemAdapter[1];
            }else{
                children = new View[data.size()];
                adapters = new ChooseDateItemAdapter[data.size()];
            }
        }

        /**
         * Called by reflection from a grid cell click, right after chooseItem. It resets the
         * styling in every grid so that only the clicked cell, restyled afterwards by its
         * listener, stays highlighted.
         */
        public void resetData() {
            for (int i = 0; i < adapters.length; i++) {
                if (adapters[i] != null) {
                    adapters[i].resetData();
                }
            }
        }

        /**
         * The city is the one whose index equals the item's list id; for example, list id 1 gives
         * data.get(1).getCity(). Type 2 has no city, so the label is blanked.
         */
        public void chooseItem(GridViewItem item) {
            temp = item;
            checkedDate = temp.getStartDate();
            dayNum = temp.getDayNum();
            if (2 == currentStudyTourType) {
                checkCity = "";
            } else {
                for (int i = 0; i < data.size(); i++) {
                    if (temp.getListId() == i) {
                        checkCity = data.get(i).getCity();
                    }
                }
            }
            startcity_tv.setText(checkCity);
            startdate_tv.setText(checkedDate);
        }

        @Override
        public int getCount() {
            return 2 == currentStudyTourType ? 1 : data.size();
        }


        @Override
        public Object getItem(int position) {
            return 2 == currentStudyTourType ? dataHome : data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            View view = null;
            // convertView is ignored; each position's row is built once per init and returned from
            // the cache after that.
            if (children[i] != null) {
                view = children[i];
            } else {
                ViewHolder vh = new ViewHolder();
                view = LayoutInflater.from(getContext()).inflate(R.layout.studytour_citydate_item, null);
                vh.tv_city = (TextView) view.findViewById(R.id.tv_city);
                vh.tv_price = (TextView) view.findViewById(R.id.tv_price);
                vh.gv_date = (GridView) view.findViewById(R.id.date_grid);
                view.setTag(vh);

                vh.rootview = (LinearLayout) view.findViewById(R.id.itemroot);
                if (2 == currentStudyTourType) {
                    vh.tv_city.setVisibility(View.INVISIBLE);
                } else {
                    vh.tv_city.setText(data.get(i).getCity() + "出发");
                }
                String money ;
                if(2==currentStudyTourType){
                    money = detailHomeBean.getData().getPrice_apply();
                }else{
                      money = detailBean.getData().getPrice_apply();;
                }
                // A null apply price shows the free label at size 18; otherwise the price gets the
                // currency prefix and per-person suffix at size 16.
                if (money==null) {
                    vh.tv_price.setText("免费");
                    vh.tv_price.setTextSize(18);
                } else {
                    vh.tv_price.setTextSize(16);
                    vh.tv_price.setText("￥" + money + "元/人");
                }
                if (2 == currentStudyTourType) {
                    // The row index i becomes each cell's list id; chooseItem and initDates
                    // compare against it to find the row a cell belongs to.
                    adapters[i] = new ChooseDateItemAdapter(getContext(), initDatesHome(dataHome.getNames(),dataHome.getDays(),dataHome.getStart_time(),dataHome.getEnd_time(), i), this);
                } else {
                    List<String> startdates = data.get(i).getDates();
                    List<Integer> startplaces = data.get(i).getPlaces();
                    adapters[i] = new ChooseDateItemAdapter(getContext(), initDates(startdates, startplaces, i), this);
                }
                vh.gv_date.setAdapter(adapters[i]);
                children[i] = view;
            }
            return view;
        }

    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    @Override
    public View getRoot() {
        return popViewContainer;
    }

    /**
     * Only the flags change here; the host is expected to display or remove the returned view.
     */
    @Override
    public View show() {
        showing = true;
        playing = true;
        return popViewContainer;
    }

    @Override
    public View hide() {
        showing = false;
        playing = false;
        return popViewContainer;
    }

    public FloatViewHostController getHost() {
        return host;
    }

    /**
     * activity is only derived when the host is a Fragment or an Activity; any other host leaves
     * it unchanged.
     */
    public void setHost(FloatViewHostController host) {
        this.host = host;
        if (host instanceof Fragment)
            activity = ((Fragment) host).getActivity();
        else if (host instanceof Activity)
            activity = (Activity) host;
    }

    /**
     * 初始化出发日期列表
     */
    private ArrayList<GridViewItem> initDates(List<String> dates, List<Integer> startplaces, int j) {
        // Builds one cell per date, labelled with the date plus either the remaining places or the
        // full marker. A date is full when startplaces is empty or its entry is 0. For example,
        // dates [a, b] with places [3, 0] give cell a with 3 left, and cell b marked full with
        // isOver true.
        ArrayList<GridViewItem> gridList = new ArrayList<GridViewItem>();
        if (dates != null) {
            GridViewItem gvi_tmp;
            for (int i = 0; i < dates.size(); i++) {
                int select = 0;
                // A rebuilt row re-marks the earlier choice by matching the row index j and the
                // grid index i.
                if (temp != null && temp.getListId() == j && temp.getGridId() == i) {
                    select = 1;
                }
                // A missing places list is treated as empty, which marks every date as full.
                if (startplaces == null) {
                    startplaces = new ArrayList<Integer>();
                }
                gvi_tmp = new GridViewItem(i, dates.get(i) + "出发 " + (startplaces.size() == 0 || startplaces.get(i) == 0 ? "已报满" : "余 " + startplaces.get(i) + " 人"), i, select, 0, j, i);
                gvi_tmp.setStartDate(dates.get(i));
                gvi_tmp.setOver(startplaces.size() == 0 || startplaces.get(i) == 0);
                gridList.add(gvi_tmp);
            }
        }
        return gridList;
    }
    /**
     * 初始化团次列表
     */
    private ArrayList<GridViewItem> initDatesHome(List<String> names,  List<String> days, List<String> startTime, List<String> endtime, int j) {
        // Builds one cell per group name, using the start time and day count at the same index.
        // When startTime is null or empty, no cells are added and the grid stays empty.
        ArrayList<GridViewItem> gridList = new ArrayList<GridViewItem>();
        if (names != null) {
            GridViewItem gvi_tmp;
            for (int i = 0; i < names.size(); i++) {
                int select = 0;
                if (temp != null && temp.getListId() == j && temp.getGridId() == i) {
                    select = 1;
                }

                if (startTime != null&&!startTime.isEmpty()) {
                    gvi_tmp = new GridViewItem(i, names.get(i), i, select, 0, j, i);
                    gvi_tmp.setStartDate(startTime.get(i));
                    gvi_tmp.setDayNum(days.get(i));

                    //出发日期早于今天则已结束
                    boolean isOver;

                    try {
                        // Both the start date and today are reduced to whole days, so a group
                        // starting today is not over; it is only over once today is after its
                        // start day.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault());
                        Date date = sdf.parse(startTime.get(i));
                        Date dateNow = new Date();
                        String sdateNow = sdf.format(dateNow);
                        dateNow = sdf.parse(sdateNow);
                        if (dateNow.after(date)) {
                            isOver = true;
                        } else {
                            isOver = false;
                        }
                    } catch (Exception e) {
                        // A start time that fails to parse drops just that cell; the rest of the
                        // row is still built.
                        continue;
                    }
                    gvi_tmp.setOver(isOver);
                    gridList.add(gvi_tmp);
                }
            }
        }
        return gridList;
    }
}
