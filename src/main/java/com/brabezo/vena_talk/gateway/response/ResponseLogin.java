/*
 * Models a parsed login reply as four strings: code, data, msg and result; each getter replaces a
 * null with "" and stores it.
 */
package com.brabezo.vena_talk.gateway.response;

import com.google.gson.annotations.SerializedName;

public class ResponseLogin {

	@SerializedName("code")
	private String code;

	@SerializedName("data")
	private String data;

	@SerializedName("msg")
	private String msg;

	@SerializedName("result")
	private String result;

	public String getCode() {
		if(code==null) code = "";
		return code;
	}

	/**
	 * data is read as a plain string, not as a nested object.
	 */
	public String getData() {
		if(data==null) data = "";
		return data;
	}

	public String getMsg() {
		if(msg==null) msg = "";
		return msg;
	}

	public String getResult() {
		if(result==null) result = "";
		return result;
	}

}
