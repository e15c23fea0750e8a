// Stand-in for Minecraft 1.21.1: written for this mod's callers, not the real code.
package net.minecraft.client.gui.components;

import java.util.List;

import net.minecraft.network.chat.Component;

/** Pressing moves to the next value and tells the listener. */
public class CycleButton<T> extends AbstractWidget {
    private final List<T> values;
    private T value;
    private final OnValueChange<T> listener;

    private CycleButton(int x, int y, int width, int height, Component label, List<T> values, T value, OnValueChange<T> listener) {
        super(x, y, width, height, label);
        this.values = values;
        this.value = value;
        this.listener = listener;
    }

    public static Builder<Boolean> onOffBuilder(boolean initial) { return new Builder<>(List.of(true, false), initial); }

    public T getValue() { return value; }

    /**
     * This always steps forward, while the game steps backward while Shift is held.
     */
    public void onPress() {
        value = values.get((values.indexOf(value) + 1) % values.size());
        listener.onValueChange(this, value);
    }

    @Override public void onClick(double mouseX, double mouseY) { onPress(); }

    @Override
    public Component getMessage() {
        // Only the value shows here, while the game by default shows the label too, as "Label:
        // ON".
        return value instanceof Boolean b ? Component.literal(b ? "ON" : "OFF") : Component.literal(String.valueOf(value));
    }

    @FunctionalInterface
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final List<T> values;
        private final T initial;

        private Builder(List<T> values, T initial) {
            this.values = values;
            this.initial = initial;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component label, OnValueChange<T> listener) {
            return new CycleButton<>(x, y, width, height, label, values, initial, listener);
        }
    }
}
