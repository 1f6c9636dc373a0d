/*
 * Gson target for the notice. JSON key a fills the version number and key b the message text.
 */
package com.taldavik.tb.activity;

import com.google.gson.annotations.SerializedName;

//声明内容
public class DeclareInfo {
	@SerializedName("a")
	int version;
	@SerializedName("b")
	String message;
}
