package backend.ops;

import backend.Area;
import backend.Call;
import backend.Json;
import backend.Reply;
import backend.Routes;
import backend.Store;
import backend.Xml;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app's web backend, which can't be had (see backend.Backend): the operations
 * of table reservations and provider appointments.
 *
 * <p>Tables (seed.json):
 * <ul>
 * <li>ReservationSettings: one row per location taking reservations: LocationId, WeekDays (the
 * weekdays it takes them, "Monday,Tuesday,..."), AllowCancellation ("true"/"false"),
 * ReservationFutureTime (hours of notice a reservation needs, "" for none), TimeForBlockTables
 * (minutes a reservation holds the table).</li>
 * <li>Tables: TableId, LocationId, TableName, TableNumber, Capacity, TableType, FloorName,
 * TimeStarts (array of the times a reservation may start, "7:30 PM").</li>
 * <li>TableReservations: what the app posted (AppId, CompanyId, Date yyyy-MM-dd, Guestname,
 * GuestEmail, GuestContactNumber, LocationId, PartySize, Reason, RestaurantCategory, StartTime,
 * TableId, TimePeriodId, UserId (the zero GUID for a guest)) plus Id and Status. A reserved
 * table's time is no longer offered on that date; a cancel removes the row.</li>
 * <li>Providers: one row per service provider: EmployeeId, CompanyId, CompanyName, Salutation,
 * Name, LastName, Image, CodeType, Code, Line1, Line2, City, State, Zip, PhoneNo, FaxNo, WeekDays,
 * ServiceIds (array), Specialities (array), ProviderStartTime, ProviderEndTime, Interval
 * (minutes of one appointment).</li>
 * <li>Appointments: provider appointments (EmployeeId, Date yyyy-MM-dd, TimeStart); their times
 * are not offered.</li>
 * <li>CompanyVisitReasons: CompanyId, VisitReason. Companies: CompanyId, CompanyName, WeekDays,
 * CancelAccess, RescheduleAccess.</li>
 * <li>WebPages: the CMS pages: CompanyName, WebPageName and the page's content, written out as it
 * stands (PageContent, ServiceList, ProviderList, ...: an array gives one element per entry,
 * named by its "_tag").</li>
 * </ul>
 */
public final class ReservationOps implements Area {

    @Override
    public void register(Routes routes) {
        routes.add("RestaurantAppService/GetXml", "GetRestaurantAppRequest/LocationWeekDaysList", ReservationOps::weekDays);
        routes.add("RestaurantAppService/GetXml", "GetRestaurantAppRequest/GetReservationSettingsbyLocationId", ReservationOps::settings);
        routes.add("RestaurantAppService/GetXml", "GetRestaurantAppRequest/TableTimesByTableIdAndDate", ReservationOps::tableTimes);
        routes.add("RestaurantAppService/PostXml", "PostRestaurantAppRequest/EmailForTableReservation", ReservationOps::reserve);
        routes.add("Appointmentservice/GetXml", "GetAppointmentRequest/RestaurantCheckedInTable", ReservationOps::reservations);
        routes.add("Appointmentservice/DeleteXml", "DeleteAppointmentRequest", ReservationOps::cancel);
        routes.add("UserService/GetUserReservedTablesHistory", null, ReservationOps::history);

        routes.add("WebPageService/GetXml", "GetWebPageRequest/WebPageByCompanynameAndPageName", ReservationOps::webPage);
        routes.add("Searchservice/Search", "SearchRequest/GetAllEmployeesByEmpNameandLastName", ReservationOps::searchProviders);
        routes.add("ProviderScheduleService/GetXml", "GetProviderScheduleRequest/ProviderWeeks", ReservationOps::providerWeeks);
        routes.add("ProviderScheduleService/GetXml", "GetProviderScheduleRequest/ProviderWeeksSelectWithServices", ReservationOps::providerWeeks);
        routes.add("ProviderScheduleService/GetXml", "GetProviderScheduleRequest/ProviderTimingsCheck", ReservationOps::timingsCheck);
        routes.add("Providerservice/GetXml", "GetProviderRequest", ReservationOps::providerLookups);
        routes.add("CompanyVisitReasonService/GetXml", "GetCompanyVisitReasonRequest/GetCompanyVisitReasons", ReservationOps::visitReasons);
        routes.add("CompanyService/GetXml", "GetCompanyRequest/CompanyDescSelect", ReservationOps::companyAccess);
        routes.add("UserService/GetXml", "GetUserRequest/ProviderTimesSelectByUser", ReservationOps::providerTimes);
        routes.add("UserService/GetXml", "GetUserRequest/ProviderCompanyTimesSelectByUser", ReservationOps::providerTimes);
    }

    /** {LocationId} -> LocationWeekDaysList/Item/WeekDay, one per weekday the location takes reservations. */
    static Reply weekDays(Call call, Store store) throws Exception {
        List<JSONObject> days = new ArrayList<>();
        JSONObject settings = store.first("ReservationSettings", "LocationId", call.value("LocationId"));
        if (settings != null) {
            for (String day : Store.get(settings, "WeekDays").split(",")) {
                days.add(new JSONObject().put("WeekDay", day.trim()));
            }
        }
        return Reply.xml(new Xml("GetRestaurantAppResponse").list("LocationWeekDaysList", "LocationWeekDays", days, "WeekDay"));
    }

    /** {LocationId} -> ReservationSettingsListByLocationId/Item: AllowCancellation, ReservationFutureTime, TimeForBlockTables. */
    static Reply settings(Call call, Store store) throws Exception {
        return Reply.xml(new Xml("GetRestaurantAppResponse").list("ReservationSettingsListByLocationId", "ReservationSettings",
                store.find("ReservationSettings", "LocationId", call.value("LocationId")),
                "AllowCancellation", "ReservationFutureTime", "TimeForBlockTables"));
    }

    /**
     * {Date, LocationId, TableId} -> TableTimesList/Item/TimeStart: the table's start times that no
     * reservation of that date holds (none for an unknown table).
     */
    static Reply tableTimes(Call call, Store store) throws Exception {
        List<JSONObject> free = new ArrayList<>();
        JSONObject table = store.first("Tables", "TableId", call.value("TableId"), "LocationId", call.value("LocationId"));
        if (table != null) {
            JSONArray times = table.getJSONArray("TimeStarts");
            for (int i = 0; i < times.length(); i++) {
                if (store.count("TableReservations", "TableId", call.value("TableId"), "Date", call.value("Date"),
                        "StartTime", times.getString(i)) == 0) {
                    free.add(new JSONObject().put("TimeStart", times.getString(i)));
                }
            }
        }
        return Reply.xml(new Xml("GetRestaurantAppResponse").list("TableTimesList", "TableTimes", free, "TimeStart"));
    }

    /**
     * RestaurantTableReservations {AppId, CompanyId, Date, Guest*, LocationId, PartySize, Reason,
     * RestaurantCategory, StartTime, TableId, TimePeriodId, UserId} -> stored; the app checks only
     * the status line. Refused (409) when the table's time is already reserved on that date, 400
     * when the date, time, location or the person (a user, or a guest's name) is missing.
     */
    static Reply reserve(Call call, Store store) throws Exception {
        JSONObject reservation = call.row("RestaurantTableReservations");
        if (reservation == null || blank(reservation, "Date") || blank(reservation, "StartTime")
                || blank(reservation, "LocationId") || blank(reservation, "UserId")
                || (Store.ZERO_ID.equals(Store.get(reservation, "UserId")) && blank(reservation, "Guestname"))) {
            return Reply.status(400, "Bad Request: a reservation needs Date, StartTime, LocationId and a user or guest");
        }
        if (store.count("TableReservations", "TableId", Store.get(reservation, "TableId"), "Date", Store.get(reservation, "Date"),
                "StartTime", Store.get(reservation, "StartTime")) > 0 && store.first("Tables", "TableId", Store.get(reservation, "TableId")) != null) {
            return Reply.status(409, "Conflict: the table is already reserved at that time");
        }
        reservation.put("Id", Store.newId());
        reservation.put("Status", "Booked");
        store.insert("TableReservations", reservation);
        return Reply.xml(new Xml("PostRestaurantAppResponse").field("SuccessMsg", "Reservation Saved"));
    }

    /**
     * {UserId} -> AppointmentList/Appointment: the user's table reservations with the restaurant's
     * address and phone, the user's name and whether the restaurant lets users cancel.
     */
    static Reply reservations(Call call, Store store) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject reservation : store.find("TableReservations", "UserId", call.value("UserId"))) {
            JSONObject location = store.first("Locations", "LocationId", Store.get(reservation, "LocationId"));
            JSONObject user = store.first("Users", "UserId", call.value("UserId"));
            JSONObject settings = store.first("ReservationSettings", "LocationId", Store.get(reservation, "LocationId"));
            rows.add(new JSONObject()
                    .put("AppointmentId", Store.get(reservation, "Id"))
                    .put("Date", Store.get(reservation, "Date"))
                    .put("Name", user == null ? "" : Store.get(user, "FirstName"))
                    .put("LastName", user == null ? "" : Store.get(user, "LastName"))
                    .put("Status", Store.get(reservation, "Status"))
                    .put("Line1", Store.get(location, "Line1"))
                    .put("City", Store.get(location, "City"))
                    .put("State", Store.get(location, "State"))
                    .put("Zip", Store.get(location, "Zip"))
                    .put("TimeStart", Store.get(reservation, "StartTime"))
                    .put("Phone", Store.get(location, "ContactNumber1"))
                    .put("CompanyName", Store.get(location, "CompanyName"))
                    .put("CancelAccess", settings == null ? "false" : Store.get(settings, "AllowCancellation"))
                    .put("RescheduleAccess", "false"));
        }
        return Reply.xml(new Xml("GetAppointmentResponse").list("AppointmentList", "Appointment", rows,
                "AppointmentId", "Date", "Name", "LastName", "Status", "Line1", "City", "State", "Zip", "TimeStart",
                "Phone", "CompanyName", "CancelAccess", "RescheduleAccess"));
    }

    /**
     * {AppointmentId} -> the reservation is removed (its time is offered again); 404 when there is
     * none, 403 when its restaurant does not let users cancel.
     */
    static Reply cancel(Call call, Store store) throws Exception {
        JSONObject reservation = store.first("TableReservations", "Id", call.value("AppointmentId"));
        if (reservation == null) {
            return Reply.status(404, "Not Found: no reservation " + call.value("AppointmentId"));
        }
        JSONObject settings = store.first("ReservationSettings", "LocationId", Store.get(reservation, "LocationId"));
        if (settings == null || !"true".equalsIgnoreCase(Store.get(settings, "AllowCancellation"))) {
            return Reply.status(403, "Forbidden: the restaurant does not allow cancelling");
        }
        store.delete("TableReservations", "Id", call.value("AppointmentId"));
        return Reply.xml(new Xml("DeleteAppointmentResponse").field("SuccessMsg", "Appointment Deleted"));
    }

    /**
     * The Reservations tab: {UserId} -> {"ReservedTablesHistoryList": [{UserEmail, Name, PhoneNo,
     * Address: {Line1, City, State, Zip}, ReservedTablesHistory: {Id, RequiredDate, PartySize,
     * Status, StartTime, AppName}}]}: the user's reservations with the restaurant's address.
     */
    static Reply history(Call call, Store store) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject reservation : store.find("TableReservations", "UserId", call.value("UserId"))) {
            JSONObject location = store.first("Locations", "LocationId", Store.get(reservation, "LocationId"));
            JSONObject user = store.first("Users", "UserId", call.value("UserId"));
            list.put(new JSONObject()
                    .put("UserEmail", user == null ? "" : Store.get(user, "UserEmail"))
                    .put("Name", user == null ? "" : Store.get(user, "FirstName"))
                    .put("PhoneNo", Store.get(location, "ContactNumber1"))
                    .put("Address", new JSONObject().put("Line1", Store.get(location, "Line1"))
                            .put("City", Store.get(location, "City")).put("State", Store.get(location, "State"))
                            .put("Zip", Store.get(location, "Zip")))
                    .put("ReservedTablesHistory", new JSONObject().put("Id", Store.get(reservation, "Id"))
                            .put("RequiredDate", Store.get(reservation, "Date"))
                            .put("PartySize", Store.get(reservation, "PartySize"))
                            .put("Status", Store.get(reservation, "Status"))
                            .put("StartTime", Store.get(reservation, "StartTime"))
                            .put("AppName", Store.get(location, "AppName"))));
        }
        return Reply.json(new JSONObject().put("ReservedTablesHistoryList", list));
    }

    /**
     * WebPage {CompanyName, DeviceName, WebPageName} -> the page's content as it stands in
     * WebPages (PageContent, ServiceList, ProviderList, ...); nothing for an unknown page. The
     * Surveys page is made from the company's surveys (ReviewOps.surveysPage).
     */
    static Reply webPage(Call call, Store store) throws Exception {
        if (call.value("WebPageName").equalsIgnoreCase("Surveys")) {
            return ReviewOps.surveysPage(call, store);
        }
        Xml xml = new Xml("GetWebPageResponse");
        JSONObject page = store.first("WebPages", "CompanyName", call.value("CompanyName"), "WebPageName", call.value("WebPageName"));
        if (page != null) {
            for (Iterator<String> keys = page.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.startsWith("_") && !key.equals("CompanyName") && !key.equals("WebPageName")) {
                    xml.field(key, page.opt(key));
                }
            }
        }
        return Reply.xml(xml);
    }

    /**
     * {FirstName, LastName} -> AllEmployeesListbyEmpName/Employee: the providers of that name, with
     * their company (Id is the company's id, EmployeeId the provider's), address and category.
     */
    static Reply searchProviders(Call call, Store store) throws Exception {
        Xml xml = new Xml("SearchResponse").open("AllEmployeesListbyEmpName");
        for (JSONObject provider : store.find("Providers", "Name", call.value("FirstName"), "LastName", call.value("LastName"))) {
            xml.open("Employee");
            for (String field : new String[] {"CompanyName", "Salutation", "Name", "LastName", "Image"}) {
                xml.field(field, Store.get(provider, field));
            }
            xml.open("Lookup").field("CodeType", Store.get(provider, "CodeType")).field("Code", Store.get(provider, "Code")).close();
            for (String field : new String[] {"State", "City", "Line1", "Line2", "PhoneNo", "FaxNo", "Zip"}) {
                xml.field(field, Store.get(provider, field));
            }
            xml.field("Id", Store.get(provider, "CompanyId")).field("EmployeeId", Store.get(provider, "EmployeeId"));
            xml.close();
        }
        return Reply.xml(xml.close());
    }

    /**
     * {CompanyId, ProviderId[, ServiceId]} -> LookUp/Code, one per weekday the provider works
     * (none when a ServiceId is given that the provider does not offer).
     */
    static Reply providerWeeks(Call call, Store store) throws Exception {
        Xml xml = new Xml("GetProviderScheduleResponse");
        JSONObject provider = store.first("Providers", "EmployeeId", call.value("ProviderId"), "CompanyId", call.value("CompanyId"));
        String serviceId = call.value("ServiceId");
        if (provider != null && (serviceId.isEmpty() || contains(provider.optJSONArray("ServiceIds"), serviceId))) {
            for (String day : Store.get(provider, "WeekDays").split(",")) {
                xml.open("LookUp").field("Code", day.trim()).close();
            }
        }
        return Reply.xml(xml);
    }

    /**
     * {ProviderId} -> an empty ProviderTimingsCheck element: the provider keeps one schedule, so
     * its timings never clash between companies.
     */
    static Reply timingsCheck(Call call, Store store) throws Exception {
        return Reply.xml(new Xml("GetProviderScheduleResponse").field("ProviderTimingsCheck", ""));
    }

    /**
     * {CompanyId} -> lookup/Code per weekday the company works; {CodeType=Category, UserId (a
     * provider)} -> Provider/Code per speciality of that provider.
     */
    static Reply providerLookups(Call call, Store store) throws Exception {
        Xml xml = new Xml("GetProviderResponse");
        if ("Category".equalsIgnoreCase(call.value("CodeType"))) {
            JSONObject provider = store.first("Providers", "EmployeeId", call.value("UserId"));
            JSONArray specialities = provider == null ? new JSONArray() : provider.optJSONArray("Specialities");
            for (int i = 0; specialities != null && i < specialities.length(); i++) {
                xml.open("Provider").field("Code", specialities.getString(i)).close();
            }
        } else {
            JSONObject company = store.first("Companies", "CompanyId", call.value("CompanyId"));
            if (company != null) {
                for (String day : Store.get(company, "WeekDays").split(",")) {
                    xml.open("lookup").field("Code", day.trim()).close();
                }
            }
        }
        return Reply.xml(xml);
    }

    /** {CompanyId} -> CompanyVisitReasonList/Item/VisitReason. */
    static Reply visitReasons(Call call, Store store) throws Exception {
        return Reply.xml(new Xml("GetCompanyVisitReasonResponse").list("CompanyVisitReasonList", "CompanyVisitReason",
                store.find("CompanyVisitReasons", "CompanyId", call.value("CompanyId")), "VisitReason"));
    }

    /** {CompanyId} -> CompanyDescList/Item: CancelAccess, RescheduleAccess. */
    static Reply companyAccess(Call call, Store store) throws Exception {
        return Reply.xml(new Xml("GetCompanyResponse").list("CompanyDescList", "CompanyDesc",
                store.find("Companies", "CompanyId", call.value("CompanyId")), "CancelAccess", "RescheduleAccess"));
    }

    /**
     * {CompanyId, Date yyyy-MM-dd, ProviderId, Week} -> CompanyTimeList/Item/TimeStart: the
     * provider's appointment times that day (from ProviderStartTime every Interval minutes until
     * ProviderEndTime) that no appointment holds, and UserList/Item: Interval, ProviderStartTime,
     * ProviderEndTime. No times on a day the provider does not work.
     */
    static Reply providerTimes(Call call, Store store) throws Exception {
        List<JSONObject> free = new ArrayList<>();
        List<JSONObject> schedule = new ArrayList<>();
        JSONObject provider = store.first("Providers", "EmployeeId", call.value("ProviderId"), "CompanyId", call.value("CompanyId"));
        if (provider != null && contains(new JSONArray(Store.get(provider, "WeekDays").split(",")), call.value("Week"))) {
            schedule.add(provider);
            SimpleDateFormat time = new SimpleDateFormat("h:mm a", Locale.US);
            Calendar slot = Calendar.getInstance();
            slot.setTime(time.parse(Store.get(provider, "ProviderStartTime")));
            Calendar end = Calendar.getInstance();
            end.setTime(time.parse(Store.get(provider, "ProviderEndTime")));
            int interval = Integer.parseInt(Store.get(provider, "Interval"));
            while (!slot.after(end)) {
                String start = time.format(slot.getTime());
                if (store.count("Appointments", "EmployeeId", call.value("ProviderId"), "Date", call.value("Date"), "TimeStart", start) == 0) {
                    free.add(new JSONObject().put("TimeStart", start));
                }
                slot.add(Calendar.MINUTE, interval);
            }
        }
        return Reply.xml(new Xml("GetUserResponse").list("CompanyTimeList", "CompanyTime", free, "TimeStart")
                .list("UserList", "User", schedule, "Interval", "ProviderStartTime", "ProviderEndTime"));
    }

    private static boolean blank(JSONObject row, String field) {
        String value = Store.get(row, field).trim();
        return value.isEmpty() || value.equals("null");
    }

    private static boolean contains(JSONArray values, String value) {
        for (int i = 0; values != null && i < values.length(); i++) {
            if (values.optString(i).trim().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }
}
