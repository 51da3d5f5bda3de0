/*
 * Extends BasicDTO with four option lists: areas as ConfigAreaDTO, and room counts, decoration
 * types and sort types as ConfigDTO. The fields are package-private, so code in the same package
 * can reach them without the accessors. Each getter returns the stored list itself.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.List;

public class SpecialConfigsDTO extends BasicDTO {
	List<ConfigAreaDTO> cantonAndCircle;
	List<ConfigDTO> roomNum;
	List<ConfigDTO> decorType;
	List<ConfigDTO> sortType;

	public List<ConfigAreaDTO> getCantonAndCircle() {
		return cantonAndCircle;
	}

	public void setCantonAndCircle(List<ConfigAreaDTO> cantonAndCircle) {
		this.cantonAndCircle = cantonAndCircle;
	}

	public List<ConfigDTO> getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(List<ConfigDTO> roomNum) {
		this.roomNum = roomNum;
	}

	public List<ConfigDTO> getDecorType() {
		return decorType;
	}

	public void setDecorType(List<ConfigDTO> decorType) {
		this.decorType = decorType;
	}

	public List<ConfigDTO> getSortType() {
		return sortType;
	}

	public void setSortType(List<ConfigDTO> sortType) {
		this.sortType = sortType;
	}

}
