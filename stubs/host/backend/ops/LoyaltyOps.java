package backend.ops;

import backend.Area;
import backend.Call;
import backend.Json;
import backend.Reply;
import backend.Routes;
import backend.Store;
import backend.Xml;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * Stand-in for the app's web backend, which can't be had (see backend.Backend): the operations
 * of loyalty, points, rewards, coupons, promotions and deals.
 *
 * <p>Tables (seed.json has the first, third, fifth to eighth seeded):
 * <ul>
 * <li>LoyaltyPrograms: one restaurant programme per location: AppId, LocationId, LoyaltyType
 * (Visit, Order or Amount), visit (visits or orders per reward), TotalBill (the amount per reward,
 * "50.00"), Reward, FromDate/ToDate ("2024-01-01T00:00:00"), VisitInstructions, ActiveStatus, and
 * the request kinds the restaurant takes: DeliveryOrder, PickUpOrder, InstoreOrder,
 * InstoreOrderRequireOrderId, InstoreOrderWithImage, InstoreOrderwithOrderIdAmount ("true"/"false").
 * <li>UserLoyalties: one row per visit or order the user asks credit for: LoyaltyId, BarCode,
 * AppId, LocationId, UserId, VisitType ("true" for a visit), LoyaltyOrderType, OrderId,
 * UserPurchasedAmount, HasBill, ApprovedStatus ("False" until the restaurant's staff approve it;
 * staff approval is not part of the app: tests set "True" in the store), RedeemId (the reward it
 * went into, "" while available), CreatedDateTime.
 * <li>LoyaltyRedeems: one row per reward earned: RedeemId, AppId, LocationId, UserId, UserName,
 * Reward, Visits, Orders, RedeemAmount, LoyaltyStatus ("Redeem" ready to be used, "Pending" once
 * the user asks to use it, "Approved" once staff hand it over), ApprovedDateTimestr.
 * <li>UserShares: one row per friend invited (the server sends the SMS or e-mail itself): ShareId,
 * UserId, SharedType (PhoneNumber or Email), SharedValue, SMSText, OrderStatus ("true" once the
 * friend ordered), CreatedDate.
 * <li>UserPoints: the Munchies history: UserId, ActionType, PointsAwarded, PointsUsed,
 * CreatedDate, GeneratedOrderId, OrderAmount, CurrencySign. Other areas that award points add rows.
 * <li>Points: the ways to earn points per Country: ActionType, Point, Pointdescription, Country.
 * <li>Coupons: Id, AppId, AppName, CompanyId, LocationId, ProviderId, Type (Coupon or "Special
 * Offer"), Title, Description, Image (base64), Discount, FromDate, ToDate ("2030-12-31"), code,
 * Status ("false" for an uploaded coupon until the restaurant approves it; approval is not part of
 * the app: tests set "true"). <li>Promotions: PromotionId, LocationId, PromotionName, PromoCode, PromotionType,
 * Description, DiscountAmount, DiscountType, StartDate, ExpiryDate, Status, PromocodeImageUrl.
 * <li>Likes: one vote per user and entity: EntityId, EntityType, AppId, LocationId, UserId,
 * Status ("True" like, "False" dislike).
 * </ul>
 * Counts, sums and histories are computed from these rows at each request.
 */
public final class LoyaltyOps implements Area {

    @Override
    public void register(Routes routes) {
        routes.add("LoyaltyService/GetXml", "GetLoyaltyRequest/GetLoyaltyAdminRequest", LoyaltyOps::programme);
        routes.add("LoyaltyService/GetXml", "GetLoyaltyRequest/LoyaltyGetByUserIdAndAppId", LoyaltyOps::amountByApp);
        routes.add("LoyaltyService/GetXml", "GetLoyaltyRequest/GetofferforVisits", LoyaltyOps::visitsByApp);
        routes.add("LoyaltyService/PostXml", "PostLoyaltyRequest/InsertUserLoyalty", LoyaltyOps::insertUserLoyalty);
        routes.add("LoyaltyService/InsertOrderLoyalty", "PostLoyaltyRequest", LoyaltyOps::insertOrderLoyalty);
        routes.add("LoyaltyService/PutXml", "PutLoyaltyRequest/UpdateRedeemStatus", LoyaltyOps::redeemVisits);
        routes.add("LoyaltyService/GetloyaltyLookUpTypes", null, LoyaltyOps::lookUpTypes);
        routes.add("LoyaltyService/GetRedeemvisitcount", null, LoyaltyOps::visitCount);
        routes.add("LoyaltyService/GetOrderLoyaltyAvailableAmount", null, LoyaltyOps::availableAmount);
        routes.add("LoyaltyService/GetLoyaltyUserRedeemDetails", null, LoyaltyOps::redeemDetails);
        routes.add("LoyaltyService/GetLoyaltyStatus", null, LoyaltyOps::barcodeStatus);
        routes.add("LoyaltyService/UpdateLoyaltyRedeemStatus", null, LoyaltyOps::useReward);
        routes.add("OrderService/GetUserOrdersforRestaurantLoyalty", null, LoyaltyOps::ordersForLoyalty);

        routes.add("UserPointsService/PostXml", "PostUserPointsRequest/InsertUserPointsForSharedvalues", LoyaltyOps::share);
        routes.add("UserPointsService/GetXml", "GetUserPointsRequest/UserMunchiesSumSelectByUserId", LoyaltyOps::pointsSum);
        routes.add("UserPointsService/GetXml", "GetUserPointsRequest/NewUserPointDetailsSelectByUserId", LoyaltyOps::pointsHistory);
        routes.add("PointService/GetXml", "GetPointRequest/AllPointsSelectInNewOrder", LoyaltyOps::pointActions);
        routes.add("RewardService/GetXml", "GetRewardRequest/GetSharedOrdersCountByUserId", LoyaltyOps::sharedOrdersCount);
        routes.add("RewardService/GetXml", "GetRewardRequest/GetUserSharesByUserId", LoyaltyOps::sharesByUser);

        routes.add("CouponService/GetXml", "GetCouponRequest/GetCouponsbyLocationId", LoyaltyOps::coupons);
        routes.add("CouponService/PostXml", "InsertCouponRequest/InsertCoupon", LoyaltyOps::insertCoupon);
        routes.add("PromotionCodeService/RestaurantPromotionCodes", null, LoyaltyOps::promotions);
        routes.add("PromotionCodeService/GetPromotionalDetailsByPromotionId", null, LoyaltyOps::promotion);
        routes.add("LikeService/GetXml", "GetLikeRequest/LikesGetByEntityId", LoyaltyOps::likes);
        routes.add("LikeService/PostXml", "PostLikeRequest/PostLikes", LoyaltyOps::vote);
        routes.add("LikeService/PutXml", "PutLikeRequest/PutLikesByUserIdAndCouponId", LoyaltyOps::vote);
    }

    // ---- loyalty programmes ----

    /**
     * The loyalty screen's start: GetLoyaltyRequest {AppId, LocationId} -> GetAdminLoyaltysList
     * with the location's programme (empty when it has none).
     */
    static Reply programme(Call call, Store store) {
        return Reply.xml(new Xml("GetLoyaltyResponse").list("GetAdminLoyaltysList", "Loyalty",
                store.find("LoyaltyPrograms", "LocationId", call.value("LocationId")),
                "visit", "Reward", "LoyaltyType", "FromDate", "ToDate", "TotalBill", "VisitInstructions", "ActiveStatus"));
    }

    /**
     * The order programme of an app with the user's available amount: {AppId, UserId} ->
     * LoyaltyList {Price (the amount per reward), Reward, UserPurchasedAmount}.
     */
    static Reply amountByApp(Call call, Store store) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject programme : store.find("LoyaltyPrograms", "AppId", call.value("AppId"))) {
            if (!Store.get(programme, "LoyaltyType").equalsIgnoreCase("Visit")) {
                rows.add(new JSONObject().put("Price", Store.get(programme, "TotalBill")).put("Reward", Store.get(programme, "Reward"))
                        .put("UserPurchasedAmount", money(amount(available(store, programme, call.value("UserId"), false)))));
            }
        }
        return Reply.xml(new Xml("GetLoyaltyResponse").list("LoyaltyList", "Loyalty", rows));
    }

    /**
     * The visit programme of an app with the user's available visits: {AppId, UserId} ->
     * GetAllOffersList {visit, Reward, UserVisitCount}.
     */
    static Reply visitsByApp(Call call, Store store) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject programme : store.find("LoyaltyPrograms", "AppId", call.value("AppId"), "LoyaltyType", "Visit")) {
            rows.add(new JSONObject().put("visit", Store.get(programme, "visit")).put("Reward", Store.get(programme, "Reward"))
                    .put("UserVisitCount", String.valueOf(available(store, programme, call.value("UserId"), true).size())));
        }
        return Reply.xml(new Xml("GetLoyaltyResponse").list("GetAllOffersList", "Offer", rows));
    }

    /**
     * A request for credit: PostLoyaltyRequest InsertUserLoyalty {UserLoyalty: AppId, [LocationId],
     * UserId, VisitType ("true" for a visit), TodayBillAmount/UserPurchasedAmount} -> the row is
     * stored unapproved -> SuccessMsg, BarCode (what staff scan to approve), LoyaltyId. Refused
     * (AuthorizationError) without a running programme, or while an earlier visit of the user at
     * the restaurant still waits for approval.
     */
    static Reply insertUserLoyalty(Call call, Store store) throws Exception {
        JSONObject programme = programmeOf(store, call);
        String userId = call.value("UserId");
        boolean visit = call.value("VisitType").equalsIgnoreCase("true");
        if (programme == null || !running(programme)) {
            return loyaltyStatus("", "This Restaurant doesn't have an active Loyalty", null);
        }
        if (visit && !store.find("UserLoyalties", "LocationId", Store.get(programme, "LocationId"), "UserId", userId,
                "VisitType", "true", "ApprovedStatus", "False").isEmpty()) {
            return loyaltyStatus("", "Your previous visit is still waiting for approval", null);
        }
        String amount = call.value("TodayBillAmount");
        if (!visit && number(amount) <= 0) {
            return loyaltyStatus("", "Please Enter a valid Bill Amount", null);
        }
        JSONObject row = newCredit(store, programme, userId, visit);
        row.put("UserPurchasedAmount", visit ? "0.00" : money(number(amount)));
        store.insert("UserLoyalties", row);
        return loyaltyStatus("Successfully Inserted", "", row);
    }

    /**
     * An order's credit: PostLoyaltyRequest (no action) {UserLoyalty: AppId, LocationId,
     * LoyaltyOrderType (OnlineOrder or InstoreOrder), [LoyaltyOrderTypeBill], OrderId,
     * UserPurchasedAmount, UserId} -> stored unapproved. Refused for an order id already asked
     * for, a missing bill where the restaurant requires one, or no amount for an in-store order of
     * an Amount programme.
     */
    static Reply insertOrderLoyalty(Call call, Store store) throws Exception {
        JSONObject programme = programmeOf(store, call);
        if (programme == null || !running(programme)) {
            return loyaltyStatus("", "This Restaurant doesn't have an active Loyalty", null);
        }
        String orderId = call.value("OrderId").trim();
        String type = call.value("LoyaltyOrderType");
        boolean instore = type.equalsIgnoreCase("InstoreOrder");
        if (orderId.isEmpty()) {
            return loyaltyStatus("", "Please Enter OrderId", null);
        }
        if (store.count("UserLoyalties", "LocationId", Store.get(programme, "LocationId"), "OrderId", orderId) > 0) {
            return loyaltyStatus("", "Loyalty was already requested for this Order", null);
        }
        if (instore && Store.get(programme, "InstoreOrderWithImage").equalsIgnoreCase("true") && call.value("LoyaltyOrderTypeBill").isEmpty()) {
            return loyaltyStatus("", "Please Upload the Bill Receipt", null);
        }
        double amount = number(call.value("UserPurchasedAmount"));
        if (instore && Store.get(programme, "LoyaltyType").equalsIgnoreCase("Amount") && amount <= 0) {
            return loyaltyStatus("", "Please Enter a valid Order Amount", null);
        }
        JSONObject row = newCredit(store, programme, call.value("UserId"), false);
        row.put("LoyaltyOrderType", type).put("OrderId", orderId).put("UserPurchasedAmount", money(amount))
                .put("HasBill", String.valueOf(!call.value("LoyaltyOrderTypeBill").isEmpty()));
        store.insert("UserLoyalties", row);
        return loyaltyStatus("Successfully Inserted", "", row);
    }

    /**
     * The visit screen's redeem: PutLoyaltyRequest UpdateRedeemStatus {UserLoyalty: AppId,
     * LocationId, UserId} -> the oldest approved visits the programme asks for go into a new
     * reward ("Redeem", ready to use); refused while too few visits are approved.
     */
    static Reply redeemVisits(Call call, Store store) throws Exception {
        JSONObject programme = programmeOf(store, call);
        if (programme == null) {
            return loyaltyStatus("", "This Restaurant doesn't have any Loyalities", null);
        }
        String userId = call.value("UserId");
        List<JSONObject> visits = available(store, programme, userId, true);
        int needed = (int) number(Store.get(programme, "visit"));
        if (needed <= 0 || visits.size() < needed) {
            return loyaltyStatus("", "You need " + (needed - visits.size()) + " more approved Visits to Redeem", null);
        }
        reward(store, programme, userId, visits.subList(0, needed), String.valueOf(needed), "0", "0.00");
        return loyaltyStatus("Your Reward is ready to Redeem", "", null);
    }

    /** {LocationId} -> LoyaltyLookUpTypesList: the request kinds the restaurant takes. */
    static Reply lookUpTypes(Call call, Store store) throws Exception {
        return Reply.json(Json.list("LoyaltyLookUpTypesList", store.find("LoyaltyPrograms", "LocationId", call.value("LocationId")),
                "DeliveryOrder", "PickUpOrder", "InstoreOrder", "InstoreOrderRequireOrderId", "InstoreOrderWithImage",
                "InstoreOrderwithOrderIdAmount"));
    }

    /** {AppId, Action: Visit, LocationId, UserId} -> RedeemHistoryList [{UserVisitCount}]: approved visits not yet redeemed. */
    static Reply visitCount(Call call, Store store) throws Exception {
        JSONObject programme = programmeOf(store, call);
        int count = programme == null ? 0 : available(store, programme, call.value("UserId"), true).size();
        return Reply.json(new JSONObject().put("RedeemHistoryList",
                new JSONArray().put(new JSONObject().put("UserVisitCount", String.valueOf(count)))));
    }

    /**
     * {AppId, LocationId, UserId} -> LoyaltyIdList [{TotalBill, UserPurchasedAmount, UserVisitCount,
     * VisitCount}]: the goal and what the user's approved orders not yet redeemed add up to.
     * Reached goals are turned into rewards first.
     */
    static Reply availableAmount(Call call, Store store) throws Exception {
        JSONArray list = new JSONArray();
        JSONObject programme = programmeOf(store, call);
        if (programme != null) {
            String userId = call.value("UserId");
            settleOrders(store, programme, userId);
            List<JSONObject> orders = available(store, programme, userId, false);
            list.put(new JSONObject().put("TotalBill", money(number(Store.get(programme, "TotalBill"))))
                    .put("UserPurchasedAmount", money(amount(orders))).put("UserVisitCount", String.valueOf(orders.size()))
                    .put("VisitCount", Store.get(programme, "visit")));
        }
        return Reply.json(new JSONObject().put("LoyaltyIdList", list));
    }

    /**
     * {AppId, LocationId, UserId} -> UserRedeemHistory: the user's rewards at the location, newest
     * first (Approved ones are the history, the others the rewards to use).
     */
    static Reply redeemDetails(Call call, Store store) throws Exception {
        JSONObject programme = programmeOf(store, call);
        String userId = call.value("UserId");
        if (programme != null && !Store.get(programme, "LoyaltyType").equalsIgnoreCase("Visit")) {
            settleOrders(store, programme, userId);
        }
        List<JSONObject> rewards = store.find("LoyaltyRedeems", "LocationId", call.value("LocationId"), "UserId", userId);
        rewards.sort(Comparator.comparing((JSONObject row) -> Store.get(row, "CreatedDateTime")).reversed());
        return Reply.json(Json.list("UserRedeemHistory", rewards, "RedeemId", "Reward", "RedeemAmount", "Orders", "Visits",
                "LoyaltyStatus", "ApprovedDateTimestr", "UserName"));
    }

    /** The visit screen's poll: {Action: BarcodeLoyaltyInfo, Barcode} -> LoyaltyStatusList [approved]. */
    static Reply barcodeStatus(Call call, Store store) throws Exception {
        JSONObject visit = store.first("UserLoyalties", "BarCode", call.value("Barcode"));
        boolean approved = visit != null && Store.get(visit, "ApprovedStatus").equalsIgnoreCase("True");
        return Reply.json(new JSONObject().put("LoyaltyStatusList", new JSONArray().put(approved)));
    }

    /**
     * A reward row's Redeem button: {UserRedeemLoyalty: {RedeemId, Status: Pending}} -> a reward
     * ready to use becomes Pending (staff then hand it over); any other state stays.
     */
    static Reply useReward(Call call, Store store) throws Exception {
        int changed = store.update("LoyaltyRedeems", new JSONObject().put("LoyaltyStatus", call.value("Status")),
                "RedeemId", call.value("RedeemId"), "LoyaltyStatus", "Redeem");
        return Reply.json(Json.status(changed > 0 ? "Successfully Updated" : "", changed > 0 ? "" : "This Reward can't be Redeemed"));
    }

    /**
     * The online-order ids of the user at the restaurant not yet asked for loyalty: {AppId,
     * LocationId, UserId} -> UserListofOrdersForRestaurantList [ids] (table Orders of the order area:
     * rows with UserId, LocationId and a numeric OrderId or NewOrderId).
     */
    static Reply ordersForLoyalty(Call call, Store store) throws Exception {
        JSONArray ids = new JSONArray();
        for (JSONObject order : store.find("Orders", "UserId", call.value("UserId"), "LocationId", call.value("LocationId"))) {
            String id = Store.get(order, "OrderId").isEmpty() ? Store.get(order, "NewOrderId") : Store.get(order, "OrderId");
            if (id.matches("\\d{1,9}") && store.count("UserLoyalties", "LocationId", call.value("LocationId"), "OrderId", id) == 0) {
                ids.put(Integer.parseInt(id));
            }
        }
        return Reply.json(new JSONObject().put("UserListofOrdersForRestaurantList", ids));
    }

    // ---- points and shares ----

    /**
     * Sharing with friends: PostUserPointsRequest {UserPointDetails: UserId, UserSharedValues:
     * [{SharedType, SharedValue, UserId, [SMSText]}]} -> each new friend is stored (the server
     * sends the invitation; a friend the user already invited is not invited again); Message
     * (overall) and UserpointSharedValueSuccessList [{Message, SharedValue}] per value:
     * "Successfully Shared", "Already Shared" or "Invalid ...".
     */
    static Reply share(Call call, Store store) throws Exception {
        String userId = call.value("UserId").trim();
        if (userId.equals("null")) {
            // Several share screens are opened without the USERID extra: the invitation still goes out.
            userId = "";
        }
        Xml list = new Xml("PostUserPointsResponse");
        List<JSONObject> results = new ArrayList<>();
        String overall = "";
        for (Element entry : call.elements("UserSharedValues")) {
            if (Call.children(entry).isEmpty() || Call.text(entry, "SharedType").isEmpty()) {
                continue;
            }
            String type = Call.text(entry, "SharedType");
            String value = Call.text(entry, "SharedValue").trim();
            String message;
            if (!validShare(type, value)) {
                message = type.equalsIgnoreCase("Email") ? "Invalid Email" : "Invalid Phone Number";
            } else if (!userId.isEmpty() && store.count("UserShares", "UserId", userId, "SharedValue", value) > 0) {
                message = "Already Shared";
            } else {
                store.insert("UserShares", new JSONObject().put("ShareId", Store.newId()).put("UserId", userId)
                        .put("SharedType", type).put("SharedValue", value).put("SMSText", Call.text(entry, "SMSText"))
                        .put("OrderStatus", "false").put("CreatedDate", LocalDateTime.now().toString()));
                message = "Successfully Shared";
            }
            if (overall.isEmpty() || message.equals("Successfully Shared")) {
                overall = message;
            }
            results.add(new JSONObject().put("Message", message).put("SharedValue", value));
        }
        if (results.isEmpty()) {
            overall = "Please Select Contacts You Want to Share";
        }
        return Reply.xml(list.field("Message", overall)
                .list("UserpointSharedValueSuccessList", "UserpointSharedValueSuccess", results, "Message", "SharedValue"));
    }

    /** {UserId} -> UserPointDetailsListByUserId [{ActivitiesCount, SumOfMunchies (available), UsedMunchies}]. */
    static Reply pointsSum(Call call, Store store) throws Exception {
        List<JSONObject> rows = store.find("UserPoints", "UserId", call.value("UserId"));
        int awarded = 0;
        int used = 0;
        for (JSONObject row : rows) {
            awarded += (int) number(Store.get(row, "PointsAwarded"));
            used += (int) number(Store.get(row, "PointsUsed"));
        }
        JSONObject sum = new JSONObject().put("ActivitiesCount", String.valueOf(rows.size()))
                .put("SumOfMunchies", String.valueOf(awarded - used)).put("UsedMunchies", String.valueOf(used));
        return Reply.xml(new Xml("GetUserPointsResponse").list("UserPointDetailsListByUserId", "UserPointDetails", List.of(sum)));
    }

    /** {UserId} -> UserPointDetailsListByUserId: the user's point history, newest first. */
    static Reply pointsHistory(Call call, Store store) {
        List<JSONObject> rows = store.find("UserPoints", "UserId", call.value("UserId"));
        rows.sort(Comparator.comparing((JSONObject row) -> Store.get(row, "CreatedDate")).reversed());
        return Reply.xml(new Xml("GetUserPointsResponse").list("UserPointDetailsListByUserId", "UserPointDetails", rows,
                "ActionType", "PointsAwarded", "CreatedDate", "GeneratedOrderId", "OrderAmount", "CurrencySign"));
    }

    /** {Country} -> AllPointsList: the ways to earn points in that country (United States when none is named or known). */
    static Reply pointActions(Call call, Store store) {
        List<JSONObject> rows = store.find("Points", "Country", call.value("Country"));
        if (rows.isEmpty()) {
            rows = store.find("Points", "Country", "United States");
        }
        return Reply.xml(new Xml("GetPointResponse").list("AllPointsList", "Point", rows, "ActionType", "Point", "Pointdescription"));
    }

    /** {UserId} -> SharedOrdersCountListByUserId [{OrdersCount}]: friends invited who have ordered. */
    static Reply sharedOrdersCount(Call call, Store store) throws Exception {
        JSONObject count = new JSONObject().put("OrdersCount",
                String.valueOf(store.count("UserShares", "UserId", call.value("UserId"), "OrderStatus", "true")));
        return Reply.xml(new Xml("GetRewardResponse").list("SharedOrdersCountListByUserId", "SharedOrdersCount", List.of(count)));
    }

    /** {UserId} -> UserSharesListByUserId [{SharedValue, OrderStatus}]. */
    static Reply sharesByUser(Call call, Store store) {
        return Reply.xml(new Xml("GetRewardResponse").list("UserSharesListByUserId", "UserShares",
                store.find("UserShares", "UserId", call.value("UserId")), "SharedValue", "OrderStatus"));
    }

    // ---- coupons, promotions and likes ----

    /**
     * GetCouponRequest {LocationId, coupons: {Type}} -> GetAppCouponsList: the location's approved
     * coupons (Status true) of that type that have not expired, newest first.
     */
    static Reply coupons(Call call, Store store) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject coupon : store.find("Coupons", "LocationId", call.value("LocationId"), "Type", call.value("Type").trim(),
                "Status", "true")) {
            LocalDate to = date(Store.get(coupon, "ToDate"));
            if (to == null || !to.isBefore(LocalDate.now())) {
                rows.add(coupon);
            }
        }
        rows.sort(Comparator.comparing((JSONObject row) -> Store.get(row, "FromDate")).reversed());
        return Reply.xml(new Xml("GetCouponResponse").list("GetAppCouponsList", "Coupons", rows,
                "Id", "Description", "Title", "Image", "Discount", "FromDate", "ToDate", "code"));
    }

    /**
     * CouponUpload's InsertCouponRequest {coupons: AppId, AppName, CompanyId, Description, ExpDate,
     * FromDate, Image, LocationId, ProviderId (the user), Status, Title, ToDate, Type, code} ->
     * stored; 400 without a title, or with an expiry date that is missing, unreadable or past.
     */
    static Reply insertCoupon(Call call, Store store) throws Exception {
        JSONObject coupon = call.row("coupons");
        if (coupon == null || Store.get(coupon, "Title").trim().isEmpty()) {
            return Reply.status(400, "Bad Request: a coupon needs a Title");
        }
        LocalDate to = date(Store.get(coupon, "ToDate"));
        if (to == null || to.isBefore(LocalDate.now())) {
            return Reply.status(400, "Bad Request: the expiry date must be today or later");
        }
        coupon.put("Id", Store.newId()).put("ToDate", to.toString()).put("ExpDate", to.toString());
        coupon.put("FromDate", Store.get(coupon, "FromDate").trim());
        store.insert("Coupons", coupon);
        return Reply.xml(new Xml("InsertCouponResponse").field("SuccessMsg", "Successfully Inserted"));
    }

    /**
     * GET ?LocationId&amp;Type (Coupon) -> AllPromotionCodeList: the location's active promotions of
     * that type that have not expired.
     */
    static Reply promotions(Call call, Store store) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject promotion : store.find("Promotions", "LocationId", call.query("LocationId"),
                "PromotionType", call.query("Type"), "Status", "true")) {
            LocalDate expiry = date(Store.get(promotion, "ExpiryDate"));
            if (expiry == null || !expiry.isBefore(LocalDate.now())) {
                rows.add(promotion);
            }
        }
        return Reply.json(Json.list("AllPromotionCodeList", rows, "PromotionId", "PromotionName", "PromoCode", "PromotionType",
                "Description", "DiscountAmount", "DiscountType", "StartDate", "ExpiryDate", "Status", "PromocodeImageUrl"));
    }

    /** {PromotionId} -> PromotionDetailsListByPromotionId (a coupon notification's details). */
    static Reply promotion(Call call, Store store) throws Exception {
        return Reply.json(Json.list("PromotionDetailsListByPromotionId", store.find("Promotions", "PromotionId", call.value("PromotionId")),
                "PromoCode", "PromocodeImageUrl", "PromotionName", "ExpiryDate", "Description"));
    }

    /** GetLikeRequest {Id (the coupon), UserId} -> LikesList [{Status (the user's vote or ""), likes, dislikes}]. */
    static Reply likes(Call call, Store store) throws Exception {
        String entity = call.value("Id");
        JSONObject mine = store.first("Likes", "EntityId", entity, "UserId", call.value("UserId"));
        JSONObject row = new JSONObject().put("Status", mine == null ? "" : Store.get(mine, "Status"))
                .put("likes", String.valueOf(store.count("Likes", "EntityId", entity, "Status", "True")))
                .put("dislikes", String.valueOf(store.count("Likes", "EntityId", entity, "Status", "False")));
        return Reply.xml(new Xml("GetLikeResponse").list("LikesList", "Likes", List.of(row)));
    }

    /**
     * PostLikes (a first vote: Likes {AppId, EntityId, EntityType, LocationId, Status, UserId}) and
     * PutLikesByUserIdAndCouponId (a changed vote: Likes {EntityId, Status, UserId}): one vote per
     * user and entity, so a second vote replaces the first; 400 without a user or a True/False status.
     */
    static Reply vote(Call call, Store store) throws Exception {
        JSONObject like = call.row("Likes");
        String userId = like == null ? "" : Store.get(like, "UserId");
        String status = like == null ? "" : Store.get(like, "Status");
        if (userId.isEmpty() || userId.equals("null") || !(status.equalsIgnoreCase("True") || status.equalsIgnoreCase("False"))) {
            return Reply.status(400, "Bad Request: a vote needs a UserId and a Status True or False");
        }
        like.put("Status", status.equalsIgnoreCase("True") ? "True" : "False");
        if (store.update("Likes", new JSONObject().put("Status", Store.get(like, "Status")),
                "EntityId", Store.get(like, "EntityId"), "UserId", userId) == 0) {
            store.insert("Likes", like);
        }
        return Reply.xml(new Xml("LikeResponse").field("SuccessMsg", "Successfully Inserted"));
    }

    // ---- helpers ----

    /** The programme of the request's LocationId, or of its AppId when no location is named. */
    private static JSONObject programmeOf(Store store, Call call) {
        String location = call.value("LocationId").trim();
        if (!location.isEmpty() && !location.equals("null")) {
            return store.first("LoyaltyPrograms", "LocationId", location);
        }
        return store.first("LoyaltyPrograms", "AppId", call.value("AppId"));
    }

    /** Active and today within FromDate..ToDate (both days included). */
    private static boolean running(JSONObject programme) {
        LocalDate from = date(Store.get(programme, "FromDate"));
        LocalDate to = date(Store.get(programme, "ToDate"));
        LocalDate today = LocalDate.now();
        return Store.get(programme, "ActiveStatus").equalsIgnoreCase("true")
                && (from == null || !today.isBefore(from)) && (to == null || !today.isAfter(to));
    }

    /** The user's approved visits (or orders) at the programme's location not yet in a reward, oldest first. */
    private static List<JSONObject> available(Store store, JSONObject programme, String userId, boolean visits) {
        List<JSONObject> rows = store.find("UserLoyalties", "LocationId", Store.get(programme, "LocationId"), "UserId", userId,
                "VisitType", String.valueOf(visits), "ApprovedStatus", "True", "RedeemId", "");
        rows.sort(Comparator.comparing((JSONObject row) -> Store.get(row, "CreatedDateTime")));
        return rows;
    }

    /**
     * Turns reached order goals into rewards: for an Order programme each "visit" approved orders,
     * for an Amount programme the oldest orders whose amounts reach TotalBill.
     */
    private static void settleOrders(Store store, JSONObject programme, String userId) throws Exception {
        String type = Store.get(programme, "LoyaltyType");
        if (type.equalsIgnoreCase("Order")) {
            int needed = (int) number(Store.get(programme, "visit"));
            List<JSONObject> orders = available(store, programme, userId, false);
            while (needed > 0 && orders.size() >= needed) {
                reward(store, programme, userId, orders.subList(0, needed), "0", String.valueOf(needed), money(amount(orders.subList(0, needed))));
                orders = available(store, programme, userId, false);
            }
        } else if (type.equalsIgnoreCase("Amount")) {
            double goal = number(Store.get(programme, "TotalBill"));
            List<JSONObject> orders = available(store, programme, userId, false);
            while (goal > 0 && amount(orders) >= goal) {
                int used = 0;
                double sum = 0;
                while (sum < goal) {
                    sum += number(Store.get(orders.get(used++), "UserPurchasedAmount"));
                }
                reward(store, programme, userId, orders.subList(0, used), "0", String.valueOf(used), money(sum));
                orders = available(store, programme, userId, false);
            }
        }
    }

    /** Stores a reward ready to use and marks the credits that went into it. */
    private static void reward(Store store, JSONObject programme, String userId, List<JSONObject> credits,
            String visits, String orders, String amount) throws Exception {
        String redeemId = Store.newId();
        JSONObject user = store.first("Users", "UserId", userId);
        String name = user == null ? "" : (Store.get(user, "FirstName") + " " + Store.get(user, "LastName")).trim();
        for (JSONObject credit : credits) {
            store.update("UserLoyalties", new JSONObject().put("RedeemId", redeemId), "LoyaltyId", Store.get(credit, "LoyaltyId"));
        }
        store.insert("LoyaltyRedeems", new JSONObject().put("RedeemId", redeemId).put("AppId", Store.get(programme, "AppId"))
                .put("LocationId", Store.get(programme, "LocationId")).put("UserId", userId).put("UserName", name)
                .put("Reward", Store.get(programme, "Reward")).put("Visits", visits).put("Orders", orders).put("RedeemAmount", amount)
                .put("LoyaltyStatus", "Redeem").put("ApprovedDateTimestr", "").put("CreatedDateTime", LocalDateTime.now().toString()));
    }

    /** A new unapproved credit row with its id and bar code (digits, unique in the store). */
    private static JSONObject newCredit(Store store, JSONObject programme, String userId, boolean visit) throws Exception {
        String barCode = String.format(Locale.US, "%010d", 4100000000L + store.rows("UserLoyalties").size() + 1);
        while (store.first("UserLoyalties", "BarCode", barCode) != null) {
            barCode = String.valueOf(Long.parseLong(barCode) + 1);
        }
        return new JSONObject().put("LoyaltyId", Store.newId()).put("BarCode", barCode).put("AppId", Store.get(programme, "AppId"))
                .put("LocationId", Store.get(programme, "LocationId")).put("UserId", userId).put("VisitType", String.valueOf(visit))
                .put("LoyaltyOrderType", "").put("OrderId", "").put("ApprovedStatus", "False").put("RedeemId", "")
                .put("CreatedDateTime", LocalDateTime.now().toString());
    }

    /** The XML answer of the loyalty writes: SuccessMsg, AuthorizationError and, for a stored row, BarCode and LoyaltyId. */
    private static Reply loyaltyStatus(String successMsg, String authorizationError, JSONObject row) {
        return Reply.xml(new Xml("PostLoyaltyResponse").field("AuthorizationError", authorizationError)
                .field("BarCode", row == null ? "" : Store.get(row, "BarCode"))
                .field("LoyaltyId", row == null ? "" : Store.get(row, "LoyaltyId")).field("SuccessMsg", successMsg));
    }

    private static boolean validShare(String type, String value) {
        if (type.equalsIgnoreCase("Email")) {
            return value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
        }
        return value.replaceAll("[^0-9]", "").length() >= 7 && value.matches("\\+?[0-9]+");
    }

    private static double amount(List<JSONObject> credits) {
        double sum = 0;
        for (JSONObject credit : credits) {
            sum += number(Store.get(credit, "UserPurchasedAmount"));
        }
        return sum;
    }

    /** The number in a text ("$12.50" reads 12.5), 0 when there is none. */
    private static double number(String text) {
        try {
            return Double.parseDouble(text.replaceAll("[^0-9.\\-]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Two decimals, as the app's amount readers expect ("12.50"). */
    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /** The day at the start of a "yyyy-MM-dd..." text, or null. */
    private static LocalDate date(String text) {
        String day = text.trim();
        if (day.length() < 10) {
            return null;
        }
        try {
            return LocalDate.parse(day.substring(0, 10), DateTimeFormatter.ISO_LOCAL_DATE);
        } catch (Exception e) {
            return null;
        }
    }
}
