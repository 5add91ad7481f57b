/*
 * Decodes QR payload text as JSON in two steps: first the outer MetaEntity, then its data JSON
 * string, which is parsed as a full or a simple user. Malformed JSON is logged with Timber and
 * yields null. A missing meta or a missing data field also yields null.
 */
package es.lorroto.android.zederapp.data.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import es.lorroto.android.zederapp.data.entity.meta.MetaEntity;
import es.lorroto.android.zederapp.data.entity.user.SimpleUserEntity;
import es.lorroto.android.zederapp.data.entity.user.UserEntity;

public class QrCodeParser {
    public static UserEntity parseUser(String decoded) {
        UserEntity user;
        try {
            // Gson returns null for empty input, and the check below turns that into a null user.
            final MetaEntity meta = new Gson().fromJson(decoded, MetaEntity.class);

            if (meta != null && meta.getDataJson() != null) {
                // The data JSON is a string, so it is parsed a second time into the user type.
                user = new Gson().fromJson(meta.getDataJson(), UserEntity.class);
            } else {
                user = null;
            }
        } catch (JsonSyntaxException e) {
            timber.log.Timber.e(e);
            user = null;
        }

        return user;
    }

    public static SimpleUserEntity parseSimpleUser(String decoded) {
        SimpleUserEntity user;

        try {
            final MetaEntity meta = new Gson().fromJson(decoded, MetaEntity.class);

            if (meta != null && meta.getDataJson() != null) {
                // Same flow as parseUser, but the target type is SimpleUserEntity.
                user = new Gson().fromJson(meta.getDataJson(), SimpleUserEntity.class);
            } else {
                user = null;
            }
        } catch (JsonSyntaxException e) {
            timber.log.Timber.e(e);
            user = null;
        }

        return user;
    }

}
