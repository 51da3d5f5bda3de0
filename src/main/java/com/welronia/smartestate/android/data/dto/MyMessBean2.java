/*
 * Holds a list of MyMessBean1 messages and an unread total kept as a string; MyMessBean3 carries
 * it as info.
 */
package com.welronia.smartestate.android.data.dto;

import java.util.ArrayList;

public class MyMessBean2 {
	/**
	 * Set apart from the list, so it need not match the number of entries in myInformationDtoList.
	 */
	private String totalNoRead;
	private ArrayList<MyMessBean1> myInformationDtoList;

	public ArrayList<MyMessBean1> getMyInformationDtoList() {
		return myInformationDtoList;
	}

	public void setMyInformationDtoList(ArrayList<MyMessBean1> myInformationDtoList) {
		this.myInformationDtoList = myInformationDtoList;
	}

	public String getTotalNoRead() {
		return totalNoRead;
	}

	public void setTotalNoRead(String totalNoRead) {
		this.totalNoRead = totalNoRead;
	}

}
