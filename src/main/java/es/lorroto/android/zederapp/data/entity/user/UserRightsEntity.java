/*
 * One user right, mapped from the name key to an ApiCommand and from description to an ApiGroup.
 * Rights compare by command alone.
 */
package es.lorroto.android.zederapp.data.entity.user;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.model.ApiGroup;
import es.lorroto.android.zederapp.data.model.ApiCommand;

public class UserRightsEntity {

	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String DESCRIPTION = "description";

	@SerializedName(value = ID)
	private String id;
	@SerializedName(value = NAME)
	private ApiCommand right;
	@SerializedName(value = DESCRIPTION)
	private ApiGroup description;

	/**
	 * Leaves id and description null. Because equals looks only at the command, such an object
	 * matches any right with the same command.
	 */
	public UserRightsEntity(ApiCommand right) {
		this.right = right;
	}

	public ApiCommand getRight() {
		return right;
	}

	/**
	 * Compares the two commands with ==, so two rights that both have null commands are equal.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof UserRightsEntity && ((UserRightsEntity) o).getRight() == getRight();
	}
}
