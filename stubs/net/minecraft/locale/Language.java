// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.loading.StandInLoader;

/** en_us of every mod on the class path: assets/<modId>/lang/en_us.json. */
public class Language {
    private static Map<String, String> table;

    public static synchronized String get(String key) {
        // The table is loaded once and never reloaded, while the game rebuilds it when resources
        // reload or the language changes.
        if (table == null) {
            table = new HashMap<>();
            for (String modId : StandInLoader.modIds()) {
                try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
                    if (in != null) table.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType()));
                } catch (Exception ignored) {}
            }
        }
        return table.getOrDefault(key, key);
    }
}
