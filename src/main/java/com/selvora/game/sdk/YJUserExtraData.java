/*
 * Mutable bean that the game fills with its role, server and guild details and hands to the SDK
 * when it reports a role event. Every field keeps Java's default of 0 or null until its setter
 * runs. Only some fields have getters, and toString prints just the event type, role id, name and
 * level, and the server id and name.
 */
package com.selvora.game.sdk;

/**
 * Role data the game reports. dataType: 2 = role created, 3 = entered the game, 4 = level up.
 */
public class YJUserExtraData {

	/**
	 * One of the event codes listed in the class comment; the setter accepts any int and does not
	 * check it.
	 */
	private int dataType;
	private String roleID; // 玩家角色ID
	private String roleName; // 玩家角色名称
	private int roleLevel; // 玩家角色等级
	/**
	 * Stored as a long; this class does not fix its unit.
	 */
	private long roleCreateTime; // 玩家角色创建时间
	private String serverID; // 服务器ID
	private String serverName; // 服务器名称
	/**
	 * The amount is kept as a String, so callers pass it already formatted; nothing here parses it
	 * or checks its range.
	 */
	private String moneyNum; // 玩家元宝数量
	private String guildId;
	private String guildName;
	private String guildLevel;
	private String guildLeader;
	private int professionid;
	private String profession;
	private String gender;
	private int professionroleid;
	private String professionrolename;
	/**
	 * A long, unlike the int level and vip fields, so large values fit without narrowing.
	 */
	private long power;
	private int vip;
	private int guildroleid;
	private String guildrolename;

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

	public int getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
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

	public void setGuildId(String guildId) {
		this.guildId = guildId;
	}

	public void setGuildName(String guildName) {
		this.guildName = guildName;
	}

	public void setGuildLevel(String guildLevel) {
		this.guildLevel = guildLevel;
	}

	public void setGuildLeader(String guildLeader) {
		this.guildLeader = guildLeader;
	}

	public void setProfessionid(int professionid) {
		this.professionid = professionid;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setProfessionroleid(int professionroleid) {
		this.professionroleid = professionroleid;
	}

	public void setProfessionrolename(String professionrolename) {
		this.professionrolename = professionrolename;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public void setVip(int vip) {
		this.vip = vip;
	}

	public void setGuildroleid(int guildroleid) {
		this.guildroleid = guildroleid;
	}

	public void setGuildrolename(String guildrolename) {
		this.guildrolename = guildrolename;
	}

	/**
	 * Guild, profession, power and vip details stay out of this text, so a log of it shows only
	 * the role and server identity.
	 */
	@Override
	public String toString() {
		return "YJUserExtraData{dataType=" + dataType + ", roleID='" + roleID + "', roleName='" + roleName
				+ "', roleLevel=" + roleLevel + ", serverID='" + serverID + "', serverName='" + serverName + "'}";
	}
}
