/*
 * Turns a tap on a survey row into a SurveyQuestions launch when the network is up, or into an
 * OK-only alert when it is not. Survey fields come from the tapped row's views rather than from
 * adapter data, so the row layout must carry all four TextView ids.
 */
package zenriMex.MilaLor.UI2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

/**
 * Opens SurveyQuestions for the tapped row. It copies survey data from the row's TextViews and
 * user and company data from the SurveyListLoader.
 */
public
class SurveyItemClickListener implements AdapterView.OnItemClickListener {
  /**
   * Source of the user and employee values and the logo, and, through outer, of the activity,
   * appId and hostAddress sent with the Intent.
   */
  public final SurveysList.SurveyListLoader surveyLoader;
  public final String companyName;
  public final String companyId;

  public SurveyItemClickListener(SurveysList.SurveyListLoader surveyLoader, String companyName, String companyId) {
    this.surveyLoader = surveyLoader;
    this.companyName = companyName;
    this.companyId = companyId;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Reads the tapped row's own TextViews; if the row view lacks one of these ids, findViewById
    // returns null and the getText call throws.
    String sSurveyName = ((TextView) view.findViewById(R.id.surveyName)).getText().toString();
    String sSurveyId = ((TextView) view.findViewById(R.id.surveyid)).getText().toString();
    String sSurveyExpDate = ((TextView) view.findViewById(R.id.surveyexpireDate)).getText()
        .toString();
    String sSurveyDesc = ((TextView) view.findViewById(R.id.surveydesccription)).getText()
        .toString();
    // Checked after the row is read, so an offline tap still reads the row but starts nothing.
    if (surveyLoader.isNetworkAvailable()) {
      Intent i = new Intent(surveyLoader.outer.getApplicationContext(), SurveyQuestions.class);
      i.putExtra("Description", sSurveyDesc);
      i.putExtra("CompanyName", companyName);
      i.putExtra("Title", sSurveyName);
      i.putExtra("Id", sSurveyId);
      i.putExtra("ExpirationDate", sSurveyExpDate);
      i.putExtra("EMPLOYEEUSERID", surveyLoader.employeeUserId);
      i.putExtra("EMPLOYEENAME", surveyLoader.employeeName);
      i.putExtra("EMPLOYEEMAILID", surveyLoader.employeeMailId);
      i.putExtra("UserEmail", surveyLoader.userEmail);
      i.putExtra("UserId", surveyLoader.userId);
      // AppId and the host address come from the hosting activity, not from the loader's own
      // fields.
      i.putExtra("AppId", surveyLoader.outer.appId);
      i.putExtra("FirstName", surveyLoader.firstName);
      i.putExtra("LastName", surveyLoader.lastName);
      i.putExtra("AddressId", surveyLoader.addressId);
      i.putExtra("KEY_IPADDRESS", surveyLoader.outer.hostAddress);
      i.putExtra("Logo", surveyLoader.logo);
      i.putExtra("CompanyName", companyName);
      i.putExtra("KEY_COMPANYID", companyId);
      // Started from the outer activity rather than from the application context used to build the
      // Intent.
      surveyLoader.outer.startActivity(i);
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(surveyLoader.outer);
      builder.setMessage("Please check your connection/signal"
              + " to the internet. We have difficulty in"
              + " reaching your Surveys cloud")
          .setNegativeButton("OK",
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                  // Cancelling only closes the alert; the tap is not retried.
                  dialog.cancel();
                }
              });
      AlertDialog alert = builder.create();
      alert.show();
    }
  }
}
