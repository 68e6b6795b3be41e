/*
 * Support screen with a name, email, phone and feedback form. It marks missing or invalid fields
 * with an icon, lets the user attach photos from the device image store, and sends everything as
 * one JSON POST through Volley. Photo flow: the Screenshot button calls showPhotoPicker, which
 * either requests the media permission (onRequestPermissionsResult reopens it on a grant) or opens
 * a dialog. CloseAlertListener and SubmitPhotosListener then act on that dialog through the public
 * fields photoDialog, galleryAdapter, selectedPaths and selectedRecycler. onCreateView must run
 * before any submit, because it sets the field views, the picker and the device details that go
 * into the body. canSubmit is cleared when a request starts.
 */
package app.order;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import com.android.volley.toolbox.JsonObjectRequest;
import picker.ImagePicker;
import app.media.ItemOffsetDecoration;
import app.nearby.PhotoSelectAdapter;
import app.nearby.RemovablePhotoAdapter;
import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import text.TextBuilder;
import validation.ViewUtils;
import app.ui.FormatUtils;

import com.karumi.dexter.Dexter;
import com.kaopiz.kprogresshud.KProgressHUD;

import zenriMex.MilaLor.LocalZest.AppController;
import zenriMex.MilaLor.LocalZest.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class SupportFragment extends Fragment implements ImagePicker.ImagePickerListener {
    public static final int defaultPosition = 0;
    /**
     * Created and shown by showPhotoPicker. Both dialog listeners dismiss it, so they can only act
     * after that method has run.
     */
    public AlertDialog photoDialog;
    /**
     * Device details captured once in onCreateView and appended to the message body on submit.
     */
    public String androidVersion;
    public String appVersion;
    public String deviceBrand;
    public String deviceModel;
    /**
     * Holds "On" or "Off" for the GPS provider as it was when the view was created.
     */
    public String gpsStatus;
    /**
     * Cleared when a request starts, which makes further submit taps return early. The catch
     * blocks in the submit handler set it back on a local failure.
     */
    public boolean canSubmit = true;
    public EditText nameField;
    public EditText emailField;
    public EditText phoneField;
    public EditText feedbackField;
    /**
     * File paths of the photos chosen in the dialog. Each path becomes one attachment entry on
     * submit. SubmitPhotosListener replaces the whole list.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Created in onCreateView with this fragment passed as its listener. onActivityResult uses it
     * to resolve and decode a picked image.
     */
    public ImagePicker imagePicker;
    /**
     * Rebuilt on each showPhotoPicker call from a fresh media query. SubmitPhotosListener reads
     * its paths and checked states by index.
     */
    public PhotoSelectAdapter galleryAdapter;
    public RecyclerView dialogRecycler;
    /**
     * Form grid that shows the submitted photos. Its adapter is set by SubmitPhotosListener.
     */
    public RecyclerView selectedRecycler;
    public RemovablePhotoAdapter selectedAdapter;
    /**
     * Recomputed on every submit click from the current email text.
     */
    public boolean emailValid = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ImagePicker picker = this.imagePicker;
        Exception error;
        // Only request code 1 with RESULT_OK passes an image to the picker callback. Code 0
        // always ends in the catch. Any other code or result returns quietly.
        if (requestCode != 0) {
            if (requestCode != 1 || resultCode != Activity.RESULT_OK) {
                return;
            }
            Log.i("Gallery", "Photo");
            Uri uri = data.getData();
            try {
                String filePath = picker.getPath(uri);
                // Keeps the text after the last slash, so "/sdcard/DCIM/a.jpg" gives "a.jpg". With
                // no slash, lastIndexOf is -1 and the whole path is kept.
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                Bitmap bitmap = picker.decodeScaledBitmap(uri.toString(), 816.0F, 612.0F);
                // Hands the result to the picker's callback with request code 0. The return skips
                // the shared stack-trace print below.
                picker.callback.onImageSelected(0, fileName, bitmap, uri);
                return;
            } catch (Exception e) {
                error = e;
            }
        } else {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            Log.i("Camera Selected", "Photo");
            try {
                String filePath = picker.getPath(null);
                filePath.substring(filePath.lastIndexOf("/") + 1);
                // Camera results are not handled; fall through to the catch below
                throw null;
            } catch (Exception e) {
                error = e;
            }
        }
        // Execution only reaches this line after an exception in either branch. The trace is
        // printed and the result is dropped.
        error.printStackTrace();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only the gallery item is handled here. Returning false lets other handlers process any
        // other item.
        if (item.getItemId() != R.id.gallery) {
            return false;
        }
        int hasPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Any result other than PERMISSION_GRANTED from checkSelfPermission counts as not granted.
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            // Dexter runs the permission request, and ImagePermissionListener receives this
            // fragment to act on the outcome.
            Dexter.withActivity(getActivity()).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new ImagePermissionListener(this)).check();
        } else {
            // Opens the system document picker for JPEG files with multiple selection allowed. The
            // result returns to onActivityResult under request code 1.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(intent, 1);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.getArguments().getString("param1");
            this.getArguments().getString("param2");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public final void showPhotoPicker() {
        boolean permissionGranted = true;
        // Picks READ_MEDIA_IMAGES on API 33 (TIRAMISU) and above and READ_EXTERNAL_STORAGE below
        // it. If that permission is missing, it is requested under code 123 and the method returns
        // without a dialog. onRequestPermissionsResult calls back in once the permission is
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? getActivity().checkSelfPermission("android.permission.READ_MEDIA_IMAGES") !=
                PackageManager.PERMISSION_GRANTED
                : getActivity().checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") !=
                PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.READ_MEDIA_IMAGES")
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES"}, 123);
                }
            } else {
                if (ContextCompat.checkSelfPermission(getContext(), "android.permission.READ_EXTERNAL_STORAGE")
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 123);
                }
            }
            permissionGranted = false;
        }
        if (!permissionGranted) return;
        // Queries each image's file path, newest DATE_TAKEN first. This list order is the grid
        // order, and SubmitPhotosListener matches positions in it against the adapter's checked
        // states.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        // managedQuery hands the cursor to the activity to manage, so it is not closed here.
        Cursor cursor = getActivity().managedQuery(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        ArrayList<String> imagesPaths = new ArrayList<>();
        // An empty image store gives an empty list, and the dialog still opens with an empty grid.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String dataPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            imagesPaths.add(dataPath);
            System.out.println(TextBuilder.of("=====> Array path => ").append(imagesPaths.get(i)).toString());
        }
        galleryAdapter = new PhotoSelectAdapter(getActivity(), imagesPaths);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        View layout = getActivity().getLayoutInflater().inflate(R.layout.photo_multi_selection, null);
        dialogBuilder.setView(layout);
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // A MATCH_PARENT height fills the whole height. This sets the activity's window, not the
        // dialog's.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getActivity().getWindow().setAttributes(params);
        dialogRecycler = layout.findViewById(R.id.recycler_view);
        // Four columns in the dialog, against three in the form grid that SubmitPhotosListener
        // sets up.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        dialogRecycler.setLayoutManager(layoutManager);
        dialogRecycler.setItemAnimator(new DefaultItemAnimator());
        // The decoration is added on every call, but each call inflates a new layout and recycler,
        // so offsets never stack.
        dialogRecycler.addItemDecoration(new ItemOffsetDecoration(getActivity(), R.dimen.item_offset));
        dialogRecycler.setAdapter(galleryAdapter);
        Button submitButton = layout.findViewById(R.id.SubmitCard);
        ImageView closeAlert = layout.findViewById(R.id.closealert);
        // Both listeners reach the dialog through photoDialog, which is assigned below before
        // show(), so the field is set before any click can arrive.
        closeAlert.setOnClickListener(new CloseAlertListener(this));
        submitButton.setOnClickListener(new SubmitPhotosListener(this));
        photoDialog = dialogBuilder.create();
        // Back presses and outside taps don't close the dialog. Only the close icon, or a submit
        // with at least one photo checked, dismisses it.
        photoDialog.setCancelable(false);
        photoDialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.support, container, false);
        // The toolbar belongs to the host activity. Its search bar and home image are hidden, and
        // its title is switched to "Support".
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        LinearLayout searchBarLayout = toolbar.findViewById(R.id.search_linear_layout);
        searchBarLayout.setVisibility(View.GONE);
        Button searchButton = toolbar.findViewById(R.id.restaurant_search_icon);
        RelativeLayout linearLayout = v.findViewById(R.id.title);
        linearLayout.setVisibility(View.GONE);
        ImageView imageHome = toolbar.findViewById(R.id.Munchiesimage);
        imageHome.setVisibility(View.GONE);
        TextView txtTitle = toolbar.findViewById(R.id.Title);
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText("Support");
        nameField = v.findViewById(R.id.Name);
        emailField = v.findViewById(R.id.Email);
        phoneField = v.findViewById(R.id.PhoneNumber);
        feedbackField = v.findViewById(R.id.Feedbacktext);
        TextView path = v.findViewById(R.id.imagePath);
        selectedRecycler = v.findViewById(R.id.recycler_view_selected);
        this.imagePicker = new ImagePicker(getActivity(), this, true);
        PackageManager manager = getActivity().getPackageManager();
        // If the package lookup throws, appVersion stays null and StringBuilder appends the text
        // "null" to the body.
        try {
            PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
            appVersion = info.versionName;
        } catch (Exception ignored) {
        }
        deviceBrand = Build.BRAND;
        deviceModel = Build.MODEL;
        androidVersion = Build.VERSION.RELEASE;
        // GPS state is read once here, so the message reports it as of view creation, not as of
        // submission.
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        gpsStatus = gps_enabled ? "On" : "Off";
        Button button = v.findViewById(R.id.Screenshot);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotoPicker();
            }
        });
        // The name, email and feedback watchers clear the icon once the field has text and show
        // check_no when it is empty.
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (nameField.getText().length() != 0) {
                    nameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    nameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_no, 0);
                }
            }
        });
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (emailField.getText().length() != 0) {
                    emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_no, 0);
                }
            }
        });
        feedbackField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (feedbackField.getText().length() != 0) {
                    feedbackField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    feedbackField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_no, 0);
                }
            }
        });
        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The phone field must be exactly 10 characters to clear the icon. For example, 9
                // or 11 digits keep check_no.
                if (phoneField.getText().length() == 10) {
                    phoneField.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    phoneField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_no, 0);
                }
            }
        });
        Button button1 = v.findViewById(R.id.Submit);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields get the check_no icon. A phone of the wrong but non-zero length
                // keeps whatever icon its watcher last set.
                if (ViewUtils.textLength(nameField) == 0) {
                    nameField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_no, 0);
                }
                if (emailField.getText().length() == 0) {
                    emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_no, 0);
                }
                if (feedbackField.getText().length() == 0) {
                    feedbackField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_no, 0);
                }
                if (phoneField.getText().length() == 0) {
                    phoneField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_no, 0);
                }
                String email = emailField.getText().toString();
                // An email that is empty or fails the platform pattern, such as "a@b" (no dot in
                // the domain), is marked invalid.
                emailValid = !email.isEmpty() && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
                // Nothing is sent unless name, email and feedback are non-empty and the phone is
                // exactly 10 characters. Otherwise the click only updates the icons.
                if (ViewUtils.textLength(nameField) != 0 && emailField.getText().length() != 0 && phoneField.getText().length() == 10 && feedbackField.getText().length() != 0) {
                    if (!emailValid) {
                        emailField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_no, 0);
                        return;
                    }
                    // A request is already outstanding, so this tap sends nothing.
                    if (!canSubmit) {
                        return;
                    }
                    FragmentActivity act = getActivity();
                    final KProgressHUD hud = new KProgressHUD(act);
                    hud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    hud.setCancellable(false);
                    hud.setAnimationSpeed(2);
                    hud.setDimAmount(0.5f);
                    hud.show();
                    // Cleared before the request is built. Both catch blocks below set it back, so
                    // a local failure doesn't leave the button blocked.
                    canSubmit = false;
                    String formatted_name = getActivity().getResources().getString(R.string.support_appname);
                    StringBuilder builder = TextBuilder.of("<html><body>Name:");
                    // The FormatUtils and ViewUtils helpers append the field text and its labels.
                    // The app-name string goes to the phone helper, and appVersion is appended
                    // right after it.
                    FormatUtils.appendEditText(nameField, builder, "<br></br>Email:");
                    FormatUtils.appendEditText(emailField, builder, "<br></br>Phone Number:");
                    ViewUtils.appendLabeledField(phoneField, builder, "<br></br>", formatted_name, "");
                    String res = builder
                            .append(appVersion)
                            .append("<br></br>Devicename:")
                            .append(deviceBrand)
                            .append(" ")
                            .append(deviceModel)
                            .append("<br></br>Device Version:")
                            .append(androidVersion)
                            .append("<br></br>GPS:")
                            .append(gpsStatus)
                            .append("<br></br><br></br>")
                            .append(feedbackField.getText().toString())
                            .append("</body></html>")
                            .toString();
                    // Newlines become spaces, and each < and > becomes an entity. Html.fromHtml
                    // below decodes the entities back to the characters, so a < or > typed in the
                    // feedback survives into the body.
                    res = res.replaceAll("\n", " ");
                    res = res.replaceAll("<", "&lt;");
                    res = res.replaceAll(">", "&gt;");
                    try {
                        // With no photos chosen, the loop is skipped and the JSON carries an empty
                        // attachment array.
                        if (selectedPaths != null) {
                            String attachment = "{\"Email\":{\"Attachements\":[";
                            if (selectedPaths.size() > 0) {
                                for (int x = 0; x < selectedPaths.size(); x++) {
                                    // The file name after the last slash becomes the attachment
                                    // name, so "/storage/DCIM/b.png" gives "b.png".
                                    String replce = selectedPaths.get(x).substring(selectedPaths.get(x).lastIndexOf("/") + 1, selectedPaths.get(x).length());
                                    File file = new File(selectedPaths.get(x));
                                    Uri uri = Uri.fromFile(file);
                                    Bitmap bitmap;
                                    // try-with-resources closes the stream even if decoding
                                    // throws. decodeStream returns null for data it can't decode,
                                    // which then fails at getWidth and lands in the outer catch.
                                    try (InputStream in = getActivity().getContentResolver()
                                            .openInputStream(uri)) {
                                        bitmap = BitmapFactory.decodeStream(in);
                                    }
                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();
                                    int maxWidth = 400;
                                    int maxHeight = 400;
                                    // Fits the longer side to 400 and keeps the aspect ratio. A
                                    // 1200x800 image has ratio 1.5 and becomes 400x266, and
                                    // 800x1200 becomes 266x400. A square becomes 400x400, and
                                    // images smaller than 400 are enlarged.
                                    float ratio = (float) width / height;
                                    if (ratio > 1) {
                                        width = maxWidth;
                                        height = (int) (maxWidth / ratio);
                                    } else {
                                        height = maxHeight;
                                        width = (int) (maxHeight * ratio);
                                    }
                                    Bitmap scaledBitmap1 = Bitmap.createScaledBitmap(bitmap, width, height, true);
                                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                                    // PNG is lossless, so the quality value 75 has no effect on
                                    // the output.
                                    scaledBitmap1.compress(Bitmap.CompressFormat.PNG, 75, bytes);
                                    String result = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);
                                    // Every entry except the last gets a trailing comma, keeping
                                    // the array well formed. A single photo is also the last
                                    // entry, so it gets no comma.
                                    if (selectedPaths.size() != 1 && x != selectedPaths.size() - 1) {
                                        attachment = attachment + "{\"AttachemtnName\":\"" + replce + "\",\"Attachment\":\"" + result + "\"},";
                                    } else {
                                        attachment = attachment + "{\"AttachemtnName\":\"" + replce + "\",\"Attachment\":\"" + result + "\"}";
                                    }
                                }
                            }
                            String catname = getActivity().getResources().getString(R.string.support_email);
                            // The text is parsed back into a JSONObject below, so a malformed
                            // string throws there and the inner catch resets the HUD and
                            // canSubmit.
                            String jsonObject = attachment + "]," +
                                    "\"Body\":" + JSONObject.quote(Html.fromHtml(res).toString()) + ",\n" +
                                    "    \"BccEmail\":\"support@helpdesk.example\",\n" +
                                    "    \"FromEmail\":\"info@sender.example\",\n" +
                                    "    \"Subject\":\"Support\",\n" +
                                    "    \"ToEmail\":\"" + catname + "\"    \n" +
                                    "  }\n" +
                                    "}";
                            System.out.println("JSONObject " + jsonObject);
                            try {
                                JSONObject jsonBody = new JSONObject(jsonObject);
                                String URL = "https://www.mailservice.example/Services/EmailService.svc/json/SendEmailWithAttachements?APIKEY=YOUR_API_KEY";
                                Request jsonRequest = new JsonObjectRequest(
                                        Request.Method.POST, URL, jsonBody,
                                        new SupportResponseCallback(SupportFragment.this, hud),
                                        new DismissOnErrorListener(SupportFragment.this, hud));
                                // The arguments are an initial timeout of 0 ms, one retry and a
                                // backoff multiplier of 1.
                                jsonRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
                                // Queued on the app-wide Volley queue. SupportResponseCallback and
                                // DismissOnErrorListener receive the fragment and the HUD to
                                // finish the request.
                                AppController.getInstance().addToRequestQueue(jsonRequest);
                            } catch (Exception e) {
                                e.printStackTrace();
                                hud.dismiss();
                                canSubmit = true;
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        hud.dismiss();
                        canSubmit = true;
                    }
                }
            }
        });
        return v;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 123 matches the requests made in showPhotoPicker. A grant reopens the picker. A
        // denial or an empty result leaves the dialog closed.
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showPhotoPicker();
            }
        }
    }

    /**
     * Required by ImagePicker.ImagePickerListener. It does nothing here.
     */
    @Override
    public void onImageSelected(int requestCode, String filePath, Bitmap bitmap, Uri originalUri) {
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Items from R.menu.support are handled in onContextItemSelected, which acts only on the
        // gallery id.
        getActivity().getMenuInflater().inflate(R.menu.support, menu);
        menu.setHeaderTitle("Upload from ");
        menu.setHeaderIcon(R.mipmap.ic_launcher);
    }
}
