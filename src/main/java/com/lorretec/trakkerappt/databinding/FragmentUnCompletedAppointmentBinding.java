/*
 * Binding for the uncompleted-appointment layout. It has the shared list views plus the filter
 * button, which the tests click to open a date picker.
 */
package com.lorretec.trakkerappt.databinding;

import android.view.View;
import android.widget.Button;

import com.lorretec.trakkerappt.R;

public class FragmentUnCompletedAppointmentBinding extends AppointmentListBinding {
    public final Button filter;

    public FragmentUnCompletedAppointmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        filter = root.findViewById(R.id.filter);
    }
}
