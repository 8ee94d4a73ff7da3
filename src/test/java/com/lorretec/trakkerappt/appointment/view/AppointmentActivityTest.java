/*
 * Opens AppointmentActivity for a doctor id against the stub backend and checks each of its three
 * list fragments. The checks cover the order of completed and missed rows, rows surviving a
 * rebuild of the fragment's view, the uncompleted list showing today's rows and reloading for a
 * picked day, the error views for a doctor with no rows, and the toast for an unknown doctor.
 * Answers come back asynchronously, so each check first waits through runUntil on the main looper.
 */
package com.lorretec.trakkerappt.appointment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorretec.trakkerappt.AgainstBackend;
import com.lorretec.trakkerappt.R;
import com.lorretec.trakkerappt.appointment.model.CompletedAppointmentModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppointmentActivityTest extends AgainstBackend {
    /**
     * Set by open; recreateView and the error test use it to reach the fragment manager.
     */
    private AppointmentActivity activity;

    @Test
    public void completedRowsNewestDateFirstThenLatestEndTime() throws Exception {
        CompletedAppointment completed = (CompletedAppointment) open("1", R.id.completedAppointment);
        // The adapter is attached only once the answer is parsed, so a non-null adapter marks the
        // load as done.
        runUntil(() -> completed.binding.recylcerview.getAdapter() != null);
        // The stub's rows for doctor 1, sorted newest date first and, within one date, by latest
        // end time.
        assertEquals(Arrays.asList("Ivan", "Aisha", "John", "Maria"), names(completed.completedAppointmentList));
        assertEquals(4, completed.binding.recylcerview.getAdapter().getItemCount());

        // Rebuilding the view must give the same four names in the same order. Eight names would
        // mean the rows had been appended a second time.
        recreateView(completed);
        runUntil(() -> completed.binding.recylcerview.getAdapter() != null);
        assertEquals(Arrays.asList("Ivan", "Aisha", "John", "Maria"), names(completed.completedAppointmentList));
    }

    @Test
    public void missedRowsAreThoseShownNewestDateFirst() throws Exception {
        MissedAppointment missed = (MissedAppointment) open("1", R.id.missedAppointment);
        runUntil(() -> missed.binding.recylcerview.getAdapter() != null);
        assertEquals(Arrays.asList("Sara", "Nina", "Tom"), names(missed.missedAppointmentList));

        recreateView(missed);
        runUntil(() -> missed.binding.recylcerview.getAdapter() != null);
        assertEquals(Arrays.asList("Sara", "Nina", "Tom"), names(missed.missedAppointmentList));
    }

    @Test
    public void unCompletedShowsTodayAndReloadsForPickedDay() throws Exception {
        UnCompletedAppointment open = (UnCompletedAppointment) open("1", R.id.unCompletedAppointment);
        RecyclerView list = open.getView().findViewById(R.id.recylcerview);
        runUntil(() -> list.getAdapter() != null);
        // Only today's rows, because the fragment asks for the current date first.
        assertEquals(Arrays.asList("Omar", "Lucy"), names(open.completedAppointmentList));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Picking the same day twice sends two requests. The wait and pause below check that the
        // list ends with one row, not one row per answer.
        for (int picks = 0; picks < 2; picks++) {
            open.getView().findViewById(R.id.filter).performClick();
            DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
            dialog.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Waits for the first answer, then sleeps and settles so that any second answer has landed
        // before the asserts.
        runUntil(() -> open.completedAppointmentList.size() == 1);
        Thread.sleep(500);
        settle();
        assertEquals(Arrays.asList("Ben"), names(open.completedAppointmentList));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void doctorWithoutRowsSeesErrorViews() throws Exception {
        // Doctor 3 has no rows in the stub, so each of the three fragments must show its error
        // panel and hide its loading card.
        open("3", R.id.completedAppointment);
        for (int pane : new int[]{R.id.completedAppointment, R.id.missedAppointment, R.id.unCompletedAppointment}) {
            View view = activity.getSupportFragmentManager().findFragmentById(pane).getView();
            runUntil(() -> view.findViewById(R.id.rlError).getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, view.findViewById(R.id.rlError).getVisibility());
            assertEquals(View.GONE, view.findViewById(R.id.cardView).getVisibility());
        }
    }

    @Test
    public void nonOkStatusGivesToast() throws Exception {
        // Doctor 99 gets a non-OK status, so the fragment shows a toast and never attaches an
        // adapter.
        CompletedAppointment completed = (CompletedAppointment) open("99", R.id.completedAppointment);
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please Check your Internet", ShadowToast.getTextOfLatestToast());
        assertNull(completed.binding.recylcerview.getAdapter());
    }

    /**
     * Returns the fragment in the given pane of a freshly set-up activity; the caller casts it to
     * the type it expects.
     */
    private Object open(String doctorId, int pane) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentActivity.class).putExtra("doctorId", doctorId);
        activity = Robolectric.buildActivity(AppointmentActivity.class, intent).setup().get();
        return activity.getSupportFragmentManager().findFragmentById(pane);
    }

    /** Destroys the fragment's view and makes a new one, as returning to it does. */
    private void recreateView(Fragment fragment) {
        // commitNow runs each transaction at once, so the old view is destroyed before attach
        // builds a new one and the fragment loads again.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
    }

    /**
     * First names only, which is enough to tell each stub row apart in order.
     */
    private static List<String> names(List<CompletedAppointmentModel> rows) {
        List<String> names = new ArrayList<>();
        for (CompletedAppointmentModel row : rows) {
            names.add(row.getFirstName());
        }
        return names;
    }
}
