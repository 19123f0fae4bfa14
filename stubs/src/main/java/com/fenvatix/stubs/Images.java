// Part of the local stand-in for the app's remote servers (README, "The local services"), written from the app's calls.
package com.fenvatix.stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * The pictures the local services serve: plain solid shapes drawn on request (icons, covers, the captcha,
 * radar frames) and the pictures the app uploads (avatars, comment and feedback pictures), kept in memory.
 * Served at http://www.vendor.example/img/icon/{name}.png and /img/upload/{id}.{format}.
 */
final class Images {

    private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();

    private Images() {
    }

    static void register() {
        LocalServices.ROUTES.put("/img/", Images::serve);
    }

    static String iconUrl(String name) {
        return "http://www.vendor.example/img/icon/" + name + ".png";
    }

    /** Keeps an uploaded picture (Base64 text) and gives its address, or null when it is no picture. */
    static String upload(String base64, String format) {
        if (base64 == null || base64.isEmpty()) return null;
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (bytes.length == 0) return null;
        String name = UUID.randomUUID() + "." + ("jpg".equalsIgnoreCase(format) ? "jpg" : "png");
        UPLOADS.put(name, bytes);
        return "http://www.vendor.example/img/upload/" + name;
    }

    private static void serve(Exchange ex) {
        String name = ex.path.substring(ex.path.lastIndexOf('/') + 1);
        if (ex.path.startsWith("/img/upload/")) {
            byte[] bytes = UPLOADS.get(name);
            if (bytes == null) ex.send(404, "text/plain", new byte[0]);
            else ex.send(200, name.endsWith(".jpg") ? "image/jpeg" : "image/png", bytes);
        } else {
            ex.send(200, "image/png", icon(name.replaceFirst("\\.png$", ""), 96));
        }
    }

    static Color color(Object key) {
        return Color.getHSBColor((float) Climate.noise(key), 0.6f, 0.85f);
    }

    /** A disc on a light square, the disc's colour following from the name. */
    static byte[] icon(String name, int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2F2F2));
        g.fillRect(0, 0, size, size);
        g.setColor(color(name));
        g.fillOval(size / 8, size / 8, size * 3 / 4, size * 3 / 4);
        g.dispose();
        return png(image);
    }

    /** The digits of a code as seven-segment bars, dark on light: a captcha that needs no font. */
    static byte[] captcha(String code, int fontSize) {
        int height = Math.max(24, fontSize * 3 / 2), digit = height * 2 / 3;
        BufferedImage image = new BufferedImage(code.length() * digit + digit / 2, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEF3F8));
        g.fillRect(0, 0, image.getWidth(), height);
        // segments a..g of each digit 0-9
        int[] segments = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        int w = digit / 2, h = (height - 8) / 2, t = Math.max(2, height / 12);
        for (int i = 0; i < code.length(); i++) {
            int x = digit / 4 + i * digit + digit / 8, y = 4, s = segments[code.charAt(i) - '0'];
            g.setColor(new Color(0x203040 + 0x301000 * i));
            if ((s & 1) != 0) g.fillRect(x, y, w, t);
            if ((s & 2) != 0) g.fillRect(x + w - t, y, t, h);
            if ((s & 4) != 0) g.fillRect(x + w - t, y + h, t, h);
            if ((s & 8) != 0) g.fillRect(x, y + 2 * h - t, w, t);
            if ((s & 16) != 0) g.fillRect(x, y + h, t, h);
            if ((s & 32) != 0) g.fillRect(x, y, t, h);
            if ((s & 64) != 0) g.fillRect(x, y + h - t / 2, w, t);
        }
        g.dispose();
        return png(image);
    }

    /** A radar frame: transparent, with rain cells as discs coloured by intensity (green, yellow, red). */
    static byte[] radar(double[][] cells, int size) {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        for (double[] cell : cells) {
            double strength = cell[3];
            g.setColor(strength < 0.25 ? new Color(0x8040C040, true) : strength < 0.45 ? new Color(0xA0E0C020, true) : new Color(0xC0E03020, true));
            int r = (int) (cell[2] * size);
            g.fillOval((int) (cell[0] * size) - r, (int) (cell[1] * size) - r, 2 * r, 2 * r);
        }
        g.dispose();
        return png(image);
    }

    static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
