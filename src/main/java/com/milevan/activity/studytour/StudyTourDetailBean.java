package com.milevan.activity.studytour;

import java.util.List;

/**
 * Gson shape of Study_Abroad/info for an abroad tour (area_type other than "2"): one row of
 * dates and seats left per start city.
 */
public class StudyTourDetailBean extends StudyTourInfo<StudyTourDetailBean.Data> {

	public static class Data extends StudyTourInfo.Data {
		private List<StudyStartCity> start_city;

		public List<StudyStartCity> getStart_city() {
			return start_city;
		}
	}

	/** A start city with its dates and the seats left on each (0 = full). */
	public static class StudyStartCity {
		private String city;
		private List<String> dates;
		private List<Integer> places;

		public String getCity() {
			return city;
		}

		public List<String> getDates() {
			return dates;
		}

		public List<Integer> getPlaces() {
			return places;
		}
	}
}
