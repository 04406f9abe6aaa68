/*
 * Declares getters for detail-header data: sender photo and name, time, address, title, pictures
 * singly or as lists with index overloads, two ids, a finished flag, a look count and two boolean
 * flags.
 */
package com.milevan.activity.detail;

import java.util.ArrayList;

public interface HuodongDetailHeaderProvider {
	public String getHuodongSenderPhoto();
	public String getHuodongSenderName();
	public String getHuodongTime();
	public String getHuodongAddress();
	public String getHuodongTitle();
	public String getHuodongPic();
	public String getHuodongPic(int index);
	public ArrayList<String> getHuodongPics();
	public ArrayList<String> getHuodongPics(int index);
	public int getHuodongSendId();
	public int getHuodongMultiId();
	
	public boolean ishuodongFinish();
	public String getLookNum();
	
	public boolean getHot();
	public boolean getTui();
	
	
}
