// Stand-in for Firebase Realtime Database, which the registry does not serve: paths and keys of the
// in-process tree (parsing, validation, key order and push keys).
package com.google.firebase.database;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** An immutable list of keys from the root of the tree down to one node. */
final class Path {

    static final Path ROOT = new Path(Collections.<String>emptyList());

    /**
     * Order of keys among siblings: keys that are whole 32-bit numbers come first, by value; all other
     * keys follow, in plain string order. Push keys are made so that string order is time order.
     */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            if (a.equals(b)) {
                return 0;
            }
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) {
                int c = Integer.compare(ia, ib);
                return c != 0 ? c : Integer.compare(a.length(), b.length());
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    private final List<String> keys;

    private Path(List<String> keys) {
        this.keys = keys;
    }

    static Path parse(String path) {
        if (path == null) {
            throw new IllegalArgumentException("Path must not be null");
        }
        List<String> keys = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                validateKey(part);
                keys.add(part);
            }
        }
        return new Path(Collections.unmodifiableList(keys));
    }

    static void validateKey(String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("Keys must be non-empty strings");
        }
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c == '/' || c < 0x20 || c == 0x7f) {
                throw new IllegalArgumentException("Invalid key '" + key
                        + "': keys may not contain '/', '.', '#', '$', '[', ']' or control characters");
            }
        }
    }

    Path child(String relativePath) {
        Path rel = parse(relativePath);
        if (rel.keys.isEmpty()) {
            return this;
        }
        List<String> joined = new ArrayList<>(keys);
        joined.addAll(rel.keys);
        return new Path(Collections.unmodifiableList(joined));
    }

    int size() {
        return keys.size();
    }

    String get(int index) {
        return keys.get(index);
    }

    /** The last key, or null for the root. */
    String lastKey() {
        return keys.isEmpty() ? null : keys.get(keys.size() - 1);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Path && ((Path) o).keys.equals(keys);
    }

    @Override
    public int hashCode() {
        return keys.hashCode();
    }

    @Override
    public String toString() {
        if (keys.isEmpty()) {
            return "/";
        }
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append('/').append(k);
        }
        return sb.toString();
    }

    private static Integer asInt(String key) {
        int len = key.length();
        if (len == 0 || len > 11) {
            return null;
        }
        int start = key.charAt(0) == '-' ? 1 : 0;
        if (start == len) {
            return null;
        }
        // no leading zeros ("007" is a string key), but "0" itself is a number
        if (key.charAt(start) == '0' && len - start > 1) {
            return null;
        }
        if (start == 1 && key.equals("-0")) {
            return null;
        }
        for (int i = start; i < len; i++) {
            char c = key.charAt(i);
            if (c < '0' || c > '9') {
                return null;
            }
        }
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------------------------- push keys

    /** 64 characters in ascending character order, so that key string order follows the digits. */
    private static final String PUSH_ALPHABET =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime = -1;
    private static final int[] lastPushSuffix = new int[12];

    /**
     * A new 20-character child key: 8 characters of the current time in milliseconds, then 12 random
     * characters. Two keys made in the same millisecond take the previous suffix plus one, so keys made
     * by this process always sort in the order they were made.
     */
    static synchronized String newPushKey() {
        long now = System.currentTimeMillis();
        if (now < lastPushTime) {
            now = lastPushTime; // the clock went back: keep the order anyway
        }
        if (now == lastPushTime) {
            int i = lastPushSuffix.length - 1;
            while (i >= 0 && lastPushSuffix[i] == 63) {
                lastPushSuffix[i] = 0;
                i--;
            }
            if (i < 0) {
                // all 12 suffix digits overflowed: move on to the next millisecond
                now++;
                fillRandomSuffix();
            } else {
                lastPushSuffix[i]++;
            }
        } else {
            fillRandomSuffix();
        }
        lastPushTime = now;

        char[] key = new char[20];
        long t = now;
        for (int i = 7; i >= 0; i--) {
            key[i] = PUSH_ALPHABET.charAt((int) (t % 64));
            t /= 64;
        }
        for (int i = 0; i < 12; i++) {
            key[8 + i] = PUSH_ALPHABET.charAt(lastPushSuffix[i]);
        }
        return new String(key);
    }

    private static void fillRandomSuffix() {
        for (int i = 0; i < lastPushSuffix.length; i++) {
            lastPushSuffix[i] = RANDOM.nextInt(64);
        }
    }
}
