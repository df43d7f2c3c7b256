/*
 * Stand-in for the current-weather web service that UpdateService asks, for this machine only.
 * Run: java stubs/WeatherStub.java PORT [DATA_FILE]   (DATA_FILE defaults to stubs/cities.csv)
 * It listens on 127.0.0.1 and answers GET /data/2.5/weather/?lat=..&lon=.. with the weather of the
 * place in the data file nearest to that point, in the fields the app reads. A missing or
 * unparseable lat or lon gets 400; other query parameters are ignored. Port 0 takes a free port;
 * the first line printed names the one in use.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherStub
{
	private static final List<String[]> places = new ArrayList<>();

	public static void main(String[] args) throws IOException
	{
		for (String line : Files.readAllLines(Path.of(args.length > 1 ? args[1] : "stubs/cities.csv"), StandardCharsets.UTF_8))
		{
			if (!line.isBlank() && !line.startsWith("#"))
			{
				places.add(line.split(","));
			}
		}

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/data/2.5/weather", WeatherStub::answer);
		server.start();
		System.out.println("listening on 127.0.0.1:" + server.getAddress().getPort());
	}

	private static void answer(HttpExchange exchange) throws IOException
	{
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();

		for (String pair : raw == null ? new String[0] : raw.split("&"))
		{
			int equals = pair.indexOf('=');

			if (equals > 0)
			{
				query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}

		try
		{
			double lat = Double.parseDouble(query.get("lat"));
			double lon = Double.parseDouble(query.get("lon"));
			reply(exchange, 200, toJson(nearest(lat, lon)));
		}
		catch (NullPointerException | NumberFormatException e)
		{
			reply(exchange, 400, "{\"cod\":\"400\",\"message\":\"wrong latitude or longitude\"}");
		}
	}

	private static String[] nearest(double lat, double lon)
	{
		String[] best = null;
		double bestDistance = Double.MAX_VALUE;

		for (String[] place : places)
		{
			double distance = greatCircle(lat, lon, Double.parseDouble(place[1]), Double.parseDouble(place[2]));

			if (distance < bestDistance)
			{
				best = place;
				bestDistance = distance;
			}
		}

		return best;
	}

	/** Central angle between two points, by the haversine formula. */
	private static double greatCircle(double lat1, double lon1, double lat2, double lon2)
	{
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);

		return 2 * Math.asin(Math.sqrt(h));
	}

	private static String toJson(String[] place)
	{
		return "{\"coord\":{\"lon\":" + place[2] + ",\"lat\":" + place[1] + "},"
				+ "\"weather\":[{\"main\":" + quote(place[3]) + ",\"description\":" + quote(place[4]) + "}],"
				+ "\"main\":{\"temp\":" + place[5] + ",\"humidity\":" + place[6] + ",\"pressure\":" + place[7] + "},"
				+ "\"name\":" + quote(place[0]) + ",\"cod\":200}";
	}

	/** JSON string with every character past ASCII escaped, so any reader's charset will do. */
	private static String quote(String text)
	{
		StringBuilder out = new StringBuilder("\"");

		for (char c : text.toCharArray())
		{
			out.append(c < 0x20 || c > 0x7e || c == '"' || c == '\\' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}

		return out.append('"').toString();
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);

		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}
}
