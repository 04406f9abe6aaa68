/*
 * Shows a new LinkmanFragment in R.id.link_fram each time onCreate runs, replacing whatever that
 * container held.
 */
package com.milevan.account;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.milevan.R;

public class LinkmanActivity extends FragmentActivity{
	
	private LinkmanFragment fragLink;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.link_layout);
		fragLink = new LinkmanFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.link_fram,fragLink).commit();
	}

}
