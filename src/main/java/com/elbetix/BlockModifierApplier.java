/*
 * Rewrites gameplay properties of registered blocks at runtime through reflection, writing each
 * value into the Block, its BlockBehaviour.Properties and every BlockState of the block, since
 * each of them holds its own copy. On its first call, applySettings snapshots sound, push
 * reaction, instrument and map color for every registered block into the static maps. It then
 * resolves each entry's named values, falling back to that snapshot when a name is empty or
 * unknown. Fields are looked up by name up the class hierarchy and cached, and a missing field or
 * a failed read or write is silently skipped. An offset check decides whether states are forced to
 * a dynamic shape.
 */
package com.elbetix;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.HangingRootsBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public class BlockModifierApplier {
    /**
     * Keyed by runtime class name plus "::" plus field name. computeIfAbsent records no mapping
     * when the lookup yields null, so a field that is not found is searched for again on every
     * call.
     */
    private static final Map<String, Field> FIELD_CACHE = new HashMap<>();
    public static final Map<ResourceLocation, SoundType> VANILLA_SOUNDS = new HashMap<>();
    public static final Map<ResourceLocation, PushReaction> VANILLA_PUSH = new HashMap<>();
    public static final Map<ResourceLocation, NoteBlockInstrument> VANILLA_INSTRUMENT = new HashMap<>();
    public static final Map<ResourceLocation, MapColor> VANILLA_COLOR = new HashMap<>();

    private static void cacheVanillaState() {
        // Only VANILLA_SOUNDS is checked. Because applySettings calls this before it writes any
        // field, the snapshot holds pre-modification values, and later calls reuse it instead of
        // reading values this class has already overwritten.
        if (!VANILLA_SOUNDS.isEmpty()) return; // Уже закэшировано!
        for (ResourceLocation rl : BuiltInRegistries.BLOCK.keySet()) {
            try {
                Block block = BuiltInRegistries.BLOCK.get(rl);
                if (block != null) {
                    // Sound is read from the Block's own field. If that field is not found, STONE
                    // is stored.
                    VANILLA_SOUNDS.put(rl, (SoundType) getObjectField(block, "soundType", SoundType.STONE));
                    // Separate try blocks keep a failure in one group from dropping the other.
                    // getMapColor is given a null level and position, so a block whose color
                    // depends on them throws, gets no entry, and later falls back to
                    // MapColor.NONE.
                    try {
                        BlockState state = block.defaultBlockState();
                        VANILLA_PUSH.put(rl, state.getPistonPushReaction());
                        VANILLA_INSTRUMENT.put(rl, state.instrument());
                    } catch (Exception ignored) {}
                    try {
                        BlockState state = block.defaultBlockState();
                        VANILLA_COLOR.put(rl, state.getMapColor(null, null));
                    } catch (Exception ignored) {}
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Returns the first declared field with this name, from clazz upward, excluding Object, and
     * makes it accessible. Returns null when no class in the chain declares the field.
     */
    private static Field getCachedField(Class<?> clazz, String fieldName) {
        String key = clazz.getName() + "::" + fieldName;
        return FIELD_CACHE.computeIfAbsent(key, k -> {
            Class<?> current = clazz;
            while (current != null && current != Object.class) {
                try {
                    Field f = current.getDeclaredField(fieldName);
                    f.setAccessible(true);
                    return f;
                } catch (NoSuchFieldException e) {
                    current = current.getSuperclass();
                }
            }
            return null;
        });
    }

    /**
     * Entries whose id is not in the block registry are skipped. Each remaining entry overwrites
     * every property listed below, not only the ones that differ from vanilla.
     */
    public static void applySettings(Map<ResourceLocation, BlockPropertyData> settings) {
        cacheVanillaState();

        for (Map.Entry<ResourceLocation, BlockPropertyData> entry : settings.entrySet()) {
            ResourceLocation blockId = entry.getKey();
            BlockPropertyData data = entry.getValue();

            if (!BuiltInRegistries.BLOCK.containsKey(blockId)) continue;
            Block block = BuiltInRegistries.BLOCK.get(blockId);
            if (block == null) continue;

            BlockBehaviour.Properties props = null;
            try {
                // Reads the Properties object stored on BlockBehaviour. If that fails, props stays
                // null and only the Block and state fields are written.
                Field propsField = getCachedField(BlockBehaviour.class, "properties");
                if (propsField != null) {
                    props = (BlockBehaviour.Properties) propsField.get(block);
                }
            } catch (Exception ignored) {}

            // Fallback chain: an empty or unmatched name gives null, then the vanilla snapshot for
            // this id, then STONE. For example, "wool" matches SoundType.WOOL because the lookup
            // ignores case.
            SoundType sound = getSoundTypeByName(data.getSoundType());
            if (sound == null) sound = VANILLA_SOUNDS.getOrDefault(blockId, SoundType.STONE);

            // Unlike sound and color, push reaction and instrument use enum valueOf, which is
            // case-sensitive. So "destroy" falls back to the snapshot while "DESTROY" is applied.
            PushReaction push = getPushReactionByName(data.getPushReaction());
            if (push == null) push = VANILLA_PUSH.getOrDefault(blockId, PushReaction.NORMAL);

            NoteBlockInstrument inst = getInstrumentByName(data.getInstrument());
            if (inst == null) inst = VANILLA_INSTRUMENT.getOrDefault(blockId, NoteBlockInstrument.HARP);

            MapColor parsedColor = getMapColorByName(data.getMapColor());
            MapColor finalColor = parsedColor != null ? parsedColor : VANILLA_COLOR.getOrDefault(blockId, MapColor.NONE);

            // Set when any one of the block's states reports an offset. An exception anywhere in
            // the scan leaves it false.
            boolean hasOffset = false;
            try {
                for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                    if (checkHasOffset(block, state, props)) {
                        hasOffset = true;
                        break;
                    }
                }
            } catch (Exception ignored) {}

            // A dynamic shape is only ever switched on here, never back off. A block that loses
            // collision or offset in a later call keeps the earlier true.
            boolean forceDynamicShape = hasOffset && data.isHasCollision();

            // Both checks read the vanilla defaults, since an earlier call may have overwritten the
            // block's own state.
            BlockPropertyData vanilla = BlockPropertyData.createDefault(block);
            int lightVal = data.getLightEmission();
            // Light can only change on blocks that emit light in vanilla. Setting 15 on a block
            // whose vanilla default emits 0 still writes 0.
            if (vanilla.getLightEmission() == 0) {
                lightVal = 0;
            }

            boolean isAirVal = data.isAir();
            // isAir can stay true only for blocks that are air in vanilla, so a solid block can
            // never be turned into air.
            if (!vanilla.isAir()) {
                isAirVal = false;
            }

            // setField skips any name not declared in the class chain, so a property with no
            // matching field on a given object is left untouched without an error.
            setField(block, "friction", data.getFriction());
            setField(block, "speedFactor", data.getSpeedFactor());
            setField(block, "jumpFactor", data.getJumpFactor());
            setField(block, "soundType", sound);
            setField(block, "hasCollision", data.isHasCollision());
            setField(block, "explosionResistance", data.getExplosionResistance());
            setField(block, "destroyTime", data.getDestroyTime());

            if (forceDynamicShape) {
                setField(block, "dynamicShape", true);
            }

            if (props != null) {
                setField(props, "friction", data.getFriction());
                setField(props, "speedFactor", data.getSpeedFactor());
                setField(props, "jumpFactor", data.getJumpFactor());
                setField(props, "soundType", sound);
                setField(props, "hasCollision", data.isHasCollision());
                setField(props, "isRandomlyTicking", data.isRandomlyTicking());
                setField(props, "destroyTime", data.getDestroyTime());
                setField(props, "explosionResistance", data.getExplosionResistance());
                setField(props, "requiresCorrectToolForDrops", data.isRequiresCorrectToolForDrops());
                setField(props, "isAir", isAirVal);
                setField(props, "pushReaction", push);
                setField(props, "instrument", inst);
                setField(props, "noOcclusion", data.isNoOcclusion());
                setField(props, "ignitedByLava", data.isIgnitedByLava());

                setField(props, "forceSolidOff", data.isForceSolidOff());
                setField(props, "forceSolidOn", data.isForceSolidOn());

                setField(props, "replaceable", data.isReplaceable());

                if (forceDynamicShape) {
                    setField(props, "dynamicShape", true);
                }

                // Each lambda returns one captured constant, so every state of the block gets the
                // same emissive flag, light level and map color whatever its properties.
                final boolean em = data.isEmissiveRendering();
                BlockBehaviour.StatePredicate emissiveFunc = (state, level, pos) -> em;
                setField(props, "emissiveRendering", emissiveFunc);

                // lightVal is reassigned above, so the lambda needs this effectively final copy to
                // capture it.
                final int finalLightVal = lightVal;
                ToIntFunction<BlockState> lightEmissionFunc = state -> finalLightVal;
                setField(props, "lightEmission", lightEmissionFunc);

                Function<BlockState, MapColor> mapColorFunc = state -> finalColor;
                setField(props, "mapColor", mapColorFunc);
            }

            // The same values are written into each possible state so they match those on the
            // Block and Properties. Note that destroyTime goes into the state field named
            // destroySpeed.
            for (BlockState state : block.getStateDefinition().getPossibleStates()) {
                setField(state, "lightEmission", lightVal);
                setField(state, "destroySpeed", data.getDestroyTime());
                setField(state, "requiresCorrectToolForDrops", data.isRequiresCorrectToolForDrops());
                setField(state, "isAir", isAirVal);
                setField(state, "ignitedByLava", data.isIgnitedByLava());
                setField(state, "pushReaction", push);
                setField(state, "mapColor", finalColor);
                setField(state, "instrument", inst);

                setField(state, "replaceable", data.isReplaceable());
                setField(state, "isRandomlyTicking", data.isRandomlyTicking());

                setField(state, "isRedstoneConductor", data.isIsRedstoneConductor());
                setField(state, "isSuffocating", data.isIsSuffocating());
                setField(state, "isViewBlocking", data.isIsViewBlocking());

                // Те же флаги дублируются в кэше BlockStateBase
                Object cache = getObjectField(state, "cache", null);
                // States without a cache object get only the direct state fields.
                if (cache != null) {
                    setField(cache, "isRedstoneConductor", data.isIsRedstoneConductor());
                    setField(cache, "isSuffocating", data.isIsSuffocating());
                    setField(cache, "isViewBlocking", data.isIsViewBlocking());
                }

                setField(state, "soundType", sound);
                setField(state, "friction", data.getFriction());
                setField(state, "speedFactor", data.getSpeedFactor());
                setField(state, "jumpFactor", data.getJumpFactor());

                if (forceDynamicShape) {
                    setField(state, "dynamicShape", true);
                }
            }
        }
    }

    /**
     * Tries three sources in order and returns on the first conclusive one. Because the
     * hasOffsetFunction call returns its result even when false, the name-based fallback runs only
     * when that method is not found or invoking it throws.
     */
    private static boolean checkHasOffset(Block block, BlockState state, BlockBehaviour.Properties props) {
        // Способ 1: Проверка через Properties.offsetFunction
        if (props != null) {
            try {
                Field f = getCachedField(props.getClass(), "offsetFunction");
                if (f != null) {
                    Object opt = f.get(props);
                    // Offset is reported only when the field holds an Optional with a value; an
                    // empty Optional or any other type falls through.
                    if (opt instanceof Optional && ((Optional<?>) opt).isPresent()) {
                        return true;
                    }
                }
            } catch (Exception ignored) {}
        }

        // Способ 2: Вызов hasOffsetFunction() у состояния
        try {
            Method method = findMethod(state.getClass(), "hasOffsetFunction");
            if (method != null) {
                method.setAccessible(true);
                return (boolean) method.invoke(state);
            }
        } catch (Exception ignored) {}

        // Способ 3: Fallback по типу блока и именам классов в иерархии
        if (block instanceof BushBlock || block instanceof HangingRootsBlock) {
            return true;
        }

        // Case-sensitive substring match on the simple name of the class and each superclass. A
        // class named ExampleFlowerBlock contains "Flower" and returns true, while "flowerpot" in
        // lowercase would not match.
        for (Class<?> clazz = block.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            String name = clazz.getSimpleName();
            if (name.contains("Bush") || name.contains("Plant") || name.contains("Flower") ||
                    name.contains("Sapling") || name.contains("Roots") || name.contains("Vines") ||
                    name.contains("Dripleaf") || name.contains("Propagule") || name.contains("Grass") ||
                    name.contains("Fern") || name.contains("Mushroom") || name.contains("Kelp") ||
                    name.contains("Bamboo") || name.contains("Hair") || name.contains("Coral") ||
                    name.contains("Seagrass") || name.contains("Sprout") || name.contains("Fungus") ||
                    name.contains("Lichen")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds a declared method taking no arguments, from clazz upward, excluding Object. Unlike
     * fields, the result is not cached.
     */
    private static Method findMethod(Class<?> clazz, String methodName) {
        while (clazz != null && clazz != Object.class) {
            try {
                return clazz.getDeclaredMethod(methodName);
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    /**
     * Any exception, including the one raised when obj is null, is swallowed, so a failed write
     * leaves the old value in place with no report.
     */
    private static void setField(Object obj, String fieldName, Object value) {
        try {
            Field field = getCachedField(obj.getClass(), fieldName);
            if (field == null) return;

            Object oldValue = field.get(obj);
            // The write is skipped when the values are the same reference or equal. A boxed 0.6f
            // already stored is therefore not rewritten, and null replacing null is skipped too.
            if (oldValue != value && (oldValue == null || !oldValue.equals(value))) {
                field.set(obj, value);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Returns def both when the field is not found and when reading it throws.
     */
    private static Object getObjectField(Object obj, String fieldName, Object def) {
        try {
            Field field = getCachedField(obj.getClass(), fieldName);
            if (field == null) return def;
            return field.get(obj);
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * Case-insensitive match against public static fields of type SoundType, so "Wood" resolves to
     * the WOOD constant. Returns null when nothing matches.
     */
    private static SoundType getSoundTypeByName(String name) {
        if (name == null || name.isEmpty()) return null;
        try {
            for (Field field : SoundType.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == SoundType.class) {
                    if (field.getName().equalsIgnoreCase(name)) {
                        return (SoundType) field.get(null);
                    }
                }
            }
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Same case-insensitive constant lookup as for sound, over public static MapColor fields.
     */
    private static MapColor getMapColorByName(String name) {
        if (name == null || name.isEmpty()) return null;
        try {
            for (Field field : MapColor.class.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == MapColor.class) {
                    if (field.getName().equalsIgnoreCase(name)) {
                        return (MapColor) field.get(null);
                    }
                }
            }
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * An exact-case name is required; any other name makes valueOf throw, which yields null.
     */
    private static PushReaction getPushReactionByName(String name) {
        if (name == null || name.isEmpty()) return null;
        try {
            return PushReaction.valueOf(name);
        } catch (Exception ignored) {}
        return null;
    }

    private static NoteBlockInstrument getInstrumentByName(String name) {
        if (name == null || name.isEmpty()) return null;
        try {
            return NoteBlockInstrument.valueOf(name);
        } catch (Exception ignored) {}
        return null;
    }
}
