/*
 * Serializable holder for a response code and a list of Famousbean results. addAll appends another
 * list's results onto this one's.
 */
package com.milevan.activity.jingdian;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FamousBeanList  implements Serializable{
	
	private int code;
	private List<Famousbean> result = new ArrayList<Famousbean>();
	
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public List<Famousbean> getResult() {
		return result;
	}
	public void setResult(List<Famousbean> result) {
		this.result = result;
	}
	
	public void addAll(FamousBeanList newobj){
		// A null argument or a null result list is ignored, so merging an empty response changes
		// nothing.
		if(newobj!=null&&newobj.getResult()!=null){
			this.result.addAll(newobj.getResult());
		}	
	}
}
