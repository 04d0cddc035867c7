/*
 * Immutable holder for the three top-level fields of a server reply; BaseHttpUtil fills it, and a
 * field absent from the reply is null.
 */
package com.obveria.network.entity;

/**
 * 接口返回的 {"code", "message", "obj"}；obj 为字符串本身，或对象、数组的 JSON 文本
 */
public class BaseJsonEntity {

	private String code;
	private String message;
	private String obj;

	public BaseJsonEntity(String code, String message, String obj) {
		this.code = code;
		this.message = message;
		this.obj = obj;
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getObj() {
		return obj;
	}
}
