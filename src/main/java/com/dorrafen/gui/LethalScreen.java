/*
 * Passes the screen's event callbacks on to the coordinate- and key-based handlers of
 * LethalScreenBase. Each override hands its event's values to a base handler first. The superclass
 * is called only when that handler returns false, so the base always gets first claim on input.
 * Typed characters are read by reflection from the event record.
 */
package com.dorrafen.gui;

import java.lang.reflect.RecordComponent;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_437;

/**
 * LethalScreen — Screen subclass.
 * All rendering & input logic lives in LethalScreenBase.
 * This class only forwards the input-event methods to the base handlers.
 */
public class LethalScreen extends LethalScreenBase {

    public LethalScreen(class_437 parent) {
        super(parent);
    }

    // ── Click-based input ───────────────────────────────

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        boolean handled = handleMouseClick(click.comp_4798(), click.comp_4799(), click.method_74245());
        // The || short-circuits, so the superclass never sees a click the handler consumed.
        return handled || super.method_25402(click, doubled);
    }
    @Override public boolean method_25403(class_11909 click, double dx, double dy) {
        boolean handled = handleMouseDrag(click.comp_4798(), click.comp_4799(), click.method_74245(), dx, dy);
        return handled || super.method_25403(click, dx, dy);
    }
    @Override public boolean method_25406(class_11909 click) {
        boolean handled = handleMouseRelease(click.comp_4798(), click.comp_4799(), click.method_74245());
        return handled || super.method_25406(click);
    }

    @Override public boolean method_25404(class_11908 input) {
        // The middle argument is always 0 here.
        boolean handled = handleKeyPress(input.comp_4795(), 0, input.comp_4797());
        return handled || super.method_25404(input);
    }

    // Reads the typed character from the first record component of the input
    @Override
    public boolean method_25400(class_11905 input) {
        try {
            // Takes the record's first component whatever its type. A Character is used as is and
            // an Integer is narrowed to char. Anything else gives the first character of its
            // string, or 0 if that string is empty.
            RecordComponent[] comps = input.getClass().getRecordComponents();
            if (comps.length > 0) {
                Object val = comps[0].getAccessor().invoke(input);
                char ch = val instanceof Character c ? c : val instanceof Integer i ? (char)(int)i : val.toString().isEmpty() ? 0 : val.toString().charAt(0);
                if (handleCharType(ch, 0)) return true;
            }
        } catch (Exception ignored) {}
        // Reached when the handler declines, there are no components, or reflection or a null
        // value throws.
        return super.method_25400(input);
    }
}
