package backend.ops;

import backend.Area;
import backend.Call;
import backend.Reply;
import backend.Routes;
import backend.Store;
import backend.Xml;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

/**
 * Stand-in for the app's web backend, which can't be had (see backend.Backend): the operations
 * of reviews, community posts (talk) and surveys.
 *
 * <p>Tables (seed.json; dates are "yyyy-MM-ddTHH:mm:ss", the form the app cuts month, day and
 * time out of):
 * <ul>
 * <li>Reviews: ReviewId, AppId, LocationId, UserId, Rating (one digit), Description, ReviewImg
 * (base64, or the text "null" the app sends without a picture), Platforms, CreatedDateTime. One
 * review per user and location: a second insert is refused with "Already Exist" and the app
 * sends the update instead.</li>
 * <li>Talks: TalkId, AppId, CompanyId, UserId, Comments, UserPicture, CreatedDateTime.
 * TalkComments: TalkCommentId, TalkId, UserId, Comments, CreatedDateTime.</li>
 * <li>Surveys: Id, CompanyName, Title, SurveyType, Description, CreatedDateTime, ExpirationDate,
 * UserPermission, EmployeePermission ("true"/"false": who may see the results).
 * SurveyQuestions: Id, SurveyId, Name, OptionGroup (Radio Buttons, CheckBoxes, TextBox,
 * Multiline Textbox), Order. SurveyOptions: Id, QuestionId, Description, Order.
 * SurveyAnswers: Id, IpAddress, SurveyId, QuestionId, OptionName (a chosen option: "raid" and its
 * position among all the survey's options, as the app numbers them), TestOption (a text answer).</li>
 * </ul>
 * Users (AccountOps) give the names shown with reviews and comments, Locations (HomeOps) the
 * restaurants; Orders (OrderOps: rows with UserId and LocationId) tell which restaurants a user
 * ordered from.
 */
public final class ReviewOps implements Area {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);

    @Override
    public void register(Routes routes) {
        routes.add("ReviewService/GetXml", "GetReviewRequest/GetRevieswByLocationId", ReviewOps::reviewsOfLocation);
        routes.add("ReviewService/PostXml", "PostReviewRequest/InsertReview", ReviewOps::insertReview);
        routes.add("ReviewService/PutXml", "PutReviewRequest/UpdateReview", ReviewOps::updateReview);
        routes.add("MobileAppService/GetXml", "GetMobileAppRequest/SearchReviewRestaurantsByUserId", ReviewOps::reviewsOfUser);
        routes.add("MobileAppService/GetXml", "GetMobileAppRequest/NearyByRestaurantsbyUserId", ReviewOps::restaurantsOrderedFrom);
        routes.add("TalkService/PostXml", "PostTalkRequest/InsertTalkProcess", ReviewOps::insertTalk);
        routes.add("TalkService/PostXml", "PostTalkRequest/InsertTalkComments", ReviewOps::insertTalkComment);
        routes.add("TalkService/GetXml", "GetTalkRequest/TalkCommentsSelectByTalkId", ReviewOps::talkComments);
        routes.add("SurveyService/GetXml", "GetSurveyRequest/SurveyDetailsGetBySurveyNameAndCompanyName", ReviewOps::surveyDetails);
        routes.add("SurveyService/GetXml", "GetSurveyRequest/Surveyansweripaddress", ReviewOps::answersOfAddress);
        routes.add("SurveyService/GetXml", "GetSurveyRequest/GetSurveyAnswerByIpaddress", ReviewOps::answersOfAddress);
        routes.add("SurveyService/GetXml", "GetSurveyRequest/SurveyexpdateSelect", ReviewOps::surveyPeriod);
        routes.add("SurveyService/GetXml", "GetSurveyRequest/GetSurveyResponce", ReviewOps::answersOfOption);
        routes.add("SurveyService/GetXml", "GetSurveyRequest/GetQuestionCount", ReviewOps::answersOfQuestion);
        routes.add("SurveyService/PostXml", "InsertSurveyRequest/InsertSurveyAnswer", ReviewOps::insertAnswer);
        routes.add("SurveyService/DeleteXml", "DeleteSurveyRequest/DeleteSurvey", ReviewOps::deleteAnswers);
        routes.add("QuestionService/GetXml", "GetQuestionRequest/QuestinselectSurveyId", ReviewOps::questions);
        routes.add("QuestionService/GetXml", "GetQuestionRequest", ReviewOps::options);
    }

    /**
     * The average rating of a location's reviews as the app's rating images read it: "0" with no
     * reviews, a whole number as "4", else one decimal ("3.5"). For every list showing UserReview.
     */
    public static String averageRating(Store store, String locationId) {
        List<JSONObject> reviews = store.find("Reviews", "LocationId", locationId);
        if (reviews.isEmpty()) {
            return "0";
        }
        double sum = 0;
        for (JSONObject review : reviews) {
            sum += Double.parseDouble(Store.get(review, "Rating"));
        }
        double average = sum / reviews.size();
        return average == Math.rint(average) ? String.valueOf((long) average) : String.format(Locale.ROOT, "%.1f", average);
    }

    /**
     * Reviews: {AppId, LocationId} -> GetReviewsList, the location's reviews, newest first, each
     * with its writer's name, picture and city.
     */
    static Reply reviewsOfLocation(Call call, Store store) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject review : newestFirst(store.find("Reviews", "LocationId", call.value("LocationId")))) {
            JSONObject user = store.first("Users", "UserId", Store.get(review, "UserId"));
            rows.add(new JSONObject().put("Rating", Store.get(review, "Rating"))
                    .put("ReviewImageUrl", Store.get(review, "ReviewImg"))
                    .put("Description", Store.get(review, "Description"))
                    .put("UserName", (Store.get(user, "FirstName") + " " + Store.get(user, "LastName")).trim())
                    .put("CreatedDateTime", Store.get(review, "CreatedDateTime"))
                    .put("UserId", Store.get(review, "UserId"))
                    .put("UserImageUrl", Store.get(user, "UserImageUrl"))
                    .put("State", Store.get(user, "State"))
                    .put("City", Store.get(user, "City")));
        }
        return Reply.xml(new Xml("GetReviewResponse").list("GetReviewsList", "Review", rows,
                "Rating", "ReviewImageUrl", "Description", "UserName", "CreatedDateTime", "UserId", "UserImageUrl", "State", "City"));
    }

    /**
     * ReviewPostActivity: Review{AppId, Description, LocationId, Platforms, Rating, UserId} and
     * ReviewImg -> stored; a user who already reviewed the location gets AuthorizationError
     * "Already Exist" (the app then offers the update). A rating that is not 1 to 5 or an empty
     * text is refused with that reason as AuthorizationError and SuccessMsg (which the app shows).
     */
    static Reply insertReview(Call call, Store store) throws Exception {
        String userId = call.value("UserId");
        String locationId = call.value("LocationId");
        String error = reviewError(call);
        String success = error;
        if (error.isEmpty() && store.first("Reviews", "UserId", userId, "LocationId", locationId) != null) {
            error = "Already Exist";
        }
        if (error.isEmpty()) {
            store.insert("Reviews", new JSONObject().put("ReviewId", Store.newId()).put("AppId", call.value("AppId"))
                    .put("LocationId", locationId).put("UserId", userId).put("Rating", call.value("Rating"))
                    .put("Description", call.value("Description")).put("ReviewImg", call.value("ReviewImg"))
                    .put("Platforms", call.value("Platforms")).put("CreatedDateTime", now()));
            success = "Thanks for your review.";
        }
        return Reply.xml(new Xml("PostReviewResponse").open("Already10Questions").open("ResponseErrors")
                .field("AuthorizationError", error).field("SuccessMsg", success));
    }

    /**
     * The "update?" answer: the same Review as the insert -> the user's review of the location
     * takes the new rating, text and picture (400 when there is none, or for a refused rating).
     */
    static Reply updateReview(Call call, Store store) throws Exception {
        String error = reviewError(call);
        if (!error.isEmpty()) {
            return Reply.status(400, error);
        }
        JSONObject values = new JSONObject().put("Rating", call.value("Rating")).put("Description", call.value("Description"))
                .put("ReviewImg", call.value("ReviewImg")).put("CreatedDateTime", now());
        if (store.update("Reviews", values, "UserId", call.value("UserId"), "LocationId", call.value("LocationId")) == 0) {
            return Reply.status(400, "no review of this location by this user");
        }
        return Reply.xml(new Xml("PutReviewResponse").field("SuccessMsg", "Successfully Updated"));
    }

    /**
     * UserReviewProfile: {UserId} -> ReviewRestaurantsByUserIdList, the user's reviews, newest
     * first, each with its restaurant; MunchingSince is the day of the user's first review.
     */
    static Reply reviewsOfUser(Call call, Store store) throws Exception {
        String userId = call.value("UserId");
        List<JSONObject> reviews = newestFirst(store.find("Reviews", "UserId", userId));
        String since = reviews.isEmpty() ? "" : Store.get(reviews.get(reviews.size() - 1), "CreatedDateTime").substring(0, 10);
        JSONObject user = store.first("Users", "UserId", userId);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject review : reviews) {
            JSONObject location = store.first("Locations", "LocationId", Store.get(review, "LocationId"));
            rows.add(new JSONObject().put("OptionName", Store.get(review, "Rating"))
                    .put("ReviewImageUrl", Store.get(review, "ReviewImg"))
                    .put("TestOption", Store.get(review, "Description"))
                    .put("FirstName", Store.get(user, "FirstName"))
                    .put("UserName", (Store.get(user, "FirstName") + " " + Store.get(user, "LastName")).trim())
                    .put("ReviewCreatedDateTime", Store.get(review, "CreatedDateTime"))
                    .put("UserId", userId)
                    .put("AppIcon", Store.get(location, "AppIcon"))
                    .put("State", Store.get(location, "State"))
                    .put("City", Store.get(location, "City"))
                    .put("LocationId", Store.get(review, "LocationId"))
                    .put("AppId", Store.get(review, "AppId"))
                    .put("AppName", Store.get(location, "AppName"))
                    .put("MunchingSince", since));
        }
        return Reply.xml(new Xml("GetMobileAppResponse").list("ReviewRestaurantsByUserIdList", "ReviewRestaurant", rows,
                "OptionName", "ReviewImageUrl", "TestOption", "FirstName", "UserName", "ReviewCreatedDateTime", "UserId",
                "AppIcon", "State", "City", "LocationId", "AppId", "AppName", "MunchingSince"));
    }

    /**
     * ReviewRestaurants: {CompanyCategory, UserId} -> NearByList, the published locations the user
     * ordered from (once each, latest order first), UserReview being their average rating; empty
     * when the user never ordered (the app then offers to order first).
     */
    static Reply restaurantsOrderedFrom(Call call, Store store) throws Exception {
        Set<String> locationIds = new LinkedHashSet<>();
        List<JSONObject> orders = store.find("Orders", "UserId", call.value("UserId"));
        Collections.reverse(orders);
        for (JSONObject order : orders) {
            locationIds.add(Store.get(order, "LocationId"));
        }
        String[] fields = {"AppStatus", "ContactNumber1", "LocationId", "AppDescriptiopn", "AppCuisineTypes", "UserReview",
                "DeliveryWithinMiles", "DeliveryMinimun", "CommissionPercentage", "AppStartTime", "AppEndTime", "TimeStatus",
                "LocationCount", "LocationName", "Miles", "Line1", "City", "State", "Line2", "Zip", "Latitude", "Longitude",
                "AppIconURL", "AppName", "CompanyId", "AppId", "CheckCoupons", "CheckDelivery", "CheckPickUp", "CheckTables"};
        List<JSONObject> rows = new ArrayList<>();
        for (String locationId : locationIds) {
            JSONObject location = store.first("Locations", "LocationId", locationId, "PublishToMilalor", "true");
            if (location != null) {
                JSONObject row = new JSONObject();
                for (String field : fields) {
                    row.put(field, Store.get(location, field));
                }
                rows.add(row.put("UserReview", averageRating(store, locationId)));
            }
        }
        return Reply.xml(new Xml("GetMobileAppResponse").list("NearByList", "NearBy", rows, fields));
    }

    /**
     * TalkPostActivity: Talk{AppId, Comments, CompanyId, UserId, UserPicture} -> stored (400 for an
     * empty comment or no signed-in user).
     */
    static Reply insertTalk(Call call, Store store) throws Exception {
        String error = postError(call);
        if (!error.isEmpty()) {
            return Reply.status(400, error);
        }
        store.insert("Talks", new JSONObject().put("TalkId", Store.newId()).put("AppId", call.value("AppId"))
                .put("CompanyId", call.value("CompanyId")).put("UserId", call.value("UserId"))
                .put("Comments", call.value("Comments")).put("UserPicture", call.value("UserPicture"))
                .put("CreatedDateTime", now()));
        return Reply.xml(new Xml("PostTalkResponse").field("SuccessMsg", "Successfully Inserted"));
    }

    /** TalkDetailsComment: Talk{Comments, TalkId, UserId} -> stored under that talk (400 for an unknown talk). */
    static Reply insertTalkComment(Call call, Store store) throws Exception {
        String error = postError(call);
        if (error.isEmpty() && store.first("Talks", "TalkId", call.value("TalkId")) == null) {
            error = "no talk " + call.value("TalkId");
        }
        if (!error.isEmpty()) {
            return Reply.status(400, error);
        }
        store.insert("TalkComments", new JSONObject().put("TalkCommentId", Store.newId()).put("TalkId", call.value("TalkId"))
                .put("UserId", call.value("UserId")).put("Comments", call.value("Comments")).put("CreatedDateTime", now()));
        return Reply.xml(new Xml("PostTalkResponse").field("SuccessMsg", "Successfully Inserted"));
    }

    /** {TalkId} -> TalkCommentsListByTalkId, the talk's comments in the order written, with the writers' first names. */
    static Reply talkComments(Call call, Store store) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject comment : store.find("TalkComments", "TalkId", call.value("TalkId"))) {
            rows.add(new JSONObject().put("Comments", Store.get(comment, "Comments"))
                    .put("FirstName", Store.get(store.first("Users", "UserId", Store.get(comment, "UserId")), "FirstName")));
        }
        return Reply.xml(new Xml("GetTalkResponse").list("TalkCommentsListByTalkId", "TalkComment", rows, "Comments", "FirstName"));
    }

    /**
     * The company's Surveys page (WebPageByCompanynameAndPageName with WebPageName Surveys):
     * {CompanyName} -> SurveyList, one entry per survey of the company: Survey{Title}, SurveyType,
     * Id, ExpirationDate.
     */
    public static Reply surveysPage(Call call, Store store) throws Exception {
        Xml xml = new Xml("GetWebPageResponse").open("SurveyList");
        for (JSONObject survey : store.find("Surveys", "CompanyName", call.value("CompanyName"))) {
            xml.open("SurveyInfo").open("Survey").field("Title", Store.get(survey, "Title")).close()
                    .field("SurveyType", Store.get(survey, "SurveyType")).field("Id", Store.get(survey, "Id"))
                    .field("ExpirationDate", Store.get(survey, "ExpirationDate")).close();
        }
        return Reply.xml(xml.close());
    }

    /** {CompanyName, SurveyId, SurveyName} -> SurveyTitleList with that survey's Description. */
    static Reply surveyDetails(Call call, Store store) throws Exception {
        List<JSONObject> surveys = store.find("Surveys", "Id", call.value("SurveyId"), "CompanyName", call.value("CompanyName"));
        return Reply.xml(new Xml("GetSurveyResponse").list("SurveyTitleList", "SurveyTitle", surveys, "Title", "Description"));
    }

    /**
     * {IpAddress, SurveyId} -> the answers this address gave to the survey: as
     * SurveyansweripaddressList (Surveyansweripaddress; non-empty means already answered) or as
     * SelectSurveyAnswerList (GetSurveyAnswerByIpaddress: OptionName, QuestionId, TestOption).
     */
    static Reply answersOfAddress(Call call, Store store) throws Exception {
        List<JSONObject> answers = store.find("SurveyAnswers", "IpAddress", call.value("IpAddress"), "SurveyId", call.value("SurveyId"));
        String list = call.action().equalsIgnoreCase("Surveyansweripaddress") ? "SurveyansweripaddressList" : "SelectSurveyAnswerList";
        return Reply.xml(new Xml("GetSurveyResponse").list(list, "SurveyAnswer", answers, "OptionName", "QuestionId", "TestOption"));
    }

    /** SurveyProgress: {SurveyId} -> SurveyansweripaddressList with the survey's permissions and period. */
    static Reply surveyPeriod(Call call, Store store) throws Exception {
        List<JSONObject> surveys = store.find("Surveys", "Id", call.value("SurveyId"));
        return Reply.xml(new Xml("GetSurveyResponse").list("SurveyansweripaddressList", "Survey", surveys,
                "EmployeePermission", "UserPermission", "ExpirationDate", "CreatedDateTime"));
    }

    /** {OptionName, QuestionId} -> ResponceSurveyList, one entry per answer that chose that option. */
    static Reply answersOfOption(Call call, Store store) throws Exception {
        List<JSONObject> answers = store.find("SurveyAnswers", "QuestionId", call.value("QuestionId"), "OptionName", call.value("OptionName"));
        return Reply.xml(new Xml("GetSurveyResponse").list("ResponceSurveyList", "Responce", answers, "OptionName", "QuestionId"));
    }

    /** {QuestionId, SurveyId} -> GetQuestionIDResponse, one entry per answer given to the question. */
    static Reply answersOfQuestion(Call call, Store store) throws Exception {
        List<JSONObject> answers = store.find("SurveyAnswers", "QuestionId", call.value("QuestionId"), "SurveyId", call.value("SurveyId"));
        return Reply.xml(new Xml("GetSurveyResponse").list("GetQuestionIDResponse", "Answer", answers, "QuestionId"));
    }

    /**
     * SurveyQuestions: Survey{SurveyAnswers{IpAddress, OptionName, QuestionId, SurveyId,
     * TestOption}} -> stored; 400 for a question that is not the survey's or a survey past its
     * ExpirationDate.
     */
    static Reply insertAnswer(Call call, Store store) throws Exception {
        String surveyId = call.value("SurveyId");
        JSONObject survey = store.first("Surveys", "Id", surveyId);
        if (survey == null || store.first("SurveyQuestions", "Id", call.value("QuestionId"), "SurveyId", surveyId) == null) {
            return Reply.status(400, "no question " + call.value("QuestionId") + " in survey " + surveyId);
        }
        if (Store.get(survey, "ExpirationDate").compareTo(now()) < 0) {
            return Reply.status(400, "survey " + surveyId + " expired");
        }
        store.insert("SurveyAnswers", new JSONObject().put("Id", Store.newId()).put("IpAddress", call.value("IpAddress"))
                .put("SurveyId", surveyId).put("QuestionId", call.value("QuestionId"))
                .put("OptionName", call.value("OptionName")).put("TestOption", call.value("TestOption")));
        return Reply.xml(new Xml("InsertSurveyResponse").field("SuccessMsg", "Successfully Inserted"));
    }

    /** The retake: {Ipaddress, SurveyId} -> that address's answers to the survey are removed. */
    static Reply deleteAnswers(Call call, Store store) throws Exception {
        int deleted = store.delete("SurveyAnswers", "IpAddress", call.value("Ipaddress"), "SurveyId", call.value("SurveyId"));
        return Reply.xml(new Xml("DeleteSurveyResponse").field("SuccessMsg", deleted + " answers deleted"));
    }

    /** {SurveyId} -> QuestionandAnswerList, the survey's questions in order: Id, Name, OptionGroup. */
    static Reply questions(Call call, Store store) throws Exception {
        List<JSONObject> questions = inOrder(store.find("SurveyQuestions", "SurveyId", call.value("SurveyId")));
        return Reply.xml(new Xml("GetQuestionResponse").list("QuestionandAnswerList", "Question", questions, "Id", "Name", "OptionGroup"));
    }

    /** {QuestionId} (no action) -> AnswersList, the question's options in order (Description). */
    static Reply options(Call call, Store store) throws Exception {
        List<JSONObject> options = inOrder(store.find("SurveyOptions", "QuestionId", call.value("QuestionId")));
        return Reply.xml(new Xml("GetQuestionResponse").list("AnswersList", "Answer", options, "Description"));
    }

    private static String reviewError(Call call) {
        String rating = call.value("Rating");
        if (!rating.matches("[1-5]")) {
            return "Rating must be 1 to 5";
        }
        return call.value("Description").trim().isEmpty() ? "Description is required" : "";
    }

    private static String postError(Call call) {
        String userId = call.value("UserId");
        if (userId.isEmpty() || userId.equals("null")) {
            return "UserId is required";
        }
        return call.value("Comments").trim().isEmpty() ? "Comments is required" : "";
    }

    private static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> sorted = new ArrayList<>(rows);
        Collections.reverse(sorted);
        sorted.sort(Comparator.comparing((JSONObject row) -> Store.get(row, "CreatedDateTime")).reversed());
        return sorted;
    }

    private static List<JSONObject> inOrder(List<JSONObject> rows) {
        rows.sort(Comparator.comparingInt((JSONObject row) -> Integer.parseInt(Store.get(row, "Order"))));
        return rows;
    }

    private static String now() {
        return LocalDateTime.now().format(DATE);
    }
}
