/*
 * Runs a sign-up form that collects hospital, contact, password, speciality, reminder intervals,
 * lunch window, time zone and gender, then checks with the server whether the email and phone are
 * free. On creation it fills the time-zone and country-code spinners from fixed lists and requests
 * the hospital list, which loads the hospital spinner when it arrives. Spinner listeners and
 * time-picker callbacks copy the user's choices into fields, which validateUser and checkUser read
 * later. Tapping sign-up validates the form, checks the network, then posts the check. A 200
 * status opens VerificationScreen with every value in the intent and closes this screen.
 */
package com.lorretec.trakkerappt.authentication;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TimePicker;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorretec.trakkerappt.R;
import com.lorretec.trakkerappt.commonfunctions.Api;
import com.lorretec.trakkerappt.commonfunctions.CommonMethod;
import com.lorretec.trakkerappt.databinding.ActivitySignUpBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity {
    private String emailPattern = "[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+";
    ActivitySignUpBinding binding;
    private StringRequest stringRequest;
    private RequestQueue requestQueue;
    /**
     * status holds the last parsed response code from either request; hour and minutes are shared
     * by both lunch pickers, so each picker opens at the time last chosen in either.
     */
    private int status, hour, minutes;
    private String gender, timeZoneValues;
    /**
     * Name, id and email lists are parallel: one spinner position indexes the same hospital in all
     * three, with the placeholder at index 0.
     */
    public List<String> hospitalNameList = new ArrayList<>();
    public List<String> timeZoneList = new ArrayList<>();
    public List<String> countryCodeList = new ArrayList<>();
    public List<String> hospitalIdList = new ArrayList<>();
    public List<String> hospitalEmailList = new ArrayList<>();
    private String hospitalId, hospitalName, hospitalEmail, hospitalIdValue, timeZoneValue;
    private String hospitalEmailValue, patientIntervalTime, SmsIntervalTime, countryCodeValue, ccv;
    public ArrayAdapter hospitalNameType, timeZoneType, countryCodeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the lists are attached, because setAdapter and
        // initListener reach every view through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_up);
        // Index 0 is the "Select" placeholder, which validateUser rejects; checkUser maps the
        // other two entries to zone ids.
        timeZoneList.add("Select");
        timeZoneList.add("America/Chicago");
        timeZoneList.add("India");
        setAdapter(2);

        // Each entry's label is turned into a dial prefix in checkUser, so a new entry also needs
        // a branch there.
        countryCodeList.add("Select");
        countryCodeList.add("America(+1)");
        countryCodeList.add("India(+91)");
        setAdapter(3);

        // The queue has to be created before getHospitalName, which adds its request to it.
        requestQueue = Volley.newRequestQueue(this);
        getHospitalName();
        initListener();
    }

    private void initListener() {
        binding.etLunchFromTime.setOnClickListener(onClickListener);
        binding.etLunchToTime.setOnClickListener(onClickListener);
        binding.btnSingUp.setOnClickListener(onClickListener);

        // The end icon is hidden again by validateUser when the password is empty; typing brings
        // it back through onTextChanged.
        if (binding.etPassword != null) {
            binding.etPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    binding.tinPasswordLayout.setEndIconVisible(true);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        binding.hospitalNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The position indexes the parallel lists, so choosing the placeholder at 0 sets
                // the id to "0", which validateUser treats as no hospital.
                hospitalIdValue = hospitalIdList.get(position);
                hospitalEmailValue = hospitalEmailList.get(position);
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        binding.timeZoneSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // The stored value is the label itself; checkUser turns "India" into
                // "Asia/Kolkata" and keeps "America/Chicago" as it is.
                timeZoneValue = timeZoneList.get(position);
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        binding.countryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Stores the label such as "India(+91)", not the digits; checkUser derives ccv
                // from it.
                countryCodeValue = countryCodeList.get(position);
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    /**
     * One listener serves three views and branches on the clicked view's id.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnSingUp:
                    // The network check comes after validation, so the "Check Internet" toast
                    // appears only for a form that is otherwise complete.
                    if (validateUser()) {
                        if (CommonMethod.isNetworkAvailable(SignUpActivity.this)) {
                            checkUser();
                        } else {
                            CommonMethod.showToast(SignUpActivity.this, "Check Internet");
                        }
                    }
                    break;
                case R.id.etLunchFromTime:
                    TimePickerDialog.OnTimeSetListener callBack = new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Minutes are zero-padded and hours are not: 13 and 5 give "13:05", 9
                            // and 30 give "9:30".
                            hour = hourOfDay;
                            minutes = minute;
                            String min = "";
                            if (minutes < 10)
                                min = "0" + minutes;
                            else
                                min = String.valueOf(minutes);

                            binding.etLunchFromTime.setText(hour + ":" + min);
                        }
                    };

                    // The final true sets 24-hour mode, which matches the hour written to the
                    // field.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(SignUpActivity.this, callBack, hour, minutes, true);
                    timePickerDialog.setTitle("Select Time");
                    timePickerDialog.show();
                    break;

                case R.id.etLunchToTime:
                    TimePickerDialog.OnTimeSetListener callBack1 = new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            // Writes the same shared hour and minutes as the from-time picker, so
                            // this dialog opens at whichever time was set last.
                            hour = hourOfDay;
                            minutes = minute;
                            String min = "";
                            if (minutes < 10)
                                min = "0" + minutes;
                            else
                                min = String.valueOf(minutes);

                            binding.etLunchToTime.setText(hour + ":" + min);
                        }
                    };

                    // Opens at the shared hour and minutes; before any pick both are 0, so the
                    // dialog starts at 0:00.
                    TimePickerDialog timePickerDialog1 = new TimePickerDialog(SignUpActivity.this, callBack1, hour, minutes, true);
                    timePickerDialog1.setTitle("Select Time");
                    timePickerDialog1.show();
                    break;
            }
        }
    };

    /**
     * Checks run in form order and return at the first failure, so only one error or toast shows
     * at a time; true means every field is filled and every spinner is off its placeholder.
     */
    private boolean validateUser() {
        // No hospital is selected while the hospital list has not loaded
        if (hospitalIdValue == null || hospitalIdValue == "0" || hospitalIdValue.equals("0")) {
            CommonMethod.showToast(this, "Please Select your Hospital Name");
            return false;
        } else if (binding.etUserName.getText().toString() == null || binding.etUserName.getText().toString().isEmpty()) {
            binding.etUserName.setError("Enter Name");
            return false;
        } else if (binding.etEmail.getText().toString() == null || binding.etEmail.getText().toString().isEmpty()) {
            binding.etEmail.setError("Enter Email");
            return false;
        } else if (!binding.etEmail.getText().toString().matches(emailPattern)) {
            binding.etEmail.setError("Enter Valid Email");
            return false;
        } else if (countryCodeValue == "Select" || countryCodeValue.equals("Select")) {
            CommonMethod.showToast(this, "Please Select your Country Code");
            return false;
        } else if (binding.etPhoneNumber.getText().toString() == null || binding.etPhoneNumber.getText().toString().isEmpty()) {
            binding.etPhoneNumber.setError("Enter PhoneNumber");
            return false;
        } else if (binding.etPassword.getText().toString() == null || binding.etPassword.getText().toString().isEmpty()) {
            // The end icon is hidden before the error is set on the field; the password watcher
            // shows it again once the user types.
            binding.tinPasswordLayout.setEndIconVisible(false);
            binding.etPassword.setError("Enter Password");
            return false;
        } else if (binding.etSpeciality.getText().toString() == null || binding.etSpeciality.getText().toString().isEmpty()) {
            binding.etSpeciality.setError("Enter Speciality");
            return false;
        } else if (binding.etIntervalTime.getText().toString() == null || binding.etIntervalTime.getText().toString().isEmpty()) {
            binding.etIntervalTime.setError("Enter Interval Time");
            return false;
        } else if (binding.etSmsIntervalTime.getText().toString() == null || binding.etSmsIntervalTime.getText().toString().isEmpty()) {
            binding.etSmsIntervalTime.setError("Enter Sms Interval time");
            return false;
        } else if (binding.etLunchFromTime.getText().toString() == null || binding.etLunchFromTime.getText().toString().isEmpty()) {
            binding.etLunchFromTime.setError("Enter Lunch From Time");
            return false;
        } else if (binding.etLunchToTime.getText().toString() == null || binding.etLunchToTime.getText().toString().isEmpty()) {
            binding.etLunchToTime.setError("Enter Lunch To Time");
            return false;
        } else if (timeZoneValue == "Select" || timeZoneValue.equals("Select")) {
            CommonMethod.showToast(this, "Please Select your Time Zone");
            return false;
        } else if (!binding.male.isChecked() && !binding.female.isChecked()) {
            CommonMethod.showToast(this, "Select Gender..!");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Turns the spinner labels into wire values, shows the loading card, and posts the email and
     * the prefixed phone to the check endpoint.
     */
    private void checkUser() {
        // Maps the label to a bare dial code, e.g. "India(+91)" gives "91", so the phone sent is
        // "91" followed by the typed number.
        if (countryCodeValue == "America(+1)" || countryCodeValue.equals("America(+1)")) {
            ccv = "1";
        } else if (countryCodeValue == "India(+91)" || countryCodeValue.equals("India(+91)")) {
            ccv = "91";
        }

        // Converts the list label to a zone id: "India" becomes "Asia/Kolkata" and
        // "America/Chicago" is sent unchanged.
        if (timeZoneValue == "America/Chicago" || timeZoneValue.equals("America/Chicago")) {
            timeZoneValues = "America/Chicago";
        } else if (timeZoneValue == "India" || timeZoneValue.equals("India")) {
            timeZoneValues = "Asia/Kolkata";
        }

        // The card serves as a busy indicator; both the success and the error callbacks hide it
        // again.
        binding.cardView.setVisibility(View.VISIBLE);
        // Email and phone go in the URL query, not the body, because getParams below returns an
        // empty map.
        stringRequest = new StringRequest(Request.Method.POST, Api.checkUser + binding.etEmail.getText().toString()
                + "&phone=" + ccv + binding.etPhoneNumber.getText().toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        binding.cardView.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(ServerResponse);
                            status = jsonObject.getInt("status");
                            // 200 means the email and phone are not yet registered, so sign-up
                            // goes on to verification; any other status is read as an existing
                            // account.
                            if (status == 200) {
                                patientIntervalTime=binding.etIntervalTime.getText().toString();
                                SmsIntervalTime=binding.etSmsIntervalTime.getText().toString();

                                if (binding.male.isChecked()) {
                                    gender = "Male";
                                } else if (binding.female.isChecked()) {
                                    gender = "Female";
                                }
                                // Single-digit minutes get a leading zero, then both are wrapped
                                // as hours:minutes:seconds: "5" becomes "05" and then "00:05:00",
                                // "15" becomes "00:15:00".
                                if(Integer.parseInt(patientIntervalTime) < 10){
                                    patientIntervalTime = "0"+patientIntervalTime;
                                }
                                if(Integer.parseInt(SmsIntervalTime) < 10){
                                    SmsIntervalTime = "0"+SmsIntervalTime;
                                }
                                patientIntervalTime = "00:"+patientIntervalTime+":00";
                                SmsIntervalTime = "00:"+SmsIntervalTime+":00";
                                // VerificationScreen receives every form value under these extra
                                // keys, with the phone already prefixed by ccv and the zone
                                // already converted.
                                startActivity(new Intent(SignUpActivity.this, VerificationScreen.class).putExtra("hospitalId", hospitalIdValue)
                                        .putExtra("hospitalEmail", hospitalEmailValue)
                                        .putExtra("userName", binding.etUserName.getText().toString())
                                        .putExtra("phoneNumber", ccv + binding.etPhoneNumber.getText().toString())
                                        .putExtra("password", binding.etPassword.getText().toString())
                                        .putExtra("email", binding.etEmail.getText().toString())
                                        .putExtra("speciality", binding.etSpeciality.getText().toString())
                                        .putExtra("patientInterval", patientIntervalTime)
                                        .putExtra("smsIntervalTime", SmsIntervalTime)
                                        .putExtra("lunchFromTime", binding.etLunchFromTime.getText().toString())
                                        .putExtra("lunchToTime", binding.etLunchToTime.getText().toString())
                                        .putExtra("gender", gender)
                                        .putExtra("timeZone", timeZoneValues)
                                );
                                // Closing here takes sign-up off the back stack, so Back from
                                // verification does not return to this form.
                                finish();
                            } else {
                                // Only the status is read in this branch; the form stays open for
                                // the user to change email or phone.
                                CommonMethod.showToast(SignUpActivity.this, "You have already Registered");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        binding.cardView.setVisibility(View.GONE);
                        // Gives the shared request a 100 ms initial timeout with the library's
                        // default retry count and backoff.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        CommonMethod.showToast(SignUpActivity.this, "Please Check your Internet Connection");
                    }
                }
        ) {
            // Both requests send no form parameters, so the server gets only what the URL carries.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first: Yes finishes the activity and No leaves the user on
        // the form.
        CommonMethod.showAlertDialog(SignUpActivity.this, "", " Are you sure you want to exit?", "Yes", "No", new CommonMethod.DialogClickListener() {
            @Override
            public void dialogOkBtnClicked(String message) {
                finish();
            }

            @Override
            public void dialogNoBtnClicked(String message) {

            }
        });
    }

    /*-------------------Get Hospital Name----------------------*/
    private void getHospitalName() {
        // Clearing first keeps the three parallel lists aligned and free of repeats if the
        // hospital list is loaded again.
        hospitalNameList.clear();
        hospitalIdList.clear();
        hospitalEmailList.clear();
        binding.cardView.setVisibility(View.VISIBLE);

        // Uses the same stringRequest field as checkUser, so the error callbacks act on whichever
        // request was created last.
        stringRequest = new StringRequest(Request.Method.POST, Api.getHospitalName,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        binding.cardView.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(ServerResponse);
                            status = jsonObject.getInt("status");
                            // On any other status the lists stay empty and no adapter is set, so
                            // hospitalIdValue stays null and validation blocks sign-up.
                            if (status == 200) {

                                // Placeholders go in at index 0 of all three lists so spinner
                                // positions line up, with id "0" marking no choice.
                                hospitalNameList.add("Select");
                                hospitalIdList.add("0");
                                hospitalEmailList.add("Select");
                                // Each element must carry id, name and email strings; one missing
                                // key throws JSONException and the catch below hides the card.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonArrayData = jsonArray.getJSONObject(i);
                                    hospitalId = jsonArrayData.getString("id");
                                    hospitalName = jsonArrayData.getString("name");
                                    hospitalEmail = jsonArrayData.getString("email");
                                    hospitalNameList.add(hospitalName);
                                    hospitalIdList.add(hospitalId);
                                    hospitalEmailList.add(hospitalEmail);
                                    // Rebuilds the hospital adapter on each element, so the
                                    // spinner ends up showing the full list; an empty "data" array
                                    // leaves it without an adapter.
                                    setAdapter(1);
                                }
                            } else {
                                CommonMethod.showToast(SignUpActivity.this, "No Data");
                            }
                        } catch (JSONException e) {
                            // Repeats the hide already done on entry, leaving the card hidden when
                            // parsing fails.
                            binding.cardView.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        binding.cardView.setVisibility(View.GONE);
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        CommonMethod.showToast(SignUpActivity.this, "Please Check your Internet Connection");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Selects the spinner by id: 1 for hospitals, 2 for time zones, 3 for country codes; any other
     * value does nothing. Each adapter wraps its list directly and uses one layout for both the
     * closed view and the dropdown.
     */
    public void setAdapter(int id) {
        if (id == 1) {
            hospitalNameType = new ArrayAdapter(this, R.layout.hospital_spinner, hospitalNameList);
            hospitalNameType.setDropDownViewResource(R.layout.hospital_spinner);
            binding.hospitalNameSpinner.setAdapter(hospitalNameType);
        } else if (id == 2) {
            timeZoneType = new ArrayAdapter(this, R.layout.hospital_spinner, timeZoneList);
            timeZoneType.setDropDownViewResource(R.layout.hospital_spinner);
            binding.timeZoneSpinner.setAdapter(timeZoneType);
        } else if (id == 3) {
            countryCodeType = new ArrayAdapter(this, R.layout.hospital_spinner, countryCodeList);
            countryCodeType.setDropDownViewResource(R.layout.hospital_spinner);
            binding.countryCodeSpinner.setAdapter(countryCodeType);
        }
    }
}
