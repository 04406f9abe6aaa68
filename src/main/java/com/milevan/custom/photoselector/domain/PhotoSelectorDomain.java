/*
 * Reads image paths from the external MediaStore, newest first, on a new background thread for
 * every request, and posts the result to the listener on the main thread. getReccent and getAlbum
 * return photo lists, capped at MAX_RECCENT or unbounded. updateAlbum builds the album list in one
 * pass over all images. A null cursor still delivers a result: an empty list, or only an empty
 * recent album.
 */
package com.milevan.custom.photoselector.domain;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.milevan.custom.photoselector.listener.OnLocalAlbumListener;
import com.milevan.custom.photoselector.listener.OnLocalReccentListener;
import com.milevan.custom.photoselector.model.AlbumModel;
import com.milevan.custom.photoselector.model.PhotoModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 在后台线程从媒体库读出本地图片，读完在主线程回调
 */
public class PhotoSelectorDomain {

	/** 与ChoiceHeadImgActivity.RECCENT_PHOTO相同：最近照片相册的名称 */
	private static final String RECCENT_PHOTO = "最近照片";
	private static final int MAX_RECCENT = 100;

	private ContentResolver resolver;
	private Handler handler = new Handler(Looper.getMainLooper());

	public PhotoSelectorDomain(Context context) {
		resolver = context.getContentResolver();
	}

	/** 最近的图片（按添加时间从新到旧） */
	public void getReccent(final OnLocalReccentListener listener) {
		loadPhotos(null, null, MAX_RECCENT, listener);
	}

	/** 某个相册的图片 */
	public void getAlbum(String name, final OnLocalReccentListener listener) {
		// Filters by bucket display name, so folders that share that name are merged.
		loadPhotos(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + " = ?", new String[] { name },
				Integer.MAX_VALUE, listener);
	}

	/** 相册列表：第一项为最近照片（选中），其余按相册名分组 */
	public void updateAlbum(final OnLocalAlbumListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<AlbumModel> albums = new ArrayList<AlbumModel>();
				Map<String, AlbumModel> map = new LinkedHashMap<String, AlbumModel>();
				AlbumModel reccent = null;
				Cursor cursor = query(null, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String path = cursor.getString(0);
						String bucket = cursor.getString(1);
						// Rows come newest first, so the first row gives the recent album its
						// cover and each bucket's first row gives its newest photo as cover.
						if (reccent == null) {
							reccent = new AlbumModel(RECCENT_PHOTO, 0, path, true);
						}
						reccent.increaseCount();
						// The LinkedHashMap keeps buckets in the order of their newest photo,
						// which is the order in which they are returned after the recent entry.
						AlbumModel album = map.get(bucket);
						if (album == null) {
							album = new AlbumModel(bucket, 0, path, false);
							map.put(bucket, album);
						}
						album.increaseCount();
					}
					cursor.close();
				}
				// With no images the recent entry is still added first, with count 0 and no cover
				// path.
				albums.add(reccent != null ? reccent : new AlbumModel(RECCENT_PHOTO, 0, null, true));
				albums.addAll(map.values());
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onAlbumLoaded(albums);
					}
				});
			}
		}).start();
	}

	private void loadPhotos(final String selection, final String[] args, final int max,
			final OnLocalReccentListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<PhotoModel> photos = new ArrayList<PhotoModel>();
				Cursor cursor = query(selection, args);
				if (cursor != null) {
					// The cap is checked before the cursor moves, so at most max rows are read.
					while (photos.size() < max && cursor.moveToNext()) {
						photos.add(new PhotoModel(cursor.getString(0)));
					}
					cursor.close();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onPhotoLoaded(photos);
					}
				});
			}
		}).start();
	}

	private Cursor query(String selection, String[] args) {
		// Columns 0 and 1 of this projection are the path and bucket name, which the code above
		// reads by index.
		return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME },
				selection, args, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
	}
}
