/*
 * Typed getters and setters over the private preferences file "o2o_application", one key per
 * value. A value never saved reads as its default: false for the login flags, true for
 * AvoidRepeat, "0" for shop_money and an empty string for the other text values.
 */
package com.obveria.peisong.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息等本地存储
 */
public class O2oApplicationSPF {

	private SharedPreferences sp;

	public O2oApplicationSPF(Context context) {
		sp = context.getSharedPreferences("o2o_application", Context.MODE_PRIVATE);
	}

	/**
	 * Each call opens and applies its own editor, so consecutive saves, such as the flag and then
	 * the user id on login, are separate writes rather than one atomic change.
	 */
	private void save(String key, String value) {
		// apply updates the in-memory values at once and writes to disk in the background, so a
		// read right after a save sees the new value.
		sp.edit().putString(key, value).apply();
	}

	private void save(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	public boolean readIsLogin() {
		return sp.getBoolean("IsLogin", false);
	}

	public void saveIsLogin(boolean isLogin) {
		save("IsLogin", isLogin);
	}

	public boolean readPeisongLogin() {
		return sp.getBoolean("PeisongLogin", false);
	}

	public void savePeisongLogin(boolean peisongLogin) {
		save("PeisongLogin", peisongLogin);
	}

	/** 未保存时为 true，第一条推送即弹窗 */
	public boolean readAvoidRepeat() {
		return sp.getBoolean("AvoidRepeat", true);
	}

	public void saveAvoidRepeat(boolean avoidRepeat) {
		save("AvoidRepeat", avoidRepeat);
	}

	public void saveCenterName(String centerName) {
		save("CenterName", centerName);
	}

	public void saveLoginAccount(String loginAccount) {
		save("LoginAccount", loginAccount);
	}

	public String readshop_money() {
		return sp.getString("shop_money", "0");
	}

	public void saveshop_money(String shop_money) {
		save("shop_money", shop_money);
	}

	public String readUserId() {
		// An empty string means no user id has been saved yet.
		return sp.getString("UserId", "");
	}

	public void saveUserId(String userId) {
		save("UserId", userId);
	}

	public String readLoginPass() {
		return sp.getString("LoginPass", "");
	}

	public void saveLoginPass(String loginPass) {
		save("LoginPass", loginPass);
	}

	public String readUserName() {
		return sp.getString("UserName", "");
	}

	public void saveUserName(String userName) {
		save("UserName", userName);
	}

	public String readCenterTel() {
		return sp.getString("CenterTel", "");
	}

	public void saveCenterTel(String centerTel) {
		save("CenterTel", centerTel);
	}
}
