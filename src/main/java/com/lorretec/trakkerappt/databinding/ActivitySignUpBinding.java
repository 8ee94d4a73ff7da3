/*
 * Looks up every view of the sign-up layout once, by id, when the binding is built, and exposes
 * the views as final fields to the sign-up screen and its tests. Nothing is bound from data:
 * PlainBinding makes the binding steps no-ops, so the fields only hold references and any value
 * shown is set by the screen itself. A view missing from the layout leaves its field null.
 */
package com.lorretec.trakkerappt.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.lorretec.trakkerappt.R;

/**
 * The views of layout/activity_sign_up.
 */
public class ActivitySignUpBinding extends PlainBinding {
    /**
     * The hospital items come from the backend after the screen opens, so that spinner's count is
     * zero until the answer arrives.
     */
    public final Spinner hospitalNameSpinner, timeZoneSpinner, countryCodeSpinner;
    public final EditText etUserName, etEmail, etPhoneNumber, etSpeciality, etIntervalTime, etSmsIntervalTime;
    public final EditText etLunchFromTime, etLunchToTime;
    public final TextInputLayout tinPasswordLayout;
    /**
     * The password field sits inside tinPasswordLayout. The screen hides that layout's end icon
     * while an error shows and brings it back on edit.
     */
    public final TextInputEditText etPassword;
    public final RadioButton male, female;
    /**
     * Named exactly as its layout id.
     */
    public final Button btnSingUp;
    public final CardView cardView;

    public ActivitySignUpBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        hospitalNameSpinner = root.findViewById(R.id.hospitalNameSpinner);
        timeZoneSpinner = root.findViewById(R.id.timeZoneSpinner);
        countryCodeSpinner = root.findViewById(R.id.countryCodeSpinner);
        etUserName = root.findViewById(R.id.etUserName);
        etEmail = root.findViewById(R.id.etEmail);
        etPhoneNumber = root.findViewById(R.id.etPhoneNumber);
        etSpeciality = root.findViewById(R.id.etSpeciality);
        etIntervalTime = root.findViewById(R.id.etIntervalTime);
        etSmsIntervalTime = root.findViewById(R.id.etSmsIntervalTime);
        etLunchFromTime = root.findViewById(R.id.etLunchFromTime);
        etLunchToTime = root.findViewById(R.id.etLunchToTime);
        tinPasswordLayout = root.findViewById(R.id.tinPasswordLayout);
        etPassword = root.findViewById(R.id.etPassword);
        male = root.findViewById(R.id.male);
        female = root.findViewById(R.id.female);
        btnSingUp = root.findViewById(R.id.btnSingUp);
        cardView = root.findViewById(R.id.cardView);
    }
}
