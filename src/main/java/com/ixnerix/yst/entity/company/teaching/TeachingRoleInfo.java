/*
 * Plain record of a teaching role: user, role, coach, phase counts, appraisal and overtime fields.
 * isFinish and isOverTime are true only for the value 1.
 */
package com.ixnerix.yst.entity.company.teaching;

public class TeachingRoleInfo {

	public int id;
	public String name;

	public int user_id;
	public String user_name;
	public String role_type;
	public String role_name;
	public String image;

	public int coacher_id;
	public String coacher_name;

	public int is_confirm;
	public int current_phase;
	public int total_phase;
	public int finished_phase;
	public int is_finished;

	public int appraisal_status;
	public String appraisal;

	public int phase_type;
	public int over_time;

	/**
	 * Unlike the other two helpers, this one is true for status 0 and false for every other value.
	 */
	public boolean isAppriaisal() {
		return appraisal_status == 0;
	}

	public boolean isFinish() {
		return is_finished == 1;
	}

	public boolean isOverTime() {
		return over_time == 1;
	}

}
