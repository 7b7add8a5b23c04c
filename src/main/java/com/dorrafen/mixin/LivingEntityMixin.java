/*
 * Watches status bytes sent to living entities and reports byte 35 on a player to TotemTracker,
 * telling the local player apart from others. The injection runs before the original method and
 * never cancels it, so normal handling goes on.
 */
package com.dorrafen.mixin;

import com.dorrafen.features.TotemTracker;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * LivingEntityMixin — hooks method_5711 at HEAD
 * to detect totem pops (status byte 35) on players.
 */
@Mixin(class_1309.class)
public class LivingEntityMixin {

    @Inject(method = "method_5711", at = @At("HEAD"))
    private void lethal_onHandleStatus(byte status, CallbackInfo ci) {
        if (status != 35) return;

        // The cast goes through Object because the mixin class has no static type relation to the
        // target.
        class_1309 self = (class_1309)(Object) this;
        if (!(self instanceof class_1657)) return;

        class_310 client = class_310.method_1551();
        // Without a local player there is nothing to compare against, so the event is dropped.
        if (client.field_1724 == null) return;

        // Compares by reference to client.field_1724; other players are reported by their name's
        // string form.
        if (self == client.field_1724) {
            TotemTracker.onSelfTotemPop();
        } else if (self instanceof class_1657 otherPlayer) {
            TotemTracker.onOtherPlayerTotemPop(otherPlayer.method_5477().getString());
        }
    }
}
