package com.milevan.bean;

/**
 * Five fixed constants, each pairing a numeric id from 1 to 5 with a Chinese display label.
 */
public enum CatState {
	JW(1,"境外亲子游"), GN(2,"国内亲子游 "), ZB(3,"周边亲子游"), XDLY(4,"冬夏令营"), YX(5,"游学");

	private String name;
	private int id;

	private CatState(int index, String name) {
		this.name = name;
		this.id = index;
	}
	
	/**
	 * Checks each constant in turn and returns null for any id outside 1–5, so callers must handle
	 * null.
	 */
	public static CatState getStateById(int id) {
		if(id == JW.id){
			return JW;
		}
		if(id == GN.id){
			return GN;
		}
		if(id == ZB.id){
			return ZB;
		}
		if(id == XDLY.id){
			return XDLY;
		}
		if(id == YX.id){
			return YX;
		}
		return null;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
}
