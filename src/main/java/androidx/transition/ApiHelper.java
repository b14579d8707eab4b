/*
 * Static helpers that construct or invoke single platform or library APIs directly, passing
 * arguments through unchanged, so callers reach those APIs through one class.
 */
package androidx.transition;

import android.app.job.JobInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.TracingConfig;

import androidx.viewpager2.widget.ViewPager2;

public final class ApiHelper {
    public static void noOp() {}

    public static JobInfo.TriggerContentUri createTriggerContentUri(Uri uri, int flags) {
        return new JobInfo.TriggerContentUri(uri, flags);
    }
    public static TracingConfig.Builder createTracingConfigBuilder() {
        return new TracingConfig.Builder();
    }

    /**
     * Hands every argument, in the same order, to ViewPager2.saveAttributeDataForStyleable on the
     * given pager; nothing is read or changed here.
     */
    public static void saveAttributeData(
            ViewPager2 viewPager2, Context context, int[] attrs, AttributeSet set,
            TypedArray a, int defStyleAttr, int defStyleRes) {
        viewPager2.saveAttributeDataForStyleable(context, attrs, set, a, defStyleAttr, defStyleRes);
    }
}
