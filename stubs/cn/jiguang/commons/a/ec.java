// Stand-in for the push SDK's internal class ec: b(Context) does nothing here.
package cn.jiguang.commons.a;

import android.content.Context;

public final class ec {
    private ec() {
    }

    public static void b(Context context) {
    }
}
