/*
 * Holds one block's behaviour settings as a Gson-serialisable bean, built either from a block's
 * registry defaults or by random rolls. cacheVanillaDefaults fills the static VANILLA_CACHE by
 * running extractTrueVanillaDefaults over every registered block, using public getters, fixed
 * identity lists and reflection. createDefault hands out copies of cached entries, and falls back
 * to a fresh extraction for blocks that are not cached. createRandom starts from that default and
 * rerolls groups of fields, gated by the shared DynamicGravityHandler.RANDOM_CONFIG flags and a
 * name-based terrain test. Calling cacheVanillaDefaults first lets later lookups hit the cache.
 */
package com.elbetix;

import com.elbetix.api.RandomConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CaveVinesBlock;
import net.minecraft.world.level.block.CaveVinesPlantBlock;
import net.minecraft.world.level.block.CommandBlock;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.JigsawBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.ScaffoldingBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StructureBlock;
import net.minecraft.world.level.block.TwistingVinesBlock;
import net.minecraft.world.level.block.TwistingVinesPlantBlock;
import net.minecraft.world.level.block.VineBlock;
import net.minecraft.world.level.block.WeepingVinesBlock;
import net.minecraft.world.level.block.WeepingVinesPlantBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Data model for block properties. Serialisable to/from JSON.
 */
public class BlockPropertyData {

    /**
     * Gson reflects over every non-static, non-transient instance field, so each field below is a
     * JSON key under its Java name; renaming a field changes the stored format.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Maps a registry id to the extracted defaults for that block. createDefault only ever returns
     * copies of these entries, so callers may mutate their results without changing the cache. It
     * is a plain HashMap with no locking.
     */
    private static final Map<ResourceLocation, BlockPropertyData> VANILLA_CACHE = new HashMap<>();

    // --- Core ---
    private boolean hasGravity;
    private boolean hasCollision;
    private boolean requiresCorrectToolForDrops;
    private boolean isRandomlyTicking;
    private boolean noOcclusion;
    private boolean ignitedByLava;
    private boolean forceSolidOff;
    private boolean forceSolidOn;
    private boolean isAir;
    private boolean replaceable;
    private boolean emissiveRendering;
    private boolean isRedstoneConductor;
    private boolean isSuffocating;
    private boolean isViewBlocking;
    private boolean climbable;
    /**
     * Extraction sets this to false; in this class only the setter turns it on.
     */
    private boolean manuallyEdited;
    private float friction;
    private float speedFactor;
    private float jumpFactor;
    private float explosionResistance;
    private float destroyTime;

    // --- Extended ---
    private float fallDamageMultiplier = 1.0f;
    /**
     * Gson builds objects through the implicit no-arg constructor, so these initialisers also
     * supply the value when a JSON object lacks the key.
     */
    private float bounceFactor = 0.0f;
    /**
     * Stays 1 after extraction, and createRandom falls back to the default's value when its loot
     * roll misses.
     */
    private int lootMultiplier = 1;
    private boolean spawnProof;
    private boolean beaconBase;
    private boolean witherProof;
    private boolean honeySlide;
    private boolean emitsRedstonePower;
    private boolean lateralBounce;

    // --- Fun ---
    private boolean explosiveOnBreak;
    private boolean trampoline;

    // --- Core extended ---
    private int lightEmission;
    private int xpOnBreak;
    private float damageOnTouch;

    // --- Enums (stored as name() strings) ---
    private String soundType;
    /**
     * These fields stay null unless extraction or a random roll fills them. Gson omits null fields
     * by default, so they are absent from toJson output until set.
     */
    private String pushReaction;
    private String instrument;
    private String mapColor;

    // --- Custom values ---
    private Map<String, Object> customValues = new HashMap<>();

    // Custom value accessors
    public Object getCustomValue(String key, Object def) {
        // The map is recreated lazily, so the accessors work even if deserialisation left the
        // field null.
        if (customValues == null) customValues = new HashMap<>();
        // getOrDefault returns def only when the key is absent. A key explicitly mapped to null
        // returns null, and the typed getters then fall back to their own default.
        return customValues.getOrDefault(key, def);
    }
    public boolean getCustomBool(String key, boolean def) {
        // Any stored value of another type yields def; for example, a stored String "true" returns
        // def, not true.
        Object val = getCustomValue(key, def);
        return val instanceof Boolean ? (Boolean) val : def;
    }
    public float getCustomFloat(String key, float def) {
        // Example: a stored Integer 3 returns 3.0f, and a Double 0.25 from JSON returns 0.25f.
        Object val = getCustomValue(key, def);
        return val instanceof Number ? ((Number) val).floatValue() : def;
    }
    public String getCustomString(String key, String def) {
        Object val = getCustomValue(key, def);
        return val instanceof String ? (String) val : def;
    }
    public void setCustomValue(String key, Object value) {
        if (customValues == null) customValues = new HashMap<>();
        // Overwrites any earlier value for the same key without checking its type.
        customValues.put(key, value);
    }

    // --- Getters & Setters ---
    public boolean isHasGravity() { return hasGravity; }
    public void setHasGravity(boolean b) { this.hasGravity = b; }

    public float getFriction() { return friction; }
    public void setFriction(float f) { this.friction = f; }

    public float getSpeedFactor() { return speedFactor; }
    public void setSpeedFactor(float f) { this.speedFactor = f; }

    public float getJumpFactor() { return jumpFactor; }
    public void setJumpFactor(float f) { this.jumpFactor = f; }

    // Extended
    public float getFallDamageMultiplier() { return fallDamageMultiplier; }
    public void setFallDamageMultiplier(float f) { this.fallDamageMultiplier = f; }
    public float getBounceFactor() { return bounceFactor; }
    public void setBounceFactor(float f) { this.bounceFactor = f; }
    public int getLootMultiplier() { return lootMultiplier; }
    public void setLootMultiplier(int i) { this.lootMultiplier = i; }
    public boolean isSpawnProof() { return spawnProof; }
    public void setSpawnProof(boolean b) { this.spawnProof = b; }
    public boolean isBeaconBase() { return beaconBase; }
    public void setBeaconBase(boolean b) { this.beaconBase = b; }
    public boolean isWitherProof() { return witherProof; }
    public void setWitherProof(boolean b) { this.witherProof = b; }
    public boolean isHoneySlide() { return honeySlide; }
    public void setHoneySlide(boolean b) { this.honeySlide = b; }
    public boolean isEmitsRedstonePower() { return emitsRedstonePower; }
    public void setEmitsRedstonePower(boolean b) { this.emitsRedstonePower = b; }
    public boolean isLateralBounce() { return lateralBounce; }
    public void setLateralBounce(boolean b) { this.lateralBounce = b; }

    // Fun
    public boolean isExplosiveOnBreak() { return explosiveOnBreak; }
    public void setExplosiveOnBreak(boolean b) { this.explosiveOnBreak = b; }
    public boolean isTrampoline() { return trampoline; }
    public void setTrampoline(boolean b) { this.trampoline = b; }

    // Core extended
    public int getLightEmission() { return lightEmission; }
    public void setLightEmission(int i) { this.lightEmission = i; }
    public float getExplosionResistance() { return explosionResistance; }
    public void setExplosionResistance(float f) { this.explosionResistance = f; }
    public float getDestroyTime() { return destroyTime; }
    public void setDestroyTime(float f) { this.destroyTime = f; }
    public boolean isHasCollision() { return hasCollision; }
    public void setHasCollision(boolean b) { this.hasCollision = b; }
    public boolean isRequiresCorrectToolForDrops() { return requiresCorrectToolForDrops; }
    public void setRequiresCorrectToolForDrops(boolean b) { this.requiresCorrectToolForDrops = b; }
    public boolean isRandomlyTicking() { return isRandomlyTicking; }
    public void setIsRandomlyTicking(boolean b) { this.isRandomlyTicking = b; }
    public boolean isNoOcclusion() { return noOcclusion; }
    public void setNoOcclusion(boolean b) { this.noOcclusion = b; }
    public boolean isIgnitedByLava() { return ignitedByLava; }
    public void setIgnitedByLava(boolean b) { this.ignitedByLava = b; }
    public boolean isForceSolidOff() { return forceSolidOff; }
    public void setForceSolidOff(boolean b) { this.forceSolidOff = b; }
    public boolean isForceSolidOn() { return forceSolidOn; }
    public void setForceSolidOn(boolean b) { this.forceSolidOn = b; }
    public boolean isAir() { return isAir; }
    public void setIsAir(boolean b) { this.isAir = b; }
    public boolean isReplaceable() { return replaceable; }
    public void setReplaceable(boolean b) { this.replaceable = b; }
    public boolean isEmissiveRendering() { return emissiveRendering; }
    public void setEmissiveRendering(boolean b) { this.emissiveRendering = b; }
    public boolean isIsRedstoneConductor() { return isRedstoneConductor; }
    public void setIsRedstoneConductor(boolean b) { this.isRedstoneConductor = b; }
    public boolean isIsSuffocating() { return isSuffocating; }
    public void setIsSuffocating(boolean b) { this.isSuffocating = b; }
    public boolean isIsViewBlocking() { return isViewBlocking; }
    public void setIsViewBlocking(boolean b) { this.isViewBlocking = b; }
    public boolean isClimbable() { return climbable; }
    public void setClimbable(boolean b) { this.climbable = b; }
    public int getXpOnBreak() { return xpOnBreak; }
    public void setXpOnBreak(int i) { this.xpOnBreak = i; }
    public float getDamageOnTouch() { return damageOnTouch; }
    public void setDamageOnTouch(float f) { this.damageOnTouch = f; }
    public boolean isManuallyEdited() { return manuallyEdited; }
    public void setManuallyEdited(boolean b) { this.manuallyEdited = b; }

    // Enums (string)
    public String getSoundType() { return soundType; }
    public void setSoundType(String s) { this.soundType = s; }
    public String getPushReaction() { return pushReaction; }
    public void setPushReaction(String s) { this.pushReaction = s; }
    public String getInstrument() { return instrument; }
    public void setInstrument(String s) { this.instrument = s; }
    public String getMapColor() { return mapColor; }
    public void setMapColor(String s) { this.mapColor = s; }

    // --- JSON serialisation ---
    public JsonObject toJson() {
        // Produces a tree of every field, including customValues, using the same Gson instance
        // that copy and fromJson use, so the three agree on the format.
        return GSON.toJsonTree(this).getAsJsonObject();
    }

    public static BlockPropertyData fromJson(JsonObject json) {
        // Keys missing from the JSON keep the constructor's initial values. A value of the wrong
        // JSON type makes Gson throw rather than fall back.
        return GSON.fromJson(json, BlockPropertyData.class);
    }

    // --- Factories ---
    /**
     * Reads the actual vanilla properties of all blocks already present in the registry.
     */
    public static void cacheVanillaDefaults() {
        // Each block is extracted inside its own try, so one failing block is skipped rather than
        // aborting the loop. A skipped block is simply not cached, and createDefault will extract
        // it on demand. Running this again overwrites existing entries.
        for (ResourceLocation rl : BuiltInRegistries.BLOCK.keySet()) {
            try {
                Block b = BuiltInRegistries.BLOCK.get(rl);
                if (b != null) {
                    VANILLA_CACHE.put(rl, extractTrueVanillaDefaults(b));
                }
            } catch (Exception ignored) {}
        }
    }

    /** Returns a copy of the cached vanilla defaults, or extracts them if the block is not cached. */
    public static BlockPropertyData createDefault(Block block) {
        ResourceLocation rl = BuiltInRegistries.BLOCK.getKey(block);
        if (rl != null && VANILLA_CACHE.containsKey(rl)) {
            // Returning a copy keeps the cached entry unchanged when the caller edits the result.
            return copy(VANILLA_CACHE.get(rl));
        }
        // The uncached result is not stored, so repeated calls for such a block extract it again
        // each time.
        return extractTrueVanillaDefaults(block);
    }

    /** Deep copies a block property data object. */
    public static BlockPropertyData copy(BlockPropertyData other) {
        // A deep copy made by a JSON round trip through the shared Gson. It therefore carries the
        // same type changes to customValues values, such as Integer becoming Double.
        return GSON.fromJson(GSON.toJsonTree(other), BlockPropertyData.class);
    }

    /**
     * Builds defaults in three layers: public Block and BlockState getters, hard-coded block
     * identity and class checks for the mechanics the block API does not expose, and reflective
     * reads of the block's Properties object for the rest.
     */
    private static BlockPropertyData extractTrueVanillaDefaults(Block block) {
        BlockPropertyData data = new BlockPropertyData();
        BlockState defaultState = block.defaultBlockState();

        // Core properties
        data.hasGravity = block instanceof FallingBlock;
        data.friction = block.getFriction();
        data.speedFactor = block.getSpeedFactor();
        data.jumpFactor = block.getJumpFactor();
        data.explosionResistance = block.getExplosionResistance();
        data.lightEmission = defaultState.getLightEmission();
        data.isAir = defaultState.isAir();
        data.replaceable = defaultState.canBeReplaced();

        // Extended Mechanics
        data.fallDamageMultiplier = 1.0f;
        // Bounce is keyed by block: slime block 0.8, any BedBlock 0.66, and every other block 0.0.
        if (block == Blocks.SLIME_BLOCK) {
            data.bounceFactor = 0.8f;
        } else if (block instanceof BedBlock) {
            data.bounceFactor = 0.66f;
        } else {
            data.bounceFactor = 0.0f;
        }
        data.lootMultiplier = 1;
        data.spawnProof = false;

        data.manuallyEdited = false;

        // Fun mechanics
        data.lateralBounce = false;
        data.explosiveOnBreak = false;
        data.trampoline = false;
        // Beacon-base status comes from a fixed list of five blocks, not from the block's tags.
        data.beaconBase = block == Blocks.IRON_BLOCK 
            || block == Blocks.GOLD_BLOCK
            || block == Blocks.DIAMOND_BLOCK
            || block == Blocks.EMERALD_BLOCK
            || block == Blocks.NETHERITE_BLOCK;
        data.witherProof = block == Blocks.BEDROCK
            || block == Blocks.BARRIER
            || block == Blocks.OBSIDIAN
            || block == Blocks.CRYING_OBSIDIAN
            || block == Blocks.RESPAWN_ANCHOR
            || block == Blocks.IRON_BARS
            || block == Blocks.END_PORTAL_FRAME
            || block == Blocks.END_PORTAL
            || block == Blocks.END_GATEWAY
            || block == Blocks.NETHER_PORTAL
            || block == Blocks.REINFORCED_DEEPSLATE
            || block instanceof CommandBlock
            || block instanceof StructureBlock
            || block instanceof JigsawBlock;

        // Block behaviors
        data.honeySlide = block == Blocks.HONEY_BLOCK;
        // Redstone power is true only for the redstone block itself.
        data.emitsRedstonePower = block == Blocks.REDSTONE_BLOCK;

        // BlockState attributes
        data.isRedstoneConductor = defaultState.isRedstoneConductor(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
        data.isSuffocating = defaultState.isSuffocating(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);
        data.isViewBlocking = defaultState.isViewBlocking(EmptyBlockGetter.INSTANCE, BlockPos.ZERO);

        // Climbable heuristic
        data.climbable = block instanceof LadderBlock
            || block instanceof VineBlock
            || block instanceof ScaffoldingBlock
            || block == Blocks.GLOW_LICHEN
            || block instanceof CaveVinesBlock
            || block instanceof CaveVinesPlantBlock
            || block instanceof WeepingVinesBlock
            || block instanceof WeepingVinesPlantBlock
            || block instanceof TwistingVinesBlock
            || block instanceof TwistingVinesPlantBlock;

        // The null checks keep name() from being called on a missing value; a null result leaves
        // the field null.
        if (defaultState.getPistonPushReaction() != null) {
            data.pushReaction = defaultState.getPistonPushReaction().name();
        }
        if (defaultState.instrument() != null) {
            data.instrument = defaultState.instrument().name();
        }

        // Internal destroyTime reflection via BlockBehaviour.Properties
        try {
            // Starting at BlockBehaviour, the loop climbs superclasses to find a field named
            // exactly "properties". If none is found, the properties-derived fields keep Java
            // defaults (false and 0.0f), not the fallbacks passed to getFloat and getBoolean.
            Field propsField = null;
            Class<?> clazz = BlockBehaviour.class;
            while (clazz != null) {
                try {
                    propsField = clazz.getDeclaredField("properties");
                    break;
                } catch (NoSuchFieldException e) {
                    clazz = clazz.getSuperclass();
                }
            }
            if (propsField != null) {
                propsField.setAccessible(true);
                Object props = propsField.get(block);
                // Each read falls back independently. For example, if hasCollision cannot be read,
                // the block still gets true while the other fields are read normally.
                data.destroyTime = getFloat(props, "destroyTime", 1.0f);
                data.hasCollision = getBoolean(props, "hasCollision", true);
                data.requiresCorrectToolForDrops = getBoolean(props, "requiresCorrectToolForDrops", false);
                data.isRandomlyTicking = getBoolean(props, "isRandomlyTicking", false);
                data.noOcclusion = getBoolean(props, "noOcclusion", false);
                data.ignitedByLava = getBoolean(props, "ignitedByLava", false);
                data.forceSolidOff = getBoolean(props, "forceSolidOff", false);
                data.forceSolidOn = getBoolean(props, "forceSolidOn", false);
            }

            // SoundType may depend on context; query it with the default state only
            SoundType soundTypeObj = block.getSoundType(defaultState, null, null, null);
            if (soundTypeObj != null) {
                data.soundType = getSoundTypeName(soundTypeObj);
            }
        } catch (Exception ignored) {}

        // Nothing from this object is cached here; only cacheVanillaDefaults stores results.
        return data;
    }

    /**
     * Reverse lookup by identity: scans the public static SoundType constants and returns the name
     * of the field holding this exact instance. A sound type not held in such a constant, or any
     * reflection failure, gives "STONE".
     */
    private static String getSoundTypeName(SoundType sound) {
        try {
            for (Field f : SoundType.class.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == SoundType.class) {
                    if (f.get(null) == sound) {
                        return f.getName();
                    }
                }
            }
        } catch (Exception e) {}
        return "STONE";
    }

    /** Generates randomized properties according to the configured probabilities. */
    public static BlockPropertyData createRandom(Block block, Random rand) {
        // Blacklisted ids, checked as the full "namespace:path" string, get the plain default with
        // no rolls at all.
        ResourceLocation rl = BuiltInRegistries.BLOCK.getKey(block);
        if (rl != null && isBlacklisted(rl.toString())) {
            return createDefault(block);
        }

        // An unregistered block gets an empty path, which matches no terrain word, so it is
        // treated as non-terrain.
        String blockName = rl != null ? rl.getPath() : "";
        BlockState defaultState = block.defaultBlockState();
        BlockPropertyData def = createDefault(block);
        // def stays as the untouched reference that several branches restore from, while data
        // collects the rolls. Any group whose config flag is off keeps def's values. With a seeded
        // Random, the order of draws below fixes the outcome, so inserting or reordering a roll
        // changes every later value.
        BlockPropertyData data = copy(def); 
        
        boolean isTerrain = isTerrain(blockName);
        RandomConfig cfg = DynamicGravityHandler.RANDOM_CONFIG;

        // Visual Properties
        if (cfg.randomizeVisuals && !isTerrain) {
            // Unlit blocks stay unlit. A lit block rolls against lightEmissionChance: on a hit it gets
            // a level from 1 to 15, because nextInt(15) yields 0..14; otherwise it keeps its own.
            if (defaultState.getLightEmission() != 0 && rand.nextFloat() < cfg.lightEmissionChance) {
                data.lightEmission = 1 + rand.nextInt(15);
            }
            // These are rerolled every time rather than kept from the default. isViewBlocking is a
            // plain coin flip.
            data.emissiveRendering = rand.nextFloat() < cfg.emissiveRenderingChance;
            data.isViewBlocking = rand.nextBoolean();
        }

        // Physics and Float properties
        if (cfg.randomizePhysics) {
            // Terrain keeps its default gravity, collision and replaceability. Collision survives
            // when the roll is at least noCollisionChance; for example, 0.1 removes collision
            // about 10% of the time.
            if (!isTerrain) {
                data.hasGravity = rand.nextFloat() < cfg.gravityChance;
                data.hasCollision = rand.nextFloat() >= cfg.noCollisionChance;
                data.replaceable = rand.nextFloat() < cfg.replaceableChance;
            }
            
            // One roll picks at most one of friction or speed. With frictionChance 0.2 and
            // speedFactorChance 0.3, a roll of 0.1 changes friction, 0.35 changes speed, and 0.6
            // changes neither. On terrain the friction branch restores the default, but the speed
            // change is still skipped.
            float rollPhysics = rand.nextFloat();
            if (rollPhysics < cfg.frictionChance) {
                if (!isTerrain) {
                    // New friction is uniform in [0, 0.5).
                    data.friction = rand.nextFloat() * 0.5f;
                } else {
                    data.friction = def.getFriction();
                }
            } else if (rollPhysics < cfg.frictionChance + cfg.speedFactorChance) {
                // Uniform in [speedMin, speedMax); if speedMax is below speedMin, the range simply
                // runs downward.
                data.speedFactor = cfg.speedMin + rand.nextFloat() * (cfg.speedMax - cfg.speedMin);
            }

            // A miss resets to the block's own jump factor, which matches the extracted default.
            data.jumpFactor = rand.nextFloat() < cfg.jumpFactorChance ? cfg.jumpMin + rand.nextFloat() * (cfg.jumpMax - cfg.jumpMin) : block.getJumpFactor();
            
            float rollDestroy = rand.nextFloat();
            // Only non-terrain blocks can get -1.0f, on 3% of hits. With destroyTimeChance 0.5,
            // that is about 1.5% of non-terrain blocks. All other hits are uniform between
            // destroyMin and destroyMax.
            if (rollDestroy < cfg.destroyTimeChance) {
                if (isTerrain) {
                    data.destroyTime = cfg.destroyMin + rand.nextFloat() * (cfg.destroyMax - cfg.destroyMin);
                } else {
                    if (rand.nextFloat() < 0.03f) {
                        data.destroyTime = -1.0f;
                    } else {
                        data.destroyTime = cfg.destroyMin + rand.nextFloat() * (cfg.destroyMax - cfg.destroyMin);
                    }
                }
            }
            
            // Always overwritten: a 16% chance of a value in [0, 2), otherwise exactly 1.0.
            data.fallDamageMultiplier = rand.nextFloat() < 0.16f ? rand.nextFloat() * 2.0f : 1.0f;
            // Replaced for every block, terrain included, with a uniform value in [0.1, 50.0).
            data.explosionResistance = 0.1f + rand.nextFloat() * 49.9f;
        }

        // Fun Properties
        if (cfg.randomizeFun) {
            if (!isTerrain) {
                // Non-terrain blocks roll all four values. A bounce miss keeps the default bounce,
                // so slime and beds keep theirs.
                data.bounceFactor = rand.nextFloat() < cfg.bounceFactorChance ? cfg.bounceMin + rand.nextFloat() * (cfg.bounceMax - cfg.bounceMin) : def.getBounceFactor();
                data.lateralBounce = rand.nextFloat() < cfg.lateralBounceChance;
                data.explosiveOnBreak = rand.nextFloat() < cfg.explodeChance;
                data.trampoline = rand.nextFloat() < cfg.trampolineChance;
            } else {
                // Terrain restores its default bounce and lateral bounce, and explicitly turns off
                // explosion and trampoline.
                data.bounceFactor = def.getBounceFactor();
                data.lateralBounce = def.isLateralBounce();
                data.explosiveOnBreak = false;
                data.trampoline = false;
            }
        }

        // Misc Properties
        if (cfg.randomizeMisc) {
            if (!isTerrain) {
                // A 10% chance of a coin flip; otherwise the state's own ticking flag, read from
                // defaultState rather than def.
                data.isRandomlyTicking = rand.nextFloat() < 0.1f ? rand.nextBoolean() : defaultState.isRandomlyTicking();
                data.isSuffocating = rand.nextBoolean();
                data.isRedstoneConductor = rand.nextBoolean();
                // This roll can only switch power on; a miss keeps the default, so power is never
                // taken away.
                data.emitsRedstonePower = rand.nextFloat() < cfg.redstonePowerChance ? true : def.isEmitsRedstonePower();
                data.ignitedByLava = rand.nextFloat() < cfg.ignitedByLavaChance;
            } else {
                // Terrain copies these five values back from the default unchanged.
                data.isRandomlyTicking = def.isRandomlyTicking();
                data.isSuffocating = def.isIsSuffocating();
                data.isRedstoneConductor = def.isIsRedstoneConductor();
                data.emitsRedstonePower = def.isEmitsRedstonePower();
                data.ignitedByLava = def.isIgnitedByLava();
            }
            // Uses jumpFactorChance as its probability and applies to terrain too. A miss takes
            // the CLIMBABLE tag, not the extracted climbable value.
            data.climbable = rand.nextFloat() < cfg.jumpFactorChance ? rand.nextBoolean() : defaultState.is(BlockTags.CLIMBABLE);
            // The range is inclusive: xpMin 1 and xpMax 5 give 1..5. nextInt needs a positive
            // bound, so xpMax below xpMin throws IllegalArgumentException. A miss gives 0, not the
            // default.
            data.xpOnBreak = rand.nextFloat() < cfg.xpOnBreakChance ? cfg.xpMin + rand.nextInt(cfg.xpMax - cfg.xpMin + 1) : 0;
            data.damageOnTouch = rand.nextFloat() < cfg.damageOnTouchChance ? cfg.damageMin + rand.nextFloat() * (cfg.damageMax - cfg.damageMin) : 0.0f;
            // Same inclusive range as xp, for example lootMin 1 and lootMax 3 give 1..3. A miss
            // keeps the default multiplier.
            data.lootMultiplier = rand.nextFloat() < cfg.lootMultiplierChance ? cfg.lootMin + rand.nextInt(cfg.lootMax - cfg.lootMin + 1) : def.getLootMultiplier(); 
            
            // On a coin flip the flag is inverted relative to the default, so it either keeps or
            // flips the vanilla requirement.
            if (rand.nextBoolean()) data.requiresCorrectToolForDrops = !def.isRequiresCorrectToolForDrops();
            
            // Each of these four string rolls is an independent coin flip followed by a uniform
            // pick from its list, and each applies to terrain as well. A miss keeps the extracted
            // name, or null if extraction found none.
            if (rand.nextBoolean()) {
                String[] sounds = {"STONE", "WOOD", "GRAVEL", "GRASS", "METAL", "GLASS", "CLOTH", "SAND", "SLIME", "HONEY", "BONE", "NETHERITE", "AMETHYST"};
                data.soundType = sounds[rand.nextInt(sounds.length)];
            }
            if (rand.nextBoolean()) {
                String[] pushes = {"NORMAL", "DESTROY", "BLOCK", "PUSH_ONLY"};
                data.pushReaction = pushes[rand.nextInt(pushes.length)];
            }
            if (rand.nextBoolean()) {
                String[] insts = {"HARP", "BASEDRUM", "SNARE", "HAT", "BASS", "FLUTE", "BELL", "CHIME", "GUITAR", "XYLOPHONE", "IRON_XYLOPHONE", "COW_BELL", "DIDGERIDOO", "BIT", "BANJO", "PLING"};
                data.instrument = insts[rand.nextInt(insts.length)];
            }
            if (rand.nextBoolean()) {
                String[] colors = {"NONE", "GRASS", "SAND", "WOOL", "FIRE", "ICE", "METAL", "PLANT", "SNOW", "CLAY", "DIRT", "STONE", "WATER", "WOOD", "QUARTZ", "GOLD", "DIAMOND", "LAPIS", "EMERALD", "PODZOL", "NETHER"};
                data.mapColor = colors[rand.nextInt(colors.length)];
            }
        }

        return data;
    }

    private static boolean isBlacklisted(String blockId) {
        // Delegates to the handler's shared manager, keyed by the full registry id string.
        return DynamicGravityHandler.BLACKLIST_MANAGER.isBlacklisted(blockId);
    }

    private static boolean isTerrain(String path) {
        // Matching is by substring, so "redstone_block" and "redstone_ore" count as terrain
        // through "stone", while "glass" matches nothing. An empty path matches no entry.
        String[] terrainParts = {
            "stone", "dirt", "grass", "deepslate", "sand", "gravel", "netherrack",
            "end_stone", "clay", "obsidian", "ore", "water", "lava", "bedrock",
            "basalt", "tuff", "ice", "snow", "terracotta", "concrete",
            "diorite", "granite", "andesite", "calcite", "sandstone",
            "log", "wood", "leaves", "stem", "hyphae", "planks"
        };
        for (String part : terrainParts) {
            if (path.contains(part)) return true;
        }
        return false;
    }

    private static float getFloat(Object props, String name, float def) {
        try {
            // getDeclaredField searches only the object's own class, not its superclasses. Any
            // failure, including a null props, returns def.
            Field f = props.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.getFloat(props);
        } catch (Exception e) { return def; }
    }

    private static boolean getBoolean(Object props, String name, boolean def) {
        try {
            // Same lookup and fallback as getFloat. getBoolean also fails, returning def, when the
            // field is not a boolean.
            Field f = props.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.getBoolean(props);
        } catch (Exception e) { return def; }
    }

    /**
     * Same lookup as the other two helpers but returns the raw field value, boxed if primitive, or
     * def on any failure.
     */
    private static Object getObjectField(Object props, String name, Object def) {
        try {
            Field f = props.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(props);
        } catch (Exception e) { return def; }
    }
}
