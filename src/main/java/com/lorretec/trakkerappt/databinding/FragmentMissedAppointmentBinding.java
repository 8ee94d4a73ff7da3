/*
 * Binding for the missed-appointment layout; it adds no views beyond the shared list views.
 */
package com.lorretec.trakkerappt.databinding;

import android.view.View;

public class FragmentMissedAppointmentBinding extends AppointmentListBinding {

    public FragmentMissedAppointmentBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
