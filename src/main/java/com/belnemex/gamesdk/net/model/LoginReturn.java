/*
 * Holds the fields of a login response, with accessors for each. It overrides BaseData's ret and
 * msg accessors so code working with the base type sees these values. The nested IsForceBean
 * carries integer flags, an expiry value and two wcn settings. toString prints a subset of the
 * fields.
 */
package com.belnemex.gamesdk.net.model;

public class LoginReturn extends BaseData {

	/**
	 * Changing this value makes instances serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private int ret;
	private String sessionid;
	private String uname;
	private String uid;
	private String bindPhone;
	private String fcm;
	private int error;
	private String msg;
	private String pwd;
	private String p;
	private String platuserid;
	private int ageLevel;
	/**
	 * A nested object rather than a flag. Its fields are held in IsForceBean.
	 */
	private IsForceBean is_force;
	private String mobile;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPlatuserid() {
		return platuserid;
	}

	public void setPlatuserid(String platuserid) {
		this.platuserid = platuserid;
	}

	public String getP() {
		return p;
	}

	public void setP(String p) {
		this.p = p;
	}

	public String getFcm() {
		return fcm;
	}

	public void setFcm(String fcm) {
		this.fcm = fcm;
	}

	/**
	 * These four overrides back BaseData's ret and msg accessors with this class's own fields.
	 */
	@Override
	public int getRet() {
		return ret;
	}

	@Override
	public String getMsg() {
		return msg;
	}

	@Override
	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}

	/**
	 * error is a separate int from ret, and nothing in this class links the two.
	 */
	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	public IsForceBean getIs_force() {
		return is_force;
	}

	public void setIs_force(IsForceBean is_force) {
		this.is_force = is_force;
	}

	public int getAgeLevel() {
		return ageLevel;
	}

	public void setAgeLevel(int ageLevel) {
		this.ageLevel = ageLevel;
	}

	/**
	 * pwd, mobile and ageLevel are left out, so logging through toString does not print them.
	 */
	@Override
	public String toString() {
		return "LoginReturn{" +
				"ret=" + ret +
				", sessionid='" + sessionid + '\'' +
				", uname='" + uname + '\'' +
				", uid='" + uid + '\'' +
				", bindPhone='" + bindPhone + '\'' +
				", fcm='" + fcm + '\'' +
				", error=" + error +
				", msg='" + msg + '\'' +
				", p='" + p + '\'' +
				", platuserid='" + platuserid + '\'' +
				", is_force=" + is_force +
				'}';
	}

	/**
	 * Being static, it can be created without a LoginReturn instance.
	 */
	public static class IsForceBean {
		/**
		 * Prints only pay and login. login_expire, limit_enable and the wcn fields are not shown.
		 */
		@Override
		public String toString() {
			return "IsForceBean{" +
					"pay=" + pay +
					", login=" + login +
					'}';
		}

		private int pay;
		private int login;
		private long login_expire;//登录时间过期时间

//		是否开启限制
		private int limit_enable;

		public long getLogin_expire() {
			return login_expire;
		}

		public void setLogin_expire(long login_expire) {
			this.login_expire = login_expire;
		}

		public int getLimit_enable() {
			return limit_enable;
		}

		public void setLimit_enable(int limit_enable) {
			this.limit_enable = limit_enable;
		}

		public int getPay() {
			return pay;
		}

		public void setPay(int pay) {
			this.pay = pay;
		}

		public int getLogin() {
			return login;
		}

		public void setLogin(int login) {
			this.login = login;
		}

		/**
		 * Declared after the accessors above but part of the same bean, with their own getters and
		 * setters below.
		 */
		private int wcn;
		private int wcn_interval_time;

		public int getWcn() {
			return wcn;
		}

		public void setWcn(int wcn) {
			this.wcn = wcn;
		}

		public int getWcn_interval_time() {
			return wcn_interval_time;
		}

		public void setWcn_interval_time(int wcn_interval_time) {
			this.wcn_interval_time = wcn_interval_time;
		}
	}
}
