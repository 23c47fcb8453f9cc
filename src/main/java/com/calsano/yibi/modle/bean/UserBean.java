/*
 * Carries a user's profile and token as public string fields filled straight from the reply, each
 * paired with a getter and a setter so other code can read or copy it by accessor. Nothing here
 * checks, converts or derives a value: every getter returns its field exactly as received or last
 * set, and every setter only assigns. Accessor names follow the field names, underscores included,
 * except that the user name has two getters and one setter.
 */
package com.calsano.yibi.modle.bean;

/**
 * The user object of the login and user-info replies (Gson: field names are the JSON keys). Each
 * getX() matches the column DBSchema.User.Columns.X, so DaoBase stores and User reads back every
 * column; the user name's column is UserName, hence getUserName() beside getUsername().
 */
public class UserBean extends BeanBase {

	private static final long serialVersionUID = 1L;

	/**
	 * All fields are strings, so numeric or flag values arrive as text and any parsing is left to
	 * whoever reads them; a key absent from the reply leaves its field null.
	 */
	public String address;
	public String bio;
	public String city;
	public String comlogo;
	public String company;
	public String email;
	/**
	 * Kept as the raw text of the reply; no conversion to a date or number happens in this class.
	 */
	public String expire_time;
	public String gender;
	public String groupid;
	public String icon;
	public String icon_large;
	public String icon_middle;
	public String idcard;
	public String idcardtype;
	public String logointroduce;
	public String mobile;
	public String nickname;
	public String occupation;
	public String paymentcode;
	public String realname;
	public String site;
	public String status;
	public String telephone;
	public String uid;
	public String user_token;
	public String username;
	public String verify_truejob;
	public String verify_truename;
	public String zipcode;
	/**
	 * industry and visitcard have no getter or setter, unlike every field above, so they are
	 * reached only through the public fields themselves.
	 */
	public String industry;
	public String visitcard;

	public String getAddress() {
		return address;
	}

	/**
	 * Like every setter here, it assigns without trimming or checking, so an empty string or null
	 * is stored as given.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public String getBio() {
		return bio;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getComlogo() {
		return comlogo;
	}

	public void setComlogo(String comlogo) {
		this.comlogo = comlogo;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getExpire_time() {
		return expire_time;
	}

	public void setExpire_time(String expire_time) {
		this.expire_time = expire_time;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon_large() {
		return icon_large;
	}

	public void setIcon_large(String icon_large) {
		this.icon_large = icon_large;
	}

	public String getIcon_middle() {
		return icon_middle;
	}

	public void setIcon_middle(String icon_middle) {
		this.icon_middle = icon_middle;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getIdcardtype() {
		return idcardtype;
	}

	public void setIdcardtype(String idcardtype) {
		this.idcardtype = idcardtype;
	}

	public String getLogointroduce() {
		return logointroduce;
	}

	public void setLogointroduce(String logointroduce) {
		this.logointroduce = logointroduce;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getPaymentcode() {
		return paymentcode;
	}

	public void setPaymentcode(String paymentcode) {
		this.paymentcode = paymentcode;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUser_token() {
		return user_token;
	}

	public void setUser_token(String user_token) {
		this.user_token = user_token;
	}

	/**
	 * Returns the same field as getUsername(); only the capital N differs, matching the UserName
	 * column the class comment names.
	 */
	public String getUserName() {
		return username;
	}

	/**
	 * The only setter for username, serving both getter spellings, so there is no setUserName.
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	public String getVerify_truejob() {
		return verify_truejob;
	}

	public void setVerify_truejob(String verify_truejob) {
		this.verify_truejob = verify_truejob;
	}

	public String getVerify_truename() {
		return verify_truename;
	}

	public void setVerify_truename(String verify_truename) {
		this.verify_truename = verify_truename;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	/**
	 * Second getter for username; both spellings must keep returning the same field.
	 */
	public String getUsername() {
		return username;
	}
}
