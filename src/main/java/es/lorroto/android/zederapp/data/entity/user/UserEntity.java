/*
 * Models a user as Gson reads it from the server: identity, group, rights, start messages, skip
 * days, review status and several last-activity dates. Only remainingSkipDays has a setter; the
 * other fields change only through deserialisation. Manager questions are delegated to the user
 * group and fall back to null or false when no group was sent. Equality and text form use just the
 * name and sasiNumber.
 */
package es.lorroto.android.zederapp.data.entity.user;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class UserEntity {

	public static final String SASI_NUMBER = "sasiNumber";
	public static final String DATE_LAST_USED = "dateLastUsed";
	public static final String DATE_LAST_ADDED_LOCATION = "dateLastAddedLocation";
	public static final String DATE_LAST_ADDED_INSTRUCTION = "dateLastAddedInstruction";
	public static final String DATE_LAST_LOGIN = "dateLastLogin";
	public static final String FULL_NAME = "fullName";
	public static final String PASSWORD_RESET_BY_SERVER = "passwordResetByServer";
	public static final String REMAINING_SKIP_DAYS = "remainingSkipDays";
	public static final String REVIEW_PROCESS_COMPLETE = "reviewProcessComplete";
	public static final String START_MESSAGES = "startMessages";
	public static final String WORKER_LOGIN_PICTURE = "workerLoginPicture";
	public static final String USER_RIGHTS = "userRights";
	public static final String USER_GROUP = "userGroup";

	@SerializedName(value = SASI_NUMBER)
	private Long sasiNumber;
	@SerializedName(value = USER_GROUP)
	private UserGroupEntity userGroup;
	@SerializedName(value = USER_RIGHTS)
	private List<UserRightsEntity> userRights;
	@SerializedName(value = PASSWORD_RESET_BY_SERVER)
	private Boolean passwordResetByServer;
	@SerializedName(value = START_MESSAGES)
	private List<StartMessageEntity> startMessageEntity;

	@SerializedName(value = FULL_NAME)
	private String fullName;

	@SerializedName(value = WORKER_LOGIN_PICTURE)
	private String loginPictureUrl;

	@SerializedName(value = REMAINING_SKIP_DAYS)
	private Integer remainingSkipDays;

	@SerializedName(value = DATE_LAST_ADDED_INSTRUCTION)
	private String dateLastAddedInstruction;

	@SerializedName(value = DATE_LAST_ADDED_LOCATION)
	private String dateLastAddedLocation;

	/**
	 * dateLastLogin is a Long, while the other last-date fields are kept as strings.
	 */
	@SerializedName(value = DATE_LAST_LOGIN)
	private Long dateLastLogin;

	@SerializedName(value = DATE_LAST_USED)
	private String dateLastUsed;

	/**
	 * A primitive, so an absent key leaves it false rather than null, unlike the boxed fields
	 * around it.
	 */
	@SerializedName(value = REVIEW_PROCESS_COMPLETE)
	private boolean reviewProcessComplete;

	public List<UserRightsEntity> getUserRights() {
		return userRights;
	}

	public Long getSasiNumber() {
		return sasiNumber;
	}

	public Boolean getPasswordResetByServer() {
		return passwordResetByServer;
	}

	public List<StartMessageEntity> getStartMessages() {
		return startMessageEntity;
	}

	public String getFullName() {
		return fullName;
	}

	public String getLoginPictureUrl() {
		return loginPictureUrl;
	}

	public Integer getRemainingSkipDays() {
		return remainingSkipDays;
	}

	/**
	 * Accepts null, which makes getRemainingSkipDays return null afterwards.
	 */
	public void setRemainingSkipDays(Integer remainingSkipDays) {
		this.remainingSkipDays = remainingSkipDays;
	}

	/**
	 * Returns the group's manager id, or null when the user has no group.
	 */
	public Integer getManagerId() {
		return userGroup != null ? userGroup.getManagerId() : null;
	}

	/**
	 * False when no group was sent; otherwise whatever the group reports.
	 */
	public boolean isManager() {
		return userGroup != null && userGroup.isManager();
	}

	public boolean isReviewProcessComplete() {
		return reviewProcessComplete;
	}

	/**
	 * Uses the same name-and-number format as SimpleUserEntity, for example "X (42)".
	 */
	@Override
	public String toString() {
		return fullName + " (" + sasiNumber + ")";
	}

	/**
	 * Identity is the name plus sasiNumber only. Rights, group, dates and skip days are ignored,
	 * so a reloaded user with changed rights still equals the earlier object.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (!(o instanceof UserEntity)) return false;
		if (!TextUtils.equals(fullName, ((UserEntity) o).fullName)) return false;
		return Objects.equals(sasiNumber, ((UserEntity) o).sasiNumber);
	}
}
