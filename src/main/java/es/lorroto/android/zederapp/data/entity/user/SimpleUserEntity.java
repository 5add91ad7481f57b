/*
 * Light user reference holding only a full name and a sasiNumber. It is built directly or from a
 * full UserEntity and uses name-and-number equality.
 */
package es.lorroto.android.zederapp.data.entity.user;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SimpleUserEntity {

	public static final String SASI_NUMBER = "sasiNumber";
	public static final String FULL_NAME = "fullName";

	@SerializedName(value = SASI_NUMBER)
	private Long sasiNumber;
	@SerializedName(value = FULL_NAME)
	private String fullName;

	public SimpleUserEntity(String fullName, Long sasiNumber) {
		this.fullName = fullName;
		this.sasiNumber = sasiNumber;
	}

	/**
	 * Takes the name and number from user, so a null user throws NullPointerException.
	 */
	public SimpleUserEntity(UserEntity user) {
		this.fullName = user.getFullName();
		this.sasiNumber = user.getSasiNumber();
	}

	public Long getSasiNumber() {
		return sasiNumber;
	}

	public String getFullName() {
		return fullName;
	}

	/**
	 * Formats the name followed by the number in brackets: fullName X with sasiNumber 42 gives "X
	 * (42)", and null parts print as null.
	 */
	@Override
	public String toString() {
		return fullName + " (" + sasiNumber + ")";
	}

	/**
	 * Equal only when both the name and the number match, nulls included.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) return false;
		if (!(o instanceof SimpleUserEntity)) return false;
		if (!TextUtils.equals(fullName, ((SimpleUserEntity) o).fullName)) return false;
		return Objects.equals(sasiNumber, ((SimpleUserEntity) o).sasiNumber);
	}
}
