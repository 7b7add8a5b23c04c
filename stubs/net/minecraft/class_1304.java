// Stand-in for the game's EquipmentSlot: feet, legs, chest, head and off hand.
package net.minecraft;

public enum class_1304 { field_6166, field_6172, field_6174, field_6169, field_6171 }
