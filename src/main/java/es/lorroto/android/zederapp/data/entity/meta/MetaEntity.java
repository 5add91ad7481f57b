/*
 * Pairs a Meta header with an untyped JSON object body, which Gson maps to the keys m and d.
 */
package es.lorroto.android.zederapp.data.entity.meta;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

public class MetaEntity {

	public static final String META = "m";
	public static final String DATA = "d";

	@SerializedName(value = META)
	private Meta meta;
	@SerializedName(value = DATA)
	private JsonObject data;

	public MetaEntity(Meta meta, JsonObject data) {
		this.meta = meta;
		this.data = data;
	}

	public Meta getMeta() {
		return meta;
	}

	/**
	 * Serialises the body back to a JSON string, or returns null when no body was set or parsed.
	 */
	public String getDataJson() {
		return data != null ? data.toString() : null;
	}
}
