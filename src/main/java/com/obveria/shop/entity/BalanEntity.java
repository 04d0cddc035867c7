/*
 * Bean holding a shop balance as text, with the getter/setter pair that fastjson bean mapping uses
 * to fill shop_money by name.
 */
package com.obveria.shop.entity;

/**
 * 商家余额
 */
public class BalanEntity {

	private String shop_money;

	public String getShop_money() {
		return shop_money;
	}
	public void setShop_money(String shop_money) {
		this.shop_money = shop_money;
	}
}
