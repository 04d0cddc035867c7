/*
 * Bean for a shop login reply: id, zh_name and zh_money as text, each with a getter/setter pair
 * matching the JSON key, which is how fastjson bean mapping fills it.
 */
package com.obveria.shop.entity;

/**
 * 商家登录返回
 */
public class ShopLoginEntity {

	private String id;
	private String zh_name;
	private String zh_money;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getZh_name() {
		return zh_name;
	}
	public void setZh_name(String zh_name) {
		this.zh_name = zh_name;
	}
	public String getZh_money() {
		return zh_money;
	}
	public void setZh_money(String zh_money) {
		this.zh_money = zh_money;
	}
}
