/*
 * Shows a small dialog when a calendar grid cell is long-pressed. The dialog offers one option, an
 * add-reminder label in the Amharic font. A tap on that option asks the owning activity to open
 * its reminder dialog and then closes this one.
 */
package com.evnetro.ethiopian.calendar.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.widget.TextView;

import com.evnetro.ethiopian.calendar.R;
import com.evnetro.ethiopian.calendar.utility.CalendarFont;
import com.evnetro.ethiopian.calendar.view.CalendarViewActivity;

/**
 * Listens for Long Click events on grid cells
 */
public class GridCellListener implements OnLongClickListener {

    private CalendarViewActivity activity;

    public GridCellListener(final CalendarViewActivity context) {
        this.activity = context;
    }

    @Override
    public boolean onLongClick(final View view) {
        // Focuses the pressed cell before the dialog opens.
        view.requestFocus();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent because the dialog, not the cell, hosts it.
        View alertDialogView = inflater.inflate(R.layout.alert_dialog_cell, null);
        TextView txtAddReminder = (TextView) alertDialogView.findViewById(R.id.txtAddReminderForDate);
        txtAddReminder.setTypeface(CalendarFont.getAmharicFont(activity));
        txtAddReminder.setText(R.string.add_reminder_menu_amh);
        builder.setView(alertDialogView);
        // Kept final so the click listener below can dismiss this same dialog.
        final AlertDialog dialog = builder.create();

        // The listener sits on the whole inflated view, so a tap anywhere in the dialog content
        // counts.
        alertDialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.showReminderDialog();
                dialog.dismiss();
            }
        });

        dialog.show();
        // Returning false reports the long click as not consumed, so the view's default long-click
        // handling may still run.
        return false;
    }

}
