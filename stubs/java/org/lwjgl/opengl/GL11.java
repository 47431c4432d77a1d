/* Stand-in for LWJGL's GL11 (a renderer, no GL context here); no part of the mod. */
package org.lwjgl.opengl;

public class GL11 {
    public static void glColor4f(float red, float green, float blue, float alpha) {
    }
}
