/*
 * Describes one stored file by id, attachment id, name, path, size, type and creation time, all
 * kept as strings.
 */
package com.calsano.yibi.modle.bean;

public class AttachBean extends BeanBase {

	private static final long serialVersionUID = 8241802568043832121L;
	public String id;
	public String aid;
	public String filename;
	public String filepath;
	public String filesize;
	public String filetype;
	public String createtime;
}
