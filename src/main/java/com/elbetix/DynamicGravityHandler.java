/*
 * Decides whether a block should drop as a falling entity, based on its settings in the active
 * profile. It also holds the shared managers that read or create their files in the config folder.
 * The static fields are set in declaration order the first time the class is used. tryToFall reads
 * the live settings map, so loading another profile changes its result straight away.
 */
package com.elbetix;

import com.elbetix.api.BlacklistManager;
import com.elbetix.api.ProfileManager;
import com.elbetix.api.RandomConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Mantém os gerenciadores globais de perfis, configuração aleatória e blacklist,
 * os campos personalizados e aplica a gravidade dinâmica aos blocos.
 */
public class DynamicGravityHandler {
    public static final ProfileManager PROFILE_MANAGER = new ProfileManager();
    public static RandomConfig RANDOM_CONFIG = RandomConfig.load();
    public static final BlacklistManager BLACKLIST_MANAGER = new BlacklistManager();
    /**
     * Filled once during static initialisation, and nothing in this class reads the file again.
     */
    public static final Map<String, String> CUSTOM_FIELDS = loadCustomFields();

    /**
     * Converte um bloco com gravidade ativada no perfil em entidade que cai,
     * quando o espaço abaixo dele está livre.
     */
    public static void tryToFall(Level level, BlockPos pos, BlockState state) {
        // Only the server side turns blocks into falling entities, so on the client the call does
        // nothing.
        if (level.isClientSide()) return;

        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        if (id == null) return;

        // Blocks with no entry in the active profile are skipped, as are entries whose gravity
        // flag is off.
        BlockPropertyData data = PROFILE_MANAGER.getCurrentSettings().get(id);
        if (data == null || !data.isHasGravity()) return;

        BlockPos belowPos = pos.below();
        // The space below must count as free under the falling-block rule, so a solid block
        // underneath keeps this block in place.
        if (!FallingBlock.isFree(level.getBlockState(belowPos))) return;
        if (pos.getY() < level.getMinBuildHeight()) return;

        FallingBlockEntity.fall(level, pos, state);
    }

    private static Map<String, String> loadCustomFields() {
        Gson gson = new Gson();
        File file = new File("config", "block_modifier_custom_fields.json");
        // A missing file is created holding an empty JSON object that the user can fill in. If
        // creating it fails, the returned map is still empty.
        if (!file.exists()) {
            try {
                file.getParentFile().mkdirs();
                Map<String, String> def = new HashMap<>();
                try (FileWriter writer = new FileWriter(file)) {
                    gson.toJson(def, writer);
                }
                return def;
            } catch (Exception e) {
                return new HashMap<>();
            }
        }
        // Any read or parse error gives an empty map instead of stopping class initialisation.
        try (FileReader reader = new FileReader(file)) {
            return gson.fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
        } catch (Exception e) {
            return new HashMap<>();
        }
    }
}
