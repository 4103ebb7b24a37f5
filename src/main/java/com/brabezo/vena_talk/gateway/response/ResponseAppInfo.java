/*
 * Models a parsed app-info payload: per-platform version and update-type strings, a grade-scale
 * version and file name, and a set of server URLs. The URL getters fall back to AppConfig defaults
 * when a value is missing or too short. Otherwise they trim the value and add a trailing slash.
 * The top-level helpers reach into app_info and return empty strings when that section is absent.
 */
package com.brabezo.vena_talk.gateway.response;

import app.core.AppConfig;

import com.google.gson.annotations.SerializedName;

public class ResponseAppInfo {
	
	@SerializedName("app_info")
	public app_info app_info;

	@SerializedName("url_info")
	public url_info url_info;

	public class app_info {
		@SerializedName("aos_type")
		public String aos_type;
		@SerializedName("aos_ver")
		public String aos_ver;
		@SerializedName("ios_type")
		public String ios_type;
		@SerializedName("ios_ver")
		public String ios_ver;
		@SerializedName("grade_scale_ver")
		public String grade_scale_ver;
		@SerializedName("grade_scale_file")
		public String grade_scale_file;

		/**
		 * Each getter maps a missing value to "" without storing it.
		 */
		public String getAos_type(){ return aos_type == null ? "" : aos_type ;}
		public String getAos_ver(){ return aos_ver == null ? "" : aos_ver ;}
		public String getIos_type(){ return ios_type == null ? "" : ios_type ;}
		public String getIos_ver(){ return ios_ver == null ? "" : ios_ver ;}
		public String getGrade_scale_ver(){ return grade_scale_ver == null ? "" : grade_scale_ver ;}
		public String getGrade_scale_file(){ return grade_scale_file == null ? "" : grade_scale_file ;}
	}

	public class url_info {
		@SerializedName("url_real_stt_server")
		public String url_real_stt_server;
		@SerializedName("url_real_rest_server")
		public String url_real_rest_server;
		@SerializedName("url_real_ai_server")
		public String url_real_ai_server;
		@SerializedName("url_real_api_server")
		public String url_real_api_server;
		@SerializedName("url_file_log_server")
		public String url_file_log_server;

		@SerializedName("url_real_global_rest_server")
		public String url_real_global_rest_server;
		@SerializedName("url_real_global_api_server")
		public String url_real_global_api_server;


		/**
		 * A value that is null or under 4 characters falls back to AppConfig.sttRestUrl. The
		 * length is measured before trimming, so "   a" passes and becomes "a/".
		 */
		public String getUrl_real_stt_server() {
			if(url_real_stt_server == null || url_real_stt_server.length() < 4){
				return AppConfig.sttRestUrl;
			} else {
				return url_real_stt_server.trim() + "/";
			}
		}

		public String getUrl_real_rest_server() {
			if(url_real_rest_server == null || url_real_rest_server.length() < 4){
				return AppConfig.restBaseUrl;
			} else {
				return url_real_rest_server.trim() + "/";
			}
		}

		public String getUrl_real_ai_server() {
			if(url_real_ai_server == null || url_real_ai_server.length() < 4){
				return AppConfig.bachApiUrl;
			} else {
				return url_real_ai_server.trim() + "/";
			}
		}

		public String getUrl_real_api_server() {
			if(url_real_api_server == null || url_real_api_server.length() < 4){
				return AppConfig.apiBaseUrl;
			} else {
				return url_real_api_server.trim() + "/";
			}
		}

		/**
		 * Same fallback rule, but the trimmed value gets no trailing slash, unlike the other URL
		 * getters.
		 */
		public String getUrl_file_log_server() {
			if(url_file_log_server == null || url_file_log_server.length() < 4){
				return AppConfig.directoryUrl;
			} else {
				return url_file_log_server.trim();
			}
		}

		/**
		 * The two global URLs fall back to AppConfig.japanRestUrl and AppConfig.japanApiUrl under
		 * the same length rule.
		 */
		public String getUrl_real_global_rest_server() {
			if(url_real_global_rest_server == null || url_real_global_rest_server.length() < 4){
				return AppConfig.japanRestUrl;
			} else {
				return url_real_global_rest_server.trim() + "/";
			}
		}

		public String getUrl_real_global_api_server() {
			if(url_real_global_api_server == null || url_real_global_api_server.length() < 4) {
				return AppConfig.japanApiUrl;
			}
			else
				return url_real_global_api_server.trim() + "/";
		}
	}

	/**
	 * Returns aos_ver directly rather than through getAos_ver, so it yields null when that key was
	 * absent from an otherwise present app_info.
	 */
	public String getAppVersion(){
		if(app_info != null) {
			return app_info.aos_ver;
		}else {
			return "";
		}
	}

	public String getGradeScaleVersion(){
		if(app_info != null)
			return app_info.getGrade_scale_ver();
		else
			return "";
	}

	public String getDownloadFileName(){
		if(app_info != null)
			return app_info.getGrade_scale_file();
		else
			return "";
	}

	/**
	 * True only when aos_type equals "required" ignoring case. A missing aos_type reads as ""
	 * through the getter and gives false, as does a null app_info.
	 */
	public boolean isUpdateRequired(){
		if(app_info != null && (app_info.getAos_type().equalsIgnoreCase("required") || app_info.getAos_type().toUpperCase().equalsIgnoreCase("REQUIRED"))) {
			return true;
		} else {
			return false;
		}
	}
}
