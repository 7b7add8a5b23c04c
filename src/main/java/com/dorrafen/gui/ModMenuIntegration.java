/*
 * Gives Mod Menu a factory that builds LethalScreen with the current screen as its parent.
 */
package com.dorrafen.gui;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return LethalScreen::new;
    }
}
