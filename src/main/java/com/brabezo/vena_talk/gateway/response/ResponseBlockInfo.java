/*
 * Models a parsed blocking-settings payload: a status envelope of code, msg and result around data
 * holding an on/off flag and a list of typed block entries. Every getter replaces a null with an
 * empty value and stores it, so callers can chain calls without null checks.
 */
package com.brabezo.vena_talk.gateway.response;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ResponseBlockInfo {

	@SerializedName("code")
	private String code;

	@SerializedName("data")
	private BlockingData data;

	@SerializedName("msg")
	private String msg;

	@SerializedName("result")
	private String result;

	public String getCode() {
		if(code==null) code = "";
		return code;
	}

	public BlockingData getData() {
		if(data==null) data = new BlockingData();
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

	public class BlockingData {

		@SerializedName("use_blocking")
		private String use_blocking;

		/**
		 * Preset to an empty list, yet getApp_list still guards against a null here.
		 */
		@SerializedName("app_list")
		private List<AppList> app_list = new ArrayList<>();

		/**
		 * Only the string "true" in any letter case enables blocking; null or any other text means
		 * false.
		 */
		public boolean getUseBlocking() {
			if(use_blocking==null) return false;
			if(use_blocking.equalsIgnoreCase("true")) return true;
			return false;
		}

		public List<AppList> getApp_list() {
			if(app_list==null) app_list = new ArrayList<>();
			return app_list;
		}

		public class AppList {
			@SerializedName("block_type")
			private String block_type;

			@SerializedName("value")
			private String value;

			public String getBlockType() {
				if(block_type==null) block_type = "";
				return block_type;
			}

			public String getValue() {
				if(value==null) value = "";
				return value;
			}
		}
	}
}
