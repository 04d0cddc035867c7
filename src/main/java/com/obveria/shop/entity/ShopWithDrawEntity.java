/*
 * Bean for one withdrawal record; ShopWithDrawAdapter shows money after a "￥" sign, and time and
 * status as they are.
 */
package com.obveria.shop.entity;

/**
 * 提现记录
 */
public class ShopWithDrawEntity {

	private String money;
	private String time;
	private String status;

	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
