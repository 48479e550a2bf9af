/*
 * Wraps a raw result list together with separately stored size and page-count strings.
 */
package com.fentatro.healthywalk.entity.common;

import java.util.List;

public class ListVo {
	private String listSize;
	private String pageCount;
	private List list;
	
	/**
	 * The list is raw, so callers cast its elements, and nothing keeps listSize in step with it.
	 */
	public List getList() {
		return list;
	}
	public String getListSize() {
		return listSize;
	}
	public String getPageCount() {
		return pageCount;
	}
	public void setList(List list) {
		this.list = list;
	}
	public void setListSize(String listSize) {
		this.listSize = listSize;
	}
	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}
	
	

}
