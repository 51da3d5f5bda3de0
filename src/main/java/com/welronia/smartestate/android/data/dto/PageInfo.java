/*
 * The paging numbers the server returns with every list page: the current page, the page size, the
 * total item count and the last page number.
 */
package com.welronia.smartestate.android.data.dto;

public class PageInfo implements IcdType {
	private int currentPage;
	private int pageSize;
	private int total;
	/**
	 * Comparing currentPage with this tells whether more pages follow: page 2 with a last page of
	 * 3 means one more. Fields the reply leaves unset stay 0.
	 */
	private int lastPageNumber;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getLastPageNumber() {
		return lastPageNumber;
	}

	public void setLastPageNumber(int lastPageNumber) {
		this.lastPageNumber = lastPageNumber;
	}
}
