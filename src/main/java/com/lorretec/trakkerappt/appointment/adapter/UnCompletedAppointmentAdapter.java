package com.lorretec.trakkerappt.appointment.adapter;

import android.content.Context;

import com.lorretec.trakkerappt.appointment.model.CompletedAppointmentModel;
import com.lorretec.trakkerappt.appointment.view.UnCompletedAppointment;

import java.util.List;

/**
 * One day's open rows, shown as the completed ones are. The fragment that lists them is handed in
 * by its caller; no row calls back into it.
 */
public class UnCompletedAppointmentAdapter extends CompletedAppointmentAdapter {

    public UnCompletedAppointmentAdapter(Context context, List<CompletedAppointmentModel> appointmentList,
                                         UnCompletedAppointment unCompletedAppointment) {
        super(context, appointmentList);
    }
}
