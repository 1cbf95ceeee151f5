// Stand-in helper: one NBT value (string or number) as a Tag; booleans are stored as bytes, as in NBT.
package standin;

import net.minecraft.nbt.Tag;

public record ValueTag(Object value) implements Tag {
    @Override
    public Tag copy() {
        return this;
    }
}
