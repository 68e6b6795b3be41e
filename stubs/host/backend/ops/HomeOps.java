package backend.ops;

import backend.Area;
import backend.Call;
import backend.Reply;
import backend.Routes;
import backend.Store;

import org.json.JSONObject;

/**
 * Stand-in for the app's web backend, which can't be had (see backend.Backend): the operations
 * of the launcher and the home screen (nearby restaurants).
 *
 * <p>Table Locations (seed.json): one row per restaurant location, LocationId, AppId, CompanyId,
 * PartnerId (the partner user who owns it: R.string.user_id_main), PublishToMilalor ("true" when
 * published), names, address, Latitude/Longitude, ...
 */
public final class HomeOps implements Area {

    @Override
    public void register(Routes routes) {
        routes.add("AuthenticationService/CheckDataCountById", "CheckPartnerlocationpublishcount", HomeOps::publishCount);
    }

    /**
     * The launcher's gate: GET ?Id=partner user id&amp;Action=CheckPartnerlocationpublishcount ->
     * {"Count": number of that partner's published locations} (the app goes on when > 0).
     */
    static Reply publishCount(Call call, Store store) throws Exception {
        int count = store.count("Locations", "PartnerId", call.query("Id"), "PublishToMilalor", "true");
        return Reply.json(new JSONObject().put("Count", String.valueOf(count)));
    }
}
