/*
 * Stand-in for the taxi back end, which can't be had here: a small HTTP server on the JDK's
 * com.sun.net.httpserver. It reads drivers.tsv, trips.tsv and expenses.tsv (tab-separated, a
 * header row each) from the folder that it is given, on every request, and computes each answer
 * from those rows and from the request's parameters (GET query, and a POST's url-encoded form).
 * By hand: java stubs/api/taxiapi/TaxiApiServer.java 8080 stubs/api/data
 */
package taxiapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

public class TaxiApiServer implements HttpHandler {

	private final Path dir;

	public TaxiApiServer(Path dir) {
		this.dir = dir;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", new TaxiApiServer(Paths.get(args[1])));
		server.start();
		System.out.println("Taxi API stand-in at http://127.0.0.1:" + args[0] + "/?");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body;
		try {
			Map<String, String> p = new HashMap<>();
			parse(exchange.getRequestURI().getRawQuery(), p);
			parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
			body = answer(p);
		} catch (Exception e) {
			body = fail("Bad request: " + e.getMessage());
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void parse(String form, Map<String, String> p) {
		if (form == null || form.isEmpty())
			return;
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			p.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
					eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private String answer(Map<String, String> p) throws IOException {
		String type = need(p, "type");
		switch (type) {
		case "nearest_driver_list":
			return nearestDrivers(need(p, "driver_id"));
		case "driver_coming_trips": {
			String driver = need(p, "driver_id");
			List<Map<String, String>> trips = new ArrayList<>();
			for (Map<String, String> row : rows("trips.tsv"))
				if (row.remove("driver_id").equals(driver))
					trips.add(row);
			trips = page(trips, p);
			return trips.isEmpty()
					? "{\"ongoing_status\":0,\"detail\":{\"ongoing_journey\":\"No ongoing trips\"}}"
					: "{\"ongoing_status\":1,\"detail\":{\"ongoing_journey\":" + array(trips) + "}}";
		}
		case "driver_expense_datewise_details": {
			LocalDate date = LocalDate.parse(need(p, "date"));
			List<Map<String, String>> day = page(expenses(p, rows("expenses.tsv"), date), p);
			return day.isEmpty() ? fail("No expenses on " + date)
					: "{\"status\":1,\"detail\":" + array(day) + "}";
		}
		case "driver_expense_monthwise_details": {
			YearMonth month = YearMonth.of(Integer.parseInt(need(p, "year")),
					Integer.parseInt(need(p, "month")));
			List<Map<String, String>> all = rows("expenses.tsv");
			List<Map<String, String>> days = new ArrayList<>();
			for (int d = 1; d <= month.lengthOfMonth(); d++) {
				double total = 0;
				for (Map<String, String> row : expenses(p, all, month.atDay(d)))
					total += Double.parseDouble(row.get("expense_amount"));
				Map<String, String> day = new LinkedHashMap<>();
				day.put("date", month.atDay(d).toString());
				day.put("total_amt", String.format(Locale.ROOT, "%.2f", total));
				days.add(day);
			}
			return "{\"status\":1,\"detail\":{\"saleslist\":" + array(days) + "}}";
		}
		default:
			return fail("Unknown type: " + type);
		}
	}

	/** The drivers within 5 km of the given one, nearest first. */
	private String nearestDrivers(String id) throws IOException {
		List<Map<String, String>> drivers = rows("drivers.tsv");
		Map<String, String> me = null;
		for (Map<String, String> row : drivers)
			if (row.get("id").equals(id))
				me = row;
		if (me == null)
			return fail("No driver with id " + id);
		Map<Map<String, String>, Double> km = new HashMap<>();
		List<Map<String, String>> near = new ArrayList<>();
		for (Map<String, String> row : drivers) {
			km.put(row, distanceKm(me, row));
			if (km.get(row) <= 5)
				near.add(row);
		}
		near.sort(Comparator.comparing(km::get));
		List<Map<String, String>> detail = new ArrayList<>();
		for (Map<String, String> row : near) {
			Map<String, String> d = new LinkedHashMap<>();
			d.put("driver_name", row.get("name"));
			d.put("latitude", row.get("latitude"));
			d.put("longitude", row.get("longitude"));
			d.put("you", row == me ? "1" : "0");
			detail.add(d);
		}
		return "{\"status\":1,\"detail\":" + array(detail) + "}";
	}

	/** Great-circle distance on a sphere of the Earth's mean radius. */
	private static double distanceKm(Map<String, String> a, Map<String, String> b) {
		double lat1 = Math.toRadians(Double.parseDouble(a.get("latitude")));
		double lat2 = Math.toRadians(Double.parseDouble(b.get("latitude")));
		double dLon = Math.toRadians(Double.parseDouble(b.get("longitude"))
				- Double.parseDouble(a.get("longitude")));
		double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	/**
	 * The driver's expenses of the asked type that fall on date, in time order. A recurrent one
	 * falls on each date from its fromdate to its todate, at its own time of day.
	 */
	private static List<Map<String, String>> expenses(Map<String, String> p,
			List<Map<String, String>> all, LocalDate date) {
		String driver = need(p, "driver_id"), type = need(p, "expense_type_id");
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> row : all) {
			if (!row.get("driver_id").equals(driver) || !row.get("expense_type_id").equals(type))
				continue;
			String[] when = row.get("expense_date").split(" ");
			boolean on = row.get("recurrent").equals("1")
					? !date.isBefore(LocalDate.parse(row.get("fromdate")))
							&& !date.isAfter(LocalDate.parse(row.get("todate")))
					: LocalDate.parse(when[0]).equals(date);
			if (on) {
				Map<String, String> e = new LinkedHashMap<>(row);
				e.remove("driver_id");
				e.put("expense_date", date + " " + when[1]);
				out.add(e);
			}
		}
		out.sort(Comparator.comparing(e -> e.get("expense_date")));
		return out;
	}

	/** Rows start to start+limit-1. */
	private static List<Map<String, String>> page(List<Map<String, String>> rows, Map<String, String> p) {
		int start = Integer.parseInt(need(p, "start"));
		int end = Math.min(rows.size(), start + Integer.parseInt(need(p, "limit")));
		return start >= end ? new ArrayList<>() : rows.subList(start, end);
	}

	private static String need(Map<String, String> p, String name) {
		String value = p.get(name);
		if (value == null)
			throw new IllegalArgumentException("missing " + name);
		return value;
	}

	private List<Map<String, String>> rows(String file) throws IOException {
		List<String> lines = Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8);
		String[] header = lines.get(0).split("\t");
		List<Map<String, String>> rows = new ArrayList<>();
		for (String line : lines.subList(1, lines.size())) {
			if (line.isBlank())
				continue;
			String[] cells = line.split("\t", -1);
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 0; i < header.length; i++)
				row.put(header[i], i < cells.length ? cells[i] : "");
			rows.add(row);
		}
		return rows;
	}

	private static String fail(String message) {
		return "{\"status\":0,\"message\":" + quote(message) + "}";
	}

	private static String array(List<Map<String, String>> rows) {
		StringJoiner out = new StringJoiner(",", "[", "]");
		for (Map<String, String> row : rows) {
			StringJoiner obj = new StringJoiner(",", "{", "}");
			for (Map.Entry<String, String> e : row.entrySet())
				obj.add(quote(e.getKey()) + ":" + quote(e.getValue()));
			out.add(obj.toString());
		}
		return out.toString();
	}

	private static String quote(String s) {
		return "\"" + String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
