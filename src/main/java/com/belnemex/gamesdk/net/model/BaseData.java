/*
 * The common answer fields: ret, which every caller here treats as success only when it is 1, and
 * msg, the server's text.
 */
package com.belnemex.gamesdk.net.model;

import java.io.Serializable;

public class BaseData implements Serializable {

	private static final long serialVersionUID = 1L;

	private int ret;
	private String msg;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
