/*
 * A callback interface: the implementer receives the loaded AlbumModel list through onAlbumLoaded.
 */
package com.milevan.custom.photoselector.listener;

import com.milevan.custom.photoselector.model.AlbumModel;

import java.util.List;

/**
 *
 * 本地相册资源加载执行完成之后回调
 */
public interface OnLocalAlbumListener {

  public void onAlbumLoaded(List<AlbumModel> albums);
}
