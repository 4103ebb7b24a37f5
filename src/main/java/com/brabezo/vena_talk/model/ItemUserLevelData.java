/*
 * Holds one level record of the user as plain fields with getters and setters. Every String field
 * starts as an empty string and every number as 0, but the setters store whatever they are given,
 * including null. Each String getter therefore maps null back to an empty string, so callers can
 * use String methods without a check. isLowStep upper-cases the level code in the ROOT locale, so
 * the result does not depend on the device language. It matches any code that contains SEED:
 * "seedbed" gives true and an empty code gives false.
 */
package com.brabezo.vena_talk.model;

/**
 * One level (semester, track and level) of the user, copied from the member info by the
 * Synchronizer. The String getters never return null.
 */
public class ItemUserLevelData {
	/**
	 * The long and boolean fields need no null guard; is_all_open is stored as a long, not as a
	 * boolean.
	 */
	private long sem_id = 0;
	private String sem_eng_nm = "";
	private String sem_pos = "";
	private String track_title = "";
	private String track_typecode = "";
	private long top_cors_id = 0;
	private String prog = "";
	private String lv_cd = "";
	private String lv_nm = "";
	private String lv_grp = "";
	private long is_all_open = 0;
	private boolean syl_is_ivy = false;
	private boolean syl_is_alpha = false;
	private String track_type_code = "";

	// The SEED levels (SEED, SEEDBED) are the lower steps, as for the voice speed in the lesson.
	public boolean isLowStep() { return getLv_cd().toUpperCase(java.util.Locale.ROOT).contains("SEED"); }

	public long getSem_id() { return sem_id; }
	public void setSem_id(long sem_id) { this.sem_id = sem_id; }

	public String getSem_eng_nm() { return sem_eng_nm == null ? "" : sem_eng_nm; }
	public void setSem_eng_nm(String sem_eng_nm) { this.sem_eng_nm = sem_eng_nm; }

	public String getSem_pos() { return sem_pos == null ? "" : sem_pos; }
	public void setSem_pos(String sem_pos) { this.sem_pos = sem_pos; }

	public String getTrack_title() { return track_title == null ? "" : track_title; }
	public void setTrack_title(String track_title) { this.track_title = track_title; }

	public String getTrack_typecode() { return track_typecode == null ? "" : track_typecode; }
	public void setTrack_typecode(String track_typecode) { this.track_typecode = track_typecode; }

	public long getTop_cors_id() { return top_cors_id; }
	public void setTop_cors_id(long top_cors_id) { this.top_cors_id = top_cors_id; }

	public String getProg() { return prog == null ? "" : prog; }
	public void setProg(String prog) { this.prog = prog; }

	public String getLv_cd() { return lv_cd == null ? "" : lv_cd; }
	public void setLv_cd(String lv_cd) { this.lv_cd = lv_cd; }

	public String getLv_nm() { return lv_nm == null ? "" : lv_nm; }
	public void setLv_nm(String lv_nm) { this.lv_nm = lv_nm; }

	public String getLv_grp() { return lv_grp == null ? "" : lv_grp; }
	public void setLv_grp(String lv_grp) { this.lv_grp = lv_grp; }

	public long getIs_all_open() { return is_all_open; }
	public void setIs_all_open(long is_all_open) { this.is_all_open = is_all_open; }

	/**
	 * The boolean getters keep the get prefix rather than is.
	 */
	public boolean getSyl_is_ivy() { return syl_is_ivy; }
	public void setSyl_is_ivy(boolean syl_is_ivy) { this.syl_is_ivy = syl_is_ivy; }

	public boolean getSyl_is_alpha() { return syl_is_alpha; }
	public void setSyl_is_alpha(boolean syl_is_alpha) { this.syl_is_alpha = syl_is_alpha; }

	public String getTrack_type_code() { return track_type_code == null ? "" : track_type_code; }
	public void setTrack_type_code(String track_type_code) { this.track_type_code = track_type_code; }
}
