// Stand-in for Minecraft's ComponentSerialization: a Component to NBT and back.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public final class ComponentSerialization {
    public static Tag toTag(Component component) {
        MutableComponent value = component.copy();
        CompoundTag tag = new CompoundTag();
        if (value.text() != null) {
            tag.putString("text", value.text());
        } else {
            tag.putString("translate", value.key());
            // Arguments go into a compound keyed by index, where Minecraft writes them as a list.
            CompoundTag with = new CompoundTag();
            Object[] args = value.args();
            for (int index = 0; index < args.length; index++) {
                Object arg = args[index];
                if (arg instanceof Component argument) with.put(Integer.toString(index), toTag(argument));
                else if (arg instanceof Integer number) with.putInt(Integer.toString(index), number);
                else with.putString(Integer.toString(index), String.valueOf(arg));
            }
            tag.put("with", with);
        }
        // Only the colour survives here; Minecraft's codec also keeps other style fields and
        // sibling components.
        if (value.getStyle().color() != null) tag.putInt("color", value.getStyle().color());
        return tag;
    }

    public static Component fromTag(Tag tag) {
        CompoundTag compound = (CompoundTag) tag;
        MutableComponent component;
        if (compound.get("text") != null) {
            component = Component.literal(compound.getStringOr("text", ""));
        } else {
            CompoundTag with = compound.getCompoundOrEmpty("with");
            List<Object> args = new ArrayList<>();
            for (String key : with.keySet()) {
                Tag arg = with.get(key);
                args.add(arg instanceof CompoundTag ? fromTag(arg) : with.getStringOr(key, String.valueOf(with.getIntOr(key, 0))));
            }
            component = Component.translatable(compound.getStringOr("translate", ""), args.toArray());
        }
        int color = compound.getIntOr("color", -1);
        return color < 0 ? component : component.withColor(color);
    }

    private ComponentSerialization() {
    }
}
