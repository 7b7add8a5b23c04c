// Stand-in for the game's Entity: name, id, position and facing.
package net.minecraft;

import java.util.UUID;

public class class_1297 {
    private final String name;
    private final UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yaw;

    public class_1297(String name) { this.name = name; }

    /** setPosition */
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /** setYaw */
    public void method_36456(float yaw) { this.yaw = yaw; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public int method_31477() { return (int) Math.floor(x); }
    public int method_31478() { return (int) Math.floor(y); }
    public int method_31479() { return (int) Math.floor(z); }
    public float method_36454() { return yaw; }
    /** getName */
    public class_2561 method_5477() { return class_2561.method_43470(name); }
    /** getUuid */
    public UUID method_5667() { return uuid; }
}
