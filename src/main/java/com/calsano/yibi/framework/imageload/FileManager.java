package com.calsano.yibi.framework.imageload;

import com.calsano.yibi.JPMApplication;

public class FileManager {
	
	/**
	 * Returns root + "com.calsano.yibi.JPMApplication/imagefiles/", ending in a slash so a file name
	 * can be appended.
	 */
	public static String getSaveFilePath(){
		if(CommonUtil.hasSDCard()){
			return CommonUtil.getRootFilePath() + JPMApplication.class.getName()+"/imagefiles/";
		}else{
			return CommonUtil.getRootFilePath() + JPMApplication.class.getName()+"/imagefiles/";
		}
	}

}
