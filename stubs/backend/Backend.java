package backend;

import com.lorretec.trakkerappt.commonfunctions.Api;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * A stand-in for the app's backend, which can't be had here: an HTTP server on this machine, at
 * the host and port of Api.BASE_URL (system property trakker.api), that answers the four
 * endpoints Api names from the hospitals, doctors and appointments in stubs/backend.json. An
 * appointment's "day" is its date as days from today, so that today's list always has rows.
 */
public class Backend {

    public static HttpServer start() throws IOException, JSONException {
        final JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "backend.json")),
                StandardCharsets.UTF_8));
        final URI base = URI.create(Api.BASE_URL);
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName(base.getHost()), base.getPort()), 0);
        server.createContext(base.getPath(), exchange -> {
            try {
                String endpoint = exchange.getRequestURI().getPath().substring(base.getPath().length());
                answer(exchange, data, endpoint, query(exchange.getRequestURI().getRawQuery()));
            } catch (JSONException e) {
                send(exchange, 500, e.toString());
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, JSONObject data, String endpoint, Map<String, String> query)
            throws IOException, JSONException {
        JSONObject reply = new JSONObject();
        if (endpoint.equals("getHospitalName")) {
            reply.put("status", 200).put("data", data.getJSONArray("hospitals"));
        } else if (endpoint.equals("checkUser")) {
            reply.put("status", doctor(data, "email", query.get("email")) == null
                    && doctor(data, "phone", query.get("phone")) == null ? 200 : 409);
        } else if (endpoint.equals("getAllAppointments") || endpoint.equals("getAllAppointmentsByDate")) {
            String doctorId = query.get("doctor_id");
            if (doctor(data, "id", doctorId) == null) {
                reply.put("status", 404).put("message", "No such doctor");
            } else {
                JSONArray rows = new JSONArray();
                JSONArray appointments = data.getJSONArray("appointments");
                for (int i = 0; i < appointments.length(); i++) {
                    JSONObject row = new JSONObject(appointments.getJSONObject(i).toString());
                    if (row.has("day")) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.add(Calendar.DAY_OF_MONTH, row.getInt("day"));
                        row.put("date", new SimpleDateFormat("MM-dd-yyyy").format(calendar.getTime()));
                        row.remove("day");
                    }
                    if (row.getString("doctor_id").equals(doctorId)
                            && (!query.containsKey("date") || row.getString("date").equals(query.get("date")))) {
                        rows.put(row);
                    }
                }
                reply.put("status", 200).put("data", rows);
            }
        } else {
            send(exchange, 404, "No such endpoint");
            return;
        }
        send(exchange, 200, reply.toString());
    }

    private static JSONObject doctor(JSONObject data, String key, String value) throws JSONException {
        JSONArray doctors = data.getJSONArray("doctors");
        for (int i = 0; i < doctors.length(); i++) {
            if (doctors.getJSONObject(i).getString(key).equalsIgnoreCase(value)) {
                return doctors.getJSONObject(i);
            }
        }
        return null;
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                values.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
