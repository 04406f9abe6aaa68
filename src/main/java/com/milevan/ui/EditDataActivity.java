/*
 * Edits one profile value, either a sex chosen between two toggles or free text, and returns it to
 * the caller. setTile reads the type, title, content, isChild and index extras and shows the panel
 * that matches the type; the publish button packs the result and finishes. Sex is coded "1" for 男
 * and "2" for 女, and child edits also carry back their index and title so the caller can tell
 * which entry changed.
 */
package com.milevan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milevan.R;
import com.milevan.ui.base.BaseActivity;

public class EditDataActivity extends BaseActivity implements View.OnClickListener {
    public static final int SAVESUCCESS = 100;
    private Button btn_header_back;
    private Button btn_header_title;
    private Button btn_header_publish;
    private LinearLayout ll_edit_sex;
    private LinearLayout ll_select_man;
    private LinearLayout ll_select_wonman;
    private LinearLayout ll_edit_text;
    private EditText ed_input;
    private ImageView iv_man;
    private ImageView iv_wonman;
    /**
     * Stays "" until a toggle is tapped or the content extra is 男 or 女, and is returned unchanged
     * in that case.
     */
    private String currentSex = "";
    private String context = "";
    /**
     * Either "sex" or "text"; it selects the visible panel and which value publish returns; any
     * other value changes no panel and returns "".
     */
    private String type;
    private boolean isChild=false;
    /**
     * Only read from the intent, and only sent back, when isChild is true.
     */
    private int index=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editdata);
        initHead();
        initView();
        initListener();
        loadData();
        // setTile runs after initView because it shows and hides panels and fills the input found
        // there.
        setTile();
    }

    @Override
    public void initHead() {
        btn_header_back = (Button) findViewById(R.id.btn_header_back);
        btn_header_title = (Button) findViewById(R.id.btn_header_title);
        btn_header_title.setText("");
        btn_header_publish = (Button) findViewById(R.id.btn_header_publish);


    }

    @Override
    public void initView() {
        ed_input = (EditText) findViewById(R.id.ed_input);
        ll_edit_sex = (LinearLayout) findViewById(R.id.ll_edit_sex);
        ll_edit_text = (LinearLayout) findViewById(R.id.ll_edit_text);
        ll_select_man = (LinearLayout) findViewById(R.id.ll_select_man);
        ll_select_wonman = (LinearLayout) findViewById(R.id.ll_select_wonman);
        iv_man = (ImageView) findViewById(R.id.iv_man);
        iv_wonman = (ImageView) findViewById(R.id.iv_wonman);
    }

    @Override
    public void initListener() {
        btn_header_back.setOnClickListener(this);
        ll_select_man.setOnClickListener(this);
        ll_select_wonman.setOnClickListener(this);
        btn_header_publish.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    /**
     * 设置标题
     *
     */
    private void setTile() {
        type = getIntent().getStringExtra("type");
        btn_header_title.setText(getIntent().getStringExtra("title"));
        isChild=getIntent().getBooleanExtra("isChild",false);
        String content = getIntent().getStringExtra("content");
        if(isChild){
            index=getIntent().getIntExtra("index",0);
        }
        // Requires a "type" extra; equals is called on it directly, and the sex branch likewise
        // calls equals on the content extra.
        if (type.equals("sex")) {
            ll_edit_sex.setVisibility(View.VISIBLE);
            ll_edit_text.setVisibility(View.GONE);
            // Content other than 男 or 女 leaves currentSex "" and neither icon selected.
            if (content.equals("男")) {//当前的性别是男
                currentSex = "1";
                iv_man.setSelected(true);
                iv_wonman.setSelected(false);
            } else if(content.equals("女")) {
                currentSex = "2";
                iv_man.setSelected(false);
                iv_wonman.setSelected(true);
            }

        } else if (type.equals("text")) {
            ed_input.setText(content);
            ll_edit_text.setVisibility(View.VISIBLE);
            ll_edit_sex.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_man:
                // The two toggles are exclusive: each tap sets its own code and selects one icon
                // while deselecting the other.
                currentSex = "1";
                iv_man.setSelected(true);
                iv_wonman.setSelected(false);
                break;
            case R.id.ll_select_wonman:
                currentSex = "2";
                iv_wonman.setSelected(true);
                iv_man.setSelected(false);

                break;
            case R.id.btn_header_back:
                onBackPressed();
                break;
            case R.id.btn_header_publish:
                // The text is read and trimmed even for a sex edit, where it is then ignored.
                context = ed_input.getText().toString().trim();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                String temp="";
                if (type.equals("sex")) {
                    temp=currentSex;
                } else if (type.equals("text")) {
                    temp=context;
                }
                // index and title are only added for a child edit; isChild is always sent so the
                // caller knows whether to look for them.
                if(isChild){
                    bundle.putInt("index",index);
                    bundle.putString("title",btn_header_title.getText().toString().trim());
                }
                bundle.putBoolean("isChild",isChild);
                // The value goes under the key "context", not "content"; for sex it is the code
                // "1", "2" or "".
                bundle.putString("context",temp);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;

        }
    }

}
