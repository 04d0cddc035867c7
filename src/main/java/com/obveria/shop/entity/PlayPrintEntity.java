/*
 * Holds sixteen String values, each with a getter and setter and no logic, validation or defaults,
 * so an unset field reads back as null. Amounts such as price, zh_price and zh_money, and counts
 * such as zh_num, stay text, so any arithmetic needs parsing first. Unlike the two order entities,
 * it does not implement Serializable, so it cannot be passed through putSerializable or written
 * with Java serialization.
 */
package com.obveria.shop.entity;

/**
 * 打印小票实体类
 *
 */
public class PlayPrintEntity {

	private String address ;
	private String alpay;
	/**
	 * ccc is its own field, and nothing here ties it to the cc status field of the order entities.
	 */
	private String ccc;
	private String id;
	/**
	 * price and zh_price are independent, and setting one leaves the other unchanged.
	 */
	private String price;
	private String zh_class;
	private String zh_deliverytime;
	private String zh_desc;
	private String zh_goodid;
	/**
	 * zh_money sits beside price and zh_price, and no code here relates the three.
	 */
	private String zh_money;
	private String zh_name;
	private String zh_num;
	private String zh_order;
	private String zh_order_type;
	private String zh_orders;
	private String zh_price;
	
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAlpay() {
		return alpay;
	}
	public void setAlpay(String alpay) {
		this.alpay = alpay;
	}
	public String getCcc() {
		return ccc;
	}
	public void setCcc(String ccc) {
		this.ccc = ccc;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getZh_class() {
		return zh_class;
	}
	public void setZh_class(String zh_class) {
		this.zh_class = zh_class;
	}
	public String getZh_deliverytime() {
		return zh_deliverytime;
	}
	public void setZh_deliverytime(String zh_deliverytime) {
		this.zh_deliverytime = zh_deliverytime;
	}
	public String getZh_desc() {
		return zh_desc;
	}
	public void setZh_desc(String zh_desc) {
		this.zh_desc = zh_desc;
	}
	public String getZh_goodid() {
		return zh_goodid;
	}
	public void setZh_goodid(String zh_goodid) {
		this.zh_goodid = zh_goodid;
	}
	public String getZh_money() {
		return zh_money;
	}
	public void setZh_money(String zh_money) {
		this.zh_money = zh_money;
	}
	public String getZh_name() {
		return zh_name;
	}
	public void setZh_name(String zh_name) {
		this.zh_name = zh_name;
	}
	public String getZh_num() {
		return zh_num;
	}
	public void setZh_num(String zh_num) {
		this.zh_num = zh_num;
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
	public String getZh_price() {
		return zh_price;
	}
	public void setZh_price(String zh_price) {
		this.zh_price = zh_price;
	}

	
}
