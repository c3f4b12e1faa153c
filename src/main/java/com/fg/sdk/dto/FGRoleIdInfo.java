/*
 * Holds a user's role id, role name and level, all as strings, with userId as the key that links
 * the role to a user.
 */
package com.fg.sdk.dto;

/**
 * A user's game role, stored by FGRoleIdDb keyed by userId.
 */
public class FGRoleIdInfo {

	private String userId;
	private String roleId;
	private String roleName;
	/**
	 * Kept as a String, so a caller must parse it before doing arithmetic on it.
	 */
	private String level;

	public String getLevel() {
		return level;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getUserId() {
		return userId;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
