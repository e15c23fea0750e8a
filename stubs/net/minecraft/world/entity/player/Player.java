// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A player; the host sets its game mode and permission level, and chat lines are kept. */
public class Player extends LivingEntity {
    public boolean creative;
    public int permissionLevel;
    public final List<Component> chat = new ArrayList<>();

    public Player(Level level, BlockPos pos) { super(level, pos); }

    public boolean isCreative() { return creative; }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }
    public void displayClientMessage(Component message, boolean overlay) { chat.add(message); }
}
