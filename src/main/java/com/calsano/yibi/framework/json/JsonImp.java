package com.calsano.yibi.framework.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.LinkedList;

/**
 * 
 * Json 解析Json类
 * 
 */
public class JsonImp implements Serializable {

	/**
	 * Gson skips static fields, so this never appears in toJson output.
	 */
	private static final long serialVersionUID = -8274719771115742712L;

	public JsonImp() {

	}

	/**
	 * 
	 * <java实体属性转换成json对象>
	 * 
	 * @return 转换过后的josn对象
	 */
	public String toJson() {
		// Serializes the runtime subclass's fields, including nested Data and Result objects. Null
		// fields are left out by default.
		return new Gson().toJson(this);
	}

	

	/**
	 * <josn对象转实体对象>
	 * 
	 * @param json
	 *            json 字符串
	 * @param classOfT
	 *            转化对象类型
	 * @return 转化后的对象，解析失败时为null
	 */
	public static <T> T toObject(String json, Class<T> classOfT) {
		Object object = null;
		try {
			// Any parse error or type mismatch is swallowed, so callers must treat null as
			// failure. Null or empty json also yields null.
			object = new Gson().fromJson(json, classOfT);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (T) object;
	}

	/**
	 * <josn对象转list对象>
	 * 
	 * @param json
	 *            json 字符串
	 * @param type
	 *            转化对象类型
	 * @return 转化后的对象，解析失败时为null
	 */
	public static <T> T toList(String json, Type type) {
		Object object;
		try {
			Gson gson = new Gson();
			// To keep generic element types, pass a TypeToken type, for example new
			// TypeToken<List<City>>(){}.getType().
			object = gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
			object=null;
		}
		return (T) object;
	}
	
	
	
	/**
	 * <josn对象转list对象>
	 * 
	 * @param json
	 *            json 字符串
	 * @param classOfT
	 *            元素类型
	 * @return 转化后的对象，解析失败时为null
	 */
	public static <T> LinkedList<T> toLinkList(String json, Class<T> classOfT) {
		
		LinkedList<T> object;
		
		  try {
			  Gson gson = new Gson();
				
			     Type _type = TypeToken.getParameterized(LinkedList.class, classOfT).getType();  
				object = gson.fromJson(json, _type);
	        } catch (Exception e) { 
	        	e.printStackTrace();
	        	object=null;
	         }
		
		return  object;
	}


	
	
	
	/**
	 * 
	 * <把实体对象转换成json字符串>
	 * 
	 * @param obj
	 *            java实体对象
	 * @param type
	 *            TypeToken<List<T>>类型
	 * @return 转换后的json字符串，失败时为null
	 */
	@SuppressWarnings("unchecked")
	public static String toJson(Object obj, Type type) {
		String jsonStr = null;
		try {
			jsonStr = new Gson().toJson(obj, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;

	}

	
	

}
