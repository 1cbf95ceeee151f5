// Stand-in helper: English translations from assets/<namespace>/lang/en_us.json on the classpath, with %s and %1$s filled in.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;

public final class Language {
    private static final Map<String, String> TRANSLATIONS = new ConcurrentHashMap<>();
    private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();

    static {
        load("minecraft");
    }

    /** Reads the English translations of one namespace, once. */
    public static void load(String namespace) {
        if (!LOADED.add(namespace)) return;
        String resource = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream stream = Language.class.getClassLoader().getResourceAsStream(resource)) {
            if (stream == null) return;
            Map<String, String> values = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                values.put(entry.getKey(), entry.getValue().getAsString());
            }
            TRANSLATIONS.putAll(values);
        } catch (IOException exception) {
            throw new IllegalStateException("Could not read " + resource, exception);
        }
    }

    public static boolean has(String key) {
        return TRANSLATIONS.containsKey(key);
    }

    /** The translation of the key (the key itself when there is none), with its arguments filled in. */
    public static String format(String key, Object[] args) {
        String pattern = TRANSLATIONS.getOrDefault(key, key);
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int index = 0; index < pattern.length(); index++) {
            char c = pattern.charAt(index);
            if (c != '%' || index + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            char d = pattern.charAt(++index);
            if (d == '%') {
                out.append('%');
            } else if (d == 's') {
                out.append(argument(args, next++));
            } else if (Character.isDigit(d) && pattern.startsWith("$s", index + 1)) {
                out.append(argument(args, d - '1'));
                index += 2;
            } else {
                out.append(c).append(d);
            }
        }
        return out.toString();
    }

    private static String argument(Object[] args, int index) {
        if (index < 0 || index >= args.length) return "";
        return args[index] instanceof Component component ? component.getString() : String.valueOf(args[index]);
    }

    private Language() {
    }
}
