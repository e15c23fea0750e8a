/*
 * Holds the randomizer settings as public fields and stores the whole object as pretty-printed
 * JSON through Gson. load returns a ready instance. It creates the file with defaults when the
 * file is absent and turns any category switch that came back null into true. Fields changed
 * directly reach disk only when save is called afterwards. The file lives in the profile folder,
 * and ProfileManager skips its name when listing profiles.
 */
package com.elbetix.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Configuração persistente do randomizador.
 * <p>
 * Guarda as categorias ativas, as probabilidades de sorteio de cada propriedade
 * e os limites mínimos e máximos dos valores sorteados.
 */
public class RandomConfig {
    private static final Path FILE = Paths.get("config", "block_modifier_profiles", "random_config.json");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    // Toggles de Categoria (anuláveis para compatibilidade retroativa)
    public Boolean showDisclaimer = true;
    public Boolean randomizePhysics = true;
    public Boolean randomizeVisuals = true;
    public Boolean randomizeFun = true;
    public Boolean randomizeMisc = true;

    // Probabilidades de Sorteio (fração entre 0 e 1)
    public float gravityChance = 0.08f;
    public float frictionChance = 0.06f;
    public float speedFactorChance = 0.08f;
    public float jumpFactorChance = 0.12f;
    public float destroyTimeChance = 0.15f;
    public float noCollisionChance = 0.08f;
    public float replaceableChance = 0.12f;
    public float ignitedByLavaChance = 0.35f;
    public float emissiveRenderingChance = 0.25f;
    public float xpOnBreakChance = 0.25f;
    public float damageOnTouchChance = 0.08f;
    public float lightEmissionChance = 0.15f;
    public float bounceFactorChance = 0.20f;
    public float redstonePowerChance = 0.20f;
    public float lootMultiplierChance = 0.15f;
    public float lateralBounceChance = 0.06f;
    public float explodeChance = 0.06f;
    public float trampolineChance = 0.08f;

    // Limites Mínimos e Máximos de Randomização
    public float speedMin = 0.1f, speedMax = 0.5f;
    public float jumpMin = 0.5f, jumpMax = 2.0f;
    public float damageMin = 1.0f, damageMax = 3.0f;
    /**
     * The xp and loot bounds are whole numbers, while the other ranges are fractional.
     */
    public int xpMin = 1, xpMax = 5;
    public float bounceMin = 0.2f, bounceMax = 1.5f;
    public int lootMin = 2, lootMax = 5;
    public float destroyMin = 0.1f, destroyMax = 5.0f;

    /**
     * Carrega a configuração salva do disco.
     * 
     * @return Instância de configuração salva ou padrão
     */
    public static RandomConfig load() {
        // On first run the defaults are written out so the file exists for editing, and the same
        // instance is returned.
        if (!Files.exists(FILE)) {
            RandomConfig config = new RandomConfig();
            config.save();
            return config;
        }
        try (BufferedReader reader = Files.newBufferedReader(FILE)) {
            // Keys missing from the file keep their initializer values, because Gson builds the
            // object through the no-argument constructor. A key present with a JSON null still
            // sets a Boolean to null, which the next lines undo.
            RandomConfig loaded = GSON.fromJson(reader, RandomConfig.class);
            if (loaded != null) {
                if (loaded.showDisclaimer == null) loaded.showDisclaimer = true;
                if (loaded.randomizePhysics == null) loaded.randomizePhysics = true;
                if (loaded.randomizeVisuals == null) loaded.randomizeVisuals = true;
                if (loaded.randomizeFun == null) loaded.randomizeFun = true;
                if (loaded.randomizeMisc == null) loaded.randomizeMisc = true;
                return loaded;
            }
        } catch (Exception ignored) {}
        // Null or unparsable content falls back to defaults in memory only. The file on disk stays
        // as it was until the next save.
        return new RandomConfig();
    }

    /**
     * Salva os parâmetros da configuração no disco.
     */
    public void save() {
        // Gson writes every instance field and skips the static FILE and GSON. Failures are
        // ignored, so a change that cannot be written is lost at the next load.
        try {
            Files.createDirectories(FILE.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(FILE)) {
                GSON.toJson(this, writer);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Restaura todas as variáveis de randomização para os valores padrão e salva.
     */
    public void reset() {
        // Fields are copied one by one instead of replacing the object, so code already holding
        // this instance, such as DynamicGravityHandler.RANDOM_CONFIG, sees the defaults. A newly
        // added field needs its own line here, or reset will leave it unchanged.
        RandomConfig def = new RandomConfig();
        this.showDisclaimer = def.showDisclaimer;
        this.randomizePhysics = def.randomizePhysics;
        this.randomizeVisuals = def.randomizeVisuals;
        this.randomizeFun = def.randomizeFun;
        this.randomizeMisc = def.randomizeMisc;
        this.gravityChance = def.gravityChance;
        this.frictionChance = def.frictionChance;
        this.speedFactorChance = def.speedFactorChance;
        this.jumpFactorChance = def.jumpFactorChance;
        this.destroyTimeChance = def.destroyTimeChance;
        this.noCollisionChance = def.noCollisionChance;
        this.replaceableChance = def.replaceableChance;
        this.ignitedByLavaChance = def.ignitedByLavaChance;
        this.emissiveRenderingChance = def.emissiveRenderingChance;
        this.xpOnBreakChance = def.xpOnBreakChance;
        this.damageOnTouchChance = def.damageOnTouchChance;
        this.lightEmissionChance = def.lightEmissionChance;
        this.bounceFactorChance = def.bounceFactorChance;
        this.redstonePowerChance = def.redstonePowerChance;
        this.lootMultiplierChance = def.lootMultiplierChance;
        this.lateralBounceChance = def.lateralBounceChance;
        this.explodeChance = def.explodeChance;
        this.trampolineChance = def.trampolineChance;
        this.speedMin = def.speedMin; this.speedMax = def.speedMax;
        this.jumpMin = def.jumpMin; this.jumpMax = def.jumpMax;
        this.damageMin = def.damageMin; this.damageMax = def.damageMax;
        this.xpMin = def.xpMin; this.xpMax = def.xpMax;
        this.bounceMin = def.bounceMin; this.bounceMax = def.bounceMax;
        this.lootMin = def.lootMin; this.lootMax = def.lootMax;
        this.destroyMin = def.destroyMin; this.destroyMax = def.destroyMax;
        // The restored defaults overwrite the file at once.
        save();
    }
}
