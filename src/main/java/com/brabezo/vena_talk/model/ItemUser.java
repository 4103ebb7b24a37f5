/*
 * Keeps the logged-in user's profile, token, display strings, popup flags and a list of level
 * entries. Most string getters replace a null field with an empty string and store it.
 * getLevelData(String) picks the entry whose sem_pos matches one of the SEM_POS constants.
 * getUserID parses the string id into a number, returning 0 and logging when that fails.
 */
package com.brabezo.vena_talk.model;

import java.util.ArrayList;

import app.core.AppConfig;

import app.fileutil.AppLog;

public class ItemUser {
	/**
	 * Values passed to getLevelData(String), which compares them case-insensitively with each
	 * entry's trimmed sem_pos.
	 */
	public static final  String SEM_POS_PREVIOUS ="PREVIOUS";
	public static final  String SEM_POS_CURRENT ="CURRENT";
	public static final  String SEM_POS_NEXT ="NEXT";

	private String user_login_id = "";
	private String user_name= "";
	private String user_nick= "";
	private String user_id= "";
	private Boolean isRecordingPop = false;
	private String recordingTime = "";
	private String user_login_token = "";
	private String user_image_name = "";
	private String user_image_url = "";
	/**
	 * Takes AppConfig.codeCd when the object is created; getUser_sns_login_type turns a later null
	 * into an empty string.
	 */
	private String user_sns_login_type = AppConfig.codeCd;
	private Boolean isWelcomMessageShow = false;
    private String user_level_display = "";
    private String user_brand_display = "";
    private long is_intro_show = 0;

	private ArrayList<ItemUserLevelData> user_level_data = new ArrayList<ItemUserLevelData>();

    public String getUser_brand_display() {
        if (user_brand_display == null) user_brand_display = "";
        return user_brand_display;
    }

    public void setUser_brand_display(String user_brand_display) {
        this.user_brand_display = user_brand_display;
    }

    public String getUser_level_display() {
        if (user_level_display == null) user_level_display = "";
        return user_level_display;
    }

    public void setUser_level_display(String user_level_display) {
        this.user_level_display = user_level_display;
    }



    public ArrayList<ItemUserLevelData> getUser_level_data() {
		if (user_level_data == null) user_level_data = new ArrayList<ItemUserLevelData>();
		return user_level_data;
	}

	public void setUser_level_data(ArrayList<ItemUserLevelData> user_level_data) {
		this.user_level_data = user_level_data;
	}

    /**
     * Same lazily created list as getUser_level_data; both return the stored list itself.
     */
    public ArrayList<ItemUserLevelData> getLevelData() {
		if (user_level_data == null) user_level_data = new ArrayList<ItemUserLevelData>();
		return user_level_data;
	}

    //인트로 팝업..
    public long getIs_intro_show() {
        return is_intro_show;
    }

    public void setIs_intro_show(long is_intro_show) {
        this.is_intro_show = is_intro_show;
    }

    public Boolean getRecordingPop() {
		return isRecordingPop;
	}

	public void setRecordingPop(Boolean mRecordingPop) {
		this.isRecordingPop = mRecordingPop;
	}


	public Boolean getWelcomMessageShow() {
		return isWelcomMessageShow;
	}

	public void setWelcomMessageShow(Boolean welcomMessageShow) {
		this.isWelcomMessageShow = welcomMessageShow;
	}

	//레벨, 반, 기수..
	public ItemUserLevelData getLevelData(String strSemPos){
		ItemUserLevelData levelItem = null;
		if(user_level_data != null && user_level_data.size() != 0){
			if(user_level_data != null) {
				for (ItemUserLevelData itemList : user_level_data) {
					if( itemList.getSem_pos().trim().toUpperCase().equalsIgnoreCase(strSemPos)){
						levelItem =itemList;
						break;
					}
				}
			}
		}
		return  levelItem;
	}





	public void setUser_sns_login_type(String user_sns_login_type) {
		this.user_sns_login_type = user_sns_login_type;
	}

	public String getRecordingTime() {
		if (recordingTime == null) recordingTime = "";
		return recordingTime;
	}

	public void setRecordingTime(String recordingTime) {
		this.recordingTime = recordingTime;
	}

	/**
	 * Parses user_id with Integer.parseInt, so "123" gives 123. A non-numeric id, one beyond int
	 * range such as "3000000000", or a null field throws inside the try, is logged and returns 0.
	 * An empty id logs a warning and also returns 0.
	 */
	public long getUserID() {
		long nReturn=0;
		try {
			if (this.user_id.length() > 0){
				nReturn=Integer.parseInt(this.user_id);
			}else{
				AppLog.logWarning("  user_id " + this.user_id );
			}
		} catch (Exception e) {
			AppLog.logException(e);
		}
		return nReturn;
	}
	public String getUser_id() {
		if (user_id == null) user_id = "";
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_image_name() {
		if (user_image_name == null) user_image_name = "";
		return user_image_name;
	}

	public void setUser_image_name(String user_image_name) {
		this.user_image_name = user_image_name;
	}

	public String getUser_image_url() {
		if (user_image_url == null) user_image_url = "";
		return user_image_url;
	}

	public void setUser_image_url(String user_image_url) {
		this.user_image_url = user_image_url;
	}

	public String getUser_login_id() {
		if (user_login_id == null) user_login_id = "";
		return user_login_id;
	}

	public void setUser_login_id(String user_login_id) {
		this.user_login_id = user_login_id;
	}

	public String getUser_login_token() {
		if (user_login_token == null) user_login_token = "";
		return user_login_token;
	}

	public void setUser_login_token(String user_login_token) {
		this.user_login_token = user_login_token;
	}

	public String getUser_name() {
		if (user_name == null) user_name = "";
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	/**
	 * Falls back to the name when the nick is empty or only whitespace; a non-blank nick is
	 * returned untrimmed.
	 */
	public String getUser_nick() {
		if (user_nick == null) user_nick = "";
		return (user_nick.trim().length() > 0) ? user_nick : getUser_name();
	}

	public void setUser_nick(String user_nick) {
		this.user_nick = user_nick;
	}

	public String getUser_sns_login_type() {
		if (user_sns_login_type == null) user_sns_login_type = "";
		return user_sns_login_type;
	}

}
