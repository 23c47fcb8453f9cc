/*
 * Builds every server address the app uses by appending a fixed path to a single base address. The
 * paths cover the user account, location lists, tasks, account balances, articles, tweets and
 * attendance certificates. Static constants are set in declaration order, so BASE_URL must stay
 * above every constant built from it. The two helper methods append a company id or an article id
 * to form detail-page addresses.
 */
package com.calsano.yibi.utils;

public class WebDefine {

	/**
	 * Read from the JVM system property "yibi.base_url" once, when the class loads, and otherwise
	 * falls back to the default. Changing the property later changes no address here, because
	 * every constant is already fixed by then.
	 */
	public static final String BASE_URL = System.getProperty("yibi.base_url", "https://api.example");

	/**
	 * Uses a fixed host and does not follow BASE_URL. The same holds for COMPANY_DETAIL_URL.
	 */
	public static final String FAQ = "https://www.example/Public/problem.html";

	/**
	 * Ends in "?", so text appended to it goes straight into the query string. Addresses without
	 * the "?", such as GET_PROVINCES_URL, need one added before parameters are appended.
	 */
	public static final String URL_LOGIN_URL = BASE_URL + "/User/submituser?";

	// 获取所有省的地址
	public static final String GET_PROVINCES_URL = BASE_URL
			+ "/location/getProvince";

	// 根据省的id获取所有市的信息
	public static final String GET_CITIES_URL = BASE_URL + "/location/getCity";

	// 获取所有的行业信息
	public static final String GET_INDUSTRY_URL = BASE_URL
			+ "/location/getIndustry";

	// 注册用户
	public static final String URL_REGISTER_USER = BASE_URL
			+ "/User/registeruser";

	// 找回密码
	public static final String URL_FIND_PWD = BASE_URL + "/User/findpass";

	// 获取验证码接口
	public static final String URL_SENDVERIFY = BASE_URL + "/User/sendverify";

	// 判断手机号是否注册过，是否存在该用户/存在该用户
	public static final String URL_MOBILEX = BASE_URL + "/User/mobilex?";

	// 获取短信验证码
	public static final String URL_PHONE_VERIFY = BASE_URL + "/User/phoneverify";

	// 任务页面下，检测最新的海报
	public static final String URL_BANNER = BASE_URL + "/attendance/lunbo";

	// 获得一页任务列表的Demo的接口
	public static final String URL_GET_PUBLIC_TASK = BASE_URL
			+ "/task/getCommonTasks";

	// 更新用户信息
	public static final String URL_UPDATE_USERDATA = BASE_URL
			+ "/User/updateuser";

	// 上传头像
	public static final String URL_UPLOAD_PHOTO = BASE_URL + "/User/uploadphoto";

	// 更新用户角色接口
	public static final String URL_UPDATE_USER_VERIFY = BASE_URL
			+ "/User/updateuserverify?";

	// 修改登录密码
	public static final String URL_CHANGE_LOGIN_PWD = BASE_URL
			+ "/User/editpass";

	// 创建支付密码
	public static final String URL_CREAT_PAY_PWD = BASE_URL
			+ "/User/createpaypwd";

	// 更新实名认证
	public static final String URL_UPDATE_REAL_VERIFY = BASE_URL
			+ "/User/updaterealverify?";

	// 修改支付密码
	public static final String URL_CHANGE_PAY_PWD = BASE_URL + "/User/editpaypwd";

	// 找回支付密码
	public static final String URL_FIND_PAY_PWD = BASE_URL + "/User/findpaypass";

	// 企业信息
	public static final String URL_GET_COMPANY = BASE_URL
			+ "/User/enterpriseinfo";

	// 获取设置退出保存的Token
	public static final String URL_GET_TOKEN = BASE_URL + "/User/gettoken";

	// 获取账户的当前余额
	public static final String URL_ACCOUNT_CURRENTACCOUNT = BASE_URL
			+ "/account/currentAccount";

	// 根据收益的ID获得收益明细
	public static final String URL_ACCOUNT_ONEACCOUNT = BASE_URL
			+ "/account/oneAccount";

	// 获取账户的历史余额，即总的收益明细
	public static final String URL_ACCOUNT_ACCOUNT_DETAILLIST = BASE_URL
			+ "/account/accountDetailList";

	// 获取账户额度的地址
	public static final String TAXING_POINT_URL = BASE_URL
			+ "/account/quota";

	// 获得用户信息的借口
	public static final String URL_GET_USERDATA = BASE_URL + "/User/userinfo";

	// 抢单的接口 ：
	public static final String URL_APPLY_TASK = BASE_URL + "/task/applyTask";

	// 获得我的任务列表的借口：
	public static final String URL_GET_MY_TASKLIST = BASE_URL
			+ "/task/getMyTasks";

	// 获得具体任务的接口
	public static final String URL_GET_TASK_DETAILS = BASE_URL
			+ "/task/getTask";

	// 拒绝任务接口
	public static final String URL_REFUSE_TASK = BASE_URL + "/task/refuseTask";
	// 接受任务接口
	public static final String URL_ACCEPT_TASK = BASE_URL + "/task/acceptTask";

	// 去提现
	public static final String WITHDRAWCASH_URL = BASE_URL
			+ "/account/withdrawcash?";

	// 任务Fragment首页（获取任务个数，接口）
	public static final String URL_GET_INDEX = BASE_URL + "/task/getIndex";

	// 发表意见
	public static final String URL_OPINION = BASE_URL + "/User/feedback";

	// 执行任务列表接口
	public static final String URL_COMPLETE_TASK_LIST = BASE_URL
			+ "/task/completeTask";

	// 收藏任务接口
	public static final String URL_COLLECT_TASK = BASE_URL + "/task/doCollect";
	// 收藏任务列表接口
	public static final String URL_COLLECT_TASK_LIST = BASE_URL
			+ "/task/collectList";
	// 取消收藏接口
	public static final String URL_CANCEL_COLLECT_TASK = BASE_URL
			+ "/task/cancelCollect";

	// 众媒里面的接口
	// 获取众媒里面的个人所有内容
	public static final String URL_GET_MY_ARTICLE = BASE_URL
			+ "/article/getMyArticles";
	// 删除或者软删某篇文章接口
	public static final String URL_SUBARTICLE = BASE_URL + "/article/subArticle";
	// 获取一篇文章的详细信息
	public static final String URL_GET_ARTICLE_DETAILS = BASE_URL
			+ "/article/getArticle";
	// 根据articleId 跳转到保存草稿或者修改文章接口
	public static final String EDIT_ARTICLE = BASE_URL + "/article/editArticle";
	// 发布文章接口
	public static final String URL_RELEASE_ARTICLE = BASE_URL
			+ "/article/releaseArticle";
	// 众媒文章详情页地址
	public static final String URL_ARTICLE_DETAIL = BASE_URL
			+ "/index/article?aid=";

	// 获取动态列表
	public static final String GET_TWEETS_URL = BASE_URL + "/tweet/getalltweets";

	// 获取利证列表
	public static final String URL_CERTIFICATES_LIST = BASE_URL
			+ "/attendance/signinList";

	// 获取利证详情
	public static final String URL_CERTIFICATES_DETAILS = BASE_URL
			+ "/attendance/certDetail";

	/**
	 * 拼接公司详情页的URL地址
	 * 
	 * @param companyid
	 * @return
	 */
	public static final String getCompanyDetailUrl(String companyid) {
		// Appends the id as given, with no encoding. The id "42" gives BASE_URL +
		// "/public/company/id/42", and null gives the literal text "null".
		return BASE_URL + "/public/company/id/" + companyid;
	}

	/**
	 * 获取当前众媒文章的详情Url
	 * 
	 * @param aid
	 *            文章 的aid
	 * @return
	 */
	public static final String getArticleDetailUrl(String aid) {
		// URL_ARTICLE_DETAIL already ends in "?aid=", so the id becomes the query value. The aid
		// "7" gives BASE_URL + "/index/article?aid=7".
		return URL_ARTICLE_DETAIL + aid;
	}

	public static final String COMPANY_DETAIL_URL = "https://www.example/public/company/id/";

}
