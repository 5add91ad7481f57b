/*
 * Returns the current user by parsing the bundled user/user.json asset with Gson on every call, so
 * each call builds a new UserResponse and nothing is kept between calls.
 */
package es.lorroto.android.zederapp.data.fake;

import com.google.gson.Gson;

import es.lorroto.android.zederapp.data.AssetReader;
import es.lorroto.android.zederapp.data.entity.user.UserResponse;
import es.lorroto.android.zederapp.data.repository.CurrentUserRepository;

public class MockCurrentUserRepository  implements CurrentUserRepository{


    @Override
    public UserResponse getCurrentUser() {
        return new Gson().fromJson(loadUserJson(), UserResponse.class);
    }

    private String loadUserJson() {
        return AssetReader.readAsset("user/user.json");
    }
}
