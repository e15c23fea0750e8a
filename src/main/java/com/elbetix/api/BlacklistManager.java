/*
 * Holds the set of block IDs and keywords that the randomizer must leave unchanged, mirrored in a
 * JSON array file. The set is read when the manager is built, and each change through toggle or
 * reset is written back at once. On load, old bare names for a fixed group of vanilla blocks
 * become namespaced IDs, so they match exactly instead of as substrings. The file sits in the
 * profile folder, and ProfileManager.getAvailableProfiles skips its name so it is not listed as a
 * profile.
 */
package com.elbetix.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

/**
 * Lista negra do randomizador: palavras-chave e IDs de blocos que não devem ser
 * alterados, persistidos em JSON.
 */
public class BlacklistManager {
    private static final Path FILE = Paths.get("config", "block_modifier_profiles", "random_blacklist.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Namespaced entries are matched as exact IDs, bare keywords as substrings.
     */
    private final Set<String> blacklistedKeywords = new HashSet<>();

    /**
     * Loading runs in the constructor, so creating the manager may write the default file to disk.
     */
    public BlacklistManager() {
        load();
    }

    public void load() {
        blacklistedKeywords.clear();
        // A missing file gets the defaults, which reset also saves to disk.
        if (!Files.exists(FILE)) {
            reset();
            return;
        }
        try (BufferedReader reader = Files.newBufferedReader(FILE)) {
            JsonArray array = JsonParser.parseReader(reader).getAsJsonArray();
            boolean migrated = false;
            for (JsonElement element : array) {
                String kw = element.getAsString();
                // Entradas antigas sem namespace recebem o prefixo "minecraft:"
                if (!kw.contains(":")) {
                    // Only these eleven names are migrated. Any other bare word, such as "sand",
                    // stays a substring keyword.
                    if (kw.equals("air") || kw.equals("water") || kw.equals("lava") ||
                        kw.equals("bedrock") || kw.equals("barrier") || kw.equals("light") ||
                        kw.equals("moving_piston") || kw.equals("structure_void") ||
                        kw.equals("command_block") || kw.equals("jigsaw") || kw.equals("structure_block")) {
                        kw = "minecraft:" + kw;
                        migrated = true;
                    }
                }
                blacklistedKeywords.add(kw);
            }
            // Example: a file ["water", "sand"] loads as minecraft:water, sand and the added
            // minecraft:flowing_water. The file is then rewritten in this form, so the bare name
            // is not found again on the next load.
            if (migrated) {
                if (blacklistedKeywords.contains("minecraft:water")) blacklistedKeywords.add("minecraft:flowing_water");
                if (blacklistedKeywords.contains("minecraft:lava")) blacklistedKeywords.add("minecraft:flowing_lava");
                if (blacklistedKeywords.contains("minecraft:air")) {
                    blacklistedKeywords.add("minecraft:cave_air");
                    blacklistedKeywords.add("minecraft:void_air");
                }
                save();
            }
        } catch (Exception e) {
            // A file that cannot be read is replaced by the defaults, as a missing one is.
            reset();
        }
    }

    /**
     * Entries follow HashSet iteration order, so their order in the file can change between saves.
     * Write errors leave the set in memory as it is.
     */
    public void save() {
        try {
            Files.createDirectories(FILE.getParent());
            JsonArray array = new JsonArray();
            for (String keyword : blacklistedKeywords) {
                array.add(keyword);
            }
            try (BufferedWriter writer = Files.newBufferedWriter(FILE)) {
                GSON.toJson(array, writer);
            }
        } catch (Exception e) {
            // Ignora falhas na escrita no disco
        }
    }

    /**
     * The entry "minecraft:light" matches only that ID, not "minecraft:light_blue_wool"; a bare
     * keyword such as "sand" matches any ID containing it. An empty set matches nothing.
     */
    public boolean isBlacklisted(String pathOrId) {
        for (String keyword : blacklistedKeywords) {
            if (keyword.contains(":") ? pathOrId.equals(keyword) : pathOrId.contains(keyword)) return true;
        }
        return false;
    }

    /**
     * Works on the exact string, so toggling "minecraft:sand" adds or removes only that entry and
     * leaves a bare "sand" keyword in force.
     */
    public void toggle(String exactId) {
        if (blacklistedKeywords.contains(exactId)) {
            blacklistedKeywords.remove(exactId);
        } else {
            blacklistedKeywords.add(exactId);
        }
        save();
    }

    /**
     * Unlike isBlacklisted, this checks only the literal entry. With just "sand" stored,
     * containsExact("minecraft:sand") is false while isBlacklisted("minecraft:sand") is true.
     */
    public boolean containsExact(String exactId) {
        return blacklistedKeywords.contains(exactId);
    }

    /**
     * Replaces every entry, user additions included, with the seventeen built-in IDs and saves
     * them.
     */
    public void reset() {
        blacklistedKeywords.clear();
        String[] defaults = {
            "minecraft:air", "minecraft:cave_air", "minecraft:void_air", "minecraft:water",
            "minecraft:flowing_water", "minecraft:lava", "minecraft:flowing_lava",
            "minecraft:bedrock", "minecraft:barrier", "minecraft:light",
            "minecraft:moving_piston", "minecraft:structure_void", "minecraft:command_block",
            "minecraft:chain_command_block", "minecraft:repeating_command_block",
            "minecraft:jigsaw", "minecraft:structure_block"
        };
        for (String s : defaults) {
            blacklistedKeywords.add(s);
        }
        save();
    }
}
