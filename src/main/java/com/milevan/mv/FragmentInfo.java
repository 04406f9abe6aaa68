/*
 * Lets a fragment report which MvActivity fragment type it is.
 */
package com.milevan.mv;

public interface FragmentInfo {

	public MvActivity.FragmentType getFragmentType();
}
