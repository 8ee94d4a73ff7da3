/*
 * Shows the signed-in doctor's completed appointments, newest first. onCreateView reads the doctor
 * id from the UserDataModel singleton and calls getCompletedAppointments, which queues a Volley
 * GET for all of that doctor's appointments. On a 200 response the listener keeps only rows whose
 * appis_completed is "1", sorts them by end time and then by date, and binds them through a new
 * CompletedAppointmentAdapter. cardView is visible only while a request is outstanding, and
 * rlError appears when nothing is left to show. Both listeners run after the request completes and
 * reach the layout through the shared binding field.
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
import com.lorretec.trakkerappt.appointment.adapter.CompletedAppointmentAdapter;
import com.lorretec.trakkerappt.appointment.model.CompletedAppointmentModel;
import com.lorretec.trakkerappt.commonfunctions.Api;
import com.lorretec.trakkerappt.commonfunctions.CommonMethod;
import com.lorretec.trakkerappt.commonfunctions.UserDataModel;
import com.lorretec.trakkerappt.databinding.FragmentCompletedAppointmentBinding;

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

public class CompletedAppointment extends Fragment {
    FragmentCompletedAppointmentBinding binding;
    private CompletedAppointmentAdapter completedAppointmentAdapter;
    /**
     * Per-row scratch fields: the parse loop overwrites them for each array entry before building
     * a model, so after a load they hold the last row's values, whether or not that row was
     * completed.
     */
    private String doctorId, id, date, firstName, lastName, phoneNumber, fromTime, toTime, isCompleted, feedBack;
    private StringRequest stringRequest;
    private RequestQueue requestQueue;
    /**
     * Overwritten with the status code of each parsed response; only 200 leads to list handling.
     */
    private int status;
    /**
     * Never reassigned in this class, so every completed row is built with an empty reschedule
     * time.
     */
    private String reScheduleTime = "";
    /**
     * Emptied by each 200 response before its rows are added, so a recreated view does not show
     * them twice. The adapter is handed this same list instance.
     */
    public List<CompletedAppointmentModel> completedAppointmentList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding must be set before getCompletedAppointments runs, because that method and both
        // of its listeners go through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_completed_appointment, container, false);
        doctorId = UserDataModel.getInstance().getDoctorId();
        getCompletedAppointments(doctorId);

        return binding.getRoot();
    }

    /**
     * Public and can be called again to reload; each call builds a fresh request but reuses the
     * queue. It needs an attached fragment for getContext and an inflated binding.
     */
    public void getCompletedAppointments(String doctorId) {
        binding.cardView.setVisibility(View.VISIBLE);
        binding.rlError.setVisibility(View.GONE);

        stringRequest = new StringRequest(Request.Method.GET, Api.getAllAppointments + doctorId,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        // Hidden first so the indicator goes away whatever the body holds,
                        // including a body that fails to parse.
                        binding.cardView.setVisibility(View.GONE);
                        try {
                            // A body that is not a JSON object, or that lacks an integer status,
                            // throws JSONException and goes to the catch below.
                            JSONObject jsonObject = new JSONObject(ServerResponse);
                            status = jsonObject.getInt("status");
                            if (status == 200) {
                                completedAppointmentList.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // getJSONArray throws when "data" is missing, so the null check
                                // never fails and the else runs only for an empty array.
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        // getString throws on any absent key, so one incomplete
                                        // row ends the loop and sends the response to the catch.
                                        // Rows read before it stay in the list, but no adapter is
                                        // set for this response.
                                        id = object.getString("appoint_id");
                                        date = object.getString("date");
                                        firstName = object.getString("first_name");
                                        lastName = object.getString("last_name");
                                        phoneNumber = object.getString("phone");
                                        fromTime = object.getString("app_fromtime");
                                        toTime = object.getString("app_totime");
                                        isCompleted = object.getString("appis_completed");
                                        feedBack = object.getString("feedback");

                                        // String comparison: only the exact text "1" counts, and
                                        // "0" or any other value skips the row. With three rows
                                        // flagged "1", "0" and "1", the list gets two entries.
                                        if (isCompleted.equals("1")) {
                                            completedAppointmentList.add(new CompletedAppointmentModel(id,
                                                    date, firstName, lastName, phoneNumber, fromTime, toTime, feedBack, reScheduleTime));
                                        }
                                    }
                                } else {
                                    completedAppointmentList.clear();
                                    binding.rlError.setVisibility(View.VISIBLE);
                                }
                                if (completedAppointmentList.size() > 0) {
                                    // Latest end time first
                                    Collections.sort(completedAppointmentList, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            // The Comparator is raw, so each element is cast back;
                                            // the list holds only CompletedAppointmentModel.
                                            // Parsing HH:mm:ss puts every time on the same day, so
                                            // getTime orders by clock time: 18:00:00 against
                                            // 09:30:00 returns -1 and lands first. A time that
                                            // fails to parse leaves its Date null, and getTime
                                            // then throws out of the sort.
                                            CompletedAppointmentModel appointmentModel = (CompletedAppointmentModel) o1;
                                            CompletedAppointmentModel appointmentModel2 = (CompletedAppointmentModel) o2;
                                            DateFormat f = new SimpleDateFormat("HH:mm:ss");
                                            Date datest = null, datend = null;
                                            try {
                                                datest = f.parse(appointmentModel.getToTime());
                                                datend = f.parse(appointmentModel2.getToTime());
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

                                    // Latest date first; the stable sort keeps the time order within a date
                                    Collections.sort(completedAppointmentList, new Comparator() {
                                        @Override
                                        public int compare(Object o1, Object o2) {
                                            // Dates are parsed rather than compared as text,
                                            // because MM-dd-yyyy text puts the month first. As
                                            // strings, a December row of one year would outrank a
                                            // January row of the next year; as Dates, the January
                                            // row comes first. An unparsable date ends the same
                                            // way as an unparsable time above.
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

                                    // A new adapter is built on every successful load over the
                                    // same list instance, so it reads the rows just sorted.
                                    completedAppointmentAdapter = new CompletedAppointmentAdapter(getContext(), completedAppointmentList);
                                    binding.recylcerview.setAdapter(completedAppointmentAdapter);
                                    completedAppointmentAdapter.notifyDataSetChanged();
                                } else {
                                    // Also reached when rows arrived but none were completed. With
                                    // an empty array, rlError was already shown above.
                                    binding.rlError.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Any status other than 200 gets the same toast as a network
                                // failure, and the list and adapter stay as they were.
                                CommonMethod.showToast(getContext(), "Please Check your Internet");
                            }
                        } catch (JSONException e) {
                            binding.cardView.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        binding.cardView.setVisibility(View.GONE);
                        // Replaces the request's retry policy with a 100 ms initial timeout and
                        // Volley's default retry count and backoff multiplier.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100,
                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        CommonMethod.showToast(getContext(), "Please Check your Internet");
                    }
                }
        ) {
            // Neither override adds anything: parameters and headers are empty maps, and a GET
            // sends no body, so the doctor id travels only in the URL.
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
        // Created on the first call with the fragment's context and kept in the field, so later
        // calls share one queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        requestQueue.add(stringRequest);
    }
}
