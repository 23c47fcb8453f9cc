package com.calsano.yibi.framework;

/**
 * Cloud Network 回调函数
 * 
 * @param <Params>
 * @param <Progress>
 * @param <Result>
 */
public interface OnSoapImplListener<Params, Progress, Result> {

	/**
	 * 正常回调函数
	 * 
	 * @param result
	 *            返回结果
	 */
	public void onImplCompletionListener(Result result);

	/**
	 * 错误回调函数
	 * 
	 * @param baseErrorResult
	 *            返回结果
	 */
	public void onImplErrorListener(BaseErrorResult<Result> baseErrorResult);

	/**
	 * 异步取消
	 */
	public void onImplCancelledListener();
}
