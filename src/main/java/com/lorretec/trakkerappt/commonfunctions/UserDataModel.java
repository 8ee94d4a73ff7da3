package com.lorretec.trakkerappt.commonfunctions;

/**
 * Holds the doctor that the app is showing, for the screens that read it.
 */
public class UserDataModel {
    private static UserDataModel instance;
    private String doctorId;

    public static UserDataModel getInstance() {
        if (instance == null) {
            instance = new UserDataModel();
        }
        return instance;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }
}
