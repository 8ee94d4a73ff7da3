package com.lorretec.trakkerappt.appointment.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorretec.trakkerappt.R;
import com.lorretec.trakkerappt.commonfunctions.UserDataModel;

/**
 * Hosts the completed, missed and uncompleted lists for the doctor whose id it is started with
 * (extra "doctorId"). The id is set before the layout creates the fragments, which read it.
 */
public class AppointmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserDataModel.getInstance().setDoctorId(getIntent().getStringExtra("doctorId"));
        setContentView(R.layout.activity_appointment);
    }
}
