package com.lorretec.trakkerappt.appointment.adapter;

import android.content.Context;

import com.lorretec.trakkerappt.appointment.model.CompletedAppointmentModel;

import java.util.List;

/**
 * The missed rows, shown as the completed ones are.
 */
public class MissedAppointmentAdapter extends CompletedAppointmentAdapter {

    public MissedAppointmentAdapter(Context context, List<CompletedAppointmentModel> appointmentList) {
        super(context, appointmentList);
    }
}
