/*
 * Edits one trip companion in a form and hands the result back to the launching screen through
 * setResult. The record is either a blank TripPerson or one passed in the intent extras under
 * "person". Tapping a row opens a bottom popup with wheel pickers. Choosing a category or an ID
 * type shows or hides dependent rows: sex and birthday for a child, visa place and validity for a
 * passport. Saving validates the input, copies every field from the views into the record and
 * returns it. Deleting, after confirmation, returns only a flag.
 */
package com.milevan.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milevan.R;
import com.milevan.adapter.selecttime.ArrayWheelAdapter;
import com.milevan.bean.TripPerson;
import com.milevan.custom.calendar.TimeUtils;
import com.milevan.custom.wheelview.OnWheelChangedListener;
import com.milevan.custom.wheelview.OnWheelScrollListener;
import com.milevan.custom.wheelview.WheelView;
import com.milevan.ui.base.BaseActivity;
import com.milevan.util.KeyBoardUtils;
import com.milevan.util.REUtil;
import com.milevan.util.ToastUtil;

/**
 * @description 添加家人                    
 */

public class AddTripPersonActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private Button btn_header_back;
    private Button btn_header_title;
    private Button btn_header_publish;
    private LinearLayout ll_family;
    private LinearLayout ll_sex;
    private LinearLayout ll_birthday;
    private LinearLayout ll_id;
    private LinearLayout ll_visa_place;
    private LinearLayout ll_validity;

    private TextView tv_family;
    private TextView tv_sex;
    private TextView tv_birthday;
    private TextView tv_id;
    private TextView tv_visa_place;
    private TextView tv_validity;

    private TextView tv_pop_cancel;
    private TextView tv_pop_save;

    private EditText et_name;
    private EditText et_id_num;
    private EditText et_phone;

    private TextView tv_delete;

    private String title = "";
    /**
     * Starts as an empty record for the add case. loadData replaces it with the passed record when
     * extras exist, and savePersonInfo overwrites its fields from the views before returning it.
     */
    private TripPerson person=new TripPerson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_person_info);
        context = this;
        initHead();
        initView();
        initListener();
        loadData();

    }

    //初始化头部
    @Override
    public void initHead() {
        btn_header_back = (Button) findViewById(R.id.btn_header_back);
        btn_header_title = (Button) findViewById(R.id.btn_header_title);
        btn_header_title.setText("家人信息");
        btn_header_publish = (Button) findViewById(R.id.btn_header_publish);
        // The header's right button acts as Save; its clicks go through the btn_header_publish
        // case of onClick.
        btn_header_publish.setText("保存");
    }

    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;

    /**
     * @Description 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_name:
                person.setName(et_name.getText().toString());
                break;
            case R.id.ll_family:
                // Each picker row first hides the soft keyboard for all three text inputs before
                // its bottom popup opens.
                KeyBoardUtils.closeKeybord(et_name, this);
                KeyBoardUtils.closeKeybord(et_phone, this);
                KeyBoardUtils.closeKeybord(et_id_num, this);
                String[] familys = new String[2];
                familys[0] = "成人";
                familys[1] = "儿童";
                // The last argument tells showSelectCommom which stored person field preselects
                // the wheel: 0 category, 1 sex, 2 ID type, 3 visa place.
                showSelectCommom(familys, tv_family, 0);
                break;
            case R.id.ll_sex:
                KeyBoardUtils.closeKeybord(et_name, this);
                KeyBoardUtils.closeKeybord(et_phone, this);
                KeyBoardUtils.closeKeybord(et_id_num, this);
                String[] sexs = new String[2];
                sexs[0] = "男";
                sexs[1] = "女";
                showSelectCommom(sexs, tv_sex, 1);
                break;
            case R.id.ll_birthday:
                KeyBoardUtils.closeKeybord(et_name, this);
                KeyBoardUtils.closeKeybord(et_phone, this);
                KeyBoardUtils.closeKeybord(et_id_num, this);
                // type must be set before the popup opens. It decides which stored date preselects
                // the wheels and which label receives the saved date. 0 means birthday, whose year
                // list runs from the current year minus 18 up to the current year.
                type = 0;
                showSelectBirthday(year, month, day);
                break;
            case R.id.et_id_num:
                person.setCardNum(et_id_num.getText().toString());
                break;
            case R.id.ll_id:
                KeyBoardUtils.closeKeybord(et_name, this);
                KeyBoardUtils.closeKeybord(et_phone, this);
                KeyBoardUtils.closeKeybord(et_id_num, this);
                String[] persons = new String[2];
                persons[0] = "身份证";
                persons[1] = "护照";
                showSelectCommom(persons, tv_id, 2);
                break;
            case R.id.ll_visa_place:
                String[] places = new String[]{"安徽", "北京", "重庆", "福建", "甘肃", "广东", "广西", "贵州", "海南", "河北", "黑龙江", "河南", "香港", "湖北", "湖南",
                        "江苏", "江西", "吉林", "辽宁", "澳门", "内蒙古", "宁夏", "青海", "山东", "上海", "山西", "陕西", "四川", "台湾", "天津", "新疆", "西藏", "云南", "浙江"};
                showSelectCommom(places, tv_visa_place, 3);
                break;
            case R.id.et_phone:
                person.setMobile(et_phone.getText().toString());
                break;
            case R.id.ll_validity:
                // Validity uses validityYear, which runs from the current year forward, with the
                // same month and day lists as the birthday.
                type = 1;
                showSelectBirthday(validityYear, month, day);
                break;
            case R.id.tv_delete:
                deletePersonInfo();
                break;
            case R.id.btn_header_back:
                onBackPressed();
                break;
            case R.id.btn_header_publish:
                // Validation order: the name is required. The ID number is checked only when it is
                // not empty and the ID type label reads 身份证, so a passport number skips the format
                // check. The phone is checked only when it is not empty. savePersonInfo runs only
                // when every check passes.
                if (TextUtils.isEmpty(et_name.getText())) {
                    ToastUtil.showToast(this, "请完善信息");
                } else {
                    if (!et_id_num.getText().toString().equals("") && tv_id.getText().toString().equals("身份证") && !REUtil.isIDCardNum(et_id_num.getText().toString())) {
                        ToastUtil.showToast(this, "身份证号不正确");
                    } else if (!et_phone.getText().toString().equals("") && !REUtil.isMobileNum(et_phone.getText().toString())) {
                        ToastUtil.showToast(this, "手机号不正确");
                    } else {
                        savePersonInfo();
                    }
                }
                break;
        }

    }

    /**
     * 显示选择框
     */
    private int com_selected;
    /**
     * Builds a one-wheel popup over the given options and dims the window behind it. Cancel closes
     * the popup without changing anything; save writes the chosen option into the passed label.
     */
    private void showSelectCommom(final String[] places, final TextView tv, int comtype) {
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.pop_com, null);
        final WheelView wv_com = (WheelView) view.findViewById(R.id.wv_com);
        final PopupWindow pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        pop.setOnDismissListener(clearShadowOnDismiss);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        setShadow();
        pop.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Lists of two options or fewer show exactly that many rows without wrapping. Longer
        // lists, such as the 34 visa places, wrap around and show five rows.
        if (places.length<=2) {
            wv_com.setVisibleItems(places.length);
            wv_com.setCyclic(false);
        } else {
            wv_com.setCyclic(true);
            wv_com.setVisibleItems(5);
        }
        wv_com.setViewAdapter(new ArrayWheelAdapter<String>(this, places));
        String person_s="";
        switch (comtype) {
            case 0:
                person_s=person.getPerson();
                break;
            case 1:
                person_s=person.getSex();
                break;
            case 2:
                person_s=person.getId_type();
                break;
            case 3:
                person_s=person.getVisaStart();
                break;
        }
        // With no stored value, the wheel starts at com_selected, which is shared by all four
        // pickers. For example, after 女 (index 1) is saved, opening the category picker for a
        // record with no stored category starts at index 1, 儿童. A stored value that matches no
        // option leaves the wheel at its initial item.
        if (person_s==null||person_s.equals("")) {
            wv_com.setCurrentItem(com_selected);
        } else {
            for (int i=0;i<places.length;i++) {
                if (person_s.equals(places[i])) {
                    wv_com.setCurrentItem(i);
                    break;
                }
            }
        }
        view.findViewById(R.id.tv_pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow(pop);
            }
        });
        view.findViewById(R.id.tv_pop_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the label changes here; the person record is not updated until
                // savePersonInfo. The visibility toggles key off the chosen text, so picking a sex
                // or a visa place matches none of the four branches and changes no rows.
                tv.setText(places[wv_com.getCurrentItem()]);
                if (tv.getText().equals("儿童")) {
                    ll_sex.setVisibility(View.VISIBLE);
                    ll_birthday.setVisibility(View.VISIBLE);
                } else if (tv.getText().equals("成人")) {
                    ll_sex.setVisibility(View.GONE);
                    ll_birthday.setVisibility(View.GONE);
                } else if (tv.getText().equals("身份证")) {
                    ll_validity.setVisibility(View.GONE);
                    ll_visa_place.setVisibility(View.GONE);
                } else if (tv.getText().equals("护照")) {
                    ll_validity.setVisibility(View.VISIBLE);
                    ll_visa_place.setVisibility(View.VISIBLE);
                }
                // Remembered so the next picker that has no stored value opens at this index.
                com_selected = wv_com.getCurrentItem();
                closePopupWindow(pop);
            }
        });
        pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    /**
     * 删除当前成员
     */
    private void deletePersonInfo() {
        // On confirm, returns result code 0 with "delete" true and no record, then finishes.
        // Cancel only closes the dialog.
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("确定删除该出行人？ ")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent=new Intent();
                        Bundle bundle=new Bundle();
                        bundle.putBoolean("delete",true);
                        intent.putExtras(bundle);
                        setResult(0,intent);
                        finish();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     *  保存成员
     */
    private void savePersonInfo() {
        // Every field is read back from the views at save time, so the labels and inputs are the
        // source of truth. Rows that are hidden still contribute whatever text they currently
        // hold.
        person.setPerson(tv_family.getText().toString());
        person.setName(et_name.getText().toString());
        person.setSex(tv_sex.getText().toString());
        person.setBirthday(tv_birthday.getText().toString());
        // No birthday (an adult) leaves the age unset. A birth year equal to the current year
        // yields age "1". Any other year gives the current year minus the birth year, e.g.
        // 5 when the birth year is five years back.
        if (tv_birthday.getText().length() < 4) {
            person.setAge(null);
        } else if (tv_birthday.getText().toString().substring(0, 4).equals(String.valueOf(TimeUtils.getCurrentYear()))) {
            person.setAge("1");
        } else {
            person.setAge((TimeUtils.getCurrentYear()
                    - Integer.parseInt(tv_birthday.getText().toString().substring(0, 4)))+"");
        }
        person.setId_type(tv_id.getText().toString());
        person.setCardNum(et_id_num.getText().toString());
        person.setVisaStart(tv_visa_place.getText().toString());
        person.setVisaEnd(tv_validity.getText().toString());
        person.setMobile(et_phone.getText().toString());
        // The result code is 0 for both save and delete, so the caller tells them apart by the
        // "delete" flag. The caller reads the record under "user", although the incoming record
        // arrives under "person".
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        bundle.putBoolean("delete",false);
        bundle.putSerializable("user",person);
        intent.putExtras(bundle);
        setResult(0,intent);
        finish();
    }

    @Override
    public void initView() {
        ll_family = (LinearLayout) findViewById(R.id.ll_family);
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        ll_birthday = (LinearLayout) findViewById(R.id.ll_birthday);
        ll_id = (LinearLayout) findViewById(R.id.ll_id);
        ll_visa_place = (LinearLayout) findViewById(R.id.ll_visa_place);
        ll_validity = (LinearLayout) findViewById(R.id.ll_validity);

        tv_family = (TextView) findViewById(R.id.tv_family_item);
        tv_sex = (TextView) findViewById(R.id.tv_sex_item);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday_item);
        tv_id = (TextView) findViewById(R.id.tv_id_item);
        tv_visa_place = (TextView) findViewById(R.id.tv_visa_place_item);
        tv_validity = (TextView) findViewById(R.id.tv_validity_item);

        et_name = (EditText) findViewById(R.id.et_name);
        et_id_num = (EditText) findViewById(R.id.et_id_num);
        et_phone = (EditText) findViewById(R.id.et_phone);
        // tv_delete starts hidden or shown by the layout; loadData makes it visible only when an
        // existing record was passed in.
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        // The birthday's year wheel spans the current year and the 18 before it: index 0 is the
        // current year minus 18, index 18 is the current year. The validity's wheel spans the
        // current year and the 18 after it.
        for (int i = 0; i < 19; i++) {
            year[i] = String.valueOf(TimeUtils.getCurrentYear() + i-18);
            validityYear[i] = String.valueOf(TimeUtils.getCurrentYear() + i);
        }
        for (int i = 0; i < 12; i++) {
            // Month and day labels are unpadded ("3", not "03"), so saved dates look like
            // 2024-3-5. showSelectBirthday's preselection can only match unpadded parts like
            // these.
            month[i] = String.valueOf(i+1);
        }
        for (int i = 0; i < 31; i++) {
            day[i] = String.valueOf(i+1);
        }

    }

    /**
     * Filled in initView. They are read only by the date popups, which open from clicks after
     * onCreate has finished.
     */
    private String[] year = new String[19];
    private String[] validityYear = new String[19];
    private String[] month = new String[12];
    private String[] day = new String[31];

    @Override
    public void initListener() {
        btn_header_back.setOnClickListener(this);
        btn_header_publish.setOnClickListener(this);

        ll_family.setOnClickListener(this);
        ll_sex.setOnClickListener(this);
        ll_birthday.setOnClickListener(this);
        ll_id.setOnClickListener(this);
        ll_visa_place.setOnClickListener(this);
        ll_validity.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Runs only when the activity was launched with extras. The Serializable under "person"
        // replaces the blank record. Its category and ID type decide which dependent rows appear,
        // its fields fill the views, and the delete action is shown only in this edit case.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null) {
            TripPerson temp= (TripPerson) bundle.getSerializable("person");
            person=temp;
            if (person.getPerson().equals("儿童")) {
                ll_sex.setVisibility(View.VISIBLE);
                ll_birthday.setVisibility(View.VISIBLE);

            }
            if (person.getId_type().equals("护照")) {
                ll_visa_place.setVisibility(View.VISIBLE);
                ll_validity.setVisibility(View.VISIBLE);
            }
            tv_family.setText(person.getPerson());
            et_name.setText(person.getName());
            tv_sex.setText(person.getSex());
            tv_birthday.setText(person.getBirthday());
            tv_id.setText(person.getId_type());
            et_id_num.setText(person.getCardNum());
            tv_visa_place.setText(person.getVisaStart());
            tv_validity.setText(person.getVisaEnd());
            et_phone.setText(person.getMobile());
            tv_delete.setVisibility(View.VISIBLE);

        }
    }

    /**
     *  是否第一次
     */
    private boolean isFisrt=true;
    /**
     * Wheel indices from the last saved date popup. Once isFisrt is cleared they become the
     * starting position for every later date popup, whether it is for the birthday or the
     * validity.
     */
    private int year_selected;
    private int month_selected;
    private int day_selected;

    /**
     * 0 生日，1 有效期
     */
    private int type;

    /**
     *  显示选择出行人生日
     */
    protected void showSelectBirthday(final String[] year, final String[] month, final String[] day) {
        // Shows three wrapping five-row wheels for year, month and day. The parameters shadow the
        // fields of the same names. The validity case passes validityYear in as year, so
        // preselection and saving both index into whichever year list was passed.
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.pop_birthday, null);
        tv_pop_cancel = (TextView) layout.findViewById(R.id.tv_pop_cancel);
        tv_pop_save = (TextView) layout.findViewById(R.id.tv_pop_save);
        wv_year = (WheelView) layout.findViewById(R.id.wv_year);
        wv_month = (WheelView) layout.findViewById(R.id.wv_month);
        wv_day = (WheelView) layout.findViewById(R.id.wv_day);
        final PopupWindow pop = new PopupWindow(layout, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        pop.setOnDismissListener(clearShadowOnDismiss);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        setShadow();
        pop.setAnimationStyle(R.style.mypopwindow_anim_style);
        wv_year.setVisibleItems(5);
        wv_month.setVisibleItems(5);
        wv_day.setVisibleItems(5);
        wv_year.setCyclic(true);
        wv_month.setCyclic(true);
        wv_day.setCyclic(true);
        wv_year.setViewAdapter(new ArrayWheelAdapter<String>(this, year));
        wv_month.setViewAdapter(new ArrayWheelAdapter<String>(this, month));
        wv_day.setViewAdapter(new ArrayWheelAdapter<String>(this, day));

        // Until a date is first saved, each date popup starts from the stored date. Later ones
        // reopen at the last saved indices, even if those were saved for the other field.
        if (isFisrt) {
            String[] person_day=null;
            if (type==0) {
                if (person.getBirthday()!=null) {
                    person_day=person.getBirthday().split("-");
                }
            } else {
                if (person.getVisaEnd()!=null) {
                    person_day=person.getVisaEnd().split("-");
                }
            }
            // The stored date is split on "-" and each part is matched as an exact string. A date
            // without exactly three parts skips preselection entirely. A part with no match, such
            // as a year outside the 19-year window, leaves its wheel at the initial item.
            if (person_day!=null&&person_day.length==3) {
                for (int y=0;y<year.length;y++) {
                    if (person_day[0].equals(year[y])) {
                        wv_year.setCurrentItem(y);
                    }
                }
                for (int m=0;m<month.length;m++) {
                    if (person_day[1].equals(month[m])) {
                        wv_month.setCurrentItem(m);
                    }
                }
                for (int d=0;d<day.length;d++) {
                    if (person_day[2].equals(day[d])) {
                        wv_day.setCurrentItem(d);
                    }
                }
            }
        } else {
            wv_year.setCurrentItem(year_selected);
            wv_month.setCurrentItem(month_selected);
            wv_day.setCurrentItem(day_selected);
        }

        // Every change of the year wheel reloads the month list and resets the month to the middle
        // index, 12 / 2 = 6, which is month "7". The day wheel is left as it is.
        wv_year.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                wv_month.setViewAdapter(new ArrayWheelAdapter<String>(
                        AddTripPersonActivity.this, month));
                wv_month.setCurrentItem(month.length / 2);
            }
        });
        wv_year.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
            }
        });
        tv_pop_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the indices and clears isFisrt, so later date popups reopen at these
                // positions instead of reading the stored date.
                year_selected = wv_year.getCurrentItem();
                month_selected = wv_month.getCurrentItem();
                day_selected = wv_day.getCurrentItem();
                isFisrt = false;
                if (type==0) {
                    tv_birthday.setText(year[year_selected]+"-"+month[month_selected]
                            +"-"+day[day_selected]);
                } else {
                    tv_validity.setText(year[year_selected]+"-"+month[month_selected]
                            +"-"+day[day_selected]);
                }
                closePopupWindow(pop);
            }
        });
        tv_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindow(pop);
            }
        });

        pop.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void setShadow() {
        // Dims the whole activity window to 40% opacity while a popup is open. closePopupWindow
        // brings it back to full opacity.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.4f;
        getWindow().setAttributes(params);
    }

    @Override
    protected void closePopupWindow(PopupWindow popupWindow) {
        // Acts only on a popup that is still showing, so calling it on a null or already dismissed
        // popup changes nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 1f;
            getWindow().setAttributes(params);
        }
    }
}
