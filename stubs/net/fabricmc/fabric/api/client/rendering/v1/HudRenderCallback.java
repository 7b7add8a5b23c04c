// Stand-in for Fabric API's HudRenderCallback: called for each frame the stand-in client draws.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;
import net.minecraft.class_9779;

@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(listeners -> (ctx, ticker) -> {
        for (HudRenderCallback l : listeners) l.onHudRender(ctx, ticker);
    });

    void onHudRender(class_332 ctx, class_9779 tickCounter);
}
