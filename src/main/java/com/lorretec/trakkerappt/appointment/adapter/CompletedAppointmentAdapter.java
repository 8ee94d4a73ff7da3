/*
 * Feeds a RecyclerView from a list of appointment models. Each holder inflates appointment_row
 * once and caches its four text views. Each bind fills the name, phone, date-and-time and a note
 * line, and hides the note when there is nothing to say. The list is held by reference, not
 * copied, so a caller that changes it must notify the adapter itself. The missed and uncompleted
 * adapters subclass it unchanged.
 */
package com.lorretec.trakkerappt.appointment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorretec.trakkerappt.R;
import com.lorretec.trakkerappt.appointment.model.CompletedAppointmentModel;

import java.util.List;

/**
 * One row an appointment: the patient's name, phone, date with from-to time, and the feedback or
 * else the reschedule time where the row has one.
 */
public class CompletedAppointmentAdapter extends RecyclerView.Adapter<CompletedAppointmentAdapter.ViewHolder> {
    private Context context;
    private List<CompletedAppointmentModel> appointmentList;

    public CompletedAppointmentAdapter(Context context, List<CompletedAppointmentModel> appointmentList) {
        this.context = context;
        this.appointmentList = appointmentList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.appointment_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CompletedAppointmentModel model = appointmentList.get(position);
        // Plain string concatenation, so a null last name shows as the text null, e.g. "Ana null".
        holder.tvName.setText(model.getFirstName() + " " + model.getLastName());
        holder.tvPhone.setText(model.getPhoneNumber());
        // Gives the date, two spaces, then from - to, as in "...  09:00 - 09:15".
        holder.tvDateTime.setText(model.getDate() + "  " + model.getFromTime() + " - " + model.getToTime());
        String note = "";
        // Feedback wins over a reschedule time: a row with both shows only "Feedback: ...". Null
        // and empty strings both count as absent.
        if (model.getFeedBack() != null && !model.getFeedBack().isEmpty()) {
            note = "Feedback: " + model.getFeedBack();
        } else if (model.getReScheduleTime() != null && !model.getReScheduleTime().isEmpty()) {
            note = "Rescheduled: " + model.getReScheduleTime();
        }
        holder.tvNote.setText(note);
        // Visibility is set on every bind, not only when hiding, because holders are recycled: a
        // row without a note would otherwise keep the previous row's visible note line.
        holder.tvNote.setVisibility(note.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return appointmentList.size();
    }

    /**
     * Looks each view up once when the row is created, so binds call no findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvPhone, tvDateTime, tvNote;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvPhone = itemView.findViewById(R.id.tvPhone);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            tvNote = itemView.findViewById(R.id.tvNote);
        }
    }
}
