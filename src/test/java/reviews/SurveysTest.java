/*
 * Drives a company's surveys from the list to the questions, the stored answers and the results
 * screen. Each test opens Alex's survey list, taps the first survey, clicks options found by their
 * text and submits. The questions intent carries KEY_IPADDRESS, which later serves as the key for
 * reading back the stored SurveyAnswers. Some tests change the Surveys row in the backend store
 * between steps to change what the next screen does.
 */
package reviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import backend.Backend;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import zenriMex.MilaLor.UI2.SurveyProgress;
import zenriMex.MilaLor.UI2.SurveyQuestions;
import zenriMex.MilaLor.UI2.SurveysList;

/** Surveys: the company's surveys, answering one (radio and checkbox questions), retaking it, and its results. */
public class SurveysTest extends ReviewsTestSupport {

    /** Casa Lorenzo's survey Dinner visit: "How was the food?" (Great, Fine, Poor), "What did you order?" (Tacos, Mole). */
    private static final String DINNER_VISIT = "9d2b0000-0001-4e6f-8a7b-000000000001";

    /** The company's surveys page for Alex (the list has no starter in the app; it reads these extras). */
    private SurveysList openSurveys(String companyName) {
        Intent intent = new Intent(app, SurveysList.class);
        intent.putExtra("CompanyName", companyName);
        intent.putExtra("KEY_COMPANYID", CASA_LORENZO_COMPANY);
        intent.putExtra("UserId", ALEX);
        intent.putExtra("FirstName", "Alex");
        intent.putExtra("LastName", "Rivera");
        intent.putExtra("UserEmail", "alex.rivera@milalor.example");
        intent.putExtra("Logo", "");
        SurveysList surveys = start(intent, SurveysList.class);
        // The wait ends on either an adapter or a toast, since a company with no surveys shows
        // only the toast.
        waitFor("the surveys", () -> surveys.adapter != null || ShadowToast.getLatestToast() != null);
        return surveys;
    }

    /** Taps the first survey of the list: the questions screen it opens. */
    private Intent firstSurvey() {
        SurveysList surveys = openSurveys("Casa Lorenzo");
        // Pins the row's text, so the tap below is known to open the Dinner visit survey.
        assertEquals("Dinner visit\nTell us about your last dinner.\n2099-12-31T00:00:00\n", texts(row(surveys.listView, 0)));
        surveys.listView.performItemClick(row(surveys.listView, 0), 0, 0);
        return next(surveys);
    }

    private static SurveyQuestions openQuestions(Intent intent) {
        SurveyQuestions questions = start(intent, SurveyQuestions.class);
        // The progress dialog shows while the questions load, and the table is read once it
        // closes.
        waitFor("the questions", () -> !questions.progressDialog.isShowing());
        return questions;
    }

    /** Chooses the options of those texts (a radio option is chosen, a checkbox toggled), submits, and returns the results screen it opens. */
    private static Intent answer(SurveyQuestions questions, String... options) {
        for (String option : options) {
            // Radio buttons and checkboxes are both searched, and every view with matching text is
            // clicked. A radio click selects that option; a checkbox click toggles it, so clicking
            // a checked box clears it.
            List<View> found = new ArrayList<>(views(questions.surveyTable, RadioButton.class));
            found.addAll(views(questions.surveyTable, CheckBox.class));
            for (View view : found) {
                if (((android.widget.TextView) view).getText().toString().equals(option)) {
                    view.performClick();
                }
            }
        }
        questions.submitButton.performClick();
        // Returns the intent of whatever screen the submit started.
        return next(questions);
    }

    private static SurveyProgress openResults(Intent intent) {
        return start(intent, SurveyProgress.class);
    }

    private static List<String> answers(String ipAddress) {
        List<String> chosen = new ArrayList<>();
        // Answers are stored one per chosen option and found by the IP address the survey was
        // opened with.
        for (JSONObject answer : Backend.store().find("SurveyAnswers", "IpAddress", ipAddress)) {
            chosen.add(answer.optString("OptionName"));
        }
        return chosen;
    }

    @Test
    public void answeringTheTwoQuestionSurveyShowsTheCountedResults() {
        Intent survey = firstSurvey();
        SurveyQuestions questions = openQuestions(survey);
        assertEquals("1. How was the food?\nGreat\nFine\nPoor\n2. What did you order?\nTacos\nMole\n", texts(questions.surveyTable));

        // Choosing Fine, Tacos and Mole stores three answers, one per option.
        SurveyProgress results = openResults(answer(questions, "Fine", "Tacos", "Mole"));
        assertEquals(3, answers(survey.getStringExtra("KEY_IPADDRESS")).size());
        assertEquals(View.VISIBLE, results.progressButton.getVisibility());
        results.progressButton.performClick();

        // Each percent is a whole number, cut down. The food question has two answers, so one Fine
        // is 50%. The order question has three, so 2 of 3 Tacos is 66% and 1 of 3 Mole is 33%.
        assertEquals("How was the food?\nGreat\n(50%)\nFine\n(50%)\nPoor\n(0%)\nQuetion answered:2        \nQuetion skipped:1\n"
                + "What did you order?\nTacos\n(66%)\nMole\n(33%)\nQuetion answered:3        \nQuetion skipped:0\n",
                texts(results.surveyTable));
        assertEquals("Survey Period :2026-01-01 to 2099-12-31", results.surveyPeriod.getText().toString());
    }

    @Test
    public void retakingTheSurveyShowsTheEarlierAnswersAndReplacesThem() {
        Intent survey = firstSurvey();
        answer(openQuestions(survey), "Fine", "Tacos", "Mole");

        SurveyQuestions again = openQuestions(survey);
        // Reopening the survey shows the earlier choices checked.
        assertTrue(withText(again.surveyTable, RadioButton.class, "Fine").isChecked());
        assertTrue(withText(again.surveyTable, CheckBox.class, "Mole").isChecked());
        // Great replaces Fine, and clicking the already checked Mole toggles it off, so two
        // answers are stored in place of the first three.
        answer(again, "Great", "Mole");

        List<String> chosen = answers(survey.getStringExtra("KEY_IPADDRESS"));
        assertEquals(2, chosen.size());
        assertTrue(chosen.contains("raid0") && chosen.contains("raid3"));
    }

    @Test
    public void submittingAgainAfterComingBackReplacesTheAnswers() {
        Intent survey = firstSurvey();
        SurveyQuestions questions = openQuestions(survey);
        // The same screen is submitted twice. Poor replaces Fine in its radio group while Tacos
        // stays checked, and the second submit leaves two answers, not four.
        answer(questions, "Fine", "Tacos");
        answer(questions, "Poor");
        List<String> chosen = answers(survey.getStringExtra("KEY_IPADDRESS"));
        assertEquals(2, chosen.size());
        assertTrue(chosen.contains("raid2") && !chosen.contains("raid1"));
    }

    @Test
    public void pressingTheResultsButtonAgainDrawsTheSameCounts() {
        SurveyProgress results = openResults(answer(openQuestions(firstSurvey()), "Fine", "Tacos", "Mole"));
        // A second press draws the table again after the first, so the table holds the same text
        // twice with the counts unchanged.
        results.progressButton.performClick();
        String once = texts(results.surveyTable);
        results.progressButton.performClick();
        assertEquals(once + once, texts(results.surveyTable));
    }

    @Test
    public void theResultsAreHiddenWhenUsersMayNotSeeThem() throws Exception {
        Intent results = answer(openQuestions(firstSurvey()), "Great");
        // UserPermission is changed after answering but before the results screen opens, and the
        // opened screen hides the button.
        Backend.store().update("Surveys", new JSONObject().put("UserPermission", "false"), "Id", DINNER_VISIT);
        assertEquals(View.GONE, openResults(results).progressButton.getVisibility());
    }

    @Test
    public void anExpiredSurveyTakesNoAnswers() throws Exception {
        Intent survey = firstSurvey();
        // The expiry date is moved into the past before the questions open. The backend then
        // refuses the submit with a 400 and stores nothing.
        Backend.store().update("Surveys", new JSONObject().put("ExpirationDate", "2020-01-31T00:00:00"), "Id", DINNER_VISIT);
        answer(openQuestions(survey), "Poor");
        assertEquals("HTTP/1.1 400 Bad Request", ShadowToast.getTextOfLatestToast());
        assertEquals(0, answers(survey.getStringExtra("KEY_IPADDRESS")).size());
    }

    @Test
    public void aCompanyWithoutSurveysSaysSo() {
        // Only the company name differs from the other tests; the company id stays Casa Lorenzo's.
        openSurveys("Green Bowl");
        assertEquals("This Company doesn't have any Surveys", ShadowToast.getTextOfLatestToast());
    }
}
