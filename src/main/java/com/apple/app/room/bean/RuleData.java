/*
 * Serializable holder that pairs an error code string with a nested RuleContent of three string
 * values, each read and written through a plain getter and setter; nothing is converted or
 * validated here.
 */
package com.apple.app.room.bean;

import java.io.Serializable;

public class RuleData implements Serializable{
	private String error_code;
	private RuleContent rules;

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public RuleContent getRules() {
		return rules;
	}

	public void setRules(RuleContent rules) {
		this.rules = rules;
	}

	/**
	 * Non-static inner class, so each RuleContent instance is tied to an enclosing RuleData
	 * instance; all three values are kept as strings.
	 */
	public class RuleContent implements Serializable{
		private String coin_one_homework;
		private String coin_two_homework_week;
		private String coin_90_exam;
		public String getCoin_one_homework() {
			return coin_one_homework;
		}
		public void setCoin_one_homework(String coin_one_homework) {
			this.coin_one_homework = coin_one_homework;
		}
		public String getCoin_two_homework_week() {
			return coin_two_homework_week;
		}
		public void setCoin_two_homework_week(String coin_two_homework_week) {
			this.coin_two_homework_week = coin_two_homework_week;
		}
		public String getCoin_90_exam() {
			return coin_90_exam;
		}
		public void setCoin_90_exam(String coin_90_exam) {
			this.coin_90_exam = coin_90_exam;
		}
	}
	
}
