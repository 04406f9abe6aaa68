/*
 * Lets the user pick a photo from a grid of recent or per-album images, or take one with the
 * camera, then either sends it to ClipImageActivity for cropping or returns its plain file path to
 * the caller as the "path" extra. loadData reads needTailor and upYunSavePath from the launching
 * intent, builds the grid and album adapters, and asks PhotoSelectorDomain for recent photos and
 * the album list; the two listener fields below refill the adapters when results arrive. Choosing
 * an album from the sliding panel reloads the grid through the same photo listener, which puts a
 * blank model first whenever the recent list is shown. Camera and crop results both come back
 * through onActivityResult.
 */
package com.milevan.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milevan.R;
import com.milevan.adapter.ChoiceHeadImgAdapter;
import com.milevan.custom.photoselector.domain.PhotoSelectorDomain;
import com.milevan.custom.photoselector.listener.OnLocalAlbumListener;
import com.milevan.custom.photoselector.listener.OnLocalReccentListener;
import com.milevan.custom.photoselector.model.AlbumModel;
import com.milevan.custom.photoselector.model.PhotoModel;
import com.milevan.custom.photoselector.ui.AlbumAdapter;
import com.milevan.custom.photoselector.ui.PhotoItem;
import com.milevan.custom.photoselector.util.AnimationUtil;
import com.milevan.custom.photoselector.util.CommonUtils;
import com.milevan.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容：选择，裁剪，上传图片
 * 主要步骤：选择图片或拍照-->裁剪-->上传到又拍云-->将图片的绝对路径保存在Bundle，返回给父视图
 */
public class ChoiceHeadImgActivity extends Activity implements PhotoItem.onItemClickListener,
        AdapterView.OnItemClickListener, View.OnClickListener, PhotoItem.onPhotoItemCheckedListener {

    /**
     * Log tag built by LogUtil from this class; used by the Log calls in the return-path and
     * result branches.
     */
    protected static final String TAG = LogUtil.makeLogTag(ChoiceHeadImgActivity.class);

    /**
     * Request codes given to CommonUtils.launchActivityForResult; onActivityResult matches on
     * REQUEST_CAMERA and REQUEST_NEEDTAILOR, so the codes must stay distinct.
     */
    public final static int REQUEST_PHOTO = 0x0;
    private final static int REQUEST_CAMERA = 0x1;
    public final static int REQUEST_NEEDTAILOR = 0x2;

    /**
     * Name of the pseudo-album of recent photos; compared against album names and tvAlbum's text
     * to decide whether the grid gets a leading blank tile.
     */
    public final static String RECCENT_PHOTO = "最近照片";


    private Button header_btn_back;
    private Button header_btn_publish;
    private Button header_btn_title;

    private PhotoSelectorDomain photoSelectorDomain;

    private GridView gvPhotos;
    private ListView lvAblum;
    private TextView tvAlbum;

    private RelativeLayout layoutAlbum;

    private ChoiceHeadImgAdapter photoAdapter;

    private AlbumAdapter albumAdapter;

    /**
     * Camera output goes to <external storage>/.nomedia/temp.jpg; catchPicture and
     * onActivityResult both build the path from these two fields, so they must agree, and each
     * shot overwrites the same file.
     */
    private String localTempImgDir = ".nomedia";
    private String localTempImgFileName = "temp.jpg";

    protected ProgressDialog pDialog;

    /**
     * Read from the "needTailor" extra; true sends the chosen photo to ClipImageActivity, false
     * returns its path directly.
     */
    private boolean needTailor = false;

    private String upYunSavePath; // 上传到又拍云上的路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_head_img);

        initHead();
        initView();
        initListener();
        // loadData runs last because it sets adapters on the views found in initView and reads the
        // intent extras.
        loadData();
    }

    public void initHead() {
        header_btn_back = (Button) findViewById(R.id.btn_header_back);
        header_btn_title = (Button) findViewById(R.id.btn_header_title);
        header_btn_publish = (Button) findViewById(R.id.btn_header_publish);

        header_btn_title.setText("最近照片");
        header_btn_publish.setVisibility(View.INVISIBLE);
    }

    public void initView() {
        gvPhotos = (GridView) findViewById(R.id.gv_photos_ar);
        lvAblum = (ListView) findViewById(R.id.lv_ablum_ar);
        tvAlbum = (TextView) findViewById(R.id.tv_album_ar);
        layoutAlbum = (RelativeLayout) findViewById(R.id.layout_album_ar);
    }

    public void initListener() {
        lvAblum.setOnItemClickListener(this);
        tvAlbum.setOnClickListener(this);
        header_btn_back.setOnClickListener(this);

    }

    public void loadData() {
        Bundle bundle = getIntent().getExtras();
        // Requires the launching intent to carry extras; a missing needTailor key reads as false
        // and a missing upYunSavePath as null.
        needTailor = bundle.getBoolean("needTailor");
        upYunSavePath = getIntent().getExtras().getString("upYunSavePath");

        photoSelectorDomain = new PhotoSelectorDomain(getApplicationContext());
        // The adapter gets the screen width from CommonUtils, and this activity is passed as each
        // of its three listeners, so grid taps arrive in onItemClick(int) and onCheckedChanged.
        photoAdapter = new ChoiceHeadImgAdapter(
                getApplicationContext(), new ArrayList<PhotoModel>(), CommonUtils.getWidthPixels(this), this, this, this);
        gvPhotos.setAdapter(photoAdapter);

        albumAdapter = new AlbumAdapter(getApplicationContext(), new ArrayList<AlbumModel>());
        lvAblum.setAdapter(albumAdapter);

        // Results come back through reccentListener and albumListener, which fill the two empty
        // adapters built above.
        photoSelectorDomain.getReccent(reccentListener);
        photoSelectorDomain.updateAlbum(albumListener);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_album_ar) {
            album();
        } else if (v.getId() == R.id.tv_camera_vc) {
            catchPicture();
        } else if (v.getId() == R.id.btn_header_back) {
            finish();
        }
    }

    /**
     * 拍照，照片保存到临时文件
     */
    private void catchPicture() {
        // The capture is only attempted when external storage is mounted, since the temp file is
        // written there.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                //拍照临时文件夹，如果不存在则新建
                File savePath = new File(Environment.getExternalStorageDirectory() + "/" + localTempImgDir);
                if (!savePath.exists()) {
                    savePath.mkdirs();
                }

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File file = new File(savePath, localTempImgFileName);
                Uri imageUri = Uri.fromFile(file);

                // EXTRA_OUTPUT asks the camera app to write the full-size image to the temp file;
                // onActivityResult then reads it from that fixed path rather than from the
                // returned Intent.
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                CommonUtils.launchActivityForResult(this, intent, REQUEST_CAMERA);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "没有找到储存目录", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, "没有储存卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 拍照或裁剪之后的处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture or crop (result not RESULT_OK) matches neither branch, so the
        // activity stays open on the grid.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            File fpath = new File(Environment.getExternalStorageDirectory() + "/" + localTempImgDir + "/"
                    + localTempImgFileName);
            try {
                // insertImage copies the temp file into the MediaStore and returns a content URI
                // string; it throws FileNotFoundException when the temp file is absent, which the
                // catch below handles by finishing.
                String ret = MediaStore.Images.Media.insertImage(
                        getContentResolver(), fpath.getAbsolutePath(), null, null);

                Uri uri = Uri.parse(ret);

                PhotoModel photoModel = new PhotoModel("file://"
                        + CommonUtils.query(ChoiceHeadImgActivity.this, uri));

                Bundle bundle = new Bundle();
                bundle.putString("upYunSavePath", upYunSavePath);
                bundle.putString("path", photoModel.getOriginalPath());
                if (needTailor) {
                    // 需要裁剪
                    Intent intent = new Intent(ChoiceHeadImgActivity.this, ClipImageActivity.class);
                    intent.putExtras(bundle);

                    CommonUtils.launchActivityForResult(this, intent, REQUEST_NEEDTAILOR);
                } else {
                    // 不需要裁剪
                    Log.i(TAG, "开始上传图片...");

                    pDialog = new ProgressDialog(this);
                    pDialog.setMessage("正在上传图片...");
                    pDialog.show();

                    String fileImgPath = photoModel.getOriginalPath();
                    Log.v(TAG, fileImgPath);
                    if (fileImgPath.startsWith("file://")) {
                        fileImgPath = fileImgPath.replace("file://", "");
                    }
                    // nothing uploads the photo here: its path is returned as the crop's is
                    pDialog.dismiss();
                    setResult(RESULT_OK, new Intent().putExtra("path", fileImgPath));
                    finish();

                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                finish();
            }
        } else if (requestCode == REQUEST_NEEDTAILOR && resultCode == Activity.RESULT_OK) {
            // 裁剪完成，将图片路径返回
            Bundle bundle = new Bundle();
            // ClipImageActivity is expected to return a non-null Intent whose "path" extra is
            // passed through unchanged.
            bundle.putString("path", data.getExtras().getString("path"));

            Intent intent = new Intent();
            intent.putExtras(bundle);

            setResult(RESULT_OK, intent);

            finish();
        }
    }

    /**
     * 点击选择相册
     */
    private void album() {
        // Toggles the album panel, using its visibility as the only state.
        if (layoutAlbum.getVisibility() == View.GONE) {
            popAlbum();
        } else {
            hideAlbum();
        }

    }

    /**
     * 显示图片分组
     */
    private void popAlbum() {
        layoutAlbum.setVisibility(View.VISIBLE);
        AnimationUtil animationUtil = new AnimationUtil(getApplicationContext(),
                R.anim.translate_up_current).setLinearInterpolator();
        animationUtil.startAnimation(layoutAlbum);
    }

    /**
     * 隐藏图片分组
     */
    private void hideAlbum() {
        AnimationUtil animationUtil = new AnimationUtil(getApplicationContext(),
                R.anim.translate_down).setLinearInterpolator();
        animationUtil.startAnimation(layoutAlbum);
        layoutAlbum.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(int position) {
        // Position indexes the adapter's current list; in the recent view, position 0 is the blank
        // PhotoModel inserted by reccentListener.
        PhotoModel pm = photoAdapter.getItems().get(position);
        if (needTailor) {
            // 需要裁剪
            Intent intent = new Intent(ChoiceHeadImgActivity.this, ClipImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("path", pm.getOriginalPath());
            bundle.putString("upYunSavePath", upYunSavePath);
            intent.putExtras(bundle);

            CommonUtils.launchActivityForResult(this, intent, REQUEST_NEEDTAILOR);
        } else {
            // 不需要裁剪
            Log.i(TAG, "开始上传图片...");

            pDialog = new ProgressDialog(this);
            pDialog.setMessage("正在上传图片...");
            pDialog.show();

            String fileImgPath = pm.getOriginalPath();
            Log.v(TAG, fileImgPath);
            if (fileImgPath.startsWith("file://")) {
                fileImgPath = fileImgPath.replace("file://", "");
            }
            // nothing uploads the photo here: its path is returned as the crop's is
            pDialog.dismiss();
            setResult(RESULT_OK, new Intent().putExtra("path", fileImgPath));
            finish();

        }
    }

    @Override
    public void onCheckedChanged(PhotoModel photoModel, CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void onBackPressed() {
        // Back closes an open album panel first and only leaves the screen when the panel is
        // hidden.
        if (layoutAlbum.getVisibility() == View.VISIBLE) {
            hideAlbum();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 回调监听：得到图片的相册列表
     */
    private OnLocalAlbumListener albumListener = new OnLocalAlbumListener() {
        @Override
        public void onAlbumLoaded(List<AlbumModel> albumModels) {
            // Replaces the album list with the loaded albums.
            albumAdapter.update(albumModels);
        }
    };

    /**
     * 回调监听：通过文件目录得到图片列表，并判断如果是最近照片，则添加一个空白图片，用户点击可以照相
     */
    private OnLocalReccentListener reccentListener = new OnLocalReccentListener() {
        @Override
        public void onPhotoLoaded(List<PhotoModel> photoModels) {

            // Depends on tvAlbum's text, which onItemClick sets to the chosen album name before
            // requesting photos, so only the recent view gets the blank first tile.
            if (tvAlbum.getText().equals(RECCENT_PHOTO)) {
                PhotoModel photo = new PhotoModel();
                // Inserts into the list it was given, shifting every loaded photo up one position.
                photoModels.add(0, photo);
            }

            photoAdapter.update(photoModels);
            // Returns the grid to the top so a newly loaded album starts at its first tile.
            gvPhotos.smoothScrollToPosition(0);
        }
    };

    /**
     * 选择图片目录列表的点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlbumModel album = (AlbumModel) parent.getItemAtPosition(position);

        // Keeps exactly one album flagged; tapping position 2 of 4 sets item 2 to checked and
        // items 0, 1 and 3 to unchecked.
        for (int i = 0; i < parent.getCount(); i++) {
            AlbumModel item = (AlbumModel) parent.getItemAtPosition(i);
            if (i == position) {
                item.setCheck(true);
            } else {
                item.setCheck(false);
            }
        }

        albumAdapter.notifyDataSetChanged();

        hideAlbum();
        tvAlbum.setText(album.getName());
        header_btn_title.setText(album.getName());

        // The recent pseudo-album is told apart by name; any other album is loaded by its name,
        // and both feed reccentListener.
        if (album.getName().equals(RECCENT_PHOTO)) {
            photoSelectorDomain.getReccent(reccentListener);
        } else {
            photoSelectorDomain.getAlbum(album.getName(), reccentListener);
        }
    }

    /**
     * 上传图片到又拍云保存完毕后
     *
     * @param isComplete 是否上传成功
     * @param result     响应的结果
     * @param error      错误消息
     */
    public void result(boolean isComplete, String result, String error) {
        try {

            // Expects a body such as {"args":{"path":"..."}}; a missing key or malformed text
            // throws JSONException, which is printed and leaves the activity open.
            String path = new JSONObject(result).getJSONObject("args").getString("path");
            Toast.makeText(getApplicationContext(), "path" + path, Toast.LENGTH_LONG).show();

            Bundle bundle = new Bundle();
            bundle.putString("path", path);

            Intent intent = new Intent();
            intent.putExtras(bundle);

            setResult(RESULT_OK, intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on parse failure, so pDialog must already have been created by
            // one of the branches that show it.
            pDialog.dismiss();
        }

        // Still runs after finish(), since finish() does not return early from this method.
        Log.i(TAG, "isComplete:" + isComplete + ";result:" + result + ";error:" + error);
    }

}
