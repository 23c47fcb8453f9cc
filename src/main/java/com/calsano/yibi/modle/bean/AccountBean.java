/*
 * Holds one account-list entry as five public strings that the reply parser fills directly;
 * getters cover listId, name, time and cash, so typeid is read through its field.
 */
package com.calsano.yibi.modle.bean;

import java.io.Serializable;

/**
 * One row of the account list (AccountsInfo.data.list; Gson: field names are the JSON keys).
 * typeid "1" is an income entry, "2" a withdrawal; time is in seconds.
 */
public class AccountBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String listId;
	public String typeid;
	public String name;
	public String time;
	public String cash;

	public String getListId() {
		return listId;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}

	public String getCash() {
		return cash;
	}
}
