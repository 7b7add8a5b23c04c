// Stand-in for the game's MinecraftClient: the player, world, open screen and the parts of the
// client the mod reads. The stand-in client (net.minecraft.client.main.Main) drives it.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public final class_309 field_1774 = new class_309();
    public final class_329 field_1705 = new class_329();
    public int currentFps = 60;
    public class_634 networkHandler;
    private final class_1041 window = new class_1041();

    public class_310() { instance = this; }

    /** getInstance */
    public static class_310 method_1551() { return instance; }

    /** setScreen: the new screen is initialised with the client and the window's scaled size. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, window.method_4486(), window.method_4502());
    }

    /** getWindow */
    public class_1041 method_22683() { return window; }
    /** getCurrentFps */
    public int method_47599() { return currentFps; }
    /** getNetworkHandler */
    public class_634 method_1562() { return networkHandler; }
}
