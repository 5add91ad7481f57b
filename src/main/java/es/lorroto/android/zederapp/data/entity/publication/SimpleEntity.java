/*
 * Gson fills id and name from the JSON keys held in ID and NAME. equals compares both fields, and
 * toString gives only the name.
 */
package es.lorroto.android.zederapp.data.entity.publication;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * A named reference (a publication's company or category) as Gson reads it.
 */
public class SimpleEntity {

	public static final String ID = "id";
	public static final String NAME = "name";

	@SerializedName(value = ID)
	private String id;
	@SerializedName(value = NAME)
	private String name;

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SimpleEntity)) return false;
		// TextUtils.equals counts two nulls as equal, so two entries that both lack the same field
		// still match on it.
		return TextUtils.equals(id, ((SimpleEntity) o).id) && TextUtils.equals(name, ((SimpleEntity) o).name);
	}

	@Override
	public String toString() {
		return name;
	}
}
