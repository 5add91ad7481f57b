package es.lorroto.android.zederapp.data.entity.user;

import com.google.gson.annotations.SerializedName;

/**
 * The group the user belongs to: whether the user is a manager, and the id of the user's own
 * manager, if any.
 */
public class UserGroupEntity {

	public static final String MANAGER = "manager";
	public static final String MANAGER_ID = "managerId";

	@SerializedName(value = MANAGER)
	private boolean manager;
	@SerializedName(value = MANAGER_ID)
	private Integer managerId;

	public boolean isManager() {
		return manager;
	}

	public Integer getManagerId() {
		return managerId;
	}
}
