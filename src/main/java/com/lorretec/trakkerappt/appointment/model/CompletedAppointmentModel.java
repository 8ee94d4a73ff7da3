/*
 * Value object for one appointment row. The constructor takes all nine strings in a fixed order,
 * and the getters return them unchanged. No value is checked, so any of them may be null.
 */
package com.lorretec.trakkerappt.appointment.model;

/**
 * One appointment row as the appointment screens read it from the backend.
 */
public class CompletedAppointmentModel {
    private String id, date, firstName, lastName, phoneNumber, fromTime, toTime, feedBack, reScheduleTime;

    /**
     * Argument order matters because every parameter is a String. Swapping fromTime and toTime, or
     * feedBack and reScheduleTime, still compiles but changes what the adapter shows.
     */
    public CompletedAppointmentModel(String id, String date, String firstName, String lastName, String phoneNumber,
                                     String fromTime, String toTime, String feedBack, String reScheduleTime) {
        this.id = id;
        this.date = date;
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phoneNumber;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.feedBack = feedBack;
        this.reScheduleTime = reScheduleTime;
    }

    public String getDate() {
        return date;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getFromTime() {
        return fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public String getFeedBack() {
        return feedBack;
    }

    public String getReScheduleTime() {
        return reScheduleTime;
    }
}
