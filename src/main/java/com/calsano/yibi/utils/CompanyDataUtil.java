/*
 * Keeps one shared CompanyInfo in a lazily created single instance; the value stays null until
 * setCompanyInfo is called.
 */
package com.calsano.yibi.utils;

import com.calsano.yibi.framework.json.data.CompanyInfo;

public class CompanyDataUtil {
	private static CompanyDataUtil mCompanyDataUtil;
	private CompanyInfo companyInfo;
	
	private CompanyDataUtil(){
		
	}
	
	/**
	 * The second null check inside the lock stops two threads that both passed the first check
	 * from each creating an instance.
	 */
	public static CompanyDataUtil getInstance(){
		if (null==mCompanyDataUtil) {
			synchronized (CompanyDataUtil.class) {
				if (null==mCompanyDataUtil) {
					mCompanyDataUtil=new CompanyDataUtil();
				}
			}
		}
		return mCompanyDataUtil;
	}
	public CompanyInfo getCompanyInfo() {
		return companyInfo;
	}
	public void setCompanyInfo(CompanyInfo companyInfo) {
		this.companyInfo = companyInfo;
	}
	
	
}
