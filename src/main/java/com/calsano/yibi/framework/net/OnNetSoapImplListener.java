package com.calsano.yibi.framework.net;

/**
 * 返回结果接口
 * 
 */
public interface OnNetSoapImplListener {

	/**
	 * 加载成功返回结果
	 * 
	 * @param cls 弹出数据实体类、解析出来的数据实体类继承BaseNetData
	 * @param result 解析后的结果
	 * @param keys 其余对于同一实体类需要区分的key
	 */
	public void onImplCompletionListener(Class<?> cls,BaseNetData result,String... keys);
	
	
	/**
	 * 加载取消返回
	 * 
	 * @param cls 弹出数据实体类、解析出来的数据实体类继承BaseNetData
	 * @param keys 其余对于同一实体类需要区分的key
	 */
	public void onImplCancelledListener(Class<?> cls,String... keys);
	
	/**
	 * onImplErrorListener 错误回调
	 * 
	 * @param cls 弹出数据实体类、解析出来的数据实体类继承BaseNetData
	 * @param code 错误code
	 * @param state 数据的状态
	 * @param keys 其余对于同一实体类需要区分的key
	 */
	public void onImplErrorListener(Class<?> cls,int code,String state,String... keys);
	
	
	/**
	 * token到期回调
	 * @param cls 请求类
	 * @param code tokenCode
	 * @param state 数据的状态
	 * @param keys 其余对于同一实体类需要区分的key
	 */
	public void onImplTokenExpiredListener(Class<?> cls,int code,String state,String... keys);
	
	
}
