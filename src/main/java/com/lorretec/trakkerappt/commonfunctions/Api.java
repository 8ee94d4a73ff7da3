package com.lorretec.trakkerappt.commonfunctions;

/**
 * The backend's endpoints. Each one that takes values ends where the first value is appended.
 * The base URL comes from the system property trakker.api, so a run can point it at this machine.
 */
public class Api {
    public static final String BASE_URL = System.getProperty("trakker.api", "http://localhost:8080/");

    public static final String getHospitalName = BASE_URL + "getHospitalName";
    public static final String checkUser = BASE_URL + "checkUser?email=";
    public static final String getAllAppointments = BASE_URL + "getAllAppointments?doctor_id=";
    public static final String getGetAllAppointmentsByDate = BASE_URL + "getAllAppointmentsByDate?doctor_id=";
}
