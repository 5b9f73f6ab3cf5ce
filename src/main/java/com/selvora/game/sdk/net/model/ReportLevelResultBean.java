package com.selvora.game.sdk.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reporting rules response, with short JSON keys mapped to readable field names in a ReportInfo
 * payload.
 */
public class ReportLevelResultBean extends BaseResultBean<ReportLevelResultBean.ReportInfo> {

	/**
	 * A non-static inner class, so each instance belongs to an outer bean.
	 */
	public class ReportInfo {
		@SerializedName("a_r")
		public int		activateLevel;			// 激活
		@SerializedName("r_r")
		public int		registerLevel;			// 注册
		@SerializedName("d_r")
		public int		delay;					// 激活后不允许上报
		@SerializedName("limit_money")
		public int 		limitMoney;				// 充值限制金额
		/**
		 * This field has no SerializedName, so the JSON key must be exactly totalPaid.
		 */
		public int		totalPaid;				// 累计充值金额
		@SerializedName("isUploadFC")
		public boolean	isUploadFC;				// 是否开启上报创建角色信息接口
		@SerializedName("isUploadPayData")
		public boolean 	isUploadPayData;		// 是否开启上报支付接口
		@SerializedName("isUploadPayDataWithMoney")
		public boolean	isUploadPayDataWithMoney;	// 是否已支付到达研究报备等级后上报支付接口
	}
}
