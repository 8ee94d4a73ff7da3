/*
 * Maps a layout resource id to the binding class for that layout. Binding a root view of
 * activity_sign_up, or of one of the three appointment fragment layouts, yields the matching class
 * with its views already looked up. Only these four single-root layouts are known; the multi-root,
 * tag and BR-name lookups answer nothing.
 */
package androidx.databinding;

import android.view.View;

import com.lorretec.trakkerappt.R;
import com.lorretec.trakkerappt.databinding.ActivitySignUpBinding;
import com.lorretec.trakkerappt.databinding.FragmentCompletedAppointmentBinding;
import com.lorretec.trakkerappt.databinding.FragmentMissedAppointmentBinding;
import com.lorretec.trakkerappt.databinding.FragmentUnCompletedAppointmentBinding;

/**
 * Written in place of the mapper that the Android Gradle plugin generates and DataBindingUtil
 * creates: it gives each bound layout its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Compares the id against each known layout in turn. Any other id, such as
        // appointment_list bound on its own, falls through to the null at the end.
        if (layoutId == R.layout.activity_sign_up) {
            return new ActivitySignUpBinding(component, view);
        } else if (layoutId == R.layout.fragment_completed_appointment) {
            return new FragmentCompletedAppointmentBinding(component, view);
        } else if (layoutId == R.layout.fragment_missed_appointment) {
            return new FragmentMissedAppointmentBinding(component, view);
        } else if (layoutId == R.layout.fragment_un_completed_appointment) {
            return new FragmentUnCompletedAppointmentBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Returns null for every id, so no layout bound from several root views gets a binding
        // here.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returns 0 for every tag, and 0 is never a valid resource id.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
