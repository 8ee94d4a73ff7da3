/*
 * Lists the signed-in doctor's appointments for one day that are neither completed nor marked
 * shown. It starts with today and reloads when the filter button picks another date. onCreateView
 * wires the filter click, takes today's date from CommonMethod and calls
 * getUnCompletedAppointments, which queues a Volley GET by doctor id and date. The date picker
 * formats its choice as MM-dd-yyyy and calls the same method, so every load, first or filtered,
 * rebuilds the list and adapter along one path. Unlike the other two lists, rows are not sorted
 * here and keep the server's order.
 */
package com.lorretec.trakkerappt.appointment.view;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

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
import com.lorretec.trakkerappt.appointment.adapter.UnCompletedAppointmentAdapter;
import com.lorretec.trakkerappt.appointment.model.CompletedAppointmentModel;
import com.lorretec.trakkerappt.commonfunctions.Api;
import com.lorretec.trakkerappt.commonfunctions.CommonMethod;
import com.lorretec.trakkerappt.commonfunctions.UserDataModel;
import com.lorretec.trakkerappt.databinding.FragmentUnCompletedAppointmentBinding;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnCompletedAppointment extends Fragment {
    private FragmentUnCompletedAppointmentBinding binding;
    /**
     * Scratch fields overwritten for each row; reScheduleTime here comes from each row's
     * reschdule_time rather than staying empty.
     */
    private String doctorId, id, date, firstName, lastName, phoneNumber, fromTime, toTime, isCompleted, isShow, reScheduleTime;
    private StringRequest stringRequest;
    private RequestQueue requestQueue;
    private int status;
    private DatePickerDialog datePickerDialog;
    /**
     * selectedDate keeps the last picked date as MM-dd-yyyy text, and currentDate holds the value
     * used for the first load.
     */
    private String selectedDate, currentDate;
    private UnCompletedAppointmentAdapter unCompletedAppointmentAdapter;
    /**
     * Never assigned in this class, so every row is built with a null feedback.
     */
    private String feedback;
    public List<CompletedAppointmentModel> completedAppointmentList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_un_completed_appointment, container, false);
        
        // The click listener needs only binding, which is inflated just above; the first load then
        // runs for today.
        initListener();
        currentDate = CommonMethod.getCurrentDate();
        getUnCompletedAppointments(currentDate);

        return binding.getRoot();
    }

    private void initListener() {
        binding.filter.setOnClickListener(onClickListener);
    }

    /**
     * Dispatches on view id. Only R.id.filter is matched, so a click from any other view does
     * nothing.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.filter:
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    // Opens the picker preset to today; the callback builds the query date from
                    // its own arguments rather than from this Calendar.
                    datePickerDialog = new DatePickerDialog(getContext(), R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int pickedYear, int pickedMonth, int pickedDay) {
                            String selectedMonths = "";
                            String selectedDates = "";
                            // DatePicker months are zero-based, so one is added before padding.
                            // For example, pickedMonth 2 and pickedDay 7 in year y become
                            // "03-07-y".
                            int monthSelected = pickedMonth + 1;
                            if (monthSelected < 10) {
                                selectedMonths = "0" + monthSelected;
                            } else {
                                selectedMonths = String.valueOf(monthSelected);
                            }
                            if (pickedDay < 10) {
                                selectedDates = "0" + pickedDay;
                            } else {
                                selectedDates = String.valueOf(pickedDay);
                            }
                            // Month, day and year, each of the first two padded to two digits,
                            // form the string sent as the date query value.
                            selectedDate = selectedMonths + "-" + selectedDates + "-" + pickedYear;
                            getUnCompletedAppointments(selectedDate);
                        }
                    }, year, month, day);
                    // A minimum one second before now disables every day before today in the
                    // picker, so only today or later can be queried.
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    datePickerDialog.show();

                    break;
            }
        }
    };

    public void getUnCompletedAppointments(String dates) {
        // Re-read on every call, so a date change uses whatever doctor id the singleton holds at
        // that moment.
        doctorId = UserDataModel.getInstance().getDoctorId();
        binding.cardView.setVisibility(View.VISIBLE);
        binding.rlError.setVisibility(View.GONE);

        // The date is appended unencoded after "&date="; MM-dd-yyyy holds only digits and hyphens.
        stringRequest = new StringRequest(Request.Method.GET, Api.getGetAllAppointmentsByDate + doctorId + "&date=" + dates,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String ServerResponse) {
                        binding.cardView.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(ServerResponse);
                            status = jsonObject.getInt("status");
                            if (status == 200) {
                                // Cleared as each response arrives, not at the request, so that
                                // picking another date replaces the rows instead of appending to
                                // them and the shown adapter never sees its list emptied unnotified.
                                completedAppointmentList.clear();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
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
                                        isShow = object.getString("is_show");
                                        // A missing reschdule_time key throws and sends the whole
                                        // response to the catch, as any other absent key does.
                                        reScheduleTime = object.getString("reschdule_time");

                                        // Both flags must be the exact text "0"; a row with either
                                        // flag set to "1" is left out.
                                        if (isCompleted.equals("0") && isShow.equals("0")) {
                                            completedAppointmentList.add(new CompletedAppointmentModel(id,
                                                    date, firstName, lastName, phoneNumber, fromTime, toTime, feedback, reScheduleTime));
                                        }
                                    }
                                } else {
                                    // getJSONArray throws on a missing "data", so only an empty
                                    // array for the chosen day lands here.
                                    completedAppointmentList.clear();
                                    binding.rlError.setVisibility(View.VISIBLE);
                                }
                                if (completedAppointmentList.size() > 0) {
                                    // The adapter receives this fragment along with the list. A
                                    // new adapter is made for each successful load, including
                                    // every date change.
                                    unCompletedAppointmentAdapter = new UnCompletedAppointmentAdapter(getContext(), completedAppointmentList, UnCompletedAppointment.this);
                                    binding.recylcerview.setAdapter(unCompletedAppointmentAdapter);
                                    unCompletedAppointmentAdapter.notifyDataSetChanged();
                                } else {
                                    // Also reached when the day has rows but every one is
                                    // completed or shown.
                                    binding.rlError.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Same toast as a network failure; the rows from the previous date
                                // remain on screen.
                                CommonMethod.showToast(getContext(), "Please Check your Internet");
                            }
                        } catch (JSONException e) {
                            // Reached on a malformed body or any missing key. Rows parsed before
                            // it stay in the list, but no adapter is set for this date.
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
                        // backoff multiplier on the request.
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100,
                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        CommonMethod.showToast(getContext(), "Please Check your Internet");
                    }
                }
        ) {
            // Empty maps: doctor id and date travel only in the URL, and no headers are added.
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
        // Created once per fragment instance and shared by the first load and every picker-driven
        // load.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());
        }
        requestQueue.add(stringRequest);
    }
}
