// Stand-in for Minecraft's Player: profile, inventory, abilities, held items, drops and messages (printed by the host).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import standin.Game;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();

    protected Player(Level level, GameProfile profile) {
        super(level);
        this.profile = profile;
        setUUID(profile.id());
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        // The off hand is always empty here; Minecraft returns the offhand slot's stack.
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : ItemStack.EMPTY;
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    public void drop(ItemStack stack, boolean traceItem) {
        Game.print("[drop] " + profile.name() + " dropped " + stack.getCount() + " x " + stack.getHoverName().getString());
        // The stack is only emptied here; Minecraft spawns an item entity in the world.
        stack.setCount(0);
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        Game.print((actionBar ? "[action bar] " : "[chat] ") + message.getString());
    }
}
