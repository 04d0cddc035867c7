/*
 * Plain data holder for one shop order. It has the same sixteen String fields as
 * MarketActivityEntity, declared in a different order. Each field has a plain getter and setter,
 * and nothing is validated or defaulted, so unset fields read as null. ShopOrderAdapter binds cc,
 * zh_addtime, zh_order, zh_moneys and zh_time into its rows.
 */
package com.obveria.shop.entity;

import java.io.Serializable;

/**
 * Serializable allows passing instances as Bundle or Intent extras. With no serialVersionUID
 * declared, the derived id changes whenever the field set changes.
 */
public class ShopOrderEntity  implements Serializable {
	
	/**
	 * ShopOrderAdapter matches this exactly against its status literals, and it must be non-null
	 * by the time a row is drawn.
	 */
	private String cc;//订单状态
	private String id;
	private String url;
	private String zh_address;
	private String zh_addtime;
	private String zh_desc;
	private String zh_money;
	private String zh_num;
	private String zh_name;
	private String zh_moneys;
	private String zh_order;
	private String zh_order_type;
	private String zh_orders;
	private String zh_shopid;
	private String zh_tel;
	private String zh_time;
	
	public String getCc() {
		return cc;
	}
	public void setCc(String cc) {
		this.cc = cc;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getZh_address() {
		return zh_address;
	}
	public void setZh_address(String zh_address) {
		this.zh_address = zh_address;
	}
	public String getZh_addtime() {
		return zh_addtime;
	}
	public void setZh_addtime(String zh_addtime) {
		this.zh_addtime = zh_addtime;
	}
	public String getZh_desc() {
		return zh_desc;
	}
	public void setZh_desc(String zh_desc) {
		this.zh_desc = zh_desc;
	}
	public String getZh_money() {
		return zh_money;
	}
	public void setZh_money(String zh_money) {
		this.zh_money = zh_money;
	}
	/**
	 * Stored here, but ShopOrderAdapter does not show it.
	 */
	public String getZh_num() {
		return zh_num;
	}
	public void setZh_num(String zh_num) {
		this.zh_num = zh_num;
	}
	public String getZh_name() {
		return zh_name;
	}
	public void setZh_name(String zh_name) {
		this.zh_name = zh_name;
	}
	/**
	 * zh_moneys, not zh_money, fills the money column in the order list.
	 */
	public String getZh_moneys() {
		return zh_moneys;
	}
	public void setZh_moneys(String zh_moneys) {
		this.zh_moneys = zh_moneys;
	}
	public String getZh_order() {
		return zh_order;
	}
	public void setZh_order(String zh_order) {
		this.zh_order = zh_order;
	}
	public String getZh_order_type() {
		return zh_order_type;
	}
	public void setZh_order_type(String zh_order_type) {
		this.zh_order_type = zh_order_type;
	}
	public String getZh_orders() {
		return zh_orders;
	}
	public void setZh_orders(String zh_orders) {
		this.zh_orders = zh_orders;
	}
	public String getZh_shopid() {
		return zh_shopid;
	}
	public void setZh_shopid(String zh_shopid) {
		this.zh_shopid = zh_shopid;
	}
	public String getZh_tel() {
		return zh_tel;
	}
	public void setZh_tel(String zh_tel) {
		this.zh_tel = zh_tel;
	}
	public String getZh_time() {
		return zh_time;
	}
	public void setZh_time(String zh_time) {
		this.zh_time = zh_time;
	}
	

}
