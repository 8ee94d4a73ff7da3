/*
 * Shows the signed-in doctor's missed appointments, newest date first. onCreateView reads the
 * doctor id from UserDataModel and calls getMissedAppointments, which queues a Volley GET to the
 * same all-appointments endpoint the completed list uses. On a 200 response it keeps the rows
 * whose is_show is "1", sorts them by date and binds them through a new MissedAppointmentAdapter.
 * cardView is visible only while a request is in flight, and rlError marks an empty result.
 */
package com.lorretec.trakkerappt.appointment.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lorretec.trakkerappt.R;
import com.lorretec.trakkerappt.appointment.adapter.MissedAppointmentAdapter;
import com.lorretec.trakkerappt.appointment.model.CompletedAppointmentModel;
import com.lorretec.trakkerappt.commonfunctions.Api;
import com.lorretec.trakkerappt.commonfunctions.CommonMethod;
import com.lorretec.trakkerappt.commonfunctions.UserDataModel;
import com.lorretec.trakkerappt.databinding.FragmentMissedAppointmentBinding;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissedAppointment extends Fragment {
    FragmentMissedAppointmentBinding binding;
    private MissedAppointmentAdapter missedAppointmentAdapter;
    /**
     * Scratch fields overwritten for each row; of the two flags read, only isShow decides whether
     * a row is kept.
     */
    private String doctorId, id, date, firstName, lastName, phoneNumber, fromTime, toTime, isCompleted, feedBack, isShow;
    private StringRequest stringRequest;
    private RequestQueue requestQueue;
    private int status;
    /**
     * Never reassigned in this class, so every missed row carries an empty reschedule time.
     */
    private String reScheduleTime = "";
    /**
     * Emptied by each 200 response before its rows are added, so a recreated view does not show
     * them twice. The adapter gets this same list instance.
     */
    public List<CompletedAppointmentModel> missedAppointmentList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_missed_appointment, container, false);
        doctorId = UserDataModel.getInstance().getDoctorId();
        // The doctor id is read once per view creation; any later call must pass the id itself.
        getMissedAppointments(doctorId);

        return binding.getRoot();
    }

    /**
     * Callable again to reload, but only after onCreateView has inflated binding and while the
     * fragment is attached, since it uses getContext.
     */
    public void getMissedAppointments(String doctorId) {
        binding.cardView.setVisibility(View.VISIBLE);
        binding.rlError.setVisibility(View.GONE);

        stringRequest = new StringRequest(Request.Method.GET, Api.getAllAppointments + doctorId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        // Hidden before parsing so the indicator goes away even when the body
                        // turns out to be malformed.
                        binding.cardView.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(ServerResponse);
                            status = jsonObject.getInt("status");
                            if (status == 200) {
                                missedAppointmentList.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // getJSONArray throws when "data" is missing, so this else is
                                // reached only for an empty array.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        id = object.getString("appoint_id");
                                        date = object.getString("date");
                                        firstName = object.getString("first_name");
                                        lastName = object.getString("last_name");
                                        phoneNumber = object.getString("phone");
                                        fromTime = object.getString("app_fromtime");
                                        toTime = object.getString("app_totime");
                                        isCompleted = object.getString("appis_completed");
                                        feedBack = object.getString("feedback");
                                        // is_show is read like the other keys, so a row without it
                                        // throws and ends the parse in the catch below.
                                        isShow = object.getString("is_show");

                                        // Only the exact text "1" keeps a row, and completion
                                        // status plays no part. A row whose appis_completed and
                                        // is_show are both "1" therefore appears both here and in
                                        // the completed list.
                                        if (isShow.equals("1")) {
                                            missedAppointmentList.add(new CompletedAppointmentModel(id,
                                                    date, firstName, lastName, phoneNumber, fromTime, toTime, feedBack, reScheduleTime));
                                        }
                                    }
                                } else {
                                    missedAppointmentList.clear();
                                    binding.rlError.setVisibility(View.VISIBLE);
                                }
                                if (missedAppointmentList.size() > 0) {
                                    // Latest date first
                                    Collections.sort(missedAppointmentList, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            // There is no end-time pass here, and Collections.sort
                                            // is stable, so rows that share a date keep the
                                            // server's order. Dates are parsed as MM-dd-yyyy so
                                            // that the year counts before the month: a January row
                                            // of one year ranks above a December row of the year
                                            // before. A date that fails to parse leaves a null
                                            // Date, and its getTime throws.
                                            CompletedAppointmentModel appointmentModel = (CompletedAppointmentModel) o1;
                                            CompletedAppointmentModel appointmentModel2 = (CompletedAppointmentModel) o2;
                                            DateFormat f = new SimpleDateFormat("MM-dd-yyyy");
                                            Date datest = null, datend = null;
                                            try {
                                                datest = f.parse(appointmentModel.getDate());
                                                datend = f.parse(appointmentModel2.getDate());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            long st_l = datest.getTime();
                                            long ed_l = datend.getTime();
                                            if (st_l > ed_l) {
                                                return -1;
                                            } else if (st_l < ed_l) {
                                                return 1;
                                            } else {
                                                return 0;
                                            }
                                        }
                                    });

                                    // A new adapter wraps the same list instance on each
                                    // successful load, so it reads the freshly sorted rows.
                                    missedAppointmentAdapter = new MissedAppointmentAdapter(getContext(), missedAppointmentList);
                                    binding.recylcerview.setAdapter(missedAppointmentAdapter);
                                    missedAppointmentAdapter.notifyDataSetChanged();
                                } else {
                                    // Also reached when the day has rows but none has is_show "1".
                                    binding.rlError.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A non-200 status gets the same toast as a network error, and the
                                // current list is left untouched.
                                CommonMethod.showToast(getContext(), "Please Check your Internet");
                            }
                        } catch (JSONException e) {
                            // Reached on a malformed body or any missing key. Rows parsed before
                            // the failure remain in the list, but no adapter is set.
                            binding.cardView.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        binding.cardView.setVisibility(View.GONE);
                        // Sets a 100 ms initial timeout with Volley's default retry count and
                        // backoff multiplier on this request.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100,
                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        CommonMethod.showToast(getContext(), "Please Check your Internet");
                    }
                }
        ) {
            // Both maps are empty, so the request carries no extra parameters or headers; the
            // doctor id is only in the URL.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Built lazily on the first call and then reused, so repeated loads share one queue per
        // fragment instance.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        requestQueue.add(stringRequest);
    }
}
