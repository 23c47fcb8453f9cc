/*
 * Caches entities parsed from network replies in static maps keyed by class name plus optional
 * keys. setData records the request params under that key and starts a NetDataLoadTask with this
 * manager as listener. When the reply arrives, onImplCompletionListener builds the entity, feeds
 * it the reply and stores it in one of two maps, and getData reads it back from either. The params
 * must be recorded before the task runs, because the callback stores an entity only when it finds
 * them.
 */
package com.calsano.yibi.framework.net;

import android.os.Handler;
import android.widget.Toast;

import com.calsano.yibi.utils.LogUtil;
import com.calsano.yibi.utils.NetworkHelper;

import java.util.HashMap;
import java.util.List;

public class NetDataManager implements INetDataManager, OnSoapImplListener {
	private static final String Tag = "NetDataManager";
	/**
	 * Entities whose params set isCacheData; getData checks this map second.
	 */
	private static HashMap<String, Object> mCacheObject;
	/**
	 * Entities whose params did not set isCacheData; getData checks this map first, so it wins
	 * when both hold a key.
	 */
	private static HashMap<String, Object> mObject;
	/**
	 * Request params by key, read by the completion callback to choose the parser and the target
	 * map.
	 */
	private static HashMap<String, NetDataParams> mCacheParams;
	private static NetDataManager mManager;
	private static HashMap<String, Integer> mLiveTime;
	private static HashMap<String, Integer> mRsTime;
	private static HashMap<String, Runnable> mRsTask;
	private String mActivity;

	private NetDataManager() {
		if (mCacheObject == null) {
			mCacheObject = new HashMap<String, Object>();
		}
		if (mObject == null) {
			mObject = new HashMap<String, Object>();
		}

		if (mLiveTime == null) {
			mLiveTime = new HashMap<String, Integer>();
		}
		if (mRsTime == null) {
			mRsTime = new HashMap<String, Integer>();
		}
		if (mRsTask == null) {
			mRsTask = new HashMap<String, Runnable>();
		}

		if (mCacheParams == null) {
			mCacheParams = new HashMap<String, NetDataParams>();
		}
	}

	/**
	 * Lazily creates the single instance; the constructor builds only maps that are null, so after
	 * release they are made again.
	 */
	public static NetDataManager getInstance() {
		if (mManager == null) {
			mManager = new NetDataManager();
		}
		return mManager;
	}

	@Override
	public int getDataCount() {
		return mObject.size() + mCacheObject.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getData(Class<T> cls) {
		T tmp = (T) mObject.get(cls.getName());
		if (tmp == null) {
			tmp = (T) mCacheObject.get(cls.getName());
		}
		return tmp;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T getData(Class<T> cls, String... keys) {
		String keyString = getKey(cls, keys);
		T tmp = (T) mObject.get(keyString);
		if (tmp == null) {
			tmp = (T) mCacheObject.get(keyString);
		}
		return tmp;
	}

	@Override
	public <T> List<T> getArrayData(Class<T> cls) {

		return null;
	}

	@Override
	public void removeData(Class<?> cls) {
		// Removes only entries stored under the bare class name, that is, those loaded with no
		// keys; keyed entries stay.
		mCacheObject.remove(cls.getName());
		mRsTime.remove(cls.getName());
		mLiveTime.remove(cls.getName());
		mObject.remove(cls.getName());
		mRsTask.remove(cls.getName());
		mCacheParams.remove(cls.getName());
	}

	/**
	 * Empties and drops every map and the instance, so the next getInstance creates them again.
	 */
	public void release() {
		mCacheObject.clear();
		mRsTime.clear();
		mLiveTime.clear();
		mObject.clear();
		mRsTask.clear();
		mCacheParams.clear();

		mCacheObject = null;
		mRsTime = null;
		mLiveTime = null;
		mObject = null;
		mRsTask = null;
		mCacheParams = null;
		mManager = null;
	}

	@Override
	public void startAutoRefresh(Handler handler, String activity) {
		// A different activity name calls closeAutoRefresh first; the same name changes nothing.
		if (mActivity != null) {
			if (!mActivity.equals(activity)) {
				closeAutoRefresh();
				mActivity = activity;
			}
		} else {
			mActivity = activity;
		}
	}

	@Override
	public void closeAutoRefresh() {
	}

	@Override
	public void addRefreshData() {
	}

	@Override
	public void removeRefreshData() {
	}

	@Override
	public void setData(Class<? extends BaseNetData> cls, NetDataParams params,
			String... keys) {
		// Without a network a toast is shown, but the request is still recorded and started.
		if(!NetworkHelper.isNetwork(params.ctx)){
			Toast.makeText(params.ctx, "没有网络！", Toast.LENGTH_SHORT).show();
		}
		mCacheParams.put(getKey(cls, keys), params);
		NetDataLoadTask task = new NetDataLoadTask(cls, this, keys);
		task.executeTask(params);
	}

	@Override
	public void setArrayData(Class<? extends BaseNetData> cls,
			NetDataParams params, String... keys) {
		mCacheParams.put(getKey(cls, keys), params);
		NetDataLoadTask task = new NetDataLoadTask(cls, this, keys);
		task.executeTask(params);
	}

	@Override
	public synchronized void onImplCompletionListener(Class<?> cls,
			String result, String... keys) {
		try {
			BaseClassFactory<BaseNetData> factory = new BaseClassFactory<BaseNetData>();
			BaseNetData entity = factory.getInstance(cls.getName());
			entity.keys = keys;
			NetDataParams params = mCacheParams.get(getKey(cls, keys));
			// Without recorded params the reply is dropped and nothing is cached.
			if (params != null) {
				entity.setOnNetSoapImplListener(params.mListener);
				// RESULT_TYPE_ARRAY 表示数组结果
				if (params.resultType == BaseNetParams.RESULT_TYPE_ARRAY) {
					entity.setBaseResultArrayStr(result);
				} else {
					entity.setBaseResultStr(result);
				}
				if (params.isCacheData) {
					mCacheObject.put(getKey(cls, keys), entity);
				} else {
					mObject.put(getKey(cls, keys), entity);
				}
			}
		} catch (Exception e) {
			// Any failure while creating or filling the entity is only logged, and the caches stay
			// unchanged.
			LogUtil.e("NetDataManager-" + e.getMessage());
		}
	}

	@Override
	public synchronized void onImplCancelledListener(Class<?> cls,
			String... keys) {

	}

	@Override
	public synchronized void onImplErrorListener(Class<?> cls, String result,
			String... keys) {

	}

	/**
	 * Builds the map key as each key followed by & and then the class name: keys a and b on class
	 * com.x.D give a&b&com.x.D, and with no keys the result is just com.x.D.
	 */
	private String getKey(Class<?> cls, String... keys) {
		String key = cls.getName();
		if (keys != null) {
			StringBuffer sbBuffer = new StringBuffer();
			for (int i = 0; i < keys.length; i++) {
				sbBuffer.append(keys[i] + "&");
			}
			sbBuffer.append(cls.getName());
			key = sbBuffer.toString();
			return key;
		} else {
			return key;
		}
	}

}
