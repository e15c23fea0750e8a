package com.elbetix.api;

import com.elbetix.BlockPropertyData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/**
 * Gerenciador de Cenários (Perfis) de Propriedades de Blocos.
 * <p>
 * Encarrega-se da persistência em disco dos perfis com as propriedades modificadas,
 * controlando o perfil ativo e fornecendo utilidades para gerenciar os arquivos JSON.
 */
public class ProfileManager {
    /**
     * Also holds the blacklist and random config files, which getAvailableProfiles filters out.
     */
    private static final Path DIRECTORY = Paths.get("config", "block_modifier_profiles");
    private static final Path ACTIVE_FILE = DIRECTORY.resolve("active_profile.txt");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Filled in place by loadProfile; the map object itself is never replaced, so references from
     * getCurrentSettings stay valid.
     */
    private final Map<ResourceLocation, BlockPropertyData> currentSettings = new HashMap<>();
    private String activeProfile = "default";

    public ProfileManager() {
        try {
            Files.createDirectories(DIRECTORY);
            if (Files.exists(ACTIVE_FILE)) {
                // trim drops a trailing newline left by hand edits.
                this.activeProfile = Files.readString(ACTIVE_FILE).trim();
            }
            // Written from the still-empty map, so a fresh install gets "{}" as its default
            // profile.
            if (!Files.exists(DIRECTORY.resolve("default.json"))) {
                saveProfile("default");
            }
            try {
                loadProfile(this.activeProfile);
            } catch (Exception e) {
                loadProfile("default");
            }
        } catch (Exception ignored) {}
    }

    /**
     * Retorna o mapa mutável das configurações atualmente aplicadas aos blocos.
     * 
     * @return Mapa em memória de overrides
     */
    public Map<ResourceLocation, BlockPropertyData> getCurrentSettings() {
        // Live map: edits affect gravity checks at once but reach disk only through saveProfile.
        return currentSettings;
    }

    /**
     * Retorna o nome do perfil ativo.
     * 
     * @return Nome do perfil
     */
    public String getActiveProfile() {
        return activeProfile;
    }

    /**
     * Carrega o conteúdo de um perfil JSON para dentro do Map de configurações atuais.
     * 
     * @param name Nome do perfil a ser carregado
     * @throws IOException se o arquivo não existir ou houver erro na leitura de disco
     */
    public void loadProfile(String name) throws IOException {
        Path file = DIRECTORY.resolve(name + ".json");
        // Checked before clearing, so a missing file keeps the previous settings and active name.
        if (!Files.exists(file)) {
            throw new IOException("Profile file " + name + ".json does not exist.");
        }

        // A parse error after this point leaves the map empty or partly filled while activeProfile
        // keeps the old name.
        currentSettings.clear();
        try (BufferedReader reader = Files.newBufferedReader(file)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                ResourceLocation rl = ResourceLocation.tryParse(entry.getKey());
                // Keys that are not valid IDs and values that are not objects are skipped.
                if (rl != null && entry.getValue().isJsonObject()) {
                    currentSettings.put(rl, BlockPropertyData.fromJson(entry.getValue().getAsJsonObject()));
                }
            }
        }
        // Recorded only after a full read; failure to write the active file is ignored.
        this.activeProfile = name;
        try {
            Files.writeString(ACTIVE_FILE, name);
        } catch (Exception ignored) {}
    }

    /**
     * Salva o mapa atual de configurações em um arquivo de perfil JSON.
     * 
     * @param name Nome que identificará o perfil salvo
     * @throws IOException em caso de erro na escrita de disco
     */
    public void saveProfile(String name) throws IOException {
        Path file = DIRECTORY.resolve(name + ".json");
        JsonObject json = new JsonObject();
        for (Map.Entry<ResourceLocation, BlockPropertyData> entry : currentSettings.entrySet()) {
            json.add(entry.getKey().toString(), entry.getValue().toJson());
        }

        // Overwrites any file of that name; the active profile does not change.
        try (BufferedWriter writer = Files.newBufferedWriter(file)) {
            GSON.toJson(json, writer);
        }
    }

    /**
     * Lista todos os arquivos de perfil presentes na pasta de configurações ignorando arquivos internos.
     * 
     * @return Lista de nomes de perfis, sempre incluindo "default"
     */
    public List<String> getAvailableProfiles() {
        List<String> list = new ArrayList<>();
        try (Stream<Path> stream = Files.list(DIRECTORY)) {
            stream.filter(path -> {
                        String filename = path.getFileName().toString();
                        return path.toString().endsWith(".json")
                                && !filename.equals("random_config.json")
                                && !filename.equals("random_blacklist.json");
                    })
                    .map(path -> {
                        String filename = path.getFileName().toString();
                        // Strips the 5-character ".json", e.g. "caves.json" becomes "caves".
                        return filename.substring(0, filename.length() - 5);
                    })
                    .forEach(list::add);
        } catch (Exception ignored) {}
        // "default" is always listed, even when its file is missing or listing fails.
        if (!list.contains("default")) {
            list.add("default");
        }
        return list;
    }

    /**
     * Deleta um perfil existente e carrega o perfil padrão caso ele fosse o ativo.
     * 
     * @param name Nome do perfil a ser removido
     */
    public void deleteProfile(String name) {
        if ("default".equals(name)) return;
        try {
            Files.deleteIfExists(DIRECTORY.resolve(name + ".json"));
            // Deleting the active profile switches to "default"; deleting "default" itself is
            // refused above.
            if (activeProfile.equals(name)) {
                loadProfile("default");
            }
        } catch (Exception ignored) {}
    }
}
