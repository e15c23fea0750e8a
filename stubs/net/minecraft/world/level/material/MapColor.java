// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.level.material;

/** A colour on the map; the constants are compared by identity. */
public class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor GRASS = new MapColor(1, 0x7FB238);
    public static final MapColor SAND = new MapColor(2, 0xF7E9A3);
    public static final MapColor WOOL = new MapColor(3, 0xC7C7C7);
    public static final MapColor FIRE = new MapColor(4, 0xFF0000);
    public static final MapColor ICE = new MapColor(5, 0xA0A0FF);
    public static final MapColor METAL = new MapColor(6, 0xA7A7A7);
    public static final MapColor PLANT = new MapColor(7, 0x007C00);
    public static final MapColor SNOW = new MapColor(8, 0xFFFFFF);
    public static final MapColor CLAY = new MapColor(9, 0xA4A8B8);
    public static final MapColor DIRT = new MapColor(10, 0x976D4D);
    public static final MapColor STONE = new MapColor(11, 0x707070);
    public static final MapColor WATER = new MapColor(12, 0x4040FF);
    public static final MapColor WOOD = new MapColor(13, 0x8F7748);
    public static final MapColor QUARTZ = new MapColor(14, 0xFFFCF5);
    public static final MapColor GOLD = new MapColor(30, 0xFAEE4D);
    public static final MapColor DIAMOND = new MapColor(31, 0x5CDBD5);
    public static final MapColor LAPIS = new MapColor(32, 0x4A80FF);
    public static final MapColor EMERALD = new MapColor(33, 0x00D93A);
    public static final MapColor PODZOL = new MapColor(34, 0x815631);
    public static final MapColor NETHER = new MapColor(35, 0x700200);

    public final int id;
    public final int col;

    private MapColor(int id, int col) { this.id = id; this.col = col; }
}
