// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.level.material;

/** A colour on the map; the constants are compared by identity. */
public class MapColor {
    public static final MapColor NONE = new MapColor();
    public static final MapColor GRASS = new MapColor();
    public static final MapColor SAND = new MapColor();
    public static final MapColor WOOL = new MapColor();
    public static final MapColor FIRE = new MapColor();
    public static final MapColor ICE = new MapColor();
    public static final MapColor METAL = new MapColor();
    public static final MapColor PLANT = new MapColor();
    public static final MapColor SNOW = new MapColor();
    public static final MapColor CLAY = new MapColor();
    public static final MapColor DIRT = new MapColor();
    public static final MapColor STONE = new MapColor();
    public static final MapColor WATER = new MapColor();
    public static final MapColor WOOD = new MapColor();
    public static final MapColor QUARTZ = new MapColor();
    public static final MapColor GOLD = new MapColor();
    public static final MapColor DIAMOND = new MapColor();
    public static final MapColor LAPIS = new MapColor();
    public static final MapColor EMERALD = new MapColor();
    public static final MapColor PODZOL = new MapColor();
    public static final MapColor NETHER = new MapColor();

    /**
     * The real MapColor constants each carry an id and an RGB colour; this constructor takes
     * neither, so here the constants differ only by identity.
     */
    private MapColor() { }
}
