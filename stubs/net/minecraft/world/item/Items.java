// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.item;

public class Items {
    public static final Item WRITABLE_BOOK = new Item();
    public static final Item COMPASS = new Item();
    public static final Item IRON_PICKAXE = new Item();
    public static final Item SLIME_BLOCK = new Item();
    public static final Item REPEATER = new Item();
    public static final Item NETHERITE_INGOT = new Item();
}
