package p.a.a.a.d.a.a;

import android.content.Context;
import android.database.DataSetObservable;

/**
 * Supplies the tab count, one title view per index and one indicator, and observers register on
 * a_4.
 */
public abstract class a {
    public final DataSetObservable a_4 = new DataSetObservable();

    public abstract int a();

    public abstract d a(Context context, int index);

    public abstract c a(Context context);

    /**
     * Subclasses may override this; by default it returns 1.0.
     */
    public float b() {
        return 1.0f;
    }
}
