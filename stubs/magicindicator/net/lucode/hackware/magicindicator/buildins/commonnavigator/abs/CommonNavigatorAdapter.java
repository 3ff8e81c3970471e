/*
 * Stand-in for MagicIndicator's CommonNavigatorAdapter (MagicIndicator is not served), written from
 * the app's calls. Supplies a CommonNavigator's titles and indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

public abstract class CommonNavigatorAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** Null for no indicator; otherwise a View. */
    public abstract IPagerIndicator getIndicator(Context context);

    /** Makes the navigators using this adapter build their titles again. */
    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
