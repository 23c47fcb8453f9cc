/*
 * Stand-in for the app's backend (not part of the app, the real service can't be had): the state,
 * kept in memory and seeded from seed.json, and every endpoint the app calls. StubServer carries
 * the HTTP side.
 */
package com.calsano.yibi.stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Backend {

	/** A refused request: becomes {"result":{"resultCode":code,"msg":msg}}. */
	static final class Refused extends RuntimeException {
		final int code;

		Refused(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	/** A successful reply: msg, data (may be null) and, for sendverify, the session cookie to set. */
	static final class Ok {
		final String msg;
		final Object data;
		String cookie;

		Ok(String msg, Object data) {
			this.msg = msg;
			this.data = data;
		}
	}

	interface Endpoint {
		Ok call(StubServer.Req r);
	}

	/** One user: the user object the app reads (all strings) and what the server keeps beside it. */
	static final class Acct {
		JsonObject info;
		String password, payPassword = "", token;
		long balance; // fen
		final List<Entry> entries = new ArrayList<>();
		final Map<String, UTask> tasks = new HashMap<>();
		final Map<String, String> collections = new LinkedHashMap<>(); // taskid -> collectId
		final List<JsonObject> certs = new ArrayList<>();
	}

	/** The user's state in one task (status codes as the app's badges read them). */
	static final class UTask {
		String status, acceptTime = "", finishTime = "", aid = "";
	}

	/** One line of the statement: typeid "1" income, "2" withdrawal; status 0 pending, 1 done. */
	static final class Entry {
		String listId, typeid, name, bank = "", title = "", company = "";
		long cash, tax, time, dealtime;
		int status = 1;
	}

	static final class Article {
		String id, uid, taskid = "", title, content;
		long created, updated;
		final JsonArray attach = new JsonArray();
	}

	static final String TOKEN_EXPIRED = "token已经过期";
	static final Gson GSON = new Gson();
	private static final String[] USER_KEYS = { "uid", "user_token", "username", "nickname", "realname", "idcard",
			"idcardtype", "gender", "city", "bio", "email", "mobile", "telephone", "address", "site", "zipcode",
			"comlogo", "logointroduce", "expire_time", "status", "company", "occupation", "groupid", "industry", "icon",
			"icon_middle", "icon_large", "visitcard", "verify_truename", "verify_truejob", "paymentcode" };
	/** Statuses after which a task is over for the user: refused, grab failed, passed, expired. */
	private static final List<String> ENDED = Arrays.asList("2", "4", "9", "11");
	private static final long TAX_FREE = 80000; // fen; above it 20% tax

	private final String base;
	private final JsonObject seed;
	private final Map<String, JsonObject> tasks = new LinkedHashMap<>(), companies = new HashMap<>();
	private final List<Acct> accts = new ArrayList<>();
	private final Map<String, Acct> byToken = new HashMap<>();
	private final Map<String, String[]> sessions = new LinkedHashMap<>(); // PHPSESSID -> { mobile, SMS code }
	private final Map<String, Article> articles = new HashMap<>();
	private final List<JsonObject> feedback = new ArrayList<>();
	final Map<String, byte[]> uploads = new HashMap<>(); // path -> bytes
	private final Map<String, Endpoint> routes = new HashMap<>();
	private final Map<String, Integer> hits = new HashMap<>(); // path -> requests since the seed
	private final SecureRandom random = new SecureRandom();
	private int nextId = 5000;

	Backend(String base, String seedText) {
		this.base = base;
		long now = now();
		Matcher m = Pattern.compile("\\$\\{day([+-]\\d+)\\}").matcher(seedText.replace("${base}", base));
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, String.valueOf(now + Long.parseLong(m.group(1).replace("+", "")) * 86400));
		}
		seed = JsonParser.parseString(m.appendTail(sb).toString()).getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("companies")) {
			companies.put(str(e, "companyid"), e.getAsJsonObject());
		}
		for (JsonElement e : seed.getAsJsonArray("tasks")) {
			tasks.put(str(e, "taskid"), e.getAsJsonObject());
		}
		for (JsonElement e : seed.getAsJsonArray("users")) {
			seedUser(e.getAsJsonObject());
		}
		routes();
	}

	private void seedUser(JsonObject u) {
		Acct a = newAcct(u.getAsJsonObject("info"), u.get("password").getAsString());
		a.payPassword = u.get("paypassword").getAsString();
		for (Map.Entry<String, JsonElement> t : u.getAsJsonObject("tasks").entrySet()) {
			UTask ut = new UTask();
			ut.status = t.getValue().getAsString();
			ut.acceptTime = "3".equals(ut.status) || "4".equals(ut.status) || "2".equals(ut.status) ? ""
					: str(tasks.get(t.getKey()), "release_time");
			a.tasks.put(t.getKey(), ut);
		}
		for (JsonElement c : u.getAsJsonArray("collections")) {
			a.collections.put(c.getAsString(), id());
		}
		for (JsonElement c : u.getAsJsonArray("certificates")) {
			a.certs.add(c.getAsJsonObject());
		}
		for (JsonElement x : u.getAsJsonArray("account")) {
			JsonObject o = x.getAsJsonObject();
			JsonObject t = tasks.get(str(o, "taskid"));
			Entry en = entry(a, str(o, "typeid"), fen(str(o, "cash")), Long.parseLong(str(o, "time")));
			en.name = t != null ? t.get("title").getAsString() : o.has("name") ? str(o, "name") : en.name;
			en.title = t != null ? en.name : "";
			en.company = t != null ? str(companies.get(str(t, "companyid")), "name") : "";
			en.bank = str(o, "bank");
			en.status = o.has("status") ? o.get("status").getAsInt() : 1;
			a.balance += "1".equals(en.typeid) ? en.cash : -en.cash;
		}
	}

	private Acct newAcct(JsonObject given, String password) {
		Acct a = new Acct();
		a.info = new JsonObject();
		for (String k : USER_KEYS) {
			a.info.addProperty(k, given.has(k) ? given.get(k).getAsString() : "");
		}
		for (String k : new String[] { "verify_truename", "verify_truejob", "paymentcode" }) {
			if (a.info.get(k).getAsString().isEmpty()) {
				a.info.addProperty(k, "0");
			}
		}
		if (a.info.get("uid").getAsString().isEmpty()) {
			a.info.addProperty("uid", id());
		}
		a.password = password;
		accts.add(a);
		return a;
	}

	private void routes() {
		routes.put("/User/submituser", this::login);
		routes.put("/User/registeruser", this::register);
		routes.put("/User/sendverify", this::sendVerify);
		routes.put("/User/userinfo", r -> new Ok("获取成功", userJson(me(r))));
		routes.put("/User/gettoken", this::getToken);
		routes.put("/User/findpass", r -> findPassword(r, false));
		routes.put("/User/findpaypass", r -> findPassword(r, true));
		routes.put("/User/createpaypwd", this::createPayPassword);
		routes.put("/User/phoneverify", this::bindPhone);
		routes.put("/User/editpass", this::changePassword);
		routes.put("/User/editpaypwd", this::changePayPassword);
		routes.put("/User/updateuser", this::updateUser);
		routes.put("/User/updaterealverify", this::realVerify);
		routes.put("/User/updateuserverify", this::identityVerify);
		routes.put("/User/uploadphoto", this::uploadPhoto);
		routes.put("/User/feedback", this::feedback);
		routes.put("/User/enterpriseinfo", this::companyInfo);
		routes.put("/location/getProvince", r -> new Ok("获取成功", seed.get("provinces")));
		routes.put("/location/getCity", this::cities);
		routes.put("/location/getIndustry", r -> new Ok("获取成功", seed.get("industries")));
		routes.put("/attendance/lunbo", r -> new Ok("获取成功", seed.get("banners")));
		routes.put("/task/getIndex", this::index);
		routes.put("/task/getCommonTasks", r -> taskList(r, true));
		routes.put("/task/getMyTasks", r -> taskList(r, false));
		routes.put("/task/getTask", r -> new Ok("获取成功", taskDetail(me(r), task(r))));
		routes.put("/task/applyTask", r -> changeTask(r, "1", "1", "3", "抢单成功，等待发布方确认"));
		routes.put("/task/acceptTask", r -> changeTask(r, "0", "1", "5", "已接受任务"));
		routes.put("/task/refuseTask", r -> changeTask(r, "0", "1", "2", "已拒绝任务"));
		routes.put("/task/completeTask", this::completeTask);
		routes.put("/task/doCollect", this::collect);
		routes.put("/task/cancelCollect", this::cancelCollect);
		routes.put("/task/collectList", this::collectList);
		routes.put("/tweet/getalltweets", r -> {
			me(r);
			return new Ok("获取成功", page(r, list(seed.getAsJsonArray("tweets")), "tweets"));
		});
		routes.put("/article/getArticle", this::getArticle);
		routes.put("/article/subArticle", this::saveArticle);
		routes.put("/article/editArticle", this::saveArticle);
		routes.put("/attendance/signinList", this::certificates);
		routes.put("/attendance/certDetail", this::certificate);
		routes.put("/account/currentAccount", this::currentAccount);
		routes.put("/account/accountDetailList", this::statement);
		routes.put("/account/oneAccount", this::statementEntry);
		routes.put("/account/quota", r -> new Ok(yuan(TAX_FREE), list(yuan(TAX_FREE))));
		routes.put("/account/withdrawcash", this::withdraw);
	}

	synchronized Ok handle(StubServer.Req r) {
		hits.merge(r.path, 1, Integer::sum);
		Endpoint e = routes.get(r.path);
		if (e == null) {
			throw new Refused(404, "没有这个接口：" + r.path);
		}
		return e.call(r);
	}

	synchronized String smsCode(String mobile) {
		String code = null;
		for (String[] s : sessions.values()) {
			if (s[0].equals(mobile)) {
				code = s[1];
			}
		}
		return code;
	}

	synchronized int hits(String path) {
		return hits.getOrDefault(path, 0);
	}

	synchronized String stored(String what) {
		return GSON.toJson("articles".equals(what) ? articles.values() : feedback);
	}

	// ---- accounts ----

	private Ok login(StubServer.Req r) {
		String name = r.get("username");
		Acct a = find(x -> !name.isEmpty() && (name.equals(str(x.info, "username")) || name.equals(str(x.info, "mobile"))));
		if (a == null || !a.password.equals(r.get("password"))) {
			throw new Refused(1, "用户名或密码错误");
		}
		return new Ok("登录成功", list(userJson(signIn(a))));
	}

	private Ok register(StubServer.Req r) {
		String mobile = r.get("mobile");
		if (byMobile(mobile) != null) {
			throw new Refused(1, "该手机号已注册");
		}
		if (r.get("password").isEmpty()) {
			throw new Refused(1, "密码不能为空");
		}
		takeCode(r, mobile, r.get("mobilecode"));
		JsonObject info = new JsonObject();
		info.addProperty("username", mobile);
		info.addProperty("nickname", mobile);
		info.addProperty("mobile", mobile);
		info.addProperty("status", "1");
		for (String k : new String[] { "icon", "icon_middle", "icon_large" }) {
			info.addProperty(k, base + "/img/avatar_default.png");
		}
		Acct a = newAcct(info, r.get("password"));
		return new Ok("注册成功", list(userJson(signIn(a))));
	}

	private Ok sendVerify(StubServer.Req r) {
		String mobile = r.get("mobile");
		if (!mobile.matches("1\\d{10}")) {
			throw new Refused(1, "手机号格式不正确");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		String sid = UUID.randomUUID().toString().replace("-", "");
		sessions.put(sid, new String[] { mobile, code });
		log("SMS to " + mobile + ": 您的验证码是 " + code);
		Ok ok = new Ok("验证码已发送", null);
		ok.cookie = sid;
		return ok;
	}

	/** Checks the number and the SMS code against the session that sendverify opened and this request carries, then closes it. */
	private void takeCode(StubServer.Req r, String mobile, String given) {
		String[] sent = sessions.get(r.session);
		if (sent == null) {
			throw new Refused(1, "验证码已失效，请重新获取");
		}
		if (!sent[0].equals(mobile)) {
			throw new Refused(1, "手机号与接收验证码的手机号不一致");
		}
		if (given.isEmpty() || !given.equals(sent[1])) {
			throw new Refused(1, "验证码错误");
		}
		sessions.remove(r.session);
	}

	private Ok getToken(StubServer.Req r) {
		Acct a = find(x -> str(x.info, "uid").equals(r.get("user_id")));
		if (a == null || a.token == null) {
			throw new Refused(1, "用户不存在或未登录");
		}
		return new Ok("获取成功", list(a.token));
	}

	private Ok findPassword(StubServer.Req r, boolean pay) {
		String mobile = r.get("mobile"), pwd = r.get("password");
		Acct a = byMobile(mobile);
		if (a == null) {
			throw new Refused(1, "该手机号未注册");
		}
		checkNewPassword(pwd, pay);
		takeCode(r, mobile, r.get("mobilecode"));
		if (pay) {
			setPayPassword(a, pwd);
			return new Ok("支付密码已重置", null);
		}
		a.password = pwd;
		return new Ok("登录密码已重置，请使用新密码登录", null);
	}

	private Ok createPayPassword(StubServer.Req r) {
		Acct a = me(r);
		String phone = r.get("phone"), mobile = str(a.info, "mobile");
		if ("1".equals(str(a.info, "paymentcode"))) {
			throw new Refused(1, "支付密码已设置，请修改或找回");
		}
		if (!mobile.isEmpty() && !mobile.equals(phone)) {
			throw new Refused(1, "请使用绑定的手机号");
		}
		if (!r.get("newpwd").equals(r.get("newpwd2"))) {
			throw new Refused(1, "两次输入的支付密码不一致");
		}
		checkNewPassword(r.get("newpwd"), true);
		takeCode(r, phone, r.get("verify"));
		setPayPassword(a, r.get("newpwd"));
		return new Ok("支付密码设置成功", null);
	}

	private Ok bindPhone(StubServer.Req r) {
		Acct a = me(r);
		String phone = r.get("phone");
		Acct other = byMobile(phone);
		if (other != null && other != a) {
			throw new Refused(1, "该手机号已被其他账号绑定");
		}
		takeCode(r, phone, r.get("verify"));
		a.info.addProperty("mobile", phone);
		return new Ok("手机绑定成功", null);
	}

	private Ok changePassword(StubServer.Req r) {
		Acct a = me(r);
		if (!a.password.equals(r.get("oldpass"))) {
			throw new Refused(1, "原密码错误");
		}
		checkNewPassword(r.get("password"), false);
		a.password = r.get("password");
		return new Ok("密码修改成功", null);
	}

	private Ok changePayPassword(StubServer.Req r) {
		Acct a = me(r);
		if (a.payPassword.isEmpty()) {
			throw new Refused(1, "请先设置支付密码");
		}
		if (!a.payPassword.equals(r.get("oldpwd"))) {
			throw new Refused(1, "原支付密码错误");
		}
		if (!r.get("newpwd").equals(r.get("newpwd2"))) {
			throw new Refused(1, "两次输入的支付密码不一致");
		}
		checkNewPassword(r.get("newpwd"), true);
		setPayPassword(a, r.get("newpwd"));
		return new Ok("支付密码修改成功", null);
	}

	private static void checkNewPassword(String pwd, boolean pay) {
		if (pay ? !pwd.matches("\\d{6}") : pwd.isEmpty()) {
			throw new Refused(1, pay ? "支付密码为6位数字" : "密码不能为空");
		}
	}

	private static void setPayPassword(Acct a, String pwd) {
		a.payPassword = pwd;
		a.info.addProperty("paymentcode", "1");
	}

	private Ok updateUser(StubServer.Req r) {
		Acct a = me(r);
		for (String k : new String[] { "nickname", "email", "gender", "city", "bio" }) {
			if (r.has(k)) {
				a.info.addProperty(k, r.get(k));
			}
		}
		if (!r.get("company").isEmpty()) { // the app always sends company=""; that doesn't clear it
			a.info.addProperty("company", r.get("company"));
		}
		return new Ok("资料修改成功", null);
	}

	private Ok realVerify(StubServer.Req r) {
		Acct a = me(r);
		if (r.get("realname").isEmpty() || r.get("idcard").isEmpty()) {
			throw new Refused(1, "请填写真实姓名和身份证号");
		}
		a.info.addProperty("realname", r.get("realname"));
		a.info.addProperty("idcard", r.get("idcard"));
		a.info.addProperty("idcardtype", "1");
		a.info.addProperty("verify_truename", "-2");
		return new Ok("提交成功，请等待审核", null);
	}

	/** Identity check (multipart): the real name comes as nickname, the visit-card photo as visitcard. */
	private Ok identityVerify(StubServer.Req r) {
		Acct a = me(r);
		if (r.get("groupid").isEmpty()) {
			throw new Refused(1, "请选择身份");
		}
		String card = store(r, "visitcard", "visitcard_" + str(a.info, "uid"));
		if (card == null && str(a.info, "visitcard").isEmpty()) {
			throw new Refused(1, "请上传名片照片");
		}
		if (!r.get("nickname").isEmpty() && !"1".equals(str(a.info, "verify_truename"))) {
			a.info.addProperty("realname", r.get("nickname"));
		}
		for (String k : new String[] { "company", "groupid", "industry", "occupation", "city" }) {
			if (r.has(k)) {
				a.info.addProperty(k, r.get(k));
			}
		}
		if (card != null) {
			a.info.addProperty("visitcard", card);
		}
		a.info.addProperty("verify_truejob", "-2");
		return new Ok("提交成功，请等待审核", null);
	}

	private Ok uploadPhoto(StubServer.Req r) {
		Acct a = me(r);
		String url = store(r, "photo", "avatar_" + str(a.info, "uid"));
		if (url == null) {
			throw new Refused(1, "请选择头像图片");
		}
		JsonObject icons = new JsonObject();
		for (String k : new String[] { "icon", "icon_middle", "icon_large" }) {
			a.info.addProperty(k, url);
			icons.addProperty(k, url);
		}
		return new Ok("头像上传成功", list(icons));
	}

	/** Keeps an uploaded file part under /upload/ and returns its URL, or null when the part is missing or empty. */
	private String store(StubServer.Req r, String part, String name) {
		byte[] b = r.files.get(part);
		if (b == null || b.length == 0) {
			return null;
		}
		String fn = r.fileNames.get(part), ext = fn != null && fn.contains(".") ? fn.substring(fn.lastIndexOf('.')) : ".jpg";
		String path = "/upload/" + name + "_" + id() + ext;
		uploads.put(path, b);
		return base + path;
	}

	private Ok feedback(StubServer.Req r) {
		Acct a = me(r);
		if (r.get("content").isEmpty() && r.get("title").isEmpty()) {
			throw new Refused(1, "反馈内容不能为空");
		}
		feedback.add(obj("uid", str(a.info, "uid"), "title", r.get("title"), "content", r.get("content"), "createtime", "" + now()));
		return new Ok("感谢您的反馈", new JsonObject());
	}

	private Ok companyInfo(StubServer.Req r) {
		JsonObject t = tasks.get(r.get("taskid"));
		JsonObject c = companies.get(t != null ? str(t, "companyid") : r.has("companyid") ? r.get("companyid") : r.get("uid"));
		if (c == null) {
			throw new Refused(1, "企业不存在");
		}
		return new Ok("获取成功", obj("uid", str(c, "companyid"), "company", str(c, "name"), "mobile", str(c, "mobile"),
				"icon", str(c, "icon"), "icon_middle", str(c, "icon"), "icon_large", str(c, "icon")));
	}

	private Ok cities(StubServer.Req r) {
		JsonArray out = new JsonArray();
		for (JsonElement c : seed.getAsJsonArray("cities")) {
			if (str(c, "provid").equals(r.get("provid"))) {
				out.add(c);
			}
		}
		if (out.size() == 0) {
			throw new Refused(1, "没有找到该省份的城市");
		}
		return new Ok("获取成功", out);
	}

	// ---- tasks ----

	private Ok index(StubServer.Req r) {
		Acct a = me(r);
		int appoint = 0, common = 0, mine = 0;
		for (JsonObject t : tasks.values()) {
			String s = status(a, t);
			if ("1".equals(s)) {
				if ("1".equals(str(t, "appoint"))) {
					common++;
				} else {
					appoint++;
				}
			} else if ("5".equals(s) || "8".equals(s)) {
				mine++;
			}
		}
		return new Ok("获取成功", obj("appointCount", "" + appoint, "myCount", "" + mine, "commonCount", "" + common));
	}

	/** Public tasks (appoint "1") or the filtered lists of getMyTasks: status "a|b", typeid, appoint, checkin, mytask, task_end. */
	private Ok taskList(StubServer.Req r, boolean common) {
		Acct a = me(r);
		List<String> st = r.get("status").isEmpty() ? null : Arrays.asList(r.get("status").split("\\|"));
		List<JsonElement> out = new ArrayList<>();
		for (JsonObject t : tasks.values()) {
			String s = status(a, t);
			if ((st == null || st.contains(s)) && matches(r, t, "typeid") && matches(r, t, "checkin")
					&& (common ? "1".equals(str(t, "appoint")) : matches(r, t, "appoint"))
					&& (!"1".equals(r.get("mytask")) || a.tasks.containsKey(str(t, "taskid")))
					&& (!"1".equals(r.get("task_end")) || ENDED.contains(s))) {
				out.add(taskJson(a, t));
			}
		}
		JsonObject data = page(r, out, "tasks");
		data.addProperty("uid", str(a.info, "uid"));
		return new Ok("获取成功", data);
	}

	private static boolean matches(StubServer.Req r, JsonObject t, String key) {
		return r.get(key).isEmpty() || r.get(key).equals(str(t, key));
	}

	private JsonObject task(StubServer.Req r) {
		JsonObject t = tasks.get(r.get("taskid"));
		if (t == null) {
			throw new Refused(1, "任务不存在");
		}
		return t;
	}

	/** The user's status in a task: "1" untouched, a stored one, or "11" once an open or grabbed task is past its deadline. */
	private String status(Acct a, JsonObject t) {
		UTask u = a.tasks.get(str(t, "taskid"));
		String s = u == null ? "1" : u.status;
		return ("1".equals(s) || "3".equals(s)) && Long.parseLong(str(t, "deadline_time")) < now() ? "11" : s;
	}

	/** One task as both TaskBean (list rows) and TaskDetailBean read it. */
	private JsonObject taskJson(Acct a, JsonObject t) {
		String id = str(t, "taskid");
		UTask u = a.tasks.get(id);
		Article art = u == null ? null : articles.get(u.aid);
		JsonObject o = t.deepCopy();
		o.addProperty("avatar", str(companies.get(str(t, "companyid")), "icon"));
		o.addProperty("create_time", str(t, "deadline_time")); // list rows show it as 截止日期
		o.addProperty("status", status(a, t));
		o.addProperty("collect_status", a.collections.containsKey(id) ? 1 : 0);
		o.addProperty("accept_time", u == null ? "" : u.acceptTime);
		o.addProperty("finish_time", u == null ? "" : u.finishTime);
		o.addProperty("aid", art == null ? "" : art.id);
		o.addProperty("article_title", art == null ? "" : art.title);
		o.addProperty("type_res", 0);
		return o;
	}

	private JsonObject taskDetail(Acct a, JsonObject t) {
		JsonObject c = companies.get(str(t, "companyid"));
		return obj("task", taskJson(a, t), "company",
				obj("companyid", str(c, "companyid"), "nickname", str(c, "nickname"), "mobile", str(c, "mobile"), "name", str(c, "name")));
	}

	/** Grab (public, "1"), accept or refuse (appointed, "0"): from status `from` to `to`. */
	private Ok changeTask(StubServer.Req r, String appoint, String from, String to, String msg) {
		Acct a = me(r);
		JsonObject t = task(r);
		String s = status(a, t), id = str(t, "taskid");
		if (!appoint.equals(str(t, "appoint"))) {
			throw new Refused(1, "1".equals(appoint) ? "指派任务不能抢单" : "公开任务请抢单");
		}
		if (!from.equals(s)) {
			throw new Refused(1, "11".equals(s) ? "任务已过期" : "任务当前状态不能进行此操作");
		}
		UTask u = a.tasks.containsKey(id) ? a.tasks.get(id) : new UTask();
		u.status = to;
		a.tasks.put(id, u);
		if ("5".equals(to)) {
			u.acceptTime = "" + now();
			if ("2".equals(str(t, "typeid"))) { // an accepted conference brings its invitation
				a.certs.add(obj("tid", "i" + id, "typeid", "2", "number", "I" + id + str(a.info, "uid"), "from",
						str(companies.get(str(t, "companyid")), "name"), "title", str(t, "title") + "邀请函", "address",
						str(t, "typeaddress"), "typetime", str(t, "typetime"), "finish_time", "0"));
			}
		}
		return new Ok(msg, obj("uid", str(a.info, "uid"), "taskid", id));
	}

	/** Hand in: to do (5), or failed review (8) handed in again, becomes under review (7). */
	private Ok completeTask(StubServer.Req r) {
		Acct a = me(r);
		JsonObject t = task(r);
		UTask u = a.tasks.get(str(t, "taskid"));
		String s = status(a, t);
		if (!"5".equals(s) && !"8".equals(s)) {
			throw new Refused(1, "任务当前状态不能提交");
		}
		u.status = "7";
		u.finishTime = "" + now();
		return new Ok("任务已提交，等待审核", taskDetail(a, t));
	}

	private Ok collect(StubServer.Req r) {
		Acct a = me(r);
		String id = str(task(r), "taskid");
		if (a.collections.containsKey(id)) {
			throw new Refused(1, "已收藏过该任务");
		}
		a.collections.put(id, id());
		return new Ok("收藏成功", obj("collectId", a.collections.get(id)));
	}

	private Ok cancelCollect(StubServer.Req r) {
		Acct a = me(r);
		String cid = a.collections.remove(r.get("taskid"));
		if (cid == null) {
			throw new Refused(1, "未收藏该任务");
		}
		return new Ok("已取消收藏", obj("collectId", cid));
	}

	private Ok collectList(StubServer.Req r) {
		Acct a = me(r);
		List<JsonElement> out = new ArrayList<>();
		for (String id : a.collections.keySet()) {
			JsonObject t = tasks.get(id);
			out.add(obj("taskid", id, "title", str(t, "title"), "reward", str(t, "reward"), "task_status", status(a, t),
					"appoint", str(t, "appoint"), "create_time", str(t, "release_time")));
		}
		return new Ok("获取成功", page(r, out, "collections"));
	}

	// ---- manuscripts ----

	private Article article(Acct a, String aid) {
		Article art = articles.get(aid);
		if (art == null || !art.uid.equals(str(a.info, "uid"))) {
			throw new Refused(1, "稿件不存在");
		}
		return art;
	}

	/** No id (a task's manuscript not yet written): an empty draft. */
	private Ok getArticle(StubServer.Req r) {
		Acct a = me(r);
		if (r.get("id").isEmpty()) {
			return new Ok("获取成功", obj("id", "", "title", "", "content", "", "attach", new JsonArray()));
		}
		Article art = article(a, r.get("id"));
		return new Ok("获取成功", obj("id", art.id, "title", art.title, "content", art.content, "uid", art.uid, "taskid",
				art.taskid, "create_time", "" + art.created, "update_time", "" + art.updated, "attach", art.attach));
	}

	/** subArticle makes a manuscript, editArticle changes one (aid) or, with no aid, makes one; a taskid links it to that task. */
	private Ok saveArticle(StubServer.Req r) {
		Acct a = me(r);
		boolean edit = r.path.endsWith("editArticle") && !r.get("aid").isEmpty();
		if (r.get("title").isEmpty() || r.get("content").isEmpty()) {
			throw new Refused(1, "标题和内容不能为空");
		}
		UTask u = a.tasks.get(r.get("taskid"));
		if (!r.get("taskid").isEmpty() && (u == null || !Arrays.asList("5", "7", "8", "10").contains(u.status))) {
			throw new Refused(1, "您没有接到这个任务，不能为它交稿");
		}
		Article art = edit ? article(a, r.get("aid")) : new Article();
		if (!edit) {
			art.id = id();
			art.uid = str(a.info, "uid");
			art.created = now();
			articles.put(art.id, art);
		}
		art.title = r.get("title");
		art.content = r.get("content");
		art.updated = now();
		String url = store(r, "attach", "article_" + art.id);
		if (url != null) {
			byte[] b = r.files.get("attach");
			String fn = r.fileNames.get("attach");
			art.attach.add(obj("id", id(), "aid", art.id, "filename", fn, "filepath", url, "filesize", "" + b.length,
					"filetype", fn != null && fn.contains(".") ? fn.substring(fn.lastIndexOf('.') + 1) : "jpg", "createtime", "" + now()));
		}
		if (u != null) {
			art.taskid = r.get("taskid");
			u.aid = art.id;
		}
		return new Ok(edit ? "稿件修改成功" : "稿件提交成功", obj("aid", art.id));
	}

	// ---- certificates and invitations ----

	private Ok certificates(StubServer.Req r) {
		Acct a = me(r);
		List<JsonElement> out = new ArrayList<>();
		for (JsonObject c : a.certs) {
			if (matches(r, c, "typeid")) {
				out.add(obj("tid", str(c, "tid"), "title", str(c, "title"), "typetime", str(c, "typetime"), "finish_time", str(c, "finish_time")));
			}
		}
		return new Ok("获取成功", page(r, out, "list"));
	}

	private Ok certificate(StubServer.Req r) {
		Acct a = me(r);
		for (JsonObject c : a.certs) {
			if (str(c, "tid").equals(r.get("tid"))) {
				String tid = str(c, "tid");
				return new Ok("获取成功", obj("id", tid, "typeid", str(c, "typeid"), "number", str(c, "number"), "from",
						str(c, "from"), "title", str(c, "title"), "address", str(c, "address"), "icon",
						base + "/img/small/cert_" + tid + ".png", "code", base + "/img/qr/cert_" + tid + ".png", "typetime",
						str(c, "typetime")));
			}
		}
		throw new Refused(1, "证件不存在");
	}

	// ---- wallet ----

	private Entry pending(Acct a) {
		for (Entry e : a.entries) {
			if ("2".equals(e.typeid) && e.status == 0) {
				return e;
			}
		}
		return null;
	}

	private Ok currentAccount(StubServer.Req r) {
		Acct a = me(r);
		Entry p = pending(a);
		return new Ok("获取成功", obj("balance", yuan(a.balance), "status", p == null ? 1 : 0, "cash",
				p == null ? 0 : (int) (p.cash / 100), "createtime", p == null ? 0 : (int) p.time));
	}

	private Ok statement(StubServer.Req r) {
		Acct a = me(r);
		List<JsonElement> out = new ArrayList<>();
		for (int i = a.entries.size() - 1; i >= 0; i--) {
			Entry e = a.entries.get(i);
			out.add(obj("listId", e.listId, "typeid", e.typeid, "name", e.name, "time", "" + e.time, "cash", yuan(e.cash)));
		}
		return new Ok("获取成功", page(r, out, "list"));
	}

	private Ok statementEntry(StubServer.Req r) {
		Acct a = me(r);
		for (Entry e : a.entries) {
			if (e.listId.equals(r.get("listId"))) {
				return new Ok("获取成功", obj("id", e.listId, "bank", e.bank, "cash", yuan(e.cash), "tar", yuan(e.tax),
						"afterTar", yuan(e.cash - e.tax), "title", e.title, "company", e.company, "createtime", "" + e.time,
						"dealtime", e.status == 1 ? "" + e.dealtime : "", "cashtime", "" + e.time, "typeid", e.status, "status", e.status));
			}
		}
		throw new Refused(1, "账目不存在");
	}

	private Ok withdraw(StubServer.Req r) {
		Acct a = me(r);
		long cash;
		try {
			cash = fen(r.get("cash"));
		} catch (NumberFormatException e) {
			throw new Refused(1, "提现金额不正确");
		}
		if (a.payPassword.isEmpty()) {
			throw new Refused(1, "请先设置支付密码");
		}
		if (!a.payPassword.equals(r.get("password"))) {
			throw new Refused(1, "支付密码错误");
		}
		if (pending(a) != null) {
			throw new Refused(1, "上一个提现完成后才可再次提现");
		}
		if (cash < 10000) {
			throw new Refused(1, "提现金额不能少于100元");
		}
		if (cash > a.balance) {
			throw new Refused(1, "余额不足");
		}
		if (r.get("cardnumber").isEmpty() || r.get("bankname").isEmpty()) {
			throw new Refused(1, "请填写银行卡信息");
		}
		Entry e = entry(a, "2", cash, now());
		e.status = 0;
		e.bank = r.get("bankname");
		e.tax = cash > TAX_FREE ? (cash - TAX_FREE) / 5 : 0;
		a.balance -= cash;
		return new Ok("提现申请已提交", obj("withdrawId", e.listId, "cash", yuan(cash), "tar", e.tax > 0 ? "1" : "0"));
	}

	private Entry entry(Acct a, String typeid, long cash, long time) {
		Entry e = new Entry();
		e.listId = id();
		e.typeid = typeid;
		e.name = "1".equals(typeid) ? "任务收入" : "提现";
		e.cash = cash;
		e.time = e.dealtime = time;
		a.entries.add(e);
		return e;
	}

	// ---- web pages ----

	/** The HTML pages the app's WebViews load (article, company, FAQ), or null for any other path. */
	synchronized String page(StubServer.Req r) {
		if (r.path.equals("/index/article")) {
			Article art = articles.get(r.get("aid"));
			return art == null ? html("稿件不存在", "") : html(art.title, art.content);
		}
		if (r.path.startsWith("/public/company/id/")) {
			JsonObject c = companies.get(r.path.substring("/public/company/id/".length()));
			return c == null ? html("企业不存在", "") : html(str(c, "name"), "联系电话：" + str(c, "mobile"));
		}
		if (r.path.equalsIgnoreCase("/Public/problem.html")) {
			return html("常见问题", "每月15日至20日可申请提现，每次不少于100元。\n提现超过" + yuan(TAX_FREE) + "元的部分依法扣税20%。");
		}
		return null;
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1><p>" + esc(body).replace("\n", "<br>") + "</p></body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- helpers ----

	/** The user the request's user_token belongs to; an unknown or replaced token is refused as expired. */
	private Acct me(StubServer.Req r) {
		Acct a = byToken.get(r.get("user_token"));
		if (a == null) {
			throw new Refused(-1, TOKEN_EXPIRED);
		}
		return a;
	}

	private Acct signIn(Acct a) {
		byToken.remove(a.token);
		a.token = UUID.randomUUID().toString().replace("-", "");
		byToken.put(a.token, a);
		return a;
	}

	private JsonObject userJson(Acct a) {
		JsonObject o = a.info.deepCopy();
		o.addProperty("user_token", a.token);
		return o;
	}

	private Acct byMobile(String mobile) {
		return mobile.isEmpty() ? null : find(x -> mobile.equals(str(x.info, "mobile")));
	}

	private Acct find(Predicate<Acct> p) {
		for (Acct a : accts) {
			if (p.test(a)) {
				return a;
			}
		}
		return null;
	}

	/** One page of a list: page, limit, totalRows as strings, totalPages as a number, the rows under key. */
	private static JsonObject page(StubServer.Req r, List<JsonElement> all, String key) {
		int limit = positive(r.get("limit"), 20), page = positive(r.get("page"), 1);
		JsonArray rows = new JsonArray();
		for (int i = (page - 1) * limit; i < Math.min(page * limit, all.size()); i++) {
			rows.add(all.get(i));
		}
		return obj("page", "" + page, "limit", "" + limit, "totalRows", "" + all.size(), "totalPages",
				(all.size() + limit - 1) / limit, key, rows);
	}

	private static int positive(String s, int dflt) {
		try {
			return Math.max(1, Integer.parseInt(s));
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
		}
		return o;
	}

	private static List<JsonElement> list(Object... items) {
		List<JsonElement> l = new ArrayList<>();
		for (Object o : items) {
			if (o instanceof JsonArray) {
				((JsonArray) o).forEach(l::add);
			} else {
				l.add(o instanceof JsonElement ? (JsonElement) o : GSON.toJsonTree(o));
			}
		}
		return l;
	}

	private static String str(JsonElement o, String key) {
		JsonElement v = o == null ? null : o.getAsJsonObject().get(key);
		return v == null || v.isJsonNull() ? "" : v.getAsString();
	}

	private static long fen(String yuan) {
		return new java.math.BigDecimal(yuan).movePointRight(2).longValueExact();
	}

	private static String yuan(long fen) {
		return String.format("%d.%02d", fen / 100, fen % 100);
	}

	private String id() {
		return String.valueOf(nextId++);
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	static void log(String s) {
		System.out.println("[stub-server] " + s);
	}
}
