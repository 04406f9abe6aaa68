/*
 * Holds the create-invitation reply: its code, message and the new invitation's id, read through
 * getters only since there are no setters.
 */
package com.milevan.activity.invite;

/**
 * Gson shape of Tour_Controller/createTour: {"code":1,"msg":"","result":{"teamTourId":77}}.
 */
public class InviteBean {
	private int code;
	private String msg;
	private Result result;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public Result getResult() {
		return result;
	}

	public static class Result {
		private int teamTourId;

		public int getTeamTourId() {
			return teamTourId;
		}
	}
}
