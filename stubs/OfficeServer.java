/*
 * Stand-in for the complaints office's server and its site feed, for running and testing the app
 * on this machine. Not the office's code: a small server written from what the app sends and reads.
 * Start it with `java stubs/OfficeServer.java PORT` from the project folder (JDK only); it reads its
 * data from stubs/ and prints the captcha codes, the SMS texts it would send and the complaints.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class OfficeServer {
    static final Path DATA = Path.of("stubs");
    static final SecureRandom RANDOM = new SecureRandom();
    /** Which segments of a seven-segment digit are lit: top, upper right, lower right, bottom, lower left, upper left, middle. */
    static final String[] SEGMENTS = {"1111110", "0110000", "1101101", "1111001", "0110011",
            "1011011", "1011111", "1110000", "1111111", "1111011"};

    static final Map<String, String> captchas = new HashMap<>();
    static final Map<String, String> otpByMobile = new HashMap<>();
    static final Map<String, Integer> registrationByMobile = new HashMap<>();
    static final Set<Integer> validated = new HashSet<>();
    static final List<String> complaints = new ArrayList<>();
    static int registrations;

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", OfficeServer::handle);
        server.start();
        System.out.println("Stand-in office server on http://127.0.0.1:" + args[0] + "/");
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = parse(body);
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String type = "application/json";
        String answer;
        switch (path) {
            case "/api/Registration/GetMasterList":
                answer = Files.readString(DATA.resolve("master.json"));
                break;
            case "/api/CaptchaImage/GetCaptcha":
                answer = captcha();
                break;
            case "/api/Registration/Registration":
                answer = register(form);
                break;
            case "/api/OTP/ValidateOTP":
                answer = validate(form.get("MobileNo"), form.get("Otp"));
                break;
            case "/api/OTP/RegenerateOTP":
                answer = "{\"Otp\":\"" + (otpByMobile.containsKey(form.get("MobileNo")) ? sendOtp(form.get("MobileNo")) : "") + "\"}";
                break;
            case "/api/Complaint/RegisterComplaint":
                answer = complaint(body);
                break;
            case "/api/Feedback/SendFeedback":
                String feedback = form.getOrDefault("Feedback", "");
                System.out.println("Feedback: " + feedback);
                answer = String.valueOf(!feedback.isBlank());
                break;
            case "/feed/":
                type = "application/rss+xml";
                answer = feed(query.get("Lang"), "R".equals(query.get("Type")));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty() && !encoded.startsWith("{")) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    static String digits(int count) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < count; i++) {
            code.append(RANDOM.nextInt(10));
        }
        return code.toString();
    }

    /** A fresh code drawn as seven-segment digits, so that no font is needed. */
    static String captcha() throws IOException {
        String code = digits(5);
        String token = UUID.randomUUID().toString();
        captchas.put(token, code);
        System.out.println("Captcha code: " + code);
        BufferedImage image = new BufferedImage(150, 50, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 150, 50);
        g.setColor(new Color(31, 58, 95));
        for (int i = 0; i < code.length(); i++) {
            String lit = SEGMENTS[code.charAt(i) - '0'];
            int x = 10 + i * 28, y = 8;
            int[][] bars = {{x + 3, y, 14, 3}, {x + 17, y + 3, 3, 14}, {x + 17, y + 20, 3, 14}, {x + 3, y + 34, 14, 3},
                    {x, y + 20, 3, 14}, {x, y + 3, 3, 14}, {x + 3, y + 17, 14, 3}};
            for (int s = 0; s < 7; s++) {
                if (lit.charAt(s) == '1') {
                    g.fillRect(bars[s][0], bars[s][1], bars[s][2], bars[s][3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return "[{\"DummyValue\":\"" + Base64.getEncoder().encodeToString(png.toByteArray())
                + "\",\"DummyText\":\"" + token + "\"}]";
    }

    static String register(Map<String, String> form) {
        String code = captchas.get(form.get("DummyValue"));
        if (code == null || !code.equals(form.get("DummyText"))) {
            return "{\"message\":\"InValidCP\"}";
        }
        String mobile = form.get("MobileNo");
        registrationByMobile.put(mobile, ++registrations);
        System.out.println("Registration " + registrationByMobile.get(mobile) + ": " + form);
        return "{\"message\":\"Success\",\"Otp\":\"" + sendOtp(mobile) + "\",\"MobileNo\":\"" + mobile + "\"}";
    }

    static String sendOtp(String mobile) {
        String otp = digits(6);
        otpByMobile.put(mobile, otp);
        System.out.println("SMS to " + mobile + ": Your one-time password for your complaint to the Ombudsman is '"
                + otp + "'. Do not share it with anyone.");
        return otp;
    }

    static String validate(String mobile, String otp) {
        if (otp == null || !otp.equals(otpByMobile.get(mobile))) {
            return "{\"message\":\"Invalid\",\"RegistrationId\":0}";
        }
        int id = registrationByMobile.get(mobile);
        validated.add(id);
        return "{\"message\":\"Valid\",\"RegistrationId\":" + id + "}";
    }

    static String complaint(String json) {
        Matcher id = Pattern.compile("\"RegistrationId\"\\s*:\\s*(\\d+)").matcher(json);
        boolean accepted = id.find() && validated.contains(Integer.parseInt(id.group(1)));
        if (accepted) {
            complaints.add(json);
        }
        System.out.println((accepted ? "Complaint " + complaints.size() + " received: " : "Complaint refused: ") + json);
        return String.valueOf(accepted);
    }

    /** RSS 2.0 from stubs/feed-LANG.tsv, whose lines are: type (N or R), title, link, pubDate, category;
     * an empty pubDate or category leaves its element out. */
    static String feed(String lang, boolean reportsOnly) throws IOException {
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>"
                + "<title>Ombudsman</title><link>https://www.complaints-office.example/</link>\n");
        for (String line : Files.readAllLines(DATA.resolve("feed-" + ("arb".equals(lang) ? "arb" : "eng") + ".tsv"))) {
            String[] f = line.split("\t", -1);
            if (f.length == 5 && (!reportsOnly || f[0].equals("R"))) {
                rss.append("<item><title>").append(escape(f[1])).append("</title><link>").append(escape(f[2])).append("</link>");
                if (!f[3].isEmpty()) {
                    rss.append("<pubDate>").append(f[3]).append("</pubDate>");
                }
                if (!f[4].isEmpty()) {
                    rss.append("<category>").append(escape(f[4])).append("</category>");
                }
                rss.append("</item>\n");
            }
        }
        return rss.append("</channel></rss>\n").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
