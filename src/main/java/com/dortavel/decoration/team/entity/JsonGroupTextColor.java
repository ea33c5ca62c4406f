package com.dortavel.decoration.team.entity;

import android.graphics.Color;

public class JsonGroupTextColor {

    /// <summary>
    /// Red
    /// </summary>
    public int R;

    /// <summary>
    /// Green
    /// </summary>
    public int G;

    /// <summary>
    /// Blue
    /// </summary>
    public int B;

    /**
     * Alpha is always fully opaque; each component is expected to lie in 0..255.
     */
    public int toColor() {
        return Color.rgb(R, G, B);
    }
}
