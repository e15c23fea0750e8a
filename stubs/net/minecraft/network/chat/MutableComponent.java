// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.network.chat;

public class MutableComponent extends Component {
    MutableComponent(String text, String key, Object[] args) { super(text, key, args); }

    public MutableComponent append(String text) { return append(Component.literal(text)); }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }
}
