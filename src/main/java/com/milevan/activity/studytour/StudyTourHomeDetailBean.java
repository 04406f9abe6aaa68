package com.milevan.activity.studytour;

import java.util.List;

/**
 * Gson shape of Study_Abroad/info for a home tour (area_type "2"): its batches, area,
 * applicants and notice.
 */
public class StudyTourHomeDetailBean extends StudyTourInfo<StudyTourHomeDetailBean.Data> {

	public static class Data extends StudyTourInfo.Data {
		private StudyStartCity start_city;
		private String area;
		private String applicants;
		private String remind;

		public StudyStartCity getStart_city() {
			return start_city;
		}

		public String getArea() {
			return area;
		}

		public String getApplicants() {
			return applicants;
		}

		public String getRemind() {
			return remind;
		}
	}

	/** The batches: name, day count, start and end date (yyyy-MM-dd) of each. */
	public static class StudyStartCity {
		private List<String> names;
		private List<String> days;
		private List<String> start_time;
		private List<String> end_time;

		public List<String> getNames() {
			return names;
		}

		public List<String> getDays() {
			return days;
		}

		public List<String> getStart_time() {
			return start_time;
		}

		public List<String> getEnd_time() {
			return end_time;
		}
	}
}
