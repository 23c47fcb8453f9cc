/*
 * Holds the paging state of four lists in one process-wide instance: tasks, recommended companies,
 * 众媒 and collections. Each list has a current page, a page size, a total page count and a total
 * row count, all stored as strings. Callers reach the instance through getInstance(), then read
 * and overwrite these values through its getters and setters. Nothing here checks or converts the
 * values, so each field holds whatever string was last set.
 */
package com.calsano.yibi.utils;

/**
 * 所有页面数据分页的状态保存帮助类
 * 
 */
public class ShowStateUtils {
	/**
	 * Private, so getInstance is the only way to obtain the shared object.
	 */
	private ShowStateUtils() {

	}

	// 提高锁机制的粒度
	private static ShowStateUtils mShowStateUtils;

	/**
	 * Creates the instance lazily on first use. Every later call returns that same object, so all
	 * screens share one paging state.
	 */
	public static ShowStateUtils getInstance() {
		// The fast path skips the lock once the instance exists.
		if (mShowStateUtils == null) {
			synchronized (ShowStateUtils.class) {
				// Checked a second time inside the lock, because another thread may have created
				// the instance while this one waited.
				if (mShowStateUtils == null) {
					mShowStateUtils = new ShowStateUtils();
				}
			}
		}
		return mShowStateUtils;
	}

	/**
	 * 任务Fragment的相关属性
	 */
	// 当前请求的返回值的页数
	private String pTask_page = "1";
	// 返回的每页显示的列表项数目
	private String pTask_limit = "20";
	// 返回的总页数
	private String pTask_totalPages = "0";
	// 返回的总任务数
	private String pTask_totalRows = "0";
	/**
	 * 推荐企业
	 */
	// 当前请求的返回值的页数
	private String cTask_page = "1";
	// 返回的每页显示的列表项数目
	private String cTask_limit = "20";
	// 返回的总页数
	private String cTask_totalPages = "0";
	// 返回的总企业数
	private String cTask_totalRows = "0";
	/**
	 * 众媒
	 */
	// 当前请求的返回值的页数
	private String mTask_page = "1";
	// 返回的每页显示的列表项数目
	private String mTask_limit = "20";
	// 返回的总页数
	private String mTask_totalPages = "0";
	// 返回的总记录数
	private String mTask_totalRows = "0";
	/**
	 * 收藏页面的属性
	 */
	// 当前请求的返回值的页数
	private String collectTask_page = "1";
	// 返回的每页显示的列表项数目
	private String collectTask_limit = "20";
	// 返回的总页数
	private String collectTask_totalPages = "0";
	// 返回的总记录数
	private String collectTask_totalRows = "0";

	/**
	 * Task list state starts at page "1" with 20 items per page, and both totals are "0" until a
	 * setter replaces them. Values are returned as stored, so a caller needing a number must parse
	 * them; Integer.parseInt(getpTask_page()) gives 1 by default.
	 */
	public String getpTask_page() {
		return pTask_page;
	}

	public void setpTask_page(String pTask_page) {
		this.pTask_page = pTask_page;
	}

	public String getpTask_limit() {
		return pTask_limit;
	}

	public void setpTask_limit(String pTask_limit) {
		this.pTask_limit = pTask_limit;
	}

	public String getpTask_totalPages() {
		return pTask_totalPages;
	}

	public void setpTask_totalPages(String pTask_totalPages) {
		this.pTask_totalPages = pTask_totalPages;
	}

	public String getpTask_totalRows() {
		return pTask_totalRows;
	}

	public void setpTask_totalRows(String pTask_totalRows) {
		this.pTask_totalRows = pTask_totalRows;
	}

	/**
	 * Recommended-company state has the same defaults and is fully separate: setting its page
	 * never changes another list's page.
	 */
	public String getcTask_page() {
		return cTask_page;
	}

	public void setcTask_page(String cTask_page) {
		this.cTask_page = cTask_page;
	}

	public String getcTask_limit() {
		return cTask_limit;
	}

	public void setcTask_limit(String cTask_limit) {
		this.cTask_limit = cTask_limit;
	}

	public String getcTask_totalPages() {
		return cTask_totalPages;
	}

	public void setcTask_totalPages(String cTask_totalPages) {
		this.cTask_totalPages = cTask_totalPages;
	}

	public String getcTask_totalRows() {
		return cTask_totalRows;
	}

	public void setcTask_totalRows(String cTask_totalRows) {
		this.cTask_totalRows = cTask_totalRows;
	}

	/**
	 * The 众媒 list keeps its own page, limit and totals, with the same defaults of "1", "20", "0"
	 * and "0".
	 */
	public String getmTask_page() {
		return mTask_page;
	}

	public void setmTask_page(String mTask_page) {
		this.mTask_page = mTask_page;
	}

	public String getmTask_limit() {
		return mTask_limit;
	}

	public void setmTask_limit(String mTask_limit) {
		this.mTask_limit = mTask_limit;
	}

	public String getmTask_totalPages() {
		return mTask_totalPages;
	}

	public void setmTask_totalPages(String mTask_totalPages) {
		this.mTask_totalPages = mTask_totalPages;
	}

	public String getmTask_totalRows() {
		return mTask_totalRows;
	}

	public void setmTask_totalRows(String mTask_totalRows) {
		this.mTask_totalRows = mTask_totalRows;
	}

	/**
	 * Collection-list state, independent of the other three groups, with the same defaults.
	 */
	public String getCollectTask_page() {
		return collectTask_page;
	}

	public void setCollectTask_page(String collectTask_page) {
		this.collectTask_page = collectTask_page;
	}

	public String getCollectTask_limit() {
		return collectTask_limit;
	}

	public void setCollectTask_limit(String collectTask_limit) {
		this.collectTask_limit = collectTask_limit;
	}

	public String getCollectTask_totalPages() {
		return collectTask_totalPages;
	}

	public void setCollectTask_totalPages(String collectTask_totalPages) {
		this.collectTask_totalPages = collectTask_totalPages;
	}

	public String getCollectTask_totalRows() {
		return collectTask_totalRows;
	}

	public void setCollectTask_totalRows(String collectTask_totalRows) {
		this.collectTask_totalRows = collectTask_totalRows;
	}

}
