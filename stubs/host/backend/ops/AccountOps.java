package backend.ops;

import backend.Area;
import backend.Call;
import backend.Json;
import backend.Reply;
import backend.Routes;
import backend.Store;
import backend.Xml;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's web backend, which can't be had (see backend.Backend): the operations
 * of user accounts (sign-up, sign-in, codes, profiles, addresses, newsletter, VIP subscription).
 *
 * <p>Tables (seed.json):
 * <ul>
 * <li>Users: one row per user, UserId, FirstName, LastName, UserEmail, PhoneNo, Password,
 * RoleName, Status ("true" once activated), PhoneStatus, UserImageUrl, Code (the activation code
 * the app generated at sign-up), the profile's address (AddressId, Line1, Line2, City, State,
 * Zip, Country), HomeTown, Salutation. The partner (restaurant owner) whose id is
 * R.string.user_id_main is one of them.</li>
 * <li>OtpCodes: the one-time codes GenerateRandomCode issued (Phone, Country, SiteName, Code,
 * CreatedDateTime); CreateUserAccount accepts only the last code issued for the phone.</li>
 * <li>SentMessages: what the backend would have sent by text or e-mail (To, Kind, Code, UserId,
 * CreatedDateTime): activation codes, resent codes, new-phone codes, password reminders.</li>
 * <li>UserAddresses: the saved addresses (AddressId, UserId, AddressType, Line1, Line2, City,
 * State, Zip, Country, Latitude, Longitude).</li>
 * <li>Subscribers: the newsletter list (SubscriberId, UserId, UserEmail, FirstName, LastName,
 * ListName, EmailPreferences, Subscription "true"/"false").</li>
 * <li>Payments: card payments (TransactionId, CardHoldersName, CardNumber (last four digits),
 * OrderAmount, Status "Approved"/"Declined", CreatedDateTime). A payment is approved only while
 * backend.Backend.approvePayments(true) is in force; otherwise it is declined.</li>
 * <li>Cities: the cities of each state (Name, StateLookupId: a Lookup of CodeType State).</li>
 * <li>VIPSubscriptions: VIP subscriptions (UserId, TransactionId, PaidAmount, ExpiryDate,
 * ServiceType, PaymentType, VIP, CreatedDateTime); stored only for an approved payment.</li>
 * </ul>
 */
public final class AccountOps implements Area {

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final String[] PROFILE_FIELDS = {
            "UserId", "FirstName", "LastName", "UserEmail", "PhoneNo", "PhoneStatus", "Status", "RoleName",
            "Salutation", "HomeTown", "Image", "UserImageUrl", "AddressId", "Line1", "Line2", "City", "State",
            "Zip", "Country", "LocationId", "CreatedDateTime"
    };
    private static final String[] ADDRESS_FIELDS = {
            "AddressId", "AddressType", "Line1", "Line2", "City", "State", "Zip", "Country", "Latitude", "Longitude"
    };

    @Override
    public void register(Routes routes) {
        routes.add("UserService/GetUserDataByUserId", null, AccountOps::userData);
        // Phone sign-in and sign-up (Volley GET)
        routes.add("UserService/GetUserDetails", null, AccountOps::userDetails);
        routes.add("UserService/GenerateRandomCode", null, AccountOps::randomCode);
        routes.add("UserRegistrationService/CreateUserAccount", null, AccountOps::createAccount);
        routes.add("UserRegistrationService/UpdateUserDetails", null, AccountOps::updateDetails);
        // Queries (XML)
        routes.add("UserService/GetXml", "GetUserRequest/UserDetailsByUserEmail", AccountOps::userByEmail);
        routes.add("UserService/GetXml", "GetUserRequest/UserDetailsbyEmailandPassword", AccountOps::userByPassword);
        routes.add("UserService/GetXml", "GetUserRequest/RequestForForgetPassword", AccountOps::forgotPassword);
        routes.add("UserService/GetXml", "GetUserRequest/UserDetailsByUserId", AccountOps::profile);
        routes.add("UserService/GetXml", "GetUserRequest", AccountOps::profile);
        routes.add("UserService/GetXml", "GetUserRequest/ExistPhoneNumberSelect", AccountOps::phoneOwners);
        routes.add("UserService/GetXml", "GetUserRequest/GetUserPassword", AccountOps::checkPassword);
        routes.add("UserService/GetXml", "GetUserRequest/GetUserAllAddressesByUserId", AccountOps::addressesXml);
        routes.add("AdminService/GetXml", "GetAdminRequest", AccountOps::adminRole);
        // Registration (XML)
        routes.add("UserRegistrationService/PostXml", "PostUserRegistrationRequest/InsertUserFromFaceBook", AccountOps::insertSocialUser);
        routes.add("UserRegistrationService/PostXml", "PostUserRegistrationRequest/InsertUser", AccountOps::insertUser);
        routes.add("UserRegistrationService/PostXml", "PostUserRegistrationRequest/ResendEmailAndTextMessageToUser", AccountOps::resendActivation);
        routes.add("UserRegistrationService/PostXml", "PostUserRegistrationRequest/SendCodeToNewPhone", AccountOps::newPhoneCode);
        // Updates (XML)
        routes.add("UserService/UpdateXml", "UpdateUserRequest/UpdateUserNameforFacebookUsers", AccountOps::updateName);
        routes.add("UserService/UpdateXml", "UpdateUserRequest/ActivateUserAccountByMessage", AccountOps::activate);
        routes.add("UserService/UpdateXml", "UpdateUserRequest/UpdateUserProfile", AccountOps::updateProfile);
        routes.add("UserService/UpdateXml", "UpdateUserRequest/AdminProfileUpdatefromApps", AccountOps::updateProfile);
        routes.add("UserService/UpdateXml", "UpdateUserRequest/UpdateMultipleAddress", AccountOps::updateAddress);
        routes.add("UserService/UpdateXml", "UpdateUserRequest/UserSubscriptionStatusUpdateByContactId", AccountOps::unsubscribe);
        routes.add("UserService/UpdateXml", "UpdateUserRequest/UserSubscriptionStatusUpdate", AccountOps::unsubscribe);
        routes.add("UserService/UpdatePhoneandPhoneStatus", null, AccountOps::updatePhone);
        routes.add("UserService/GetExistPhoneNumber", null, AccountOps::phoneOwnersJson);
        // Addresses
        routes.add("UserService/GetUserAllAddressesByUserId", null, AccountOps::addressesJson);
        routes.add("UserService/CheckexistedAddressforuser", "ExistAddressSelectforUser", AccountOps::addressTypeTaken);
        routes.add("UserService/PostXml", "InsertUserRequest/InsertMultipleAddress", AccountOps::insertAddress);
        routes.add("UserService/DeleteXml", "DeleteUserRequest/DeleteMultipleAddresses", AccountOps::deleteAddress);
        // Newsletter
        routes.add("ContactService/PostXml", "InsertContactRequest/InsertContact", AccountOps::subscribeGuest);
        routes.add("ContactService/PostXml", "InsertUserRequest/UserSubscription", AccountOps::subscribeUser);
        // The delivery-details screen's cities of a state
        routes.add("AutoCompleteService/GetCities", null, AccountOps::cities);
        // VIP: card payment, then the subscription
        routes.add("PaymentService/PaypalCreditCardPayments", "PostPaymentRequest", AccountOps::cardPayment);
        routes.add("UserService/PostVIPsubscripion", "InsertUserRequest", AccountOps::vipSubscription);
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

    /**
     * The phone lookup: query UserId, Email, Phonenumber -> {"UserProfileList": [users]}, by
     * phone when one is given, else by e-mail, else by id. An empty list means a new user.
     */
    static Reply userDetails(Call call, Store store) throws Exception {
        List<JSONObject> users;
        if (!call.value("Phonenumber").isEmpty()) {
            users = byPhone(store, call.value("Phonenumber"));
        } else if (!call.value("Email").isEmpty()) {
            users = store.find("Users", "UserEmail", call.value("Email"));
        } else if (!call.value("UserId").isEmpty() && !Store.ZERO_ID.equals(call.value("UserId"))) {
            users = store.find("Users", "UserId", call.value("UserId"));
        } else {
            users = new ArrayList<>();
        }
        return Reply.json(Json.list("UserProfileList", users,
                "UserId", "FirstName", "LastName", "UserEmail", "PhoneNo", "UserImageUrl", "PhoneStatus", "Status"));
    }

    /**
     * Issues a four-digit one-time code for a phone (query Phone, Country, SiteName): stored in
     * OtpCodes and "texted" (SentMessages) -> {"OTPCode": code}. A phone that is not ten digits
     * gets {"OTPCode": "", "ErrorMessages": {"ResponseErrors": [{"ErrorMessage": ...}]}}.
     */
    static Reply randomCode(Call call, Store store) throws Exception {
        String phone = digits(call.value("Phone"));
        if (phone.length() != 10) {
            JSONObject error = new JSONObject().put("ErrorMessage", "Please enter a valid 10 digit mobile number");
            return Reply.json(new JSONObject().put("OTPCode", "")
                    .put("ErrorMessages", new JSONObject().put("ResponseErrors", new JSONArray().put(error))));
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        store.insert("OtpCodes", new JSONObject().put("Phone", phone).put("Country", call.value("Country"))
                .put("SiteName", call.value("SiteName")).put("Code", code).put("CreatedDateTime", now()));
        sent(store, phone, "OTP", code, "");
        return Reply.json(new JSONObject().put("OTPCode", code));
    }

    /**
     * Phone sign-up after the code check: {"User": {AppId, Code, PhoneNo, ActivateVia,
     * RegisteredSite, Address: {Country}}}. The code must be the last one issued for the phone,
     * and the phone must be new; then an activated user is stored ->
     * {"Already10Questions": {"ResponseErrors": [{SuccessMsg, ErrorMessage}]}, "user": {"UserId"}}.
     */
    static Reply createAccount(Call call, Store store) throws Exception {
        JSONObject user = call.row("User");
        String phone = digits(user == null ? "" : Store.get(user, "PhoneNo"));
        List<JSONObject> codes = store.find("OtpCodes", "Phone", phone);
        String error = "";
        if (codes.isEmpty() || !Store.get(codes.get(codes.size() - 1), "Code").equals(Store.get(user, "Code"))) {
            error = "Invalid verification code";
        } else if (!byPhone(store, phone).isEmpty()) {
            error = "This phone number already has an account";
        }
        JSONObject reply = Json.status(error.isEmpty() ? "Successfully Created" : "", error);
        if (!error.isEmpty()) {
            return Reply.json(reply.put("user", new JSONObject().put("UserId", "")));
        }
        JSONObject row = newUser(Store.newId());
        row.put("PhoneNo", phone).put("PhoneStatus", "true").put("Status", "true")
                .put("Country", Store.get(user, "Address.Country")).put("RegisteredSite", Store.get(user, "RegisteredSite"))
                .put("AppId", Store.get(user, "AppId"));
        store.insert("Users", row);
        return Reply.json(reply.put("user", new JSONObject().put("UserId", row.getString("UserId"))));
    }

    /**
     * The sign-up details: {"User": {UserId, FirstName, LastName, UserEmail}} -> the names and
     * e-mail are stored -> status envelope whose ErrorMessage holds the outcome text
     * ("Successfully Updated", which the app compares with, or why not).
     */
    static Reply updateDetails(Call call, Store store) throws Exception {
        JSONObject user = call.row("User");
        String userId = user == null ? "" : Store.get(user, "UserId");
        String email = user == null ? "" : Store.get(user, "UserEmail");
        String message;
        if (store.first("Users", "UserId", userId) == null) {
            message = "User not found";
        } else if (emailTakenByOther(store, email, userId)) {
            message = "This email already exists. Please use another email";
        } else {
            store.update("Users", new JSONObject().put("FirstName", Store.get(user, "FirstName"))
                    .put("LastName", Store.get(user, "LastName")).put("UserEmail", email), "UserId", userId);
            message = "Successfully Updated";
        }
        return Reply.json(Json.status(message.startsWith("Successfully") ? message : "", message));
    }

    /** UserDetailsByUserEmail: UserEmail -> AlreadyUserEmailList/User (empty when unknown). */
    static Reply userByEmail(Call call, Store store) throws Exception {
        List<JSONObject> users = store.find("Users", "UserEmail", call.value("UserEmail"));
        return Reply.xml(new Xml("GetUserResponse").list("AlreadyUserEmailList", "User", users,
                "UserId", "UserEmail", "UserImageUrl", "PhoneStatus", "PhoneNo", "FirstName", "LastName", "RoleName", "Status"));
    }

    /**
     * UserDetailsbyEmailandPassword: UserEmail, Password -> UserList/User when both match (the
     * password exactly), else an empty UserList (the app says "Invalid Username / Password").
     */
    static Reply userByPassword(Call call, Store store) throws Exception {
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject user : store.find("Users", "UserEmail", call.value("UserEmail"))) {
            if (Store.get(user, "Password").equals(call.value("Password")) && !call.value("Password").isEmpty()) {
                users.add(user);
            }
        }
        return Reply.xml(new Xml("GetUserResponse").list("UserList", "User", users,
                "UserId", "FirstName", "LastName", "UserEmail", "AddressId", "RoleName", "Status", "PhoneNo",
                "UserImageUrl", "PhoneStatus"));
    }

    /**
     * RequestForForgetPassword: UserEmail -> the password is "mailed" (SentMessages) ->
     * AuthorizationError with the text the app shows either way.
     */
    static Reply forgotPassword(Call call, Store store) throws Exception {
        JSONObject user = store.first("Users", "UserEmail", call.value("UserEmail"));
        String text;
        if (user == null) {
            text = "This email is not registered with us";
        } else {
            sent(store, Store.get(user, "UserEmail"), "Password", Store.get(user, "Password"), Store.get(user, "UserId"));
            text = "Your password has been sent to your email";
        }
        return Reply.xml(new Xml("GetUserResponse").field("AuthorizationError", text));
    }

    /**
     * The profile: UserId -> the user (none when unknown). GetAction UserDetailsByUserId (My
     * Profile) answers in UserProfileList; GetUserRequest with no action (the delivery-details
     * screen, which reads the user from the lookup list only) answers in
     * UserProfileListWithLookup. The other list is present and empty.
     */
    static Reply profile(Call call, Store store) throws Exception {
        if (call.action() != null && !call.action().equalsIgnoreCase("UserDetailsByUserId")) {
            return Reply.status(404, "backend stand-in has no operation for " + call);
        }
        List<JSONObject> users = store.find("Users", "UserId", call.value("UserId"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject user : users) {
            rows.add(Json.row(user).put("Image", Store.get(user, "UserImageUrl")));
        }
        List<JSONObject> none = new ArrayList<>();
        boolean withLookup = call.action() == null;
        return Reply.xml(new Xml("GetUserResponse").list("UserProfileList", "UserProfile", withLookup ? none : rows, PROFILE_FIELDS)
                .list("UserProfileListWithLookup", "UserProfile", withLookup ? rows : none, PROFILE_FIELDS));
    }

    /** ExistPhoneNumberSelect: PhoneNumber -> ExistPhoneNumberList/User/UserId of its owners. */
    static Reply phoneOwners(Call call, Store store) throws Exception {
        return Reply.xml(new Xml("GetUserResponse").list("ExistPhoneNumberList", "User",
                byPhone(store, call.value("PhoneNumber")), "UserId"));
    }

    /** GetExistPhoneNumber: {PhoneNumber} -> {"ExistPhoneNumberList": [{UserId}]} of its owners. */
    static Reply phoneOwnersJson(Call call, Store store) throws Exception {
        return Reply.json(Json.list("ExistPhoneNumberList", byPhone(store, call.value("PhoneNumber")), "UserId"));
    }

    /** GetUserPassword: UserId, Password -> UserPasswordList/User when it is the user's password. */
    static Reply checkPassword(Call call, Store store) throws Exception {
        List<JSONObject> users = new ArrayList<>();
        JSONObject user = store.first("Users", "UserId", call.value("UserId"));
        if (user != null && Store.get(user, "Password").equals(call.value("Password"))) {
            users.add(user);
        }
        return Reply.xml(new Xml("GetUserResponse").list("UserPasswordList", "User", users, "UserId"));
    }

    /** The role: GetAdminRequest UserId -> CompanyAdminProfileandAddressList (empty for a plain user). */
    static Reply adminRole(Call call, Store store) throws Exception {
        List<JSONObject> admins = new ArrayList<>();
        for (JSONObject user : store.find("Users", "UserId", call.value("UserId"))) {
            if (!Store.get(user, "RoleName").equalsIgnoreCase("User")) {
                admins.add(user);
            }
        }
        return Reply.xml(new Xml("GetAdminResponse").list("CompanyAdminProfileandAddressList", "CompanyAdmin", admins,
                "UserId", "RoleName"));
    }

    /**
     * Google or Facebook registration of an unknown e-mail: User{UserId, FirstName, LastName,
     * UserEmail, Code, RegisteredSite, ...} -> the user is stored (activated, no phone yet) ->
     * Count 5; an e-mail already registered -> Count 3.
     */
    static Reply insertSocialUser(Call call, Store store) throws Exception {
        JSONObject user = call.row("User");
        String email = Store.get(user, "UserEmail");
        if (!email.isEmpty() && store.first("Users", "UserEmail", email) != null) {
            return Reply.xml(new Xml("PostUserRegistrationResponse").field("Count", "3"));
        }
        JSONObject row = newUser(Store.get(user, "UserId").isEmpty() ? Store.newId() : Store.get(user, "UserId"));
        row.put("FirstName", Store.get(user, "FirstName")).put("LastName", Store.get(user, "LastName"))
                .put("UserEmail", email).put("Code", Store.get(user, "Code")).put("Status", "true")
                .put("RegisteredSite", Store.get(user, "RegisteredSite"));
        store.insert("Users", row);
        return Reply.xml(new Xml("PostUserRegistrationResponse").field("Count", "5"));
    }

    /**
     * E-mail sign-up: User{UserId, FirstName, LastName, UserEmail, Password, PhoneNo, Code,
     * Address{Country}, ...} -> AlreadyEmailErrorMessages/Count: 3 when the e-mail is taken, 7
     * when the phone is, else 1: the user is stored, not yet activated, and the activation code
     * is "sent" (SentMessages) by e-mail and text.
     */
    static Reply insertUser(Call call, Store store) throws Exception {
        JSONObject user = call.row("User");
        String email = Store.get(user, "UserEmail");
        String phone = digits(Store.get(user, "PhoneNo"));
        String count;
        if (store.first("Users", "UserEmail", email) != null) {
            count = "3";
        } else if (!phone.isEmpty() && !byPhone(store, phone).isEmpty()) {
            count = "7";
        } else {
            JSONObject row = newUser(Store.get(user, "UserId").isEmpty() ? Store.newId() : Store.get(user, "UserId"));
            row.put("FirstName", Store.get(user, "FirstName")).put("LastName", Store.get(user, "LastName"))
                    .put("UserEmail", email).put("Password", Store.get(user, "Password")).put("PhoneNo", phone)
                    .put("Code", Store.get(user, "Code")).put("Country", Store.get(user, "Address.Country"))
                    .put("RegisteredSite", Store.get(user, "RegisteredSite"));
            store.insert("Users", row);
            sent(store, email, "SendEmail", row.getString("Code"), row.getString("UserId"));
            if (!phone.isEmpty()) {
                sent(store, phone, "TextMessage", row.getString("Code"), row.getString("UserId"));
            }
            count = "1";
        }
        return Reply.xml(new Xml("PostUserRegistrationResponse").open("AlreadyEmailErrorMessages").field("Count", count).close());
    }

    /**
     * Resends the activation code: User{Action SendEmail|TextMessage, UserEmail} -> "sent"
     * (SentMessages) -> 200; an unknown e-mail -> 400.
     */
    static Reply resendActivation(Call call, Store store) throws Exception {
        JSONObject user = store.first("Users", "UserEmail", call.value("UserEmail"));
        if (user == null) {
            return Reply.status(400, "Bad Request: this email is not registered");
        }
        String action = call.value("Action");
        String to = action.equalsIgnoreCase("TextMessage") ? Store.get(user, "PhoneNo") : Store.get(user, "UserEmail");
        sent(store, to, action, Store.get(user, "Code"), Store.get(user, "UserId"));
        return Reply.xml(new Xml("PostUserRegistrationResponse").field("SuccessMsg", "Sent"));
    }

    /** The phone change: User{Code, PhoneNo, UserId} -> the code is "texted" to the new phone -> 200. */
    static Reply newPhoneCode(Call call, Store store) throws Exception {
        if (store.first("Users", "UserId", call.value("UserId")) == null) {
            return Reply.status(400, "Bad Request: unknown user");
        }
        sent(store, digits(call.value("PhoneNo")), "NewPhone", call.value("Code"), call.value("UserId"));
        return Reply.xml(new Xml("PostUserRegistrationResponse").field("SuccessMsg", "Sent"));
    }

    /**
     * Name and phone of a Google or Facebook user: User{FirstName, LastName, PhoneNo, UserId} ->
     * stored -> SuccessMsg (AuthorizationError for an unknown user).
     */
    static Reply updateName(Call call, Store store) throws Exception {
        JSONObject values = new JSONObject().put("FirstName", call.value("FirstName"))
                .put("LastName", call.value("LastName")).put("PhoneNo", digits(call.value("PhoneNo")));
        boolean known = store.update("Users", values, "UserId", call.value("UserId")) > 0;
        return Reply.xml(new Xml("UpdateUserResponse").field("AuthorizationError", known ? "" : "User not found")
                .field("SuccessMsg", known ? "Successfully Updated" : ""));
    }

    /**
     * Activation: User{Code, Status} -> the user whose activation code it is becomes active ->
     * ErrorMessage "" and SuccessMsg; an unknown code -> ErrorMessage.
     */
    static Reply activate(Call call, Store store) throws Exception {
        String code = call.value("Code");
        JSONObject user = null;
        for (JSONObject row : store.rows("Users")) {
            if (!code.isEmpty() && Store.get(row, "Code").equals(code)) {
                user = row;
            }
        }
        if (user != null) {
            user.put("Status", "true");
        }
        return Reply.xml(new Xml("UpdateUserResponse").field("ErrorMessage", user == null ? "Invalid Activation Code" : "")
                .field("SuccessMsg", user == null ? "" : "Your account is activated"));
    }

    /**
     * Profile save: User{UserId, FirstName, LastName, UserEmail, PhoneNo, HomeTown, Salutation,
     * [Password], [UserImage], Address{AddressId, Line1, Line2, City, State, Zip, Country}} ->
     * stored (empty parts and the text "null" leave a field as it is) -> SuccessMsg; an unknown
     * user -> 400 (the app shows the status line).
     */
    static Reply updateProfile(Call call, Store store) throws Exception {
        JSONObject user = call.row("User");
        JSONObject row = store.first("Users", "UserId", Store.get(user, "UserId"));
        if (row == null) {
            return Reply.status(400, "Bad Request: unknown user");
        }
        for (String field : new String[] {"FirstName", "LastName", "UserEmail", "HomeTown", "Salutation"}) {
            if (user.has(field) && !Store.get(user, field).equals("null")) {
                row.put(field, Store.get(user, field));
            }
        }
        if (user.has("PhoneNo")) {
            row.put("PhoneNo", digits(Store.get(user, "PhoneNo")));
        }
        if (!Store.get(user, "Password").isEmpty()) {
            row.put("Password", Store.get(user, "Password"));
        }
        if (!Store.get(user, "UserImage").isEmpty() && !Store.get(user, "UserImage").equals("null")) {
            row.put("UserImageUrl", "data:image/png;base64," + Store.get(user, "UserImage"));
        }
        JSONObject address = user.optJSONObject("Address");
        if (address != null) {
            // The profile screen sends the address parts it does not edit empty (or the text null).
            for (String field : new String[] {"Line1", "Line2", "City", "State", "Zip", "Country"}) {
                String value = Store.get(address, field);
                if (!value.isEmpty() && !value.equals("null")) {
                    row.put(field, value);
                }
            }
            if (Store.get(row, "AddressId").isEmpty()) {
                row.put("AddressId", Store.get(address, "AddressId").isEmpty() ? Store.newId() : Store.get(address, "AddressId"));
            }
        }
        return Reply.xml(new Xml("UpdateUserResponse").field("AuthorizationError", "").field("SuccessMsg", "Successfully Updated"));
    }

    /**
     * Verified new phone: {"User": {UserId, PhoneNo, PhoneStatus, Address}} -> stored -> status
     * envelope with SuccessMsg "Successfully updated".
     */
    static Reply updatePhone(Call call, Store store) throws Exception {
        JSONObject user = call.row("User");
        String userId = user == null ? "" : Store.get(user, "UserId");
        int found = store.update("Users", new JSONObject().put("PhoneNo", digits(Store.get(user, "PhoneNo")))
                .put("PhoneStatus", Store.get(user, "PhoneStatus")), "UserId", userId);
        return Reply.json(found > 0 ? Json.status("Successfully updated", "") : Json.status("", "User not found"));
    }

    /** GetUserAllAddressesByUserId (XML): UserId -> UserAllAddressesListByUserId/Address. */
    static Reply addressesXml(Call call, Store store) throws Exception {
        return Reply.xml(new Xml("GetUserResponse").list("UserAllAddressesListByUserId", "Address",
                store.find("UserAddresses", "UserId", call.value("UserId")), ADDRESS_FIELDS));
    }

    /** GetUserAllAddressesByUserId (JSON): {UserId} -> {"UserAllAddressesListByUserId": [addresses]}. */
    static Reply addressesJson(Call call, Store store) throws Exception {
        return Reply.json(Json.list("UserAllAddressesListByUserId",
                store.find("UserAddresses", "UserId", call.value("UserId")), ADDRESS_FIELDS));
    }

    /**
     * ExistAddressSelectforUser: {AddressType, UserId} -> {"UserExistedAddressesList": [the
     * AddressIds of the user's addresses of that type]} (empty when the type is free). On "Yes,
     * update the existing one" the app saves to the first of them.
     */
    static Reply addressTypeTaken(Call call, Store store) throws Exception {
        JSONArray ids = new JSONArray();
        for (JSONObject address : store.find("UserAddresses", "UserId", call.value("UserId"),
                "AddressType", call.value("AddressType"))) {
            ids.put(Store.get(address, "AddressId"));
        }
        return Reply.json(new JSONObject().put("UserExistedAddressesList", ids));
    }

    /**
     * InsertMultipleAddress: user{UserId, Address{AddressType, Line1, ...}} -> a new address is
     * stored -> UserRegisterSuccessMsg (AuthorizationError for an unknown user).
     */
    static Reply insertAddress(Call call, Store store) throws Exception {
        String userId = call.value("UserId");
        JSONObject address = call.row("Address");
        if (store.first("Users", "UserId", userId) == null || address == null) {
            return Reply.xml(new Xml("InsertUserResponse").field("UserRegisterSuccessMsg", "")
                    .field("AuthorizationError", "User not found"));
        }
        JSONObject row = new JSONObject().put("AddressId", Store.newId()).put("UserId", userId);
        copyAddress(address, row);
        store.insert("UserAddresses", row);
        return Reply.xml(new Xml("InsertUserResponse").field("UserRegisterSuccessMsg", "Address Saved Successfully")
                .field("AuthorizationError", ""));
    }

    /**
     * UpdateMultipleAddress: User{UserId, Address{AddressId, AddressType, Line1, ...}} -> the
     * user's address is changed -> SuccessMsg (AuthorizationError when it is not theirs).
     */
    static Reply updateAddress(Call call, Store store) throws Exception {
        JSONObject address = call.row("Address");
        JSONObject row = address == null ? null
                : store.first("UserAddresses", "AddressId", Store.get(address, "AddressId"), "UserId", call.value("UserId"));
        if (row == null) {
            return Reply.xml(new Xml("UpdateUserResponse").field("SuccessMsg", "").field("AuthorizationError", "Address not found"));
        }
        copyAddress(address, row);
        return Reply.xml(new Xml("UpdateUserResponse").field("SuccessMsg", "Address Updated Successfully")
                .field("AuthorizationError", ""));
    }

    /** DeleteMultipleAddresses: AddressId -> removed -> ErrorMessage "" (or why not). */
    static Reply deleteAddress(Call call, Store store) throws Exception {
        int deleted = store.delete("UserAddresses", "AddressId", call.value("AddressId"));
        return Reply.xml(new Xml("DeleteUserResponse").field("ErrorMessage", deleted > 0 ? "" : "Address not found"));
    }

    /**
     * Guest newsletter sign-up: Contact{FirstName, LastName, Email, ListName, ...} -> the
     * subscriber is stored (or subscribed again) -> SuccessMsg.
     */
    static Reply subscribeGuest(Call call, Store store) throws Exception {
        String email = call.value("Email");
        if (email.isEmpty()) {
            return Reply.status(400, "Bad Request: Email is required");
        }
        JSONObject values = new JSONObject().put("UserEmail", email).put("FirstName", call.value("FirstName"))
                .put("LastName", call.value("LastName")).put("ListName", call.value("ListName"))
                .put("EmailPreferences", call.value("EmailPreferences")).put("Subscription", "true");
        if (store.update("Subscribers", values, "UserEmail", email) == 0) {
            store.insert("Subscribers", values.put("SubscriberId", Store.newId()).put("UserId", ""));
        }
        return Reply.xml(new Xml("InsertContactResponse").field("SuccessMsg", "Successfully Subscribed"));
    }

    /**
     * Signed-in user's newsletter sign-up: User{UserId, UserEmail, UserSubscription{Subscription}}
     * -> stored -> SuccessMsg; an unknown user -> 400.
     */
    static Reply subscribeUser(Call call, Store store) throws Exception {
        String userId = call.value("UserId");
        JSONObject user = store.first("Users", "UserId", userId);
        if (user == null) {
            return Reply.status(400, "Bad Request: unknown user");
        }
        String email = call.value("UserEmail").isEmpty() ? Store.get(user, "UserEmail") : call.value("UserEmail");
        JSONObject values = new JSONObject().put("UserId", userId).put("UserEmail", email)
                .put("FirstName", Store.get(user, "FirstName")).put("LastName", Store.get(user, "LastName"))
                .put("EmailPreferences", call.value("EmailPreferences")).put("Subscription", "true");
        if (store.update("Subscribers", values, "UserId", userId) == 0) {
            store.insert("Subscribers", values.put("SubscriberId", Store.newId()).put("ListName", "Subscribed Users"));
        }
        return Reply.xml(new Xml("InsertUserResponse").field("SuccessMsg", "Successfully Subscribed"));
    }

    /**
     * Unsubscribe, by e-mail (UserSubscriptionStatusUpdateByContactId: User{UserEmail}) or by
     * user (UserSubscriptionStatusUpdate: UserSubscription{UserId}) -> Subscription "false" ->
     * SuccessMsg; nobody subscribed under it -> 400.
     */
    static Reply unsubscribe(Call call, Store store) throws Exception {
        JSONObject off = new JSONObject().put("Subscription", "false");
        int found = call.action().equalsIgnoreCase("UserSubscriptionStatusUpdate")
                ? store.update("Subscribers", off, "UserId", call.value("UserId"))
                : store.update("Subscribers", off, "UserEmail", call.value("UserEmail"));
        if (found == 0) {
            return Reply.status(400, "Bad Request: not subscribed");
        }
        return Reply.xml(new Xml("UpdateUserResponse").field("SuccessMsg", "Successfully UnSubscribed"));
    }

    /**
     * Card payment (PayPal credit card): cardDetails{CardHoldersName, CardNumber, CVV,
     * ExpiryMonth, ExpiryYear, BillingZipCode, OrderAmount, ...}. Declined unless the test
     * approves payments (backend.Backend.approvePayments): the payment is stored either way ->
     * TransactionId and SuccessMsg{Count (1 = paid), Message}.
     */
    static Reply cardPayment(Call call, Store store) throws Exception {
        boolean approved = store.approvePayments;
        String card = digits(call.value("CardNumber"));
        String transactionId = approved ? "T" + System.currentTimeMillis() + RANDOM.nextInt(1000) : "";
        store.insert("Payments", new JSONObject().put("TransactionId", transactionId)
                .put("CardHoldersName", call.value("CardHoldersName"))
                .put("CardNumber", card.length() > 4 ? card.substring(card.length() - 4) : card)
                .put("OrderAmount", call.value("OrderAmount")).put("Status", approved ? "Approved" : "Declined")
                .put("CreatedDateTime", now()));
        return Reply.xml(new Xml("PostPaymentResponse").field("TransactionId", transactionId)
                .open("SuccessMsg").field("Count", approved ? "1" : "0")
                .field("Message", approved ? "Payment Approved" : "Your card was declined").close());
    }

    /**
     * VIP subscription after the payment: VIPsubscription{UserId, TransactionId, PaidAmount,
     * ExpiryDate, ServiceType, PaymentType, VIP, ...}. Stored only when TransactionId is an
     * approved payment not used before -> SuccessMsg; else AuthorizationError.
     */
    static Reply vipSubscription(Call call, Store store) throws Exception {
        JSONObject vip = call.row("VIPsubscription");
        String transactionId = vip == null ? "" : Store.get(vip, "TransactionId");
        String error = "";
        if (transactionId.isEmpty() || store.first("Payments", "TransactionId", transactionId, "Status", "Approved") == null) {
            error = "No approved payment for this subscription";
        } else if (store.first("VIPSubscriptions", "TransactionId", transactionId) != null) {
            error = "This payment is already used";
        } else if (store.first("Users", "UserId", Store.get(vip, "UserId")) == null) {
            error = "User not found";
        }
        if (error.isEmpty()) {
            store.insert("VIPSubscriptions", vip.put("CreatedDateTime", now()));
        }
        return Reply.xml(new Xml("InsertUserResponse").field("AuthorizationError", error)
                .field("SuccessMsg", error.isEmpty() ? "Successfully Subscribed" : ""));
    }

    /**
     * The cities of a state, for the city field's suggestions: query p (the typed start, may be
     * empty) and k ("{LookupId}" of the state) -> AutoCompleteList/City{Name}.
     */
    static Reply cities(Call call, Store store) throws Exception {
        String state = call.query("k").replace("{", "").replace("}", "");
        List<JSONObject> cities = new ArrayList<>();
        for (JSONObject city : store.find("Cities", "StateLookupId", state)) {
            if (Store.get(city, "Name").toLowerCase().startsWith(call.query("p").toLowerCase())) {
                cities.add(city);
            }
        }
        return Reply.xml(new Xml("AutoCompleteResponse").list("AutoCompleteList", "City", cities, "Name"));
    }

    /** A new user row with every field the answers list. */
    private static JSONObject newUser(String userId) throws Exception {
        JSONObject row = new JSONObject();
        for (String field : PROFILE_FIELDS) {
            row.put(field, "");
        }
        return row.put("UserId", userId).put("RoleName", "User").put("Status", "false").put("PhoneStatus", "false")
                .put("Password", "").put("Code", "").put("CreatedDateTime", now());
    }

    private static void copyAddress(JSONObject from, JSONObject to) throws Exception {
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("AddressId")) {
                to.put(key, Store.get(from, key));
            }
        }
    }

    /** The users whose phone has these digits (the last ten, so "+1 555..." and "555..." match). */
    private static List<JSONObject> byPhone(Store store, String phone) {
        String wanted = last10(digits(phone));
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject user : store.rows("Users")) {
            if (!wanted.isEmpty() && last10(digits(Store.get(user, "PhoneNo"))).equals(wanted)) {
                users.add(user);
            }
        }
        return users;
    }

    private static boolean emailTakenByOther(Store store, String email, String userId) {
        for (JSONObject user : store.find("Users", "UserEmail", email)) {
            if (!Store.get(user, "UserId").equalsIgnoreCase(userId)) {
                return true;
            }
        }
        return false;
    }

    private static void sent(Store store, String to, String kind, String code, String userId) throws Exception {
        store.insert("SentMessages", new JSONObject().put("To", to).put("Kind", kind).put("Code", code)
                .put("UserId", userId).put("CreatedDateTime", now()));
    }

    private static String digits(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    private static String last10(String digits) {
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    private static String now() {
        return Json.date(System.currentTimeMillis());
    }
}
