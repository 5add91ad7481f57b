/*
 * Holds the header of a sync record: its entity type and a version string, which Gson maps to the
 * one-letter JSON keys t and v.
 */
package es.lorroto.android.zederapp.data.entity.meta;

import com.google.gson.annotations.SerializedName;

import es.lorroto.android.zederapp.data.model.SyncEntity;

public class Meta {

	public static final String TYPE = "t";
	public static final String VERSION = "v";

	@SerializedName(value = TYPE)
	private SyncEntity type;

	@SerializedName(value = VERSION)
	private String version;

	public Meta(SyncEntity type, String version) {
		this.type = type;
		this.version = version;
	}

	public SyncEntity getType() {
		return type;
	}
}
