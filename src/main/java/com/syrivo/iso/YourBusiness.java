/*
 * Collects a company profile (name, legal form, business sector, address, zip, email, mobile) and
 * registers it with the server. Email and mobile are prefilled from MyPrefs, and both spinners
 * start on prompt entries at position 0. Submit runs checkValidation, which stops at the first
 * failing check and calls insertBusiness only when every check passes; the two spinner texts pass
 * between them through the ind_str and bus_str fields. On a status-1 reply the returned detail
 * record is written back to MyPrefs and the app moves to MainActivity. Skip goes to MainActivity
 * without sending anything.
 */
package com.syrivo.iso;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YourBusiness extends AppCompatActivity {
    EditText c_name, address, email, mobile;
    EditText zip;
    /**
     * A field initialiser runs during construction, so this is the activity itself. It serves
     * wherever a Context is needed, including inside the anonymous listeners and callbacks.
     */
    Context context = this;
    Spinner industry_sp, business_sp;
    private String ind_str, bus_str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_business);

        c_name = findViewById(R.id.name);
        email = findViewById(R.id.email);
        mobile = findViewById(R.id.mobile);
        address = findViewById(R.id.address);
        zip = findViewById(R.id.state);

        // Concatenating with an empty string turns whatever MyPrefs returns into text for the
        // field.
        email.setText("" + MyPrefs.getEmail(context));
        mobile.setText("" + MyPrefs.getMobile(context));

        industry_sp = findViewById(R.id.industry);
        business_sp = findViewById(R.id.business);


        // Index 0 is a prompt, not a value, and checkValidation rejects position 0. Real choices
        // must therefore keep indices from 1 up, in both this list and the business list.
        List<String> categories = new ArrayList<String>();
        categories.add("Select Industry");
        categories.add("Sole Proprietor");
        categories.add("Partnership");
        categories.add("LLP");
        categories.add("Private Limited");
        categories.add("Public Limited");
        categories.add("Trust");
        categories.add("Society");


        List<String> type = new ArrayList<String>();
        type.add("Select Business");
        type.add("Advertising");
        type.add("Agriculture");
        type.add("Aluminium Industry");
        type.add("Automobile Industry");
        type.add("Banking");
        type.add("Bio-Technology");
        type.add("BPO");
        type.add("Cement Industry");
        type.add("Construction Industry");
        type.add("Consultancy");

        // Both spinners use the same dropdown layout for the closed view and for the open list.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, categories);
        dataAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        industry_sp.setAdapter(dataAdapter);

        Log.i("AAA", "industry");

        ArrayAdapter<String> dataAdapter_ = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, type);
        dataAdapter_.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);
        business_sp.setAdapter(dataAdapter_);

        Log.i("AAA", "business");

        findViewById(R.id.skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish removes this screen, so Back from MainActivity does not return to
                // the form.
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkValidation();
            }
        });
    }

    private void checkValidation() {
        // These are read before any check because insertBusiness takes no arguments and sends
        // these fields. Calling insertBusiness by any other route would send whatever they last
        // held.
        bus_str = business_sp.getSelectedItem().toString();
        ind_str = industry_sp.getSelectedItem().toString();

        // Checks run in order and only the first failure is reported, so a form with several
        // problems shows them one at a time.
        if (!isNetworkConnected()) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        } else if (c_name.getText().toString().length() == 0 || industry_sp.getSelectedItemPosition() == 0 || business_sp.getSelectedItemPosition() == 0
                || address.getText().toString().length() == 0 ||
                zip.getText().toString().length() == 0 || email.getText().toString().length() == 0 || mobile.getText().toString().length() == 0) {
            // Catches empty text fields and spinners still on their prompt entry at position 0.
            Toast.makeText(context, "please fill the empty fields", Toast.LENGTH_SHORT).show();
        } else if (c_name.getText().length() < 2) {
            // Only length is checked here: a one-letter name fails and "AB" passes.
            c_name.setError("Invalid Company name");
        } else if (address.getText().toString().length() < 2) {
            address.setError("Invalid Address");
        } else if (zip.getText().toString().length() != 6) {
            // Only the character count is checked, and it must be exactly six. For example,
            // "400001" passes and "40001" fails.
            zip.setError("Invalid zip ");
        } else if (!email.getText().toString().matches("[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+")) {
            email.setError("Invalid email");
        } else if (!mobile.getText().toString().matches("[6-9][0-9]{9}")) {
            // Needs exactly ten digits, the first one from 6 to 9. "9876543210" passes, while
            // "5876543210" and "987654321" fail.
            mobile.setError("Invali mobile");
        } else {
            insertBusiness();
        }
    }

    private void insertBusiness() {
        // A dialog the user cannot cancel stops the form from being submitted again until one of
        // the callbacks dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading....");
        progressDialog.show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1500);
        AndroidNetworking.initialize(context);
        // The body keys are the server's field names. USER_ID comes from MyPrefs, the two spinner
        // texts from the fields set in checkValidation, and the rest straight from the inputs.
        AndroidNetworking.post("http://iso-app.example/iso/bus_reg.php")
                .addBodyParameter("USER_ID", MyPrefs.getUser_id(context))
                .addBodyParameter("C_NAME", c_name.getText().toString())
                .addBodyParameter("EMAIL", email.getText().toString())
                .addBodyParameter("MOBILE", mobile.getText().toString())
                .addBodyParameter("INDUSTRY", ind_str)
                .addBodyParameter("BUSINESS", bus_str)
                .addBodyParameter("ADDRESS", address.getText().toString())
                .addBodyParameter("ZIP", zip.getText().toString())
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed before parsing, so the dialog closes even if the JSON handling
                        // below throws.
                        progressDialog.dismiss();
                        try {
                            if (response.getInt("status") == 1) {

                                // Each key is read with getString, which throws JSONException if
                                // it is missing. Values stored before that point stay stored, and
                                // the screen does not change.
                                JSONObject jsonObject = response.getJSONObject("detail");
                                MyPrefs.setUser_id(context, jsonObject.getString("ID"));
                                MyPrefs.setUser_name(context, jsonObject.getString("NAME"));
                                MyPrefs.setEmail(context, jsonObject.getString("EMAIL"));
                                MyPrefs.setMobile(context, jsonObject.getString("MOBILE"));
                                MyPrefs.setPassword(context, jsonObject.getString("PASSWORD"));
                                MyPrefs.setDate(context, jsonObject.getString("DATE"));
                                MyPrefs.setC_name(context, jsonObject.getString("C_NAME"));
                                MyPrefs.setIndustry(context, jsonObject.getString("INDUSTRY"));
                                MyPrefs.setBusiness(context, jsonObject.getString("BUSINESS"));
                                MyPrefs.setAddress(context, jsonObject.getString("ADDRESS"));
                                MyPrefs.setZip(context, jsonObject.getString("ZIP"));


                                // Moves on only after every preference has been written.
                                Intent intent = new Intent(context, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (response.getInt("status") == 0) {
                                // Status 0 leaves the user on the filled form so it can be
                                // submitted again.
                                Toast.makeText(context, "failed", Toast.LENGTH_SHORT).show();
                            } else {
                                // Statuses other than 0 and 1 get the same message as a transport
                                // failure.
                                Toast.makeText(context, "Network error. Try after Sometime...", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only printed. The user sees no message and
                            // stays on the form.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        progressDialog.dismiss();
                        Toast.makeText(context, "Network error. Try after Sometime...", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Treats any active network the system reports as online. It does not check whether the
        // server can be reached.
        return cm.getActiveNetworkInfo() != null;
    }


}
