/*
 * Robolectric tests that ApiHelper builds platform objects correctly: a job trigger for a content
 * URI, a tracing config builder, and a view's record of where its styled attributes came from.
 * Each test builds its inputs, calls the helper and reads the result back through public getters.
 */
package androidx.transition

import android.app.job.JobInfo
import android.net.Uri
import android.view.View
import android.webkit.TracingConfig
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ApiHelperTest {

    @Test
    fun createTriggerContentUri() {
        val uri = Uri.parse("content://media/external/images")
        // The URI and the flag passed in are expected back unchanged on the built trigger.
        val trigger = ApiHelper.createTriggerContentUri(uri, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS)
        assertEquals(uri, trigger.uri)
        assertEquals(JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS, trigger.flags)
    }

    @Test
    fun createTracingConfigBuilder() {
        val config = ApiHelper.createTracingConfigBuilder().build()
        // Built with no settings, the config is expected to have no predefined categories and
        // continuous recording.
        assertEquals(TracingConfig.CATEGORIES_NONE, config.predefinedCategories)
        assertEquals(TracingConfig.RECORD_CONTINUOUSLY, config.tracingMode)
    }

    @Test
    fun saveAttributeDataRecordsTheStyledAttributes() {
        val context = RuntimeEnvironment.getApplication()
        val attrs = intArrayOf(android.R.attr.orientation)
        val set = Robolectric.buildAttributeSet().addAttribute(android.R.attr.orientation, "vertical").build()
        val typedArray = context.obtainStyledAttributes(set, attrs)
        val viewPager = ViewPager2(context)
        // Views record attribute sources only while this debug flag is on, so it is set just for
        // the call; finally turns it off again and recycles the TypedArray, so later tests don't
        // inherit the flag.
        View.sDebugViewAttributes = true
        try {
            ApiHelper.saveAttributeData(viewPager, context, attrs, set, typedArray, 0, 0)
            assertTrue(viewPager.attributeSourceResourceMap.containsKey(android.R.attr.orientation))
        } finally {
            View.sDebugViewAttributes = false
            typedArray.recycle()
        }
    }
}
