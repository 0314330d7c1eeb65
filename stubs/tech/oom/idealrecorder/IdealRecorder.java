// Stand-in for IdealRecorder (tech.oom:idealrecorder is not served).
package tech.oom.idealrecorder;

import android.content.Context;

public final class IdealRecorder {

    private static final IdealRecorder INSTANCE = new IdealRecorder();

    private Context context;

    public static IdealRecorder getInstance() {
        return INSTANCE;
    }

    public IdealRecorder init(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }
}
