package com.milevan.adapter.selecttime;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface that should be implemented to provide data for a wheel view
 */
public interface WheelViewAdapter {

	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Get a View that displays an item for specified item number
	 * 
	 * @param index
	 *            the item number
	 * @param convertView
	 *            the view that can be converted or null
	 * @param parent
	 *            the parent View that the resulting view will be attached to
	 * @return the resulting view or null
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * Get a View that displays an empty item for wheel view
	 * 
	 * @param convertView
	 *            the view that can be converted or null
	 * @param parent
	 *            the parent View that the resulting view will be attached to
	 * @return the resulting view or null
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the object that gets notified when the data set changes.
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}
	 * 
	 * @param observer
	 *            the object to unregister.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
