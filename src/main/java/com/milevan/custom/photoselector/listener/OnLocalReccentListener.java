/*
 * A callback interface through which a loader hands back PhotoModel items via onPhotoLoaded.
 */
package com.milevan.custom.photoselector.listener;

import com.milevan.custom.photoselector.model.PhotoModel;

import java.util.List;

public interface OnLocalReccentListener {

  public void onPhotoLoaded(List<PhotoModel> photos);
}
