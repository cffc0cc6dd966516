/*
 * Declares an abstract subclass of p_2 that adds no members of its own.
 */
package app.map;

import com.tencent.mapsdk.internal.p_2;

public abstract class MapSdkBase extends p_2 {
}
