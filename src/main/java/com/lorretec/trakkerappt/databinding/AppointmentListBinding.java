/*
 * Shared views of the appointment list: a loading card, an error panel and the list itself. The
 * three fragment bindings extend this class, so each fragment reaches these views under the same
 * names.
 */
package com.lorretec.trakkerappt.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorretec.trakkerappt.R;

/**
 * The views of layout/appointment_list, which the three appointment fragments' layouts show.
 */
public class AppointmentListBinding extends PlainBinding {
    public final CardView cardView;
    public final RelativeLayout rlError;
    /**
     * Its adapter stays null until rows arrive, and the tests wait on that.
     */
    public final RecyclerView recylcerview;

    public AppointmentListBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        cardView = root.findViewById(R.id.cardView);
        rlError = root.findViewById(R.id.rlError);
        recylcerview = root.findViewById(R.id.recylcerview);
    }
}
