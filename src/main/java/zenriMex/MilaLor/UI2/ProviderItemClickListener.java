/*
 * Opens provider details when a row of the providers list is tapped. It reads every field from the
 * TextViews inside that row and passes them, with the user identifiers fixed at construction, to a
 * new ProviderDetailsTask. When the list task reports no network, an alert is shown instead and no
 * task starts.
 */
package zenriMex.MilaLor.UI2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import zenriMex.MilaLor.LocalZest.R;

public class ProviderItemClickListener implements AdapterView.OnItemClickListener
{
	/**
	 * Supplies the network check and the activity that creates the details task and hosts the
	 * alert.
	 */
	private final ProvidersList.ProviderListTask list;
	private final String userId;
	private final String employeeUserId;
	private final String userEmail;

	/**
	 * userId, employeeUserId and userEmail are fixed per listener and passed unchanged to every
	 * detail task.
	 */
	public ProviderItemClickListener(ProvidersList.ProviderListTask list, String userId,
			String employeeUserId, String userEmail)
	{
		this.list=list;
		this.userId=userId;
		this.employeeUserId=employeeUserId;
		this.userEmail=userEmail;
	}
	/**
	 * Views are looked up inside the clicked row, not the activity, so each value is the text that
	 * row shows, including the ids and image text it keeps in TextViews. The strings are copied
	 * out first, so a later reuse of the row view by the list cannot change what the task
	 * receives.
	 */
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id)
		{
			// Get the selected item text from ListView
			TextView Providers = (TextView) view.findViewById(R.id.Name);
			TextView Company = (TextView) view.findViewById(R.id.CompanyName);
			TextView Skills = (TextView) view.findViewById(R.id.Specialization);
			TextView Category = (TextView) view.findViewById(R.id.Categories);
			TextView Address = (TextView) view.findViewById(R.id.Address);
			TextView Line1 = (TextView) view.findViewById(R.id.Line1);
			TextView Line2 = (TextView) view.findViewById(R.id.Line2);
			TextView ProviderId = (TextView) view.findViewById(R.id.providerId);
			TextView imgtext = (TextView) view.findViewById(R.id.imagetext);
			TextView compId = (TextView) view.findViewById(R.id.companyId);
			TextView phoneNo = (TextView) view.findViewById(R.id.phoneNo);
			TextView fax=(TextView)view.findViewById(R.id.FaxNo);

			// Getting values from selected ListItem
			String Provider = Providers.getText().toString();
			String compName = Company.getText().toString();
			String skills = Skills.getText().toString();
			String category = Category.getText().toString();
			String address = Address.getText().toString();
			String line1 = Line1.getText().toString();
			String line2 = Line2.getText().toString();
			String providerId = ProviderId.getText().toString();
			String img = imgtext.getText().toString();
			String companyId = compId.getText().toString();
			String phoneno=phoneNo.getText().toString();
			String faxno=fax.getText().toString();

			// Load the provider details only when the network is reachable
			if(list.isNetworkAvailable())
			{
			// ProviderDetailsTask is an inner class of the activity, so it is created through
			// list.activity. Arguments are positional and all strings, so swapping two still
			// compiles.
			ProvidersList.ProviderDetailsTask busDetTask = list.activity.new ProviderDetailsTask(view,Provider, compName, skills, address, userId,
					line1, line2, providerId, img,companyId,employeeUserId,phoneno,userEmail,category,faxno);
			// A fresh task is made on every tap, so tapping two rows starts two separate tasks.
			busDetTask.execute();
			}
			else
			{
				// The alert is built on the activity so it appears over the list. Its only button
				// cancels it, and the tap can be tried again once the network is back.
				AlertDialog.Builder builder = new AlertDialog.Builder(list.activity);
				builder.setMessage("Please check your connection/signal to the internet. We have difficulty in reaching your provider cloud")
				        .setNegativeButton("OK", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int id) {
				                 dialog.cancel();
				            }
				        });
				AlertDialog alert = builder.create();
				alert.show();
			}
		}

}
