// Stand-in for the map SDK's internal base class p_2: declares nothing.
package com.tencent.mapsdk.internal;

public abstract class p_2 {
}
