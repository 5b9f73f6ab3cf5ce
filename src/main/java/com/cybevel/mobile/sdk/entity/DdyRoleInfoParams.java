/*
 * Mutable holder for a player's role, server, guild and profession details, which the game fills
 * in through setters. dataType says which game event the snapshot describes, using the TYPE_
 * constants 1 to 5. Setters store values as given with no validation or range checks, and toString
 * renders every field for logging.
 */
package com.cybevel.mobile.sdk.entity;

public class DdyRoleInfoParams {


	/* 选择服务器 */
	public final static int TYPE_SELECT_SERVER = 1;
	/* 创建角色 */
	public final static int TYPE_CREATE_ROLE = 2;
	/* 进入游戏 */
	public final static int TYPE_ENTER_GAME = 3;
	/* 升级 */
	public final static int TYPE_LEVEL_UP = 4;
	/* 退出游戏 */
	public final static int TYPE_EXIT_GAME = 5;

	/**
	 * Not limited to 1 to 5; an unset field stays 0, which matches none of the TYPE_ constants.
	 */
	private int dataType; // 1.选择服务器 ，2.创建角色 ,3.进入游戏 ，4.升级 ，5.退出游戏

	private String roleID; // 玩家角色ID
	private String roleName; // 玩家角色名称
	/**
	 * Level is held as text, so a reader that compares levels numerically has to parse it first.
	 */
	private String roleLevel; // 玩家角色等级
	/**
	 * Stored as a raw long; this class fixes no unit or epoch.
	 */
	private long roleCreateTime; // 玩家角色创建时间

	private String serverID; // 服务器ID, 游戏内的区服ID，如果所在游戏内没有多区服则为0
	private String serverName; // 服务器名称
	/**
	 * Currency count kept as a String, unlike power and vip, which are numeric.
	 */
	private String moneyNum; // 玩家元宝数量

	/**
	 * With no guild, the notes ask for "0" in id and level but an empty string in name and leader;
	 * nothing in this class fills in those defaults.
	 */
	private String guildId; // 公会ID ，如果没有就穿0
	private String guildName; // 公会名称，如果没有就传空字符串
	private String guildLevel; // 公会等级，如果没有就穿0
	private String guildLeader; // 公会首领，如果没有就穿空字符串

	/**
	 * Numeric fields default to 0 and String fields to null until set.
	 */
	private int professionid;	//职业ID
	private String profession;//职业名字
	private String gender;		//性别
	private int professionroleid;//当前角色ID
	private String professionrolename;		//当前角色名字
	/**
	 * A long, so values beyond the int range fit.
	 */
	private long power;			//玩家战斗力
	private int vip;		//玩家VIP等级

	private int guildroleid;//公会职位id
	private String guildrolename;//公会职位名字

	/**
	 * The getters and setters below are plain field access with no copying or side effects.
	 */
	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getMoneyNum() {
		return moneyNum;
	}

	public void setMoneyNum(String moneyNum) {
		this.moneyNum = moneyNum;
	}

	public String getGuildId() {
		return guildId;
	}

	public void setGuildId(String guildId) {
		this.guildId = guildId;
	}

	public String getGuildName() {
		return guildName;
	}

	public void setGuildName(String guildName) {
		this.guildName = guildName;
	}

	public String getGuildLevel() {
		return guildLevel;
	}

	public void setGuildLevel(String guildLevel) {
		this.guildLevel = guildLevel;
	}

	public String getGuildLeader() {
		return guildLeader;
	}

	public void setGuildLeader(String guildLeader) {
		this.guildLeader = guildLeader;
	}

	public int getProfessionid() {
		return professionid;
	}

	public void setProfessionid(int professionid) {
		this.professionid = professionid;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public int getProfessionroleid() {
		return professionroleid;
	}

	public void setProfessionroleid(int professionroleid) {
		this.professionroleid = professionroleid;
	}

	public String getProfessionrolename() {
		return professionrolename;
	}

	public void setProfessionrolename(String professionrolename) {
		this.professionrolename = professionrolename;
	}

	public long getPower() {
		return power;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public int getVip() {
		return vip;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public int getGuildroleid() {
		return guildroleid;
	}

	public void setGuildroleid(int guildroleid) {
		this.guildroleid = guildroleid;
	}

	public String getGuildrolename() {
		return guildrolename;
	}

	public void setGuildrolename(String guildrolename) {
		this.guildrolename = guildrolename;
	}

	/**
	 * String fields are quoted and numeric ones are not; a null String appears as 'null' inside
	 * the quotes.
	 */
	@Override
	public String toString() {
		return "DdyRoleInfoParams{" +
				"dataType=" + dataType +
				", roleID='" + roleID + '\'' +
				", roleName='" + roleName + '\'' +
				", roleLevel='" + roleLevel + '\'' +
				", roleCreateTime=" + roleCreateTime +
				", serverID='" + serverID + '\'' +
				", serverName='" + serverName + '\'' +
				", moneyNum='" + moneyNum + '\'' +
				", guildId='" + guildId + '\'' +
				", guildName='" + guildName + '\'' +
				", guildLevel='" + guildLevel + '\'' +
				", guildLeader='" + guildLeader + '\'' +
				", professionid=" + professionid +
				", profession='" + profession + '\'' +
				", gender='" + gender + '\'' +
				", professionroleid=" + professionroleid +
				", professionrolename='" + professionrolename + '\'' +
				", power=" + power +
				", vip=" + vip +
				", guildroleid=" + guildroleid +
				", guildrolename='" + guildrolename + '\'' +
				'}';
	}
}
