/*
 * Cancels the hooked method on class_329 at its head while LethalConfig has both hudEnabled and
 * crosshairEnabled set, so its body is skipped. The config is read again on every call, so toggles
 * take effect on the next call.
 */
package com.dorrafen.mixin;

import com.dorrafen.config.LethalConfig;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class CrosshairMixin {

    // Hides the vanilla crosshair while the custom crosshair is enabled
    @Inject(method = "method_1736", at = @At("HEAD"), cancellable = true)
    private void lethal_suppressVanillaCrosshair(class_332 ctx, class_9779 tickCounter, CallbackInfo ci) {
        LethalConfig cfg = LethalConfig.get();
        // Both flags are needed; turning the HUD off lets the hooked method run again, even if
        // crosshairEnabled stays true.
        if (cfg.hudEnabled && cfg.crosshairEnabled) ci.cancel();
    }
}
