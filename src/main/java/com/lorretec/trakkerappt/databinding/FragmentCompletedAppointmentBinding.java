/*
 * Binding for the completed-appointment layout; it adds no views beyond the shared list views.
 */
package com.lorretec.trakkerappt.databinding;

import android.view.View;

public class FragmentCompletedAppointmentBinding extends AppointmentListBinding {

    public FragmentCompletedAppointmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
