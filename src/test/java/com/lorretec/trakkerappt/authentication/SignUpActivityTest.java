/*
 * Opens the sign-up screen through the app's launch intent before each test and waits for the
 * hospital spinner to fill from the stub backend. The tests then check the spinner contents, the
 * lunch time pickers, that validation reports only the first problem, the password end icon, the
 * outcome of the backend's email and phone check, the no-network path and the exit dialog.
 * fillForm sets a form that passes validation, which each test then spoils or submits.
 */
package com.lorretec.trakkerappt.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.lorretec.trakkerappt.AgainstBackend;
import com.lorretec.trakkerappt.databinding.ActivitySignUpBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest extends AgainstBackend {
    private SignUpActivity activity;
    /**
     * Taken from the activity's own field, so the tests drive the same views the screen reads.
     */
    private ActivitySignUpBinding binding;
    private Intent launch;

    @Before
    public void openFromLauncher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        activity = Robolectric.buildActivity(SignUpActivity.class, launch).setup().get();
        binding = activity.binding;
        // Every test starts after the hospitals have arrived, so position 1 of that spinner is a
        // real hospital.
        runUntil(() -> binding.hospitalNameSpinner.getCount() > 0);
    }

    @Test
    public void spinnersOfferHospitalsFromBackendAndFixedLists() {
        assertEquals(SignUpActivity.class.getName(), launch.getComponent().getClassName());
        // Three items: the "Select" prompt plus two hospitals from the stub.
        assertEquals(3, binding.hospitalNameSpinner.getCount());
        assertEquals("Select", binding.hospitalNameSpinner.getItemAtPosition(0));
        assertEquals("Lakeside Clinic", binding.hospitalNameSpinner.getItemAtPosition(2));
        assertEquals("India", binding.timeZoneSpinner.getItemAtPosition(2));
        assertEquals("America(+1)", binding.countryCodeSpinner.getItemAtPosition(1));
    }

    @Test
    public void lunchPickersFillFieldsAsHourAndPaddedMinutes() {
        binding.etLunchFromTime.performClick();
        // pickTime answers the dialog the click just opened. Hours are written unpadded and
        // minutes padded to two digits, so 9 and 5 give "9:05".
        pickTime(9, 5);
        binding.etLunchToTime.performClick();
        pickTime(13, 30);
        assertEquals("9:05", binding.etLunchFromTime.getText().toString());
        assertEquals("13:30", binding.etLunchToTime.getText().toString());
    }

    @Test
    public void validationStopsAtFirstFault() throws Exception {
        // On an empty form the hospital check comes first, so its toast is the one shown.
        binding.btnSingUp.performClick();
        assertEquals("Please Select your Hospital Name", ShadowToast.getTextOfLatestToast());

        fillForm("new.doctor@clinic.test");
        binding.etUserName.setText("");
        binding.etEmail.setText("bad@mail");
        binding.btnSingUp.performClick();
        // Name is checked before email, so the bad email gets no error yet.
        assertEquals("Enter Name", binding.etUserName.getError());
        assertNull(binding.etEmail.getError());

        binding.etUserName.setText("Dr New");
        binding.btnSingUp.performClick();
        assertEquals("Enter Valid Email", binding.etEmail.getError());

        // A mixed-case address with a hyphen, a digit and several domain parts must pass the email
        // check.
        binding.etEmail.setText("New.Doctor@mail.my-clinic2.co.uk");
        binding.countryCodeSpinner.setSelection(0);
        // settle lets the spinner's selection callback run before the click reads the selection.
        settle();
        binding.btnSingUp.performClick();
        assertEquals("Please Select your Country Code", ShadowToast.getTextOfLatestToast());

        binding.countryCodeSpinner.setSelection(2);
        // Unchecking male leaves neither gender set, since fillForm checked only male.
        binding.male.setChecked(false);
        settle();
        binding.btnSingUp.performClick();
        assertEquals("Select Gender..!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordEndIconHidesOnErrorAndReturnsOnEdit() throws Exception {
        fillForm("new.doctor@clinic.test");
        binding.etPassword.setText("");
        binding.btnSingUp.performClick();
        assertEquals("Enter Password", binding.etPassword.getError());
        // The end icon is hidden while the error shows, and any edit brings it back.
        assertFalse(binding.tinPasswordLayout.isEndIconVisible());

        binding.etPassword.setText("s");
        assertTrue(binding.tinPasswordLayout.isEndIconVisible());
    }

    @Test
    public void freeEmailAndPhoneOpenVerificationWithExtras() throws Exception {
        fillForm("new.doctor@clinic.test");
        binding.btnSingUp.performClick();
        // The check's answer arrives on the main looper, and the next screen starts only after it
        // does.
        runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VerificationScreen.class.getName(), next.getComponent().getClassName());
        // The phone is sent with the country code digits in front: 91 for the code at position 2,
        // followed by the typed 9812345678.
        assertEquals("919812345678", next.getStringExtra("phoneNumber"));
        // Intervals typed as 5 and 15 minutes are sent as hh:mm:ss strings.
        assertEquals("00:05:00", next.getStringExtra("patientInterval"));
        assertEquals("00:15:00", next.getStringExtra("smsIntervalTime"));
        // Time zone position 2, shown as India, is sent as its zone id.
        assertEquals("Asia/Kolkata", next.getStringExtra("timeZone"));
        // Hospital position 1 is sent as its backend id, 1, not as its name.
        assertEquals("1", next.getStringExtra("hospitalId"));
        assertEquals("Male", next.getStringExtra("gender"));
        // The sign-up screen finishes itself after starting verification.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registeredEmailOrPhoneIsRefused() throws Exception {
        // An email the stub already knows is refused. The second half shows that a free email with
        // a known phone is refused too.
        fillForm("Ana.Ruiz@citygeneral.test");
        binding.btnSingUp.performClick();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You have already Registered", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Reset so that the wait below sees only the new toast.
        ShadowToast.reset();
        binding.etEmail.setText("new.doctor@clinic.test");
        binding.etPhoneNumber.setText("9800000001");
        binding.btnSingUp.performClick();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("You have already Registered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noNetworkSaysCheckInternet() throws Exception {
        fillForm("new.doctor@clinic.test");
        // With no active network the click shows its toast at once and sends no request, so no
        // wait is needed.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        binding.btnSingUp.performClick();
        assertEquals("Check Internet", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void failedCheckIsNotTakenForRegistered() throws Exception {
        fillForm("new.doctor@clinic.test");
        // With the backend stopped, the check fails with an error rather than a "registered"
        // answer. The finally block starts a new server so later tests in the class still have
        // one.
        stopBackend();
        try {
            binding.btnSingUp.performClick();
            runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            startBackend();
        }
        assertEquals("Please Check your Internet Connection", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeExiting() {
        // Back shows a confirm dialog instead of exiting; its no button only closes the dialog.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message starts with a space, and the assert compares it exactly.
        assertEquals(" Are you sure you want to exit?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the click's dismissal and the finish run.
        settle();
        assertTrue(activity.isFinishing());
    }

    private void pickTime(int hour, int minute) {
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the picker's time, then presses OK so the screen's listener fills the field.
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void fillForm(String email) throws Exception {
        // Position 1 is the first real hospital. The other two spinners pick position 2, which the
        // verification test reads back as 91 and Asia/Kolkata.
        binding.hospitalNameSpinner.setSelection(1);
        binding.countryCodeSpinner.setSelection(2);
        binding.timeZoneSpinner.setSelection(2);
        binding.etUserName.setText("Dr New");
        binding.etEmail.setText(email);
        binding.etPhoneNumber.setText("9812345678");
        binding.etPassword.setText("secret");
        binding.etSpeciality.setText("Cardiology");
        binding.etIntervalTime.setText("5");
        binding.etSmsIntervalTime.setText("15");
        // Lunch times are typed straight into the fields, without the pickers.
        binding.etLunchFromTime.setText("13:00");
        binding.etLunchToTime.setText("13:30");
        binding.male.setChecked(true);
        // settle runs the spinners' selection callbacks before a test submits.
        settle();
    }
}
