package com.milevan.activity.studytour;

/**
 * One date or batch chip of ChooseCityDate: listId is its row (start city), gridId its place in
 * the row; selected and checked are 1 once tapped; over means full or past.
 */
public class GridViewItem {
	private int id;
	private String name;
	private int index;
	private int selected;
	private int checked;
	private int listId;
	private int gridId;
	private String startDate;
	private String dayNum;
	private boolean over;

	public GridViewItem(int id, String name, int index, int selected, int checked, int listId, int gridId) {
		this.id = id;
		this.name = name;
		this.index = index;
		this.selected = selected;
		this.checked = checked;
		this.listId = listId;
		this.gridId = gridId;
	}

	public String getName() {
		return name;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getDayNum() {
		return dayNum;
	}

	public void setDayNum(String dayNum) {
		this.dayNum = dayNum;
	}

	public int getListId() {
		return listId;
	}

	public int getGridId() {
		return gridId;
	}

	public boolean isOver() {
		return over;
	}

	public void setOver(boolean over) {
		this.over = over;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public void setChecked(int checked) {
		this.checked = checked;
	}
}
