package backend.ops;

import backend.Area;
import backend.Call;
import backend.Json;
import backend.Reply;
import backend.Routes;
import backend.Store;

import java.util.List;

import org.json.JSONObject;

/**
 * Stand-in for the app's web backend, which can't be had (see backend.Backend): the operations
 * of user accounts (sign-up, sign-in, codes, profiles, addresses).
 *
 * <p>Table Users (seed.json): one row per user, UserId, FirstName, LastName, UserEmail, PhoneNo,
 * Password, RoleName, Status, UserImageUrl, ... The partner (restaurant owner) whose id is
 * R.string.user_id_main is one of them.
 */
public final class AccountOps implements Area {

    @Override
    public void register(Routes routes) {
        routes.add("UserService/GetUserDataByUserId", null, AccountOps::userData);
    }

    /**
     * {UserId} -> {"UserProfileList": [the user]} (empty when unknown). The launcher shows the
     * partner's PhoneNo on the "not published" screen; ordering reads the user's PhoneNo.
     */
    static Reply userData(Call call, Store store) throws Exception {
        List<JSONObject> users = store.find("Users", "UserId", call.value("UserId"));
        return Reply.json(Json.list("UserProfileList", users,
                "UserId", "FirstName", "LastName", "UserEmail", "PhoneNo", "UserImageUrl"));
    }
}
