/*
 * Gives every model bean an optional row id, a text form built by reflection, equality built on
 * that text, and a lookup of the matching DAO's content URI. toString reads only public
 * get-prefixed methods, not fields. equals and hashCode both derive from that string, so two beans
 * of one class are equal exactly when their getter text matches. fetchContentURI derives a DAO
 * class name from the bean's own class and reads that class's static CONTENT_URI.
 */
package com.calsano.yibi.modle.bean;

import android.net.Uri;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public abstract class BeanBase implements Serializable {
	
	private static final long serialVersionUID = 8253843097607819240L;
	/**
	 * Null until setID is called; getID hands back the boxed value, so callers must handle null.
	 */
	private Long rowID = null;

	public Long getID() {
		return rowID;
	}

	public void setID(long rowID) {
		this.rowID = rowID;
	}

	// Maps e.g. ...modle.bean.UserBean to ...modle.dao.UserDao
	private Class<?> fetchDaoClass() throws ClassNotFoundException {
		// Assumes the simple name ends in a four-character suffix such as Bean. replaceAll takes a
		// regex, so each dot in its pattern matches any character.
		String name = getClass().getName();
		String packageFilter = name.substring(0, name.length() - 4);
		packageFilter = packageFilter.replaceAll(".bean.", ".dao.");
		return Class.forName(packageFilter+"Dao");
	}

	public Uri fetchContentURI() {
		Class<?> clazz;
		Uri uri = null;
		try {
			clazz = fetchDaoClass();
			Field field = clazz.getField("CONTENT_URI");
			// get(null) reads a static field; any of the failures below is only printed, and null
			// is returned.
			uri = (Uri) field.get(null);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return uri;
	}

	@Override
	public boolean equals(Object obj) {
		boolean eq = false;
		if (obj == this) {
			eq = true;
		} else if (obj != null && obj.getClass() == this.getClass()) {
			// Same class and same getter-derived text. For beans whose data sits in public fields,
			// only getID contributes, so the text is {ID:null} until an id is set.
			eq = obj.toString().equals(this.toString());
		}
		return eq;
	}

	@Override
	public int hashCode() {
		int result = 0;
		String str = this.toString();
		int seed1 = str.hashCode();
		int seed2 = seed1;
		// Mixes each character into seed2 with shifts and a multiplier; int overflow wraps as Java
		// defines.
		for (int n = 0; n < str.length(); n++) {
			seed2 ^= ((seed2 << 23) >> 17) ^ (str.charAt(n) * 13131);
		}
		result = (seed2 % seed1) * 33;
		return result;
	}

	private void toString(Object obj, StringBuffer sb) {
		// Collections are rendered as [a, b] using each element's own toString; any other value is
		// appended as is, and null becomes the text null.
		if (obj instanceof Collection<?>) {
			Collection<?> collection = (Collection<?>) obj;
			Iterator<?> it = collection.iterator();
			sb.append("[");
			for (int index = 0; it.hasNext(); index++) {
				sb.append(index > 0 ? ", " : "");
				sb.append(it.next().toString());
			}
			sb.append("]");
		} else {
			sb.append(obj);
		}
	}

	@Override
	public String toString() {
		// getMethods returns public methods, inherited ones included, in no fixed order, so the
		// order of entries is not guaranteed.
		Method[] methodGroup = getClass().getMethods();
		StringBuffer content = new StringBuffer("{");
		List<Method> getMethodGroup = new Vector<Method>();
		try {
			for (Method method : methodGroup) {
				if (method.getName().startsWith("get")
						&& !method.getName().equals("getClass")) {
					getMethodGroup.add(method);
				}
			}
			for (int index = 0; index < getMethodGroup.size(); index++) {
				content.append(index > 0 ? ", " : "");
				// Strips get, so getID yields the key ID.
				content.append(getMethodGroup.get(index).getName()
						.substring("get".length()));
				content.append(":");
				Object obj = getMethodGroup.get(index).invoke(this);
				toString(obj, content);
			}
			// Only reached on success; if a getter fails, the error is printed and the partial
			// text is returned without the closing brace.
			content.append("}");
		} catch (IllegalAccessException ex) {
			System.err.println("异常信息：参数错误，对象定义无法访问，无法反射性地创建一个实例！\r\n"
					+ ex.getMessage());
		} catch (IllegalArgumentException ex) {
			System.err.println("异常信息：参数错误，向方法传递了一个不合法或不正确的参数！\r\n"
					+ ex.getMessage());
		} catch (InvocationTargetException ex) {
			System.err.println("异常信息：参数错误，由调用方法或构造方法所抛出异常的经过检查的异常！\r\n"
					+ ex.getMessage());
		}
		return content.toString();
	}
}
